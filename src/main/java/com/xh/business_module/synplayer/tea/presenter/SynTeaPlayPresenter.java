/*
 * Drives the teacher side of a synchronized courseware session: it loads the courseware into the
 * player, asks the sync model to start a session, and broadcasts playback and classroom state to
 * students over the socket service. `getIntent` must run before `init`, which must run before
 * `initCourse`, because `init` hands `mTaskId` to the managers and `initCourse` uses
 * `mPlayerController` and `path`. Explain, quick answer and quick write events arrive through
 * singleton helper listeners and share a set of flags (`isShowExplain`, `isQuickAnswerShow`,
 * `isQuickWriteShow`, `isPlayingFinished`, `status`). Those flags decide when the player pauses or
 * resumes and when the live voice channel is joined or left. `getSocketMessage` packs the same
 * flags into the type 600 snapshot, and `onDestroy` records a usage event, unregisters every
 * listener and broadcasts a type 106 stop message.
 */
package com.xh.business_module.synplayer.tea.presenter;

import android.content.Intent;
import android.util.Log;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.helper.PersonStatisticsHelper;
import com.xh.business_module.leaveingmsg.bean.LeavingMsgListBean;
import com.xh.business_module.leaveingmsg.common.BarrageManager;
import com.xh.business_module.leaveingmsg.tea.manager.LeavingMsgListenerHelper;
import com.xh.business_module.leaveingmsg.tea.manager.LeavingMsgManager;
import com.xh.business_module.leaveingmsg.tea.manager.LeavingMsgPopManager;
import com.xh.business_module.livechat.manager.LiveManager;
import com.xh.business_module.log.HLog;
import com.xh.business_module.quickhandwrite.tea.bean.QuickWriteBean;
import com.xh.business_module.quickhandwrite.tea.manager.QuickWriteStatusHelper;
import com.xh.business_module.quickhandwrite.tea.manager.QuickWriteTeaManger;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synplayer.common.QuickAnswerStatusBean;
import com.xh.business_module.synplayer.common.QuickWriteStatusBean;
import com.xh.business_module.synplayer.common.SynPlayerBean;
import com.xh.business_module.synplayer.tea.bury.SynTeaPlayBury;
import com.xh.business_module.synplayer.tea.bury.event.ExplainBuryEvent;
import com.xh.business_module.synplayer.tea.bury.event.LeavingMsgListExpandBuryEvent;
import com.xh.business_module.synplayer.tea.bury.event.MaxOnlineNumBuryEvent;
import com.xh.business_module.synplayer.tea.bury.event.QuickAnswerBuryEvent;
import com.xh.business_module.synplayer.tea.bury.event.QuickWriteBuryEvent;
import com.xh.business_module.synplayer.tea.explain.ExplainStatusHelper;
import com.xh.business_module.synplayer.tea.helper.QuickAnswerStatusHelper;
import com.xh.business_module.synplayer.tea.helper.SyncPlayStatusHelper;
import com.xh.business_module.synplayer.tea.model.TeaSynPlayerModel;
import com.xh.business_module.synplayer.tea.ui.SynTeaPlayerActivity;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.base.XHApplication;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ToastUtils;
import com.xh.communits.RoleJudgmentHelper;
import com.xh.player.base.IPlayerPrepareListener;
import com.xh.player.base.IPlayerProgressChangeListener;
import com.xh.player.presenter.IPlayerController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Holds session state in plain fields. Callers such as the online listener post their work to the
 * main handler, so the fields are read and written there rather than behind locks.
 */
public class SynTeaPlayPresenter implements ISynTeaPlayPresenter {
    private static final String TAG = "SynTeaPlayPresenter";
    /**
     * The activity is stored directly, so every callback below can update the view for as long as
     * this presenter is alive.
     */
    private SynTeaPlayerActivity mISynTeaPlayView;
    /**
     * Stays null until `getIntent` runs; `mTaskId` is passed to managers in `init` and goes into
     * the stop and quick write messages.
     */
    private String mTaskId, path, mSourceId;
    /**
     * Created lazily by `getGapTime` and kept; the first duration it formats fixes the pattern for
     * every later call.
     */
    private SimpleDateFormat simpleDateFormat;
    /**
     * Assigned only in `init`, so `initCourse` and the pause and resume helpers need `init` to
     * have run first.
     */
    private IPlayerController mPlayerController;
    /* *
     * 当前播放器的进度
     * */
    private int currentProgress = 0;
    /* *
     * 当前播放是否已经结束
     * */
    private boolean isPlayingFinished = false;
    /* *
     * 当前留言列表的状态，true：为显示状态；false：为隐藏状态
     * */
    private boolean isLeavingMsgListShow = false;
    /**
     * Remains null until a sync start succeeds; the leaving-message bury event reports it, so a
     * list opened before that reports null.
     */
    private String mWordGroupId = null;
    /* *
     * 当前快写是否显示
     * */
    private boolean isQuickWriteShow = false;
    /* *
     * 当前课件是否在同步中
     * */
    private boolean isStartSyn = false;
    /* *
     * 当前语音直播是否已开启
     * */
    private boolean isLiveChatStarting = false;
    /* *
     * 当前讲解是否显示
     * */
    private boolean isShowExplain = false;
    /* *
     * 当前快答是否显示
     * */
    private boolean isQuickAnswerShow = false;

