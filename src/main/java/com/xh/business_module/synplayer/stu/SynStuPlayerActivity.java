/*
 * Student-side screen that plays a courseware file in step with a teacher, driven by socket
 * events. initView reads the SynchronousBean from the intent, fits the content area to the
 * teacher's area, wires the singleton leaving-message, quick-write and barrage managers, and
 * starts preparing the courseware. When preparation completes it sends the teacher a type 109
 * notification and sets isStartSyn, which gates most events in onMsgEvent. onMsgEvent checks the
 * exit actions first, before that gate, then dispatches strokes, play status, online counts,
 * leaving messages and quick-write events. receiveInfo maps the teacher's status code to player
 * start or pause, the leaving-message controls, the statistics overlay and live chat; onMyDestroy
 * resets the shared singleton state.
 */
package com.xh.business_module.synplayer.stu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.helper.PersonStatisticsHelper;
import com.xh.business_module.leaveingmsg.bean.LeavingMsgBean;
import com.xh.business_module.leaveingmsg.bean.LeavingMsgListBean;
import com.xh.business_module.leaveingmsg.bean.LeavingMsgScrollBean;
import com.xh.business_module.leaveingmsg.bean.PopMsgBean;
import com.xh.business_module.leaveingmsg.common.BarrageManager;
import com.xh.business_module.leaveingmsg.stu.manager.StuLeavingMsgListManager;
import com.xh.business_module.leaveingmsg.stu.manager.StuSendLeavingMsgManager;
import com.xh.business_module.livechat.manager.LiveManager;
import com.xh.business_module.log.HLog;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.business_module.quickhandwrite.stu.manger.QuickWriteStuManger;
import com.xh.business_module.quickhandwrite.tea.bean.QuickWriteBean;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.ChannelPageInfoBean;
import com.xh.business_module.synchronous.bean.ChannelStokesBean;
import com.xh.business_module.synchronous.bean.SocketSendStrokeBean;
import com.xh.business_module.synchronous.bean.SynStuFeedbackToTeaBean;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.business_module.synplayer.common.SynCommonLayout;
import com.xh.business_module.synplayer.common.SynPlayerBean;
import com.xh.business_module.synplayer.stu.bury.SynPlayBury;
import com.xh.business_module.synplayer.stu.bury.event.LeavingMsgClickBuryEvent;
import com.xh.common.base.XHApplication;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewHandler;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.player.base.IPlayerPrepareListener;
import com.xh.player.base.IPlayerProgressChangeListener;
import com.xh.player.presenter.IPlayerController;
import com.xh.player.presenter.PlayerView;
import com.xh.tea.manager.DialogFragmentManager;
import com.xh.tea.manager.RestoreStrokesManager;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;

import frame.activity.FrameActivity;
import frame.utils.KeyBoardUtils;
import frame.utils.ViewUtil;
import frame.view.alpha.AlphaRelativeLayout;

import java.util.List;

/**
 * Also listens to player progress so the latest position can be attached to the leaving-message
 * click event.
 */
public class SynStuPlayerActivity extends FrameActivity implements IPlayerProgressChangeListener {

