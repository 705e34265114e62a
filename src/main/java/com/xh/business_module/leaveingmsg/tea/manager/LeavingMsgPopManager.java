/*
 * Manages the teacher's pop-up message layout through one shared instance. Clicking an unmarked
 * item asks TeaLeavingMsgModel to mark it. A successful mark updates that item and, for status 1,
 * adds the text to the barrage and broadcasts it to students as a type 604 socket message. init
 * wires the click listener and the mark listener only when it is given a layout, and clear undoes
 * both. isShow starts on and gates the mark callbacks; removeAllViews turns it off and showView
 * turns it back on.
 */
package com.xh.business_module.leaveingmsg.tea.manager;

import com.xh.business_module.leaveingmsg.bean.LeavingMsgBean;
import com.xh.business_module.leaveingmsg.bean.PopMsgBean;
import com.xh.business_module.leaveingmsg.common.BarrageManager;
import com.xh.business_module.leaveingmsg.tea.model.TeaLeavingMsgModel;
import com.xh.business_module.leaveingmsg.tea.ui.view.PopTeaLeavingMsgItemView;
import com.xh.business_module.leaveingmsg.tea.ui.view.PopTeaLeavingMsgLayout;
import com.xh.business_module.log.HLog;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.util.ToastUtils;

public class LeavingMsgPopManager {

    private static final String TAG = "LeavingMsgPopManager";
    private static LeavingMsgPopManager instance;
    private boolean isShow = true;
    private PopTeaLeavingMsgLayout mPopTeaLeavingMsgLayout;
    private String mTaskId;
    /**
     * Only unmarked items (status 0) trigger a request; clicks on marked ones are ignored.
     * Position is -1 because the success handler here finds the item by wordsId, not by row, and
     * the last argument is 1 where the list manager passes 0.
     */
    private PopTeaLeavingMsgItemView.OnItemClickListener mOnItemClickListener = new PopTeaLeavingMsgItemView.OnItemClickListener() {
        @Override
        public void onItemClickListener(LeavingMsgBean leavingMsgBean) {
            //未标记时才处理
            if (leavingMsgBean.getMarkedStatus() == 0) {
                //标记消息
                TeaLeavingMsgModel.getInstance().markedLeavingMsg(-1, leavingMsgBean.getWordsGroupId(), leavingMsgBean.getWordsId(), leavingMsgBean.getMsgContent(), 1, 1);
            }
        }
    };

    public static LeavingMsgPopManager getInstance() {
        if (instance == null) {
            synchronized (LeavingMsgPopManager.class) {
                if (instance == null) {
                    instance = new LeavingMsgPopManager();
                }
            }
        }
        return instance;

    }

    /**
     * Sends the text with the word group id and the task id from the most recent init to every
     * student.
     */
    private void sendPopInfoToStu(String wordsGroupId, String msg) {
        SocketMessage socketMessage = new SocketMessage();
        PopMsgBean popMsgBean = new PopMsgBean();
        popMsgBean.setMsgContent(msg);
        popMsgBean.setTaskId(mTaskId);
        popMsgBean.setWordsGroupId(wordsGroupId);
        socketMessage.setDataBean(popMsgBean);
        socketMessage.setMessageType(604);

        socketMessage.setMessageCreateByWwz();
        HLog.d(TAG, "发送的消息：" + socketMessage);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);

    }

    public void init(PopTeaLeavingMsgLayout mPopTeaLeavingMsgLayout, String taskId) {
        this.mTaskId = taskId;
        this.mPopTeaLeavingMsgLayout = mPopTeaLeavingMsgLayout;
        // With a null layout nothing is registered, so later addItem calls do nothing and no mark
        // results are received.
        if (this.mPopTeaLeavingMsgLayout != null) {
            this.mPopTeaLeavingMsgLayout.setOnItemClickListener(mOnItemClickListener);
            //监听状态
            TeaLeavingMsgModel.getInstance().addMarkedListener(mOnMarkedLeavingMsgListener);
        }
    }

    public void addItem(LeavingMsgBean leavingMsgBean) {
        if (mPopTeaLeavingMsgLayout != null) {
            mPopTeaLeavingMsgLayout.addItem(leavingMsgBean);
        }
    }

    public void removeAllViews() {
        // Only the flag and the layout's views change; the listeners stay registered, so mark
        // results keep arriving and are dropped until showView.
        isShow = false;
        if (mPopTeaLeavingMsgLayout != null) {
            mPopTeaLeavingMsgLayout.removeView();
        }
    }

    public void showView() {
        isShow = true;
    }


    private TeaLeavingMsgModel.OnMarkedLeavingMsgListener mOnMarkedLeavingMsgListener = new TeaLeavingMsgModel.OnMarkedLeavingMsgListener() {
        @Override
        public void onSuccess(int position, String wordsGroupId, long wordsId, String msgContent, int status) {

            if (!isShow) {
                return;
            }
            HLog.d(TAG, "LeavingMsgPopManager状态: " + status + " 留言： " + msgContent + " position: " + position);

            //更新View状态
            if (mPopTeaLeavingMsgLayout != null) {
                mPopTeaLeavingMsgLayout.setItemStatus(wordsId, status);
            }
            // Only a mark to 1 goes to the barrage and to students; unmarking just updates the
            // item's look.
            if (status == 1) {
                //发送到弹幕
                BarrageManager.getInstance().addItem(msgContent);
                sendPopInfoToStu(wordsGroupId, msgContent);
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            // Failures are logged even while hidden; only the toast depends on isShow.
            HLog.d(TAG, "设置留言状态失败code: " + code + " msg: " + msg);
            if (!isShow) {
                return;
            }
            ToastUtils.showShort("设置留言状态失败code: " + code + " msg: " + msg);
        }
    };

    public void clear() {
        if (mPopTeaLeavingMsgLayout != null) {
            mPopTeaLeavingMsgLayout.setOnItemClickListener(null);
        }
        // The model listener is removed even when init was given no layout and never added it.
        TeaLeavingMsgModel.getInstance().removeMarkedListener(mOnMarkedLeavingMsgListener);
    }
}
