/*
 * Plays short voice messages through one MediaPlayer owned by the single instance, kept apart from
 * other playback. oldPosition records which list item is playing, so a second tap on that item
 * stops playback and a tap on another item switches to it. Each stop path inside playVoice
 * releases the player, sets it to null and resets oldPosition to -1, so the next playVoice creates
 * a fresh player.
 */
package com.xh.communits;

import android.media.MediaPlayer;

import com.xh.business_module.log.ZhLog;

/**
来个唯一的针对短音播放的播放器类，不要影响其它的播放,统一规格
* @ClassName: MediaPlayerUnits
* @Description: 来个唯一的针对短音播放的播放器类，不要影响其它的播放
 */
public class MediaPlayerUnits {
    private static MediaPlayerUnits mediaPlayerUnits=null;
    private MediaPlayer mediaPlayer = null;
    /**
     * Set to true when playback starts and to false whenever playVoice releases the player.
     */
    private boolean keepTrue = false;//保持点击多次UI状态不变
    /**
     * List position of the item now playing, or -1 when nothing is playing.
     */
    private int oldPosition=-1;
    public int getOldPosition(){
        return oldPosition;
    }
    public static synchronized MediaPlayerUnits getInstance(){
        if (mediaPlayerUnits==null){
            synchronized (MediaPlayerUnits.class){
                if (mediaPlayerUnits==null){
                    mediaPlayerUnits = new MediaPlayerUnits();
                }
            }
        }
        return mediaPlayerUnits;
    }

    /**
     * playNewMedia receives the previously playing position, or -1 if there was none, so the old
     * item's UI can be reset. callBackCompletion is called with duration -1 whenever playVoice
     * stops, finishes or fails.
     */
    public interface IMediaPlayerPlayListener{
        void playNewMedia(int oldposition);
        void callBackCompletion(int duration, int position);
        void progressChange(int progress);
    }

    //播放录音
    public void playVoice(String path,int position, IMediaPlayerPlayListener iMediaPlayerPlayListener) {
        if(mediaPlayer==null){
            mediaPlayer = new MediaPlayer();
        }
        // The listeners are set again on each call, so they capture the latest position and
        // listener. Returning false leaves the error unhandled; the completion listener then finds
        // mediaPlayer already null and skips its cleanup.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            //播放失败
            ZhLog.log("播放失败");
            iMediaPlayerPlayListener.callBackCompletion(-1, position);
            if (mediaPlayerIsNotNull()){
                try{
                    try{
                        mediaPlayer.stop();
                    }catch (IllegalStateException ex) {
                        ex.printStackTrace();
                    }
                    mediaPlayer.release();
                    mediaPlayer=null;
                    keepTrue = false;
                    oldPosition=-1;
                }catch (IllegalStateException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            return false;
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            //播放完成
            ZhLog.log("播放完成");
            if (mediaPlayerIsNotNull()){
                try{
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer=null;
                    keepTrue = false;
                    oldPosition=-1;
                    iMediaPlayerPlayListener.callBackCompletion(-1,position);
                }catch (IllegalStateException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        try {
            // The same position while playing acts as a stop toggle; the same position when not
            // playing does nothing.
            if(oldPosition==position){
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer=null;
                    keepTrue = false;
                    oldPosition=-1;
                    iMediaPlayerPlayListener.callBackCompletion(-1, position);
                }
            }
            else {
                //切换另一个消息短音的处理
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                mediaPlayer.start();
                keepTrue = true;
                updateSeekBar(iMediaPlayerPlayListener);//更新进度条
                // Called before oldPosition is overwritten, so the listener still receives the
                // previous item's position.
                iMediaPlayerPlayListener.playNewMedia(oldPosition);
                oldPosition=position;
            }
        } catch (Exception e) {
            ZhLog.log("播放异常:"+e.getMessage());
            iMediaPlayerPlayListener.callBackCompletion(-1, position);
            if (mediaPlayerIsNotNull()) {
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                }
                mediaPlayer.release();
                mediaPlayer=null;
                keepTrue = false;
                oldPosition=-1;
            }

        }
    }
    public boolean mediaPlayerIsNotNull(){
        return mediaPlayer!=null;
    }
    /**
     * Stops and releases the player without notifying any listener, and leaves keepTrue unchanged.
     */
    public void destroyVoice(){
        if(mediaPlayerIsNotNull()){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer=null;
            oldPosition=-1;
        }
    }

    // 更新seekbar
    private void updateSeekBar(IMediaPlayerPlayListener iMediaPlayerPlayListener) {

    }
}
