/*
 * Builds and drives the full-screen overlay the teacher draws on during an explanation: a
 * transparent sync handwriting board, its pen tool bar, and a bar naming the student who is
 * explaining with a button to take the explanation back. show() inflates a fresh view tree from
 * the current activity and adds it to that activity's content view, and hide() detaches it.
 * Between them, showTeaSelfExplain and showStuExplain switch between a drawable board and a locked
 * one. Each touch event is handed to StartServiceHelper with the current pen state, and saved
 * geometry strokes are sent to all students as a socket message.
 */
package com.xh.business_module.explain.tea;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.log.HLog;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SocketSendStrokeBean;
import com.xh.comm.bean.channel.Ma;
import com.xh.comm.weiget.HandWritingToolsView;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.common.base.AppManager;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.QuickClickCheckHelper;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.ViewUtil;
import frame.view.alpha.AlphaTextView;

import java.util.List;
import java.util.Vector;

public class ExplainTeaLayout {

    //墨鱼笔
    private HandWritingToolsView mToolsView;
    //透明手写板
    private SyncHandWritingView mHandWritingView;

    private LinearLayout mExplainStuLl;
    private TextView mStuNameTv;
    private AlphaTextView mRevoveryTv;

    /**
     * Root of the inflated layout; it and every view field stay null until show() runs, so
     * showTeaSelfExplain, showStuExplain and getHandWritingView need show() first.
     */
    private View contentView;

    private OnRecoveryStuExplainListener mOnRecoveryStuExplainListener;

    private final String TAG = "ExplainTeaLayout";

    public ExplainTeaLayout() {

    }

