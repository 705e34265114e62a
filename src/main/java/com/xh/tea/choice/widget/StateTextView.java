/*
 * A text view whose color follows its selected state. The normal and selected colors come from
 * StateTextView styled attributes, both defaulting to color_999999. setSelected applies one of
 * them and records the flag that isSelected returns.
 */
package com.xh.tea.choice.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.xh.business_module.R;

/**
 * 自定义选项TextView
 */

public class StateTextView extends AppCompatTextView{

    /**
     * Mirrors the last value passed to setSelected; isSelected reads this field instead of the
     * View's own selected state.
     */
    private boolean isSelected = false;

    /**
     * 当控件正常的时候显示的颜色
     */
    private int mNormalColor;
    /**
     * 当控件选中的时候显示的颜色
     */
    private int mSelectedColor;

    public StateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StateTextView);
        if (typedArray != null){
            mNormalColor = typedArray.getColor(R.styleable.StateTextView_normal_color,context.getResources().getColor(R.color.color_999999));
            mSelectedColor = typedArray.getColor(R.styleable.StateTextView_selected_color,context.getResources().getColor(R.color.color_999999));
            typedArray.recycle();
        }

    }

    public StateTextView(Context context) {
        this(context,null);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        int textColor = mNormalColor;
        // Pressed state is checked only when setSelected runs; pressing alone does not change the
        // color here.
        if(selected || isPressed()){
            textColor = mSelectedColor;
        }
        setTextColor(textColor);
        isSelected = selected;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }
}
