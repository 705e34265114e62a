/*
 * Plays one looping audio clip from the app assets for each class stage, using a single
 * MediaPlayer that is created on demand and reset for every new clip. startPlayMusic maps a stage
 * to an asset path and opens it as a file descriptor. It gives the descriptor to the player and
 * then closes it. restartMusic loads a clip only while isFirstPlay is still true. After any start
 * or destroyVoice it only resumes the existing player, if there is one.
 */
package com.xh.business_module.livechat.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.xh.xhcore.common.util.XHLog;

import java.io.File;
import java.io.IOException;

public class PlayMusicManager {

    private static final String TAG = PlayMusicManager.class.getSimpleName();

    private static final int BEFORE_CLASS = 1;
    private static final int CLASS_ING = 2;
    private static final int AFTER_CLASS = 3;

    private Context mContext;

    private MediaPlayer mediaPlayer;

    private boolean isFirstPlay;

    public PlayMusicManager(Context mContext) {
        this.mContext = mContext;
        isFirstPlay = true;
    }

    //获取音频路径
    private String getAssetsMusic(int data) {
        // Any type other than 1, 2 or 3 takes the default branch and gets the same before-class
        // clip as stage 1.
        String musicPath = "";
        switch (data) {
            case BEFORE_CLASS: //课前
                musicPath = "audio" + File.separator + "before.m4a";
                break;
            case AFTER_CLASS: //课后
                musicPath = "audio" + File.separator + "after.m4a";
                break;
            case CLASS_ING: //课中
                musicPath = "audio" + File.separator + "classing.m4a";
                break;
            default: //默认
                musicPath = "audio" + File.separator + "before.m4a";
                break;
        }
        return musicPath;
    }

    //获取音频文件
    private AssetFileDescriptor openFile(String musicStr) {
        XHLog.d(TAG, "音频文件为： " + musicStr);
        AssetFileDescriptor musicPath = null;
        try {
            // A missing or unreadable asset is logged and gives null, which playMusic then skips.
            musicPath = mContext.getAssets().openFd(musicStr);
        } catch (IOException e) {
            XHLog.d(TAG, "音频出错!");
            e.printStackTrace();
        }
        return musicPath;
    }

    private void playMusic(AssetFileDescriptor musicPath) {
        if (musicPath == null) {
            XHLog.d(TAG, "音频资源出错!");
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            XHLog.d(TAG, "开始播放用音频");
            // reset returns a reused player to the idle state so setDataSource is allowed. The
            // offset and length are passed because the descriptor points into the packaged file,
            // not at a separate file.
            mediaPlayer.reset();
            mediaPlayer.setLooping(true);
            mediaPlayer.setDataSource(musicPath.getFileDescriptor(), musicPath.getStartOffset(), musicPath.getLength());
            // prepare is synchronous, so start runs only after the clip is loaded; a failure
            // anywhere in this sequence is only logged.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            XHLog.d(TAG, "播放异常！");
        }
    }

    /**
     *  根据阶段开启音频
     */
    public void startPlayMusic(int type) {
        // Cleared first so that later restartMusic calls resume rather than reload.
        isFirstPlay = false;
        String musicPath = getAssetsMusic(type);
        if (musicPath == null || "".equals(musicPath)) {
            return;
        }
        AssetFileDescriptor assetFileDescriptor = openFile(musicPath);
        playMusic(assetFileDescriptor);
        // The player no longer needs the descriptor once setDataSource has returned, so it is
        // closed whether or not playback started.
        if (assetFileDescriptor != null) {
            try {
                assetFileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 重启音频
     */
    public void restartMusic(int type){
        if (isFirstPlay) {
            startPlayMusic(type);
        } else {
            if (mediaPlayer != null) {
                //start music
                try {
                    // The isPlaying check avoids restarting a clip that is already playing; errors
                    // from a player in a bad state are only printed.
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 暂停音频播放
     */
    public void pauseMusic() {
        if (mediaPlayer != null) {
            //pause music
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private boolean mediaPlayerIsNotNull() {
        return mediaPlayer != null;
    }

    /**
     * 释放音频资源
     */
    public void destroyVoice() {
        // With the flag false and the player gone, restartMusic does nothing until startPlayMusic
        // creates a new player.
        isFirstPlay = false;
        XHLog.d(TAG, " destroyVoice 释放资源!");
        if (mediaPlayerIsNotNull()) {
            XHLog.d(TAG, " destroyVoice mediaPlayer.release()!");
            try {
                // stop throws IllegalStateException on a player that was never prepared; catching
                // it lets release and the nulling of the field still run.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
