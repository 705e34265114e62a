/*
 * Callback pair signalling when rendering starts and when it completes.
 */
package com.xh.player.base;

public interface IPlayerRenderingListener {
    void onRendingStart();

    void onRendingComplete();
}
