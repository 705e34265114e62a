/*
 * Dialog that records one audio clip, lets the user scrub and preview it on a waveform, then
 * uploads it and creates a task from it. Button clicks drive a small state machine held in
 * currentStatus: setRecordState is the single place that stores a new state and enables or
 * disables the buttons and waveform scrolling to match. MediaRecorderManager and
 * MediaPlayerManager report progress back through observer callbacks, which redraw the waveform
 * and post the elapsed-time text to the main thread. previewTimePoint, a wave index and a time in
 * milliseconds, is shared by recording, scrolling and playback, so it decides where recording
 * resumes and where preview starts. Sending is a two-step chain: a file upload, then task creation
 * using the returned URL.
 */
package com.xh.tea.weiget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.xh.business_module.R;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.business_module.log.HLog;
import com.xh.business_module.record.AudioRecorderCheckStatusHelper;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewHandler;
import com.xh.common.widget.MessageDialogFragment;
import com.xh.stu.bean.request.AudioBean;
import com.xh.stu.bean.request.CreateAudioReqBean;
import com.xh.tea.bean.other.UpdateDbEvent;
import com.xh.tea.manager.MediaPlayerManager;
import com.xh.tea.manager.MediaRecorderManager;
import com.xh.xhcore.common.util.XHFileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CreateAudioDialog extends BaseDialogFragment implements View.OnClickListener,
        WaveSurfaceView.OnScrollCallBack, MediaRecorderManager.RecordObserver, MediaPlayerManager.PreviewObserver {

    private static final String TAG = "RecordFragment";
    /**
     * Milliseconds in one hour; used by getFormatTime to strip whole hours before minutes are
     * taken.
     */
    private static final long HOUR = 60 * 60 * 1000;
    // Minutes
    private static final long MINUTE = 60 * 1000;

    /**
     * Maximum recording length in milliseconds: 30 × 60 × 1000 = 1,800,000, that is 30 minutes.
     */
    private static final int LIMIT_TIME = 30 * 60 * 1000;

    private WaveSurfaceView mWaveSurfaceView;
    private ImageView mBtnPreviewAudio, mBtnStartRecord, mBtnCancelRecord, mBtnSendAudio;

    private Drawable mDrawablePauseRecord, mDrawablePausePreview, mDrawableStartRecord,
            mDrawableStartPreview, mDrawableStartSend;

    private MediaRecorderManager mRecorderManager;
    private MediaPlayerManager mPlayerManager;
    //当前状态
    private int currentStatus;
    private String mRecordDirPath;

    private String mRecordAudioPath;
    /**
     * Reusable result buffer for getFormatTime; each call overwrites it and returns this same
     * array.
     */
    private String[] timeArray = new String[2];
    /**
     * Two slots: [0] is the waveform index and [1] the elapsed time in milliseconds.
     * onWaveViewScrolled can replace the whole array with the view's own array, after which
     * recording callbacks write into that one.
     */
    private int[] previewTimePoint;
    private AudioTimeTextView mAudioTimeTextView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Outside touches and the back key cannot close the dialog, so the cancel button is the
        // only way out and its cleanup always runs.
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.fragment_create_audio_dialog;
    }

    @Override
    protected void initView() {
        initFindViewById();
        initListener();
        initClickDrawable();
        // Starting state: the time reads 00:00, and the preview and send buttons stay off until
        // something has been recorded.
        mAudioTimeTextView.setTimeContent("00", "00");
        mWaveSurfaceView.setTouchEnable(false);
        mBtnPreviewAudio.setEnabled(false);
        mBtnSendAudio.setEnabled(false);
        //初始状态设定为-1
        currentStatus = -1;
        previewTimePoint = new int[2];
        initFile();
    }

    private void initFindViewById() {
        mWaveSurfaceView = mRootView.findViewById(R.id.wave_surface_view);
        mBtnPreviewAudio = mRootView.findViewById(R.id.btn_preview_audio);
        mBtnStartRecord = mRootView.findViewById(R.id.btn_start_record);
        mBtnCancelRecord = mRootView.findViewById(R.id.btn_cancel_record_audio);
        mBtnSendAudio = mRootView.findViewById(R.id.btn_send_audio);
        mAudioTimeTextView = mRootView.findViewById(R.id.tv_wave_surface_view_time);
    }

    private void initListener() {
        mBtnPreviewAudio.setOnClickListener(this);
        mBtnStartRecord.setOnClickListener(this);
        mBtnCancelRecord.setOnClickListener(this);
        mBtnSendAudio.setOnClickListener(this);
        mWaveSurfaceView.setScrollCallBack(this);
    }

    private void initClickDrawable() {
        mDrawableStartRecord = OneDrawableUnits.getInstance().createDrawable(R.drawable.audio_task_record_audio_start);
        mDrawablePauseRecord = OneDrawableUnits.getInstance().createDrawable(R.drawable.audio_task_record_audio_pause);
        mDrawableStartPreview = OneDrawableUnits.getInstance().createDrawable(R.drawable.audio_task_preview_audio_start);
        mDrawablePausePreview = OneDrawableUnits.getInstance().createDrawable(R.drawable.audio_task_preview_audio_pause);
        mDrawableStartSend = OneDrawableUnits.getInstance().createDrawable(R.drawable.audio_task_send_record);

        mBtnStartRecord.setImageDrawable(mDrawableStartRecord);
        mBtnPreviewAudio.setImageDrawable(mDrawableStartPreview);
        mBtnSendAudio.setImageDrawable(mDrawableStartSend);
        mBtnCancelRecord.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.close_dialog_button));

    }

    private void initFile() {
        //获取录音文件
        mRecordDirPath = FilePathUtil.getAudioPath();
        XHFileUtil.createOrExistsDir(mRecordDirPath);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        // The name is a 14-digit timestamp down to the second plus ".amr", so each dialog opening
        // gets its own file.
        String fileName = simpleDateFormat.format(new Date()) + ".amr";
        // The directory and file name are joined with no separator added, so any separator has to
        // come from the directory path itself.
        mRecordAudioPath = mRecordDirPath + fileName;
        //实例化录音组件
        mRecorderManager = new MediaRecorderManager(mRecordDirPath, fileName, this);
        HLog.d(TAG, "initFile: mRecordAudioPath=" + mRecordAudioPath);
        mPlayerManager = new MediaPlayerManager(mRecordAudioPath, this);
    }

    @Override
    public void onCompoundFileFinished(long totalTime) {
        ToastUtils.showShort("音频合并成功");
    }

    @Override
    public void onRecordDataChanged(UpdateDbEvent action) {
        // Remember the latest recorded position so preview, and any later recording, continue from
        // the end of what was just captured.
        previewTimePoint[0] = action.getIndex();
        previewTimePoint[1] = (int) action.getTime();
        mWaveSurfaceView.drawDataBufferWave(action.getDb(), action.getIndex(), (int) action.getTime());
        // The waveform is drawn on the calling thread, but the text view and limit check are
        // posted to the main thread because they touch views and button state.
        ViewHandler.runOnMain(() -> {
            String[] strings = getFormatTime(previewTimePoint[1]);
            mAudioTimeTextView.setTimeContent(strings[0], strings[1]);
            // Once the time reaches 1,800,000 ms, recording stops and the record button is
            // disabled so the limit cannot be exceeded by restarting.
            if (previewTimePoint[1] >= LIMIT_TIME) {
                mRecorderManager.stopRecord();
                setRecordState(RECORD_STATUS_RECORDED);
                mBtnStartRecord.setEnabled(false);
                ToastUtils.showShort(R.string.exceeding_the_maximum_length_of_recording);
            }
        });
    }

    @Override
    public void onPreviewDataChanged(int index, float currentValueY) {
        mWaveSurfaceView.drawScrollWave(index, currentValueY);
        ViewHandler.runOnMain(() -> {
            // Here the index argument is passed as the time value; for example 125000 is shown as
            // "02" and "05".
            String[] strings = getFormatTime(index);
            mAudioTimeTextView.setTimeContent(strings[0], strings[1]);
        });
    }

    @Override
    public void onPreviewComplete() {
        // When playback ends, the waveform returns to the indicator, which makes the next
        // startPlay restart from the beginning.
        mWaveSurfaceView.scrollToIndicator();
        setRecordState(RECORD_STATUS_PAUSED);
        mPlayerManager.pausePlayer();
    }

    @Override
    public void onStopByError() {
        pausePreview();
    }

    private void pausePreview() {
        mPlayerManager.pausePlayer();
        setRecordState(RECORD_STATUS_PAUSED);
    }

    @Override
    public void onWaveViewScrolled(int[] timePoints) {
        previewTimePoint = timePoints;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        HLog.d(TAG, "onHiddenChanged: hidden" + hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        HLog.d(TAG, "setUserVisibleHint: isVisibleToUser" + isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Window styling, animation and fixed size are reapplied on every resume from the
                // dimension resources.
                window.getAttributes().windowAnimations = R.style.image_folder_dialog_fragment;
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.width = (int) getResources().getDimension(R.dimen.dp_600);
                attributes.height = (int) getResources().getDimension(R.dimen.dp_380);
                window.setLayout(attributes.width, attributes.height);
            }
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen stops any live recording or preview so neither keeps running in the
        // background; state becomes RECORDED or PAUSED.
        if (currentStatus == RECORD_STATUS_PREVIEW) {
            pausePreview();
        } else if (currentStatus == RECORD_STATUS_RECORDING) {
            mRecorderManager.stopRecord();
            setRecordState(RECORD_STATUS_RECORDED);
        }
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any state is checked.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.btn_preview_audio) {
            // From RECORDED the player is initialised first, because the file has just changed;
            // from PAUSED playback resumes without re-initialising. Any other state ignores the
            // tap.
            if (currentStatus == RECORD_STATUS_RECORDED) {
                mPlayerManager.initPlayer();
                startPlay();
            } else if (currentStatus == RECORD_STATUS_PREVIEW) {
                pausePreview();
            } else if (currentStatus == RECORD_STATUS_PAUSED) {
                startPlay();
            }
        } else if (i == R.id.btn_start_record) {
            // Recording can start from the initial, recorded or paused states and continues from
            // previewTimePoint, so a scrolled waveform sets where new audio goes.
            if (currentStatus == RECORD_STATUS_INITIAL || currentStatus == RECORD_STATUS_RECORDED || currentStatus == RECORD_STATUS_PAUSED) {
                if (AudioRecorderCheckStatusHelper.getInstance().validateMicAvailability()) {
                    mRecorderManager.startRecord(previewTimePoint);
                    setRecordState(RECORD_STATUS_RECORDING);
                } else {
                    ToastUtils.showShort("检测到其他应用正在使用录音功能，请先结束后再使用该功能");
                    return;
                }
            } else if (currentStatus == RECORD_STATUS_RECORDING) {
                mRecorderManager.stopRecord();
                setRecordState(RECORD_STATUS_RECORDED);
            }
        } else if (i == R.id.btn_send_audio) {
            // With no network the tap is ignored and the send button stays enabled.
            if (getHasNoNetWorkStatus()) {
                return;
            }
            // Disabled before uploading so a second tap cannot start a duplicate upload; the
            // upload and task callbacks turn it back on.
            mBtnSendAudio.setEnabled(false);
            upLoadAudioFile();
        } else if (i == R.id.btn_cancel_record_audio) {
            // With nothing recorded, the dialog closes without confirmation. Only this dialog's
            // recording file is removed, not the whole audio directory.
            if (currentStatus == RECORD_STATUS_INITIAL) {
                new File(mRecordAudioPath).delete();
                releaseResources();
                dismissAllowingStateLoss();
            } else {
                showRemindDismissDialog();
            }

        }
    }

    private void startPlay() {
        // If the waveform sits on the indicator line, playback starts from zero; otherwise it
        // starts at the time previewTimePoint[1] holds.
        if (mWaveSurfaceView.isOnIndicatorLine()) {
            mWaveSurfaceView.scrollToFirstWave();
            previewTimePoint[0] = 0;
            previewTimePoint[1] = 0;
        }
        mPlayerManager.startPlayer(previewTimePoint[1]);
        setRecordState(RECORD_STATUS_PREVIEW);
    }

    private void upLoadAudioFile() {
        // The progress indicator stays up across both steps: upload failure hides it here,
        // otherwise the task-creation callbacks in postAudioFile hide it.
        showProgress();
        HttpBaseUpload.httpUpload("http://files.example/XHFileServer/file/upload/CA104004",
                mRecordAudioPath, new RequestCallBack.UploadListener() {
                    @Override
                    public void onSuccess(String reqFlag, String smallFileUrl, String fileNetUrl, String... middleFileUrlAndCompressionType) {
                        HLog.d(TAG, "QRX 录音文件上传成功:fileNetUrl=" + fileNetUrl);
                        // A successful upload goes straight on to task creation with the server
                        // URL of the file.
                        postAudioFile(fileNetUrl);
                    }

                    @Override
                    public void onFailed(String reqFlag, int errorCode, String errorStr) {
                        HLog.d(TAG, "QRX 录音文件上传失败:reqFlag=" + reqFlag + " errorCode=" + errorCode + " errorStr=" + errorStr);
                        ToastUtils.showShort("音频上传至文件服务器失败");
                        mBtnSendAudio.setEnabled(true);
                        hideProgress();
                    }

                    @Override
                    public void onProgress(double aDouble) {

                    }
                });
    }

    private void showRemindDismissDialog() {
        // Any live recording or playback is stopped first so audio does not continue behind the
        // confirmation dialog.
        if (currentStatus == RECORD_STATUS_PREVIEW) {
            pausePreview();
        } else if (currentStatus == RECORD_STATUS_RECORDING) {
            mRecorderManager.stopRecord();
            setRecordState(RECORD_STATUS_RECORDED);
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Fragment remindSendDialog = fragmentManager.findFragmentByTag("remindSendDialog");
        // Any earlier confirmation fragment under the same tag is removed, so only one is shown at
        // a time.
        if (null != remindSendDialog) {
            fragmentManager.beginTransaction().remove(remindSendDialog).commit();
        }
        MessageDialogFragment messageDialogFragment = MessageDialogFragment.newInstance(R.dimen.dp_340, R.dimen.dp_190);
        messageDialogFragment.setIsSingleButton(false)
                .setOnCancelEnable(false)
                .setContentInfo("确认取消发送吗？", R.color.color_333333, R.dimen.dp_24)
                .setOnDoubleBtnTextInfo(R.string.confirm, R.color.comm_btn_menu_text_color, R.dimen.dp_24,
                        R.string.cancel, R.color.color_666666, R.dimen.dp_24)
                .setOnConfirmClickListener(() -> {
                    // Confirming discards the recording file and releases resources before
                    // dismissing both dialogs.
                    new File(mRecordAudioPath).delete();
                    releaseResources();
                    CreateAudioDialog.this.dismissAllowingStateLoss();
                    messageDialogFragment.dismissAllowingStateLoss();
                })
                .setOnCancelClickListener(messageDialogFragment::dismissAllowingStateLoss);
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state.
        fragmentManager.beginTransaction().add(messageDialogFragment, "remindSendDialog").commitAllowingStateLoss();
    }

    private void postAudioFile(String audioUrl) {
        HLog.d(TAG, "postAudioFile: previewTimePoint[1]=" + previewTimePoint[1]);
        // The duration sent is the waveform view's audio length, not previewTimePoint, which only
        // reflects the last position.
        AudioBean audioBean = new AudioBean(audioUrl,
                0, (int) mWaveSurfaceView.getAudioLength(), "");
        CreateAudioReqBean createAudioReqBean = new CreateAudioReqBean(new AudioBean[]{audioBean});
        // 4 is the task type passed to CreateTaskHelper for this audio request.
        CreateTaskHelper.getInstance().createTask(4,
                createAudioReqBean, new CreateTaskHelper.ICreateTaskCallBackListener() {
                    @Override
                    public void createTaskSuccess(TaskDetail taskDetail) {
                        HLog.d(TAG, "QRX 录音任务创建成功:taskDetail=" + taskDetail.toString());
                        // UI updates run only while the fragment is still attached, since the
                        // callback can arrive after the dialog is gone.
                        if (isAdded()) {
                            hideProgress();
                            mBtnSendAudio.setEnabled(true);
                            dismissAllowingStateLoss();
                        }
                        // The local file path is recorded against the new task id even if the
                        // dialog has already been detached.
                        TaskDetailDaoHelper.getInstance()
                                .updateAudioLocalUrl(taskDetail.getTaskId(), mRecordAudioPath);
                    }

                    @Override
                    public void createTaskFailed(int code, String msg) {
                        HLog.d(TAG, "QRX 录音任务创建失败:code=" + code + " msg=" + msg);
                        if (isAdded()) {
                            hideProgress();
                            mBtnSendAudio.setEnabled(true);
                            ToastUtils.showShort("msg: " + msg + " code: " + code);
                        }
                    }
                });
    }

    /**
     * Stops whichever of recording or playback is active, clears the waveform and returns to the
     * initial state. The cancel paths call it and so does onDestroyView, so it must handle being
     * called twice.
     */
    public void releaseResources() {
        //释放资源
        if (currentStatus == RECORD_STATUS_RECORDING) {
            mRecorderManager.stopRecord();
        } else if (currentStatus == RECORD_STATUS_PREVIEW) {
            mPlayerManager.pausePlayer();
        }
        mWaveSurfaceView.clearDrawData();
        setRecordState(RECORD_STATUS_INITIAL);
    }

    /**
     * @param index long 的毫秒时间
     * @return String[] 0 分，1 秒
     */
    public String[] getFormatTime(long index) {
        // Whole hours are removed and not shown, so the display only covers minutes below 60.
        // Example: 125000 gives hour 0, minute 2, remaining 5000, second 5, so "02" and "05".
        long hour = (byte) (index / HOUR);
        index -= (hour * HOUR);
        long minute = (byte) (index / MINUTE);
        index -= (minute * MINUTE);
        long second = (byte) (index / 1000);
        // Two digits are built by hand from tens and units, so 7 minutes becomes "07".
        timeArray[0] = "" + (int) (minute / 10) + (int) (minute % 10);
        timeArray[1] = "" + (int) (second / 10) + (int) (second % 10);
        return timeArray;
    }


    /**
     * Status values stored in currentStatus; there is no value 2.
     */
    private static final int RECORD_STATUS_INITIAL = -1;
    private static final int RECORD_STATUS_RECORDING = 0;
    private static final int RECORD_STATUS_RECORDED = 1;
    private static final int RECORD_STATUS_PREVIEW = 3;
    private static final int RECORD_STATUS_PAUSED = 4;


    /**
     * The new status is stored first so that any callback triggered by the view changes below
     * already sees it. INITIAL falls to the default branch and changes no buttons; every status is
     * still forwarded to the waveform view.
     */
    private void setRecordState(int status) {
        this.currentStatus = status;
        switch (status) {
            case RECORD_STATUS_RECORDING:
                mBtnPreviewAudio.setEnabled(false);
                mBtnSendAudio.setEnabled(false);
                mWaveSurfaceView.setScrollEnable(false);
                mBtnStartRecord.setImageDrawable(mDrawablePauseRecord);
                break;
            case RECORD_STATUS_RECORDED:
                mBtnPreviewAudio.setEnabled(true);
                mBtnSendAudio.setEnabled(true);
                mWaveSurfaceView.setScrollEnable(true);
                mBtnStartRecord.setImageDrawable(mDrawableStartRecord);
                break;
            case RECORD_STATUS_PREVIEW:
                // During preview the record and send buttons are disabled so the file being played
                // cannot be changed or sent.
                mBtnStartRecord.setEnabled(false);
                mBtnSendAudio.setEnabled(false);
                mWaveSurfaceView.setScrollEnable(false);
                mBtnPreviewAudio.setImageDrawable(mDrawablePausePreview);
                break;
            case RECORD_STATUS_PAUSED:
                // PAUSED re-enables the record button; RECORDED leaves it as it is, so a record
                // button disabled by the time limit stays off there.
                mBtnStartRecord.setEnabled(true);
                mBtnSendAudio.setEnabled(true);
                mWaveSurfaceView.setScrollEnable(true);
                mBtnPreviewAudio.setImageDrawable(mDrawableStartPreview);
                break;
            default:
                break;
        }
        mWaveSurfaceView.setRecordStatus(status);
    }


    @Override
    public void onTouchFinished(int position) {

    }

    @Override
    protected void netWorkChange(boolean connect, int isType) {

    }

    @Override
    public void onTouchStarted() {
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Released before the superclass tears down the views, because releaseResources still uses
        // the waveform view and buttons.
        releaseResources();
        super.onDestroyView();
    }
}
