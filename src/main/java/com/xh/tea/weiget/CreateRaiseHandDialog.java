/*
 * Dialog in which a teacher starts, watches and ends a raise-hand task. Pressing the start button
 * asks VoteTaskReqManager to create the task; on success the task id and class size are stored,
 * the button becomes an end button, the close button is hidden and looping music starts. Student
 * replies reach onMsgEvent, which counts those matching the stored task id and rebroadcasts the
 * tallies, while a sync request gets the same tallies sent to one student. Ending posts to the
 * server, broadcasts the final counts, writes them into the local TaskDetail row and closes the
 * dialog. The MediaPlayer is built on first play and released in onDestroy.
 */
package com.xh.tea.weiget;

import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.bean.BaseTaskCreateReqBean;
import com.xh.business_module.bean.ClassRoomTaskSyncRecovery;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.log.HLog;
import com.xh.business_module.sockethelper.TeacherWebSocketHelper;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.comm.bean.channel.Mvb;
import com.xh.comm.bean.channel.Vb;
import com.xh.comm.weiget.CommonShapeButton;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.circleprogressbar.CircleProgressBar;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.stu.bean.result.CommonResBean;
import com.xh.tea.bean.other.RaiseHandMusicSwitchChannelBean;
import com.xh.tea.bean.req.BaseTeaReqBean;
import com.xh.tea.manager.VoteTaskReqManager;

/**
 * 举手的弹窗
 *
 */
public class CreateRaiseHandDialog extends BaseDialogFragment implements View.OnClickListener
{
    
    private static final String TAG = "CreateRaiseHandDialog";
    
    private ImageView mBtnCancelRaiseHand;
    private CircleProgressBar mCircleProgressRaiseHand;
    private TextView mTvRaiseHandNum;
    private CommonShapeButton mCsbStartOrEndRaiseHand;
    
    /**
     * Null until createRaiseHandTask succeeds; while null no vote matches, since equals with a
     * null argument is false, and sync requests get no reply.
     */
    private String mTaskId;
    
    // 全班举手的总人数
    private int mTotalStudentNum;
    // 赞同的人数
    private int positiveNum;
    /**
     * Counts votes that are not positive; it is never shown on screen, only sent to students and
     * saved into TaskDetail when the task ends.
     */
    private int negativeNum;
    
    /**
     * Built on the first play and reused afterwards, so a pause followed by a resume continues the
     * same player; released in onDestroy.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Row holding the music switch; shown once playback starts, hidden again if the asset cannot
     * be played, and clicking it toggles the music.
     */
    private RelativeLayout rlAudioSwitch;
    /**
     * Only mirrors audioPlaying; setAudioViewState keeps its checked state in step.
     */
    private SwitchCompat btnAudioSwitch;
    //是否正在播放
    private boolean audioPlaying;
    private TextView tvAudioSwitch;

    
    /**
     * Back key and outside touches cannot close the dialog, so it closes through the close button,
     * ending the task or a close message.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    protected int getRootViewLayout()
    {
        return R.layout.layout_create_raise_hand_dialog;
    }
    
    @Override
    protected boolean isNeedHeadView()
    {
        return false;
    }
    
    /**
     * Views must be found before listeners and drawables are attached; updateNum then shows the
     * starting count of zero.
     */
    @Override
    protected void initView()
    {
        initFindViewById();
        initListener();
        initClickDrawable();
        updateNum();
    }

    /**
     * Checks the switch and tints its label from audioPlaying, so it must run after audioPlaying
     * has its final value.
     */
    private void setAudioViewState() {
        btnAudioSwitch.setChecked(audioPlaying);
        tvAudioSwitch.setTextColor(Utils.getContext().getResources().getColor(audioPlaying ? R.color.comm_btn_menu_text_color : R.color.divider_color));
    }


