/*
 * Joins two audio recordings, one made before an interruption and one after, into a single file by
 * copying raw frame bytes. setFilePath must be called first, because makeNewFile reads the three
 * File fields it sets. makeNewFile then takes the second recording's start time and picks how to
 * join them. Durations come from MediaPlayer, and seekByTime turns a time into a byte offset by
 * walking frames after a six-byte header. copy moves byte ranges with RandomAccessFile.
 * addExtraData builds a file from the first file's header, repeated filler bytes loaded from the
 * extraAudioData asset, and the rest of that file. The paths and the filler buffer live on the one
 * holder instance, so runs of these calls should not interleave.
 */
package com.xh.tea.manager;

import android.media.MediaPlayer;

import com.xh.business_module.log.HLog;
import com.xh.common.base.XHApplication;
import com.xh.xhcore.common.util.XHFileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

class CompoundFileManager {
    /**
     * These three paths are set together by setFilePath and stay until the next call.
     */
    private File mFirstFile; //第一个要合并的文件
    private File mSecondFile; //第二个要合并的文件
    private File mNewFile; //合并后的新文件
    /**
     * Filled by copyExtraData on each addExtraData call and written there once per repetition.
     */
    private byte[] buffers;
    private static final String TAG = "CompoundFileManager";

    /**
     * The instance is built when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    private static class CompoundFileUtilHolder {
        static CompoundFileManager sCompoundFileUtil = new CompoundFileManager();
    }

    void setFilePath(String firstFilePath, String secondFilePath, String newFilePath) {
        mFirstFile = new File(firstFilePath);
        mSecondFile = new File(secondFilePath);
        mNewFile = new File(newFilePath);
    }

    public static CompoundFileManager getInstance() {
        return CompoundFileUtilHolder.sCompoundFileUtil;
    }


    /**
     * 将录音中断前和中断后的音频合并成一个文件
     *
     * @param secondFileStartTime 中断后的音频开始时间
     */
    void makeNewFile(long secondFileStartTime) throws Exception {
        HLog.i(TAG, "makeNewFile");
        // Times are in milliseconds, the unit MediaPlayer.getDuration reports.
        long firstEndTime = getDuration(mFirstFile);
        // Example: second start 4000 and second duration 3000 give secondEndTime 7000.
        long secondEndTime = secondFileStartTime + getDuration(mSecondFile);
        HLog.i(TAG, "firstEndTime=" + firstEndTime
                + " secondStartTime=" + secondFileStartTime
                + " secondEndTime=" + secondEndTime);
        // A start of 0 means the second recording overwrites from the beginning. Any first-file
        // audio after its end is appended by reading from seekByTime(secondEndTime). This branch
        // relies on the rename leaving the data at mNewFile, because the copy appends at
        // mNewFile.length().
        if (0 == secondFileStartTime) {
            //从头开始覆盖
            XHFileUtil.rename(mSecondFile.getPath(), mNewFile.getName());
            if (firstEndTime > secondEndTime)
                copy(mFirstFile, mNewFile, seekByTime(secondEndTime, mFirstFile), mFirstFile.length() - seekByTime(secondEndTime, mFirstFile), mNewFile.length());
        } else if (secondFileStartTime > 0 && secondFileStartTime < firstEndTime) {
            //覆盖了中间时间段
            if (secondEndTime < firstEndTime) {
                //完全覆盖了中间时间段
                copy(mFirstFile, mNewFile, 0, seekByTime(secondFileStartTime, mFirstFile), 0);
                // Offset 6 skips the second file's header, so only the header copied from the
                // first file appears in the output.
                copy(mSecondFile, mNewFile, 6, mSecondFile.length() - 6, mNewFile.length());
                // Trace for first 10000, start 4000, end 7000: first bytes up to seekByTime(4000),
                // then all second frames, then first bytes from seekByTime(7000) to the end.
                copy(mFirstFile, mNewFile, seekByTime(secondEndTime, mFirstFile), mFirstFile.length() - seekByTime(secondEndTime, mFirstFile), mNewFile.length());
            } else {
                //覆盖了末尾时间段
                copy(mFirstFile, mNewFile, 0, seekByTime(secondFileStartTime, mFirstFile), 0);
                // When the second recording runs past the first one's end, the first file's tail
                // is dropped entirely.
                copy(mSecondFile, mNewFile, 6, mSecondFile.length() - 6, mNewFile.length());
            }
        } else
            //接在第一个文件末尾
            if (secondFileStartTime >= firstEndTime) {
                XHFileUtil.rename(mFirstFile.getPath(), mNewFile.getName());
                copy(mSecondFile, mNewFile, 6, mSecondFile.length() - 6, mNewFile.length());
            }
    }

