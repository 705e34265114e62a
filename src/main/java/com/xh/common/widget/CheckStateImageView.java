/*
 * An image view that switches between two drawables for checked and unchecked states and dims
 * while pressed. The drawables and pressed alpha come from XML attributes or setImageRes.
 * setChecked shows the matching drawable, and onTouchEvent lowers the alpha on press and restores
 * 1.0 on release or cancel while still passing every event to the base class for click handling.
 */
package com.xh.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.xh.business_module.R;

public class CheckStateImageView extends AppCompatImageView {

    private int mNormalImageRes;
    private int mCheckImageRes;
    /**
     * This is the alpha used while pressed. The same 0.4 is the default when the XML attribute is
     * absent.
     */
    private float mPressedAlpha = 0.4f;

    private boolean mIsChecked;

    public CheckStateImageView(Context context) {
        super(context);
        init(context, null);
    }

    public CheckStateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CheckStateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        //获取控件所有属性值
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CheckStateImageView);
        if (array != null) {
            //获取控件默认状态下的图片
            mNormalImageRes = array.getResourceId(R.styleable.CheckStateImageView_image_normal_id, 0);
            //获取控件选中状态下的图片
            mCheckImageRes = array.getResourceId(R.styleable.CheckStateImageView_image_check_id, 0);
            //获取控件被点击时的透明度
            mPressedAlpha = array.getFloat(R.styleable.CheckStateImageView_image_press_alpha, 0.4f);
            //用完要回收
            array.recycle();
        }
        // mIsChecked starts false, so a new view shows the normal drawable.
        setChecked(mIsChecked);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A view that is not clickable gets no pressed dimming. Its events only go to the base
        // class.
        if (!isClickable()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            //按下
            case MotionEvent.ACTION_DOWN:
                //设置的被点击透明度生效
                setAlpha(mPressedAlpha);
                break;
            //抬起
            case MotionEvent.ACTION_UP:
                //取消
            case MotionEvent.ACTION_CANCEL:
                // ACTION_UP falls through to this case, so both release and cancel restore full
                // opacity.
                setAlpha(1.0f);
                break;
            default:
                break;
        }
        // Every event still reaches the base class, so click listeners fire as usual.
        return super.onTouchEvent(event);
    }

    /**
     * 单独提供设置图片的方法，在外部也可以设置
     *
     * @param normalImageRes 非选中状态图片
     * @param checkedImageRes 选中状态图片
     */
    public void setImageRes(@DrawableRes int normalImageRes, @DrawableRes int checkedImageRes) {
        // A zero id leaves the stored drawable unchanged. New drawables only show on the next
        // setChecked call.
        if (normalImageRes != 0) {
            this.mNormalImageRes = normalImageRes;
        }
        if (checkedImageRes != 0) {
            this.mCheckImageRes = checkedImageRes;
        }
    }

    /**
     * 提供给外部设置是否选中的状态信息，如果为true选中，false非选中状态
     *
     * @param checked 是否选中
     */
    public void setChecked(final boolean checked) {
        this.mIsChecked = checked;
        if (this.mIsChecked) {
            setImageResource(mCheckImageRes);
        } else {
            setImageResource(mNormalImageRes);
        }
    }

    /**
     * 返回控件当前状态信息，如果为true选中，false非选中状态
     *
     * @return 当前控件选中状态信息
     */
    public boolean isChecked() {
        return mIsChecked;
    }
}
