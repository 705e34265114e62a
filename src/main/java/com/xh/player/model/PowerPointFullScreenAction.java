package com.xh.player.model;

/**
 * WM_PPT_FULLSCREEN line: the slide page switched in or out of full screen.
 */
public class PowerPointFullScreenAction extends BaseAction {
    private boolean fullScreen;

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }
}
