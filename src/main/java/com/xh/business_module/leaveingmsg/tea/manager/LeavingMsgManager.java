/*
 * Coordinates the teacher's leaving-message list through one shared instance. That instance owns
 * the list layout, fetches messages via TeaLeavingMsgModel, and mirrors list contents and scroll
 * position to students as socket messages through StartServiceHelper. init must run first: it
 * creates the layout and registers the fetch and mark listeners. showLeavingMsg then displays the
 * list and starts a refresh, and results come back through onGetLeavingMsgListListener, which
 * fills the layout and, while syncing, forwards new messages to students. A sync requested during
 * a fetch is deferred until the next successful result, and status changes go to one optional
 * OnLeavingMsgListener.
 */
package com.xh.business_module.leaveingmsg.tea.manager;

import com.xh.business_module.leaveingmsg.bean.LeavingMsgBean;
import com.xh.business_module.leaveingmsg.bean.LeavingMsgListBean;
import com.xh.business_module.leaveingmsg.bean.LeavingMsgScrollBean;
import com.xh.business_module.leaveingmsg.tea.model.TeaLeavingMsgModel;
import com.xh.business_module.leaveingmsg.tea.ui.view.LeavingMsgListLayout;
import com.xh.business_module.log.HLog;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:留言功能列表
 */
public class LeavingMsgManager {

    /**
     * Values reported through OnLeavingMsgListener.onStatusChange; currentStatus starts at
     * STATUS_CLOSE.
     */
    public static final int STATUS_SHOW = 0x01;
    public static final int STATUS_CLOSE = 0x02;
    public static final int STATUS_UN_ENABLED = 0x03;//不可以使用
    private static final String TAG = "LeavingMsgManager";
    private static LeavingMsgManager instance;
    private int currentStatus = STATUS_CLOSE;
    private BaseActivity mBaseActivity;
    private boolean isShow = false;
    private LeavingMsgListLayout mLeavingMsgListLayout;
    private String mTaskId;
    private String wordGroupId;
    //学生界面显示留言
    private boolean isSyn;
    //留言列表数据
    private List<LeavingMsgBean> mLeavingMsgBeans;
    //是否正在获取数据
    private boolean isGettingData = true;
    //状态监听
    private OnLeavingMsgListener mOnLeavingMsgListener;
    //获取到数据后需要发送留言列表
    private boolean needSendMsgLater;

    //点击item
    private LeavingMsgListLayout.OnItemClickListener mOnItemClickListener = (position, leavingMsgBean) -> {

        // Toggles the mark: a message whose status is 1 goes to 0, and any other value goes to 1.
        // The row position is passed on so the success callback can update that row; the last
        // argument is 0 here, while the pop-up manager passes 1.
        int targetStatus = leavingMsgBean.getMarkedStatus() == 1 ? 0 : 1;

        TeaLeavingMsgModel.getInstance().markedLeavingMsg(position,
                leavingMsgBean.getWordsGroupId(),
                leavingMsgBean.getWordsId(),
                leavingMsgBean.getMsgContent(),
                targetStatus,
                0);
    };

    private LeavingMsgManager() {
    }

    public static LeavingMsgManager getInstance() {
        if (instance == null) {
            synchronized (LeavingMsgManager.class) {
                if (instance == null) {
                    instance = new LeavingMsgManager();
                }
            }
        }
        return instance;

    }


    /**
     * 设置是否下发给学生
     *
     * @param syn 是否下发给学生
     */
    public void setSyn(boolean syn) {
        // The flag is stored even before a layout exists. Once there is one, pull-to-refresh is
        // enabled only while messages are not being synced to students.
        isSyn = syn;
        if (mLeavingMsgListLayout != null) {
            mLeavingMsgListLayout.setSyn(isSyn);
            mLeavingMsgListLayout.setRefreshEnable(!isSyn);
        }
    }

    /**
     * 给所有学生发送留言列表该滚动内容
     */
    public void sendListScrollMsgToStudents() {
        if (mLeavingMsgListLayout != null) {
            SocketMessage socketMessage = getScrollMsg();
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        }
    }

    /**
     * 给指定学生发送留言列表该滚动内容
     */
    public void sendListScrollMsgToStudent(int deviceId) {
        if (mLeavingMsgListLayout != null) {
            SocketMessage socketMessage = getScrollMsg();
            StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(socketMessage, deviceId);
        }
    }

    private SocketMessage getScrollMsg() {
        // The array is read as position at index 0 and offset at index 1. Both callers check the
        // layout for null before calling this.
        int[] positionAndOffset = mLeavingMsgListLayout.getListPositionAndOffset();

        SocketMessage socketMessage = new SocketMessage();
        // Type 605 carries the scroll position; full or new-message lists go out as 603, and
        // pop-up messages in the other manager as 604.
        socketMessage.setType(605);
        socketMessage.setMessageCreateByWwz();
        LeavingMsgScrollBean leavingMsgScrollBean = new LeavingMsgScrollBean(positionAndOffset[0], positionAndOffset[1]);
        socketMessage.setDataBean(leavingMsgScrollBean);
        return socketMessage;
    }

