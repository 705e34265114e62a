/*
 * A TextView with a checked and an unchecked style, each made of a text color and an optional
 * background drawable, plus press dimming. Styles come from XML attributes or from setColor and
 * setBg. setChecked applies the style for the current state. Press dimming is skipped when the
 * view is disabled or not clickable, and the overridden setEnabled keeps isEnable in step with the
 * enabled state.
 */
package com.xh.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.xh.business_module.R;

/** 自定义Textview
 *      拥有控件点击时被点击的一种效果，点击时透明度，颜色见效等，
 *      默认选中和非选中状态的效果自定义样式（图片，颜色）
 *
 **/
public class CheckStateTextView extends AppCompatTextView {


    /**
     * The two text fields hold resolved color values, not resource ids. The two background fields
     * hold drawable ids, where 0 means no background.
     */
    private int textNormalColorId, textCheckedColorId, bgNormalResId, bgCheckedResId;
    private float pressedAlpha = 0.4f;
    private boolean isChecked;
    private boolean isEnable = true;

    public CheckStateTextView(Context context) {
        super(context);
        init(context, null);
    }

    public CheckStateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CheckStateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        //获取控件所有属性值
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CheckStateTextView);
        if (array != null) {
            // A missing color attribute falls back to the current text color, so the view keeps
            // its XML or default color.
            textNormalColorId = array.getColor(R.styleable.CheckStateTextView_text_color_normal, getCurrentTextColor());
            textCheckedColorId = array.getColor(R.styleable.CheckStateTextView_text_color_check, getCurrentTextColor());
            bgNormalResId = array.getResourceId(R.styleable.CheckStateTextView_text_bg_res_normal, 0);
            bgCheckedResId = array.getResourceId(R.styleable.CheckStateTextView_text_bg_res_check, 0);
            pressedAlpha = array.getFloat(R.styleable.CheckStateTextView_text_press_alpha, 0.4f);
            //用完要回收
            array.recycle();
        }
        // isChecked starts false, so the unchecked style is applied during construction.
        setChecked(isChecked);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both conditions must hold for dimming. Otherwise the event just goes to the base class.
        if (!isEnable || !isClickable()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            //按下
            case MotionEvent.ACTION_DOWN:
                setAlpha(pressedAlpha);
                break;
            //抬起
            case MotionEvent.ACTION_UP:
                //取消
            case MotionEvent.ACTION_CANCEL:
                // ACTION_UP falls through to this case, so release and cancel both reset the alpha
                // to 1.0.
                setAlpha(1.0f);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The enabled state is recorded so onTouchEvent can skip the press effect on a disabled
        // view.
        isEnable = enabled;
    }

    /**
     * 设置选中和非选中的颜色属性
     *
     * @param normalTextColor 非选中颜色
     * @param checkedTextColor 选中颜色
     */
    public void setColor(int normalTextColor, int checkedTextColor) {
        // The colors are applied at once for the current state, and the stored background for that
        // state is reapplied too.
        this.textNormalColorId = normalTextColor;
        this.textCheckedColorId = checkedTextColor;

        //显示的时候需要根据是否选中才显示对应的颜色
        if (isChecked) {
            setTextColor(this.textCheckedColorId);
            setBackGround(bgCheckedResId);
        } else {
            setTextColor(this.textNormalColorId);
            setBackGround(bgNormalResId);
        }
    }

    /**
     * 设置选中和非选中的图片属性
     *
     * @param normalBg 非选中状态背景
     * @param checkedBg 选中状态背景
     */
    public void setBg(@DrawableRes int normalBg, @DrawableRes int checkedBg) {
        // Zero ids are ignored. Unlike setColor, nothing is applied until the next setChecked or
        // setColor call.
        if (normalBg != 0) {
            this.bgNormalResId = normalBg;
        }
        if (checkedBg != 0) {
            this.bgCheckedResId = checkedBg;
        }
    }

    //根据id设置图片
    private void setBackGround(@DrawableRes int drawableId) {
        // A zero id leaves the current background in place, so a state without its own background
        // keeps the previous one.
        if (drawableId != 0) {
            setBackgroundResource(drawableId);
        }
    }

    /**
     * 提供给外部设置是否选中的状态信息，如果为true 选中，false 非选中状态
     *  @param checked 是否选中
     */
    public void setChecked(final boolean checked) {
        this.isChecked = checked;

        // The text color is always set, but the background changes only when that state's drawable
        // id is nonzero.
        if (this.isChecked) {
            setTextColor(this.textCheckedColorId);
            setBackGround(bgCheckedResId);
        } else {
            setTextColor(this.textNormalColorId);
            setBackGround(bgNormalResId);
        }
    }

    /**
     * 返回控件当前状态信息，如果为true 选中，false 非选中状态
     * @return 当前控件选中状态信息
     */
    public boolean isChecked() {
        return isChecked;
    }
}
