/*
 * Holds the style settings a BarrageView applies to itself: text, size, colour, top padding and
 * how far it moves per tick.
 */
package com.xh.common.widget.barrage;

/**
 * Description: 补充弹幕的风格部分信息
 */
public class BarrageInfo {

    /**
     * Pixels added to the right margin on each tick. The value 3 applies until a setter runs, and
     * BarrageBuilder replaces it with 3dp in pixels. The float is truncated when added to the int
     * margin.
     */
    private float moveOffset = 3;

    public float getMoveOffset() {
        return moveOffset;
    }

    public void setMoveOffset(float moveOffset) {
        this.moveOffset = moveOffset;
    }

    private int barrageTopPadding;

    private int barrageTextSize;

    private int barrageColor;

    private String barrage;

    public String getBarrage() {
        return barrage;
    }

    public void setBarrage(String barrage) {
        this.barrage = barrage;
    }

    public int getBarrageColor() {
        return barrageColor;
    }

    public void setBarrageColor(int barrageColor) {
        this.barrageColor = barrageColor;
    }

    public int getBarrageTextSize() {
        return barrageTextSize;
    }

    public void setBarrageTextSize(int barrageTextSize) {
        this.barrageTextSize = barrageTextSize;
    }

    public int getBarrageTopPadding() {
        return barrageTopPadding;
    }

    public void setBarrageTopPadding(int barrageTopPadding) {
        this.barrageTopPadding = barrageTopPadding;
    }
}
