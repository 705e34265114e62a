/*
 * A compound view that inflates a layout with a text label and up and down direction icons, and
 * mirrors two flags onto their checked states. Each constructor calls init, which inflates the
 * layout, binds the three children and applies the stored text and flags. setStatus later stores
 * new flags and re-applies them through refreshStatus.
 */
package com.xh.question.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.fen.afmtch.R;

import frame.view.alpha.AlphaRelativeLayout;
import frame.view.check.CheckImageView;
import frame.view.check.CheckTextView;

public class TextDirectView extends AlphaRelativeLayout {
    private CheckImageView civUpDirect;
    private CheckImageView civDownDirect;
    private CheckTextView ctvText;

    /**
     * Stays null until setText is called, so initView, which runs during construction, first gives
     * the label a null text.
     */
    private String text;
    private boolean isCheck;
    private boolean isChooseUp;

    public TextDirectView(Context context) {
        super(context);
        init();
    }

    public TextDirectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextDirectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    //初始化
    private void init() {
        //加载布局
        LayoutInflater.from(getContext()).inflate(R.layout.ques_tea_text_direct_layout, this);
        //绑定View
        findView();
        //初始化
        initView();
    }

    private void findView() {
        ctvText = findViewById(R.id.ctv_text);

        civUpDirect = findViewById(R.id.civ_up_direct);
        civDownDirect = findViewById(R.id.civ_down_direct);

    }

    private void initView() {
        ctvText.setText(text);
        refreshStatus();
    }

    /**
     * The text is stored as well as applied, so a value set before the children are bound is not
     * lost.
     */
    public void setText(String text) {
        this.text = text;

        if (ctvText != null) {
            ctvText.setText(text);
        }
    }

    /**
     * 设置状态
     *
     * @param isCheck    是否为选中
     * @param isChooseUp 是否选中向上
     */
    public void setStatus(boolean isCheck, boolean isChooseUp) {
        this.isCheck = isCheck;
        this.isChooseUp = isChooseUp;

        refreshStatus();
    }

    /**
     * 刷新状态
     */
    private void refreshStatus() {
        // When checked, exactly one arrow is checked, chosen by isChooseUp; setStatus(true, false)
        // checks the label and the down arrow. When unchecked, isChooseUp is ignored and all three
        // are cleared.
        if (isCheck) {
            ctvText.setCheck(true);
            if (isChooseUp) {
                civUpDirect.setCheck(true);
                civDownDirect.setCheck(false);
            } else {
                civUpDirect.setCheck(false);
                civDownDirect.setCheck(true);
            }
        } else {
            ctvText.setCheck(false);
            civUpDirect.setCheck(false);
            civDownDirect.setCheck(false);
        }
    }
}
