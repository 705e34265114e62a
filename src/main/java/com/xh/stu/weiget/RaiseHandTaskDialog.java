/*
 * Runs a raise-hand vote for one task. The student taps yes or no, the vote is posted to the
 * server, and on success the stored task record is updated, the change is broadcast and a socket
 * message is sent to the teacher. When a latest result is passed in the arguments, the buttons
 * start disabled and the student's vote status is fetched, which decides whether the vote buttons
 * or the result ring are shown. Socket events arriving in onMsgEvent refresh the ring, toggle
 * looping background music, or close the dialog. The mHasVoted and mIsVote flags are shared by all
 * these paths and reset in onDismiss. The media player is created on first play and released in
 * onDestroy.
 */
package com.xh.stu.weiget;

import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.comm.bean.channel.Mvb;
import com.xh.comm.bean.channel.Vb;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.circleprogressbar.CircleProgressBar;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.networkclient.HttpRequest;
import com.xh.stu.bean.request.BaseStuReqBean;
import com.xh.stu.bean.result.CommonResBean;
import com.xh.stu.bean.result.RaiseHandTaskAnswerSheetBean;
import com.xh.stu.bean.result.RaiseHandTaskDetailResBean;
import com.xh.tea.bean.other.RaiseHandMusicSwitchChannelBean;
import com.xh.tea.bean.req.PostVoteReqBean;
import com.xh.tea.manager.VoteTaskReqManager;

/**
 * 功能描述 举手任务详情dialog
 */
