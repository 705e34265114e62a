/*
 * Callback set for the start, progress, completion and failure of preparation.
 */
package com.xh.player.base;

public interface IPlayerPrepareListener {
    void onPrepareStart();

    void onPrepareProgress(int process);

    void onPrepareComplete();

    void onPrepareError();
}