    public void setWordGroupId(String wordGroupId) {
        this.wordGroupId = wordGroupId;
        TeaLeavingMsgModel.getInstance().setWordGroupId(wordGroupId);
    }

    public void setSynList(boolean isSyn) {
        if (mLeavingMsgListLayout != null) {
            mLeavingMsgListLayout.setSynList(isSyn);
        }
    }

    //发送留言列表全部数据
    private void sendToAllStudents(List<LeavingMsgBean> data) {
        SocketMessage socketMessage = new SocketMessage();
        LeavingMsgListBean leavingMsgListBean = new LeavingMsgListBean();
        // Status 2 is used for a batch of newly fetched messages, while startSynLeavingMsg sends
        // the whole list with status 0.
        leavingMsgListBean.setStatus(2);
        leavingMsgListBean.setMsgList(data);
        socketMessage.setDataBean(leavingMsgListBean);
        socketMessage.setMessageType(603);
        socketMessage.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }


    public void init(BaseActivity mBaseActivity, String taskId) {
        this.mTaskId = taskId;
        this.mBaseActivity = mBaseActivity;
        //留言列表数据
        mLeavingMsgBeans = new ArrayList<>();
        if (mLeavingMsgListLayout == null)
            mLeavingMsgListLayout = new LeavingMsgListLayout(this);
        // clearAll undoes only the mark listener registration; the fetch listener and item click
        // listener stay set.
        TeaLeavingMsgModel.getInstance().addMarkedListener(mOnMarkedLeavingMsgListener);
        TeaLeavingMsgModel.getInstance().setOnGetLeavingMsgListListener(onGetLeavingMsgListListener);

        mLeavingMsgListLayout.addOnItemClickListener(mOnItemClickListener);
    }


    /**
     * 查询学生状态并且启动同步
     */
    public void startSynLeavingMsg() {

        // During a fetch the sync is only flagged; a later successful result clears
        // needSendMsgLater and calls this method again. A failed fetch does not retry it, so the
        // flag stays set until a later success.
        if (isGettingData) {
            needSendMsgLater = true;
            //正在获取留言，获取到内容后再启动同步
            return;
        }

        //正常启动留言显示
        getInstance().setSynList(true);
        SocketMessage socketMessage = new SocketMessage();

        LeavingMsgListBean leavingMsgListBean = new LeavingMsgListBean();


        // mLeavingMsgBeans is reassigned here only by a refresh result, which swaps in the fetched
        // dataList.
        leavingMsgListBean.setMsgList(getInstance().getLeavingMsgBeans());
        leavingMsgListBean.setStatus(0);

        socketMessage.setDataBean(leavingMsgListBean);
        socketMessage.setMessageType(603);

        socketMessage.setMessageCreateByWwz();
        HLog.d(TAG, "发送的消息：" + socketMessage);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        getInstance().sendListScrollMsgToStudents();

    }

    /**
     * 获取当前的留言列表信息
     *
     * @return 留言列表信息
     */
    public List<LeavingMsgBean> getLeavingMsgBeans() {
        return mLeavingMsgBeans;
    }

    /**
     * 请求最新的留言消息
     */
    public void requestLeavingMsg(boolean clearCache) {
        // Does nothing until init has created the layout.
        if (mLeavingMsgListLayout == null) {
            return;
        }
        // Set before the request goes out, so a startSynLeavingMsg called in the meantime is
        // deferred.
        isGettingData = true;
        //请求网络数据
        TeaLeavingMsgModel.getInstance().requestLeavingMsgInfo(clearCache);
    }






    //留言获取方法回调
    private TeaLeavingMsgModel.OnGetLeavingMsgListListener onGetLeavingMsgListListener = new TeaLeavingMsgModel.OnGetLeavingMsgListListener() {
        @Override
        public void onSuccess(boolean isRefresh, List<LeavingMsgBean> dataList, List<LeavingMsgBean> newDataList) {
            //获取数据成功

            isGettingData = false;

            // isGettingData is cleared before this check, so a result that arrives while the list
            // is hidden still ends the fetching state. It leaves the views alone, though, and any
            // pending sync stays pending.
            if (!isShow) {
                return;
            }
            // A refresh replaces the cached list and hands it to the layout. A load-more only asks
            // the layout to redraw and, while syncing, sends just newDataList to students,
            // skipping an empty batch.
            if (isRefresh) {
                mLeavingMsgBeans = dataList;
                //刷新列表
                mLeavingMsgListLayout.addMsgList(dataList);
                //停止动画
                mLeavingMsgListLayout.setRefreshing(false);
            } else {
                mLeavingMsgListLayout.updateList();
                //发送数据给Stu
                if (isSyn && !newDataList.isEmpty())
                    sendToAllStudents(newDataList);
            }
            // Fewer than 10 new items is treated as the end of the data: a page of 7 disables
            // load-more, while a page of 10 leaves it as it was.
            if (newDataList.size() < 10) {
                //禁用加载
                mLeavingMsgListLayout.setEnableLoadMore(false);
            }


            //要尝试发送
            if (needSendMsgLater) {
                needSendMsgLater = false;
                startSynLeavingMsg();
            }

        }

        @Override
        public void onFailed(int code, String msg) {

            //请求失败
            //停止动画
            isGettingData = false;
            // The refresh animation is stopped even while hidden. The layout exists here because
            // init creates it before registering this listener.
            mLeavingMsgListLayout.setRefreshing(false);

            if (!isShow) {
                return;
            }


            HLog.d(TAG, "获取留言列表失败code: " + code + " msg: " + msg);
            ToastUtils.showShort("获取留言列表失败code: " + code + " msg: " + msg);
        }
    };


