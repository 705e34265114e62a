/*
 * Builds on XhBaseActivity with shared screen behaviour. It covers runtime permissions through
 * AndPermission, a reusable loading dialog, red and black head toasts, and network status taken
 * from "net_work_status" messages. It also keeps listener lists for back-key interception,
 * start/stop focus, configuration changes and integer lifecycle codes. setXHContentView picks
 * either a HeadWidget layout or the default one, then posts onUiReady, which fits a
 * DelayContinuousTouchListener on every clickable view. Teardown through onMyDestroy runs once,
 * guarded by isDestroyAlready, from whichever of finish, onSaveInstanceState or onDestroy comes
 * first.
 */
package com.xh.common.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.uilib.headtoast.HeadToast;
import com.xh.common.dialog.CustomDialog;
import com.xh.common.listener.Interpolator;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ExitApp;
import com.xh.common.util.NavigationBarUtil;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.NetWorkUtil;
import com.xh.common.util.TipUpdateView;
import com.xh.common.util.ViewLooper;
import com.xh.common.widget.DelayContinuousTouchListener;
import com.xh.common.widget.HeadWidget;
import com.xh.xhcore.common.base.IBaseView;
import com.xh.xhcore.common.base.XhBaseActivity;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.config.BaseXHActivityConfig;
import com.xh.xhcore.common.config.DensityAdaptationMode;
import com.xh.ztkt.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * <基础Activity,增加通用方法实现>
 */
