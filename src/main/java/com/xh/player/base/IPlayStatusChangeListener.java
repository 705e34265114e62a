package com.xh.player.base;

/**
 * Notified whenever the player model sets a status (PlayerModel.IDLE, PLAY_ING, PLAY_PAUSE, PLAY_FINISH).
 */
public interface IPlayStatusChangeListener {
    void onStatusChange(int status);
}
