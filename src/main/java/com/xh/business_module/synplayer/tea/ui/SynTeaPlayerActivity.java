/*
 * Runs the teacher side of a synchronised courseware session: a video player with a seek bar, an
 * overlay handwriting board for explaining, an online-student counter and pop-up student messages.
 * initView wires the views and presenter from the launching intent, then waits for the content
 * area to be measured before it sizes that area and builds the SynchronousBean. startPlayerSyn
 * broadcasts that bean as message type 102, and sendExplainRecovery sends it to one reconnecting
 * student. onMsgEvent handles broadcast actions only once the presenter reports the session
 * started. Losing the network closes the screen, and the back key is ignored.
 */
package com.xh.business_module.synplayer.tea.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.bean.ClassRoomTaskSyncRecovery;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.leaveingmsg.bean.LeavingMsgBean;
import com.xh.business_module.leaveingmsg.tea.manager.LeavingMsgListenerHelper;
import com.xh.business_module.leaveingmsg.tea.manager.LeavingMsgPopManager;
import com.xh.business_module.leaveingmsg.tea.ui.view.PopTeaLeavingMsgLayout;
import com.xh.business_module.log.HLog;
import com.xh.business_module.quickhandwrite.tea.manager.QuickWriteTeaManger;
import com.xh.business_module.quickhandwrite.tea.ui.ExplainTipLayout;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.ChannelPageInfoBean;
import com.xh.business_module.synchronous.bean.ChannelStokesBean;
import com.xh.business_module.synchronous.bean.SocketSendStrokeBean;
import com.xh.business_module.synchronous.bean.SynStuFeedbackToTeaBean;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.business_module.synchronous.manager.SynChannelManager;
import com.xh.business_module.synplayer.common.SynCommonLayout;
import com.xh.business_module.synplayer.tea.model.TeaSynPlayerModel;
import com.xh.business_module.synplayer.tea.presenter.ISynTeaPlayPresenter;
import com.xh.business_module.synplayer.tea.presenter.SynTeaPlayPresenter;
import com.xh.comm.bean.channel.Ma;
import com.xh.comm.utils.Utils;
import com.xh.comm.weiget.HandWritingToolsView;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.common.base.XHApplication;
import com.xh.common.circleprogressbar.CircleProgressBar;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.player.presenter.IPlayerController;
import com.xh.player.presenter.PlayerView;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.util.XHSPUtil;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.activity.FrameActivity;
import frame.utils.ViewUtil;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Serves as the presenter's view and as its own click and seek-bar listener, so the presenter
 * drives UI updates through the public methods below.
 */
