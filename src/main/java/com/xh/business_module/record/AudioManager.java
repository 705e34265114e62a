/*
 * Records microphone audio into a new randomly named AMR file under a configurable directory,
 * using one MediaRecorder per take. prepareAudio creates the file, starts recording, notifies the
 * stage listener and stamps the start time. getVoiceLevel samples the amplitude while a take is
 * prepared. release stops and frees the recorder and computes the whole-second duration, and
 * cancel does the same before deleting the file. The directory must be set before prepareAudio,
 * and getCurrentFilePath stays valid after release until cancel clears it.
 */
package com.xh.business_module.record;

import android.media.MediaRecorder;
import android.util.Log;

import com.xh.xhcore.common.util.XHLog;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class AudioManager
{
    private static AudioManager mInstance;
    private MediaRecorder mRecorder;
    private String mDirString;
    private String mCurrentFilePathString;
    private boolean isPrepared;
    private long mStartTime;
    private long mEndTime;
    private int mDuration;

    public AudioManager(String dir)
    {
        mDirString = dir;
    }
    public AudioManager(){}

    public void setDirString(String dirString){
        this.mDirString = dirString;
    }
    public interface AudioStageListener
    {
        void wellPrepared();
    }

    public AudioStageListener mListener;

    public void setOnAudioStageListener(AudioStageListener listener)
    {
        mListener = listener;
    }

    public void prepareAudio()
    {
        try
        {
            // Cleared first so that getVoiceLevel returns the floor level 1 if any step below
            // fails.
            isPrepared = false;

            File dir = new File(mDirString);
            if (!dir.exists())
                dir.mkdirs();

            String fileNameString = generalFileName();
            File file = new File(dir, fileNameString);
            // The path is stored before the recorder is built, so cancel can still delete the file
            // if prepare or start fails.
            mCurrentFilePathString = file.getAbsolutePath();

            mRecorder = new MediaRecorder();
            // 设置输出文件
            mRecorder.setOutputFile(file.getAbsolutePath());
            // 设置音频源
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 设置输出格式
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            // 设置音频编码
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            // 准备录音
            mRecorder.prepare();
            mRecorder.start();
            // 准备结束
            isPrepared = true;

            // The listener runs on the calling thread right after start; AudioRecordRelative only
            // posts a message from it.
            if (mListener != null)
            {
                mListener.wellPrepared();
            }
            mStartTime = System.currentTimeMillis();
        } catch (IllegalStateException e) {
            XHLog.e("stu_ans","IllegalStateException "+ (e.getCause()!=null ? e.getCause().getMessage() : ""));
            // An IllegalStateException is logged and rethrown to the caller. An IOException from
            // prepare is only logged, leaving isPrepared false and the recorder never started.
            throw e;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            XHLog.e("stu_ans","IOException"+e.getMessage());
        }
    }

    /**
     * 随机生成文件的名称
     */
    private String generalFileName()
    {
        return UUID.randomUUID().toString() + ".amr";
    }

    /**
     * Maps the peak amplitude since the last call onto 1..maxLevel+1 with integer arithmetic. With
     * maxLevel 7, an amplitude of 16384 gives 7*16384/32768 = 3, plus 1 = 4, and the top amplitude
     * 32767 gives 6 + 1 = 7. Returns 1 when not prepared or when sampling throws.
     */
    public int getVoiceLevel(int maxLevel)
    {
        if (isPrepared)
        {
            try
            {
                // mRecorder.getMaxAmplitude() 是音频的振幅，最大值为32767
                return maxLevel * mRecorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return 1;
    }

    public void release() {
        // Returns early when no recorder exists, so repeated calls after release or cancel do
        // nothing.
        if (mRecorder == null) return ;

        try
        {
            mRecorder.setOnErrorListener(null);
            mRecorder.setOnInfoListener(null);
            mRecorder.setPreviewDisplay(null);
            mRecorder.stop();
            mEndTime = System.currentTimeMillis();
            // The duration rounds up to whole seconds: 2300 ms becomes ceil(2.3) = 3.
            mDuration = (int) Math
                    .ceil((mEndTime - mStartTime) * 1.0f / 1000);
        }catch (IllegalStateException e)
        {
            Log.i("Exception", Log.getStackTraceString(e)+"123");
        }
        catch (RuntimeException e)
        {
            Log.i("Exception", Log.getStackTraceString(e)+"123");
        }
        catch (Exception e)
        {
            Log.i("Exception", Log.getStackTraceString(e)+"123");
        }
        // Release runs even if stop threw. The field is nulled afterwards so the next prepareAudio
        // builds a fresh recorder.
        try {
            mRecorder.release();
        }  catch (IllegalStateException e){
            e.printStackTrace();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        mRecorder = null;
    }

    public int getDuration(){
        return mDuration;
    }

    /**
     * 取消录音,用户不需要；
     */
    public void cancel()
    {
        // Stops the recorder first so the file is closed before it is deleted; clearing the path
        // makes a later getCurrentFilePath return null.
        release();
        if (mCurrentFilePathString != null)
        {
            File file = new File(mCurrentFilePathString);
            file.delete();
            mCurrentFilePathString = null;
        }
    }

    public String getCurrentFilePath()
    {
        return mCurrentFilePathString;
    }

}
