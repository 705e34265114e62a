/*
 * Records microphone audio in AMR-NB rounds and stitches the rounds into one file. Each round
 * either writes straight to the compound path or moves the existing compound file to the
 * first-part name and writes a second part. While a round runs, a pool task polls amplitude about
 * every 16 ms and reports index, decibel figure and audio time to the observer. stopRecord ends
 * the round, then a pool task pads the part for time the file does not cover, hands the paths to
 * CompoundFileManager and reports the compound duration. Status, recorder, paths and times are
 * fields shared by the caller and the pool threads, and startRecord must come before stopRecord.
 */
package com.xh.tea.manager;

import android.media.MediaRecorder;

import com.xh.tea.bean.other.UpdateDbEvent;
import com.xh.xhcore.common.util.XHFileUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 录音停止时拼接最终文件并通知
 */
public class MediaRecorderManager {
    private final String TAG = "MediaRecorderManager";

    /**
     * Converts a millisecond audio time into System.nanoTime units in getCurrentAudioMicroSecond;
     * 1 ms is 1,000,000 ns.
     */
    private static final int MIC_PARAM = 1000000;
    /**
     * FIRST_AUDIO_NAME and TEMP_AUDIO_NAME are passed alone as rename targets. The paths built in
     * the constructor and addCalculateMoreTime expect the renamed file to stay in the same folder.
     */
    private final String FIRST_AUDIO_NAME = "first_maker_audio.amr";
    private final String TEMP_AUDIO_NAME = "temp_maker_audio.amr";
    private final String SECOND_AUDIO_NAME = "second_maker_audio.amr";

    private MediaRecorder mMediaRecorder;
    private RecordObserver mRecordObserver;
    private ScheduledExecutorService mScheduledExecutorService;

    /**
     * One event object is reused for every report, so observers get the same instance each time.
     * Its fields are overwritten on the next tick, so values needed later should be copied out.
     */
    private UpdateDbEvent mUpdateDbEvent = new UpdateDbEvent();

    private int currentRecordStatus = 0;   // 0: 初始, 3: 录音中, 1: 已停止
    private long systemMilliSecondTimeWhenStartRecord = 0;
    private long systemMicroSecondTimeWhenStartRecord = 0;
    private long audioTimeWhenStartRecord = 0;    // 开始一轮录音时, 添加录音的时间
    private String firstFilePath;   // 第一个文件所在的路径
    private String secondFilePath;  // 第二个文件所在的路径
    private String compoundFilePath;    // 拼接后文件所在路径

    private String recordFilePath;   // 当前录制的文件路径
    private int currentRecordIndex;
    private long currentRecordTime; // 当前录音的时间
    private int currentRecordDb;

    /**
     * Divisor applied to getMaxAmplitude before the decibel log.
     */
    private int mBase = 400;
    /**
     * Target gap in milliseconds between polling ticks.
     */
    private int mSpace = 16;

    /**
     * filePath is joined to the names by plain concatenation, so it needs a trailing separator.
     * Leftover part and compound files at these paths are deleted, so a new manager never
     * continues an earlier recording.
     */
    public MediaRecorderManager(String filePath, String fileName, RecordObserver recordObserver) {
        firstFilePath = filePath + FIRST_AUDIO_NAME;
        secondFilePath = filePath + SECOND_AUDIO_NAME;
        compoundFilePath = filePath + fileName;

        mRecordObserver = recordObserver;
        // Three threads, so the polling loop and a merge task can run side by side.
        mScheduledExecutorService = Executors.newScheduledThreadPool(3);

        clearAudioFile();
    }

    private void clearAudioFile() {
        XHFileUtil.deleteFile(firstFilePath);
        XHFileUtil.deleteFile(secondFilePath);
        XHFileUtil.deleteFile(compoundFilePath);
    }

    /**
     * 开始录音
     *
     * @param indexAndTime 开始录制音频时的序号和时间
     */
    public void startRecord(int[] indexAndTime) {
        // indexAndTime[0] seeds the event index and [1] the audio time in milliseconds at which
        // this round starts.
        currentRecordIndex = indexAndTime[0];
        currentRecordTime = indexAndTime[1];

        initAudioRecord();
        // initAudioRecord clears the recorder when setup fails with IOException. In that case the
        // status is left unchanged and no polling starts.
        if (mMediaRecorder == null) {
            return;
        }
        // The status must be 3 before the polling task starts, or its loop exits at once.
        currentRecordStatus = 3;
        mScheduledExecutorService.execute(new UpdateMicStatus());
    }

