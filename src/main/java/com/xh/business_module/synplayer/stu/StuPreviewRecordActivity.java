/*
 * Plays a courseware file, whose path comes from the launching intent, in a full-screen player and
 * lets the user pause, seek and pick one of four speeds. initView reads the intent extras, binds
 * the views in findView, then initCourse registers the prepare and progress callbacks before
 * asking the controller to load the path. The playing flag holds the user's choice and foreground
 * tracks onResume and onPause; both are checked when preparation completes and when the page
 * returns, so a course that finishes preparing in the background or after a user pause stays
 * paused. A teacher restart event closes the page and forwards a restart message.
 */
package com.xh.business_module.synplayer.stu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.xh.business_module.R;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.ToastUtils;
import com.xh.player.base.IPlayerPrepareListener;
import com.xh.player.base.IPlayerProgressChangeListener;
import com.xh.player.presenter.IPlayerController;
import com.xh.player.presenter.PlayerView;

import frame.activity.FrameActivity;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 课件播放页面，包括播放进度控制
 */

@Route(path = "/business/StuPreviewRecordActivity")
public class StuPreviewRecordActivity extends FrameActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private final String TAG = StuPreviewRecordActivity.class.getSimpleName();

    private TextView mRateOneTv;
    private TextView mRateTwoTv;
    private TextView mRateThreeTv;
    private TextView mRateFourTv;

    private RelativeLayout mLlSynContent;
    private RelativeLayout mProgressLl;

    private PlayerView mPlayerView;
    private IPlayerController mPlayerController;

    private String mSourceId;
    private String mPath;

    private ImageView mPauseOrStartIv;

    /**
     * Created on the first getGapTime call; the pattern chosen then is kept for every later value.
     */
    private SimpleDateFormat simpleDateFormat;

    private SeekBar mSeekBar;
    private TextView mCurrentPlayTimeTv;
    private TextView mTotalTimeTv;
    private String mTaskId;
    /**
     * The user's play or pause choice. It starts true so the course plays once prepared, and it is
     * cleared when playback completes so that the next toggle resumes.
     */
    private boolean playing = true;
    /**
     * True between onResume and onPause.
     */
    private boolean foreground;

    @Override
    public int getLayoutResId() {
        return R.layout.stu_preview_record_activity_layout;
    }

    @Override
    public void initView() {
        super.initView();
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        Intent intent = getIntent();
        mTaskId = intent.getStringExtra("taskId");
        mPath = intent.getStringExtra("path");
        mSourceId = intent.getStringExtra("sourceId");

        findView();

        // Without a path nothing is loaded: no player callbacks are registered and the progress
        // panel is never made visible.
        if (!TextUtils.isEmpty(mPath)) {
            initCourse(mPath);
        }

    }

    private void initCourse(String path) {
        mPlayerController.setPptAllWaysFullScreen(true);
        mPlayerController.setPlayerPrepareCallBack(new IPlayerPrepareListener() {
            @Override
            public void onPrepareStart() {
                // The progress indicator stays up for the whole preparation and is hidden on both
                // the completion and the error path.
                CommonDialogHelper.getInstance().showProgress(false);
            }

            @Override
            public void onPrepareComplete() {
                CommonDialogHelper.getInstance().hideProgress();
                mProgressLl.setVisibility(View.VISIBLE);
                // The duration becomes the seek bar maximum, so seek bar progress and player
                // position share one unit, which is what lets onStopTrackingTouch pass the bar's
                // progress straight to startPlayer.
                int duration = mPlayerController.getDuration();
                Log.d(TAG, "完成: " + duration);
                mSeekBar.setMax(duration);
                mTotalTimeTv.setText(getGapTime(duration));
                // Playback starts as soon as preparation finishes, then is held paused if the user
                // paused it or the page is not in front; onResume or the toggle resumes it.
                mPlayerController.startPlayer();
                if (!playing || !foreground) {
                    pausePlayer();
                }
            }

            @Override
            public void onPrepareError() {
                CommonDialogHelper.getInstance().hideProgress();
                ToastUtils.showShort("课件解压失败！");
                // Besides the toast, a dialog is shown whose single button closes the page.
                showUnzipFailed();
            }

            @Override
            public void onPrepareProgress(int progress) {

            }
        });

        mPlayerController.setPlayerProgressChangeCallBack(new IPlayerProgressChangeListener() {
            @Override
            public void onProgressChange(final int progress) {
                // Each position update drives both the elapsed-time label and the seek bar thumb.
                mCurrentPlayTimeTv.setText(getGapTime(progress));
                mSeekBar.setProgress(progress);
            }

            @Override
            public void onPlayComplete() {
                // Clearing playing here means a later tap on the toggle flips it back to true and
                // resumes.
                playing = false;
                mPauseOrStartIv.setImageResource(R.drawable.player_play__icon);
            }
        });
        // The callbacks are registered first so they are in place when loading starts.
        mPlayerController.initCourse(path);

    }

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
     * Formats a millisecond count as a clock time. On the first call only, a value of 3,600,000 or
     * more selects HH:mm:ss, otherwise mm:ss, and later calls reuse that choice. Example: a first
     * call with 65,000 gives "01:05"; a first call with 3,725,000 gives "01:02:05".
     */
    public String getGapTime(int time) {
        if (simpleDateFormat == null) {
            if (time >= 3600 * 1000) {
                simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            } else {
                simpleDateFormat = new SimpleDateFormat("mm:ss");
            }
            // durations are formatted as an offset from the epoch, not local time
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return simpleDateFormat.format(time);
    }

    @Override
    public void onClick(View view) {
        // The four speed labels act as a radio group: the chosen one turns to the highlight
        // colour, the other three to white, and the matching speed of 1.0, 1.25, 1.5 or 2.0 is
        // sent to the controller.
        int id = view.getId();
        if (id == R.id.play_back_iv) {
            finish();
        } else if (id == R.id.pause_start_iv) {
            // The stored choice is flipped first so that it agrees with the player state that
            // onResume and onPrepareComplete later read.
            playing = !playing;
            if (playing) {
                resumePlayer();
            } else {
                pausePlayer();
            }
        } else if (id == R.id.play_rate_one_tv) {
            mRateOneTv.setTextColor(getResources().getColor(R.color.color_22A565));
            mRateTwoTv.setTextColor(getResources().getColor(R.color.color_ffffff));
            mRateThreeTv.setTextColor(getResources().getColor(R.color.color_ffffff));
            mRateFourTv.setTextColor(getResources().getColor(R.color.color_ffffff));

            mPlayerController.setSpeed(1.0f);
        } else if (id == R.id.play_rate_two_tv) {
            mRateOneTv.setTextColor(getResources().getColor(R.color.color_ffffff));
            mRateTwoTv.setTextColor(getResources().getColor(R.color.color_22A565));
            mRateThreeTv.setTextColor(getResources().getColor(R.color.color_ffffff));
            mRateFourTv.setTextColor(getResources().getColor(R.color.color_ffffff));

            mPlayerController.setSpeed(1.25f);
        } else if (id == R.id.play_rate_three_tv) {
            mRateOneTv.setTextColor(getResources().getColor(R.color.color_ffffff));
            mRateTwoTv.setTextColor(getResources().getColor(R.color.color_ffffff));
            mRateThreeTv.setTextColor(getResources().getColor(R.color.color_22A565));
            mRateFourTv.setTextColor(getResources().getColor(R.color.color_ffffff));

            mPlayerController.setSpeed(1.5f);
        } else if (id == R.id.play_rate_four_tv) {
            mRateOneTv.setTextColor(getResources().getColor(R.color.color_ffffff));
            mRateTwoTv.setTextColor(getResources().getColor(R.color.color_ffffff));
            mRateThreeTv.setTextColor(getResources().getColor(R.color.color_ffffff));
            mRateFourTv.setTextColor(getResources().getColor(R.color.color_22A565));

            mPlayerController.setSpeed(2.0f);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void findView() {
        mRateOneTv = findViewById(R.id.play_rate_one_tv);
        // Speed one is highlighted from the start; no speed is sent to the controller here.
        mRateOneTv.setTextColor(getResources().getColor(R.color.color_22A565));
        mRateTwoTv = findViewById(R.id.play_rate_two_tv);
        mRateThreeTv = findViewById(R.id.play_rate_three_tv);
        mRateFourTv = findViewById(R.id.play_rate_four_tv);
        mRateOneTv.setOnClickListener(this);
        mRateTwoTv.setOnClickListener(this);
        mRateThreeTv.setOnClickListener(this);
        mRateFourTv.setOnClickListener(this);

        ImageView ethIcon = findViewById(R.id.play_back_iv);
        ethIcon.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.player_back_icon));
        ethIcon.setOnClickListener(this);

        mPauseOrStartIv = findViewById(R.id.pause_start_iv);
        mPauseOrStartIv.setOnClickListener(this);

        mLlSynContent = findViewById(R.id.syn_player_rl);
        mPlayerView = findViewById(R.id.syn_player_view);
        // Every playback call in this page goes through the controller held by the player view.
        mPlayerController = mPlayerView.getPlayerController();

        FrameLayout mFrameLayout = findViewById(R.id.frame_layout);
        // The lambda reads mProgressLl only when a touch arrives, so assigning that field a few
        // lines below is enough. Each press toggles the panel; because it starts INVISIBLE rather
        // than GONE, a press made while it is INVISIBLE sets it GONE. Returning true consumes
        // every touch on the frame.
        mFrameLayout.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (mProgressLl.getVisibility()==View.GONE) {
                    mProgressLl.setVisibility(View.VISIBLE);
                }else {
                    mProgressLl.setVisibility(View.GONE);
                }
            }
            return true;
        });

        mProgressLl = findViewById(R.id.progress_ll);
        // INVISIBLE keeps the panel's space in the layout until onPrepareComplete shows it.
        mProgressLl.setVisibility(View.INVISIBLE);

        mSeekBar = findViewById(R.id.seek_bar);
        mCurrentPlayTimeTv = findViewById(R.id.current_time_tv);
        mTotalTimeTv = findViewById(R.id.total_time_tv);
        mSeekBar.setOnSeekBarChangeListener(this);

    }

    /**
     * 来自事件源--接收而来的事件消息
     *
     * @param event  事件名称
     * @param obj    事件源对象
     */
    @Override
    public void onMsgEvent(final String event, final Object obj) {
        super.onMsgEvent(event, obj);
        // The page closes and re-sends the payload under a new event name; a non-null payload of
        // another type makes the cast throw.
        if ("action_code_teacher_start_syn_activity".equals(event)) { // 老师重新开串
            finish();
            ContextMessage.sendMsg("action_code_stu_restart_syn_activity",(SynchronousBean)obj);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground = true;
        // Playback resumes only if the user had not paused it, so returning to the page restores
        // the earlier state.
        if (mPlayerView != null) {
            if (playing){
                resumePlayer();
            }
        }
    }

    /**
     * Both helpers keep the toggle icon in step with the controller, showing the pause icon while
     * playing and the play icon while paused.
     */
    private void resumePlayer(){
        mPauseOrStartIv.setImageResource(R.drawable.player_pause_icon);
        mPlayerController.resumePlayer();
    }

    private void pausePlayer(){
        mPauseOrStartIv.setImageResource(R.drawable.player_play__icon);
        mPlayerController.pausePlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing foreground lets a later onPrepareComplete keep playback paused. The playing
        // flag is left as it was so that onResume can restore it.
        foreground = false;
        try {
            if (mPlayerView != null) {
                pausePlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMyDestroy() {
        super.onMyDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The player is paused during the drag without touching playing or the icon.
        mPlayerController.pausePlayer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Releasing the thumb always restarts from the chosen position and marks playback as
        // playing, even if it had been paused before the drag.
        mPauseOrStartIv.setImageResource(R.drawable.player_pause_icon);
        playing = true;
        mPlayerController.startPlayer(seekBar.getProgress());
    }
}
