/*
 * Drives the PPT display screen for both teacher and student clients. On the teacher side it turns
 * web-view page, media, handwriting, draft and fullscreen events into socket messages for the
 * class; on the student side it replays received messages into the X5 web view through JavaScript
 * calls and into two handwriting layers, the page layer and the draft (writing-paper) layer. Sync
 * state lives in the sync button's view tag, which isSyncing reads, and that check gates every
 * teacher broadcast. One PptSyncBean is reused for all outgoing messages: its command is
 * overwritten before each send, and snapshot fields are cleared afterwards. Page changes hand the
 * previous page's notes to background services, and progress is saved per task so it can be
 * restored when the page loads.
 */
package com.xh.ppt.presenter.impl;

import android.text.TextUtils;
import android.view.View;

import com.xh.business_module.R;
import com.xh.business_module.bean.ClassRoomTaskSyncRecovery;
import com.xh.business_module.cache.DiskLruCacheHelper;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.desktophelper.PptBtnHelper;
import com.xh.business_module.helper.DataCollectionHelper;
import com.xh.business_module.helper.SynStateHelper;
import com.xh.business_module.helper.TaskOperHelper;
import com.xh.business_module.livechat.manager.LiveManager;
import com.xh.business_module.log.CustomLogHelper;
import com.xh.business_module.log.ZhLog;
import com.xh.business_module.notemanager.NoteFileManager;
import com.xh.business_module.notemanager.bean.RecoverNoteCache;
import com.xh.business_module.sockethelper.TeacherWebSocketHelper;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.RecoveryVoiceAnswerBean;
import com.xh.business_module.synchronous.bean.SocketSendStrokeBean;
import com.xh.business_module.synchronous.bean.VoiceItemBean;
import com.xh.business_module.yinda.YinDaManager;
import com.xh.comm.bean.channel.Ma;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.commbean.PptPageChangeBean;
import com.xh.commbean.PptRestoreBean;
import com.xh.commbean.PptSyncBean;
import com.xh.commbean.PptVideoOrAudioBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.manager.CommonTaskCreateManager;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.communits.DrawableIconToos;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.communits.RoleJudgmentHelper;
import com.xh.cropscreen.ui.impl.CropScreenActivity;
import com.xh.ppt.model.IPptDisplayModel;
import com.xh.ppt.model.impl.PptDisplayModel;
import com.xh.ppt.presenter.IPptDisplayPresenter;
import com.xh.ppt.ui.IPptDisplayView;
import com.xh.stu.observer.IScreenshotAndParseWebpResultObserver;
import com.xh.tea.manager.RestoreStrokesManager;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHScreenUtil;

import java.util.List;
import java.util.Vector;

/**
 * Implements IPptDisplayPresenter on top of XhBasePresenter. Most methods first call mViewIsNull,
 * which tests the base class's mView, but the actual work goes through the pptDisplayView field
 * captured in the constructor.
 */
public class PptDisplayPresenter extends XhBasePresenter<IPptDisplayView> implements IPptDisplayPresenter {

    /**
     * Tag values stored on the sync button. isSyncing compares the tag with SYNCING, so setting
     * SYNC_DEFAULT, or any other tag, stops every broadcast that is gated by isSyncing.
     */
    public static final String SYNC_DEFAULT = "default";// 当前无同步
    public static final String SYNCING = "syncing";// 当前正在同步中

    private IPptDisplayView pptDisplayView;
    private IPptDisplayModel pptDisplayModel;


    /**
     * Dirty flags passed to the note-saving services along with the strokes. onSaveGeometry and
     * onLocalDataChanged raise one of them, chosen by the draft flag on pptSyncBean. They are
     * cleared after a save request or a page switch.
     */
    private boolean noteHasChange;//当前笔记是否有笔迹变化
    private boolean draftNoteHasChange;//当前笔记的草稿是否有笔迹变化

    /**
     * Last position reported by the web view. savePptProgress persists it and studentEnter
     * attaches it to snapshots. It stays null until sendCurrentTimeLine has run once.
     */
    private PptPageChangeBean pageChangeBean;
    private PptVideoOrAudioBean pptVideoOrAudioBean;
    /**
     * Shared outgoing message body. Every teacher broadcast sets its command and sends this same
     * instance, so fields that are not reset ride along on later messages. These include desktop
     * and task ids, the draft flag, recovery mode and the room id.
     */
    private PptSyncBean pptSyncBean = new PptSyncBean();

    public boolean isDraftNoteHasChange() {
        return draftNoteHasChange;
    }

    public void setDraftNoteHasChange(boolean draftNoteHasChange) {
        this.draftNoteHasChange = draftNoteHasChange;
    }

    public boolean isNoteHasChange() {
        return noteHasChange;
    }

    public void setNoteHasChange(boolean noteHasChange) {
        this.noteHasChange = noteHasChange;
    }

    /**
     * syncOperStr holds the operation list from baseSendSynchronous and is replayed to joining
     * students. createTaskPosition remembers the task type picked in screenShotCreateTask until
     * callBackCreateImageTask reads it.
     */
    private String syncOperStr = "";
    private int createTaskPosition = 0;
    /**
     * Task id from setIntentData, used as the note-cache key and the DiskLruCache key. When it is
     * empty, savePptProgress and updateNewPageHandWriting return without doing anything.
     */
    private String pptTaskId = "";
    /**
     * Page index whose strokes are currently shown. It decides which page the note services save,
     * and which recovered caches updateNewPageHandWriting and recoverNoteCache accept.
     */
    private int currentPage = 0;

    /**
     * The model receives this presenter, so it can call back into it.
     */
    public PptDisplayPresenter(IPptDisplayView view) {
        this.pptDisplayView = view;
        pptDisplayModel = new PptDisplayModel(this);
    }

