/*
 * A dialog fragment that previews one audio file with a play/pause button, elapsed and total time
 * labels and a seek bar. The path and duration arrive as the "AudioPath" and "AudioTime"
 * arguments. initView builds a MediaPlayerManager on that path with this dialog as its observer.
 * The click handler, the player callbacks and the lifecycle methods share isPreviewing and
 * currentPreviewTime. Pausing stores the player position so the next start resumes there, while
 * completion and dismissal reset it to 0.
 */
package com.xh.comm.weiget;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.log.HLog;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.util.DateUtils;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.ToastUtils;
import com.xh.tea.manager.MediaPlayerManager;

public class PreviewRelevanceAudioDialog extends BaseDialogFragment implements MediaPlayerManager.PreviewObserver,View.OnClickListener {

    private static final String TAG = "PreviewRelevanceAudioDi";
    //预览最后播放到的位置
    private int currentPreviewTime;
    //是否正在预览
    private boolean isPreviewing;
    private String mAudioPath;
    /**
     * Used both as the seek bar maximum and as the value given to getTimeString. A value of 0
     * means the length is unknown until startPreview reads it from the player.
     */
    private int mAudioTime;
    private MediaPlayerManager mMediaPlayerManager;
    private ImageView mBtnPreviewRelevanceAudio;
    private TextView mTvPreviewTime;
    private TextView mTvTotalTime;
    private ImageView mBackTv;
    private CommonSeekBar mAudioProgressBar;

    //pause
    private Drawable mDrawablePause;
    //preview
    private Drawable mDrawablePreview;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and sets a transparent window background plus the dialog's window
        // animation style.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getAttributes().windowAnimations = R.style.image_folder_dialog_fragment;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the fragment also pauses playback and keeps its position, so pressing play after
        // returning resumes from there.
        if (isPreviewing) {
            stopPreview();
        }
    }

    private void stopPreview() {
        // The position is read before the player is paused so that startPreview can restart from
        // it.
        currentPreviewTime = mMediaPlayerManager.getCurrentMediaPlayerProgress();
        mMediaPlayerManager.pausePlayer();
        mBtnPreviewRelevanceAudio.setImageDrawable(mDrawablePreview);
        isPreviewing = false;
    }

    @Override
    public void onPreviewDataChanged(int position, float progress) {
        // The seek bar is set directly, while the label update is posted to the UI thread. The
        // posted code checks isPreviewing again, so an update queued just before a pause cannot
        // overwrite the label afterwards.
        currentPreviewTime = position;
        mAudioProgressBar.setProgress(currentPreviewTime);
        if (mTvPreviewTime != null) {
            mTvPreviewTime.post(() -> {
                if (isPreviewing) {
                    mTvPreviewTime.setText(getTimeString(currentPreviewTime));
                }
            });
        }
    }

    @Override
    public void onPreviewComplete() {
        // Both labels show the full length. Setting currentPreviewTime back to 0 makes the next
        // press replay from the beginning.
        ToastUtils.showShort("播放完成");
        setPreviewProgress(mAudioTime, mAudioTime);
        mBtnPreviewRelevanceAudio.setImageDrawable(mDrawablePreview);
        isPreviewing = false;
        currentPreviewTime = 0;
    }

    @Override
    public void onStopByError() {
        stopPreview();
    }

    private void setPreviewProgress(int currentTime, int totalTime) {
        mTvPreviewTime.setText(getTimeString(currentTime));
        mTvTotalTime.setText(getTimeString(totalTime));
    }

    private String getTimeString(int seconds) {
        return DateUtils.second2Time(seconds);
    }

    @Override
    public void onDestroyView() {
        // Releasing before super pauses playback while the views and player are still in place.
        releaseResources();
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Without arguments the path stays null and the duration stays 0. startPreview then takes
        // the duration from the player.
        if (arguments != null) {
            mAudioPath = arguments.getString("AudioPath");
            mAudioTime = arguments.getInt("AudioTime");
        }
        getDialog().setCanceledOnTouchOutside(true);
        setCancelable(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.layout_preview_relevance_audio_dialog;
    }

    @Override
    protected void initView() {
        findViews();
        setImageViewDrawable();
        setListener();
        setPreviewProgress(0, mAudioTime);
        mAudioProgressBar.setMax(mAudioTime);
        HLog.d(TAG, "initView: audioSourcePath" + mAudioPath);
        mMediaPlayerManager = new MediaPlayerManager(mAudioPath, this);
        mMediaPlayerManager.initPlayer();
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected void netWorkChange(boolean isNetConnect, int netType) {

    }

    private void findViews() {
        mBtnPreviewRelevanceAudio = (ImageView) mRootView.findViewById(R.id.btn_preview_relevance_audio);
        mTvPreviewTime = (TextView) mRootView.findViewById(R.id.tv_preview_time_preview_relevance_audio);
        mTvTotalTime = (TextView) mRootView.findViewById(R.id.tv_total_time_preview_relevance_audio);
        mBackTv = (ImageView) mRootView.findViewById(R.id.preview_audio_back_iv);
        mAudioProgressBar = (CommonSeekBar) mRootView.findViewById(R.id.progressBar_preview_relevance_audio);
    }

    private void setImageViewDrawable() {
        mDrawablePause = OneDrawableUnits.getInstance().createDrawable(R.drawable.audio_task_pause_relevance_audio_1);
        mDrawablePreview = OneDrawableUnits.getInstance().createDrawable(R.drawable.audio_task_preview_relevance_audio_1);
        mBtnPreviewRelevanceAudio.setImageDrawable(mDrawablePreview);
    }

    private void setListener() {
        mBtnPreviewRelevanceAudio.setOnClickListener(this);
        mBackTv.setOnClickListener(this);
    }

    public void releaseResources() {
        if (isPreviewing) {
            mMediaPlayerManager.pausePlayer();
        }
        isPreviewing = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_preview_relevance_audio) {
            // The same button toggles between starting and pausing, with isPreviewing choosing the
            // branch.
            if (!isPreviewing) {
                startPreview();
            } else {
                stopPreview();
            }

        } else if (id == R.id.preview_audio_back_iv) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        //dialog消失时，释放相关资源
        releaseResources();
        // After the pause in releaseResources, the player is stopped. The labels, seek bar and
        // stored position then all return to 0.
        if (null != mMediaPlayerManager)
            mMediaPlayerManager.stopPlay();
        mTvPreviewTime.setText(getTimeString(0));
        mTvTotalTime.setText(getTimeString(0));
        currentPreviewTime = 0;
        mAudioProgressBar.setProgress(0);
        isPreviewing = false;
        super.onDismiss(dialog);
    }

    private void startPreview() {
        mBtnPreviewRelevanceAudio.setImageDrawable(mDrawablePause);
        mMediaPlayerManager.startPlayer(currentPreviewTime);

        // When no duration was passed in, the player's duration is read after startPlayer. It then
        // becomes the seek bar maximum and the total-time label.
        if (mAudioTime == 0) {
            mAudioTime = mMediaPlayerManager.getMediaPlayerDuration();
            mAudioProgressBar.setMax(mAudioTime);
            setPreviewProgress(0, mAudioTime);
        }
        isPreviewing = true;
    }

    @Override
    public void onMsgEvent(String msgCode, Object msgValue) {
        super.onMsgEvent(msgCode, msgValue);
        // This message code closes the dialog. Allowing state loss lets the dismissal go through
        // even after the host has saved its state.
        if ("action_stu_click_watch_new_task_button".equals(msgCode)) {
            dismissAllowingStateLoss();
        }
    }
}
