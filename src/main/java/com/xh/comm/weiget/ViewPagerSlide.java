/*
 * Turns horizontal paging on and off. Paging stops when setNoScroll(true) is set, and also while
 * the registered listener reports geometry as editable. In that case a drag shows a toast asking
 * to save first. Exceptions from the parent are printed and treated as unhandled.
 */
package com.xh.comm.weiget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.xh.common.util.ToastUtils;

/**
 * 功能描述：此viewPager用于左右滑动切换页面
 */
public class ViewPagerSlide extends ViewPager {
    private boolean noScroll = false;

    /**
     * Holds at most one listener, and addScrollListener replaces any earlier one.
     */
    private OnViewPagerScrollListener mOnScrollListener;

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerSlide(Context context) {
        super(context);
    }

    public void addScrollListener(OnViewPagerScrollListener onScrollListener){
        this.mOnScrollListener = onScrollListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try{
            // Not intercepting leaves the gesture to the child view while geometry is being
            // edited.
            if(mOnScrollListener != null && mOnScrollListener.isGeometryEditable()){
                return false;
            }
            // Short-circuits, so the parent's intercept logic never runs while scrolling is off.
            return !noScroll && super.onInterceptTouchEvent(event);
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try{
            if(mOnScrollListener != null && mOnScrollListener.isGeometryEditable()){
                ToastUtils.showShort("编辑状态下的几何图形尚未保存,先保存!");
                return false;
            }
            return !noScroll && super.onTouchEvent(ev);
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public interface OnViewPagerScrollListener {
        boolean isGeometryEditable();
    }
}
