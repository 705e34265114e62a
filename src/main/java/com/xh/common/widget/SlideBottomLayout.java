/*
 * Holds a single child as a bottom sheet that shows only a strip of visibilityHeight pixels until
 * it is dragged or told to expand. onMeasure derives movedMaxDis, the child height minus that
 * strip, and onLayout places the child that far down. Touches run through touchActionDown,
 * touchActionMove and touchActionUp. Moves scroll the layout's content and track the offset in
 * movedDis. Release either toggles between collapsed and expanded, snaps back, or hands the
 * gesture to ShortSlideListener. show and hide start a Scroller animation that computeScroll
 * advances frame by frame, and arriveTop records which end the sheet was last sent to.
 */
package com.xh.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.xh.ztkt.R;

public class SlideBottomLayout extends LinearLayout {

    /***当前可视化高度***/
    private float visibilityHeight;

    /**用于计算手指移动的距离**/
    private int downY;
    /**
     * Finger y of the latest move event; its difference from downY gives each step.
     */
    private int moveY;
    private int movedDis;//已经被移出界面的高度，即根据手指滑动时候的ACTION_DOWIN和ACTION_MOVE计算出来的滑动距离
    private int movedMaxDis;//最大的可移出界面的高度

    /**判断滚动终点时使用**/
    private boolean arriveTop = false;

    /**
     * Drives the snap animation; it is created in initConfig, or lazily in computeScroll when the
     * one-argument constructor skipped initConfig.
     */
    private Scroller mScroller;
    private View childView;//子view的引用

    /**
     * Fraction of movedMaxDis a release must exceed to toggle state; setHideWeight keeps it within
     * (0, 1].
     */
    private float hideWeight = 0.25f;

    /**这两个是对外提供的接口**/
    private IScrollEndListener iScrollEndListener;
    private ShortSlideListener shortSlideListener;

    public void setShortSlideListener(ShortSlideListener shortSlideListener) {
        this.shortSlideListener = shortSlideListener;
    }

    public void setIScrollEndListener(IScrollEndListener iScrollEndListener) {
        this.iScrollEndListener = iScrollEndListener;
    }

    /**
     * Skips initAttrs, so visibilityHeight stays 0 and the background is not made transparent.
     */
    public SlideBottomLayout(@NonNull Context context) {
        super(context);
    }