public abstract class BaseActivity<V,T extends XhBasePresenter<V>> extends XhBaseActivity<V, T> implements IBaseView {
    /**
     * Request code for the system settings dialog that is shown when a denied permission has been
     * marked as always denied; kept apart from PERMISSION_REQUEST_CODE.
     */
    private static final int REQUEST_CODE_SETTING = 300;
    /**
     * Default request code used by the one-argument requestPermission; subclasses can compare
     * against it in onPermissionsGranted and onPermissionsDenied.
     */
    protected final static int PERMISSION_REQUEST_CODE = 1001;
    /**
     * Created lazily by the first showProgress, reused by later calls, and dismissed in onDestroy.
     */
    protected CustomDialog progressDialog;
    private View processBarView;
    /**
     * Created on the first showDialog(View, int) and reused, so each later call only builds a
     * fresh AlertDialog from it.
     */
    protected AlertDialog.Builder builder;
    /**
     * Seeded from NetWorkUtil in setXHContentView and then overwritten by onMyDestroy-free message
     * updates in onMsgEvent; getHasNoNetWorkStatus reads it.
     */
    public boolean netWorkStatus;
    /**
     * Guard so onMyDestroy, and with it lifecycle code 8, runs at most once per instance,
     * whichever teardown path reaches it first.
     */
    protected boolean isDestroyAlready;
    /**
     * True only between onResume and onPause.
     */
    public boolean isResume;
    /**
     * Cleared in onCreate and set by reload() just before finish, so teardown code can tell a
     * reload apart from a normal close.
     */
    protected boolean isReload;
    protected HeadWidget mHeadWidget;
    /**
     * Asked on every onResume whether an update prompt must be shown.
     */
    private TipUpdateView mTipUpdateView = new TipUpdateView();
    /**
     * Receives the results that onRequestPermissionsResult forwards to AndPermission, and turns
     * them into the two subclass hooks.
     */
    private PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            onPermissionsGranted(requestCode,grantedPermissions);
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // The subclass hook runs first. Then, if any denied permission is marked as always
            // denied, the default settings dialog opens with REQUEST_CODE_SETTING.
            onPermissionsDenied(requestCode,deniedPermissions);
            //失败处理
            if (AndPermission.hasAlwaysDeniedPermission(BaseActivity.this, deniedPermissions)) {
                // 用默认的提示语。
                AndPermission.defaultSettingDialog(BaseActivity.this, REQUEST_CODE_SETTING)
                        .show();
            }
        }
    };
    // 这里是拒绝后再次请求的回调处理。
    private RationaleListener mRationaleListener = new RationaleListener() {
        // AndPermission's default rationale dialog lets the user either resume or cancel the
        // pending request.
        @Override public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            // 使用AndPermission默认对话框
            AndPermission.rationaleDialog(BaseActivity.this, rationale).show();
        }
    };
    /**
     * Given to the update prompt in onResume; cancelling that prompt exits the whole app through
     * ExitApp.
     */
    private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            Log.d("BaseActivity", "onCancel: 用户更新点击退出并更新");

            ExitApp.exitApp();
        }
    };
    /**
     * Created on the first addBackInterpolator. onKeyDown asks its entries newest first.
     */
    private List<Interpolator> backInterpolatorList;

    /**
     * 检测是否需要进行头部的设置
     */
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Added to AppManager before super.onCreate; onRestart adds it again and onDestroy removes
        // it.
        AppManager.getAppManager().addActivity(this);
        // Cleared because the new instance started by reload() reuses the same Intent and must not
        // begin in the reload state.
        isReload = false;
        super.onCreate(savedInstanceState);
        // Lifecycle codes sent to OnActivityLifeListener: 1 create, 2 start, 3 restart, 4 resume,
        // 5 pause, 6 stop, 7 destroy, 8 onMyDestroy.
        doActivityLife(1);
        NavigationBarUtil.hideActivityNavigationBar(getWindow());
    }

    @Override
    protected BaseXHActivityConfig getActivityConfig() {
        // Read by XhBaseActivity for density adaptation; as written, both the landscape and the
        // other branch return ADAPTATION_MODE_WIDTH.
        return new BaseXHActivityConfig() {
            @Override
            public DensityAdaptationMode getDensityAdaptationMode() {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    return DensityAdaptationMode.ADAPTATION_MODE_WIDTH;
                } else {
                    return DensityAdaptationMode.ADAPTATION_MODE_WIDTH;
                }
            }
        };
    }

    /**
     * 带参数跳到Activity
     *
     * @param srcContext
     * @param cls
     * @param data
     */
    public static void launcher(Context srcContext, Class cls, Bundle data) {
        // The target activity finds the data under the extra key "bundle", for example
        // getIntent().getBundleExtra("bundle").
        SoftReference<Context> weakReference = new SoftReference(srcContext);
        Intent intent = new Intent(weakReference.get(), cls);
        intent.putExtra("bundle", data);
        weakReference.get().startActivity(intent);
    }


    public View getContentView() {
        // android.R.id.content is the frame that holds whatever setContentView installed,
        // including the HeadWidget wrapper.
        return findViewById(android.R.id.content);
    }

    /**
     * 接收消息
     *
     * @param action
     * @param object
     */
    public void onMsgEvent(String action, Object object) {
        // Only "net_work_status" is handled, and object must then be an Integer. A value of -1
        // means no network; any other value counts as connected and is passed on as service. For
        // example, 2 gives netWorkChange(true, 2), and -1 gives netWorkChange(false, -1).
        if (action.equals("net_work_status")) {
            boolean isOk = (int) object != -1;
            if (isOk) {
                netWorkStatus = true;
            } else {
                netWorkStatus = false;
            }
            netWorkChange(netWorkStatus, (int) object);
        }
    }

    /**
     * 网络发生变化了
     *
     * @param isOk
     * @param service
     */
    protected abstract void netWorkChange(boolean isOk, int service);

    /**
     * 检查和请求权限
     * @param permissions
     */
    public void requestPermission(String... permissions){
        // The result comes back through onRequestPermissionsResult into mPermissionListener with
        // code 1001. If the user denied before, mRationaleListener shows its dialog first.
        AndPermission.with(this)
                .requestCode(PERMISSION_REQUEST_CODE)
                .permission(permissions) // 传入要请求的权限。
                .rationale(mRationaleListener)// 设置拒绝权限的二次提醒。
                .send();
    }
    /**
     * Same flow with a caller-chosen code, so separate requests can be told apart in the granted
     * and denied hooks.
     */
    public void requestPermission(int requestCode, String... permissions){
        AndPermission.with(this)
                .requestCode(requestCode)
                .permission(permissions) // 传入要请求的权限。
                .rationale(mRationaleListener)// 设置拒绝权限的二次提醒。
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 只需要调用AndPermission.onRequestPermissionsResult,并传递参数。
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, mPermissionListener);
    }

    /**
     * 同步检查权限
     * @param permissions 要检查的权限
     * @return
     */
    public boolean hasPermission(String... permissions){
        // Checks on the spot and shows no dialog.
        return AndPermission.hasPermission(this,permissions);
    }
    /**
     * 权限请求成功
     */
    public void onPermissionsGranted(int requestCode, List<String> grantPermissions){

    }
    /**
     * 权限请求失败
     */
    public void onPermissionsDenied(int requestCode, List<String> deniedPermissions){

    }

    /**
     * 错误消息回调
     *
     * @param msg
     */
    public void showErrorToast(String msg) {
        // Red head toast with no icon; showSuccessToast differs only in its black background.
        HeadToast.create(this).setText(msg).setBackgroundColorInt(Color.RED).showIcon(false).show();
    }

    /**
     * 成功消息回调
     *
     * @param msg
     */
    public void showSuccessToast(String msg) {
        HeadToast.create(this).setText(msg).setBackgroundColorInt(Color.BLACK).showIcon(false).show();
    }

    /**
     * The generic return lets callers assign without a cast; a wrong target type only fails at
     * runtime with ClassCastException.
     */
    protected <T extends View> T generateFindViewById(@IdRes int id) {
        return findViewById(id);
    }

    /**
     * 弹出自定义Dailog
     *
     * @param view
     */
    public CustomDialog showDialog(View view) {
        // Each call creates a new dialog. The content view is set after show() has created the
        // window. The transparent background lets the view draw its own frame, and clearing
        // FLAG_ALT_FOCUSABLE_IM lets text fields inside it raise the soft keyboard.
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.show();
        Window window = customDialog.getWindow();
        window.setContentView(view);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        return customDialog;
    }

    /**
     * 弹出自定义Dailog
     *
     * @param view
     */
    public AlertDialog showDialog(View view, int with) {
        // The shared builder creates a new AlertDialog on each call. The width `with` is in pixels
        // and is applied through the window attributes after show; for example, 600 sets
        // params.width = 600.
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(view);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.width = with;
        alertDialog.getWindow().setAttributes(params);
        return alertDialog;
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        // call waits 500 ms and returns an empty string. onResult then hides the keyboard; any
        // exception there is printed and swallowed.
        new AbstractRxAsyncTask<String>() {
            @Override
            protected String call() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            protected void onResult(String s) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Nothing happens when the input method is inactive or no view has focus,
                    // since a window token is needed to hide it.
                    if (imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * 网络状态检查
     *
     * @return
     */
    public boolean getHasNoNetWorkStatus() {
        // NetWorkCheckHelper decides, using the cached status rather than a fresh query.
        return NetWorkCheckHelper.getInstance().noNetWorkCheck(netWorkStatus);
    }


    @Override
    protected void onRestart() {
        // Added to AppManager again on restart; code 3 follows the super call.
        AppManager.getAppManager().addActivity(this);
        super.onRestart();
        doActivityLife(3);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Here "focus" follows onStart and onStop (true, then false), not window focus changes.
        doFocusChange(true);
        doActivityLife(2);
    }

    @Override
    protected void onStop() {
        super.onStop();
        doFocusChange(false);
        doActivityLife(6);
    }

    @Override
    protected void setXHContentView() {
        // Status is taken before the layout is built, so views created in this pass can read it.
        netWorkStatus = NetWorkUtil.isNetworkAvailable();
        // When isNeedHeadView is true (it is false by default), HeadWidget wraps the
        // getLayoutResId layout.
        if (isNeedHeadView()) {
            mHeadWidget = new HeadWidget(this, getLayoutResId());
            setContentView(mHeadWidget.getContentView());
        } else {
            super.setXHContentView();
        }

        // Posting to the decor view delays onUiReady until a later main-loop pass, once the
        // content is in the window.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                onUiReady();
            }
        });
    }
    /**
     * Subclasses that override this should call super, or clickable views lose the delayed touch
     * listener.
     */
    protected void onUiReady(){
        bindDelayContinuousClick();
    }

    private void bindDelayContinuousClick() {
        // Walks the whole tree from the root view. Each clickable view gets a fresh
        // DelayContinuousTouchListener, which replaces any touch listener set before. Views added
        // after this pass are not covered.
        ViewLooper.loopChildren((ViewGroup) getWindow().getDecorView().getRootView(), new ViewLooper.ViewChildLooper() {
            @Override
            public void looperChild(View view) {
                if (view.isClickable()) {
                    view.setOnTouchListener(new DelayContinuousTouchListener());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("BaseActivity", "onResume: XHApplication de = "+getResources().getDisplayMetrics().density);
        doActivityLife(4);
        // The update prompt is checked on every resume; the returned flag is only logged.
        final boolean tipUpdate = mTipUpdateView.tipUpdateDialog(this, this.onCancelListener);
        Log.d("BaseActivity", "onResume: isNeedUpdate = " + tipUpdate);
        isResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        doActivityLife(5);
        isResume = false;
    }

    /**
     * 弹窗loading
     */
    @Override
    public void showProgress(String... args) {
        // The first call inflates comment_process_dialog into a new dialog. The empty click
        // listener makes the view consume taps. Later calls reuse that dialog and show it again
        // only when hidden. For example, showProgress("false") makes it non-cancelable, and
        // showProgress() makes it cancelable.
        super.showProgress(args);
        if (progressDialog == null) {
            processBarView = LayoutInflater.from(this).inflate(R.layout.comment_process_dialog, null);
            processBarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            progressDialog = showDialog(processBarView);
            progressDialog.setCanceledOnTouchOutside(false);
            setDialogCancel(args);
        } else {
            setDialogCancel(args);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * 设置弹窗可否点击消失
     * @param args
     */
    public void setDialogCancel(String... args) {
        // An explicit "false" as the first argument makes the dialog non-cancelable; any other call
        // makes it cancelable again.
        if (args != null && args.length > 0 && "false".equals(args[0])) {
            //不能点击消失
            if (progressDialog != null) {
                progressDialog.setCancelable(false);
            }
        } else if (progressDialog != null) {
            progressDialog.setCancelable(true);
        }
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        // Exceptions from dismissing, for example once the window is gone, are printed rather than
        // thrown.
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重载本页面
     */
    public void reload() {
        // Restarts with the activity's own Intent. overridePendingTransition(0, 0) comes after
        // both finish and startActivity so neither shows a transition. finish also runs
        // onMyDestroy while isReload is already true.
        isReload = true;
        Intent intent = getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        overridePendingTransition(0, 0);
        finish();

        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果用户按下了返回按钮，倒序遍历backInterpolatorList，有拦截器消费了事件则直接return true
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A copy is walked so an interceptor can remove itself while being called. It runs
            // newest first and stops at the first true. For example, with A added and then B, B is
            // asked first, and if both return false the event goes to onMyKeyDown.
            if (backInterpolatorList != null) {
                List<Interpolator> temp = new ArrayList<>(backInterpolatorList);
                for (int i = temp.size() - 1; i >= 0; i--) {
                    final Interpolator interpolator = temp.get(i);
                    if (interpolator.interpolator()) {
                        return true;
                    }
                }
            }
        }
        return onMyKeyDown(keyCode, event);
    }

    /**
     * 返回键处理
     * @param keyCode
     * @param event
     * @return
     */
    protected boolean onMyKeyDown(int keyCode, KeyEvent event) {
        // Hook for keys no interceptor consumed; the default defers to the platform.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("BaseActivity", "onConfigurationChanged: de = "+getResources().getDisplayMetrics().density);

        // A copy is walked so listeners can unregister during the callback.
        if (onConfigurationChangedListenerList != null){
            List<OnConfigurationChangedListener> list = new ArrayList<>();
            list.addAll(onConfigurationChangedListenerList);
            for (OnConfigurationChangedListener item:list) {
                item.onConfigurationChanged(this,newConfig);
            }
        }
    }

    /**
     * 添加返回键事件拦截器
     *
     * @param callBack
     */
    public void addBackInterpolator(Interpolator callBack) {
        // Null is ignored, but duplicates are kept, unlike the other listener lists; remove drops
        // only the first matching entry.
        if (backInterpolatorList == null) {
            backInterpolatorList = new ArrayList<>();
        }
        if (callBack != null) {
            backInterpolatorList.add(callBack);
        }
    }

    public void removeBackInterpolator(Interpolator callBack) {
        if (backInterpolatorList != null) {
            backInterpolatorList.remove(callBack);
        }
    }


/* +++++++ 界面获取焦点状态变化 +++++++ */
    /** 页面是否处于获取焦点状态 */
    private boolean hasFocus;
    /** 页面监听获取焦点事件 */
    private List<OnActivityFocusListener> onActivityFocusListenerList;
    /** 屏幕方向变化回调 */
    private List<OnConfigurationChangedListener> onConfigurationChangedListenerList;
    /**
     * 屏幕方向变化回调
     */
    public interface OnConfigurationChangedListener {

        /**
         * 回调
         *
         * @param activity 当前页面
         */
        void onConfigurationChanged(BaseActivity activity, Configuration newConfig);
    }
    /**
     * 页面获取焦点变化回调
     */
    public interface OnActivityFocusListener {

        /**
         * 回调
         *
         * @param activity 当前页面
         * @param hasFocus 是否获取焦点
         */
        void onFocus(BaseActivity activity, boolean hasFocus);
    }

    /**
     * 焦点发送变化
     *
     * @param status
     */
    private void doFocusChange(boolean status) {
        // The stored value is replayed to listeners that register later.
        hasFocus = status;
        Log.d("BaseActivity", "doFocusChange: this = "+this+" hasFocus = "+hasFocus);
        if (onActivityFocusListenerList != null) {
            List<OnActivityFocusListener> temp = new ArrayList<>(onActivityFocusListenerList);
            for (OnActivityFocusListener item :
                    temp) {
                item.onFocus(this, status);
            }
        }
    }

    /**
     * 添加页面获取焦点事件监听
     *
     * @param l
     */
    public void addOnActivityFocusListener(final OnActivityFocusListener l) {
        // Each call, even for a listener already registered, at once sends the current hasFocus to
        // it.
        Log.d("BaseActivity", "addOnActivityFocusListener: 页面获取焦点监听 this = "+this);
        if (onActivityFocusListenerList == null) {
            onActivityFocusListenerList = new ArrayList<>();
        }
        if (l != null) {
            if (!onActivityFocusListenerList.contains(l)) {
                onActivityFocusListenerList.add(l);
            }
            l.onFocus(this,hasFocus);
        }
    }

    public void removeOnActivityFocusListener(final OnActivityFocusListener l) {
        Log.d("BaseActivity", "removeOnActivityFocusListener: 移除页面焦点监听 this = "+this);
        // Null or unknown listeners are ignored.
        if (onActivityFocusListenerList != null && l != null) {
            onActivityFocusListenerList.remove(l);
        }
    }
    /**
     * 添加回调
     * @param l
     */
    public void addOnConfigurationChangedListener(final OnConfigurationChangedListener l){
        // Duplicates and null are ignored; unlike focus listeners, no immediate callback is sent.
        if (onConfigurationChangedListenerList == null){
            onConfigurationChangedListenerList = new ArrayList<>();
        }
        if (l != null){
            if (!onConfigurationChangedListenerList.contains(l)){
                onConfigurationChangedListenerList.add(l);
            }
        }
    }

    public void removeOnConfigurationChangedListener(final OnConfigurationChangedListener l){
        if (onConfigurationChangedListenerList != null && l != null){
            onConfigurationChangedListenerList.remove(l);
        }
    }

    /* +++++++ 某些页面需要用到的生命周期 ++++++++ */
    /**
     * 页面生命周期监听
     */
    private List<OnActivityLifeListener> activityLifeListenerList;
    /**
     * A copy is walked so a listener can remove itself while handling its code.
     */
    private void doActivityLife(final int life){
        if (activityLifeListenerList != null){
            final List<OnActivityLifeListener> listenerList = new ArrayList<>(activityLifeListenerList);
            for (OnActivityLifeListener item :
                    listenerList) {
                item.onLifeCall(this,life);
            }
        }
    }

    /**
     * A listener already in the list is not added a second time.
     */
    public void addActivityLifeListener(final OnActivityLifeListener l) {
        if (activityLifeListenerList == null) {
            activityLifeListenerList = new ArrayList<>();
        }
        if (l != null) {
            if (!activityLifeListenerList.contains(l)) {
                activityLifeListenerList.add(l);
            }
        }
    }

    public void removeActivityLifeListener(final OnActivityLifeListener l) {
        if (activityLifeListenerList != null && l != null) {
            activityLifeListenerList.remove(l);
        }
    }


    /**
     * Only this persistable overload runs the one-time onMyDestroy; saving state through it counts
     * as teardown.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        if (!isDestroyAlready){
            //重复创建的销毁
            isDestroyAlready = true;
            onMyDestroy();
        }
    }

    @Override
    public void finish() {
        // Teardown runs here, right after super.finish and before onDestroy, so code 8 comes
        // before code 7 on this path.
        super.finish();
        if (!isDestroyAlready){
            //重复创建的销毁
            isDestroyAlready = true;
            onMyDestroy();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Code 7 is sent, the activity leaves AppManager and the loading dialog is closed.
        // onMyDestroy runs only if neither finish nor onSaveInstanceState has already run it.
        doActivityLife(7);
        AppManager.getAppManager().removeActivity(this);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (!isDestroyAlready){
            //重复创建的销毁
            isDestroyAlready = true;
            onMyDestroy();
        }
    }

    /**
     * 页面销毁
     */
    protected void onMyDestroy(){
        // Subclasses put their release work here and should call super to keep code 8.
        doActivityLife(8);
    }
}