    /**
     * Both counts are written only by `handleOnlineChanged`. They go into the type 600 snapshot
     * only while `status` is 1, and they are always included in type 601.
     */
    private int totalNum;
    private int onlineNum;

    /**
     * 6 开启语音直播
     * 7 关闭语音直播
     */
    private int status = 1;
    /**
     * 同步开始的时间
     * */
    private long synStartTime =0;

    /**
     * Stores only the view; listeners and the player are wired later by `init`.
     */
    public SynTeaPlayPresenter(SynTeaPlayerActivity ISynTeaPlayView) {
        this.mISynTeaPlayView = ISynTeaPlayView;
    }

    /**
     * Peak online count seen in this session, starting at 0 and reported once in
     * `burySynMaxOnlineNum`.
     */
    private int maxOnlineNum;

    /**
     * Keeps the running maximum, e.g. online counts 3, 5, then 4 leave it at 5.
     */
    private void updateMaxOnlineNum(int onlineNum) {
        if (onlineNum > maxOnlineNum) {
            maxOnlineNum = onlineNum;
        }
    }
    /**
     * Set when the sync start succeeds; if that never happens the max-online event reports a start
     * time of 0.
     */
    public void setSynStartTime(long synStartTime) {
        this.synStartTime = synStartTime;
    }

    public long getSynStartTime() {
        return synStartTime;
    }

    private int getMaxOnlineNum() {
        return maxOnlineNum;
    }

    /**
     * Registers player callbacks before calling `initCourse(path)` so no prepare or progress event
     * is missed; sync is requested only after the courseware has prepared.
     */
    @Override
    public void initCourse() {
        mPlayerController.setPptAllWaysFullScreen(true);
        mPlayerController.setPlayerPrepareCallBack(new IPlayerPrepareListener() {
            @Override
            public void onPrepareStart() {
                CommonDialogHelper.getInstance().showProgress(false);
            }

            @Override
            public void onPrepareComplete() {
                CommonDialogHelper.getInstance().hideProgress();
                mISynTeaPlayView.setProgressVisibility(true);
                // Duration is in milliseconds as far as `getGapTime` treats it, e.g. 4,000,000 ms
                // is at least 3,600,000, so it picks HH:mm:ss and shows 01:06:40.
                int duration = mPlayerController.getDuration();
                Log.d(TAG, "完成: " + duration);
                initProgressMax(duration, getGapTime(duration));
                mISynTeaPlayView.initSynCommonLayout();
                // Online counting starts only once the courseware is ready; `onDestroy` removes
                // this same listener.
                PersonStatisticsHelper.getInstance().setOnlineChangedListener(mOnlineChangedListener);
                HLog.d(TAG, "课件加载完成、开启同步");
                // The outcome comes back asynchronously through `mOnStartSynListener`, which
                // stores the word group id and marks the session as syncing.
                TeaSynPlayerModel.getInstance().setStartSynStatus(mTaskId);
            }

            @Override
            public void onPrepareError() {
                CommonDialogHelper.getInstance().hideProgress();
                ToastUtils.showShort("课件解压失败！");
                // The dialog's only button finishes the view, so a failed unpack ends the session.
                showUnzipFailed();
            }

            @Override
            public void onPrepareProgress(int percent) {

            }
        });
        mPlayerController.setPlayerProgressChangeCallBack(new IPlayerProgressChangeListener() {
            @Override
            public void onProgressChange(int progress) {
                // This cached value is what snapshots and bury events report as the current
                // position.
                currentProgress = progress;
                // Uses the pattern fixed by the first `getGapTime` call, normally the one made
                // with the full duration.
                updateProgress(currentProgress, getGapTime(currentProgress));
            }

            @Override
            public void onPlayComplete() {
                // Nothing in this presenter resets the flag, so once playback completes every
                // resume helper leaves the player paused.
                isPlayingFinished = true;
            }
        });
        // Uses the path read in `getIntent`; a missing extra passes null here.
        mPlayerController.initCourse(path);
    }