    /**
     * Starts or pauses the looping asset track and records the wanted state in audioPlaying. With
     * isStart true the player is built once, prepared synchronously and set to loop, and later
     * calls just resume it; with false it pauses only when playing, keeping the player for reuse.
     * Any exception, such as a missing asset, resets audioPlaying to false and hides the music
     * row.
     */
    private void openAssetMusics(boolean isStart) {
        audioPlaying = isStart;
        try {
            if(isStart) {
                if (mMediaPlayer == null) {
                    AssetFileDescriptor fileDescriptor = Utils.getContext().getAssets().openFd("wish_to_win_a_heart.m4a");
                    mMediaPlayer = new MediaPlayer();
                    try {
                        mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                    } finally {
                        // Closed in finally so the asset handle is released even when
                        // setDataSource throws.
                        fileDescriptor.close();
                    }
                    // prepare is synchronous and blocks the calling thread until the track is
                    // ready.
                    mMediaPlayer.prepare();
                    mMediaPlayer.setLooping(true);
                }
                mMediaPlayer.start();
                audioPlaying = true;
                rlAudioSwitch.setVisibility(View.VISIBLE);
            }else if(mMediaPlayer != null && mMediaPlayer.isPlaying()){
                mMediaPlayer.pause();
            }
        } catch (Exception e) {
            //没有找到这个文件
            HLog.e(TAG, "没有找到这个文件");
            audioPlaying = false;
            rlAudioSwitch.setVisibility(View.GONE);
            e.printStackTrace();
        }
        // Runs on every path, so the switch matches audioPlaying even after a failure.
        setAudioViewState();
    }

    private void initFindViewById()
    {
        mBtnCancelRaiseHand = mRootView.findViewById(R.id.btn_cancel_raise_hand);
        mCircleProgressRaiseHand = mRootView.findViewById(R.id.circle_progress_raise_hand);
        mTvRaiseHandNum = mRootView.findViewById(R.id.tv_raise_hand_num);
        mCsbStartOrEndRaiseHand = mRootView.findViewById(R.id.csb_start_or_end_raise_hand);
        rlAudioSwitch = mRootView.findViewById(R.id.rl_raise_hand_audio_switch);
        btnAudioSwitch = mRootView.findViewById(R.id.btn_raise_hand_audio_switch);
        tvAudioSwitch = mRootView.findViewById(R.id.tv_raise_hand_audio_switch);
        btnAudioSwitch.setThumbResource(R.drawable.shape_switch_compat_thumb_drawable);
    }
    
    private void initListener()
    {
        mBtnCancelRaiseHand.setOnClickListener(this);
        mCsbStartOrEndRaiseHand.setOnClickListener(this);
        rlAudioSwitch.setOnClickListener(this);
    }
    
    private void initClickDrawable()
    {
        mBtnCancelRaiseHand.setImageDrawable(
                OneDrawableUnits.getInstance().createDrawable(R.drawable.close_dialog_button));
    }
    
    /**
     * Progress is the positive count, measured against the class size that becomes the maximum
     * once the task is created.
     */
    private void updateNum()
    {
        mCircleProgressRaiseHand.setProgress(positiveNum);
        mTvRaiseHandNum.setText(String.valueOf(positiveNum));
    }
    