    /**
     * Captures the given view to an image and opens the crop screen with the image path. The
     * chosen task type is kept in createTaskPosition for callBackCreateImageTask. The progress
     * dialog is closed on both success and failure, and a failure shows its message as a toast.
     */
    @Override
    public void screenShotCreateTask(final View view, int position) {
        if (mViewIsNull())
            return;
        CommonDialogHelper.getInstance().showProgress(false);
        // Geometry editing on the handwriting view is cancelled before the capture starts.
        pptDisplayView.getHandWritingView().cancelGeometryView();
        createTaskPosition = position;
        ScreenshotViewUtil.getInstance().saveViewBitmap(100, view, new IScreenshotAndParseWebpResultObserver() {
            @Override
            public void onSuccessResult(String imgPath) {
                CommonDialogHelper.getInstance().hideProgress();
                CropScreenActivity.launcherCropScreenActivity(imgPath, 8);
            }

            @Override
            public void onFailedResult(String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Opens the creation dialog that matches createTaskPosition for the new task's id, recording a
     * data-collection point first. A position other than 0 to 3 falls through every branch and
     * nothing happens.
     */
    @Override
    public void callBackCreateImageTask(TaskDetail taskDetail) {
        if (mViewIsNull())
            return;
        if (createTaskPosition == 0) {//选择题
            DataCollectionHelper.setBury(5, false);
            CommonTaskCreateManager.getInstance().showCreateChoiceDialog(taskDetail.getTaskId(), false);


        } else if (createTaskPosition == 1) {//完成题
            DataCollectionHelper.setBury(6, false);
            CommonTaskCreateManager.getInstance().showCreateCompletionDialog(taskDetail.getTaskId(), false);

        } else if (createTaskPosition == 2) {//抢答题
            DataCollectionHelper.setBury(7, false);
            CommonTaskCreateManager.getInstance().showCreateSimpleTopicDialog(taskDetail.getTaskId(), false);

        } else if (createTaskPosition == 3) {//涂鸦题
            DataCollectionHelper.setBury(12, false);
            CommonTaskCreateManager.getInstance().createScrawlTask(taskDetail.getTaskId(), false);
        }
    }

    /**
     * Hides the view's progress and passes the status and message to the shared HTTP error-toast
     * helper.
     */
    @Override
    public void callBackHasError(int status, String message) {
        if (mViewIsNull())
            return;
        pptDisplayView.hideProgress();
        HttpCallBackHandleHelper.getInstance().showErrorToast(status, message);
    }

    /**
     * Publishes a newly created task to the class and returns to the desktop. When the screen came
     * from the preparation desktop, or sync is off, the task message goes out at once. Otherwise
     * sync is stopped on the server first, a close command is broadcast, and the task message is
     * sent only after a two-second background wait, so the close command is sent well before the
     * task.
     */
    @Override
    public void createTaskSuccess(final TaskDetail taskDetail) {
        if (mViewIsNull())
            return;
        // Passing true can only turn the suspension button on: if it is already selected,
        // teaMakeSuspension returns at once.
        teaMakeSuspension(true);
        if (pptDisplayView.getIsFromPrepareDeskTop() || !isSyncing()) {
            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setDataBean(taskDetail);
            socketMessage.setMessageType(0);
            socketMessage.setMessageCreateByCanvas();
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
            CommonDialogHelper.getInstance().hideProgress();
            ContextMessage.goBackToDeskTop();
            ContextMessage.sendMsg("task_auto_show_detail", taskDetail);
        } else {
            CommonDialogHelper.getInstance().showProgress(false);
            // In this listener setSynStateSuccess only closes the progress dialog; the stop work
            // happens in setStopSynStateSuccess.
            SynStateHelper.getInstance().setStopSynState(pptDisplayView.getTaskDetailId(), new SynStateHelper.SynStateListener() {
                @Override
                public void setSynStateSuccess(int status) {
                    CommonDialogHelper.getInstance().hideProgress();
                }

                @Override
                public void setStopSynStateSuccess(int status) {
                    // Clears the config and status flags as stopSync does, but only resets the
                    // button tag, not the toolbar views that stopSyncSuccess changes. Notes are
                    // then saved with the sync flag set, before the close command is broadcast.
                    OnSyncStatusHelper.getInstance().doSyncStatus(false);
                    ClassRoomConfig.getInstance().setPptSyncStatus(false);
                    if (!mViewIsNull())
                        pptDisplayView.getTvSyncView().setTag(SYNC_DEFAULT);
                    syncNoteCache();
                    pptSyncBean.setCommand(1);
                    SocketMessage socketMessage = new SocketMessage();
                    socketMessage.setMessageCreateByCanvas();
                    socketMessage.setDataBean(pptSyncBean);
                    socketMessage.setMessageType(4);
                    StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);

                    // Sleeps two seconds on a background task, then sends the task. The send
                    // happens even if the view is gone; the dialog, the detail message and the
                    // desktop switch run only while the view exists.
                    new AbstractRxAsyncTask<String>() {
                        @Override
                        protected String call() {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            return "";
                        }

                        @Override
                        protected void onResult(String s) {
                            SocketMessage socketMessage = new SocketMessage();
                            socketMessage.setDataBean(taskDetail);
                            socketMessage.setMessageCreateByCanvas();
                            socketMessage.setMessageType(0);
                            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
                            if (mViewIsNull())
                                return;
                            CommonDialogHelper.getInstance().hideProgress();
                            ContextMessage.sendMsg("task_auto_show_detail", taskDetail);
                            ContextMessage.goBackToDeskTop();
                        }
                    }.execute();

                }

                @Override
                public void setSynStateFailed(int status, String message, int reason, String reasonMessage, String requestUrl) {
                    // On failure sync keeps running and the task is not sent; only a toast with
                    // the reason code and message is shown.
                    ToastUtils.showShort(reason + reasonMessage);
                    CommonDialogHelper.getInstance().hideProgress();
                }
            });
        }
    }

    /**
     * Toggles sync from the sync button, and does nothing when there is no network. When sync is
     * off, the background box socket must be connected; the page script is told to start through
     * javascript:synchronous(), then the server is asked to start. Only on server success does the
     * UI switch to sync mode. When sync is already on, a confirmation dialog appears and its
     * second button calls stopSync.
     */
    @Override
    public void startSync() {
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck())
            return;
        if (mViewIsNull())
            return;
        if (!isSyncing()) {//开启同步 先看后台的socket长连接的状态 如果连着 就开启
            boolean boxConnectStatus = TeacherWebSocketHelper.getInstance().getBoxConnectStatus();
            if (!boxConnectStatus) {
                ZhLog.log("盒子还没有连接上");
                return;
            }
            //开启ppt同步
            ZhLog.log("老师开启ppt同步:javascript:synchronous(）");
            // The script call is made before the server confirms, so if the server request fails,
            // the page has already run synchronous().
            pptDisplayView.getX5WebView().loadUrl("javascript:synchronous()");
            CommonDialogHelper.getInstance().showProgress(false);
            ZhLog.log("老师开启ppt同步");
            SynStateHelper.getInstance().setStartSynState(pptDisplayView.getTaskDetailId(), new SynStateHelper.SynStateListener() {
                @Override
                public void setSynStateSuccess(int status) {
                    ZhLog.log("老师开启ppt同步成功");
                    ClassRoomConfig.getInstance().setPptSyncStatus(true);
                    CommonDialogHelper.getInstance().hideProgress();
                    DataCollectionHelper.setBury("开启ppt同屏成功");
                    // syncSuccess sets the SYNCING tag that isSyncing reads. The cache save that
                    // follows passes isSync false.
                    syncSuccess();
                    saveCurrentPageNoteCache(false);//同步成功后在 老师未在ppt模块内部产生笔迹本地缓存前， 新进入的学生是不需要恢复数据的 所以这里需要保存一次缓存
                }

                @Override
                public void setStopSynStateSuccess(int status) {
                    CommonDialogHelper.getInstance().hideProgress();
                }

                @Override
                public void setSynStateFailed(int status, String message, int reason, String reasonMessage, String requestUrl) {
                    CommonDialogHelper.getInstance().hideProgress();
                    ToastUtils.showShort(reason + reasonMessage);
                    ZhLog.log("老师开启ppt同步失败:" + reason + reasonMessage + requestUrl);
                    // Reset so ClassRoomConfig does not report a sync that never started.
                    ClassRoomConfig.getInstance().setPptSyncStatus(false);
                    // 同步没开成，离开为它加入的语音频道
                    LiveManager.getInstance().clear();
                }
            });
        } else {//关闭同步
            CommonNewInstanceDialogHelper.getInstance()
                    .setTitle("关闭同步")
                    .setMsgContent( Utils.getContext().getResources().getString(R.string.close_sync_dialog))
                    .setSecButtonText( Utils.getContext().getResources().getString(R.string.sure_value))
                    .
                            setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                                @Override
                                public void secButtonClick() {
                                    stopSync();
                                }

                                @Override
                                public void firstButtonClick() {

                                }
                            }).show();

        }

    }

    /**
     * Asks the server to stop sync for the current task detail. On success it resets
     * ClassRoomConfig and the sync status helper, restores the teacher toolbar, broadcasts the
     * close command through stopSyncSuccess, and then saves the current page's notes with the sync
     * flag set. On failure it only toasts and logs, leaving the tag at SYNCING.
     */
    public void stopSync() {
        if (mViewIsNull())
            return;
        CommonDialogHelper.getInstance().showProgress(false);
        ZhLog.log("老师关闭ppt同步");
        SynStateHelper.getInstance().setStopSynState(pptDisplayView.getTaskDetailId(), new SynStateHelper.SynStateListener() {
            @Override
            public void setSynStateSuccess(int status) {
                CommonDialogHelper.getInstance().hideProgress();
            }

            @Override
            public void setStopSynStateSuccess(int status) {
                ZhLog.log("老师关闭ppt同步成功");
                ClassRoomConfig.getInstance().setPptSyncStatus(false);
                OnSyncStatusHelper.getInstance().doSyncStatus(false);
                CommonDialogHelper.getInstance().hideProgress();
                stopSyncSuccess();
                syncNoteCache();
            }

            @Override
            public void setSynStateFailed(int status, String message, int reason, String reasonMessage, String requestUrl) {
                CommonDialogHelper.getInstance().hideProgress();
                ToastUtils.showShort(reason + reasonMessage);
                ZhLog.log("老师关闭ppt同步失败:" + reason + reasonMessage + requestUrl);

            }
        });
    }

    /**
     * Saves the current page's notes and draft with the sync flag set; it is called on the paths
     * that end sync.
     */
    public void syncNoteCache() {
        saveCurrentPageNoteCache(true);
    }

    /**
     * Starts the background service that uploads cached sync data for pptTaskId. It passes the
     * classroom name and the teacher area size that setTeaAreaHeightAndWidth stored on
     * pptSyncBean.
     */
    public void stopSyncUploadAndReport() {
        if (mViewIsNull())
            return;
        StartServiceHelper.getInstance().startStopSyncUploadCacheService(pptTaskId, ClassRoomConfig.getInstance().getClassroomName(), pptSyncBean.getTeaAreaHeight(), pptSyncBean.getTeaAreaWidth());
    }