    /**
     * 初始化录音相关数据
     */
    private void initAudioRecord() {
        // Stops and frees any recorder left from an earlier round before a new one is built.
        releaseMediaRecord();   // 开始录制时清空之前的资源

        try {
            // Chooses the output file. With no compound file, record into it; with an empty one,
            // delete it and record into it. Otherwise move it to the first-part name and record
            // into the second-part path. So round one writes the compound path, and round two
            // renames it and writes the second part.
            File file = new File(compoundFilePath);
            if (!file.exists()) {
                recordFilePath = compoundFilePath;
            } else if (file.exists() && file.length() == 0) {
                XHFileUtil.deleteFile(compoundFilePath);
                recordFilePath = compoundFilePath;
            } else {
                XHFileUtil.rename(compoundFilePath, FIRST_AUDIO_NAME);
                recordFilePath = secondFilePath;
            }

            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(recordFilePath);
            mMediaRecorder.prepare();

            mMediaRecorder.start();
            // Timestamps are taken right after start, so wall-clock elapsed time lines up with the
            // file's own duration.
            countThisRecordTimeMscSecond();

        } catch (IOException e) {
            e.printStackTrace();
            // Frees a half-configured recorder; startRecord then sees null and skips polling.
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        }
    }

    private void releaseMediaRecord() {
        if (mMediaRecorder != null) {
            try {
                // MediaRecorder.stop throws RuntimeException when no valid audio was captured,
                // such as a stop right after start. It is caught so that reset and release still
                // run.
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * 记录这次录音开始时的音频时间和系统时间
     */
    private void countThisRecordTimeMscSecond() {
        // audioTimeWhenStartRecord is in milliseconds. Both clock marks are read together so they
        // share one origin.
        audioTimeWhenStartRecord = currentRecordTime;
        systemMilliSecondTimeWhenStartRecord = System.currentTimeMillis();
        systemMicroSecondTimeWhenStartRecord = System.nanoTime();
    }

    /**
     * 录音结束时拼接
     */
    public void stopRecord() {
        // The status changes first so the polling loop ends. The recorder is released before
        // merging so the part file is closed.
        currentRecordStatus = 1;
        releaseMediaRecord();

        // Merging runs on the pool, so onCompoundFileFinished arrives on a worker thread.
        mScheduledExecutorService.execute(new CompoundFile());
    }

    /**
     * 计算除了说话以外多余的时间
     */
    private void addCalculateMoreTime() {
        try {
            // Wall time since the round began, measured when the merge task runs, minus the part's
            // duration in the same unit. For example, 3000 ms elapsed with 2900 ms in the file
            // gives 100.
            long exceedTime = System.currentTimeMillis() - systemMilliSecondTimeWhenStartRecord - CompoundFileManager.getInstance().getDuration(new File(recordFilePath));
            // Counts 20 ms AMR-NB frames, so 100 ms gives 5 units. Anything under 20 ms gives 0
            // and nothing is added.
            int unitCount = (int) (exceedTime / 20);

            if (unitCount < 1) {
                return;
            }

            final String copyAudioPath;
            String originAudioPath = recordFilePath;
            // The recording is moved to the temp name in the same folder. addExtraData then reads
            // that copy and writes back to the original path. If the rename fails, the recording
            // is left as is.
            if (XHFileUtil.rename(recordFilePath, TEMP_AUDIO_NAME)) {
                File file = new File(recordFilePath); // 此时文件已经改了地址
                copyAudioPath = file.getParent() + File.separator + TEMP_AUDIO_NAME;
            } else {
                return;
            }

            // 把原文件中剔除了非说话的文件复制到分片文件中, 原文件名作为录音的暂存
            CompoundFileManager.getInstance().addExtraData(copyAudioPath, originAudioPath, unitCount);

            // The temp copy is removed only after addExtraData returns. An IOException skips this
            // delete.
            XHFileUtil.deleteFile(copyAudioPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the compound path fixed in the constructor, whether or not the merge has produced
     * that file yet.
     */
    public String getAudioFile() {
        return compoundFilePath;
    }

    /**
     * Set by the polling loop on each tick, so between ticks it trails the live clock by up to
     * about mSpace ms.
     */
    public long getCurrentAudioTime() {
        return currentRecordTime;
    }

    /**
     * For example, a round started at audio time 5000 ms with 1200 ms passed gives 6200 ms.
     */
    private long getCurrentAudioMilliSecond() {
        // 当前时间减去最近开始的时间, 再加上这段文件开始的时间, 等于当前文件的时间
        return (System.currentTimeMillis() - systemMilliSecondTimeWhenStartRecord)
                + audioTimeWhenStartRecord;
    }

    /**
     * The result is in nanoseconds. For example, 2 s into a round started at 5000 ms gives
     * 2,000,000,000 + 5,000,000,000.
     */
    public long getCurrentAudioMicroSecond() {
        return (System.nanoTime() - systemMicroSecondTimeWhenStartRecord)
                + audioTimeWhenStartRecord * MIC_PARAM;
    }

    /**
     * 一次录制结束时, 拼接录制文件
     */
    private class CompoundFile implements Runnable {

        @Override
        public void run() {
            try {
                // Padding comes first so the part's length matches elapsed time before the files
                // are combined.
                addCalculateMoreTime();
                CompoundFileManager compoundFileManager = CompoundFileManager.getInstance();

                /**
                 * 将文件的地址通知给处理文件片段的类
                 */
                compoundFileManager.setFilePath(firstFilePath, secondFilePath, compoundFilePath);
                /**
                 * 如果拼接后的文件不存在, 或者拼接后的文件长度为0就创建新文件
                 */
                if (!(new File(compoundFilePath).exists()) || new File(compoundFilePath).length() == 0) {
                    // Reached when the compound file is absent, as after a second round renamed
                    // it, or empty. makeNewFile gets the round's start time and the paths set
                    // above, then both part files are deleted. A round that wrote straight into a
                    // non-empty compound file takes neither branch.
                    compoundFileManager.makeNewFile(audioTimeWhenStartRecord);
                    XHFileUtil.deleteFile(firstFilePath);
                    XHFileUtil.deleteFile(secondFilePath);
                } else if (!(new File(compoundFilePath).exists()) && new File(firstFilePath).length() == 0) {
                    compoundFileManager.makeNewFile(audioTimeWhenStartRecord);
                }

                // Any exception above skips this report.
                if (mRecordObserver != null) {
                    mRecordObserver.onCompoundFileFinished(CompoundFileManager.getInstance().getDuration(new File(compoundFilePath)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class UpdateMicStatus implements Runnable {

        @Override
        public void run() {
            // Runs until stopRecord sets status 1. Each tick sleeps only what is left of mSpace
            // after its work, so a tick of 16 ms or more goes straight on.
            while (currentRecordStatus == 3) {
                if (mMediaRecorder != null) {
                    File audioFile = new File(recordFilePath);
                    // Before the recorder has written anything the task ends at once, which also
                    // skips the closing report below.
                    if (!audioFile.exists() || audioFile.length() == 0) {
                        return;
                    }
                    long time = System.nanoTime();
                    // getMaxAmplitude gives the peak since its last call. That peak is divided by
                    // 400, then 20 times the natural log is taken. A peak of 4000 gives value 10
                    // and about 46; a value of 1 or less reports 0.
                    int value = mMediaRecorder.getMaxAmplitude() / mBase;
                    int db = 0;// 分贝
                    if (value > 1) {
                        db = (int) (20 * Math.log(value));
                    }

                    currentRecordTime = getCurrentAudioMilliSecond();
                    mUpdateDbEvent.setIndex(currentRecordIndex);
                    mUpdateDbEvent.setDb(db);
                    mUpdateDbEvent.setTime(currentRecordTime);

                    if (mRecordObserver != null) {
                        mRecordObserver.onRecordDataChanged(mUpdateDbEvent);
                    }
                    // Indexes rise by one per report.
                    currentRecordIndex++;

                    int space = mSpace - (int) ((System.nanoTime() - time) / 1000000);
                    if (space > 0) {
                        try {
                            Thread.sleep(space);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            // One closing event follows the loop. It uses currentRecordDb, which nothing in this
            // class assigns, so it reports 0.
            mUpdateDbEvent.setIndex(currentRecordIndex);
            mUpdateDbEvent.setDb(currentRecordDb);
            mUpdateDbEvent.setTime(currentRecordTime);

            if (mRecordObserver != null) {
                mRecordObserver.onRecordDataChanged(mUpdateDbEvent);
            }
            currentRecordIndex++;
        }
    }

    /**
     * Both callbacks arrive on executor threads.
     */
    public interface RecordObserver {
        /**
         * 一轮语音录制结束后, 将文件合成
         * @param duration 拼接后时长
         */
        void onCompoundFileFinished(long duration);

        /**
         * 录制过程中不断的更新声音的状态
         *
         * @param updateDBEvent index db time
         */
        void onRecordDataChanged(UpdateDbEvent updateDBEvent);

    }

}