    /**
     * Handles three kinds of message from the base class event hook: student votes, task sync
     * requests and close requests; any other action only reaches super.
     */
    @Override
    public void onMsgEvent(String action, Object data)
    {
        super.onMsgEvent(action, data);
        if ("action_socket_stu_vote".equals(action))
        {
            //学生
            Mvb mvb = (Mvb) data;
            // Only votes for the current task count; each matching message adds one, and repeats
            // are not filtered here.
            if (mvb.getTaskId().equals(mTaskId))
            {
                // A getR() of 1 adds to positiveNum, any other value to negativeNum; e.g. replies
                // 1, 1, 0 give 2 positive and 1 negative, and the circle and label show 2.
                if (mvb.getR() == 1)
                {
                    positiveNum++;
                }
                else
                {
                    negativeNum++;
                }
                //更新人数
                mCircleProgressRaiseHand.setProgress(positiveNum);
                mTvRaiseHandNum.setText(String.valueOf(positiveNum));
                // Every counted vote broadcasts type 203 with the task id, class size, current
                // positive and negative counts, and whether the music plays.
                sendMsgToAllStudents(203,
                        new Vb(mTaskId, mTotalStudentNum, positiveNum, negativeNum, audioPlaying));
            }
        }
        else if (action.equals("action_socket_stu_get_sync_task_action"))
        {
            // A student asking to resync gets the current tallies and music state as type 204,
            // sent to that student alone, and only while a task id is set and the request names
            // this classroom.
            ClassRoomTaskSyncRecovery taskSyncRecovery = (ClassRoomTaskSyncRecovery) data;
            //同步举手的情况
            if (!TextUtils.isEmpty(
                    mTaskId)
                    && ClassRoomConfig.getInstance().getClassRoomId().equals(taskSyncRecovery.getClassRoomId()))
            {
                SocketMessage socketMessage = SocketMessage.getInstance().setDataBean(
                        new Vb(mTaskId, mTotalStudentNum, positiveNum,
                                negativeNum,audioPlaying)).setMessageType(
                        204).setMessageCreateBYjj();
                StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(socketMessage,
                        taskSyncRecovery.getStudentId());
            }
        }
        else if (action.equals("prepare_close_fragment_action")
                || action.equals("sign_close_handle_up"))
        {
            HLog.d(TAG, "onMsgEvent: PREPARE_CLOSE_FRAGMENT_ACTION=prepare_close_fragment_action"
                    + " SIGN_CLOSE_HANDLE_UP=sign_close_handle_up");
            // Allows state loss so the close still happens if the host has already saved its
            // state.
            dismissAllowingStateLoss();
        }
    }
    
    // 发送举手的消息给学生
    private void sendMsgToAllStudents(int messageType, Object data)
    {
        // Fills the SocketMessage returned by getInstance with the data and type, then hands it to
        // StartServiceHelper to send to every student.
        SocketMessage socketMessage = SocketMessage.getInstance().setDataBean(data).setMessageType(
                messageType).setMessageCreateBYjj();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Styled on each resume: transparent background, the dialog animation style and a fixed
        // size from the dp_600 and dp_380 dimens.
        Window window = getDialog().getWindow();
        if (window != null)
        {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getAttributes().windowAnimations = R.style.image_folder_dialog_fragment;
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = (int) getResources().getDimension(R.dimen.dp_600);
            attributes.height = (int) getResources().getDimension(R.dimen.dp_380);
            window.setLayout(attributes.width, attributes.height);
        }
    }
    
    @Override
    protected void netWorkChange(boolean isAvailable, int reason)
    {
    
    }
    
    /**
     * Rapid repeat clicks are dropped first. The start button's selected state picks its role, and
     * both roles are skipped while the network is reported down; creating also needs
     * checkBoxOnline() to pass.
     */
    @Override
    public void onClick(View v)
    {
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent())
        {
            return;
        }
        int id = v.getId();
        
