/*
 * Runs the teacher side of a quick-write session by sending start, stop, pause/resume, list,
 * detail and mark requests to the QuickWriteTeaModel singleton and reacting to its callbacks,
 * which init registers. Those callbacks update a QuickWriteTeaLayout that is built lazily and
 * broadcast socket messages to students. Clicks and refreshes in the layout come back through
 * listeners attached when the layout is created and turn into new model requests. State shared
 * across all of this includes the task and quick-write ids, the pause flag, the submit and online
 * counters, and a status code pushed to one OnQuickHandWriteListener. init must run before a start
 * request, and clear undoes its registrations and drops the layout.
 */
package com.xh.business_module.quickhandwrite.tea.manager;

import android.text.TextUtils;
import android.util.Log;

import com.xh.business_module.helper.PersonStatisticsHelper;
import com.xh.business_module.log.HLog;
import com.xh.business_module.quickhandwrite.common.NoteDownloadHelper;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteMarkResBean;
import com.xh.business_module.quickhandwrite.stu.model.task.QuickWriteGetMarkInfoTask;
import com.xh.business_module.quickhandwrite.tea.bean.QuickWriteBean;
import com.xh.business_module.quickhandwrite.tea.model.QuickWriteTeaModel;
import com.xh.business_module.quickhandwrite.tea.ui.QuickWriteTeaLayout;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.ChannelPageInfoBean;
import com.xh.business_module.synchronous.manager.SynChannelManager;
import com.xh.business_module.synplayer.common.QuickWriteStatusBean;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.XHApplication;
import com.xh.common.util.ToastUtils;

import java.util.List;

/**
 * A process-wide singleton, so every field below carries over from one session to the next unless
 * reset or clear runs.
 */
public class QuickWriteTeaManger {

    private static final String TAG = "QuickWriteTeaManger";
    /**
     * Status codes passed to onStatusChange: SHOW when a session starts or the list is shown,
     * CLOSE on a normal or forced close, and HIDE when the layout reports that the list was
     * hidden.
     */
    public static final int STATUS_SHOW = 1;
    public static final int STATUS_CLOSE = 2;
    public static final int STATUS_UN_ENABLED = 3;
    public static final int STATUS_HIDE = 4;

    private int currentStatus = STATUS_CLOSE;


    /**
     * mTaskId is set only by init. mQuickWriterId is set when a start succeeds and emptied when a
     * stop succeeds. Both ids go into every list, mark, pause and stop request.
     */
    private String mTaskId;
    private String mQuickWriterId;
    private QuickWriteTeaLayout mQuickWriteTeaLayout;
    /**
     * mSubmitNum grows through addSubmitNum, and mTotalOnlineNum is the size of the latest online
     * list. The layout always receives them as a pair through setSubmitStuNum.
     */
    private int mSubmitNum = 0;
    private int mTotalOnlineNum = 0;
    /**
     * Wall-clock time of the last successful start, handed to the layout's show call.
     */
    private long mStartQuickWriteTime = 0;
    private OnQuickHandWriteListener mOnQuickHandWriteListener;
    private BaseActivity activity;

    private QuickWriteTeaManger() {
    }

    /**
     * Creates the instance on the first call. The second null check inside the lock stops two
     * threads that both saw null from each building an instance.
     */
    public static QuickWriteTeaManger getInstance() {
        if (null == instance) {
            synchronized (QuickWriteTeaManger.class) {
                if (null == instance) {
                    instance = new QuickWriteTeaManger();
                }
            }

        }
        return instance;
    }

    private static QuickWriteTeaManger instance;