    private IPlayerController mPlayerController;
    private com.xh.comm.weiget.SyncHandWritingView mHandWritingView;
    private String mTaskId;
    private final String TAG = SynStuPlayerActivity.class.getSimpleName();
    /**
     * Pixel size given to mLlSynContent by setArea; it is either a fixed design size or the
     * teacher area fitted inside the laid-out view.
     */
    private int mStuRealWidth;
    private int mStuRealHeight;
    /**
     * Student-to-teacher size ratio computed in setArea and published through
     * StudentClassRoomConfig.setScareSize.
     */
    private float mScaleSize;
    /**
     * Derived from the adaptation ratio divided by the teacher's scale size; in the aspect-fit
     * branch it can differ from mScaleSize.
     */
    private float mTextScaleSize;
    private int mTeaAreaWidth;
    private int mTeaAreaHeight;
    /**
     * Not reassigned in this class, so with the value 11 setArea takes the aspect-fit branch, not
     * the fixed 1024x714 one.
     */
    private int mSynchronousType = 11;
    /**
     * When true, incoming real-time, geometry and full-page strokes go to QuickWriteStuManger
     * instead of mHandWritingView; set from quick-write status 2.
     */
    private boolean isSynQuickWrite = false;
    private int mDuration;
    /**
     * Cleared while the teacher status is 3 or 6; combined with mIsEnable to decide whether the
     * leaving-message button is enabled.
     */
    private boolean isCanSendLeavingMsg = true;
    private RelativeLayout mLlSynContent;
    private SynCommonLayout mSynCommonLayout;
    private TextView mOnlineNumTv;
    private AlphaRelativeLayout mLeavingMsgNumRl;
    private LinearLayout mLeftLl;
    /**
     * Last enable flag reported by StuSendLeavingMsgManager, kept so enableLeavingView can restore
     * it after a disabled phase.
     */
    private boolean mIsEnable = true;
    /**
     * Set only after the courseware prepares successfully; until then onMsgEvent handles nothing
     * beyond the exit actions.
     */
    private boolean isStartSyn = false;
    private String mWordsGroupId;
    /**
     * Latest playback position from onProgressChange, reported as the leave-say time when the
     * leaving-message button is clicked.
     */
    private int playerProgress = 0;
    private PlayerView mPlayerView;
    private LinearLayout mPopLeavingMsgLl;
    /**
     * Last status code from receiveInfo; full-page stroke snapshots are applied only while it is 3
     * or 6, the two paused states.
     */
    private int mStatus;
    private TextView mLeavingMsgContentTv;

    @Override
    public int getLayoutResId() {
        return R.layout.syn_stu_player_activity;
    }

    @Override
    public void initView() {
        super.initView();

        //一直保持高亮
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Must be read before setArea and the getters below, which all dereference
        // synchronousBean; the extra is required.
        synchronousBean = getIntent().getParcelableExtra("syn_basic_data");
        // Paired with doSyncStatus(false) in onMyDestroy.
        OnSyncStatusHelper.getInstance().doSyncStatus(true);
        ViewHandler.runOnMain(() -> DialogFragmentManager.getInstance().removeFragmentDialog("RemindSynchronousDialog"));
        // findView must run first: initHandView, setArea and init all use the views and player
        // controller it looks up.
        findView();
        initHandView();
        setArea();

        String path = synchronousBean.getPath();
        mTaskId = synchronousBean.getTaskId();
        mWordsGroupId = synchronousBean.getWordsGroupId();

        Log.d(TAG, "initView: 课件路径: " + path);
        // Runs after mWordsGroupId is read, because StuSendLeavingMsgManager is initialised with
        // it.
        init();

        // 初始化课件相关
        if (!TextUtils.isEmpty(path)) {
            initCourse(path);
        }
    }

    private void updatePlayerProgress(int currentPosition) {
        playerProgress = currentPosition;
    }

    /**
     * Registers this activity's listeners and views with the singleton managers; setBottomView
     * needs mPlayerView, so findView must already have run.
     */
    private void init() {
        StuSendLeavingMsgManager.getInstance().init(mWordsGroupId);
        StuSendLeavingMsgManager.getInstance().setOnLeavingMsgStatusListener(mOnLeavingMsgStatusListener);

        QuickWriteStuManger.getInstance().setOnQuickHandWriteListener(onQuickHandWriteListener);

        StuLeavingMsgListManager.getInstance().init(this);
        QuickWriteStuManger.getInstance().init(this);

        QuickWriteStuManger.getInstance().setBottomView(mPlayerView);

        BarrageManager.getInstance().init(this);
    }

    private QuickWriteStuManger.OnQuickHandWriteListener onQuickHandWriteListener = new QuickWriteStuManger.OnQuickHandWriteListener() {
        @Override
        public void onStatusChange(int type) {
            // Type 1 pauses playback while quick writing is active; any other type resumes it.
            if (type == 1) {
                mPlayerController.pausePlayer();
            } else {
                mPlayerController.resumePlayer();
            }
        }
    };

