package com.xh.player.base;

/**
 * Audio progress of the course in milliseconds, and the end of the course audio.
 */
public interface IPlayerProgressChangeListener {
    void onProgressChange(int currentTimePoint);

    void onPlayComplete();
}
