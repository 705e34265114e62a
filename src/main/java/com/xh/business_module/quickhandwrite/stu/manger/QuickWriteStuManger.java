/*
 * Runs the student side of a quick-write session: a lazily created singleton keeps the task and
 * write ids, one layout, and a status code that it reports to a single listener. Show, close and
 * restore drive the layout and register or clear this object's callbacks on the QuickWriteModel
 * singleton, which passes server replies back here. The request methods send the stored taskId and
 * writeId, so set those first, through the setters or restoreStatus. Call init before the first
 * showQuickHandWrite, because the layout is built with that activity. A successful send notifies
 * the teacher id over the socket, moves the layout to state 2 and reloads the list.
 */
package com.xh.business_module.quickhandwrite.stu.manger;

import android.view.View;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.log.HLog;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.business_module.quickhandwrite.stu.bean.SendNoteResBean;
import com.xh.business_module.quickhandwrite.stu.model.QuickWriteModel;
import com.xh.business_module.quickhandwrite.stu.model.task.QuickWriteGetDetailTask;
import com.xh.business_module.quickhandwrite.stu.model.task.QuickWriteGetListTask;
import com.xh.business_module.quickhandwrite.stu.model.task.QuickWriteSendNoteTask;
import com.xh.business_module.quickhandwrite.stu.model.task.QuickWriteStuStatusTask;
import com.xh.business_module.quickhandwrite.stu.view.QuickWriteLayout;
import com.xh.business_module.quickhandwrite.tea.bean.QuickWriteBean;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synplayer.common.SynPlayerBean;
import com.xh.comm.bean.channel.Ma;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ToastUtils;
import com.xh.tea.manager.RestoreStrokesManager;

import java.util.ArrayList;
import java.util.List;

public class QuickWriteStuManger {
    private static final String TAG = "QuickWriteStuManger";
    /**
     * Status codes passed to OnQuickHandWriteListener.onStatusChange. They are also compared
     * against the status restored from SynPlayerBean.
     */
    public static final int STATUS_SHOW = 1;
    public static final int STATUS_CLOSE = 2;
    public static final int STATUS_UN_ENABLED = 3;
    private static QuickWriteStuManger instance;
    private int currentStatus = STATUS_CLOSE;
    private BaseActivity activity;
    private QuickWriteLayout quickWriteLayout;
    private OnQuickHandWriteListener mOnQuickHandWriteListener;
    private String writeId;
    private String taskId;
    private View bottomView;
    /**
     * Set only by restoreStatus, so it stays 0 until then. The status callback changes the layout
     * only when this holds STATUS_SHOW.
     */
    private int mQuickWriteStatus;

    private QuickWriteStuManger() {

    }

    /**
     * Created on the first call and shared afterwards. The class lock keeps two threads from both
     * building an instance.
     */
    public static QuickWriteStuManger getInstance() {
        if (instance == null) {
            synchronized (QuickWriteStuManger.class) {
                if (instance == null) {
                    instance = new QuickWriteStuManger();
                }
            }
        }
        return instance;
    }

    public void pause() {
        HLog.d(TAG, "暂停快写");
        if (quickWriteLayout != null) {
            quickWriteLayout.pause();
        }
    }

    public void resume() {
        HLog.d(TAG, "继续快写");
        if (quickWriteLayout != null) {
            quickWriteLayout.resume();
        }
    }


    /**
     * The reply reaches sendNoteListener only while it is registered, that is between
     * showQuickHandWrite and closeQuickHandWrite.
     */
    public void sendNote(String imagePath, String txtPath, String stuId) {
        QuickWriteModel.getInstance().sendNote(taskId, writeId, imagePath, txtPath, stuId);
    }

    public void getList() {
        // The page index comes from the layout, so quickWriteLayout must already exist from
        // showQuickHandWrite.
        QuickWriteModel.getInstance().getList(taskId, writeId, quickWriteLayout.getListIndex());
    }

    public void getDetail(int index, String imgThumb) {
        QuickWriteModel.getInstance().getDetail(taskId, writeId, index, imgThumb);
    }

    /**
     * 读取笔记内容
     */
    public void readDetail(String fileUrl, String filePath, String stuName) {
        QuickWriteModel.getInstance().readDetail(fileUrl, filePath, stuName);
    }

