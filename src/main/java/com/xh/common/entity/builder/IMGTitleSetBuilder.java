/*
 * Holds the settings for a title bar and returns itself from each setter so calls can be chained.
 * The settings are a back drawable, title text, right-side text and button label, the visibility
 * of a right button and a right check control, and that control's checked state. Visibility is
 * kept as an Android View visibility constant rather than a boolean, so getters return the value
 * in that form.
 */
package com.xh.common.entity.builder;

import android.support.annotation.DrawableRes;
import android.view.View;

public class IMGTitleSetBuilder {

    /**
     * Left at 0 when setBackRes() is never called.
     */
    @DrawableRes
    private int backRes;
    private String title;
    private String rightTxt;
    private String rightBtn;
    /**
     * Both right-side controls start hidden as GONE, so they take no layout space until they are
     * made visible.
     */
    private int rightBtnVisibility = View.GONE;
    private int rightCheckVisibility = View.GONE;
    private boolean rightChecked;

    private IMGTitleSetBuilder() {
    }

    public static IMGTitleSetBuilder init() {
        return new IMGTitleSetBuilder();
    }

    public IMGTitleSetBuilder setBackRes(@DrawableRes int backRes) {
        this.backRes = backRes;
        return this;
    }

    public IMGTitleSetBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public IMGTitleSetBuilder setRightTxt(String rightTxt) {
        this.rightTxt = rightTxt;
        return this;
    }

    public IMGTitleSetBuilder setRightBtn(String rightBtn) {
        this.rightBtn = rightBtn;
        return this;
    }

    /**
     * True maps to VISIBLE and false to GONE; this setter never produces INVISIBLE.
     */
    public IMGTitleSetBuilder setRightBtnVisibility(boolean visible) {
        this.rightBtnVisibility = visible ? View.VISIBLE : View.GONE;
        return this;
    }

    public IMGTitleSetBuilder setRightCheckVisibility(boolean visible) {
        this.rightCheckVisibility = visible ? View.VISIBLE : View.GONE;
        return this;
    }

    public IMGTitleSetBuilder setRightChecked(boolean rightChecked) {
        this.rightChecked = rightChecked;
        return this;
    }

    @DrawableRes
    public int getBackRes() {
        return backRes;
    }

    public String getTitle() {
        return title;
    }

    public String getRightTxt() {
        return rightTxt;
    }

    public String getRightBtn() {
        return rightBtn;
    }

    public int getRightBtnVisibility() {
        return rightBtnVisibility;
    }

    public int getRightCheckVisibility() {
        return rightCheckVisibility;
    }

    /**
     * Returns false until setRightChecked() has been called with true.
     */
    public boolean getRightChecked() {
        return rightChecked;
    }
}
