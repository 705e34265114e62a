/*
 * Manages a full-screen explain overlay on the student side, with a handwriting board and its tool
 * bar, attached to the current activity's content view. show must come first, because it inflates
 * the views the other methods use. The layout switches between three states: hidden and inert
 * after init, watching (board visible, drawing off, touches intercepted) and broadcasting (drawing
 * on, tools visible). Only while broadcasting do the stroke, geometry and clear listeners send
 * data out. closeExplain clears and hides everything and detaches the view.
 */
package com.xh.business_module.explain.stu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SocketSendStrokeBean;
import com.xh.comm.bean.channel.Ma;
import com.xh.comm.weiget.HandWritingToolsView;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.common.base.AppManager;
import com.xh.common.util.ContextMessage;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.ViewUtil;

import java.util.Vector;

public class ExplainStuLayout {

    private View contentView;
    private HandWritingToolsView mToolsView;
    private SyncHandWritingView mHandWritingView;
    private TextView mNameTv;


    /**
     * Checked by every outgoing listener; set true only in openExplainSingleStu for this student
     * and false in setNormalStu.
     */
    private boolean isStuBroadcaster = false;

    private void init() {
        // Inflated with no parent, so show supplies the layout params before attaching.
        contentView = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.explain_stu_layout, null);
        mToolsView = (HandWritingToolsView) contentView.findViewById(R.id.syn_explain_toolsView);
        mHandWritingView = (SyncHandWritingView) contentView.findViewById(R.id.syn_explain_hand_write_view);
        mNameTv = contentView.findViewById(R.id.explain_role_name_tv);

        initHandView();
    }

    /**
     * 初始化画板
     */
    private void initHandView() {
        // The starting state: board and tools hidden, drawing off and all touches intercepted.
        mHandWritingView.setVisibility(View.GONE);
        mHandWritingView.setCanDraw(false);
        mToolsView.setHandWritingView(mHandWritingView);
        mToolsView.resetUI();
        mToolsView.setVisibility(View.GONE);
        mHandWritingView.setAllOnInterceptTouch(true);
    }

    /**
     * Each call runs init again, so a fresh view tree is inflated and attached.
     */
    public void show() {
        init();
        ViewGroup rootView = (ViewGroup) AppManager.getAppManager().currentActivity().getContentView();
        // Makes the overlay fill the whole content view.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);
        ViewUtil.addView(rootView, contentView,ViewUtil.ViewLevel.LOW);
    }

    /**
     * 老师开启讲解
     */
    public void openExplain() {
        // Teacher explaining: label shown and this student only watches.
        mNameTv.setVisibility(View.VISIBLE);
        mNameTv.setText("老师讲解中...");
        setNormalStu();
    }

    /**
     * 讲解结束
     */
    public void closeExplain() {
        // Strokes are cleared before hiding, so the board is empty if the view is shown again.
        mHandWritingView.clear();
        mNameTv.setVisibility(View.GONE);
        mHandWritingView.setVisibility(View.GONE);
        mToolsView.setVisibility(View.GONE);
        hide();
    }

    /**
     * 是否是当前学生在讲解
     *
     * @return true 是当前组件在讲解 false 不是
     */
    private boolean isStuBroadcaster() {
        return isStuBroadcaster;
    }

    private void setStuBroadcaster(boolean stuBroadcaster) {
        isStuBroadcaster = stuBroadcaster;
    }

    /**
     * 老师开启学生讲解
     */
    public void openExplainSingleStu(int stuId, String name) {
        mNameTv.setVisibility(View.VISIBLE);
        mNameTv.setText(name + "讲解中...");

        // Only the student whose id matches the local student id gets drawing rights; all others
        // watch.
        if (stuId == StudentClassRoomConfig.getInstance().getStudentId()) {//说明开启讲解的是当前组件
            setStuBroadcaster(true);

            //打开讲解
            mHandWritingView.setVisibility(View.VISIBLE);
            // Touches must stop being intercepted, otherwise the pen never reaches the board.
            mHandWritingView.setAllOnInterceptTouch(false);
            mHandWritingView.setCanDraw(true);

            mToolsView.setVisibility(View.VISIBLE);
            // The tools are bound again and reset so they act on the board in its drawing state.
            mToolsView.setHandWritingView(mHandWritingView);
            mToolsView.resetUI();

            // Listeners are registered each time this student becomes the broadcaster.
            initHandWriteViewStrokes();
        } else {
            setNormalStu();
        }
    }

    /**
     * 关闭对某个学生的讲解
     */
    public void closeExplainSingleStu() {
        // Returns the label to the teacher and puts this student back to watching.
        mNameTv.setVisibility(View.VISIBLE);
        mNameTv.setText("老师讲解中...");
        setNormalStu();
    }

    private void setNormalStu() {
        // The flag is cleared first, so listeners stop sending before the board changes state.
        setStuBroadcaster(false);
        mHandWritingView.cancelGeometryView();
        mHandWritingView.setVisibility(View.VISIBLE);
        mHandWritingView.setAllOnInterceptTouch(true);
        mHandWritingView.setCanDraw(false);
        mToolsView.setVisibility(View.GONE);
    }

    private void initHandWriteViewStrokes() {
        //回调发送数据给服务
        setMotionEventCallback();

        // A clear on the tool bar is sent only while broadcasting, as the same one-element vector
        // to both message actions.
        mToolsView.registerClearStrokesObserver(() -> {
            if (isStuBroadcaster()) {
                Vector vector = new Vector();
                vector.add(new Ma(-100));
                ContextMessage.sendMsg("handwriting_callback_data_action_syn_material", vector);
                ContextMessage.sendMsg("handwriting_callback_data_action", vector);
            }
        });

    }

    private void setMotionEventCallback() {
        //添加监听，实时笔迹，推送该消息
        mHandWritingView.setMotionEventCallback(event -> {
            // While broadcasting, every motion event is sent with the current rubber, draw type,
            // colour and size settings.
            if (isStuBroadcaster()) {
                //通用实时笔迹
                StartServiceHelper.getInstance().startHandWritingIntentService(event, mHandWritingView.isRubber(), mHandWritingView.getDrawType().getCode(), mHandWritingView.getPenColor(), mHandWritingView.getPaintSizeThreshold());
            }
        });
        //几何
        mHandWritingView.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
            @Override
            public void onSaveGeometry(HandWritingView handWritingView) {
                if (isStuBroadcaster()) {
                    // Only the geometry strokes are sent, as message type 281, to all students
                    // through the socket helper.
                    String geometryString = handWritingView.getGeometryStrokesOnly();
                    SocketMessage socketMessage = new SocketMessage();
                    socketMessage.setDataBean(new SocketSendStrokeBean(geometryString, ""));
                    socketMessage.setMessageType(281);
                    socketMessage.setMessageCreateBYjj();
                    StartServiceHelper.getInstance().sendSocketMsgStudentToAll(socketMessage);
                }
            }

            @Override
            public void onCancelGeometry(HandWritingView handWritingView) {

            }
        });
    }

    /**
     * Used by the manager to restore strokes onto this board.
     */
    public SyncHandWritingView getHandWritingView() {
        return mHandWritingView;
    }

    public void hide() {
        // Only detaches the view; the board's content and flags are left unchanged.
        ViewUtil.removeFromParent(contentView);
    }
}