    public SlideBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context,attrs);
    }

    public SlideBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context,attrs);
    }

    public void setHideWeight(float hideWeight) {
        if (hideWeight <= 0f || hideWeight > 1)
            throw new IllegalArgumentException("hideWeight should belong (0f,1f]");
        this.hideWeight = hideWeight;
    }

    /**
     * Takes effect on the next measure, since movedMaxDis is derived in onMeasure.
     */
    public void setVisibilityHeight(float visibilityHeight) {
        this.visibilityHeight = visibilityHeight;
    }

    public float getVisibilityHeight(){ return visibilityHeight; }

    private void initAttrs(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlideBottomLayout);
        // Defaults to 0, which makes movedMaxDis the whole child height.
        visibilityHeight = typedArray.getDimension(R.styleable.SlideBottomLayout_handler_height, 0);
        typedArray.recycle();//typedArray 需要进行回收的
        initConfig(context);
    }

    private void initConfig(Context context){
        if (mScroller == null) mScroller = new Scroller(context);

        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Exactly one child is accepted; zero or several throw when inflation ends.
        if (getChildCount() == 0 || getChildAt(0) == null)
            throw new RuntimeException("there have no child-View in the SlideBottomLayout！");

        if (getChildCount() > 1) {
            throw new RuntimeException("there just alow one child-View in the SlideBottomLayout!");
        }
        childView = getChildAt(0);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (childView == null) childView = getChildAt(0);

        // Example: an 800px child with visibilityHeight 300 gives movedMaxDis 500.
        movedMaxDis = (int) (childView.getMeasuredHeight() - visibilityHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Shifts the child down by movedMaxDis; in an 800px-tall layout holding the 800px child,
        // rows 500 to 800 show a 300px strip, and scrolling up 500 shows it all.
        childView.layout(0, movedMaxDis, childView.getMeasuredWidth(), childView.getMeasuredHeight()+movedMaxDis);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int aciton = event.getAction();
        float y = event.getY();

        switch (aciton) {
            case MotionEvent.ACTION_MOVE:
                // A true result consumes the event; otherwise it falls through to the LinearLayout
                // handling below.
                if (touchActionMove(y)) return true;
                break;
            case MotionEvent.ACTION_DOWN:
                if(touchActionDown(y)) return true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(touchActionUp(y)) return true;
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller == null) mScroller = new Scroller(getContext());
        // While an animation is running, jump to its current y and schedule another frame, which
        // calls computeScroll again.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }

    public boolean touchActionUp(float y) {
        // Example: movedMaxDis 500 and hideWeight 0.25 need a drag over 125px to toggle. While
        // expanded, the drag is measured down from movedMaxDis.
        if((arriveTop ? movedMaxDis - movedDis : movedDis) > movedMaxDis*hideWeight) {
            switchVisible();
        } else {
            // A registered short-slide listener replaces the snap back, so the sheet stays where
            // the finger left it unless the listener moves it.
            if (shortSlideListener != null) {
                shortSlideListener.onShortSlide(y);
            } else if (arriveTop) {
                show();
            } else {
                hide();
            }
        }
        // Always consumes the up or cancel event.
        return true;
    }

    /**
     * Keeps movedDis in step with the scroll offset, clamped to [0, movedMaxDis]. Once movedDis
     * reaches movedMaxDis, upward steps are no longer scrolled and return false, leaving the event
     * to LinearLayout.
     */
    public boolean touchActionMove(float y) {

        moveY = (int) y;//移动时手指的y坐标
        int dis = downY - moveY;//获取本次[移动]距[前一次]的移动距离，为正代表往上移动，为负数代表往下移动

        if (dis > 0) {//正数，手指往上滑动
            movedDis += dis;//记录已经被滑出界面的高度
            if (movedDis > movedMaxDis) movedDis = movedMaxDis;

            if (movedDis < movedMaxDis) {
                scrollBy(0, dis);
                downY = moveY;
                return true;
            }
        } else {
            movedDis += dis;
            // Downward moves are clamped at 0 and scroll only while part of the sheet is still
            // out, so the sheet never scrolls below its collapsed place.
            if (movedDis < 0) movedDis = 0;

            if (movedDis > 0) scrollBy(0, dis);

            downY = moveY;
            return true;
        }
        return false;
    }

    /**
     * 判断是否需要当前的控件进行滑动效果
     * @param y 手指当前点下的y坐标，即down时候的y坐标
     * @return 返回true则当前控件处理，后续的[move]到[up]序列都由当前控件处理
     *         返回false则交给父类的onTouchEvent（）处理
     */
    public boolean touchActionDown(float y) {
        downY = (int) y;
        // Collapsed, only touches on the visible strip start a drag: with movedMaxDis 500, a down
        // at y 450 returns false and y 520 returns true. Expanded, any touch starts one.
        return arriveTop || downY >= movedMaxDis;
    }

    /**
     * 显示view
     */
    public void show() { scroll2TopImmediate(); }

    /**
     * 隐藏view
     */
    public void hide() { scroll2BottomImmediate(); }

    /**
     * Returns the new state: true if the call expanded the sheet.
     */
    public boolean switchVisible() {
        if (arriveTop()) hide(); else show();
        return arriveTop();
    }

    public boolean arriveTop() { return arriveTop; }

    public void scroll2TopImmediate() {

        // Animates from the current offset to movedMaxDis; the state flags and the toTop callback
        // are set at once, before the animation finishes.
        mScroller.startScroll(0, getScrollY(), 0, movedMaxDis-getScrollY());
        invalidate();

        movedDis = movedMaxDis;
        arriveTop = true;
        if (iScrollEndListener != null)
            iScrollEndListener.toTop();
    }

    public void scroll2BottomImmediate() {

        // Animates the offset back to 0; as with expanding, state and the toEnd callback change
        // when the animation starts.
        mScroller.startScroll(0, getScrollY(), 0, - getScrollY());
        postInvalidate();

        movedDis = 0;
        arriveTop = false;
        if (iScrollEndListener != null)
            iScrollEndListener.toEnd();
    }

    /**
     * Called when show or hide starts an animation, not when it finishes.
     */
    public interface IScrollEndListener{
        void toTop();
        void toEnd();
    }

    /**
     * Receives the y of the release for drags too short to toggle.
     */
    public interface ShortSlideListener { void onShortSlide(float y); }


}