    @Override
    public void sendExplainState() {
        // Broadcasts the full state snapshot to every student.
        SocketMessage socketMessage = getSocketMessage();
        HLog.d(TAG, "sendExplainState 发送的消息：" + socketMessage);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    @Override
    public void sendSingleStuState(int studentId) {
        // Sends the same snapshot as `sendExplainState`, but only to the given student.
        SocketMessage socketMessage = getSocketMessage();
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(socketMessage, studentId);
    }

    /* *
     * 发送留言列表到学生端
     * */
    @Override
    public void sendLeavingMsgListToStu(int studentId) {
        // Sends nothing unless the message list is expanded and explain is showing, which are the
        // same two conditions that start list sync.
        if (isLeavingMsgListShow && isShowExplain) {
            SocketMessage socketMessage = new SocketMessage();
            LeavingMsgListBean leavingMsgListBean = new LeavingMsgListBean();
            // Status 0 carries the full message list, while `closeSynLeavingMsg` sends status 1
            // with no list under the same type 603.
            leavingMsgListBean.setStatus(0);
            leavingMsgListBean.setMsgList(LeavingMsgManager.getInstance().getLeavingMsgBeans());
            socketMessage.setDataBean(leavingMsgListBean);
            socketMessage.setMessageType(603);
            socketMessage.setMessageCreateByWwz();
            HLog.d(TAG, "单独发个学生的消息：" + socketMessage);
            StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(socketMessage, studentId);
            // The scroll message follows the list, so the student receives the list first and then
            // its scroll position.
            LeavingMsgManager.getInstance().sendListScrollMsgToStudent(studentId);
        }
    }

    @Override
    public void getIntent(Intent intent) {
        // Absent extras leave these fields null and nothing here checks them.
        mTaskId = intent.getStringExtra("taskId");
        mSourceId = intent.getStringExtra("sourceId");
        path = intent.getStringExtra("path");
        HLog.d(TAG, "课件路径: " + path);
    }

    /**
     * Every listener registered here has a matching removal in `onDestroy`; calling `init` twice
     * would register the listeners twice.
     */
    @Override
    public void init(IPlayerController iPlayerController) {
        this.mPlayerController = iPlayerController;
        QuickAnswerStatusHelper.getInstance().addSyncStatusQuickAnswerListener(mOnSurveyStatusListener);
        ExplainStatusHelper.getInstance().addSyncStatusQuickAnswerListener(mOnExplainStatusListener);
        LeavingMsgListenerHelper.getInstance().addSyncLeavingMsgListener(mOnLeavingMsgListener);
        QuickWriteStatusHelper.getInstance().addSyncStatusQuickWriteListener(onQuickWriteStatusListener);
        // Paired with `doSyncPlayStatus(false)` in `onDestroy`.
        SyncPlayStatusHelper.getInstance().doSyncPlayStatus(true);
        //初始化留言管理
        LeavingMsgManager.getInstance().init(mISynTeaPlayView, mTaskId);
        //初始化快写管理
        QuickWriteTeaManger.getInstance().init(mISynTeaPlayView, mTaskId);
        TeaSynPlayerModel.getInstance().addOnStartSynListener(mOnStartSynListener);
        TeaSynPlayerModel.getInstance().addOnStopSynListener(mOnStopSynListener);
        BarrageManager.getInstance().init(mISynTeaPlayView);
    }

    /**
     * Teardown order matters: the usage event is recorded first, while `maxOnlineNum` and
     * `synStartTime` still hold session values.
     */
    @Override
    public void onDestroy() {
        //埋点
        burySynMaxOnlineNum();
        setStartSyn(false);
        // The null check and catch let teardown continue even if `init` never supplied a player or
        // the pause throws.
        try {
            if (mPlayerController != null) {
                pausePlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        BarrageManager.getInstance().remove();

        PersonStatisticsHelper.getInstance().removeOnlineChangedListener(mOnlineChangedListener);
        // Cleared after the listener is removed, so no count update arrives for the cleared data.
        PersonStatisticsHelper.getInstance().clearData();
        QuickWriteStatusHelper.getInstance().removeSyncQuickWriteStatusListener(onQuickWriteStatusListener);
        QuickAnswerStatusHelper.getInstance().removeSyncQuickAnswerStatusListener(mOnSurveyStatusListener);
        ExplainStatusHelper.getInstance().removeSyncQuickAnswerStatusListener(mOnExplainStatusListener);
        LeavingMsgListenerHelper.getInstance().removeSyncLeavingMsgListener(mOnLeavingMsgListener);
        SyncPlayStatusHelper.getInstance().doSyncPlayStatus(false);
        // Leaves the voice channel without a callback, so none of the status updates in
        // `stopLiveChat` happen here.
        LiveManager.getInstance().leaveChannel(null);
        TeaSynPlayerModel.getInstance().clearAll();
        LeavingMsgPopManager.getInstance().clear();
        QuickWriteTeaManger.getInstance().clear();
        // The stop message goes out last and carries the task id.
        sendStopSyn();
    }

    @Override
    public boolean isLeavingMsgListShow() {
        return isLeavingMsgListShow;
    }

    /* *
     * 当前快写是否显示
     * */
    @Override
    public boolean isQuickWriteShow() {
        return isQuickWriteShow;
    }

    /* *
     * 当前课件是否在同步中
     * */
    @Override
    public boolean isStartSyn() {
        return isStartSyn;
    }

    /**
     * Changed only by sync start and stop callbacks and by `onDestroy`.
     */
    private void setStartSyn(boolean startSyn) {
        isStartSyn = startSyn;
    }

    @Override
    public boolean isShowExplain() {
        return isShowExplain;
    }

    /**
     * Overrides `status` from outside; this changes the next snapshot and decides whether online
     * changes are sent as type 600 or type 601.
     */
    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public String getWordGroupId() {
        return mWordGroupId;
    }


    /* *
     * 快答的监听
     * */
    private QuickAnswerStatusHelper.OnQuickAnswerStatusListener mOnSurveyStatusListener = quickAnswerStatusBean -> {
        // A null bean leaves every flag unchanged.
        if (quickAnswerStatusBean == null) {
            return;
        }
        Log.d(TAG, " 快答开关监听 doStatus: " + quickAnswerStatusBean.toString());
        // The flag must be set before the helpers run, because `startLiveChat` reports it and
        // `stopLiveChatWithQuickAnswer` reads it.
        isQuickAnswerShow = quickAnswerStatusBean.isStart();
        if (isQuickAnswerShow) {
            pausePlayer();
            startLiveChat();
            buryShowQuickAnswer(quickAnswerStatusBean);
        } else {
            // `isQuickAnswerShow` is already false here, so whether the channel is left depends on
            // explain and the broadcast settings.
            stopLiveChatWithQuickAnswer();
        }
    };
    /**
     * 快写开关状态监听
     */
    private QuickWriteStatusHelper.OnQuickWriteStatusListener onQuickWriteStatusListener = new QuickWriteStatusHelper.OnQuickWriteStatusListener() {
        @Override
        public void doStatus(QuickWriteStatusBean quickWriteStatusBean) {
            // Null beans are ignored, leaving `isQuickWriteShow` as it was.
            if (quickWriteStatusBean == null){
                return;
            }
            Log.d(TAG, " 快写开关状态监听 isStart: " + quickWriteStatusBean.toString());
            isQuickWriteShow = quickWriteStatusBean.isStart();
            // The open or close message (607 or 608) goes out before the pause or resume, so
            // students learn of the change first.
            sendQuickWriteOpenOrClose(quickWriteStatusBean, isQuickWriteShow);
            if (isQuickWriteShow) {
                // The progress bar is hidden while quick write is open and shown again when it
                // closes.
                mISynTeaPlayView.setProgressVisibility(false);
                pausePlayer();
                startLiveChat();
                buryShowQuickWrite(quickWriteStatusBean);
            } else {
                mISynTeaPlayView.setProgressVisibility(true);
                // Resets the quick write manager before resuming, so later snapshots use its reset
                // state.
                QuickWriteTeaManger.getInstance().reset();
                // This resume checks that explain is not showing and playback has not finished.
                // When explain is not showing, stopLiveChat then goes through
                // resumePlayerWithExplain, which also checks quick answer.
                resumePlayerWithQuickWrite();
                stopLiveChat();
            }
        }
    };

    /* *
     * 讲解的监听
     * */
    private ExplainStatusHelper.OnExplainStatusListener mOnExplainStatusListener = new ExplainStatusHelper.OnExplainStatusListener() {
        @Override
        public void doStatus(boolean isStart) {
            Log.d(TAG, " 讲解开关状态监听 doStatus: " + isStart);
            // Stored first, because `pausePlayerWithExplain`, `stopLiveChat` and
            // `getSocketMessage` all read it.
            isShowExplain = isStart;
            if (isShowExplain) {
                mISynTeaPlayView.setProgressVisibility(false);
                // Pauses both the player and the explain view; `startLiveChat` then sends the
                // snapshot with explain shown.
                pausePlayerWithExplain();
                startLiveChat();
                buryShowExplain();
            } else {
                mISynTeaPlayView.setProgressVisibility(true);
                isShowExplain = false;
                // With explain now false, both branches of `stopLiveChat` reach
                // `resumePlayerWithExplain` (the leave branch only after the channel is left), so
                // the explain view always resumes.
                stopLiveChat();
            }
            // The message manager gets the raw start flag whatever the branch above did.
            LeavingMsgManager.getInstance().setSyn(isStart);
            // List sync starts only when the list is expanded as well; closing explain always
            // closes list sync.
            if (isShowExplain && isLeavingMsgListShow) {
                Log.d(TAG, "开启同步留言列表");
                startSynLeavingMsg();
            } else if (!isShowExplain) {
                closeSynLeavingMsg();
            }

        }
    };

    /* *
     * 留言的监听
     * */
    private LeavingMsgListenerHelper.OnLeavingMsgListener mOnLeavingMsgListener = isShow -> {
        // The flag changes before the sync check below, which also reads `isShowExplain` from the
        // explain listener.
        Log.d(TAG, "留言状态: " + isShow);
        isLeavingMsgListShow = isShow;
        if (isLeavingMsgListShow) {
            // Expanding the full list hides the pop-up layout and removes its views; collapsing
            // the list shows them again.
            setPopLeavingMsgLayoutStatus(false);
            LeavingMsgPopManager.getInstance().removeAllViews();
            buryShowLeavingMsgList();
        } else {
            setPopLeavingMsgLayoutStatus(true);
            LeavingMsgPopManager.getInstance().showView();
        }
        // Mirrors the explain listener: sync starts only when both are on, and collapsing the list
        // always sends the close message.
        if (isShowExplain && isLeavingMsgListShow) {
            Log.d(TAG, "开启同步留言列表");
            startSynLeavingMsg();
        } else if (!isLeavingMsgListShow) {
            closeSynLeavingMsg();
        }

    };
    private PersonStatisticsHelper.OnlineChangedListener mOnlineChangedListener = (onlineStuIds, stuList) -> {
        // A null list or id set skips the update, leaving the previous counts in place.
        if (onlineStuIds == null || stuList == null) {
            return;
        }
        // The work is posted to the main handler, so the max count, the view update and the socket
        // send all run on that thread.
        XHApplication.mMainHandler.post(() -> {
            Log.d("xhwwz", "总人数: " + stuList.size() + " 同步上线人数: " + onlineStuIds.size());
            updateMaxOnlineNum(onlineStuIds.size());
            handleOnlineChanged(onlineStuIds, stuList);
        });
    };

    /**
     * 同步开启监听
     */
    private TeaSynPlayerModel.OnStartSynListener mOnStartSynListener = new TeaSynPlayerModel.OnStartSynListener() {
        // Runs when the start request from `onPrepareComplete` or the retry dialog succeeds.
        @Override
        public void onStartSuccess(String wordGroupId) {
            // The word group id is stored in the manager and here before the view starts player
            // sync.
            LeavingMsgManager.getInstance().setWordGroupId(wordGroupId);
            mWordGroupId = wordGroupId;
            setStartSyn(true);
            mISynTeaPlayView.startPlayerSyn(wordGroupId);
            // The start time is recorded after the view starts sync, and the max-online event
            // later reports it.
            setSynStartTime(System.currentTimeMillis());
        }

        @Override
        public void onStartFailed(int code, String msg) {
            HLog.d(TAG, "开启课件同步失败: code： " + code + " msg: " + msg);
            // A failed start offers cancel, which finishes the view, or retry, which sends the
            // request again.
            showStartSynFailedDialog();
        }
    };

    /**
     * 同步关闭监听
     */
    private TeaSynPlayerModel.OnStopSynListener mOnStopSynListener = new TeaSynPlayerModel.OnStopSynListener() {
        @Override
        public void onStopSuccess() {
            // A successful stop clears the flag and finishes the view.
            setStartSyn(false);
            mISynTeaPlayView.finishSyn();
        }

        @Override
        public void onStopFailed(int code, String msg) {
        }
    };

    /**
     * --------------------------埋点---------------------------
     * <p>
     * description: 讲解 留言 快写 快答显示时以及同步结束时的埋点
     */
    private void buryShowExplain() {
        // Records the classroom, task and playback position at the moment explain opened.
        ExplainBuryEvent explainBuryEvent = new ExplainBuryEvent();
        explainBuryEvent.setClassRoomId(ClassRoomConfig.getInstance().getClassRoomId());
        explainBuryEvent.setExplainTime(currentProgress);
        explainBuryEvent.setTaskId(mTaskId);
        SynTeaPlayBury.buryEvent(explainBuryEvent);
    }

    private void buryShowLeavingMsgList() {
        LeavingMsgListExpandBuryEvent listExpandBuryEvent = new LeavingMsgListExpandBuryEvent();
        listExpandBuryEvent.setClassRoomId(ClassRoomConfig.getInstance().getClassRoomId());
        // Uses the stored word group id, which is null if sync has not started yet.
        listExpandBuryEvent.setLeaveSayId(mWordGroupId);
        listExpandBuryEvent.setTaskId(mTaskId);
        listExpandBuryEvent.setLeaveSayTime(currentProgress);
        SynTeaPlayBury.buryEvent(listExpandBuryEvent);
    }

    /**
     * Start time is from the sync start callback and end time is taken now, so both bound the
     * session the peak belongs to.
     */
    private void burySynMaxOnlineNum(){
        MaxOnlineNumBuryEvent maxOnlineNumBuryEvent = new MaxOnlineNumBuryEvent();
        maxOnlineNumBuryEvent.setClassRoomId(ClassRoomConfig.getInstance().getClassRoomId());
        maxOnlineNumBuryEvent.setTaskId(mTaskId);
        maxOnlineNumBuryEvent.setUseNum(getMaxOnlineNum());
        maxOnlineNumBuryEvent.setStartTime(getSynStartTime());
        maxOnlineNumBuryEvent.setEndTime(System.currentTimeMillis());
        SynTeaPlayBury.buryEvent(maxOnlineNumBuryEvent);
    }

    /**
     * Called only when quick write opens, with the id from the status bean.
     */
    private void buryShowQuickWrite(QuickWriteStatusBean quickWriteStatusBean) {
        QuickWriteBuryEvent quickWriteBuryEvent = new QuickWriteBuryEvent();
        quickWriteBuryEvent.setClassRoomId(ClassRoomConfig.getInstance().getClassRoomId());
        quickWriteBuryEvent.setQuickWriteId(quickWriteStatusBean.getQuickWriteId());
        quickWriteBuryEvent.setTaskId(mTaskId);
        quickWriteBuryEvent.setQuickWriteTime(currentProgress);
        SynTeaPlayBury.buryEvent(quickWriteBuryEvent);
    }

    /**
     * Called only when quick answer opens, at the current playback position.
     */
    private void buryShowQuickAnswer(QuickAnswerStatusBean quickAnswerStatusBean) {
        QuickAnswerBuryEvent quickAnswerBuryEvent = new QuickAnswerBuryEvent();
        quickAnswerBuryEvent.setClassRoomId(ClassRoomConfig.getInstance().getClassRoomId());
        quickAnswerBuryEvent.setQuickAnswerId(quickAnswerStatusBean.getQuickAnswerId());
        quickAnswerBuryEvent.setTaskId(mTaskId);
        quickAnswerBuryEvent.setQuickAnswerTime(currentProgress);
        SynTeaPlayBury.buryEvent(quickAnswerBuryEvent);
    }

    /**
     * A single-button dialog; its only action finishes the view.
     */
    private void showUnzipFailed() {
        CommonDialogHelper.getInstance()
                .setMsgContent("课件解压失败!")
                .setFirstButtonText("退出")
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        mISynTeaPlayView.finishSyn();
                    }

                    @Override
                    public void secButtonClick() {
                    }
                }).showSingleDialog(false);
    }

