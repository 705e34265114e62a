/*
 * Plays a recorded lesson course whose path arrives in the launching Intent, with pause, seek and
 * speed controls. initView reads the extras and calls findView, which binds every view and takes
 * the controller from the PlayerView; only then does initCourse register prepare and progress
 * callbacks and hand the path to the controller. The prepare callbacks show unpacking progress
 * and, on completion, size the seek bar to the duration and start playback; the progress callbacks
 * keep the seek bar and time label in step. The playing flag is shared by the pause/start button,
 * onResume, onPause and seek release. A same-screen button forwards the same extras to
 * SynTeaPlayerActivity, and a message event closes the screen.
 */
package com.xh.business_module.synplayer.tea.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.xh.business_module.R;
import com.xh.business_module.log.HLog;
import com.xh.business_module.log.ZhLog;
import com.xh.business_module.sockethelper.TeacherWebSocketHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.ToastUtils;
import com.xh.player.base.IPlayerPrepareListener;
import com.xh.player.base.IPlayerProgressChangeListener;
import com.xh.player.presenter.IPlayerController;
import com.xh.player.presenter.PlayerView;
import com.xh.xhcore.common.util.XHActivityUtil;

import frame.activity.FrameActivity;
import frame.view.alpha.AlphaLinearLayout;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

@Route(path = "/business/TeaPreviewRecordActivity")
public class TeaPreviewRecordActivity extends FrameActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {



    @Override
    public int getLayoutResId() {
        return R.layout.tea_preview_record_activity_layout;
    }




    /**
     * 倍速播放
     */
    private TextView mRateOneTv, mRateTwoTv, mRateThreeTv, mRateFourTv;

    /**
     * 解压进度
     */
    private ProgressBar mUnzipProgressBar;

    @Override
    public void initView() {
        super.initView();
        // Adds the keep-screen-on bit by OR-ing it in, so the display stays awake during playback
        // and the other window flags are preserved.
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        Intent intent = getIntent();
        mTaskId = intent.getStringExtra("taskId");
        mPath = intent.getStringExtra("path");
        mSourceId = intent.getStringExtra("sourceId");
        // Defaults to false; when true, the same-screen button is hidden.
        boolean fromPrepareDeskTop = intent.getBooleanExtra("fromPrepareDeskTop", false);
        // Must run before initCourse, because it assigns mPlayerController and every view the
        // player callbacks touch.
        findView();

        if (fromPrepareDeskTop) {
            mSameScreentRl.setVisibility(View.GONE);
        }

        // With a null or empty path, no player callbacks are registered and nothing plays, but the
        // controls stay bound.
        if (!TextUtils.isEmpty(mPath)) {
            initCourse(mPath);
        }

    }