    /**
     * On success the id and start time are stored before showQuickHandWrite runs, because that
     * method reads mStartQuickWriteTime. On failure the code only logs and shows a toast, so no
     * state changes.
     */
    private QuickWriteTeaModel.OnStartQuickWriteListener mOnStartQuickWriteListener = new QuickWriteTeaModel.OnStartQuickWriteListener() {
        @Override
        public void onStartSuccess(String quickWriterId) {
            HLog.d(TAG, "开启成功:quickWriterId:  " + quickWriterId);
            mQuickWriterId = quickWriterId;
            mStartQuickWriteTime = System.currentTimeMillis();
            showQuickHandWrite(quickWriterId);
        }

        @Override
        public void onStartFailed(int code, String msg) {
            HLog.d(TAG, "开启快写失败code: " + code + " msg: " + msg);
            ToastUtils.showShort("开启快写失败code: " + code + " msg: " + msg);
        }
    };
    /**
     * On success it empties the id and the pause flag before closing, so a later session does not
     * start out paused. On failure the session stays open.
     */
    private QuickWriteTeaModel.OnStopQuickWriteListener mOnStopQuickWriteListener = new QuickWriteTeaModel.OnStopQuickWriteListener() {
        @Override
        public void onStopSuccess(String quickWriterId) {
            HLog.d(TAG, "关闭成功:quickWriterId:  " + quickWriterId);
            mQuickWriterId = "";
            setPauseStatus(false);
            closeQuickHandWrite();
        }

        @Override
        public void onStopFailed(int code, String msg) {
            HLog.d(TAG, "关闭快写失败code: " + code + " msg: " + msg);
            ToastUtils.showShort("关闭快写失败code: " + code + " msg: " + msg);
        }
    };
    /**
     * Operation type 0 resumes: it clears the flag, sets layout status 0 and tells students status
     * 0. Type 2 pauses: it tells students first, then sets the flag and layout status 1, and
     * re-sends the open answer. Any other type is only logged.
     */
    private QuickWriteTeaModel.OnPauseOrResumeQuickWriteListener mOnPauseOrResumeQuickWriteListener = new QuickWriteTeaModel.OnPauseOrResumeQuickWriteListener() {
        @Override
        public void onPauseOrResumeSuccess(String quickWriterId, int operationType, int submitNum) {
            HLog.d(TAG, "暂停恢复状态operationType：" + (operationType == 0 ? "开启" : "暂停") + " submitNum: " + submitNum + " 快写id：" + quickWriterId);
            if (operationType == 0) {//开启
                setPauseStatus(false);
                if (mQuickWriteTeaLayout != null) {
                    mQuickWriteTeaLayout.setCurrentStatus(0);
                }
                sendPauseOrResumeToStu(quickWriterId, false);
            } else if (operationType == 2) {//暂停
                sendPauseOrResumeToStu(quickWriterId, true);
                ToastUtils.showShort("已进入同屏状态");
                setPauseStatus(true);
                if (mQuickWriteTeaLayout != null) {
                    mQuickWriteTeaLayout.setCurrentStatus(1);
                    QuickWriteDetail detail = mQuickWriteTeaLayout.getStuDetailInfo();
                    // When no student answer is open, nothing is synced. This return leaves only
                    // the callback.
                    if (detail == null) return;
                    // A new detail is built from the layout's current strokes and the student
                    // name, so students receive what is on the teacher's screen.
                    QuickWriteDetail info = new QuickWriteDetail();
                    info.setContent(mQuickWriteTeaLayout.getStuStrokes());
                    info.setStudentName(detail.getStudentName());
                    sendSynStuQuickWriteDetail(info);
                }
            }
        }

        @Override
        public void onPauseOrResumeFailed(int code, String msg) {
            ToastUtils.showShort("操作失败code: " + code + " nsg: " + msg);
        }
    };