    /**
     * Retry re-sends the start request, so a second failure reaches `onStartFailed` and shows this
     * dialog again.
     */
    private void showStartSynFailedDialog() {
        CommonDialogHelper.getInstance()
                .setFirstButtonText("取消")
                .setSecButtonText("重试")
                .setTitle("")
                .setMsgContent("开启同步失败!")
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        mISynTeaPlayView.finishSyn();
                    }

                    @Override
                    public void secButtonClick() {
                        TeaSynPlayerModel.getInstance().setStartSynStatus(mTaskId);
                    }
                }).show();

    }

    /**
     * Clears list sync in the manager, then tells all students with status 1 and no list.
     */
    private void closeSynLeavingMsg() {
        LeavingMsgManager.getInstance().setSynList(false);
        SocketMessage socketMessage = new SocketMessage();
        LeavingMsgListBean leavingMsgListBean = new LeavingMsgListBean();
        leavingMsgListBean.setStatus(1);
        socketMessage.setDataBean(leavingMsgListBean);
        socketMessage.setMessageType(603);
        socketMessage.setMessageCreateByWwz();
        HLog.d(TAG, "发送的消息：" + socketMessage);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);

    }

    /**
     * Clears the quick answer flag even when it does not resume; the player resumes only if
     * explain is not showing and playback has not finished.
     */
    private void resumePlayerWithQuickAnswer() {
        isQuickAnswerShow = false;
        if (!isShowExplain && !isPlayingFinished) {
            mPlayerController.resumePlayer();
        }
    }

    private void pausePlayer() {
        mPlayerController.pausePlayer();
    }

    private void resumePlayer() {
        mPlayerController.resumePlayer();

    }

    /**
     * Unlike the quick answer and explain variants, this one leaves every flag unchanged.
     */
    private void resumePlayerWithQuickWrite() {
        if (!isShowExplain && !isPlayingFinished) {
            resumePlayer();
        }
    }

    /**
     * Clears the explain flag and always resumes the explain view, but resumes the player only
     * when quick answer is closed and playback is not finished.
     */
    private void resumePlayerWithExplain() {
        isShowExplain = false;
        if (!isQuickAnswerShow && !isPlayingFinished) {
            resumePlayer();
        }
        mISynTeaPlayView.resumeExplainView();
    }

    /**
     * Pauses the player and the explain view together.
     */
    private void pausePlayerWithExplain() {
        pausePlayer();
        mISynTeaPlayView.pauseExplainView();
    }

    /**
     * Leaves the voice channel only for an anchor classroom outside the smart class app, and only
     * when neither explain nor quick answer is showing; quick write is not checked. Example:
     * explain closes while quick answer is open, so status becomes 3 and `resumePlayerWithExplain`
     * resumes only the explain view, because quick answer still blocks the player.
     */
    private void stopLiveChat() {
        boolean anchor = ClassRoomConfig.getInstance().getClassRoomBroadCastStatus();
        boolean isSmartClassApp = RoleJudgmentHelper.getInstance().isSmartClassApp();
        if (anchor && !isSmartClassApp && !isShowExplain && !isQuickAnswerShow) {
            isLiveChatStarting = false;
            CommonDialogHelper.getInstance().showProgress();
            // The status and resume steps wait for the leave callback, so the player restarts only
            // after the channel is left.
            LiveManager.getInstance().leaveChannel(() -> {
                CommonDialogHelper.getInstance().hideProgress();
                Log.d(TAG, "onLeaveSuccess: stopLiveChat 离开成功!");
                status = 7;
                sendExplainState();
                resumePlayerWithExplain();
            });
        } else {
            // No channel was left on this path. Status becomes 4 only when neither explain nor
            // quick answer is still showing. If either one remains, it becomes 3. The player
            // resume is attempted only when explain is not still showing.
            status = !isShowExplain && !isQuickAnswerShow ? 4 : 3;
            sendExplainState();
            if (!isShowExplain) {
                resumePlayerWithExplain();
            }
        }
    }

    /**
     * Same leave condition as `stopLiveChat`, but the resume goes through
     * `resumePlayerWithQuickAnswer` on both branches, with no explain check before it.
     */
    private void stopLiveChatWithQuickAnswer() {
        boolean anchor = ClassRoomConfig.getInstance().getClassRoomBroadCastStatus();
        boolean isSmartClassApp = RoleJudgmentHelper.getInstance().isSmartClassApp();
        if (anchor && !isSmartClassApp && !isShowExplain && !isQuickAnswerShow) {
            isLiveChatStarting = false;
            CommonDialogHelper.getInstance().showProgress();
            LiveManager.getInstance().leaveChannel(() -> {
                CommonDialogHelper.getInstance().hideProgress();
                Log.d(TAG, "onLeaveSuccess: stopLiveChatWithQuickAnswer 离开成功!");
                status = 7;
                sendExplainState();
                resumePlayerWithQuickAnswer();
            });
        } else {
            status = !isShowExplain && !isQuickAnswerShow ? 4 : 3;
            sendExplainState();
            resumePlayerWithQuickAnswer();
        }
    }

    /**
     * The `isLiveChatStarting` guard stops a second join when explain, quick answer or quick write
     * overlap; such calls, and classrooms that are not anchors, just send status 3.
     */
    private void startLiveChat() {
        boolean anchor = ClassRoomConfig.getInstance().getClassRoomBroadCastStatus();
        boolean isSmartClassApp = RoleJudgmentHelper.getInstance().isSmartClassApp();
        if (anchor && !isSmartClassApp && !isLiveChatStarting) {
            CommonDialogHelper.getInstance().showProgress();
            LiveManager.getInstance().startTeaLiveChat(new LiveManager.LiveChatListener() {
                @Override
                public void onStartSuccess() {
                    HLog.d(TAG, "开启成功 startLiveChat");
                    CommonDialogHelper.getInstance().hideProgress();
                    // The flag is set only on success, so after a failed start the next call tries
                    // to join again.
                    isLiveChatStarting = true;
                    status = 6;
                    sendExplainState();
                }

                @Override
                public void onStartFailedContinue() {
                    HLog.d(TAG, "开启失败 startLiveChat");
                    CommonDialogHelper.getInstance().hideProgress();
                    // Failure still broadcasts a snapshot with status 3, so students get the
                    // updated explain and quick answer flags.
                    status = 3;
                    sendExplainState();
                }
            });
        } else {
            status = 3;
            sendExplainState();
        }
    }

    /**
     * Builds the type 600 snapshot from the current flags, progress, status and voice room id;
     * nothing is cached, so each call reflects the latest state.
     */
    @NotNull
    private SocketMessage getSocketMessage() {
        SocketMessage socketMessage = new SocketMessage();
        String channel = LiveManager.getInstance().getRoomId();
        HLog.d(TAG, "发送给学生进度currentProgress: " + currentProgress + " mStatus: " + status);
        SynPlayerBean synPlayerBean = new SynPlayerBean(isShowExplain, isQuickAnswerShow, status, currentProgress, channel);
        synPlayerBean.setShowQuickWrite(isQuickWriteShow);
        // The quick write id and pause status are added only while quick write is shown.
        if (isQuickWriteShow) {
            synPlayerBean.setQuickWriterId(QuickWriteTeaManger.getInstance().getQuickWriterId());
            synPlayerBean.setQuickWriteStatus(QuickWriteTeaManger.getInstance().getPauseStatus());
        }

        // Counts go into the snapshot only while status is 1; for other statuses
        // `handleOnlineChanged` sends them as type 601.
        if (status == 1) {
            synPlayerBean.setTotalNum(totalNum);
            synPlayerBean.setOnlineNum(onlineNum);
        }

        socketMessage.setDataBean(synPlayerBean);
        socketMessage.setMessageType(600);
        socketMessage.setMessageCreateByWwz();
        return socketMessage;
    }

    private void startSynLeavingMsg() {
        LeavingMsgManager.getInstance().startSynLeavingMsg();
    }

    private void initProgressMax(int duration, String gapTime) {
        mISynTeaPlayView.initProgressMax(duration, gapTime);
    }

    private void updateProgress(int currentProgress, String gapTime) {
        mISynTeaPlayView.updateProgress(currentProgress, gapTime);
    }

    private void updateOnlineNum() {
        mISynTeaPlayView.updateOnlineNum(onlineNum, totalNum);
    }

    /**
     * The pattern is chosen on the first call only: a first value of 3,600,000 or more gives
     * HH:mm:ss, otherwise mm:ss. For example, 754,000 ms under mm:ss prints 12:34.
     */
    private String getGapTime(int duration) {
        if (simpleDateFormat == null) {
            if (duration >= 3600 * 1000) {
                simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            } else {
                simpleDateFormat = new SimpleDateFormat("mm:ss");
            }
            // 毫秒时长按 UTC 格式化，避免时区偏移计入小时和分钟
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        // `DateFormat.format(Object)` accepts a Number and reads it as epoch milliseconds, so the
        // int is formatted as an elapsed time.
        return simpleDateFormat.format(duration);
    }

    /**
     * 处理在线人数的变化
     */
    private void handleOnlineChanged(CopyOnWriteArrayList<Integer> onlineIds, ArrayList<ClassRoomStuListBean> stuListBeans) {
        //总人数
        totalNum = stuListBeans.size();
        //在线人数
        onlineNum = onlineIds.size();
        //出现意外情况
        if (onlineNum > totalNum) {
            // Caps the online count at the roster size, e.g. 31 online against 30 students reports
            // 30.
            onlineNum = totalNum;
        }
        updateOnlineNum();
        // Status 1 sends the full snapshot, which already carries the counts; any other status
        // sends only status and counts as type 601.
        if (status == 1) {
            sendExplainState();
        } else {
            sendOnlinePerson();
        }
    }

    /**
     * Passes the flag straight to the view; the message listener uses true to show the pop-up
     * layout and false to hide it.
     */
    private void setPopLeavingMsgLayoutStatus(boolean b) {
        mISynTeaPlayView.setPopLeavingMsgLayoutStatus(b);
    }

    /**
     * Sends only status and the two counts, leaving the playback and feature flags out.
     */
    private void sendOnlinePerson() {
        SocketMessage socketMessage = new SocketMessage();
        SynPlayerBean synPlayerBean = new SynPlayerBean(status, totalNum, onlineNum);
        socketMessage.setDataBean(synPlayerBean);
        socketMessage.setMessageType(601);
        socketMessage.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * Built through `SocketMessage.getInstance()` instead of a new instance, and carries only the
     * task id under type 106.
     */
    private void sendStopSyn() {
        SocketMessage socketMessage = SocketMessage.getInstance().setDataBean(mTaskId)
                .setMessageType(106).setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 607 for open and 608 for close, carrying the task id and the quick write id from the status
     * bean.
     */
    private void sendQuickWriteOpenOrClose(QuickWriteStatusBean quickWriteStatusBean, boolean isOpen) {
        final QuickWriteBean quickWriteBean = new QuickWriteBean();
        quickWriteBean.setTaskId(mTaskId);
        quickWriteBean.setId(quickWriteStatusBean.getQuickWriteId());
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(quickWriteBean);
        socketMessage.setMessageType(isOpen ? 607 : 608);
        socketMessage.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }
}