    /**
     * Fits the teacher's drawing area into the content view, keeping its aspect ratio. Example:
     * teacher 1600x1000 (ratio 1.6) in a 1200x800 view (ratio 1.5) gives 1200x750 and scale 0.75;
     * in a 1200x600 view (ratio 2.0) it gives 960x600 and scale 0.6.
     */
    private void setArea() {
        int viewHeight = mLlSynContent.getHeight();
        int viewWidth = mLlSynContent.getWidth();

        // 布局尚未测量完成时稍后重试
        if (viewHeight == 0 || viewWidth == 0) {
            XHApplication.mMainHandler.postDelayed(() -> {
                setArea();
            }, 100);
            return;
        }
        mTeaAreaWidth = synchronousBean.getTeaAreaWidth();
        mTeaAreaHeight = synchronousBean.getTeaAreaHeight();
        float teaAreaScale = synchronousBean.getTeaScaleSize();
        // The teacher width and height must be non-zero, because the integer divisions in the fit
        // branch use them as divisors.
        float teaAreaRatio = mTeaAreaWidth / (mTeaAreaHeight * 1.0F);

        HLog.d(TAG, "setArea: 老师的宽=" + mTeaAreaWidth + "，高=" + mTeaAreaHeight + "，宽高比 =" + teaAreaRatio);

        float scaleSize = TextViewAdaptationUtil.getAdaptationRadio();
        // These types use a fixed 1024x714 design size, converted through dpSpToPxForcePrecision
        // unless the adaptation ratio is exactly 1.
        if (mSynchronousType == 10
                || mSynchronousType == 2
                || mSynchronousType == 5
                || mSynchronousType == 4
                || mSynchronousType == 6) {
            // 计算实际尺寸
            if (scaleSize == 1.0F) {
                mStuRealWidth = 1024;
                mStuRealHeight = 714;
            } else {
                mStuRealWidth = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(1024);
                mStuRealHeight = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(714);
            }

            mScaleSize = scaleSize / teaAreaScale;
            mTextScaleSize = mScaleSize;
        } else {
            float stuRatio = viewWidth / (viewHeight * 1.0F);
            HLog.d(TAG, "setArea: 学生的宽=" + viewWidth + "，高=" + viewHeight + "，宽高比 =" + stuRatio);
            // A teacher area at least as wide, relative to its height, as the view is limited by
            // width; otherwise it is limited by height.
            if (teaAreaRatio >= stuRatio) {
                mStuRealWidth = viewWidth;
                // Multiplying before dividing keeps integer precision; the result is truncated, so
                // it may be one pixel short of the exact ratio.
                mStuRealHeight = viewWidth * mTeaAreaHeight / mTeaAreaWidth;
                mScaleSize = (float) viewWidth / mTeaAreaWidth;
            } else {
                mStuRealHeight = viewHeight;
                mStuRealWidth = viewHeight * mTeaAreaWidth / mTeaAreaHeight;
                mScaleSize = (float) viewHeight / mTeaAreaHeight;
            }

            mTextScaleSize = scaleSize / teaAreaScale;
        }
        // 设置宽高
        ViewGroup.LayoutParams layoutParams = mLlSynContent.getLayoutParams();
        layoutParams.height = mStuRealHeight;
        layoutParams.width = mStuRealWidth;
        mLlSynContent.setLayoutParams(layoutParams);
        // 设置缩放比
        StudentClassRoomConfig.getInstance().setScareSize(mScaleSize);

        HLog.d(TAG, "setArea: 最终学生的宽=" + mStuRealWidth + "，高=" + mStuRealHeight);
        HLog.d(TAG, "setArea: 学生:老师的缩放比：" + mScaleSize + " mTextScaleSize=" + mTextScaleSize);
    }

    /**
     * The callbacks are registered before initCourse so that preparation events, including an
     * immediate error, are not missed.
     */
    private void initCourse(String path) {
        mPlayerController.setPptAllWaysFullScreen(true);
        mPlayerController.setPlayerProgressChangeCallBack(this);
        mPlayerController.setPlayerPrepareCallBack(new IPlayerPrepareListener() {

            @Override
            public void onPrepareStart() {
                CommonDialogHelper.getInstance().showProgress(false);
            }

            @Override
            public void onPrepareProgress(int percent) {

            }

            @Override
            public void onPrepareComplete() {
                // Duration is read here because receiveInfo compares each incoming progress with
                // it to choose between pausing and starting.
                CommonDialogHelper.getInstance().hideProgress();
                mDuration = mPlayerController.getDuration();
                Log.d(TAG, "解压完成: " + mDuration + " path: " + path);
                sendOnLineNotification();
                // Opens the event gate only after the teacher has been told this student is
                // online.
                setStartSyn(true);
            }

            @Override
            public void onPrepareError() {
                // isStartSyn stays false on failure, and the dialog offers only an exit.
                CommonDialogHelper.getInstance().hideProgress();
                ToastUtils.showShort("解压失败!");
                HLog.d(TAG, "课件解压失败! path: " + path);
                showUnzipFailed();
            }
        });

        mPlayerController.initCourse(path);

        Log.d(TAG, "findView: mPlayerView init");
    }

