package com.xh.player.model;

/**
 * WM_PPT_ANIMATION line: slide page, animation step and trigger, and whether it steps back.
 */
public class PowerPointEffectAction extends BaseAction {
    private int step;
    private int trigger;
    private boolean back;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getTrigger() {
        return trigger;
    }

    public void setTrigger(int trigger) {
        this.trigger = trigger;
    }

    public boolean isBack() {
        return back;
    }

    public void setBack(boolean back) {
        this.back = back;
    }
}