    /**
     * Broadcasts the task id, the quick-write id and status 2 when paused or 0 otherwise to all
     * students as message type 609.
     */
    private void sendPauseOrResumeToStu(String id, boolean status) {
        QuickWriteBean bean = new QuickWriteBean();
        bean.setTaskId(mTaskId);
        bean.setId(id);
        bean.setStatus(status ? 2 : 0);
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(bean);
        socketMessage.setMessageType(609);
        socketMessage.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * A successful load appends to the list and ends the loading state. A failed load also stops
     * the refresh indicator and sets the layout's change index back to 0.
     */
    private QuickWriteTeaModel.QuickWriteListListener mQuickWriteListListener = new QuickWriteTeaModel.QuickWriteListListener() {
        @Override
        public void onSuccess(List<QuickWriteDetail> list) {
            HLog.d(TAG, "快写列表数据: " + list.toString());
            if (mQuickWriteTeaLayout != null) {
                mQuickWriteTeaLayout.addStuAnswerList(list);
                mQuickWriteTeaLayout.setGettingData(false);
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            if (mQuickWriteTeaLayout != null) {
                mQuickWriteTeaLayout.setRefreshing(false);
                mQuickWriteTeaLayout.setChangeIndex(0);
                mQuickWriteTeaLayout.setGettingData(false);
            }
            HLog.d(TAG, "快写列表获取失败code: " + code + " msg: " + msg);
            ToastUtils.showShort("快写列表获取失败code: " + code + " msg: " + msg);

        }
    };
    /**
     * The opened answer is shown. During a pause the same detail is also broadcast, so students
     * see the answer the teacher opened.
     */
    private QuickWriteTeaModel.QuickWriteAnswerDetailListener mQuickWriteAnswerDetailListener = new QuickWriteTeaModel.QuickWriteAnswerDetailListener() {
        @Override
        public void onSuccess(QuickWriteDetail detail) {
            if (mQuickWriteTeaLayout != null) {
                mQuickWriteTeaLayout.showDetailInfo(detail.getContent());
            }
            if (isPauseStatus()) {//暂停状态点开数据同步给学生
                sendSynStuQuickWriteDetail(detail);
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            HLog.d(TAG, "快写详情获取失败code: " + code + " msg: " + msg);
            ToastUtils.showShort("快写详情获取失败code: " + code + " msg: " + msg);
        }
    };

    /**
     * Used by item clicks to load one answer's note file from its message url and message id
     * through the model.
     */
    private void getSingleStuQuickWriteDetail(String msgUrl, String quickWriterMsgId, String name) {
        QuickWriteTeaModel.getInstance().readNoteFile(msgUrl, quickWriterMsgId, name);
    }

    /**
     * The teacher's strokes are cleared before the broadcast, so the student answer sent as type
     * 606 replaces them. A null info returns before anything is cleared.
     */
    private void sendSynStuQuickWriteDetail(QuickWriteDetail info) {
        if (info == null) return;
        if (mQuickWriteTeaLayout != null) { //学生数据过来先清楚老师画笔
            mQuickWriteTeaLayout.clearTeaStrokes();
        }
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setMessageCreateByWwz();
        socketMessage.setDataBean(info);
        socketMessage.setMessageType(606);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * Lets one late-joining student endpoint catch up during a pause: it downloads the open
     * answer's note file and sends it to that endpoint alone as type 611. It relies on
     * mQuickWriteTeaLayout being non-null; the layout is created in showQuickHandWrite and is
     * set back to null only by clear, which also clears the pause flag.
     */
    public void sendSynInfoToSingleStu(int endpointId) {
        // Outside a pause, or when no answer is open, the late joiner is sent nothing.
        if (!isPauseStatus()) return;
        QuickWriteDetail stuInfo = mQuickWriteTeaLayout.getStuDetailInfo();
        if (stuInfo == null) return;
        NoteDownloadHelper.readNoteFile(stuInfo.getMsgUrl(), stuInfo.getQuickWriterMsgId(), new NoteDownloadHelper.NoteDownloadListener() {
            @Override
            public void onSuccess(String plist) {
                // The downloaded content is written into the object returned by getStuDetailInfo
                // before it is sent.
                stuInfo.setContent(plist);
                SocketMessage socketMessage = new SocketMessage();
                socketMessage.setMessageCreateByWwz();
                socketMessage.setDataBean(stuInfo);
                socketMessage.setMessageType(611);
                StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(socketMessage, endpointId);
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * The online list size is stored in mTotalOnlineNum and the counter is redrawn from the stored
     * mSubmitNum and mTotalOnlineNum on the main handler.
     */
    private PersonStatisticsHelper.OnlineChangedListener mOnlineChangedListener = (onlineList, totalList) -> {
        // Both lists must be non-null. Only the online list feeds the counter; the total list is
        // only logged. For example, 30 online with 5 submitted calls setSubmitStuNum(5, 30).
        if (onlineList != null && totalList != null) {
            XHApplication.mMainHandler.post(() -> {
                Log.d("xhwwz", "总人数: " + totalList.size() + " 同步上线人数: " + onlineList.size());
                mTotalOnlineNum = onlineList.size();
                if (mQuickWriteTeaLayout != null) {
                    mQuickWriteTeaLayout.setSubmitStuNum(mSubmitNum, mTotalOnlineNum);
                }
            });
        }

    };
    /**
     * On success the item at the position stays selected, and its marked state becomes
     * operationType == 1, so type 0 leaves it unmarked.
     */
    private QuickWriteTeaModel.OnMarkStuQuickWriteListener mOnMarkStuQuickWriteListener = new QuickWriteTeaModel.OnMarkStuQuickWriteListener() {
        @Override
        public void onSuccess(QuickWriteDetail detail, int operationType, int position) {
            HLog.d(TAG, "标记／取消标记成功:operationType " + operationType + " position: " + position);
            if (mQuickWriteTeaLayout != null) {
                mQuickWriteTeaLayout.setItemStatus(true, operationType == 1, position);
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            HLog.d(TAG, "标记／取消标记获取失败code: " + code + " msg: " + msg);
            ToastUtils.showShort("标记／取消标记获取失败code: " + code + " msg: " + msg);
        }
    };

    /**
     * On success it ends the loading state and updates the bottom view. During a pause it
     * broadcasts the message DTO through sendSynStuQuickWriteDetail, which does nothing when the
     * DTO is null.
     */
    private QuickWriteGetMarkInfoTask.Listener getMarkInfoListener = new QuickWriteGetMarkInfoTask.Listener() {
        @Override
        public void onSuccess(QuickWriteMarkResBean.Data info) {
            if (mQuickWriteTeaLayout != null) {
                mQuickWriteTeaLayout.setGettingData(false);
                mQuickWriteTeaLayout.updateBottomViewInMark(info);
            }
            if (isPauseStatus()) { //暂停状态点开获取到的数据数据同步给学生
                sendSynStuQuickWriteDetail(info.getQuickWriterMsgDTO());
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            if (mQuickWriteTeaLayout != null) {
                mQuickWriteTeaLayout.setGettingData(false);
            }
            ToastUtils.showShort(msg);
        }
    };

    private QuickWriteTeaLayout.OnPauseOrResumeClickListener mOnPauseOrResumeClickListener = new QuickWriteTeaLayout.OnPauseOrResumeClickListener() {
        @Override
        public void onClick(int pauseOrResumeStatus) {
            // Layout status 0 becomes request type 1, and any other status becomes 2. The task and
            // quick-write ids are the ones stored in this manager.
            pauseOrResumeQuickWrite(mTaskId, mQuickWriterId, pauseOrResumeStatus == 0 ? 1 : 2);
        }
    };

    private QuickWriteTeaLayout.OnListHideListener mOnListHideListener = new QuickWriteTeaLayout.OnListHideListener() {
        @Override
        public void onHide() {
            HLog.d(TAG, "隐藏快写列表");
            hideListStatus();
        }
    };

    /**
     * Clicking an item that is already selected toggles its mark (1 marks, 0 unmarks), except
     * during a pause, when the click does nothing. Clicking an unselected item selects it with its
     * current mark state and loads its answer. The item's index is passed as the student id.
     */
    private QuickWriteTeaLayout.OnItemClickListener mOnItemClickListener = new QuickWriteTeaLayout.OnItemClickListener() {
        @Override
        public void onItemClick(int position, QuickWriteDetail data) {
            HLog.d(TAG, "点击快写条目detail: " + data.toString() + " position: " + position);
            if (data.isSelected()) {
                if (isPauseStatus()) return;
                if (data.isMarked()) {
                    HLog.d(TAG, "取消标记position： " + position);
                    markStuQuickWrite(0, data.getIndex(), data.getQuickWriterMsgId(), position);
                } else {
                    HLog.d(TAG, "标记position： " + position);
                    markStuQuickWrite(1, data.getIndex(), data.getQuickWriterMsgId(), position);
                }
            } else {
                if (mQuickWriteTeaLayout != null) {
                    mQuickWriteTeaLayout.setItemStatus(true, data.isMarked(), position);
                }
                HLog.d(TAG, "选中去获取详情 position： " + position);
                getSingleStuQuickWriteDetail(data.getMsgUrl(), data.getQuickWriterMsgId(), data.getStudentName());
            }
        }
    };

    private QuickWriteTeaLayout.OnRefreshListener mOnRefreshListener = new QuickWriteTeaLayout.OnRefreshListener() {
        @Override
        public void onRefreshNewData(int index) {//刷新
            refreshQuickWriteList(index);
        }
    };
    private QuickWriteTeaLayout.OnGetMarkListener onGetMarkListener = new QuickWriteTeaLayout.OnGetMarkListener() {
        @Override
        public void onGetMark(String id) {
            // Asks for the mark info of one item id within the current task and quick-write
            // session. The result arrives in getMarkInfoListener.
            QuickWriteTeaModel.getInstance().getMarkInfo(mTaskId, mQuickWriterId, id);
        }
    };

    /**
     * Stores the activity and task id, which showQuickHandWrite and every request use, and
     * registers each model and online-count callback. Call it again after clear, because clear
     * sets the activity to null.
     */
    public void init(BaseActivity activity, String taskId) {
        this.activity = activity;
        mTaskId = taskId;
        QuickWriteTeaModel.getInstance().addOnStartQuickWriteListener(mOnStartQuickWriteListener);
        QuickWriteTeaModel.getInstance().addOnStopQuickWriteListener(mOnStopQuickWriteListener);
        QuickWriteTeaModel.getInstance().addOnPauseOrResumeQuickWriteListener(mOnPauseOrResumeQuickWriteListener);
        QuickWriteTeaModel.getInstance().addQuickWriteListListener(mQuickWriteListListener);
        QuickWriteTeaModel.getInstance().addQuickWriteAnswerDetailListener(mQuickWriteAnswerDetailListener);
        QuickWriteTeaModel.getInstance().addOnMarkStuQuickWriteListener(mOnMarkStuQuickWriteListener);
        QuickWriteTeaModel.getInstance().setOnGetMarkInfoListener(getMarkInfoListener);
        PersonStatisticsHelper.getInstance().setOnlineChangedListener(mOnlineChangedListener);
    }

    /**
     * Only during a pause does it send all of the layout's strokes as one page to a single
     * endpoint through SynChannelManager. Empty content sends nothing. Like
     * sendSynInfoToSingleStu, it reads the layout without a null check.
     */
    public void sendSynStrokesToSingleStu(int endpointId) {
        if (!isPauseStatus()) return;
        String content = mQuickWriteTeaLayout.getAllStrokes();
        if (TextUtils.isEmpty(content)) return;
        ChannelPageInfoBean chat = new ChannelPageInfoBean(mTaskId, false, 0, content, 0, 0, false);
        SynChannelManager.getInstance().sendOnePageInfo(chat, endpointId);
    }

    public void requestStartQuickWrite() {
        QuickWriteTeaModel.getInstance().startQuickWrite(mTaskId);
    }

    public void requestStopQuickWrite() {
        QuickWriteTeaModel.getInstance().stopQuickWrite(mTaskId, mQuickWriterId);
    }

    //快写列表
    public void showQuickWriteList() {
        // The status becomes SHOW and listeners are told even when no layout exists yet.
        if (mQuickWriteTeaLayout != null) {
            mQuickWriteTeaLayout.showListStatus();
        }
        currentStatus = STATUS_SHOW;
        doQuickStatus();
    }

    /**
     * Set to true only by the pause branch of the pause/resume callback. It is cleared on resume,
     * on stop success, by reset and by clear. It gates broadcasts of opened answers and marks,
     * blocks marking, and gates the late-joiner syncs.
     */
    private boolean isPauseStatus = false;


    private void setPauseStatus(boolean status) {
        isPauseStatus = status;
    }


    /**
     * 暂停同屏时返回2，否则返回1
     */
    public int getPauseStatus() {
        return !isPauseStatus ? 1 : 2;
    }

    private boolean isPauseStatus() {
        return isPauseStatus;
    }

    public String getQuickWriterId() {
        return mQuickWriterId;
    }

    /**
     * Clears only the pause flag and the submit count. The online count, ids, layout and
     * registered listeners stay as they are, unlike in clear.
     */
    public void reset() {
        setPauseStatus(false);
        mSubmitNum = 0;
    }

    /**
     * Passes null to the model's add methods and removes the online listener. It drops the layout,
     * so the next start builds a new one and attaches its listeners again. The status listener is
     * left for clearAll.
     */
    public void clear() {
        setPauseStatus(false);
        mSubmitNum = 0;
        mTotalOnlineNum = 0;

        QuickWriteTeaModel.getInstance().addOnStartQuickWriteListener(null);
        QuickWriteTeaModel.getInstance().addOnStopQuickWriteListener(null);
        QuickWriteTeaModel.getInstance().addOnPauseOrResumeQuickWriteListener(null);
        QuickWriteTeaModel.getInstance().addQuickWriteListListener(null);
        QuickWriteTeaModel.getInstance().addQuickWriteAnswerDetailListener(null);
        QuickWriteTeaModel.getInstance().addOnMarkStuQuickWriteListener(null);
        PersonStatisticsHelper.getInstance().removeOnlineChangedListener(mOnlineChangedListener);
        mQuickWriteTeaLayout = null;
        activity = null;
    }

    public void clearAll() {
        // Drops only the status listener; the session state and the model registrations are
        // untouched.
        this.mOnQuickHandWriteListener = null;
    }

    //刷新快写列表
    private void refreshQuickWriteList(int index) {
        QuickWriteTeaModel.getInstance().getStuQuickWriteAnswerList(mTaskId, mQuickWriterId, index);
    }

    //获取单个学生快写详情
    private void getSingleStuQuickWriteDetail(long studentId, String quickWriterMsgId) {
        // Requests one student's answer detail by student id and message id, scoped to the current
        // task and quick-write ids.
        QuickWriteTeaModel.getInstance().getSingleStuQuickWriteDetail(mTaskId, mQuickWriterId, studentId, quickWriterMsgId);
    }

    //暂停或恢复同屏
    private void pauseOrResumeQuickWrite(String taskId, String quickWriterId, int status) {
        QuickWriteTeaModel.getInstance().pauseOrResumeQuickWrite(taskId, quickWriterId, status);
    }

    //标记或取消快写
    private void markStuQuickWrite(int operationType, long studentId, String quickWriterMsgId, int position) {
        QuickWriteTeaModel.getInstance().markStuQuickWrite(mTaskId, mQuickWriterId, studentId, quickWriterMsgId, operationType, position);
    }

    //添加提交数量
    public void addSubmitNum() {
        // The count grows even without a layout, but the UI updates only when a layout exists.
        // When the count reaches exactly 1, it turns on refreshing and loads the list from index
        // 0. Later submissions only flag that there is new work.
        ++mSubmitNum;
        if (mQuickWriteTeaLayout != null) {
            mQuickWriteTeaLayout.setSubmitStuNum(mSubmitNum, mTotalOnlineNum);
            if (mSubmitNum == 1) { //获取第一个快写展示列表
                mQuickWriteTeaLayout.setRefreshing(true);
                refreshQuickWriteList(0);
            }
            mQuickWriteTeaLayout.haveNewSubmit();
        }
    }

    private void showQuickHandWrite(String id) {
        // Sets SHOW, shows the layout with the start time and the current counters, then syncs
        // status true with the id to students through QuickWriteStatusHelper, and finally notifies
        // the status listener. It needs the activity from init.
        currentStatus = STATUS_SHOW;
        // The layout is built once and reused until clear, so its listeners are attached only at creation and
        // are never added twice across sessions.
        if (mQuickWriteTeaLayout == null) {
            mQuickWriteTeaLayout = new QuickWriteTeaLayout();
            mQuickWriteTeaLayout.init(activity);
            mQuickWriteTeaLayout.addOnPauseOrResumeClickListener(mOnPauseOrResumeClickListener);
            mQuickWriteTeaLayout.addOnListHideListener(mOnListHideListener);
            mQuickWriteTeaLayout.addOnItemClickListener(mOnItemClickListener);
            mQuickWriteTeaLayout.addOnRefreshListener(mOnRefreshListener);
            mQuickWriteTeaLayout.addOnGetMarkListener(onGetMarkListener);
        }
        mQuickWriteTeaLayout.show(activity, mStartQuickWriteTime);
        mQuickWriteTeaLayout.setSubmitStuNum(mSubmitNum, mTotalOnlineNum);

        QuickWriteStatusHelper.getInstance().doSyncQuickWriteStatus(new QuickWriteStatusBean(true, id));
        doQuickStatus();
    }


    private void hideListStatus() {
        // Only the reported status changes; the layout and session stay as they are.
        currentStatus = STATUS_HIDE;

        doQuickStatus();
    }

    /**
     * Hides the layout without dropping it, so the next start reuses it. Students are then told
     * status false with an empty id.
     */
    private void closeQuickHandWrite() {
        currentStatus = STATUS_CLOSE;
        if (mQuickWriteTeaLayout != null) {
            mQuickWriteTeaLayout.hide();
        }

        QuickWriteStatusHelper.getInstance().doSyncQuickWriteStatus(new QuickWriteStatusBean(false, ""));
        doQuickStatus();
    }

    //强制结束快写
    public void forceCloseQuickHandWrite() {
        // Unlike closeQuickHandWrite, it syncs no status to students and leaves mQuickWriterId and
        // the pause flag as they are.
        currentStatus = STATUS_CLOSE;
        if (mQuickWriteTeaLayout != null) {
            mQuickWriteTeaLayout.hide();
        }
        doQuickStatus();
    }

    private void doQuickStatus() {
        // Does nothing when no listener is set. Otherwise it reports currentStatus, which is
        // always one of the STATUS constants.
        if (mOnQuickHandWriteListener != null)
            mOnQuickHandWriteListener.onStatusChange(currentStatus);
    }

    public void setOnQuickHandWriteListener(OnQuickHandWriteListener onQuickHandWriteListener) {
        mOnQuickHandWriteListener = onQuickHandWriteListener;
    }

    /**
     * The single status listener receives currentStatus after each show, hide, close or forced
     * close.
     */
    public interface OnQuickHandWriteListener {


        void onStatusChange(int currentStatus);

    }

}
