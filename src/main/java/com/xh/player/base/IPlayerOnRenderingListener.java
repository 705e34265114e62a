package com.xh.player.base;

/**
 * Notified when a seek render of the course starts and when it ends.
 */
public interface IPlayerOnRenderingListener {
    void onStartRending();

    void onStopRending();
}