    private void init() {
        // Inflating with a null parent drops the root's XML layout params, which is why show()
        // sets MATCH_PARENT params itself.
        contentView = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.explain_tea_layout, null);
        mToolsView = contentView.findViewById(R.id.syn_explain_toolsView);
        mHandWritingView = contentView.findViewById(R.id.syn_explain_hand_write_view);
        mExplainStuLl = contentView.findViewById(R.id.tea_explain_ll);
        mStuNameTv = contentView.findViewById(R.id.tea_explain_stu_name_tv);
        mRevoveryTv = contentView.findViewById(R.id.recovery_tv);
        // Needs the view lookups above to have run, since it wires the board and the tool bar to
        // each other.
        initHandView();
    }

    /**
     * 初始化手写板
     */
    private void initHandView() {
        mHandWritingView.setCanDraw(true);
        mHandWritingView.setOnInterceptTouch(false);
        mHandWritingView.setVisibility(View.VISIBLE);
        mToolsView.setHandWritingView(mHandWritingView);
        mToolsView.resetUI();     //重置此mToolsView,点击事件清楚此手写板的前一个引用
        mToolsView.setToolType(-1, false);
        mToolsView.setVisibility(View.VISIBLE);
        // Installs the stroke and geometry callbacks on the board just inflated; each show() makes
        // a new board, so they are installed again each time.
        setMotionEventCallback();
        // When the tool bar clears its strokes, a one-element Ma vector is sent on two
        // ContextMessage actions, so both the material sync listeners and the general handwriting
        // listeners see the clear.
        mToolsView.registerClearStrokesObserver(() -> {
            Vector<Ma> maVector = new Vector<>();
            maVector.add(new Ma(-100));
            ContextMessage.sendMsg("handwriting_callback_data_action_syn_material", maVector);
            ContextMessage.sendMsg("handwriting_callback_data_action", maVector);
        });
    }

    public void show() {
        // Re-inflates on every call, so the overlay shown starts from a new board and tool bar
        // with no strokes from an earlier show.
        init();
        ViewGroup contentViewT = (ViewGroup) AppManager.getAppManager().currentActivity().getContentView();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(lp);
        ViewUtil.addView(contentViewT, contentView, ViewUtil.ViewLevel.LOW);
    }


    public void setOnRecoveryStuExplainListener(OnRecoveryStuExplainListener onRecoveryStuExplainListener) {
        mOnRecoveryStuExplainListener = onRecoveryStuExplainListener;
    }

    public interface OnRecoveryStuExplainListener {
        void onClick();
    }


    public SyncHandWritingView getHandWritingView() {
        return mHandWritingView;
    }

    /**
     * 显示老师自己讲解
     */
    public void showTeaSelfExplain() {
        HLog.d(TAG, "老师讲解中");
        mToolsView.setVisibility(View.VISIBLE);
        mExplainStuLl.setVisibility(View.GONE);
        // Binds the tool bar to this board again before resetUI, since the board may have been
        // locked by showStuExplain.
        mToolsView.setHandWritingView(mHandWritingView);
        mToolsView.resetUI();   //重置此mToolsView，出发点击事件清除此手写板的前一个引用
        mHandWritingView.setAllOnInterceptTouch(false);    //此需求不需要拦截触摸事件
        mHandWritingView.setCanDraw(true);
    }

    /**
     * 显示老师帮助指定学生讲解中
     */
    public void showStuExplain(String stuName) {
        HLog.d(TAG, stuName + "同学讲解中");
        // Hiding the tool bar keeps the teacher from changing pens while a student explains.
        mToolsView.setVisibility(View.GONE);
        mHandWritingView.cancelGeometryView();   //取消正在编辑的几何图形，会触发编辑监听回传几何图形文字
        mHandWritingView.setAllOnInterceptTouch(true);   //控制手写板拦截触摸事件
        mHandWritingView.setCanDraw(false);
        //老师通过手写板，绘制无效操作
        mExplainStuLl.setVisibility(View.VISIBLE);
        // Set again on each call, replacing the previous click listener; the recovery listener is
        // read at click time, so after ExplainTeaManager's close nulls it a tap does nothing.
        mRevoveryTv.setOnClickListener((v) -> {
            HLog.d(TAG, "点击换笔功能: ");
            // Rapid repeat taps are dropped here before they reach the recovery listener.
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            if (mOnRecoveryStuExplainListener != null) {
                mOnRecoveryStuExplainListener.onClick();
            }
        });
        mStuNameTv.setText(stuName + "讲解中");
    }


    public void hide() {
        ViewUtil.removeFromParent(contentView);
    }

    /**
     * Cancels geometry editing on every board the tool bar holds, not only this one; before show()
     * the null tool bar makes it a no-op.
     */
    public void cancelGeometryView() {
        if (mToolsView != null) {
            List<HandWritingView> handWritingViewList = mToolsView.getHandWritingViewList();
            if (handWritingViewList != null) {
                for (HandWritingView handWritingView : handWritingViewList) {
                    if (handWritingView != null) {
                        handWritingView.cancelGeometryView();
                    }
                }
            }
        }
    }


    /**
     * 老师的手写板获取笔迹的回调
     */
    private void setMotionEventCallback() {
        // Pen state (rubber, draw type code, color, size threshold) is read when each event
        // arrives, so a tool change applies from the next event.
        mHandWritingView.setMotionEventCallback(event -> {
            //获取笔迹数据,保存用于分发到其他页面
            StartServiceHelper.getInstance().startHandWritingIntentService(event,
                    mHandWritingView.isRubber(),
                    mHandWritingView.getDrawType().getCode(),
                    mHandWritingView.getPenColor(),
                    mHandWritingView.getPaintSizeThreshold());
        });
        mHandWritingView.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
            @Override
            public void onSaveGeometry(HandWritingView view) {
                // Only the geometry strokes are sent, paired with an empty second string in the
                // bean.
                String geometryStrokesOnly = view.getGeometryStrokesOnly();
                //发送给所有学生几何图形笔迹数据
                SocketMessage sendSocketMessage = new SocketMessage();
                SocketSendStrokeBean mSocketSendStrokeBean = new SocketSendStrokeBean(
                        geometryStrokesOnly, ""
                );
                sendSocketMessage.setDataBean(mSocketSendStrokeBean);
                // Message type 281 and the creator tag set below mark the message before
                // sendMsgTeacherToAll sends it to every student.
                sendSocketMessage.setMessageType(281);
                sendSocketMessage.setMessageCreateBYjj();
                //发送消息到学生端
                StartServiceHelper.getInstance().sendMsgTeacherToAll(sendSocketMessage);
            }

            @Override
            public void onCancelGeometry(HandWritingView view) {
                //编辑取消，不需要额外的操作
            }
        });
    }

}
