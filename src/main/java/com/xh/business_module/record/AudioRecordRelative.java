/*
 * A press-to-talk layout that starts a recording on long click and ends it on release. The
 * long-click handler runs availability and permission checks and then calls
 * AudioManager.prepareAudio. Its wellPrepared callback posts MSG_AUDIO_PREPARED, which shows the
 * DialogManager dialog and starts a background ticker; the ticker adds 0.1 s to mTime every 100 ms
 * and posts level updates, or a stop once the time limit is passed. On release, onTouchEvent
 * decides whether the take is too short, finished, or cancelled by dragging out of bounds, and
 * reset returns all flags to idle. Finished takes reach AudioFinishRecorderListener.onFinished
 * with whole seconds and the file path.
 */
package com.xh.business_module.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.log.ZhLog;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;

import java.io.File;

public class AudioRecordRelative extends RelativeLayout implements AudioManager.AudioStageListener,
        DialogManager.IDialogDismissListener {
    public static final float MIN_LIMIT = 0.8f;//说完必须大于0.8秒
    private DialogManager mDialogManager;
    private AudioManager mAudioManager;
    // 判断是否开始
    private boolean mReady;
    /**
     * Holds one of the STATE_ constants and starts at STATE_NORMAL; changeState acts only on
     * transitions.
     */
    private int mCurrentState = 1;
    /**
     * Set only once the prepared message is handled, and cleared by reset; the ticker thread loops
     * while it is true.
     */
    private boolean isRecording = false;//按住说话控件动作监听，是否准备完成了
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;
    private AudioFinishRecorderListener mListener;
    /**
     * Elapsed seconds, counted by the ticker in 0.1 steps. It is written on the ticker thread and
     * read and cleared on the handler's thread.
     */
    private float mTime = 0;// 当前按下的时间
    private boolean isOverTime = false;
    private int mMaxRecordTime = 30;//最大录音时长（s）
    /**
     * Countdown threshold in seconds: once fewer seconds remain, the dialog shows the remaining
     * time and the device vibrates once.
     */
    private int mRemainedTime = 10;//录音最长剩余可用时间（低于多少就开始震动）
    private boolean mHasRecordPromission = true;

    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOICE_CHANGE = 0x111;
    private static final int MSG_VOICE_STOP = 4;
    private static final int MSG_DIALOG_DIMISS = 0x112;//dialog dismiss
    private static final int DISTANCE_Y_CANCEL = 50;
    private Vibrator vibrator;
    /**
     * Limits the vibration to one per take; reset clears it.
     */
    boolean isShcok;
    private AudioRecorderCheckListener audioRecorderCheckListener;

    public void setAudioRecorderCheckListener(AudioRecorderCheckListener listener){
        this.audioRecorderCheckListener = listener;
    }

    public boolean isHasRecordPromission() {
        return mHasRecordPromission;
    }

    public void setHasRecordPromission(boolean hasRecordPromission) {
        mHasRecordPromission = hasRecordPromission;
    }

    private Runnable mGetVoiceLevelRunnable = new Runnable() {

        @Override
        public void run() {
            // Each pass checks the limit before sleeping, so with the 30 s limit the stop is
            // posted on the first pass after mTime exceeds 30, roughly 30.1 s in. Returning there
            // ends the thread; otherwise the thread ends once reset clears isRecording.
            while (isRecording) {
                try {
                    if (mTime > mMaxRecordTime){
                        mStateHandler.sendEmptyMessage(MSG_VOICE_STOP);
                        return ;
                    }
                    Thread.sleep(100);
                    mTime += 0.1f;
                    mStateHandler.sendEmptyMessage(MSG_VOICE_CHANGE);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public AudioRecordRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDialogManager = new DialogManager();
        mDialogManager.setDialogDismissListener(this);
        // Only the parent of the record directory is created here; AudioManager.prepareAudio
        // creates the directory itself.
        String dir = FilePathUtil.getRecordPath();
        File file = new File(dir);
        if (!file.exists()) {
            String parentPath = file.getParent();
            new File(parentPath).mkdirs();
        }
        mAudioManager = new AudioManager(dir);
        mAudioManager.setOnAudioStageListener(this);


        // The checks run in order: network, microphone busy, external intercept, permission. Each
        // failed check consumes the long click, and no recording starts.
        setOnLongClickListener(view -> {
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return true;
            } else if (!AudioRecorderCheckStatusHelper.getInstance().validateMicAvailability()) {
                ToastUtils.showShort("检测到其他应用正在使用录音功能，请先结束后再使用该功能");
                return true;
            } else if (null != audioRecorderCheckListener && (null != audioRecorderCheckListener && audioRecorderCheckListener.hasIntercept())) {
                if (null != audioRecorderCheckListener) {
                    audioRecorderCheckListener.callBackIntercept("暂不支持该功能");
                    return true;
                }
            } else if (!isHasRecordPromission()) {
                return true;
            } else {
                // mReady marks that a take was begun, which ACTION_UP uses to tell a plain tap
                // from a recording. Returning false reports the long click as not consumed.
                mReady = true;
                mAudioManager.prepareAudio();
                // isRecording is still false at this point because the prepared message is handled
                // later. This call only records the state, so the dialog's recording look is not
                // applied here.
                changeState(STATE_RECORDING);
                return false;
            }
            return true;
        });
    }

    public AudioRecordRelative(Context context) {
        this(context, null);
    }

    /**
     * 设置插件结束回调事件
     *
     * @param listener
     */
    public void setAudioFinishRecorderListener(
            AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    public boolean canSetListener() {
        return mListener != null;
    }

    private void showRemainedTime() {
        // The remaining time is truncated: with mTime 20.5 the text shows (int)(30 - 20.5) = 9,
        // and 9 is below the threshold of 10.
        int showTime = (int) (mMaxRecordTime - mTime);
        if (showTime < mRemainedTime) {
            if (!isShcok) {
                isShcok = true;
                doShock();
            }
            String timeString = "还可以说 <font color='#ff0000'> " + showTime + " </font>秒";
            mDialogManager.getTipsTxt().setText(Html.fromHtml(timeString));
        }
    }

    private void doShock() {
        vibrator = (Vibrator) Utils.getContext().getSystemService(
                Context.VIBRATOR_SERVICE);
        // The pattern alternates off and on durations in milliseconds; -1 plays it once.
        long[] pattern = {100, 400, 100, 400}; // 停止 开启 停止 开启
        vibrator.vibrate(pattern, -1); // -1 表示不重复
    }

    @Override
    public void wellPrepared() {
        // Posting, rather than acting directly, moves the dialog and the ticker start onto the
        // handler's thread.
        mStateHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }

    @SuppressLint("HandlerLeak")
    private Handler mStateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    ZhLog.logNoToSave("按住说话控件:显示应该是在audio end prepare之后回调");
                    mDialogManager.showRecordingDialog();
                    isRecording = true;
                    // isRecording must be true before the thread starts; otherwise its loop exits
                    // at once.
                    new Thread(mGetVoiceLevelRunnable).start();
                    break;
                case MSG_VOICE_CHANGE:
                    showRemainedTime();
                    mDialogManager.updateVoiceLevel(mAudioManager
                            .getVoiceLevel(7));
                    break;

                case MSG_VOICE_STOP:
                    // When the time limit is reached, the take is finished as if released
                    // normally, reporting mTime truncated to whole seconds (30.1 becomes 30).
                    // Dismissing the dialog triggers onDismiss, whose second release does nothing
                    // because the recorder is already null.
                    isOverTime = true;
                    mAudioManager.release();
                    if (canSetListener())
                        mListener.onFinished(
                                (int) mTime,
                                mAudioManager
                                        .getCurrentFilePath()
                        );
                    mDialogManager.dimissDialog();
                    reset();
                    break;
                case MSG_DIALOG_DIMISS:
                    mDialogManager.dimissDialog();
                    break;
            }
        }

    };

    /**
     * MSG_DIALOG_DIMISS is not removed, so the delayed dismiss after a too-short take still runs
     * after reset.
     */
    public void removeAllMsg() {
        mStateHandler.removeMessages(MSG_VOICE_CHANGE);
        mStateHandler.removeMessages(MSG_VOICE_STOP);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the parent from taking over the gesture while the button is held.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (canSetListener())
                    mListener.pressDown();
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (isRecording) {
                    // 根据x，y的坐标，判断是否想要取消
                    if (wantToCancel(x, y)) {
                        changeState(STATE_WANT_TO_CANCEL);
                    } else if (!isOverTime) {
                        changeState(STATE_RECORDING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (canSetListener())
                    mListener.pressRelease();
                // No take was started because the long click never fired or was refused, so the
                // release only resets.
                if (!mReady) {
                    reset();
                    return super.onTouchEvent(event);
                }

                // A take that never reached the prepared message, or that lasted under 0.8 s, is
                // deleted. The warning stays up for 1.3 s before MSG_DIALOG_DIMISS closes the
                // dialog.
                if (!isRecording || mTime < 0.8f) {
                    mDialogManager.tooShort();
                    mAudioManager.cancel();
                    mStateHandler.sendEmptyMessageDelayed(
                            MSG_DIALOG_DIMISS, 1300);// 持续1.3s
                    reset();
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (mCurrentState == STATE_RECORDING) {// 正常录制结束
                    // When the limit already ended the take, nothing is stopped or reported here.
                    if (isOverTime) return super.onTouchEvent(event);
                    // The finish waits 500 ms before stopping the recorder and reporting the file.
                    // The dismiss inside also fires onDismiss, which calls release again; that
                    // call does nothing once the recorder is null.
                    Utils.sHandler.postDelayed(() -> {
                        mDialogManager.dimissDialog();
                        mAudioManager.release();
                        if (mListener != null)
                            mListener.onFinished(
                                    (int) mTime,
                                    mAudioManager.getCurrentFilePath()
                            );
                        reset();
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }, 500);
                } else if (mCurrentState == STATE_WANT_TO_CANCEL) {
                    // Released outside the bounds: the file is deleted and nothing is reported.
                    mAudioManager.cancel();
                    mDialogManager.dimissDialog();
                    reset();
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A gesture cancelled by the system discards the take, the same as a drag-out
                // cancel.
                handCancleRecord();
                getParent().requestDisallowInterceptTouchEvent(false);
                if (canSetListener())
                    mListener.pressRelease();
                break;
        }

        return super.onTouchEvent(event);
    }

    public void handCancleRecord() {
        mAudioManager.cancel();
        mDialogManager.dimissDialog();
        reset();
        return;
    }

    /**
     * 恢复状态及标志位
     */
    private void reset() {
        // Clearing isRecording first lets the ticker thread leave its loop. The switch to the
        // normal state changes no dialog view, and pending level and stop messages are dropped.
        isRecording = false;
        changeState(STATE_NORMAL);
        mReady = false;
        mTime = 0;
        isOverTime = false;
        isShcok = false;
        removeAllMsg();
    }

    /**
     * 主要上滑取消的判定值
     *
     * @param x
     * @param y
     * @return
     */
    private boolean wantToCancel(int x, int y) {
        // Horizontal drift outside the view's width cancels at once, while vertical drift gets 50
        // px of slack. With a height of 100, y = -51 or y = 151 cancels, but y = -50 does not.
        if (x < 0 || x > getWidth()) {
            return true;
        }
        // 上滑
        if (y < 0 - DISTANCE_Y_CANCEL
                || y > getHeight() + DISTANCE_Y_CANCEL) {
            return true;
        }

        return false;
    }

    private void changeState(int state) {
        if (mCurrentState != state) {
            mCurrentState = state;
            switch (mCurrentState) {
                // The recording look is applied only once the prepared message has set isRecording
                // and the dialog exists.
                case STATE_RECORDING:
                    if (isRecording)
                        mDialogManager.recording();
                    break;
                case STATE_WANT_TO_CANCEL:
                    mDialogManager.wantToCancel();
                    break;
            }
        }
    }

    /**
     * 外部内部统一回调接口
     */
    public interface AudioFinishRecorderListener {
        void onFinished(int audioTime, String file);

        void pressDown();

        void pressRelease();
    }

    @Override
    public void onDismiss() {
        // Any dismissal of the dialog stops the recorder and resets the flags, and the file is
        // kept.
        mAudioManager.release();
        reset();
        return;
    }

    @Override
    public boolean isInEditMode() {
        //解决IDE ide无法预览such as method prepareAudio should not be called in layout 类问题。
        return true;
    }

    public interface AudioRecorderCheckListener {
        boolean hasIntercept();

        void callBackIntercept(String content);
    }
}
