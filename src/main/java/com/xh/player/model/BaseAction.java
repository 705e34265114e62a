package com.xh.player.model;

import java.io.Serializable;

/**
 * One recorded line of a section's action file: what happened, when (ms from the section start),
 * on which slide page and at which scroll position.
 */
public class BaseAction implements Serializable, Cloneable {
    private MouseAction action = MouseAction.UNKNOWN;
    private long time;
    private int pptIndex;
    private int scrollX;
    private int scrollY;
    /**
     * Set once the action has been replayed; cleared again when a seek rebuilds the canvas.
     */
    private boolean hasDrawed;

    public MouseAction getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = MouseAction.toEnum(action);
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getPptIndex() {
        return pptIndex;
    }

    public void setPptIndex(int pptIndex) {
        this.pptIndex = pptIndex;
    }

    public int getScrollX() {
        return scrollX;
    }

    public void setScrollX(int scrollX) {
        this.scrollX = scrollX;
    }

    public int getScrollY() {
        return scrollY;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    public boolean isHasDrawed() {
        return hasDrawed;
    }

    public void setHasDrawed(boolean hasDrawed) {
        this.hasDrawed = hasDrawed;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