    /**
     * Resets the teacher screen to the non-sync layout and broadcasts the close command. Lock,
     * suspension, sync and back buttons are shown again only when the tool-toggle button is not
     * selected. The online-count panel and the syncing label are always hidden.
     */
    public void stopSyncSuccess() {
        if (mViewIsNull())
            return;
        pptDisplayView.getSynchronousSectorView().resetView();
        if (!pptDisplayView.getIvShowOrHideTools().isSelected()) {
            pptDisplayView.getTvLock().setVisibility(View.VISIBLE);//显示锁定
            pptDisplayView.getTvSuspension().setVisibility(View.VISIBLE);
            pptDisplayView.getTvSyncView().setVisibility(View.VISIBLE);//显示开启同步
            pptDisplayView.getIvBack().setVisibility(View.VISIBLE);
        }
        // Recovery mode is switched on by studentGetSyncData; clearing it here means the close
        // command and all later messages go out without it.
        pptSyncBean.setRecoveryMode(false); //主动关闭同步时 本次连接都需要清除恢复
        pptDisplayView.getRlOnlinePersons().setVisibility(View.GONE);//隐藏在线人数
        // The tag is reset before the send, so isSyncing already returns false for any broadcast
        // after this point.
        pptDisplayView.getTvSyncView().setTag(SYNC_DEFAULT);
        pptDisplayView.getTvSyncing().setVisibility(View.GONE);
        pptSyncBean.setCommand(1);//发送关闭同屏命令
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setMessageCreateByCanvas();
        socketMessage.setDataBean(pptSyncBean);
        socketMessage.setMessageType(4);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * Stores the teacher drawing-area size on pptSyncBean. Only when both sizes are zero does it
     * fall back to the real screen height and the screen width. For example, (0, 800) is stored as
     * height 0 and width 800, not replaced.
     */
    public void setTeaAreaHeightAndWidth(int teaAreaHeight, int teaAreaWidth) {
        //获取老师笔迹区面积
        if (teaAreaHeight == 0 && teaAreaWidth == 0) {
            pptSyncBean.setTeaAreaHeight(com.xh.comm.utils.Utils.getRealHeight());
            pptSyncBean.setTeaAreaWidth(XHScreenUtil.getScreenWidth());
        } else {
            pptSyncBean.setTeaAreaHeight(teaAreaHeight);
            pptSyncBean.setTeaAreaWidth(teaAreaWidth);
        }
    }

    /**
     * Switches the teacher screen to sync mode and broadcasts the open command. The SYNCING tag is
     * set here, so later isSyncing checks pass until a stop path resets the tag.
     */
    public void syncSuccess() {
        if (mViewIsNull())
            return;
        //老师界面上的同步成功的操作
        pptDisplayView.getSynchronousSectorView().resetView();
        pptDisplayView.getTvLock().setVisibility(View.GONE);//执行同步时隐藏锁定
        pptDisplayView.getTvSuspension().setVisibility(View.GONE);//执行同步时隐藏悬浮球
        pptDisplayView.getRlOnlinePersons().setVisibility(View.VISIBLE);//显示在线人数
        pptDisplayView.getTvSyncView().setTag(SYNCING);
        pptDisplayView.getTvSyncView().setVisibility(View.GONE);
        pptDisplayView.getTvSyncing().setVisibility(View.VISIBLE);
        pptDisplayView.getIvBack().setVisibility(View.GONE);
        //发送开启同屏命令
        pptSyncBean.setCommand(0);

        // The room id is set only while classroom broadcasting is on; otherwise the bean keeps
        // whatever room id it held before.
        if (ClassRoomConfig.getInstance().getClassRoomBroadCastStatus()) {
            // 设置直播房间号
            pptSyncBean.setRoomId(LiveManager.getInstance().getRoomId());
        }
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setMessageCreateByCanvas();
        socketMessage.setDataBean(pptSyncBean);
        socketMessage.setMessageType(4);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 草稿的保存和恢复
     *
     * @param isSave
     */
    public void draftSaveOrRecover(boolean isSave) {
        // Hands the draft layer's strokes for currentPage to the handwrite service, with the same
        // page as source and target and the draft flag true; isSave chooses between saving and
        // recovering. The draft view is then cleared locally and its dirty flag reset, so it shows
        // no draft strokes until something restores them.
        if (mViewIsNull())
            return;
        //老师进入ppt模块内，保存笔记到缓存
        StartServiceHelper.getInstance().startHandleWriteService(currentPage,
                currentPage,
                pptDisplayView.getHandWritingWritingPaperView().getStrokes(),
                pptTaskId,
                isDraftNoteHasChange(),
                true, isSave);
        RestoreStrokesManager.getInstance().teaRestoreTotalStrokes(pptDisplayView.getHandWritingWritingPaperView()
                , "");
        setDraftNoteHasChange(false);

    }

    /**
     * 是否需要发送状态 给学生
     *
     * @param index
     * @param step
     * @param trigger
     * @param isBack
     * @param tm
     * @param isSend
     */
    @Override
    public void sendCurrentTimeLine(int index, int step, int trigger, boolean isBack, long tm, boolean isSend) {
        // Handles every position change reported by the web view. The position is kept in
        // pageChangeBean and persisted. With isSend true and a new index, the old page's strokes
        // go to the handwrite service before currentPage moves. For example, currentPage 2 and
        // index 3 saves page 2 with target 3, sets currentPage to 3 and clears noteHasChange. The
        // position is broadcast only while syncing. With isSend false, currentPage simply follows
        // index and no notes are saved.
        ZhLog.logNoToSave("PPT翻页相关操作: index:" + index + " step：" + step + " trigger：" + trigger + " isBack：" + isBack + " tm：" + tm);
        if (mViewIsNull())
            return;
        pageChangeBean = new PptPageChangeBean();
        pageChangeBean.setIndex(index);
        pageChangeBean.setStep(step);
        pageChangeBean.setTrigger(trigger);
        pageChangeBean.setBack(isBack);
        pageChangeBean.setTm(tm);

        //保存ppt的进度信息
        savePptProgress();

        if (isSend) {
            if (currentPage != index) {
                //老师端发送ppt同显消息给学生
                //老师进入ppt模块内，保存笔记到缓存
                StartServiceHelper.getInstance().startHandleWriteService(currentPage,
                        index,
                        pptDisplayView.getHandWritingView().getStrokes(),
                        pptTaskId,
                        isNoteHasChange(),
                        false, false);
                // Updated only after the service call, because that call must receive the old page
                // number as its source page.
                currentPage = index;
                setNoteHasChange(false);//重置当前页面笔迹的修改状态
            }
            // Written to the shared bean even when not syncing; the bean keeps the command and
            // position until the next send changes them.
            pptSyncBean.setCommand(4);
            pptSyncBean.setPptOper(pageChangeBean);

            if (isSyncing()) {
                SocketMessage socketMessage = new SocketMessage();
                socketMessage.setMessageCreateByCanvas();
                socketMessage.setDataBean(pptSyncBean);
                socketMessage.setMessageType(4);
                StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
            }

        } else {
            if (currentPage != index) {
                currentPage = index;
            }

        }
    }

    /**
     * 这个方法是发送音频视频的同步
     *
     * @param mediaType
     * @param type
     * @param currentTime
     * @param index
     * @param timeStamp
     * @param isSend
     */
    @Override
    public void baseSendMediaTimeLine(int mediaType, int type, int currentTime, int index, long timeStamp, boolean isSend) {
        // Packs mediaType, type, currentTime, index and timeStamp into a new PptVideoOrAudioBean
        // on the shared bean, and broadcasts it while syncing. pageVideoAudioChange reads these
        // same five fields back in this order for goVideo.
        if (mViewIsNull())
            return;
        //老师向学生发送音频、视频的同显信息
        pptVideoOrAudioBean = new PptVideoOrAudioBean();
        pptVideoOrAudioBean.setMediaType(mediaType);
        pptVideoOrAudioBean.setType(type);
        pptVideoOrAudioBean.setCurrentTime(currentTime);
        pptVideoOrAudioBean.setIndex(index);
        pptVideoOrAudioBean.setTimeStamp(timeStamp);
        pptSyncBean.setCommand(9);
        pptSyncBean.setPptVaOper(pptVideoOrAudioBean);
        if (isSyncing()) {
            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setMessageCreateByCanvas();
            socketMessage.setDataBean(pptSyncBean);
            socketMessage.setMessageType(4);
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        }

    }


    /**
     * The list is only stored here. studentEnter sends it as syncStr, and handWritingAll replays
     * it on the student side with goSynchronous.
     */
    @Override
    public void baseSendSynchronous(String syncOperListStr) {
        if (mViewIsNull())
            return;
        this.syncOperStr = syncOperListStr;
        ZhLog.log("老师开启ppt同步:syncOperList:" + syncOperStr);

    }

    /**
     * @param isSync 是否需要同步
     */
    public void saveCurrentPageNoteCache(boolean isSync) {
        // Sends both layers of the current page, with their dirty flags and isSync, to the save
        // service, then clears both flags. If starting the service throws, the exception is
        // printed and the flags stay set, so the next save still reports the change.
        if (mViewIsNull())
            return;
        try {
            StartServiceHelper.getInstance().
                    startSaveCurrentPageHandWriteService(
                            currentPage,
                            pptDisplayView.getHandWritingView().getStrokes(),
                            pptTaskId,
                            isNoteHasChange(),
                            isSync,
                            pptDisplayView.getHandWritingWritingPaperView().getStrokes(),
                            isDraftNoteHasChange()
                    );

            setNoteHasChange(false);
            setDraftNoteHasChange(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 物理按键返回,同步中时不处理
     */
    @Override
    public void onHandPressBack() {
        // The view check comes first, so a press after the view is gone also does nothing.
        if (mViewIsNull())
            return;
        if (isSyncing())
            return;
        pptDisplayView.finshActivity();
    }

    /**
     * 手写回调
     *
     * @param strokesStr 笔迹
     */
    @Override
    public void onSaveGeometry(String strokesStr) {
        // Geometry strokes arrive as a serialized string. The draft flag on pptSyncBean, set by
        // draftOper(boolean), decides which dirty flag is raised. While syncing, the string goes
        // out in its own SocketSendStrokeBean with the task detail id and the draft flag, not
        // inside pptSyncBean; handWritingGraphic reads these fields on the receiving side.
        if (mViewIsNull())
            return;
        if (pptSyncBean.isDraftS()) {
            setDraftNoteHasChange(true);

        } else {
            setNoteHasChange(true);//藤蔓图笔迹发生变化
        }
        if (isSyncing()) {
            //把笔迹信息发送到学生端显示
            SocketMessage socketMessage = new SocketMessage();
            SocketSendStrokeBean strokeBean = new SocketSendStrokeBean();
            strokeBean.setStrokes(strokesStr);
            strokeBean.setTaskId(pptDisplayView.getTaskDetailId());
            strokeBean.setDraftS(pptSyncBean.isDraftS());
            socketMessage.setDataBean(strokeBean);
            socketMessage.setMessageType(281);
            // This message uses a different creator marker from the canvas-created messages built
            // elsewhere in this class.
            socketMessage.setMessageCreateBYjj();
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        }
    }

    /**
     * 手写回调
     *
     * @param maList 笔迹
     */
    @Override
    public void onLocalDataChanged(Vector<Ma> maList) {
        // Incremental stroke updates. The method marks the active layer dirty and, while syncing,
        // puts the list on the shared bean and broadcasts it. handWritingIncrement passes that
        // list and the draft flag to RestoreStrokesManager on the student side.
        if (mViewIsNull())
            return;
        if (pptSyncBean.isDraftS()) {
            setDraftNoteHasChange(true);

        } else {
            setNoteHasChange(true);//普通笔记笔迹发生变化
        }
        if (isSyncing()) {
            //把笔迹信息发送到学生端显示
            pptSyncBean.setHandwritingList(maList);
            pptSyncBean.setCommand(5);
            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setMessageCreateByCanvas();
            socketMessage.setDataBean(pptSyncBean);
            socketMessage.setMessageType(4);
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        }
    }

    /**
     * 清除笔迹
     */
    @Override
    public void clearAllNote() {
        // Clears by reusing the incremental path. A one-item list holding the sentinel Ma goes
        // through onLocalDataChanged, so it also marks the active layer dirty and is broadcast
        // only while syncing.
        Vector<Ma> maList = new Vector<>();//这里需要给个空白 手写回调那里添加全部是清除所有笔迹
        maList.add(new Ma(-100));
        onLocalDataChanged(maList);
    }


    /**
     * 学生进入
     * 意思是 这个里面强制同步 也有可能是老师获取学生列表的  但是操作里面有加条件的
     */
    @Override
    public void studentEnter(final Object data) {
        // While syncing, sends a catch-up snapshot to one joining student: the recorded operation
        // list, both layers' full strokes and the last position. The student is addressed by the
        // id carried in data as a string, and a non-numeric id throws inside the try and is only
        // printed. After the send, the stroke and operation fields are emptied so later broadcasts
        // of the shared bean do not repeat them. Voice-answer state follows 200 ms later on the
        // main handler.
        if (data == null) {
            return;
        }
        try {
            //获取到排队的学生信息和各个信息，同步给这些个学生
            //这里的前提是 必须是同屏的
            if (mViewIsNull())
                return;

            //要判断当前是否是同屏的
            if (isSyncing()) {
                final String userId = (String) data;

                pptSyncBean.setCommand(6);
                pptSyncBean.setSyncStr(syncOperStr);
                pptSyncBean.setHandwriting(pptDisplayView.getHandWritingView().getStrokes());//仅仅是把学生所在的页面涂鸦信息进行同步数据
                pptSyncBean.setDraftHw(pptDisplayView.getHandWritingWritingPaperView().getStrokes());
                //要把学生那个页面的笔迹 变成 当前正在编辑的页面   根据页数来
                pptSyncBean.setPptOper(pageChangeBean);

                SocketMessage socketMessage = new SocketMessage();
                socketMessage.setMessageCreateByCanvas();
                socketMessage.setDataBean(pptSyncBean);
                socketMessage.setMessageType(4);

                // Sent to that student only, not to the whole class.
                StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(socketMessage, Integer.valueOf(userId));
                //这里除了发送同屏的命令和笔迹  还需要把当前ppt在哪一步告诉他
                //学生进入以后  把以前的操作都清除了
                pptSyncBean.setHandwriting("");
                pptSyncBean.setDraftHw("");
                pptSyncBean.setSyncStr("");
                ZhLog.logppt("学生:" + userId + "进入!");
                XhBaseApplication.mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The id is parsed again inside the Runnable; the same parse already
                        // succeeded above, so it gives the same number.
                        sendVoiceAnswerInfo(Integer.valueOf(userId));
                    }
                }, 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*同步音答信息*/
    private void sendVoiceAnswerInfo(int stuId) {
        // Rebuilds voice-answer state for one student from YinDaManager and sends it to that
        // student. Nothing is sent unless the voice-answer view is initialised, a recovery bean
        // exists and its item list is non-empty. The outgoing bean is new and carries only status,
        // student id and the list. Any exception is printed and dropped.
        try {
            RecoveryVoiceAnswerBean recoveryBean = YinDaManager.getInstance().recovery(stuId);
            if (YinDaManager.getInstance().isYinDaViewInited() && recoveryBean != null) {
                List<VoiceItemBean> voiceItemBeanList = recoveryBean.getVoiceInfoList();
                if (Utils.isListEmpty(voiceItemBeanList)) {
                    return;
                }
                RecoveryVoiceAnswerBean sendBean = new RecoveryVoiceAnswerBean();
                sendBean.setStatus(YinDaManager.getInstance().getStuStatus(stuId));
                sendBean.setStuId(stuId);
                sendBean.setVoiceInfoList(voiceItemBeanList);
                SocketMessage socketMessage = new SocketMessage();
                socketMessage.setDataBean(sendBean);
                socketMessage.setMessageType(500);
                socketMessage.setMessageCreateZtag();
                CustomLogHelper.logWithSave2Local("PptDisplayPresenter", "音答发送给学生: " + socketMessage);
                StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(socketMessage, stuId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 学生获取最新的同步状态 和 同步数据
     *
     * @param data
     */
    @Override
    public void studentGetSyncData(Object data) {
        // Answers a student's request for current state. It acts only while syncing, and only when
        // the request's classroom id equals this classroom's id. The reply reuses the open command
        // with recovery mode on and goes to that student alone. Recovery mode then stays set on
        // the shared bean until stopSyncSuccess clears it.
        if (data == null) {
            return;
        }
        if (mViewIsNull())
            return;
        //获取学生的连接状态
        ZhLog.logppt("学生连接成功后获取老师最新状态:" + isSyncing());
        if (isSyncing()) {//仅仅是同屏中的 才需要我发送同步状态
            //向学生发送当前的同屏信息
            ClassRoomTaskSyncRecovery classRoomTaskSyncRecovery = (ClassRoomTaskSyncRecovery) data;
            String taskClassRoomId = classRoomTaskSyncRecovery.getClassRoomId();
            if (taskClassRoomId.equals(ClassRoomConfig.getInstance().getClassRoomId())) {
                int studentId = classRoomTaskSyncRecovery.getStudentId();
                pptSyncBean.setCommand(0);
                pptSyncBean.setRecoveryMode(true); //开启恢复模式，其他状态都在学生接受到进入房间socket消息后恢复
                SocketMessage socketMessage = new SocketMessage();
                socketMessage.setMessageCreateByCanvas();
                socketMessage.setDataBean(pptSyncBean);
                socketMessage.setMessageType(4);
                StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(socketMessage, studentId);
                ZhLog.logppt("发送给学生:" + studentId);
            }
        }
    }

    /**
     * 老师 学生 不在同一页面时的处理
     */
    @Override
    public void exitPptConnFaild(boolean manualFinsh) {
        // Handles a lost connection while on the PPT screen. The sync status helper is told only
        // if sync was on. For a non-manual exit while syncing, the screen closes only when there
        // is no network: the tag is reset, a close command is broadcast and the activity finishes.
        // With network available, sync is left as it was.
        if (mViewIsNull())
            return;


        //直接进行同步状态清除 并且判断退出 或 者 是 吩咐后台缓存第二轮最后的同步状态
        boolean syncing = isSyncing();
        if (syncing) {
            OnSyncStatusHelper.getInstance().doSyncStatus(manualFinsh);
        }
        if (!manualFinsh && syncing) {
            //判断是否有网络  如果没网就停止, 有网络不停止
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                pptDisplayView.getTvSyncView().setTag(PptDisplayPresenter.SYNC_DEFAULT);
                pptSyncBean.setCommand(1);//发送关闭同屏命令
                SocketMessage socketMessage = new SocketMessage();

                socketMessage.setDataBean(pptSyncBean);
                socketMessage.setMessageCreateByCanvas();
                socketMessage.setMessageType(4);
                StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);//发送关闭同屏
                pptDisplayView.finshActivity();
            }
        }
    }

    /**
     * Applies a recovered note cache to the page being shown. Preview (empty task id) and caches
     * for another task or page are ignored, so a recovery that finishes after the user moved on
     * cannot overwrite the current page. The cache's draft flag picks the layer, and that layer's
     * strokes are fully replaced.
     */
    @Override
    public void updateNewPageHandWriting(Object data) {
        if (mViewIsNull())
            return;
        if (data == null)
            return;
        RecoverNoteCache cache = (RecoverNoteCache) data;
        String handWrite = cache.getHandWrite();
        if (TextUtils.isEmpty(this.pptTaskId) || TextUtils.isEmpty(cache.getTaskId())) {
            return;
        }
        if (cache.getPageNo() != currentPage || !cache.getTaskId().equals(pptTaskId)) {
            return;
        }
        boolean isDraft = cache.isDraftStatus();

        ZhLog.logppt("笔迹操作:页码更新清空所有");
        SyncHandWritingView handWritingView = isDraft ? pptDisplayView.getHandWritingWritingPaperView() : pptDisplayView.getHandWritingView();
        handWritingView.cancelGeometryView();
        RestoreStrokesManager.getInstance().teaRestoreTotalStrokes(handWritingView, handWrite);
        //如果缓存数据为空 则按照当前页面的情况进行恢复
        if (TextUtils.isEmpty(handWrite)) {//防止1左滑动 2. a还在恢复b的时候 又滑动 之前的恢复的都消失  所以再查询一下下
            // An empty cache triggers a one-page recovery only when no note file exists yet for
            // this task, page and layer.
            if (!NoteFileManager.getInstance().checkFileHasExit(cache.getTaskId(), cache.getPageNo(), isDraft)) {
                ZhLog.logForNoteCahe("新页笔记已恢复，查询有没有要恢复的数据");
                // 找后台 读取本地后台数据
                StartServiceHelper.getInstance().startRecoverOnePageNoteService(pptTaskId, currentPage,isDraft);
            }
        }
        // While syncing, the same strokes, even empty ones, are broadcast so students replace the
        // matching layer; both stroke fields are then emptied.
        if (isSyncing()) {
            //把笔迹信息发送到学生端显示
            pptSyncBean.setCommand(7);
            if (isDraft) {
                pptSyncBean.setDraftHw(handWrite);
            } else {
                pptSyncBean.setHandwriting(handWrite);
            }
            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setMessageCreateByCanvas();
            socketMessage.setDataBean(pptSyncBean);
            socketMessage.setMessageType(4);
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);

            //初始化笔迹数据
            pptSyncBean.setHandwriting("");
            pptSyncBean.setDraftHw("");
        }
    }

    /**
     * Mirrors a fullscreen change to students, with every stored value inverted. For isFullScreen
     * true, the button is deselected, the bean's fullScreen becomes false and command 3 is chosen;
     * false gives a selected button, true and command 2. The button update and the send are posted
     * to the main thread, while the bean is changed on the calling thread.
     */
    @Override
    public void sendFullScreen(boolean isFullScreen) {
        try {
            if (mViewIsNull())
                return;
            ViewHandler.runOnMain(() -> {
                pptDisplayView.getTvFullScreen().setSelected(!isFullScreen);
            });
            pptSyncBean.setFullScreen(!isFullScreen);
            pptSyncBean.setCommand(!isFullScreen ? 2 : 3);
            ViewHandler.runOnMain(() -> {
                if (isSyncing()) {
                    SocketMessage message = new SocketMessage();
                    message.setMessageCreateByCanvas();
                    message.setMessageType(4);
                    message.setDataBean(pptSyncBean);
                    StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
                }
            });
        } catch (Exception e) {
            ZhLog.log(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Copies launch parameters onto pptSyncBean, where they travel with every message.
     * teaMakeSuspension later reads them back from the bean to fill PptBtnHelper.
     */
    @Override
    public void setIntentData(String classRoomId, String desktopId, String sourceId, String taskId, int totalNumber) {
        this.pptTaskId = taskId;

        pptSyncBean.setDesktopId(desktopId);
        pptSyncBean.setSourceId(sourceId);
        pptSyncBean.setTaskId(taskId);
        pptSyncBean.setOriginTotalNumber(totalNumber);
    }

    /**
     * 判断是否是同显
     *
     * @return
     */
    public boolean isSyncing() {
        // Reads sync state from the sync button's tag. A missing view returns false, and a null
        // tag makes toString throw, which is logged and also returns false.
        try {
            if (mViewIsNull())
                return false;
            if (pptDisplayView.getTvSyncView().getTag().toString().equals(SYNCING))
                return true;
        } catch (Exception e) {
            ZhLog.log(e.getMessage());
        }
        return false;
    }


    /**
     * Tests the base presenter's mView, not the pptDisplayView field.
     */
    public boolean mViewIsNull() {
        return mView == null;
    }

    /**
     * 显示草稿或者隐藏草稿 学生端调用娜
     */
    public void stuShowDraft() {
        // Student-side toggle of the draft overlay, debounced by QuickClickCheckHelper. Showing it
        // blocks web-view interaction and, when the student is not in sync, asks the recovery
        // service for this page's draft. Hiding it allows interaction again and clears the draft
        // strokes before the overlay disappears.
        if (mViewIsNull())
            return;
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent())
            return;
        if (pptDisplayView.getDraftView().getVisibility() == View.GONE) {
            //如果当前未开启同步 那么webview是可操作的，需要开启草稿需要禁止操作 需要恢复
            pptDisplayView.getX5WebView().setCanOper(false);
            pptDisplayView.getDraftView().setVisibility(View.VISIBLE);
            pptDisplayView.getIvDraftView().setSelected(true);
            if (!StudentClassRoomConfig.getInstance().isStuSyncStatus()) {
                StartServiceHelper.getInstance().startRecoverOnePageNoteService(pptTaskId, currentPage, true);//从后台去拿取 所以这里得标记为true
            }

        } else {// 这是草稿处于显示状态  点击就是要去隐藏草稿
            pptDisplayView.getX5WebView().setCanOper(true);
            RestoreStrokesManager.getInstance().restoreTotalStrokes(pptDisplayView.getHandWritingWritingPaperView(), "");//就是要清除掉上一根的草稿
            pptDisplayView.getDraftView().setVisibility(View.GONE);
            pptDisplayView.getIvDraftView().setSelected(false);
        }
    }


    /**
     * 全屏操作
     *
     * @param isFullScreen
     */
    @Override
    public void setFullscreen(boolean isFullScreen) {
        // Passes the inverted flag to the page script; for example, true loads
        // javascript:setFullscreen(false).
        if (mViewIsNull())
            return;
        pptDisplayView.getX5WebView().loadUrl("javascript:setFullscreen(" + !isFullScreen + ")");
    }

    /**
     * 学生拿到数据 根据老师端命令 改变位置
     *
     * @param data
     */
    @Override
    public void pageChange(Object data) {
        // Student side: moves the page to the teacher's position with goToPosition, passing index,
        // step, trigger, back flag and timestamp in that order, then reapplies fullscreen. The
        // local pptSyncBean shadows the field, so incoming data never touches the outgoing bean.
        // Messages without a position are ignored.
        try {
            if (mViewIsNull()) {
                return;
            }
            if (data == null) {
                return;
            }
            PptSyncBean pptSyncBean = (PptSyncBean) data;
            //页码改变
            PptPageChangeBean pageChangeBean = pptSyncBean.getPptOper();
            if (pageChangeBean != null) {
                ZhLog.logppt("学生端收到页面的改变:");
                pptDisplayView.getX5WebView().loadUrl("javascript:goToPosition(" + pageChangeBean.getIndex() + ","
                        + pageChangeBean.getStep() + "," + pageChangeBean.getTrigger() + "," + pageChangeBean.isBack() + ","
                        + pageChangeBean.getTm() + ")");

                setPptScreen(pptSyncBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the teacher's fullscreen flag by sending its negation to the script. A bean with
     * fullScreen false, as stored by sendFullScreen(true), loads setFullscreen(true).
     */
    private void setPptScreen(Object data) {
        if (mViewIsNull()) {
            return;
        }
        if (data == null) {
            return;
        }
        PptSyncBean pptSyncBean = (PptSyncBean) data;
        if (pptSyncBean.isFullScreen()) {
            pptDisplayView.getX5WebView().loadUrl("javascript:setFullscreen(" + false + ")");
        } else {
            pptDisplayView.getX5WebView().loadUrl("javascript:setFullscreen(" + true + ")");
        }
    }

    /**
     * 页内音视频的改变
     *
     * @param data
     */
    @Override
    public void pageVideoAudioChange(Object data) {
        // Student side: calls the page script's goVideo with the five media values in the order
        // baseSendMediaTimeLine stores them. It runs only when the bean carries a media event and
        // the web view exists.
        try {
            if (mViewIsNull())
                return;
            if (data == null) {
                return;
            }
            PptSyncBean pptSyncBean = (PptSyncBean) data;
            //音视频改变
            PptVideoOrAudioBean videoOrAudioBean = pptSyncBean.getPptVaOper();
            if (videoOrAudioBean != null) {
                ZhLog.logppt("学生端收到页面音视频的改变:");
                if (webviewIsNotNull()) {
                    pptDisplayView.getX5WebView().loadUrl("javascript:goVideo(" + videoOrAudioBean.getMediaType()
                            + "," + videoOrAudioBean.getType() + "," + videoOrAudioBean.getCurrentTime() + "," + videoOrAudioBean.getIndex() + ","
                            + videoOrAudioBean.getTimeStamp() + ")");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ppt手写增量笔迹同步
     *
     * @param data
     */
    @Override
    public void handWritingIncrement(Object data) {
        // Student side: passes the received incremental stroke list and the draft flag to
        // RestoreStrokesManager; unlike the other receivers, it hands over no view.
        try {
            if (mViewIsNull())
                return;
            if (data == null)
                return;
            PptSyncBean pptSyncBean = (PptSyncBean) data;
            List<Ma> maList = pptSyncBean.getHandwritingList();
            RestoreStrokesManager.getInstance().restoreReceivedStokesPpt(maList, pptSyncBean.isDraftS());
        } catch (Exception e) {
            e.printStackTrace();
            ZhLog.log(e.getMessage());
        }

    }

    /**
     * 发送初次同步数据
     *
     * @param data
     */
    @Override
    public void handWritingAll(Object data) {
        // Student-side full restore after joining. It joins the live audio room with the bean's
        // room id, replays the recorded operations, moves to the position, applies media and
        // fullscreen state, shows or hides the draft overlay, then replaces both stroke layers.
        // Operations are replayed before the position jump, and each layer's geometry editing is
        // cancelled before its strokes are replaced.
        try {
            if (mViewIsNull())
                return;
            if (data == null)
                return;
            PptSyncBean pptSyncBean = (PptSyncBean) data;
            String roomId = pptSyncBean.getRoomId();
            CustomLogHelper.logWithSave2Local("PptDisplayPresenter", "ppt过程开启声网");
            LiveManager.getInstance().startStuLiveChat(roomId);
            ZhLog.logppt("学生获取到老师同屏信息后进行数据恢复************");
            if (!TextUtils.isEmpty(pptSyncBean.getSyncStr())) {
                ZhLog.log("pptSyncBean.getSyncStr():" + pptSyncBean.getSyncStr());
                pptDisplayView.getX5WebView().loadUrl("javascript:goSynchronous (" + pptSyncBean.getSyncStr() + ")");
            }
            //页码改变
            PptPageChangeBean pageChangeBean = pptSyncBean.getPptOper();
            if (pageChangeBean != null) {
                ZhLog.logppt("页码改变内容");
                pptDisplayView.getX5WebView().loadUrl("javascript:goToPosition(" + pageChangeBean.getIndex() + ","
                        + pageChangeBean.getStep() + "," + pageChangeBean.getTrigger() + "," + pageChangeBean.isBack() + ","
                        + pageChangeBean.getTm() + ")");
            }
            //音视频改变
            pageVideoAudioChange(pptSyncBean);
            //全屏 退出全屏
            setPptScreen(pptSyncBean);
            //是否开启草稿
            if (pptSyncBean.isDraftS()) {
                pptDisplayView.getDraftView().setVisibility(View.VISIBLE);
            } else {
                pptDisplayView.getDraftView().setVisibility(View.GONE);
            }
            //先固化已经在页面上作画的笔迹 避免学生端生成多根草稿线
            pptDisplayView.getHandWritingView().cancelGeometryView();
            RestoreStrokesManager.getInstance().restoreTotalStrokes(pptDisplayView.getHandWritingView(), pptSyncBean.getHandwriting());
            //草稿笔迹
            pptDisplayView.getHandWritingWritingPaperView().cancelGeometryView();
            RestoreStrokesManager.getInstance().restoreTotalStrokes(pptDisplayView.getHandWritingWritingPaperView(), pptSyncBean.getDraftHw());

        } catch (Exception e) {
            e.printStackTrace();
            ZhLog.log(e.getMessage());
        }


    }

    /**
     * 仅仅是发手写 老师开启草稿  这样同步进来的就是全图层了 而不是草稿
     *
     * @param data
     */
    @Override
    public void onlyHandWriting(Object data) {
        // Replaces only one layer, chosen by the bean's draft flag, with the full strokes in
        // draftHw or handwriting; the other layer is left as it is.
        if (mViewIsNull())
            return;
        if (data == null)
            return;
        PptSyncBean pptSyncBean = (PptSyncBean) data;
        setHandWritingViewVisible(pptSyncBean.isDraftS());
        if (pptSyncBean.isDraftS()) {
            pptDisplayView.getHandWritingWritingPaperView().cancelGeometryView();
            RestoreStrokesManager.getInstance().restoreTotalStrokes(pptDisplayView.getHandWritingWritingPaperView(), pptSyncBean.getDraftHw());
        } else {
            pptDisplayView.getHandWritingView().cancelGeometryView();
            RestoreStrokesManager.getInstance().restoreTotalStrokes(pptDisplayView.getHandWritingView(), pptSyncBean.getHandwriting());
        }
    }

    /**
     * 草稿操作
     *
     * @param data
     */
    public void draftOper(Object data) {
        // Student side: shows or hides the draft overlay to match the teacher's draft flag; no
        // strokes are touched.
        if (mViewIsNull())
            return;
        if (data == null)
            return;
        PptSyncBean pptSyncBean = (PptSyncBean) data;
        pptDisplayView.getDraftView().setVisibility(pptSyncBean.isDraftS() ? View.VISIBLE : View.GONE);
    }

    /**
     * @param isDraft
     */
    private void setHandWritingViewVisible(boolean isDraft) {
        // Makes the writing-paper view visible if it is not already; any failure is logged and
        // swallowed.
        try {
            if (isDraft) {
                //同步的是草稿笔迹
                if (pptDisplayView.getHandWritingWritingPaperView().getVisibility() != View.VISIBLE) {
                    pptDisplayView.getHandWritingWritingPaperView().setVisibility(View.VISIBLE);
                }
            } else {
                if (pptDisplayView.getHandWritingWritingPaperView().getVisibility() != View.VISIBLE) {
                    pptDisplayView.getHandWritingWritingPaperView().setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ZhLog.log(e.getMessage());
        }
    }

    /**
     * 手写还原
     *
     * @param data
     */
    @Override
    public void handWritingRecovery(Object data) {
        // Applies a real-time stroke batch from a PptRestoreBean to the layer chosen by its draft
        // status. A null or empty list draws nothing, but the writing-paper view is still made
        // visible.
        try {
            if (mViewIsNull())
                return;
            if (data == null)
                return;
            PptRestoreBean pptRestoreBean = (PptRestoreBean) data;
            List<Ma> stokes = pptRestoreBean.getStokes();
            boolean draftStatus = pptRestoreBean.isDraftStatus();
            setHandWritingViewVisible(draftStatus);
            SyncHandWritingView handWritingView = draftStatus ?
                    pptDisplayView.getHandWritingWritingPaperView() : pptDisplayView.getHandWritingView();
            if (stokes != null && stokes.size() > 0) {
                RestoreStrokesManager.getInstance().restoreRealTimeStrokes(stokes, handWritingView);
            }
        } catch (Exception e) {
            ZhLog.log(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 笔迹
     *
     * @param data
     */
    @Override
    public void handWritingGraphic(Object data) {
        // Receiving side of onSaveGeometry: draws the serialized geometry strokes onto the layer
        // picked by the bean's draft flag.
        try {
            if (mViewIsNull()) {
                return;
            }
            if (data == null) {
                return;
            }
            SocketSendStrokeBean strokeBean = (SocketSendStrokeBean) data;
            SyncHandWritingView handWritingView = strokeBean.isDraftS() ? pptDisplayView.getHandWritingWritingPaperView() : pptDisplayView.getHandWritingView();
            RestoreStrokesManager.getInstance().restoreGeometryStrokes(handWritingView, strokeBean.getStrokes());
        } catch (Exception e) {
            ZhLog.log(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 当ppt页面加载时，也就是时候，获取是否有同屏状态
     */
    @Override
    public void getPageOnloadGetSync() {
        // When the student's classroom config says sync is on, sends the student id as a decimal
        // string to the current teacher to request live state; otherwise nothing is sent.
        if (mViewIsNull()) {
            return;
        }
        boolean isSync = StudentClassRoomConfig.getInstance().isStuSyncStatus();
        if (isSync) {
            //如果需要发送消息的话 这里是准备使用网络来进行数据的恢复的
            ZhLog.logppt("学生PPT页面加载完毕，开始发送消息获取ppt的同屏************* ");
            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setDataString(StudentClassRoomConfig.getInstance().getStudentId() + "");
            socketMessage.setMessageCreateByCanvas();
            socketMessage.setMessageType(5);
            ZhLog.logppt("stu ppt entry sync Status:To Server: 当前课堂老师id:" + StudentClassRoomConfig.getInstance().getTeacherId());
            StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(socketMessage, StudentClassRoomConfig.getInstance().getTeacherId());
        }
    }


    /**
     * 保存PPT的页码等参数
     */
    @Override
    public void savePptProgress() {
        // 预览没有任务id，同笔记一样不保存进度，免得各课件共用一个页码
        if (mViewIsNull() || TextUtils.isEmpty(pptTaskId)) {
            return;
        }
        //将数据保存到磁盘之中
        ZhLog.logNoToSave("保存数据:" + pptDisplayView.getWebViewUrl() + "  数据:" + GsonUtil.toJsonStr(pageChangeBean));
        // Overwrites any earlier entry for this task, so recoveryProgress always finds the latest
        // position.
        DiskLruCacheHelper.getInstance().put(pptTaskId, GsonUtil.toJsonStr(pageChangeBean));
    }

    /**
     * ppt页面加载成功后 需要恢复 PPT页码等条件
     */
    @Override
    public void recoveryProgress() {
        // Reads the saved position on a background task and applies it in onResult. A missing or
        // empty entry falls back to revoverPageOne. A saved entry is replayed with goToPosition;
        // when its index is 0, revoverPageOne also runs first.
        try {
            if (mViewIsNull()) {
                return;
            }
            //ppt页面加载成功 需要恢复ppt的一些操作进度 页码  页内音视频等的操作
            //这里需要把老师的页码操作进行恢复
            new AbstractRxAsyncTask<String>() {
                @Override
                protected String call() {
                    //从磁盘读取保存的数据
                    String cacheJson = DiskLruCacheHelper.getInstance().getAsString(pptTaskId);
                    if (TextUtils.isEmpty(cacheJson)) {
                        cacheJson = "";
                    }
                    return cacheJson;
                }

                @Override
                protected void onResult(String cacheJson) {
                    ZhLog.logForNoteCahe("数据恢复:" + pptDisplayView.getWebViewUrl() + "  1数据:" + cacheJson);
                    if (!TextUtils.isEmpty(cacheJson)) {
                        PptPageChangeBean pageChangeBean = GsonUtil.fromJson(PptPageChangeBean.class, cacheJson);
                        // Index 0 gets the same first-page note handling as a missing entry, in
                        // addition to the position jump below.
                        if (pageChangeBean.getIndex() == 0) {
                            revoverPageOne();
                        }
                        // onResult checks the web view itself, since the view may have gone while
                        // the cache was being read.
                        if (webviewIsNotNull()) {
                            pptDisplayView.getX5WebView().loadUrl("javascript:goToPosition(" + pageChangeBean.getIndex() + ","
                                    + pageChangeBean.getStep() + "," + pageChangeBean.getTrigger() + "," + pageChangeBean.isBack() + ","
                                    + pageChangeBean.getTm() + ")");
                        }

                    } else {
                        revoverPageOne();
                    }
                }
            }.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * True only when the view is present and returns a web view.
     */
    private boolean webviewIsNotNull() {
        return !mViewIsNull() && pptDisplayView.getX5WebView() != null;
    }

    /**
     * 当npage页面加载成功之后都需要进行的恢复操作 学生同步 老师 恢复
     *
     * @param isTeacher 是否是老师
     * @param isSync    是否是同步
     */
    @Override
    public void onPageLoadedExecute(boolean isTeacher, boolean isSync) {
        // Teachers always restore saved progress. Students restore it only when not in sync;
        // otherwise they ask the teacher for live state.
        if (isTeacher) {
            recoveryProgress();
        } else {
            if (!isSync) {
                recoveryProgress();
            } else {
                getPageOnloadGetSync();
            }
        }
    }

    /**
     * 没抓到恢复数据看是否是第一页
     */
    public void revoverPageOne() {
        // Handles the first page when no progress was restored. Students ask the view to restore
        // page 0's notes. Teachers set currentPage to -1 so sendCurrentTimeLine(0, ...) sees a
        // changed index: it starts the handwrite service with source -1 and target 0, sets
        // currentPage to 0 and broadcasts position 0 if syncing. If the view is gone, currentPage
        // stays at -1, and a client that is neither role does nothing.
        if (RoleJudgmentHelper.getInstance().isStudentClient()) {
            pptDisplayView.onPageLoadRecoverCurPageNoteCache(0);
        } else if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            currentPage = -1;
            sendCurrentTimeLine(0, 0, 0, false, 0, true);
        }

    }

    /**
     * 有点击隐藏工具栏开关控制
     */

    @Override
    public void toolBarShowOrHiddle(boolean isShow) {
        // Passes the flag straight to showOrHideAll, where true hides the tools. True also gives
        // the toggle button the circle background and clears the title bar's background; false
        // clears the button's background and tints the title bar.
        if (mViewIsNull())
            return;
        showOrHideAll(isShow);
        if (isShow) {
            pptDisplayView.getIvShowOrHideTools().setBackgroundResource(R.mipmap.teacher_black_circle);
            pptDisplayView.getRlTitleLayout().setBackgroundColor(0);
        } else {
            pptDisplayView.getIvShowOrHideTools().setBackgroundColor(0);
            pptDisplayView.getRlTitleLayout().setBackgroundColor(0x7A000000);
        }
    }

    /**
     * Resets only the config flag for the given role; the sync button tag that isSyncing reads is
     * left unchanged.
     */
    @Override
    public void clearPptSyncStatus(boolean isTeacher) {
        //清空同步状态
        if (isTeacher) {
            ClassRoomConfig.getInstance().setPptSyncStatus(false);
        } else {
            StudentClassRoomConfig.getInstance().setStuSyncStatus(false);
        }
    }

    /**
     * Sets up the student toolbar by hiding every teacher control and reusing the toggle button as
     * a fullscreen selector on a circle background.
     */
    @Override
    public void stuToolBarInit() {
        if (mViewIsNull()) {
            return;
        }
        pptDisplayView.getRlTitleLayout().setBackgroundColor(0);
        pptDisplayView.getTvAsk().setVisibility(View.GONE);
        pptDisplayView.getHandWritingToolsView().setVisibility(View.GONE);
        pptDisplayView.getTvFullScreen().setVisibility(View.GONE);
        pptDisplayView.getTvLock().setVisibility(View.GONE);//隐藏锁定
        pptDisplayView.getTvSuspension().setVisibility(View.GONE);
        pptDisplayView.getRlOnlinePersons().setVisibility(View.GONE);
        pptDisplayView.getTvSyncView().setVisibility(View.GONE);
        pptDisplayView.getIvDraftView().setVisibility(View.GONE);
        pptDisplayView.getIvBack().setBackgroundResource(R.mipmap.teacher_black_circle);
        pptDisplayView.getIvShowOrHideTools().setImageResource(R.drawable.ppt_module_fullscreen_selector);
        pptDisplayView.getIvShowOrHideTools().setBackgroundResource(R.mipmap.teacher_black_circle);
    }

    /**
     * While the student is synced, hides the student's own controls and shows the syncing label
     * with the fullscreen background, then updates the label's right drawable through
     * DrawableIconToos.
     */
    @Override
    public void stuToolBarSyncOper() {
        if (mViewIsNull()) {
            return;
        }
        pptDisplayView.getIvShowOrHideTools().setVisibility(View.GONE);//执行同屏时 调节大小按钮隐藏
        pptDisplayView.getIvBack().setVisibility(View.GONE);//右侧的返回按钮隐藏
        pptDisplayView.getIvDraftView().setVisibility(View.GONE);//右侧草稿按钮隐藏
        pptDisplayView.getTvSyncing().setVisibility(View.VISIBLE);//全屏的同步状态显示
        pptDisplayView.getTvSyncing().setBackground( Utils.getContext().getResources().getDrawable(R.drawable.sync_ppt_full));
        DrawableIconToos.getInstance().setDrawableRight(pptDisplayView.getTvSyncing(), 0);
    }

    /**
     * Records this page's URL in ClassRoomConfig. On a preparation desktop it hides the lock,
     * suspension and sync controls and shows the ask button instead.
     */
    @Override
    public void teaToolBarPrepareOper() {
        if (mViewIsNull()) {
            return;
        }
        ClassRoomConfig.getInstance().setCurrentPptPageUrl(pptDisplayView.getWebViewUrl());
        boolean teaCurrentDeskIsPrepare = pptDisplayView.teaCurrentDeskIsPrepare();
        if (teaCurrentDeskIsPrepare) {
            pptDisplayView.getTvLock().setVisibility(View.GONE);//隐藏锁定
            pptDisplayView.getTvSuspension().setVisibility(View.GONE);
            pptDisplayView.getTvSyncView().setVisibility(View.GONE);
            pptDisplayView.getTvAsk().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Outside the preparation desktop, restores the suspension button's selected state from
     * PptBtnHelper. This happens only when the helper's stored URL equals this page's URL, so
     * state saved for another PPT is ignored.
     */
    @Override
    public void recoverPptStatus() {
        if (mViewIsNull()) {
            return;
        }
        boolean teaCurrentDeskIsPrepare = pptDisplayView.teaCurrentDeskIsPrepare();
        if (!teaCurrentDeskIsPrepare) {
            boolean equals = PptBtnHelper.getInstance().getPptUrl().equals(pptDisplayView.getWebViewUrl());
            if (equals) {
                pptDisplayView.getTvSuspension().setSelected(PptBtnHelper.getInstance().isShow());
            }
        }
    }

    /**
     * Toggles the floating suspension button for this PPT. With scrawlVisible true and the button
     * already selected, it returns at once. Otherwise, unless the screen came from the preparation
     * desktop, a selected button clears PptBtnHelper, and an unselected one fills it with the page
     * URL and the ids and total from pptSyncBean; the selection is then flipped. Example:
     * scrawlVisible false on a selected button clears the helper and deselects it.
     */
    @Override
    public void teaMakeSuspension(boolean scrawlVisible) {
        if (mViewIsNull()) {
            return;
        }
        if (scrawlVisible && pptDisplayView.getTvSuspension().isSelected()) {
            return;
        } else {
            boolean prepareDeskTop = pptDisplayView.getIsFromPrepareDeskTop();
            if (!prepareDeskTop) {//准备态的悬浮球 共用一套逻辑  不在这里做任何处理
                boolean selected = pptDisplayView.getTvSuspension().isSelected();
                if (selected) {
                    PptBtnHelper.getInstance().clearAllData();
                } else {
                    ClassRoomConfig.getInstance().setCurrentPptPageUrl(pptDisplayView.getWebViewUrl());
                    PptBtnHelper.getInstance().setDesktopId(pptSyncBean.getDesktopId());
                    PptBtnHelper.getInstance().setOriginTotalNumber(pptSyncBean.getOriginTotalNumber());
                    PptBtnHelper.getInstance().setTaskId(pptSyncBean.getTaskId());
                    PptBtnHelper.getInstance().setSourceId(pptSyncBean.getSourceId());
                    PptBtnHelper.getInstance().setPptUrl(pptDisplayView.getWebViewUrl());
                    PptBtnHelper.getInstance().setPptStatus(true);
                }
                pptDisplayView.getTvSuspension().setSelected(!selected);
            }

        }
    }

    /**
     * Asks TaskOperHelper to change the lock on the current task detail; it is debounced and
     * skipped when there is no network. It passes 2 when the lock button is selected and 1
     * otherwise. This method does not change the button itself; updateLockStatus does.
     */
    @Override
    public void pptLockOper() {
        if (mViewIsNull()) {
            return;
        }

        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }

        if (NetWorkCheckHelper.getInstance().noNetWorkCheck())
            return;
        int taskStatus = pptDisplayView.getTvLock().isSelected() ? 2 : 1;
        TaskOperHelper.getInstance().taskLockOper(pptDisplayView.getTaskDetailId(), taskStatus);
    }

    /**
     * Selects the lock button exactly when the task's status is 2, the same value pptLockOper
     * sends while the button is selected.
     */
    @Override
    public void updateLockStatus(Object data) {
        if (mViewIsNull()) {
            return;
        }
        if (data == null) {
            return;
        }
        TaskDetail detail = (TaskDetail) data;
        if (detail.getTaskStatus() == 2) {
            pptDisplayView.getTvLock().setSelected(true);
        } else {
            pptDisplayView.getTvLock().setSelected(false);
        }
    }

    /**
     * 恢复一个笔记的时候
     *
     * @param data
     */
    @Override
    public void recoverNoteCache(Object data) {
        // Applies recovered notes only for this task and the page in view. Teachers restore
        // strokes through teaRestoreTotalStrokes. Students use restoreTotalStrokes and, for
        // non-draft caches, show the draft button only when the cache reports a draft. A null task
        // id throws inside the try and is printed.
        try {
            if (mViewIsNull()) {
                return;
            }
            if (data == null) {
                return;
            }
            RecoverNoteCache cache = (RecoverNoteCache) data;
            String taskId = cache.getTaskId();
            int pageNo = cache.getPageNo();
            if (taskId.equals(pptTaskId) && pageNo == currentPage) {
                String handWrite = cache.getHandWrite();
                boolean draftStatus = cache.isDraftStatus();
                SyncHandWritingView handWritingView = draftStatus ? pptDisplayView.getHandWritingWritingPaperView()
                        : pptDisplayView.getHandWritingView();
                handWritingView.cancelGeometryView();
                if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
                    RestoreStrokesManager.getInstance().teaRestoreTotalStrokes(handWritingView, handWrite);
                } else {
                    if (!draftStatus) {
                        boolean hasDraft = cache.isHasDraft();
                        if (hasDraft) {
                            pptDisplayView.getIvDraftView().setVisibility(View.VISIBLE);
                        } else {
                            pptDisplayView.getIvDraftView().setVisibility(View.GONE);
                        }
                    }
                    RestoreStrokesManager.getInstance().restoreTotalStrokes(handWritingView, handWrite);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the keep-sync service, resets the sync status helper and clears the stored page URL;
     * it touches neither the view nor pptSyncBean.
     */
    @Override
    public void onPresenterDestory() {
        StartServiceHelper.getInstance().stopKeepSyncIntentService();
        OnSyncStatusHelper.getInstance().doSyncStatus(false);
        ClassRoomConfig.getInstance().setCurrentPptPageUrl("");

    }

    //老师操作ppt页面上的草稿
    @Override
    public void draftOper(boolean isDraft) {//操作不依赖状态
        // Teacher side: records the draft state on the shared bean, which then decides the dirty
        // flag and layer used by the stroke methods, and broadcasts it while syncing. The flag is
        // stored even when sync is off.
        pptSyncBean.setDraftS(isDraft);
        pptSyncBean.setCommand(8);
        if (isSyncing()) {
            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setMessageCreateByCanvas();
            socketMessage.setMessageType(4);
            socketMessage.setDataBean(pptSyncBean);
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        }
    }

    /**
     * 老师的工具栏显示或者隐藏
     */
    public void showOrHideAll(boolean isHide) {
        // True hides every tool and switches the syncing label to the fullscreen background. False
        // restores the default background and the common tools. A teacher who is not in sync also
        // gets the sync, lock, suspension and back buttons with the online count hidden, while a
        // syncing teacher gets the online count. On a preparation desktop, lock, suspension and
        // sync are hidden again afterwards, overriding the teacher branch.
        if (isHide) {
            pptDisplayView.getTvAsk().setVisibility(View.GONE);
            pptDisplayView.getHandWritingToolsView().setVisibility(View.GONE);
            pptDisplayView.getTvFullScreen().setVisibility(View.GONE);
            pptDisplayView.getTvLock().setVisibility(View.GONE);
            pptDisplayView.getTvSuspension().setVisibility(View.GONE);
            pptDisplayView.getRlOnlinePersons().setVisibility(View.GONE);
            pptDisplayView.getTvSyncView().setVisibility(View.GONE);
            pptDisplayView.getIvBack().setVisibility(View.GONE);//只有全屏的时候 才会隐藏
            pptDisplayView.getTvSyncing().setBackground(Utils.getContext().getResources().getDrawable(R.drawable.sync_ppt_full));
        } else {
            pptDisplayView.getTvSyncing().setBackground(Utils.getContext().getResources().getDrawable(R.drawable.sync_ppt_default));
            if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
                // Reads the ClassRoomConfig flag rather than isSyncing, so the layout follows the
                // config even when it differs from the button tag.
                boolean b = ClassRoomConfig.getInstance().getPptSyncStatus();
                if (!b) {
                    pptDisplayView.getTvSyncView().setVisibility(View.VISIBLE);
                    pptDisplayView.getTvLock().setVisibility(View.VISIBLE);
                    pptDisplayView.getTvSuspension().setVisibility(View.VISIBLE);
                    pptDisplayView.getIvBack().setVisibility(View.VISIBLE);
                    pptDisplayView.getRlOnlinePersons().setVisibility(View.GONE);//未同步时隐藏在线人数
                } else {
                    pptDisplayView.getRlOnlinePersons().setVisibility(View.VISIBLE);//显示在线人数
                }

            }
            pptDisplayView.getTvAsk().setVisibility(View.VISIBLE);
            pptDisplayView.getHandWritingToolsView().setVisibility(View.VISIBLE);
            pptDisplayView.getTvFullScreen().setVisibility(View.VISIBLE);

            boolean teaCurrentDeskIsPrepare = pptDisplayView.teaCurrentDeskIsPrepare();
            if (teaCurrentDeskIsPrepare) {
                pptDisplayView.getTvLock().setVisibility(View.GONE);//隐藏锁定
                pptDisplayView.getTvSuspension().setVisibility(View.GONE);
                pptDisplayView.getTvSyncView().setVisibility(View.GONE);
            }
        }
    }

}
