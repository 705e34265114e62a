/*
 * Plays one audio file at a time through a single MediaPlayer and reports its progress.
 * initMediaPlayer releases any earlier player, builds a new one and prepares it synchronously; it
 * returns false and leaves no player if the path is invalid or preparation fails. startMediaPlayer
 * starts playback, applies a non-default speed on API 23+, and starts a single-thread executor
 * whose loop reports the position about every 32 ms while the player is playing. Completion and
 * release shut that executor down. The callback must be set before start, because the progress
 * loop and onCompletion call it without a null check.
 */
package com.xh.player.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.SystemClock;

import com.xh.player.util.FileUtils;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaPlayerManager implements MediaPlayer.OnCompletionListener {
    private static final String TAG = "MediaPlayerManager";
    private MediaPlayer mediaPlayer; //媒体播放
    private PlayProgressCallBack callBack; //回调接口
    private ExecutorService mService;
    /**
     * Kept across players, so a player created later gets this speed when it starts.
     */
    private float speed = 1.0f;

    public void setSpeed(float speed) {
        // An exactly equal value changes nothing and is skipped.
        if (this.speed == speed) return;
        this.speed = speed;
        // setPlaybackParams needs API 23. Below that the speed is only stored. With no player yet
        // it is stored and applied when playback starts.
        if (mediaPlayer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
        }
    }

    /**
     * 设置回调接口
     */
    public void setCallBack(PlayProgressCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Returns false when the audio cannot be read or prepared; the player is then released.
     */
    public boolean initMediaPlayer(String url) {
        if (mediaPlayer != null) {
            // The old player and its progress thread are released before a new player replaces
            // them.
            releaseMediaPlayer();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setScreenOnWhilePlaying(false);
        mediaPlayer.setOnCompletionListener(this);// 监听播放完成监听器
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // When this is false, mediaPlayer is already null.
        return setMediaPlayData(url);
    }

    /**
     * 设置播放器数据
     */
    private boolean setMediaPlayData(String url) {
        // For an invalid path no data source is set, and the unprepared player is released.
        if (FileUtils.invalidFile(url)) {
            releaseMediaPlayer();
            return false;
        }
        try {
            mediaPlayer.setDataSource(url);
            // prepare() blocks the calling thread until the source is ready. On an IOException
            // the unprepared player is released.
            mediaPlayer.prepare();
            mediaPlayer.setLooping(false);
            mediaPlayer.setVolume(1, 1);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            releaseMediaPlayer();
            return false;
        }
    }

    /**
     * 开始播放
     */
    public void startMediaPlayer() {
        if (mediaPlayer != null) {

            mediaPlayer.start();
            // Speed is applied after start; at 1.0 nothing is set.
            if (speed != 1.0f && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
            }
            if (mService != null) {
                // The previous progress loop is stopped so that only one loop reports at a time.
                mService.shutdownNow();
            }
            mService = Executors.newSingleThreadExecutor();
            if (!mService.isShutdown()) {
                mService.execute(new SendPlayProgress());
            }
        }
    }

    public void pauseMediaPlayer() {
        // Pausing makes isPlaying false, so the progress loop exits; the next start creates a new
        // loop.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * 停止播放，释放空间
     */
    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            // Stop and reset run only while the player is playing; release runs in every case.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            mediaPlayer.release();
            // Null means no player: the other methods then do nothing or return 0.
            mediaPlayer = null;
        }

        if (mService != null) {
            // Interrupts the progress thread; its loop also ends because mediaPlayer is now null.
            mService.shutdownNow();
        }
    }

    /**
     * 得到完成事件后
     */
    @Override
    public void onCompletion(MediaPlayer arg0) {
        if (mService != null) {
            mService.shutdownNow();
        }
        // A final report equal to the duration: if the last tick was at 59980 ms of 60000,
        // listeners still receive 60000.
        callBack.onProgressChange(mediaPlayer.getDuration());
        callBack.onCourseAudioPlayCompleted();
    }

    /**
     * 启动一个子线程发射播发进度
     */
    private class SendPlayProgress implements Runnable {
        @Override
        public void run() {
            try {
                // Both conditions are re-read on every pass, so releasing or pausing ends the
                // loop.
                while (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    long tempTime = System.currentTimeMillis();
                    int cur = mediaPlayer.getCurrentPosition();
                    callBack.onProgressChange(cur);
                    // Each tick has a 32 ms budget minus the time already spent: a 5 ms callback
                    // gives a 27 ms sleep, and 32 ms or more gives no sleep.
                    long endTimeMillis = 32 - (System.currentTimeMillis() - tempTime);
                    if (endTimeMillis > 0) {
                        // SystemClock.sleep defers interrupts, so shutdownNow does not cut the
                        // sleep short; the loop ends at its next condition check.
                        SystemClock.sleep(endTimeMillis);
                    }
                }
            } catch (Exception e) {
                // Any exception from the player or the callback ends the loop after its stack
                // trace is printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据进度设置播放器播放的位置
     */
    public void seekToProgress(int progress) {
        if(mediaPlayer!=null) {
            // Position in milliseconds; nothing happens when there is no player.
            mediaPlayer.seekTo(progress);
        }
    }

    /**
     * 获取播放时长
     */
    public int getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    /**
     * 获取播放当前位置
     */
    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    /**
     * 音频播放回调
     */
    public interface PlayProgressCallBack {
        /**
         * 进度反馈
         */
        void onProgressChange(int progress);

        /**
         * 播放结束回调
         */
        void onCourseAudioPlayCompleted();
    }
}