public class RaiseHandTaskDialog extends BaseDialogFragment implements View.OnClickListener {
    private static final String TAG = "RaiseHandTaskDialog";
    private TextView mBtnLeftRaiseHandTask;
    private TextView mBtnRightRaiseHandTask;
    private Group mGroupRaiseHandTask;
    private CircleProgressBar mStuCircleProgressRaiseHand;
    private TextView mStuTvRaiseHandNum;
    private String mTaskId;
    private Group mGroupRaiseHandTaskResult;
    private TextView mBtnRaiseHandTaskNo;
    private FrameLayout mBtnRaiseHandTaskYes;
    /**
     * Request for the most recent vote, rebuilt on each call to stuPostVote.
     */
    private PostVoteReqBean mPostVoteReqBean;
    /**
     * Non-null when the dialog opens with an existing result; initView then asks the server for
     * the student's vote status.
     */
    private Vb mVb;
    private boolean mHasVoted;//false:没有投票  true:有投票
    private MediaPlayer mMediaPlayer;
    /**
     * 1 is yes, 0 is no, as voted in this dialog or reported by the server. 0 is also the value
     * when this student has not voted.
     */
    private int mIsVote;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments must be present. taskId is the key that every socket event below is matched
        // against, while newestRaiseResult may be missing.
        mTaskId = getArguments().getString("taskId");
        mVb = getArguments().getParcelable("newestRaiseResult");
        // The dialog already exists by onCreateView, so it can be made non-cancellable here.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.layout_raise_hand_task_dialog;
    }

    @Override
    protected void initView() {
        mBtnLeftRaiseHandTask = (TextView) mRootView.findViewById(R.id.btn_left_raise_hand_task);
        mBtnRightRaiseHandTask = (TextView) mRootView.findViewById(R.id.btn_right_raise_hand_task);
        mGroupRaiseHandTask = (Group) mRootView.findViewById(R.id.group_raise_hand_task);
        mStuCircleProgressRaiseHand = (CircleProgressBar) mRootView.findViewById(R.id.stu_circle_progress_raise_hand);
        mStuTvRaiseHandNum = (TextView) mRootView.findViewById(R.id.stu_tv_raise_hand_num);
        mGroupRaiseHandTaskResult = (Group) mRootView.findViewById(R.id.group_raise_hand_task_result);
        mBtnRaiseHandTaskNo = (TextView) mRootView.findViewById(R.id.btn_raise_hand_task_no);
        mBtnRaiseHandTaskYes = (FrameLayout) mRootView.findViewById(R.id.btn_raise_hand_task_yes);
        Drawable drawable = OneDrawableUnits.getInstance().createDrawable(R.drawable.choice_bg_btn_radius_8_selector);
        mBtnRaiseHandTaskYes.setBackground(drawable);
        mBtnRaiseHandTaskNo.setOnClickListener(this);
        mBtnRaiseHandTaskYes.setOnClickListener(this);
        // With a prior result, both buttons stay disabled until the server reply decides the
        // state, and the music follows the result's audio flag. Without one, the music starts and
        // the buttons are left as laid out.
        if (mVb != null) {
            setClickEnable(false);
            getStuRaiseHandTaskVoteResult();
            openAssetMusics(mVb.isAudioIsOpen());
        } else {
            openAssetMusics(true);
        }
    }

    /**
     * Exactly one of the two groups is visible: the vote buttons when isResult is false, the
     * result ring when it is true.
     */
    private void setVoteResultVisibility(boolean isResult) {
        mGroupRaiseHandTask.setVisibility(isResult ? View.GONE : View.VISIBLE);
        mGroupRaiseHandTaskResult.setVisibility(isResult ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMsgEvent(String action, Object bean) {
        super.onMsgEvent(action, bean);
        // Results are shown only to a student who has voted, and only for this task. For example,
        // with T=30 and P=12 the ring fills to 12 of 30 and the label reads "12".
        if ("action_socket_tea_update_vote_result".equals(action)) {
            if (mHasVoted) {
                Vb vb = (Vb) bean;
                String taskId = vb.getTaskId();
                if (mTaskId.equals(taskId)) {
                    setVoteResultVisibility(true);
                    mStuCircleProgressRaiseHand.setMax(vb.getT());
                    int p = vb.getP();
                    mStuCircleProgressRaiseHand.setProgress(p);
                    mStuTvRaiseHandNum.setText(String.valueOf(p));
                }
            }
        } else if ("action_socket_tea_open_or_close_audio".equals(action)) {
            RaiseHandMusicSwitchChannelBean bean2 = (RaiseHandMusicSwitchChannelBean) bean;
            // Audio toggles for other tasks are ignored.
            if (mTaskId.equals(bean2.getTaskId())) {
                openAssetMusics(bean2.isOpen());
            }
        } else if ("action_socket_tea_end_vote".equals(action)) {
            Vb vb = (Vb) bean;
            String taskId = vb.getTaskId();
            // Saves the final no/yes counts, marks the result as shown and records this student's
            // vote. A student who never voted is stored with 0, the same value as a no vote.
            if (mTaskId.equals(taskId)) {
                //任务在关闭时
                TaskDetail taskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(mTaskId);
                if (taskDetail != null) {
                    taskDetail.setNegative(vb.getN());
                    taskDetail.setPositive(vb.getP());
                    taskDetail.setIsShowResult(1);
                    taskDetail.setIsVote(mIsVote);
                    TaskDetailDaoHelper.getInstance().updateTaskDetail(taskDetail);
                    //展示结果
                    ContextMessage.sendMsg("action_socket_update_remarker", taskDetail);
                }
            }
            // The dialog closes on any end-vote event, whether or not the task id matches.
            dismissAllowingStateLoss();
        } else if (action.equals("teacher_outline_action")) {
            //教师掉线了
            ToastUtils.showShort("教师端下线");
            // Teacher going offline closes the dialog as well.
            dismissAllowingStateLoss();
        } else if (action.equals("update_student_noconnection_status")) {
            //学生没连上服务器
            ToastUtils.showShort("学生没有连接服务器");
            // Losing the student's server connection also closes the dialog.
            dismissAllowingStateLoss();
        } else if (action.equals("sign_close_handle_up")) {
            //取消举手
            dismissAllowingStateLoss();
        }

    }

    /**
     * On true, builds the player once from the asset, sets it to loop and starts it; later true
     * calls only call start again. On false, pauses if playing and does nothing when no player
     * exists. Any exception, such as a missing asset, is logged and swallowed, so the dialog
     * carries on without sound.
     */
    private void openAssetMusics(boolean isPlay) {
        try {
            if (isPlay) {
                String musicName = "wish_to_win_a_heart.m4a";
                if (mMediaPlayer == null) {
                    AssetFileDescriptor afd = Utils.getContext().getAssets().openFd(musicName);
                    mMediaPlayer = new MediaPlayer();
                    try {
                        mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    } finally {
                        // The descriptor is closed once setDataSource has returned, whether or not
                        // it succeeded.
                        afd.close();
                    }
                    // prepare is synchronous, so start below runs on a ready player.
                    mMediaPlayer.prepare();
                    mMediaPlayer.setLooping(true);
                }
                mMediaPlayer.start();
            } else {
                if (mMediaPlayer != null) {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                    }
                }
            }
        } catch (Exception e) {
            HLog.e(TAG, "没有找到这个文件");
            e.printStackTrace();
        }
    }

    /**
     * Fetches this task's detail with a GET request and reads the answer sheet. A vote status of
     * -1 means no vote yet: the buttons are enabled and the vote group is shown. Any other status
     * shows the result. For example, status 1 with 8 positive of 20 sets mIsVote to 1 and fills
     * the ring 8 of 20 with the label "8". A non-200 code only shows a toast, so the buttons stay
     * disabled.
     */
    private void getStuRaiseHandTaskVoteResult() {
        BaseStuReqBean baseRaiseHandTaskReq = new BaseStuReqBean(mTaskId);
        HLog.d(TAG, "请求url: " + "/api/v1/stu/classroom/taskDetail" + " 请求参数: " + baseRaiseHandTaskReq.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, "/api/v1/stu/classroom/taskDetail", baseRaiseHandTaskReq, new BaseRequestCallBack<RaiseHandTaskDetailResBean>() {
            @Override
            public void successCallBack(RaiseHandTaskDetailResBean resultBean) {
                int code = resultBean.getCode();
                if (code == 200) {
                    RaiseHandTaskAnswerSheetBean answerSheet = resultBean.getData().getAnswerSheet();
                    if (answerSheet.getVoteStatus() == -1) {
                        //没有参与投票
                        setClickEnable(true);
                        mHasVoted = false;
                        setVoteResultVisibility(false);
                    } else {
                        //参与了投票  投同意 投不同意 都会展现投票结果
                        setVoteResultVisibility(true);
                        mHasVoted = true;
                        mIsVote = answerSheet.getVoteStatus();
                        int positive = answerSheet.getPositive();
                        mStuCircleProgressRaiseHand.setMax(answerSheet.getTotalCount());
                        mStuCircleProgressRaiseHand.setProgress(positive);
                        mStuTvRaiseHandNum.setText(String.valueOf(positive));
                    }
                } else {
                    ToastUtils.showShort("拉取举手状态失败：code=" + code + " msg=" + resultBean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                // Error handling goes through the shared helper, with the toast passed in as the
                // fallback action.
                HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, getHttpMsg(), () -> {
                    ToastUtils.showShort("拉取举手状态失败：code=" + code + " msg=" + msg);
                });
            }
        });
    }

    /**
     * Only the no button changes its text colour; the yes button only has its enabled state
     * changed.
     */
    private void setClickEnable(boolean clickable) {
        mBtnRaiseHandTaskNo.setEnabled(clickable);
        mBtnRaiseHandTaskNo.setTextColor(Utils.getColor(clickable ? R.color.comm_btn_menu_text_color : R.color.color_FFFFFF));
        mBtnRaiseHandTaskYes.setEnabled(clickable);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        // 设置window背景，默认的背景会有Padding值，不能全屏。当然不一定要是透明，你可以设置其他背景，替换默认的背景即可。
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = window.getAttributes();
        // Fixed size taken from dimension resources, unlike the wrap-content sizing of the other
        // dialogs.
        params.width = (int) getResources().getDimension(R.dimen.dp_460);
        params.height = (int) getResources().getDimension(R.dimen.dp_500);
        window.setLayout(params.width, params.height);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within the helper's interval are dropped before any vote is sent.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_raise_hand_task_no) {
            stuPostVote(0);
        } else if (id == R.id.btn_raise_hand_task_yes) {
            stuPostVote(1);
        }
    }

    private void stuPostVote(int isVote) {
        // Disabling first keeps a second vote from being sent while this one is pending.
        setClickEnable(false);
        mPostVoteReqBean = new PostVoteReqBean(mTaskId, isVote);
        VoteTaskReqManager.getInstance().stuPostVote(mPostVoteReqBean, new VoteTaskReqManager.PostVoteObserver() {
            @Override
            public void successCallBack(CommonResBean commonResBean) {
                mHasVoted = true;
                mIsVote = isVote;
                updateTaskDetailIsVote();
                // The local state is updated before the teacher is told, so the stored record and
                // the "+1" label already match the vote when the socket message goes out.
                changeVotedNum(mIsVote);
                setClickEnable(false);
                //给教师端发送socket消息
                Mvb mvb = new Mvb(mTaskId, isVote);
                // The message carries the task id and the vote value, sent as message type 201 to
                // the teacher id from the classroom config.
                SocketMessage socketMessage = SocketMessage.getInstance().setDataBean(mvb).setMessageType(201).setMessageCreateBYjj();
                int teacherId = StudentClassRoomConfig.getInstance().getTeacherId();
                StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(socketMessage, teacherId);
            }

            @Override
            public void failedCallBack(int code, String message) {
                // Failure re-enables the buttons so the student can vote again.
                setClickEnable(true);
                ToastUtils.showShort("参与举手失败：code" + code + " msg=" + message);
            }
        });
    }

    private void changeVotedNum(int isVote) {
        // 0 puts "+1" on the left label and clears the right; any other value does the reverse, so
        // a yes vote of 1 shows on the right.
        if (isVote == 0) {
            //投反对
            mBtnLeftRaiseHandTask.setText(R.string.add_one);
            mBtnRightRaiseHandTask.setText("");
        } else {
            mBtnRightRaiseHandTask.setText(R.string.add_one);
            mBtnLeftRaiseHandTask.setText("");
        }
    }

    /**
     * Does nothing if no record is stored for this task; otherwise it writes the current mIsVote
     * and broadcasts the record so the task list can refresh.
     */
    public void updateTaskDetailIsVote() {
        TaskDetail td = TaskDetailDaoHelper.getInstance().queryTaskDetailById(mTaskId);
        if (td != null) {
            //任务开启时
            td.setIsVote(mIsVote);
            TaskDetailDaoHelper.getInstance().updateTaskDetail(td);
            //根据参与任务 更新UI
            ContextMessage.sendMsg("action_socket_update_remarker", td);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Vote state is reset and the buttons re-enabled before the base dismissal, so these
        // fields do not carry over if this instance is shown again.
        mIsVote = 0;
        mHasVoted = false;
        setClickEnable(true);
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        if (mMediaPlayer != null) {
            // stop can throw IllegalStateException in some player states; the exception is printed
            // and release still runs in the finally block.
            try {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                if (mMediaPlayer != null) {
                    mMediaPlayer.release();
                }
            }
        }
        super.onDestroy();
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected void netWorkChange(boolean isConnected, int networkType) {

    }
}