    private TeaLeavingMsgModel.OnMarkedLeavingMsgListener mOnMarkedLeavingMsgListener = new TeaLeavingMsgModel.OnMarkedLeavingMsgListener() {
        @Override
        public void onSuccess(int position, String wordsGroupId, long wordsId, String msgContent, int status) {
            // Results are ignored while the list is hidden; position is the row index passed in by
            // the item click handler.
            if (!isShow) {
                return;
            }
            HLog.d(TAG, "LeavingMsgManager状态: " + status + " 留言： " + msgContent + " position: " + position);

            //更新View状态
            if (mLeavingMsgListLayout != null) {
                mLeavingMsgListLayout.setItemStatus(status, position);
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            if (!isShow) {
                return;
            }
            HLog.d(TAG, "设置留言状态失败code: " + code + " msg: " + msg);
            ToastUtils.showShort("设置留言状态失败code: " + code + " msg: " + msg);
        }
    };

    /**
     * 显示留言View
     */
    public void showLeavingMsg() {
        HLog.d(TAG, "开启留言列表功能");
        // No layout means init() never ran: there is no task to show messages for.
        if (mLeavingMsgListLayout == null) {
            return;
        }
        // isShow is set before the fetch starts so its result is not discarded by the callback's
        // isShow check.
        isShow = true;

        //启动View
        mLeavingMsgListLayout.show(mBaseActivity);

        currentStatus = STATUS_SHOW;

        //先开始同步，不管成不成功
        LeavingMsgListenerHelper.getInstance().doSyncLeavingMsgStatus(true);

        //通知状态
        doQuickStatus();

        //开始查询最新消息
        requestLeavingMsg(true);
    }


    /**
     * 关闭留言View
     */
    public void closeLeavingMsg() {
        // Unlike showLeavingMsg, this does not check the layout for null, so init must have run.
        // Setting isGettingData back to true makes any sync requested from now on wait for the
        // next fetch.
        isShow = false;
        isGettingData = true;
        currentStatus = STATUS_CLOSE;
        //关闭View
        mLeavingMsgListLayout.hide();
        //关闭同步
        LeavingMsgListenerHelper.getInstance().doSyncLeavingMsgStatus(false);
        //通知状态
        doQuickStatus();
    }

    /**
     * 强制关闭留言列表，不关闭同步
     */
    public void forceCloseLeavingMsg() {
        // Same as closeLeavingMsg except that syncing with students is left running.
        isShow = false;
        isGettingData = true;
        currentStatus = STATUS_CLOSE;
        //关闭View
        mLeavingMsgListLayout.hide();
        //通知状态
        doQuickStatus();
    }

    /**
     * 当前功能不可用
     */
    public void unEnabled() {
        // Only the reported status changes; the view, isShow and the fetch flags are left as they
        // are.
        currentStatus = STATUS_UN_ENABLED;
        doQuickStatus();
    }


    private void doQuickStatus() {
        if (mOnLeavingMsgListener != null) {
            mOnLeavingMsgListener.onStatusChange(currentStatus);
        }
    }


    /**
     * 设置监听
     *
     * @param onLeavingMsgListener OnLeavingMsgListener
     */
    public void setOnLeavingMsgListener(OnLeavingMsgListener onLeavingMsgListener) {
        this.mOnLeavingMsgListener = onLeavingMsgListener;
    }


    /**
     * 清除状态监听和标记监听
     */
    public void clearAll() {
        // Only the status listener and the mark listener are released; the fetch listener and item
        // click listener remain registered.
        mOnLeavingMsgListener = null;
        TeaLeavingMsgModel.getInstance().removeMarkedListener(mOnMarkedLeavingMsgListener);
    }


    /**
     * 留言列表监听
     */
    public interface OnLeavingMsgListener {

        /**
         * 状态变化
         *
         * @param currentStatus STATUS_SHOW,STATUS_CLOSE, STATUS_UN_ENABLED
         */
        void onStatusChange(int currentStatus);
    }
}