    /**
     * 根据时间获得音频文件帧数据的初始位置
     *
     * @param duration  音频文件的某一时间
     * @param gsmRecord 音频文件
     * @return 音频文件中该时间对应的帧数据的初始位置
     */
    private int seekByTime(long duration, File gsmRecord) throws IOException {
        // Walks frames one by one and returns the byte offset just after the frame whose running
        // time first reaches the given duration. It stops earlier at end of file.
        RandomAccessFile file = null;
        // Bits 3–6 of each frame's first byte index this table to get the frame's payload size;
        // one more byte is added for that first byte.
        int[] gsmByte = { 12, 13, 15, 17, 19, 20, 26, 31,
                5, 0, 0, 0, 0, 0, 0, 0 };
        // Scanning starts past the six header bytes, so offsets returned are absolute file
        // positions.
        int seek = 6;
        int count = 0;
        try {
            file = new RandomAccessFile(gsmRecord, "rw");
            long declength = gsmRecord.length();
            byte[] bytes = new byte[1];
            while (seek <= declength) {
                file.seek(seek);
                int value = file.read(bytes, 0, 1);
                // A failed read, such as at end of file where seek equals the file length, ends
                // the walk with seek at that point.
                if (value != 1) {
                    break;
                }
                // The shift binds tighter than &, and the mask keeps four bits, so the index stays
                // within 0..15 even for negative byte values.
                int seek2 = seek + gsmByte[bytes[0] >> 3 & 15] + 1;
                seek = seek2;
                count++;
                // Each frame counts as 20 ms. For duration 50, the loop stops after three frames
                // (60 >= 50). A duration of 0 still steps past one frame.
                if (count * 20 >= duration)
                    break;
            }
        } finally {
            if (file != null) {
                file.close();
            }
        }
        return seek;
    }

    /**
     * 将音频文件复制到目标文件中
     *
     * @param source        源文件
     * @param target        目标文件
     * @param sourceoff     源文件中的帧起始位置
     * @param length        需要移动的源文件的数据长度
     * @param targetoff     目标文件的起始偏移量
     */
    public void copy(File source, File target,
                     long sourceoff, long length, long targetoff) throws Exception {
        // Copies up to length bytes from sourceoff in source to targetoff in target, overwriting
        // bytes in place and extending the target if needed.
        byte[] buffer = new byte[2048];
        int num = 0;
        int total = 0;
        RandomAccessFile sourceFile = new RandomAccessFile(source, "rw");
        RandomAccessFile targetFile = null;
        try {
            targetFile = new RandomAccessFile(target, "rw");
            sourceFile.seek(sourceoff);
            targetFile.seek(targetoff);
            // Reading continues to the end of the source. Once total reaches length, num is
            // clamped to 0, so later passes write nothing.
            while ((num = sourceFile.read(buffer)) != -1) {
                //写入的数据不超过指定长度
                if (total + num > length) {
                    // Example: length 5000 after two full 2048-byte reads (total 4096) clamps the
                    // next write to 904 bytes.
                    num = (int) (length - total);
                }
                targetFile.write(buffer, 0, num);
                total += num;
            }
        } finally {
            // Nested finally blocks close the target even when closing the source throws.
            try {
                sourceFile.close();
            } finally {
                if (targetFile != null) {
                    targetFile.close();
                }
            }
        }
    }

    /**
     * 在两段音频之间插入若干段空音频
     * @param file1 包含文件头的音频文件1；
     * @param file2 写入的目标音频文件2；
     * @param number 增加的重复次数
     */
    void addExtraData(String file1, String file2, int number) {
        RandomAccessFile audio1 = null;
        RandomAccessFile audio2 = null;
        try {
            // Filler is reloaded for every call. If loading or any step fails, the exception is
            // only printed, so the caller cannot tell.
            copyExtraData();
            audio1 = new RandomAccessFile(file1, "rw");
            audio2 = new RandomAccessFile(file2, "rw");
            byte[] buffer = new byte[2048];
            int num;
            audio1.seek(0);
            audio2.seek(0);
                // The header is written once, then number copies of the filler, then the rest of
                // file1. The following read continues right after the header bytes.
                byte[] header = new byte[6];
                audio1.read(header, 0, header.length);
                audio2.write(header);
                for (int i = 0; i < number; i++)
                    audio2.write(buffers, 0, buffers.length);
                while ((num = audio1.read(buffer)) != -1) {
                    audio2.write(buffer, 0, num);
                }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(audio1);
            closeQuietly(audio2);
        }
    }

    /**
     * Close failures are printed instead of thrown, so one failing close does not stop the other.
     */
    private static void closeQuietly(RandomAccessFile file) {
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取空音频数据到 buffers
     */
    private void copyExtraData() {
        try {
            // The buffer is sized from in.available() and filled by a single read.
            InputStream in = XHApplication.getXHApplication().getAssets().open("extraAudioData");
            int lenght = in.available();
            buffers = new byte[lenght];
            in.read(buffers);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取音频文件的时长
     *
     * @param file 音频文件
     * @return 音频文件的时长
     * @throws IOException 抛出异常
     */
    long getDuration(File file) throws IOException {
        // prepare runs synchronously on the calling thread. The player is released in finally even
        // when setDataSource or prepare throws.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(file.getPath());
            mediaPlayer.prepare();
            return mediaPlayer.getDuration();
        } finally {
            mediaPlayer.release();
        }
    }
}