    /**
     * The reply goes to mOnGetStuStatusListener. initListener registers it, and
     * closeQuickHandWrite does not clear it.
     */
    public void getStuStatus() {
        QuickWriteModel.getInstance().getStuStatus(taskId, writeId);
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setWriteId(String writeId) {
        this.writeId = writeId;
    }

    public String getWriteId() {
        return writeId;
    }

    public void init(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The status and ids are stored before show and getStuStatus so that both use them. The async
     * status reply also reads mQuickWriteStatus. For example, a bean status of 2 switches the
     * layout to state 4 at once. A status of 1 leaves the choice to the status reply.
     */
    public void restoreStatus(SynPlayerBean synPlayerBean, String taskId) {
        mQuickWriteStatus = synPlayerBean.getQuickWriteStatus();
        String quickWriterId = synPlayerBean.getQuickWriterId();
        this.taskId = taskId;
        writeId = quickWriterId;
        HLog.d(TAG, "快写的恢复状态: mQuickWriteStatus: " + mQuickWriteStatus + " quickWriterId: " + quickWriterId);
        showQuickHandWrite();
        getStuStatus();
        if (mQuickWriteStatus == STATUS_CLOSE) {//同步模式
            synQuickWrite();
        }
    }

    public void setBottomView(View bottomView) {
        this.bottomView = bottomView;
    }

    /**
     * The layout is built once and reused; later calls only re-register the model callbacks, show
     * it and report STATUS_SHOW. bottomView is applied only at creation, so a setBottomView call
     * after the first show never reaches the layout.
     */
    public void showQuickHandWrite() {
        currentStatus = STATUS_SHOW;
        if (quickWriteLayout == null) {
            quickWriteLayout = new QuickWriteLayout(this);
            quickWriteLayout.init(activity);
            quickWriteLayout.setBottomView(bottomView);
        }
        initListener();
        quickWriteLayout.show(activity);
        doQuickStatus();
    }

    /**
     * Clears the send, list and detail callbacks on the model, so replies still in flight for
     * those requests are dropped. The status callback stays registered.
     */
    public void closeQuickHandWrite() {
        HLog.d(TAG, "关闭快写");
        currentStatus = STATUS_CLOSE;
        if (quickWriteLayout != null) {
            quickWriteLayout.hide();
            quickWriteLayout.deleteNoteFile();
        }
        QuickWriteModel.getInstance().setSendNoteListener(null);
        QuickWriteModel.getInstance().setGetListListener(null);
        QuickWriteModel.getInstance().setGetDetailListener(null);
        doQuickStatus();
    }

    public void showSynStuDetailInfo(QuickWriteDetail bean, boolean compete) {
        if (quickWriteLayout != null) {
            quickWriteLayout.showSynStuDetailInfo(bean, compete);
        }
    }

    /**
     * Only records and reports the status; the layout is left as it is.
     */
    public void unEnabled() {
        currentStatus = STATUS_UN_ENABLED;
        doQuickStatus();
    }

    /**
     * 开始快写
     */
    public void startQuickWrite() {
        if (quickWriteLayout != null) {
            quickWriteLayout.switchState(1);
        }
    }

    /**
     * 学生同步快写
     */
    public void synQuickWrite() {
        if (quickWriteLayout != null) {
            quickWriteLayout.switchState(4);
        }
    }

    /**
     * Pushes currentStatus to the one registered listener; does nothing when none is set.
     */
    private void doQuickStatus() {
        if (mOnQuickHandWriteListener != null) {
            mOnQuickHandWriteListener.onStatusChange(currentStatus);
        }
    }


    public void setOnQuickHandWriteListener(OnQuickHandWriteListener onQuickHandWriteListener) {
        this.mOnQuickHandWriteListener = onQuickHandWriteListener;
    }

    /**
     * Drops only the status listener; the layout, the ids and the model callbacks remain.
     */
    public void clearAll() {
        mOnQuickHandWriteListener = null;
    }

    /**
     * The restore methods below draw into the layout's handwriting view and are ignored before the
     * first show.
     */
    public void restoreRealTimeStrokes(List<Ma> mas) {
        if (quickWriteLayout != null) {
            RestoreStrokesManager.getInstance().restoreRealTimeStrokes(mas, quickWriteLayout.getHandWritingViewTea());
        }
    }

    public void restoreGeometryStrokes(String totalDraw) {
        if (quickWriteLayout != null) {
            RestoreStrokesManager.getInstance().restoreGeometryStrokes(quickWriteLayout.getHandWritingViewTea(), totalDraw);
        }
    }

    public void restoreTotalStrokes(String totalDraw) {
        if (quickWriteLayout != null) {
            RestoreStrokesManager.getInstance().restoreTotalStrokes(quickWriteLayout.getHandWritingViewTea(), totalDraw);
        }
    }

    /**
     * A true flag records STATUS_CLOSE as the layout's last state, and false records STATUS_SHOW.
     * The layout changes only when the restored status is STATUS_SHOW: true moves it to state 2
     * and starts a refreshing list load, false moves it to state 1.
     */
    private QuickWriteStuStatusTask.OnGetStuStatusListener mOnGetStuStatusListener = new QuickWriteStuStatusTask.OnGetStuStatusListener() {
        @Override
        public void onSuccess(boolean status) {
            HLog.d(TAG, "学生获取快写的状态status: " + status + " mQuickWriteStatus :" + mQuickWriteStatus);
            quickWriteLayout.setLastState(status ? STATUS_CLOSE : STATUS_SHOW);
            if (mQuickWriteStatus == STATUS_SHOW) {//开始
                if (status) {//关闭
                    quickWriteLayout.switchState(2);
                    quickWriteLayout.setRefreshing(true);
                    getList();
                } else {//开启
                    quickWriteLayout.switchState(1);
                }
            }
        }


        @Override
        public void onFailed(int code, String msg) {
            HLog.d(TAG, "获取学生状态失败code: " + code + " msg: " + msg);
            ToastUtils.showShort("获取学生状态失败code: " + code + " msg: " + msg);
        }
    };

    /**
     * On success it notifies the other side, clears the sending flag, hides the progress dialog,
     * moves to state 2 and starts a refresh. getListListener ends the refresh when the list
     * arrives. On failure it keeps the current state and only clears the sending flag and
     * progress.
     */
    private QuickWriteSendNoteTask.Listener sendNoteListener = new QuickWriteSendNoteTask.Listener() {
        @Override
        public void onSuccess(SendNoteResBean.Data data) {
            HLog.d(TAG, "发送笔记成功");
            sendMessageToTea();
            quickWriteLayout.setSending(false);
            CommonDialogHelper.getInstance().hideProgress();
            quickWriteLayout.switchState(2);
            quickWriteLayout.setRefreshing(true);
            getList();
        }

        @Override
        public void onFailed(int code, String msg) {
            HLog.d(TAG, "发送笔记失败code: " + code + " msg: " + msg);
            CommonDialogHelper.getInstance().hideProgress();
            quickWriteLayout.setSending(false);
            ToastUtils.showShort("发送笔记失败code: " + code + " msg: " + msg);
        }
    };

    /**
     * The caller's own entry always ends up first. A server list [A, B] becomes [self, A, B], and
     * an empty or null list becomes [self]. The received list itself is modified, and the bottom
     * view is updated for position 0.
     */
    private QuickWriteGetListTask.Listener getListListener = new QuickWriteGetListTask.Listener() {
        @Override
        public void onSuccess(List<QuickWriteDetail> data, QuickWriteDetail self) {
            HLog.d(TAG, "获取快写列表成功" + (data == null ? " null" : data.size()));
            if (data != null) {
                if (data.size() == 0) {
                    data.add(self);
                } else {
                    data.add(0, self);
                }
            } else {
                data = new ArrayList<>();
                data.add(self);
            }
            quickWriteLayout.setData(data);
            quickWriteLayout.setRefreshing(false);
            quickWriteLayout.updateBottomView(data, 0);
        }

        @Override
        public void onFailed(int code, String msg) {
            HLog.d(TAG, "获取快写列表失败: code: " + code + " msg: " + msg);
            quickWriteLayout.setRefreshing(false);
            ToastUtils.showShort(msg);
        }
    };

    /**
     * Receives replies from both getDetail and readDetail, because the model routes both to the
     * same detail callback.
     */
    private QuickWriteGetDetailTask.Listener getDetailListener = new QuickWriteGetDetailTask.Listener() {
        @Override
        public void onSuccess(QuickWriteDetail data) {
            quickWriteLayout.showNote(data.getContent());
        }

        @Override
        public void onFailed(int code, String msg) {
            ToastUtils.showShort("获取快写详情失败code: " + code + " msg: " + msg);
        }
    };

    /**
     * Points all four model callbacks at this object's fields. Runs on every show, and replaces
     * whatever was set before.
     */
    private void initListener() {
        QuickWriteModel.getInstance().setSendNoteListener(sendNoteListener);
        QuickWriteModel.getInstance().setGetListListener(getListListener);
        QuickWriteModel.getInstance().setGetDetailListener(getDetailListener);
        QuickWriteModel.getInstance().setOnGetStuStatusListener(mOnGetStuStatusListener);
    }

    /**
     * The message carries type 610 and an empty QuickWriteBean. The receiver id comes from the
     * classroom config at send time.
     */
    private void sendMessageToTea() {
        SocketMessage message = new SocketMessage();
        message.setType(610);
        message.setDataBean(new QuickWriteBean());
        message.setMessageCreateByWwz();
        int teacherId = StudentClassRoomConfig.getInstance().getTeacherId();
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(message, teacherId);
    }


    /**
     * Called with STATUS_SHOW, STATUS_CLOSE or STATUS_UN_ENABLED on each show, close and
     * unEnabled.
     */
    public interface OnQuickHandWriteListener {
        void onStatusChange(int status);
    }

}