    /**
     * 课件解压失败
     */
    private void showUnzipFailed() {
        CommonDialogHelper.getInstance()
                .setMsgContent("课件解压失败!")
                .setFirstButtonText("退出")
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        finish();
                    }

                    @Override
                    public void secButtonClick() {

                    }
                })
                .showSingleDialog(false);
    }


    /**
     * Sends the teacher a type 109 socket message carrying the task, student and teacher ids, so
     * the teacher knows this student has the courseware ready.
     */
    public void sendOnLineNotification() {
        int teacherId = StudentClassRoomConfig.getInstance().getSynTeaId();
        int studentId = StudentClassRoomConfig.getInstance().getStudentId();
        SynStuFeedbackToTeaBean bean = new SynStuFeedbackToTeaBean(mTaskId, studentId, teacherId);
        SocketMessage message = SocketMessage.getInstance().setDataBean(bean)
                .setMessageType(109)
                .setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(message, teacherId);
    }

    /**
     * The handwriting layer starts hidden and non-drawable; receiveInfo shows it only when the
     * teacher turns on explanation.
     */
    private void initHandView() {
        mHandWritingView.setCanDraw(false);
        mHandWritingView.setVisibility(View.GONE);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void findView() {
        mLeftLl = findViewById(R.id.left_ll);
        mOnlineNumTv = findViewById(R.id.syn_player_online_tv);
        mLeavingMsgNumRl = findViewById(R.id.syn_player_leaving_msg_rl);
        mLeavingMsgNumRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StuSendLeavingMsgManager.getInstance().showLeavingMsgLayout(SynStuPlayerActivity.this);
                buryLeavingMsgEvent();
            }
        });

        mLlSynContent = findViewById(R.id.syn_player_rl);
        mPlayerView = findViewById(R.id.syn_player_view);
        // The controller comes from the player view, so initCourse and every player call depend on
        // this line having run.
        mPlayerController = mPlayerView.getPlayerController();
        mHandWritingView = findViewById(R.id.syn_player_hand_write_view);
        // With the layer set to intercept all touches, the teacher's strokes cannot be disturbed
        // by touches on the handwriting view.
        mHandWritingView.setAllOnInterceptTouch(true);
        FrameLayout frameLayout = findViewById(R.id.frame_layout);
        // Returning true consumes every touch on this layout, so views beneath it receive no
        // input.
        frameLayout.setOnTouchListener((v, event) -> true);
        mPopLeavingMsgLl = findViewById(R.id.pop_stu_leaving_msg_ll);
        mPopLeavingMsgLl.setVisibility(View.GONE);
        mLeavingMsgContentTv = findViewById(R.id.item_stu_content_tv);
    }

    /**
     * Records a leaving-message click with the classroom, the current playback position, the words
     * group and the task.
     */
    private void buryLeavingMsgEvent() {
        LeavingMsgClickBuryEvent buryEvent = new LeavingMsgClickBuryEvent();
        buryEvent.setClassRoomId(StudentClassRoomConfig.getInstance().getClassRoomId());
        buryEvent.setLeaveSayTime(playerProgress);
        buryEvent.setLeaveSayId(mWordsGroupId);
        buryEvent.setTaskId(mTaskId);
        SynPlayBury.buryEvent(buryEvent);
    }

    /**
     * Created lazily by mRunnable and reused for every later fade.
     */
    private ObjectAnimator mMObjectAnimator;
    /**
     * Fades the pop-up message from opaque to transparent over 1000 ms and hides it at the end; it
     * is posted 2000 ms after each message appears.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMObjectAnimator == null) {
                mMObjectAnimator = ObjectAnimator.ofFloat(mPopLeavingMsgLl,
                        "alpha", 1.0F, 0f);
                mMObjectAnimator.setInterpolator(new LinearInterpolator());
                mMObjectAnimator.setDuration(1000);
                mMObjectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mPopLeavingMsgLl.setVisibility(View.GONE);
                    }
                });
            }
            mMObjectAnimator.start();
        }
    };

    private SynchronousBean synchronousBean;
    /**
     * Runs when StuSendLeavingMsgManager reports its state; a non-null bean means a message was
     * just sent and is shown in the pop-up.
     */
    private StuSendLeavingMsgManager.OnLeavingMsgStatusListener mOnLeavingMsgStatusListener = new StuSendLeavingMsgManager.OnLeavingMsgStatusListener() {
        @Override
        public void onStatus(boolean enable, LeavingMsgBean bean) {
            mIsEnable = enable;
            if (mLeavingMsgNumRl != null) {
                // The button is enabled only when the manager allows it and the teacher's current
                // status allows leaving messages.
                mLeavingMsgNumRl.setEnabled(enable && isCanSendLeavingMsg);
            }

            if (bean != null) {
                // A new message restarts the 2 s timer, so a second message sent 1 s after the
                // first stays visible for a full 2 s.
                XHApplication.mMainHandler.removeCallbacks(mRunnable);
                if (mMObjectAnimator != null) {
                    // Cancelling also fires onAnimationEnd, which hides the pop-up, so the
                    // visibility has to be set back afterwards, as the next lines do.
                    mMObjectAnimator.cancel();
                }
                mLeavingMsgContentTv.setText(bean.getMsgContent());
                // A fade that was interrupted may have left the view partly transparent, so alpha
                // is reset to fully opaque.
                mPopLeavingMsgLl.setAlpha(1);
                mPopLeavingMsgLl.setVisibility(View.VISIBLE);
                XHApplication.mMainHandler.postDelayed(mRunnable, 2000);
            }
        }
    };

    @Override
    public void onMsgEvent(String action, Object msgData) {
        super.onMsgEvent(action, msgData);
        try {
            if ("action_socket_teacher_stop_syn".equals(action)) {
                HLog.d(TAG, "老师主动结束同步 taskId: " + mTaskId);
                ToastUtils.showShort("课件同步结束!");
                finish();
            } else if (action.equals("teacher_outline_action") || action.equals("update_student_noconnection_status")) {
                HLog.d(TAG, "教师端下线 结束同步，学生自己掉线结束同步 taskId: " + mTaskId);
                ToastUtils.showShort("结束课件同步!");
                finish();
            } else if ("action_code_teacher_start_syn_activity".equals(action)) {
                HLog.d(TAG, "接收到同步消息，则先退出 taskId: " + mTaskId);
                finish();
                // finish does not end this method: the new SynchronousBean is forwarded after it
                // so a fresh sync screen can be started for it.
                ContextMessage.sendMsg("action_code_stu_restart_syn_activity", ((SynchronousBean) msgData));
            } else if (action.equals("teacher_online_action")) {
                HLog.d(TAG, "SynStuPlayerActivity 非PPT页面学生端同步收到老师上线通知  taskId: " + mTaskId);
                finish();
            }

            // Every event below needs prepared courseware and a known duration, which only exist
            // once isStartSyn is true.
            if (!isStartSyn) {
                HLog.d(TAG, "学生还未开始同步状态 isStartSyn: " + isStartSyn + " taskId: " + mTaskId);
                return;
            }

            if ("action_socket_syn_teacher_transfer_hand_writing_stroke".equals(action)) {
                ChannelStokesBean stokesBean = (ChannelStokesBean) msgData;
                boolean synMaterial = stokesBean.isSynMaterial();
                RestoreStrokesManager.getInstance()
                        .restoreReceivedStokes(stokesBean.getMas(), synMaterial);
            } else if ("action_syn_channel_action".equals(action)) {
                try {
                    // Quick-write strokes go to the quick-write manager, and all others are drawn
                    // on mHandWritingView.
                    if (isSynQuickWrite) {
                        QuickWriteStuManger.getInstance().restoreRealTimeStrokes((List) msgData);
                    } else {
                        RestoreStrokesManager.getInstance().restoreRealTimeStrokes(((List) msgData), mHandWritingView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("action_socket_tea_send_geometry_stokes".equals(action)) {
                SocketSendStrokeBean bean = (SocketSendStrokeBean) msgData;
                try {
                    if (isSynQuickWrite) {
                        QuickWriteStuManger.getInstance().restoreGeometryStrokes(bean.getStrokes());
                    } else {
                        RestoreStrokesManager.getInstance().restoreGeometryStrokes(mHandWritingView, bean.getStrokes());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("action_socket_tea_send_one_page_all_info".equals(action)) {
                try {
                    // Full-page snapshots are applied only in the paused states 3 and 6 and are
                    // ignored while the player runs.
                    if (mStatus == 3 || mStatus == 6) {
                        if (isSynQuickWrite) {
                            QuickWriteStuManger.getInstance().restoreTotalStrokes(((ChannelPageInfoBean) msgData).getS());
                        } else {
                            RestoreStrokesManager.getInstance().restoreTotalStrokes(mHandWritingView,((ChannelPageInfoBean) msgData).getS());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("code_send_syn_play_show_explain".equals(action)) {
                try {
                    HLog.d(TAG, "接收到老师的控制状态: " + (String) msgData);
                    // Status payloads arrive as JSON strings and are parsed into SynPlayerBean
                    // before the status is applied.
                    SynPlayerBean bean = GsonUtil.fromJson(SynPlayerBean.class, (String) msgData);
                    receiveInfo(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("action_code_send_online_person_info".equals(action)) {
                try {
                    HLog.d(TAG, "接收到老师上线人数变化: " + (String) msgData);
                    SynPlayerBean bean = GsonUtil.fromJson(SynPlayerBean.class, (String) msgData);
                    setOnlinePersonProgress(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("action_code_tea_syn_leaving_msg_to_stu".equals(action)) {
                HLog.d(TAG, "接收到老师留言状态变化: " + (String) msgData);
                LeavingMsgListBean bean = GsonUtil.fromJson(LeavingMsgListBean.class, (String) msgData);
                // A null parse result is ignored by reciveLeavingMsg.
                reciveLeavingMsg(bean);
            } else if ("action_code_tea_send_pop_leaving_msg_to_stu".equals(action)) {
                PopMsgBean msgBean = GsonUtil.fromJson(PopMsgBean.class, (String) msgData);
                if (msgBean == null) {
                    return;
                }
                // Each pop message from the teacher becomes one barrage item.
                BarrageManager.getInstance().addItem(msgBean.getMsgContent());
            } else if ("action_code_tea_list_scroll_msg_to_stu".equals(action)) {
                LeavingMsgScrollBean scrollBean = GsonUtil.fromJson(LeavingMsgScrollBean.class, (String) msgData);
                if (scrollBean == null) {
                    return;
                }
                // Mirrors the teacher's list scroll position and offset in the student's
                // leaving-message list.
                StuLeavingMsgListManager.getInstance().scrollList(scrollBean.getPosition(), scrollBean.getOffset());
            } else if ("action_open_quick_write".equals(action)) {
                QuickWriteBean quickWriteBean = (QuickWriteBean) msgData;
                if (quickWriteBean == null) {
                    return;
                }
                HLog.d(TAG, "接收到老师快写状态变化:  开启" + quickWriteBean.toString());
                // Opening quick write only records the task and write ids; pausing and resuming
                // come as separate actions.
                QuickWriteStuManger.getInstance().setTaskId(quickWriteBean.getTaskId());
                QuickWriteStuManger.getInstance().setWriteId(quickWriteBean.getId());
            } else if ("action_close_quick_write".equals(action)) {
                HLog.d(TAG, "接收到老师快写状态: 关闭 ");
                QuickWriteStuManger.getInstance().closeQuickHandWrite();
            } else if ("action_pause_or_resume_quick_write".equals(action)) {
                QuickWriteBean quickWriteBean = (QuickWriteBean) msgData;
                if (quickWriteBean == null) {
                    return;
                }
                HLog.d(TAG, "接收到老师快写状态变化:  暂停、继续" + quickWriteBean.toString());
                // Status 2 pauses quick writing and routes strokes to the quick-write manager;
                // status 0 resumes it, and any other status only clears the routing flag.
                setSynQuickWrite(quickWriteBean.getStatus() == 2);
                // 暂停
                if (quickWriteBean.getStatus() == 2) {
                    QuickWriteStuManger.getInstance().pause();
                } else if (quickWriteBean.getStatus() == 0) {
                    QuickWriteStuManger.getInstance().resume();
                }
            } else if ("action_code_tea_send_syn_quick_write_detail_to_stu".equals(action)) {
                HLog.d(TAG, "接收快写详情数据: " + (String) msgData);
                QuickWriteDetail detail = GsonUtil.fromJson(QuickWriteDetail.class, (String) msgData);
                if (detail == null) {
                    return;
                }
                // The boolean separates detail sent to all students (false) from detail sent to
                // this student alone (true).
                QuickWriteStuManger.getInstance().showSynStuDetailInfo(detail, false);

            } else if ("action_code_tea_send_syn_quick_write_detail_to_single_stu".equals(action)) {
                HLog.d(TAG, "单独 接收快写详情数据: " + (String) msgData);
                QuickWriteDetail detail = GsonUtil.fromJson(QuickWriteDetail.class, (String) msgData);
                if (detail == null) {
                    return;
                }
                QuickWriteStuManger.getInstance().showSynStuDetailInfo(detail, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 0 shows the given list, 1 closes the list, 2 appends the given messages; any other
     * status is ignored.
     */
    private void reciveLeavingMsg(LeavingMsgListBean bean) {
        if (bean == null) {
            return;
        }

        int msgStatus = bean.getStatus();
        if (msgStatus == 0) {
            List<LeavingMsgBean> list = bean.getMsgList();
            StuLeavingMsgListManager.getInstance().showLeavingMsg(list);
        } else if (msgStatus == 1) {
            StuLeavingMsgListManager.getInstance().closeLeavingMsg();
        } else if (msgStatus == 2) {
            List<LeavingMsgBean> list = bean.getMsgList();
            StuLeavingMsgListManager.getInstance().addData(list);
        }
    }

    /**
     * 设置上线人数
     */
    private void setOnlinePersonProgress(SynPlayerBean bean) {
        if (bean == null) {
            return;
        }
        int onlineNum = bean.getOnlineNum();
        int totalNum = bean.getTotalNum();

        if (onlineNum > totalNum) {
            onlineNum = totalNum;
        }
        mOnlineNumTv.setText(onlineNum + "\n人在线");
    }

    /**
     * 接收信息
     */
    private void receiveInfo(SynPlayerBean bean) {
        if (bean != null) {
            if (bean.isShowExplain()) {
                mHandWritingView.setVisibility(View.VISIBLE);
            } else {
                // Clearing before hiding keeps old strokes from reappearing when explanation is
                // turned on again.
                mHandWritingView.clear();
                mHandWritingView.setVisibility(View.GONE);
            }
            if (bean.isShowQuickWrite()) {
                QuickWriteStuManger.getInstance().restoreStatus(bean, mTaskId);
                setSynQuickWrite(bean.getQuickWriteStatus() == 2);
            } else {
                setSynQuickWrite(false);
            }

            mStatus = bean.getStatus();
            int progress = bean.getCurrentProgress();
            HLog.d(TAG, "进度currentProgress: " + progress + " mStatus: " + mStatus);
            switch (mStatus) {
                case 1:
                    // Status 1 adds or updates the online statistics overlay.
                    initSynCommonLayout(bean.getTotalNum(), bean.getOnlineNum());
                    setOnlinePersonProgress(bean);
                    break;
                case 3:
                    // Status 3 pauses at the teacher's position and blocks leaving messages.
                    unEnableLeavingView();
                    pausePlayer(progress);
                    break;
                case 4:
                case 5:
                    closeStatistics();
                    enableLeavingView();
                    // A progress at or past the end pauses instead of starting. Example: duration
                    // 60000 with progress 60000 pauses, and progress 59000 starts playing from
                    // there.
                    if (progress >= mDuration) {
                        pausePlayer(progress);
                    } else {
                        startPlayer(progress);
                    }
                    break;

                case 6:
                    unEnableLeavingView();
                    pausePlayer(progress);
                    String roomId = bean.getRoomId();
                    // Status 6 pauses at the teacher's position and joins the live chat room named
                    // in the bean.
                    LiveManager.getInstance().startStuLiveChat(roomId);
                    break;
                case 7:
                    enableLeavingView();
                    if (progress >= mDuration) {
                        pausePlayer(progress);
                    } else {
                        startPlayer(progress);
                    }
                    // Status 7 resumes like 4 and 5 and leaves the live chat channel, but does not
                    // remove the statistics overlay.
                    LiveManager.getInstance().leaveChannel(null);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Hides any open input layout, disables the button and makes the left panel INVISIBLE, which
     * keeps its space in the layout.
     */
    private void unEnableLeavingView() {
        StuSendLeavingMsgManager.getInstance().hideLayout();
        setCanSendLeavingMsg(false);
        if (mLeavingMsgNumRl != null) {
            mLeavingMsgNumRl.setEnabled(false);
        }

        if (mLeftLl != null) {
            mLeftLl.setVisibility(View.INVISIBLE);
        }
    }

    public void setCanSendLeavingMsg(boolean canSendLeavingMsg) {
        isCanSendLeavingMsg = canSendLeavingMsg;
    }

    /**
     * Restores the button to the manager's last reported enable state instead of simply enabling
     * it.
     */
    private void enableLeavingView() {
        setCanSendLeavingMsg(true);
        if (mLeavingMsgNumRl != null) {
            mLeavingMsgNumRl.setEnabled(mIsEnable);
        }

        if (mLeftLl != null) {
            mLeftLl.setVisibility(View.VISIBLE);
        }
    }

    private void pausePlayer(int progress) {
        mPlayerController.pausePlayer(progress);
    }

    private void startPlayer(int progress) {
        mPlayerController.startPlayer(progress);
    }

    @Override
    public void onPlayComplete() {

    }

    private void setSynQuickWrite(boolean synQuickWrite) {
        isSynQuickWrite = synQuickWrite;
    }


    public void setStartSyn(boolean startSyn) {
        isStartSyn = startSyn;
    }

    /**
     * Detaches the statistics overlay from its parent; any failure is only logged.
     */
    private void closeStatistics() {
        try {
            if (mSynCommonLayout != null) {
                ViewUtil.removeFromParent(mSynCommonLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化SynCommonLayout
     */
    private void initSynCommonLayout(int totalNum, int onlineNum) {
        HLog.d(TAG, "初始化同步器 totalNum: " + totalNum + " onlineNum: " + onlineNum);
        if (mSynCommonLayout == null) {
            mSynCommonLayout = new SynCommonLayout(this);
            mSynCommonLayout.setStuState();
            ViewGroup container = (ViewGroup) getContentView();
            ViewUtil.addView(container, mSynCommonLayout, ViewUtil.ViewLevel.VERY_HIGH);
        }

        mSynCommonLayout.setMax(totalNum);
        mSynCommonLayout.setProgress(onlineNum);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onMyDestroy() {
        super.onMyDestroy();
        setStartSyn(false);
        try {
            OnSyncStatusHelper.getInstance().doSyncStatus(false);
            KeyBoardUtils.closeKeyboard(this);
            // The check is on the player view, but the pause goes through its controller.
            if (mPlayerView != null) {
                mPlayerController.pausePlayer();
            }

            XHApplication.mMainHandler.removeCallbacks(mRunnable);
            if (mMObjectAnimator != null) {
                mMObjectAnimator.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 销毁 StudentClassRoomConfig 同步相关的状态
        StudentClassRoomConfig.getInstance().clearSynConfig();
        StudentClassRoomConfig.getInstance().setStuSyncStatus(false);
        BarrageManager.getInstance().remove();
        PersonStatisticsHelper.getInstance().clearData();
        LiveManager.getInstance().leaveChannel(null);
        StuSendLeavingMsgManager.getInstance().clear();
    }

    @Override
    public void onProgressChange(int currentPosition) {
        updatePlayerProgress(currentPosition);
    }
}
