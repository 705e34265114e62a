/*
 * Probes whether the microphone can be opened right now by briefly starting and stopping an
 * AudioRecord. A double-checked, volatile singleton holds the helper.
 */
package com.xh.business_module.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioRecorderCheckStatusHelper {
    private static volatile AudioRecorderCheckStatusHelper instance;

    public static AudioRecorderCheckStatusHelper getInstance() {
        if (instance == null) {
            synchronized (AudioRecorderCheckStatusHelper.class) {
                if (instance == null) {
                    instance = new AudioRecorderCheckStatusHelper();
                }
            }
        }
        return instance;
    }


    /**
     * Returns false if the fresh recorder is not in the stopped state, does not enter the
     * recording state after startRecording, or throws IllegalStateException. The recorder is
     * released in every case through finally.
     */
    public boolean validateMicAvailability() {
        Boolean available = true;
        //音频源：麦克风。采样频率：44.1千赫兹。单一频道（单声道）。默认编码。缓冲区大小44100。
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_DEFAULT, 44100);
        try {
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                available = false;
            }
            record.startRecording();
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                record.stop();
                available = false;
            }
            record.stop();
        } catch (IllegalStateException e) {
            available = false;
        } finally {
            record.release();
        }

        return available;
    }

}
