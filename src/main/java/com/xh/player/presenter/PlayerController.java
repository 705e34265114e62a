/*
 * Implements the public player API by forwarding each call to the PlayerView it was built with.
 * Only setSpeed changes its argument before passing it on. The constructor is package-private, and
 * PlayerView builds the instance and hands it out through getPlayerController.
 */
package com.xh.player.presenter;

import com.xh.player.base.IPlayStatusChangeListener;
import com.xh.player.base.IPlayerOnRenderingListener;
import com.xh.player.base.IPlayerPrepareListener;
import com.xh.player.base.IPlayerProgressChangeListener;

/**
 * <p>
 * 播放器控制类
 */

public class PlayerController implements IPlayerController {
    private PlayerView playerView;

    PlayerController(PlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void initCourse(String path) {
        playerView.initCourse(path);
    }

    @Override
    public void startPlayer() {
        // A plain start begins at 0 ms by delegating to the timestamp overload.
        startPlayer(0);
    }

    @Override
    public void startPlayer(int timestamp) {
        playerView.startPlayer(timestamp);
    }

    @Override
    public void pausePlayer() {
        playerView.pausePlayer();
    }

    @Override
    public void pausePlayer(int timestamp) {
        playerView.pausePlayer(timestamp);
    }

    @Override
    public void resumePlayer() {
        playerView.resumePlayer();
    }

    @Override
    public void setScrollEnable(boolean isEnable) {
        playerView.setScrollEnable(isEnable);
    }

    @Override
    public void setSpeed(float speed) {
        // Clamps the speed to the range 1 to 2, so 0.5 becomes 1, 3 becomes 2 and 1.5 passes
        // unchanged. NaN fails both comparisons and reaches the view as is.
        speed = speed < 1f ? 1f : speed;
        speed = speed > 2f ? 2f : speed;

        playerView.setPlayerSpeed(speed);
    }

    @Override
    public int getDuration() {
        return playerView.getDuration();
    }

    @Override
    public int getCurrentStatus() {
        return playerView.getCurrentStatus();
    }

    @Override
    public void setPlayerPrepareCallBack(IPlayerPrepareListener prepareListener) {
        playerView.setPlayerPrepareCallBack(prepareListener);
    }

    @Override
    public void setPlayerProgressChangeCallBack(IPlayerProgressChangeListener progressChangeCallBack) {
        playerView.setPlayerProgressChangeCallBack(progressChangeCallBack);
    }

    @Override
    public boolean isInRendering() {
        // Maps to the view's isInRending, which asks the presenter and returns its answer
        // unchanged.
        return playerView.isInRending();
    }

    @Override
    public void setPlayerOnRenderingListener(IPlayerOnRenderingListener playerOnRenderingListener) {
        playerView.setPlayerOnRenderingListener(playerOnRenderingListener);
    }

    @Override
    public void setPlayStatusChangeListener(IPlayStatusChangeListener playStatusChangeListener) {
        playerView.setPlayStatusChangeListener(playStatusChangeListener);
    }

    @Override
    public void setPptAllWaysFullScreen(boolean nailDown) {
        // The flag passes through the view to the presenter and is not stored in this class.
        playerView.setPptAllWaysFullScreen(nailDown);
    }
}
