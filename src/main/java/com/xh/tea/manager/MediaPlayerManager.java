/*
 * Plays one local audio file through android's MediaPlayer and feeds playback progress to a
 * PreviewObserver. initPlayer must run before startPlayer: it stops any earlier player, builds a
 * new one and prepares it synchronously when the file exists. startPlayer seeks, starts and
 * launches a thread that reports position about every 16 ms while the player is playing, and
 * pausing makes that loop end at its next check. playingStatusLock guards player access from
 * callers, the completion callback and the polling thread; at completion the observer gets percent
 * 1 and the player rewinds to the start.
 */
package com.xh.tea.manager;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.xh.business_module.log.HLog;
import com.xh.common.util.ViewHandler;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executors;

public class MediaPlayerManager implements MediaPlayer.OnCompletionListener {
    private static final String TAG = "MediaPlayerManager";
    private static final int MIC_PARAM = 1000000;
    /**
     * Integer division gives 16 ms between progress updates, about 60 per second.
     */
    private static final int SPACE_TIME = 1000 / 60;
    /**
     * One Runnable is shared by every thread that startPlayer launches.
     */
    private SendPlayProgress mSendPlayProgressRunnable;
    private String playAudioPath;

    private final Object playingStatusLock = new Object();

    /**
     * 播放观察
     */
    private PreviewObserver mPreviewObserver;
    private MediaPlayer mMediaPlayer;


    /**
     * The path is fixed for the lifetime of the instance; no player exists until initPlayer runs.
     */
    public MediaPlayerManager(String playAudioPath, PreviewObserver previewObserver) {
        mSendPlayProgressRunnable = new SendPlayProgress();

        this.playAudioPath = playAudioPath;
        mPreviewObserver = previewObserver;
    }


    public void initPlayer() {
        synchronized (playingStatusLock) {
            // The earlier player is stopped and released before the field points to the new one.
            stopPlay();

            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setScreenOnWhilePlaying(false);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            HLog.d(TAG, "initPlayer playAudioPath = " + playAudioPath);

            File file = new File(playAudioPath);
            // When the file is missing, the new player is left without a data source and
            // unprepared.
            if (file.exists()) {
                try {
                    mMediaPlayer.setDataSource(playAudioPath);
                    // prepare blocks the calling thread while it holds the lock; an IOException is
                    // only printed.
                    mMediaPlayer.prepare();
                    mMediaPlayer.setLooping(false);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Not synchronized itself; the public methods that call it already hold the lock.
     */
    public void stopPlay() {
        if (mMediaPlayer != null) {
            try {
                // stop and reset throw IllegalStateException in some player states, so release
                // sits in finally and runs either way.
                mMediaPlayer.stop();
                mMediaPlayer.reset();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                if (mMediaPlayer != null) {
                    mMediaPlayer.release();
                }
            }
        }
    }

    public void startPlayer(int progress) {
        synchronized (playingStatusLock) {
            try {
                // The argument is a position in milliseconds, so 0 plays from the start.
                mMediaPlayer.seekTo(progress);
                mMediaPlayer.start();
                mMediaPlayer.setVolume(1.0f, 1.0f);
                // Each start runs the progress loop on a new thread. The loop ends
                // by itself once the player is no longer playing.
                new Thread(mSendPlayProgressRunnable).start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                HLog.d(TAG, "startPlayer: 播放失败=" + e.getMessage());
                stopPlay();
                // The player has been released by now, and the observer learns of the error on the
                // main thread.
                ViewHandler.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        mPreviewObserver.onStopByError();
                    }
                });
            }
        }
    }

    public void pausePlayer() {
        synchronized (playingStatusLock) {
            if (mMediaPlayer != null) {
                try {
                    Executors.newSingleThreadExecutor().shutdownNow();
                    // Pausing stops isPlaying, which ends the polling loop at its next pass.
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    stopPlay();
                }
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        synchronized (playingStatusLock) {
            if (mPreviewObserver != null) {
                // Sends the end position with percent 1 before the completion call, so the
                // progress display finishes at the end.
                mPreviewObserver.onPreviewDataChanged(getCurrentMediaPlayerProgress(), 1);
                mPreviewObserver.onPreviewComplete();
                // Rewinds to 0 while the same prepared player is kept.
                mMediaPlayer.seekTo(0);
            }
        }
    }

    //获取播放器进度
    public int getCurrentMediaPlayerProgress() {
        // Returns 0 when there is no player or when the player call throws.
        try {
            synchronized (playingStatusLock) {
                return mMediaPlayer == null ? 0 : mMediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    //获取播放时长
    public int getMediaPlayerDuration() {
        synchronized (playingStatusLock) {
            // Needs initPlayer to have run first; the duration is in milliseconds.
            return mMediaPlayer.getDuration();
        }
    }


    private class SendPlayProgress implements Runnable {
        @Override
        public void run() {
            while (true) {
                try {
                    // Time spent on one update is subtracted from the 16 ms interval: an update
                    // taking 3 ms leads to a 13 ms sleep, and one taking 16 ms or more skips the
                    // sleep.
                    long start = System.nanoTime();
                    synchronized (playingStatusLock) {
                        // The loop exits here when there is no player, or a player that is paused or
                        // stopped, and also when the player throws.
                        if (mMediaPlayer == null || (mMediaPlayer != null && !mMediaPlayer.isPlaying())) {
                            break;
                        }
                        final int currentProgress = getCurrentMediaPlayerProgress();
                        // For example, 30000 ms out of 120000 ms gives 0.25. The observer is
                        // called on this polling thread while the lock is held, not on the main
                        // thread.
                        float percent = mMediaPlayer.getCurrentPosition() / (float) mMediaPlayer.getDuration();
                        mPreviewObserver.onPreviewDataChanged(currentProgress, percent);
                    }
                    long time = (System.nanoTime() - start) / (1000 * 1000);
                    int sleep = (int) (SPACE_TIME - time);
                    if (sleep > 0) {
                        try {
                            Thread.sleep(sleep);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    // Exceptions are logged and the loop ends.
                    e.printStackTrace();
                    break;
                }
            }
        }
    }


    /**
     * 数据回调
     */
    public interface PreviewObserver {
        /**
         * progress is in milliseconds and percent runs from 0 to 1.
         */
        void onPreviewDataChanged(int progress, float percent);

        void onPreviewComplete();

        void onStopByError();
    }
}
