package com.xh.player.ppt;

/**
 * onRender runs on the async view root thread, onRenderComplete back on the player's handler.
 */
public interface RenderCall {
    void onRender();

    void onRenderComplete();
}