public class SynTeaPlayerActivity extends FrameActivity implements ISynTeaPlayView,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private final String TAG = SynTeaPlayerActivity.class.getSimpleName();
    private TextView mCurrentPlayTimeTv;
    private TextView mTotalTimeTv;
    private CircleProgressBar mCircleProgressBar;
    private RelativeLayout mLlSynContent;
    private PlayerView mPlayerView;
    private IPlayerController mPlayerController;
    private SeekBar mSeekBar;
    private FrameLayout mHandFl;
    private ISynTeaPlayPresenter mPresenter;
    private SyncHandWritingView mHandWritingView;
    private HandWritingToolsView mHandWritingToolsView;
    private LinearLayout mProgressLl;
    private int mTeaRealHeight;
    private int mTeaRealWidth;
    /**
     * Set to 11 here and not reassigned in this class, so initSynchronousBean takes the branch
     * that keeps the measured content size.
     */
    private int mSynchronousType = 11;
    /**
     * Stays null until initSynchronousBean gets a measured layout and calls sendStartSyn.
     * startPlayerSyn dereferences it without a check, so it must only run after that.
     */
    private SynchronousBean mSynchronousBean;
    private SynCommonLayout mSynCommonLayout;
    private String mTaskId;
    private String mSourceId;
    private PopTeaLeavingMsgLayout mPopTeaLeavingMsgLayout;
    /**
     * Counts every leaving-message action received while syncing, including payloads that fail to
     * parse, and is never reset here.
     */
    private int leavingMsgCount = 0;
    /**
     * Courseware path from the intent; when it is null or empty, initSynchronousBean skips
     * initCourse.
     */
    private String path;

    /**
     * 被过滤的触摸事件不再分发
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false drops a filtered event before any child view sees it.
        if (Utils.filterEvent(ev)) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.syn_player_activity;
    }

    @Override
    public void initView() {
        super.initView();
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        findView();
        // The order matters: findView must run first because it supplies mPlayerController for
        // init and the pop-up layout for LeavingMsgPopManager, and mTaskId must be read before
        // that manager is initialised.
        mPresenter = new SynTeaPlayPresenter(this);
        Intent intent = getIntent();
        mTaskId = intent.getStringExtra("taskId");
        mSourceId = intent.getStringExtra("sourceId");
        path = intent.getStringExtra("path");
        HLog.d(TAG, "课件路径: " + path);
        mPresenter.getIntent(intent);
        mPresenter.init(mPlayerController);
        LeavingMsgPopManager.getInstance().init(mPopTeaLeavingMsgLayout, mTaskId);
        initHandView();
        // Runs last and may reschedule itself until the layout has a non-zero size, so the bean
        // can still be null when initView returns.
        initSynchronousBean();
    }


    @Override
    public void onMsgEvent(String action, Object value) {
        super.onMsgEvent(action, value);
        // Every action below, including message counting, is ignored until the presenter reports
        // that sync has started.
        if (!mPresenter.isStartSyn()) {
            return;
        }
        if (action.equals("handwriting_callback_data_action")) {
            // Local strokes (a List of Ma) are relayed to the channel in real time. The
            // clear-board marker from initHandView arrives here too.
            SynChannelManager.getInstance().sendRealTimeAction(new ChannelStokesBean("", (List<Ma>) value));
        } else if ("action_socket_student_syn_feedback_to_teacher".equals(action)) {
            // Catch-up for one student who reported back. State and the message list are sent at
            // once, page strokes after 300 ms if explaining, and quick-write content after 500 ms,
            // so the delayed sends always follow the message list.
            final int stuId = ((SynStuFeedbackToTeaBean) value).getStuId();
            mPresenter.sendSingleStuState(stuId);
            if (mPresenter.isShowExplain()) {
                mHandWritingView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Strokes are read when the Runnable runs, 300 ms later, so anything drawn
                        // in that gap is included.
                        ChannelPageInfoBean pageInfoBean = new ChannelPageInfoBean(mTaskId, false, 0, mHandWritingView.getStrokes(), 0, 0, false);
                        SynChannelManager.getInstance().sendOnePageInfo(pageInfoBean, stuId);
                    }
                }, 300);
            }
            if (mPresenter.isQuickWriteShow()) {
                mPlayerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //发送快写内容
                        QuickWriteTeaManger.getInstance().sendSynInfoToSingleStu(stuId);
                        QuickWriteTeaManger.getInstance().sendSynStrokesToSingleStu(stuId);
                    }
                }, 500);
            }
            //发送留言列表
            mPresenter.sendLeavingMsgListToStu(stuId);
        } else if (action.equals("action_socket_stu_get_sync_task_action")) {
            ClassRoomTaskSyncRecovery classRoomTaskSyncRecovery = (ClassRoomTaskSyncRecovery) value;
            // Recovery requests from other classrooms are ignored.
            if (ClassRoomConfig.getInstance().getClassRoomId().equals(classRoomTaskSyncRecovery.getClassRoomId())) {
                sendExplainRecovery(classRoomTaskSyncRecovery);
            }
        } else if (action.equals("action_code_stu_send_leaving_msg_to_tea")) {
            HLog.d(TAG, "接收留言消息:" + value);
            // Counted before parsing, so a malformed payload still raises the badge count.
            leavingMsgCount++;
            LeavingMsgListenerHelper.getInstance().doLeavingMsgCount(leavingMsgCount);
            LeavingMsgBean leavingMsgBean = GsonUtil.fromJson(LeavingMsgBean.class, (String) value);
            if (leavingMsgBean != null) {
                // While the message list is open no pop-up item is added here.
                if (!mPresenter.isLeavingMsgListShow()) {
                    //如果没打开留言列表，显示留言消息
                    LeavingMsgPopManager.getInstance().addItem(leavingMsgBean);
                }
            }
        } else if (action.equals("action_code_stu_submit_quick_write_answer")) {
            //收集快写提交人数
            QuickWriteTeaManger.getInstance().addSubmitNum();
        }
    }

    @Override
    protected void netWorkChange(boolean connect, int type) {
        // Any disconnect closes the activity; the network type is not checked.
        if (!connect) {
            finish();
        }
    }

    /**
     * 发送同屏数据
     *
     * @param folderId 同屏组id
     */
    public void startPlayerSyn(String folderId) {
        SocketMessage entity = new SocketMessage();
        // The same bean is shared with sendExplainRecovery, which sets recovery mode on it and
        // does not clear it.
        mSynchronousBean.setWordsGroupId(folderId);
        entity.setDataBean(mSynchronousBean);
        entity.setMessageType(102);
        entity.setMessageCreateByWwz();
        HLog.d(TAG, "发送的消息：" + entity);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(entity);
    }

    /**
     * 初始化: 同屏按钮
     */
    public void initSynCommonLayout() {
        // While this overlay is up the status is 1. Tapping start removes it, sets status 5,
        // announces the explain state and starts playback.
        mSynCommonLayout = new SynCommonLayout(this);
        mSynCommonLayout.setOnStartViewClickListener(() -> {
            ViewUtil.removeFromParent(mSynCommonLayout);
            mPresenter.setStatus(5);
            mPresenter.sendExplainState();
            if (mPlayerView != null)
                mPlayerController.startPlayer();
        });
        mPresenter.setStatus(1);
        // Status 1 makes updateOnlineNum mirror the counts onto this overlay.
        ViewUtil.addView((ViewGroup) getContentView(), mSynCommonLayout, ViewUtil.ViewLevel.VERY_HIGH);
    }

    /**
     * 初始化: view
     */
    @SuppressLint("ClickableViewAccessibility")
    private void findView() {
        mCircleProgressBar = findViewById(R.id.circleProrBar);
        mCircleProgressBar.setSetCenterProText(true);
        // The centre text shows the raw progress integer, e.g. 7 online out of 30 displays "7".
        mCircleProgressBar.setProgressFormatter((progress, max) -> String.format(Locale.getDefault(), "%d", progress));
        mLlSynContent = findViewById(R.id.syn_player_rl);
        ((TextView) findViewById(R.id.tvSyncing)).setOnClickListener(this);
        mPlayerView = findViewById(R.id.syn_player_view);
        // The controller comes from the player view and is shared by the presenter and the
        // seek-bar callbacks.
        mPlayerController = mPlayerView.getPlayerController();
        mHandFl = findViewById(R.id.syn_play_ff);
        mHandWritingView = findViewById(R.id.syn_player_hand_write_view);
        mHandWritingView.setOnInterceptTouch(true);
        mHandWritingToolsView = findViewById(R.id.syn_player_hand_tool_view);
        mProgressLl = findViewById(R.id.progress_ll);
        // The bar starts INVISIBLE, not GONE; a tap shows it whenever it is not visible.
        mProgressLl.setVisibility(View.INVISIBLE);
        mSeekBar = findViewById(R.id.seek_bar);
        mCurrentPlayTimeTv = findViewById(R.id.current_time_tv);
        mTotalTimeTv = findViewById(R.id.total_time_tv);
        mSeekBar.setOnSeekBarChangeListener(this);
        FrameLayout frameLayout = findViewById(R.id.frame_layout);
        // Only ACTION_DOWN toggles the bar. Returning true consumes every event on this frame, so
        // taps never reach views beneath it.
        frameLayout.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mProgressLl.getVisibility() != View.VISIBLE) {
                    setProgressVisibility(true);
                } else {
                    setProgressVisibility(false);
                }
            }
            return true;
        });
        mPopTeaLeavingMsgLayout = findViewById(R.id.pop_leaving_msg_ll);
    }

    /**
     * 进度条隐藏显示
     *
     * @param visibility 是否可见
     */
    public void setProgressVisibility(boolean visibility) {
        // Hiding uses GONE, unlike the initial INVISIBLE; both count as not visible for the tap
        // toggle.
        mProgressLl.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * 开始拖动进度条时暂停播放
     *
     * @param seekBar seekBar
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Playback pauses for the whole drag; onStopTrackingTouch restarts it.
        mPlayerController.pausePlayer();
    }

    /**
     * 停止拖动进度条时从所选位置继续播放
     *
     * @param seekBar seekBar
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Restarts at the dropped position in the same units the presenter passed to
        // initProgressMax.
        mPlayerController.startPlayer(seekBar.getProgress());
    }


    /**
     * 初始化: 进度条 最大值
     *
     * @param max           max
     * @param videoTotalStr str
     */
    public void initProgressMax(int max, String videoTotalStr) {
        // max and the seekTime values later given to updateProgress must share one unit so the
        // thumb position matches.
        mSeekBar.setMax(max);
        mTotalTimeTv.setText(videoTotalStr);
    }

    /**
     * 更新: 播放时间
     *
     * @param seekTime 播放位置
     * @param videoStr 播放时间
     */
    public void updateProgress(int seekTime, String videoStr) {
        mCurrentPlayTimeTv.setText(videoStr);
        mSeekBar.setProgress(seekTime);
    }

    /**
     * 关闭: Activity
     */
    public void finishSyn() {
        finish();
    }

    public void setPopLeavingMsgLayoutStatus(boolean isShow) {
        // INVISIBLE keeps the pop-up's layout space, unlike GONE.
        mPopTeaLeavingMsgLayout.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 更新: 课件UI状态
     */
    public void resumeExplainView() {
        // Leaving explain mode throws away all drawn strokes and hides the board, so annotations
        // do not carry over to the next pause.
        mHandWritingToolsView.resetUI();
        mHandWritingView.setCanDraw(false);
        mHandWritingView.clear();
        mHandFl.setVisibility(View.GONE);
    }

    /**
     * 显示: 手写板
     */
    public void pauseExplainView() {
        // Entering explain mode enables drawing and shows the tools on the board layer.
        mHandWritingView.setCanDraw(true);
        mHandWritingToolsView.setVisibility(View.VISIBLE);
        mHandWritingToolsView.resetUI();
        mHandFl.setVisibility(View.VISIBLE);
        // 首次打开弹窗
        if (XHSPUtil.get("is_first_open_explain", true)) {
            XHSPUtil.put("is_first_open_explain", false);
            ExplainTipLayout.getInstance().show(this);
        }
    }

    public void updateOnlineNum(int onlineNum, int totalNum) {
        mCircleProgressBar.setProgress(onlineNum);
        mCircleProgressBar.setMax(totalNum);
        // The overlay exists while status is 1 because initSynCommonLayout creates it before
        // setting that status.
        if (mPresenter.getStatus() == 1) {
            mSynCommonLayout.setMax(totalNum);
            mSynCommonLayout.setProgress(onlineNum);
        }
    }

    /**
     * 暂停: 取消手写板中的几何图形
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Any unfinished geometry shape on each board is cancelled when the screen loses focus;
        // null lists and entries are skipped.
        if (mHandWritingToolsView != null && mHandWritingToolsView.getHandWritingViewList() != null) {
            List<HandWritingView> handWritingViews = mHandWritingToolsView.getHandWritingViewList();
            for (HandWritingView handWritingView : handWritingViews) {
                if (handWritingView != null) {
                    handWritingView.cancelGeometryView();
                }
            }
        }
    }

    /**
     * 恢复: 通知关闭预览录制页面
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Broadcasts an action asking the preview-recording screen to close whenever this screen
        // comes to the front.
        ContextMessage.sendMsg("finish_teapreviewrecordactivity", "");
    }

    @Override
    protected void onMyDestroy() {
        super.onMyDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSyncing) {
            stopSyn();
        }
    }

    /**
     * Empty on purpose in effect: in this class the activity only closes through finishSyn or a
     * network loss.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * 初始化: 设置老师端课件 内容区高度，宽度，课件缩放比例 同屏信息
     */
    private void initSynchronousBean() {
        // Both are 0 before the first layout pass; the method then reposts itself every 100 ms on
        // the main handler until both are non-zero.
        int widgetWidth = mLlSynContent.getWidth();
        int widgetHeight = mLlSynContent.getHeight();

        if (widgetWidth == 0 || widgetHeight == 0) {
            // 布局尚未测量完成，稍后重试
            XHApplication.mMainHandler.postDelayed(this::initSynchronousBean, 100);
            return;
        }
        float scale = TextViewAdaptationUtil.getAdaptationRadio();
        if (mSynchronousType == 10
                || mSynchronousType == 2
                || mSynchronousType == 5
                || mSynchronousType == 4
                || mSynchronousType == 6) {
            // With no screen adaptation (ratio 1.0) the area is fixed at 1024x714 px; otherwise
            // the same dp sizes are converted with forced precision.
            if (scale == 1.0f) {
                mTeaRealWidth = 1024;
                mTeaRealHeight = 714;
            } else {
                //由于适配系统屏幕，长度会有精度丢失，这里按强制精度换算
                mTeaRealWidth = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(1024.0f);
                mTeaRealHeight = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(714.0f);

            }
        } else {
            // Type 11 lands here: the area keeps its measured size, e.g. a measured 1280x800 gives
            // params of 1280x800.
            mTeaRealWidth = widgetWidth;
            mTeaRealHeight = widgetHeight;
        }
        ViewGroup.LayoutParams params = mLlSynContent.getLayoutParams();
        params.height = mTeaRealHeight;
        params.width = mTeaRealWidth;

        HLog.d("syn_size", "老师原来高=" + widgetHeight + " 原来宽=" + widgetWidth);
        HLog.d("syn_size", "老师现在高=" + mTeaRealHeight + " 现在宽=" + mTeaRealWidth);
        mLlSynContent.setLayoutParams(params);

        // The stored classroom scale is reset to 1.0, while the adaptation ratio itself travels in
        // the bean through sendStartSyn.
        ClassRoomConfig.getInstance().setScareSize(1.0f);
        sendStartSyn(scale);
        //有课件路径时初始化课件
        if (!TextUtils.isEmpty(path)) {
            // Courseware setup waits until the bean and the sized content area exist.
            mPresenter.initCourse();
        }
    }

    /**
     * 初始化: 手写板
     */
    private void initHandView() {
        // Drawing stays disabled and the board hidden until pauseExplainView turns explain mode
        // on.
        mHandWritingToolsView.resetUI();
        mHandWritingToolsView.setHandWritingView(mHandWritingView);
        mHandWritingToolsView.setToolType(-1, false);
        setMotionEventCallback();
        mHandWritingView.setCanDraw(false);
        mHandFl.setVisibility(View.GONE);
        mHandWritingToolsView.registerClearStrokesObserver(() -> {
            Vector<Ma> resultData = new Vector<>();
            // A clear is encoded as a single Ma with code -100. It goes out on two actions, and
            // the second is the one onMsgEvent relays to the channel.
            Ma clearMa = new Ma(-100);
            resultData.add(clearMa);
            //课件专用
            ContextMessage.sendMsg("handwriting_callback_data_action_syn_material", resultData);
            //直播专用
            ContextMessage.sendMsg("handwriting_callback_data_action", resultData);
        });
    }

    /**
     * 设置: 被 topView拦截了的常规滑动事件
     */
    private void setMotionEventCallback() {
        // Each intercepted motion event is passed to the service with the pen state read at that
        // moment: eraser, draw type, colour and size threshold.
        mHandWritingView.setMotionEventCallback(event ->
                StartServiceHelper.getInstance().startHandWritingIntentService(
                        event,
                        mHandWritingView.isRubber(),
                        mHandWritingView.getDrawType().getCode(),
                        mHandWritingView.getPenColor(),
                        mHandWritingView.getPaintSizeThreshold()));

        // 几何图形保存后发送给所有学生
        mHandWritingView.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
            @Override
            public void onSaveGeometry(HandWritingView handWritingView) {
                // Only geometry strokes are sent, as message type 281 to all students, with an
                // empty second field.
                String geometryDrawedString = handWritingView.getGeometryStrokesOnly();

                SocketMessage entity = new SocketMessage();
                entity.setDataBean(new SocketSendStrokeBean(geometryDrawedString, ""));
                entity.setMessageType(281);
                entity.setMessageCreateBYjj();
                StartServiceHelper.getInstance().sendMsgTeacherToAll(entity);
            }

            @Override
            public void onCancelGeometry(HandWritingView handWritingView) {

            }
        });
    }


    /**
     * 停止同屏: 弹出确认框
     */
    private void stopSyn() {
        // Confirming only reports the stop through the model with the task and word-group ids; the
        // activity does not close here. Cancel does nothing.
        CommonDialogHelper.getInstance().setTitle("").setMsgContent("确定要关闭同屏吗?")
                .setFirstButtonText("取消").setSecButtonText("确定")
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                    }

                    @Override
                    public void secButtonClick() {
                        TeaSynPlayerModel.getInstance().setStopSynStatus(mTaskId, mPresenter.getWordGroupId());
                    }
                }).show();
    }

    /**
     * 初始化: 同屏信息
     */
    private void sendStartSyn(float scale) {
        // Must run after the width and height are computed, because they are copied into the bean
        // here.
        mSynchronousBean = new SynchronousBean(mSynchronousType, path);
        mSynchronousBean.setDesktopId(ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition());
        mSynchronousBean.setTaskId(mTaskId);
        mSynchronousBean.setTeaAreaWidth(mTeaRealWidth);
        mSynchronousBean.setTeaAreaHeight(mTeaRealHeight);
        mSynchronousBean.setTeaScaleSize(scale);
        mSynchronousBean.setSourceId(mSourceId);
    }


    /**
     * 发送恢复：单发
     */
    private void sendExplainRecovery(ClassRoomTaskSyncRecovery classRoomTaskSyncRecovery) {
        // A recovery request that arrives before layout has been measured is dropped without a
        // reply.
        if (mSynchronousBean == null) {
            return;
        }
        SocketMessage entity = new SocketMessage();
        // Sent only to the requesting student, but the flag stays set on the shared bean.
        mSynchronousBean.setRecoveryMode(true);
        entity.setDataBean(mSynchronousBean);
        entity.setMessageType(102);
        entity.setMessageCreateByWwz();
        HLog.d(TAG, "发送的消息：" + entity);
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(entity, classRoomTaskSyncRecovery.getStudentId());
    }
}