    private void initCourse(String path) {

        mPlayerController.setPptAllWaysFullScreen(true);

        // Registered before initCourse(path) is called at the end of this method, so these
        // callbacks are already in place when preparation begins.
        mPlayerController.setPlayerPrepareCallBack(new IPlayerPrepareListener() {
            @Override
            public void onPrepareStart() {
                CommonDialogHelper.getInstance().showProgress(false);
                mUnzipProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPrepareProgress(int progress) {
                // The value is shown against the maximum of 100 set in findView.
                mUnzipProgressBar.setProgress(progress);
                HLog.d("onPrepareProgress", " 进度: " + progress + " thread: " + Thread.currentThread().getName());
            }

            @Override
            public void onPrepareComplete() {
                CommonDialogHelper.getInstance().hideProgress();
                mUnzipProgressBar.setVisibility(View.GONE);
                mProgressLl.setVisibility(View.VISIBLE);
                int duration = mPlayerController.getDuration();
                Log.d(TAG, "完成: " + duration);

                // The seek bar's range equals the duration, so its progress is a play position in
                // the same units; onStopTrackingTouch passes it straight to startPlayer.
                mSeekBar.setMax(duration);
                mTotalTimeTv.setText(getGapTime(duration));
                mPlayerController.startPlayer();
            }

            @Override
            public void onPrepareError() {
                CommonDialogHelper.getInstance().hideProgress();
                ToastUtils.showShort("课件解压失败！");
                // The failure dialog has a single button, and that button finishes the activity.
                showUnzipFailed();
            }
        });

        mPlayerController.setPlayerProgressChangeCallBack(new IPlayerProgressChangeListener() {
            @Override
            public void onProgressChange(int progress) {
                mCurrentPlayTimeTv.setText(getGapTime(progress));
                mSeekBar.setProgress(progress);
            }

            @Override
            public void onPlayComplete() {
                // Clearing the flag means onResume will not restart playback, and the next tap on
                // pause/start flips it back to true and resumes.
                playing = false;
                mPauseOrStartIv.setImageResource(R.drawable.player_play__icon);
            }
        });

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


    private SimpleDateFormat simpleDateFormat;

    /**
     * DateFormat.format treats the Integer as milliseconds, so durations are formatted in the GMT
     * zone set below. The pattern is picked only on the first call, from that call's value, and
     * the cached formatter is then reused. For example, a first value of 95000 picks "mm:ss" and
     * gives "01:35"; a first value of 3725000 (at least 3,600,000) picks "HH:mm:ss" and gives
     * "01:02:05".
     */
    public String getGapTime(int time) {

        if (simpleDateFormat == null) {
            if (time>=1000*60*60){
                simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            }else {
                simpleDateFormat = new SimpleDateFormat("mm:ss");
            }
            // the value is a duration, so format it without a local time zone offset
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        }
        return simpleDateFormat.format(time);
    }


    @Override
    public void onMsgEvent(String msg, Object data) {
        super.onMsgEvent(msg, data);
        // Only this exact message string closes the screen; every message is still passed to the
        // superclass first.
        if ("finish_teapreviewrecordactivity".equals(msg)) {
            finish();
        }
    }

    private final String TAG = TeaPreviewRecordActivity.class.getSimpleName();

    @Override
    public void onClick(View view) {
        // Each speed button highlights itself with color_22A565, resets the other three to
        // color_ffffff, and sets speed 1.0, 1.25, 1.5 or 2.0.
        int i = view.getId();
        if (i == R.id.play_rate_one_tv) {
            mRateOneTv.setTextColor(getResources().getColor(R.color.color_22A565));
            mRateTwoTv.setTextColor(getResources().getColor(R.color.color_ffffff));
            mRateThreeTv.setTextColor(getResources().getColor(R.color.color_ffffff));
            mRateFourTv.setTextColor(getResources().getColor(R.color.color_ffffff));
            mPlayerController.setSpeed(1.0F);
        } else if (i == R.id.play_rate_two_tv) {
            mRateOneTv.setTextColor(getResources().getColor(R.color.color_ffffff));
            mRateTwoTv.setTextColor(getResources().getColor(R.color.color_22A565));
            mRateThreeTv.setTextColor(getResources().getColor(R.color.color_ffffff));
            mRateFourTv.setTextColor(getResources().getColor(R.color.color_ffffff));
            mPlayerController.setSpeed(1.25F);
        } else if (i == R.id.play_rate_three_tv) {
            mRateOneTv.setTextColor(getResources().getColor(R.color.color_ffffff));
            mRateTwoTv.setTextColor(getResources().getColor(R.color.color_ffffff));
            mRateThreeTv.setTextColor(getResources().getColor(R.color.color_22A565));
            mRateFourTv.setTextColor(getResources().getColor(R.color.color_ffffff));
            mPlayerController.setSpeed(1.5F);
        } else if (i == R.id.play_rate_four_tv) {
            mRateOneTv.setTextColor(getResources().getColor(R.color.color_ffffff));
            mRateTwoTv.setTextColor(getResources().getColor(R.color.color_ffffff));
            mRateThreeTv.setTextColor(getResources().getColor(R.color.color_ffffff));
            mRateFourTv.setTextColor(getResources().getColor(R.color.color_22A565));
            mPlayerController.setSpeed(2.0F);

        } else if (i == R.id.play_back_iv) {
            finish();
        } else if (i == R.id.pause_start_iv) {
            // The flag is flipped first, and its new value decides whether to resume or pause, so
            // the icon and the flag stay in step.
            playing = !playing;
            if (playing) {
                resumePlayer();
            } else {
                pausePlayer();
            }
        } else if (i == R.id.same_screen_dialog_top_rl) {
            // When the box connection status is false, the tap is only logged and nothing opens.
            if (!TeacherWebSocketHelper.getInstance().getBoxConnectStatus()) {
                ZhLog.log("盒子还没有连接上");
                return;
            }
            jump2SynActivity();
        }
    }

    /**
     * 课件的相关信息
     */
    private String mPath, mTaskId, mSourceId;

    /**
     * 显示相关
     */
    private PlayerView mPlayerView;

    /**
     * 进度 hover
     */
    private RelativeLayout mProgressLl;


    /**
     * 全屏相关
     */
    private RelativeLayout mLlSynContent;

    /**
     * 播放进度
     */
    private SeekBar mSeekBar;

    private TextView mCurrentPlayTimeTv, mTotalTimeTv;


    private AlphaLinearLayout mSameScreentRl;


    private ImageView mPauseOrStartIv;

    private void findView() {
        mRateOneTv = findViewById(R.id.play_rate_one_tv);
        // Rate one starts highlighted as the selected speed before any button is tapped.
        mRateOneTv.setTextColor(getResources().getColor(R.color.color_22A565));
        mRateTwoTv = findViewById(R.id.play_rate_two_tv);
        mRateThreeTv = findViewById(R.id.play_rate_three_tv);
        mRateFourTv = findViewById(R.id.play_rate_four_tv);

        mRateOneTv.setOnClickListener(this);
        mRateTwoTv.setOnClickListener(this);
        mRateThreeTv.setOnClickListener(this);
        mRateFourTv.setOnClickListener(this);
        ImageView backIv = findViewById(R.id.play_back_iv);
        backIv.setOnClickListener(this);
        backIv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.player_back_icon));

        mUnzipProgressBar = findViewById(R.id.unzip_progress_bar);
        // Stays hidden until onPrepareStart shows it; its progress is read as a percentage out of
        // 100.
        mUnzipProgressBar.setVisibility(View.GONE);
        mUnzipProgressBar.setMax(100);
        mUnzipProgressBar.setProgress(0);

        mPauseOrStartIv = findViewById(R.id.pause_start_iv);
        mPauseOrStartIv.setOnClickListener(this);
        mSameScreentRl = findViewById(R.id.same_screen_dialog_top_rl);
        mSameScreentRl.setOnClickListener(this);

        mLlSynContent = findViewById(R.id.syn_player_rl);
        mPlayerView = findViewById(R.id.syn_player_view);
        mPlayerController = mPlayerView.getPlayerController();


        // Each ACTION_DOWN toggles the progress overlay between GONE and VISIBLE. Returning true
        // consumes the whole gesture. Starting from the INVISIBLE set below, the first tap gives
        // GONE and the second gives VISIBLE. The lambda reads mProgressLl at touch time, so
        // assigning it after this line is fine.
        findViewById(R.id.frame_layout).setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mProgressLl.getVisibility() == View.GONE) {
                    mProgressLl.setVisibility(View.VISIBLE);
                } else {
                    mProgressLl.setVisibility(View.GONE);
                }
            }
            return true;
        });

        mProgressLl = findViewById(R.id.progress_ll);

        // INVISIBLE keeps the overlay's layout space until onPrepareComplete makes it visible.
        mProgressLl.setVisibility(View.INVISIBLE);

        mSeekBar = findViewById(R.id.seek_bar);
        mCurrentPlayTimeTv = findViewById(R.id.current_time_tv);
        mTotalTimeTv = findViewById(R.id.total_time_tv);

        mSeekBar.setOnSeekBarChangeListener(this);

    }

    private IPlayerController mPlayerController;


    /**
     * Forwards the same path, sourceId and taskId extras this screen was started with.
     */
    private void jump2SynActivity() {
        Intent intent = new Intent();
        intent.putExtra("path", mPath);
        intent.putExtra("sourceId", mSourceId);
        intent.putExtra("taskId", mTaskId);
        XHActivityUtil.startActivity(this, SynTeaPlayerActivity.class, intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers a resume before findView has run. Resuming only when playing is
        // true keeps a user's pause across a pause/resume cycle.
        if (null != mPlayerView && playing) {
            resumePlayer();
        }
    }

    private boolean playing = true;

    private void resumePlayer() {
        mPauseOrStartIv.setImageResource(R.drawable.player_pause_icon);
        mPlayerController.resumePlayer();
    }

    private void pausePlayer() {
        mPauseOrStartIv.setImageResource(R.drawable.player_play__icon);
        mPlayerController.pausePlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The playing flag is left unchanged here, so onResume can restore the earlier state. Any
        // exception from the controller is caught and printed rather than propagated out of
        // onPause.
        try {
            if (null != mPlayerView) {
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
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Dragging pauses the controller but leaves the flag and the icon alone.
        mPlayerController.pausePlayer();

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Releasing the bar always resumes, from the dragged position and regardless of whether
        // playback was paused before the drag.
        mPauseOrStartIv.setImageResource(R.drawable.player_pause_icon);
        playing = true;
        mPlayerController.startPlayer(seekBar.getProgress());
    }
}