        if (id == R.id.csb_start_or_end_raise_hand)
        {//开始或者结束举手
            if (getHasNoNetWorkStatus())
            {
                return;
            }
            // setSelected(true) happens only after a successful create, so selected means a task
            // is running.
            if (v.isSelected())
            {
                //已经是选中状态,结束举手任务
                endVoteTask();
            }
            else
            {
                //开启举手任务
                if (TeacherWebSocketHelper.getInstance().checkBoxOnline())
                {
                    createRaiseHandTask();
                }
            }
            
        }
        else if (id == R.id.btn_cancel_raise_hand)
        {//关闭弹窗
            dismissAllowingStateLoss();
        }else if(id == R.id.rl_raise_hand_audio_switch){
            // Toggles the music locally, then broadcasts type 206 with the task id and the
            // resulting audioPlaying, which stays false if playback failed to start.
            if(audioPlaying){
                openAssetMusics(false);
            }else{
                openAssetMusics(true);
            }
            SocketMessage socketMessage = new SocketMessage();
            RaiseHandMusicSwitchChannelBean bean = new RaiseHandMusicSwitchChannelBean(mTaskId,audioPlaying);
            socketMessage.setDataBean(bean);
            socketMessage.setMessageType(206);
            socketMessage.setMessageCreateBYjj();
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        }
    }
    
    /**
     * Asks the server to end the task, keeping the dialog open behind the spinner until a reply.
     * On success it broadcasts the final tallies as type 205, copies the counts into the stored
     * TaskDetail, posts it so the desktop list refreshes, then closes. On failure it shows the
     * code and message and leaves the task running, so the teacher can press end again.
     */
    private void endVoteTask()
    {
        showProgress();
        BaseTeaReqBean baseTaskDetailReqBean = new BaseTeaReqBean(mTaskId);
        VoteTaskReqManager.getInstance().teaEndVoteTask(baseTaskDetailReqBean,
                new VoteTaskReqManager.EndVoteTaskObserver()
                {
                    @Override
                    public void successCallBack(CommonResBean commonResBean)
                    {
                        HLog.d(TAG, "TQW 老师结束举手任务成功:baseTaskDetailReqBean=" + baseTaskDetailReqBean.toString());
                        Vb voteEnd = new Vb(mTaskId, mTotalStudentNum, positiveNum, negativeNum, audioPlaying);
                        sendMsgToAllStudents(
                                205, voteEnd);
                        //更新本地数据库信息
                        TaskDetail taskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(mTaskId);
                        // With no local row for the task a toast is shown, but the dialog still
                        // closes.
                        if (taskDetail != null)
                        {
                            //更新数据库信息
                            taskDetail.setPositive(positiveNum);
                            taskDetail.setNegative(negativeNum);
                            TaskDetailDaoHelper.getInstance().updateTaskDetail(taskDetail);
                            ContextMessage.sendMsg("attach_refresh_desktop_adapter_position_info",
                                    taskDetail);
                        }
                        else
                        {
                            ToastUtils.showShort(R.string.task_not_found);
                        }
                        hideProgress();
                        dismissAllowingStateLoss();
                    }
                    
                    @Override
                    public void failedCallBack(int code, String msg)
                    {
                        HLog.d(TAG,
                                "TQW 老师结束举手任务失败:baseTaskDetailReqBean=" + baseTaskDetailReqBean.toString() + " code="
                                        + code + " msg=" + msg);
                        ToastUtils.showShort("结束投票结果失败：code=" + code + " msg=" + msg);
                        hideProgress();
                    }
                });
    }
    
    private void createRaiseHandTask()
    {
        showProgress();
        // Disabled while the request runs so a second create cannot start; both callbacks enable
        // it again.
        mCsbStartOrEndRaiseHand.setEnabled(false);
        VoteTaskReqManager.getInstance().createRaiseHandTask(new BaseTaskCreateReqBean(),
                new VoteTaskReqManager.CreateRaiseHandTaskObserver()
                {
                    @Override
                    public void successCallBack(TaskDetail taskDetail)
                    {
                        HLog.d(TAG, "举手");
                        mTaskId = taskDetail.getTaskId();
                        HLog.d(TAG, "successCallBack: mTaskId=" + mTaskId);
                        // The server's class size becomes the progress maximum; e.g. 40 students
                        // with 10 hands up gives progress 10 of 40.
                        mTotalStudentNum = taskDetail.getOriginTotalNumber();
                        mCircleProgressRaiseHand.setMax(mTotalStudentNum);
                        mCsbStartOrEndRaiseHand.setEnabled(true);
                        mCsbStartOrEndRaiseHand.setSelected(true);
                        // With the close button hidden, ending the task or a close message are the
                        // ways out while it runs.
                        mBtnCancelRaiseHand.setVisibility(View.GONE);
                        openAssetMusics(true);
                        hideProgress();
                    }
                    
                    @Override
                    public void failedCallBack(int code, String msg)
                    {
                        hideProgress();
                        mCsbStartOrEndRaiseHand.setEnabled(true);
                        ToastUtils.showShort("创建任务失败:code=" + code + " msg=" + msg);
                    }
                });
    }
    
    @Override
    public void onDestroy()
    {
        // stop and reset can throw IllegalStateException in some player states, for instance after
        // a failed prepare; release in finally frees the player either way.
        if(mMediaPlayer != null){
            try{
                mMediaPlayer.stop();
                mMediaPlayer.reset();
            } catch (IllegalStateException e){
                e.printStackTrace();
            } finally{
                mMediaPlayer.release();
            }
        }
        super.onDestroy();
    }
}
