/*
 * Puts a floating panel of eight buttons over the current activity. Each button builds a classroom
 * notification payload and feeds it straight into the app's own handlers. init inflates the panel
 * and asks PageChangeHelper to show it, and that helper's callbacks add or remove the view.
 * Provider buttons wrap the payload twice as a JSON string and call onReceive on the static
 * xhProviderReceiver directly, which must be set by click time. Socket buttons wrap a flat JSON
 * object in a SocketMessage and do nothing until registerListener has been called.
 */
package com.xh.xhprovider;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.socketmsg.MessageHandleForServerHelper;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.Utils;
import com.xh.xhprovider.receiver.XHProviderReceiver;

import frame.activity.PageChangeHelper;
import frame.utils.ScreenUtil;
import frame.utils.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TestLayout {

    /**
     * Both values go into every payload; printToProvider2 appends "Test" to each so its messages
     * name a second, distinct classroom.
     */
    private String classroomId = "4I9HKK";
    private String classroomName = "19年08月29日";

    /**
     * Public and static, and read by both provider methods: its mAction is used as the Intent
     * extra key, and its onReceive is called directly.
     */
    public static XHProviderReceiver xhProviderReceiver;

    private static volatile TestLayout instance;

    /**
     * Double-checked locking; the volatile instance field makes the fully built object visible to
     * other threads.
     */
    public static TestLayout getInstance() {
        if (instance == null) {
            synchronized (TestLayout.class) {
                if (instance == null) {
                    instance = new TestLayout();
                }
            }
        }
        return instance;
    }

    private TestLayout() {

    }


    public long time = 610;

    private View mView;

    private TextView tvClassroomId;

    private Button btnProviderIn;
    private Button btnProviderInForce;
    private Button btnProviderOut;
    private Button btnProviderOutForce;

    private Button btnSocketIn;
    private Button btnSocketInForce;
    private Button btnSocketOut;
    private Button btnSocketOutForce;

    private PageChangeHelper mPageChangeHelper;

    /**
     * Needs a current BaseActivity. The view is inflated before showPage, because the show
     * callback attaches mView. It is inflated without a parent, so it has no layout params until
     * ViewUtil adds it.
     */
    public void init(Context context) {
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        mPageChangeHelper = new PageChangeHelper(activity.getApplication(), "测试点到提醒");
        mPageChangeHelper.setPageChangeListener(mPageChangeListener);
        mView = LayoutInflater.from(context).inflate(R.layout.xhprovider_test_layout, null);
        //手动显示
        mPageChangeHelper.showPage(activity);

        findView();

        initView();

        initListener();
    }

    private void findView() {
        tvClassroomId = mView.findViewById(R.id.tv_classroom_id);

        btnProviderIn = mView.findViewById(R.id.btn_provider_in);
        btnProviderInForce = mView.findViewById(R.id.btn_provider_in_force);
        btnProviderOut = mView.findViewById(R.id.btn_provider_out);
        btnProviderOutForce = mView.findViewById(R.id.btn_provider_out_force);

        btnSocketIn = mView.findViewById(R.id.btn_socket_in);
        btnSocketInForce = mView.findViewById(R.id.btn_socket_in_force);
        btnSocketOut = mView.findViewById(R.id.btn_socket_out);
        btnSocketOutForce = mView.findViewById(R.id.btn_socket_out_force);
    }

    private void initView() {
        tvClassroomId.setText("测试班级Id：" + classroomId);
    }

    /**
     * Notify types 1 to 4 correspond to the in, in-force, out and out-force buttons. The provider
     * out-force button also sends a second type 4 message for the "Test" classroom 600 ms later,
     * through Utils.sHandler.
     */
    private void initListener() {
        btnProviderIn.setOnClickListener(v -> printToProvider(1));
        btnProviderInForce.setOnClickListener(v -> printToProvider(2));
        btnProviderOut.setOnClickListener(v -> printToProvider(3));
        btnProviderOutForce.setOnClickListener(v -> {
            printToProvider(4);
            Utils.sHandler.postDelayed(() -> printToProvider2(4), 600);
        });

        btnSocketIn.setOnClickListener(v -> printToSocket(1));
        btnSocketInForce.setOnClickListener(v -> printToSocket(2));
        btnSocketOut.setOnClickListener(v -> printToSocket(3));
        btnSocketOutForce.setOnClickListener(v -> printToSocket(4));
    }

    /**
     * Keeps realToShow from adding the view a second time while it is already on screen;
     * realToHide clears it.
     */
    private boolean isShow;


    /**
     * PageChangeHelper calls these when it shows or hides the page, and each one passes the work
     * on to the real show or hide method.
     */
    private PageChangeHelper.BasePageChangeListener mPageChangeListener = new PageChangeHelper.BasePageChangeListener() {
        @Override
        public void showPage(BaseActivity activity) {
            super.showPage(activity);

            //真实展示
            realToShow();
        }

        @Override
        public void hidePage() {
            super.hidePage();
            //真实隐藏
            realToHide();
        }
    };

    /**
     * Places the panel in the bottom-right corner by giving it a left margin of screenWidth −
     * viewWidth and a top margin of screenHeight − viewHeight. For example, a 1920×1080 px screen
     * and a 200×520 px view give margins of 1720 and 560. If the params are not
     * MarginLayoutParams, the size and position set by addView stay as they are.
     */
    private void realToShow() {

        if (isShow) {
            return;
        }

        isShow = true;

        BaseActivity currentActivity = AppManager.getAppManager().currentActivity();

        /**
         * 屏幕宽高
         */
        int screenWidth = ScreenUtil.getScreenWidth(currentActivity);
        int screenHeight = ScreenUtil.getScreenHeight(currentActivity);


        /**
         * 显示的View的宽高
         */
        int viewWidth = (int) currentActivity.getResources().getDimension(R.dimen.dp_200);
        int viewHeight = (int) currentActivity.getResources().getDimension(R.dimen.dp_520);

        /**
         * 添加到Activity的contentView上
         */
        ViewUtil.addView((ViewGroup) currentActivity.getContentView(), mView, ViewUtil.ViewLevel.HIGH);
        /**
         * 设置此View的参数
         */
        ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayout = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayout.width = viewWidth;
            marginLayout.height = viewHeight;
            marginLayout.setMargins(screenWidth - viewWidth, screenHeight - viewHeight, 0, 0);
            mView.setLayoutParams(layoutParams);
        }
    }

    private void realToHide() {
        isShow = false;
        ViewUtil.removeFromParent(mView);
    }

    /**
     * Three levels: the fields are serialized as a string under the middle object's "payload", and
     * that object is serialized again under the outer "payload". A JSONException is only printed,
     * and whatever was filled in is still delivered. onReceive runs synchronously on the calling
     * thread rather than through a system broadcast.
     */
    public void printToProvider(int notifyType) {
        /*
         * 推送模拟
         * */
        Intent intent = new Intent();
        JSONObject json = new JSONObject();
        JSONObject json1 = new JSONObject();
        JSONObject json2 = new JSONObject();
        try {
            json2.put("classroomId", classroomId);
            json2.put("notifyType", notifyType);
            json2.put("desktopId", "");
            json2.put("taskId", "");
            json2.put("classroomName", classroomName);
            json2.put("remainTime", 10);
            json2.put("type", 1);

            json1.put("payload", json2.toString());

            json.put("payload", json1.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("TestLayout", "printToProvider: jsonObject = " + json);
        String payload = json.toString();
        intent.putExtra(xhProviderReceiver.mAction, payload);
        xhProviderReceiver.onReceive(Utils.getContext(), intent);
    }

    /**
     * Same envelope and delivery as printToProvider, but the classroomId and classroomName carry
     * the "Test" suffix.
     */
    public void printToProvider2(int notifyType) {
        /*
         * 推送模拟
         * */
        Intent intent = new Intent();
        JSONObject json = new JSONObject();
        JSONObject json1 = new JSONObject();
        JSONObject json2 = new JSONObject();
        try {
            json2.put("classroomId", classroomId + "Test");
            json2.put("notifyType", notifyType);
            json2.put("desktopId", "");
            json2.put("taskId", "");
            json2.put("classroomName", classroomName + "Test");
            json2.put("remainTime", 10);
            json2.put("type", 1);

            json1.put("payload", json2.toString());

            json.put("payload", json1.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("TestLayout", "printToProvider: jsonObject = " + json);
        String payload = json.toString();
        intent.putExtra(xhProviderReceiver.mAction, payload);
        xhProviderReceiver.onReceive(Utils.getContext(), intent);
    }

    private MessageHandleForServerHelper.OnMessageHandlerListener mMessageHandlerListener;

    /**
     * There is a single slot for the listener, so each call replaces the one registered before.
     */
    public void registerListener(MessageHandleForServerHelper.OnMessageHandlerListener onMessageHandlerListener) {
        mMessageHandlerListener = onMessageHandlerListener;
    }

    /**
     * Unlike the provider payload, data is one flat JSON object with no "type" field and no nested
     * "payload" strings.
     */
    private void printToSocket(int notifyType) {
        if (mMessageHandlerListener != null) {
            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setType(80001);
            JSONObject json = new JSONObject();
            try {
                json.put("classroomId", classroomId);
                json.put("notifyType", notifyType);
                json.put("desktopId", "");
                json.put("taskId", "");
                json.put("classroomName", classroomName);
                json.put("remainTime", 10);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            socketMessage.setData(json.toString());
            Log.d("TestLayout", "printToSocket: socketMessage = " + socketMessage);
            mMessageHandlerListener.onMessageHandler(socketMessage);
        }
    }
}
