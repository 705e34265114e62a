/*
 * Holds exactly one child and lets the user pan it with one finger and zoom it with two, keeping
 * scale and position inside bounds derived from a display area. A Matrix mapping five child points
 * (four corners and center) is the single source of position: touch handlers post translations or
 * scales to it, and setChildInfo clamps the result, copies it into the child's translation and
 * scale, and notifies listeners. onSizeChanged calls setChildSize, which rebuilds the matrix, so a
 * child must exist before the first size change. A long press over the child fires after 700 ms
 * unless the finger moves past 10 px or a second finger lands.
 */
package frame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xh.business_module.R;

import java.util.ArrayList;
import java.util.List;

public class TouchViewGroup extends FrameLayout {

    /**
     * The single child, set in addView; setChildSize and setChildInfo dereference it.
     */
    private View childView;

    /**
     * Scale bounds; setChildSize and setLimitVisibleSize reset them to displayWidth / childWidth
     * and twice that.
     */
    private float maxScale = 1;
    private float minScale = 0.5f;
    /**
     * Read from the XML attributes in init; WRAP_CONTENT is kept when an attribute is absent.
     */
    private int childWidth = LayoutParams.WRAP_CONTENT;
    private int childHeight = LayoutParams.WRAP_CONTENT;

    /**
     * Tolerance around the base scale within which the parent may still intercept touches.
     */
    private static final float MAX_SCALE_DIFF = 0.05f;
    /**
     * Delay in milliseconds before the long-press runnable fires.
     */
    private static final int LONG_TIME = 700;
    /**
     * Distance in pixels from the down point beyond which the gesture counts as a drag and the
     * long press is dropped.
     */
    private static final int MIN_MOVE_DISTANCE = 10;

    //记录触摸按下的点
    private float fingerDownX, fingerDownY;

    /**
     * Finger spacing at the previous two-finger event; while it is 0, twoFingerScale does nothing.
     */
    private double lastFingerDis;

    private Matrix mMatrix;
    /**
     * Child-local reference points, two floats each: top-left, top-right, bottom-left,
     * bottom-right, center; pointDst holds them after mapping by mMatrix.
     */
    private float[] pointSrc;
    private float[] pointDst;

    //child缩放中心点
    private int limitLeft, limitTop;
    //child显示区域的宽高
    private int defaultViewWidth, defaultViewHeight;

    /**
     * Position of the first finger at ACTION_DOWN, used for the drag threshold and as the
     * long-press location.
     */
    private float downX, downY;

    /**
     * Top-left of the scaled child in this group's coordinates, derived in setChildInfo.
     */
    private float visibleX, visibleY;

    /**
     * Scale last applied to the child.
     */
    private float scale;

    private List<OnChildChangeListener> onChildChangeListenerList;

    //是否拦截事件
    private boolean isIntercept;
    /**
     * Set once the long press fires; the remaining moves of that gesture are ignored.
     */
    private boolean isClickLong;
    /**
     * Whether the long press has been posted, or ruled out, for the current gesture.
     */
    private boolean isPostLongClick;
    /**
     * Becomes true once the drag threshold is passed or a pointer goes down or up; moves are
     * ignored until then.
     */
    private boolean isMoveValid;

    private ILongClickListener longClickListener;

    /**
     * When false, two-finger moves no longer change the scale.
     */
    private boolean canTouchScale = true;

    public interface OnChildChangeListener {
        void onChildChange(float visibleWidth, float visibleHeight, float childScale);
    }

    public interface ILongClickListener {
        void onLongClick(float x, float y);
    }

    public TouchViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TouchViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TouchViewGroup);
        childWidth = typedArray.getLayoutDimension(R.styleable.TouchViewGroup_tvg_child_width, LayoutParams.WRAP_CONTENT);
        childHeight = typedArray.getLayoutDimension(R.styleable.TouchViewGroup_tvf_child_height, LayoutParams.WRAP_CONTENT);
        typedArray.recycle();

        //可点击才能收到后续的触摸事件
        setClickable(true);
    }

    /**
     * The child is added first, then the call throws if a second child now exists; childView is
     * set to child 0.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (getChildCount() > 1) {
            throw new IllegalArgumentException("only one child");
        }

        if (getChildCount() > 0) {
            childView = getChildAt(0);
        }
    }

    /**
     * 设置View的尺寸，以及 FrameLayout 可以显示的大小
     *
     * @param childWidth        ChildView的宽
     * @param childHeight       ChildView的高
     * @param defaultViewWidth  ChildView 显示区域的宽
     * @param defaultViewHeight ChildView 显示区域的高
     */
    public void setChildSize(int childWidth, int childHeight, int defaultViewWidth, int defaultViewHeight) {
        // Example: display width 540 and child width 1080 give minScale 0.5 and maxScale 1.0.
        minScale = defaultViewWidth * 1.0f / childWidth;
        maxScale = minScale * 2f;

        //根据当前FrameLayout的大小，设置显示范围
        this.childWidth = childWidth;
        this.childHeight = childHeight;
        this.defaultViewWidth = defaultViewWidth;
        this.defaultViewHeight = defaultViewHeight;

        // The child is laid out at its full unscaled size; scaling comes only from setScaleX/Y in
        // setChildInfo.
        ViewGroup.LayoutParams params = childView.getLayoutParams();
        params.width = childWidth;
        params.height = childHeight;
        childView.setLayoutParams(params);

        // The matrix is rebuilt from this group's current size, so any earlier pan or zoom is
        // discarded.
        initConfig(getWidth(), getHeight());
        //设置childview属性
        setChildInfo();
    }

    /**
     * 当设定的限制显示范围大小不在等于 FrameLayout 大小时，需要重新定义，防止显示异常
     *
     * @param defaultViewWidth  ChildView 显示区域的宽
     * @param defaultViewHeight ChildView 显示区域的高
     */
    public void setLimitVisibleSize(int defaultViewWidth, int defaultViewHeight) {
        // Updates only the bounds and display size; the matrix keeps its transform, and
        // setChildInfo clamps it into the new limits.
        minScale = defaultViewWidth * 1.0f / childWidth;

        maxScale = minScale * 2f;

        this.defaultViewWidth = defaultViewWidth;
        this.defaultViewHeight = defaultViewHeight;

        //设置childview属性
        setChildInfo();
    }

    /**
     * 重新对齐左上角，右下角的显示范围
     */
    public void resetInfo() {
        // Discards the current pan and zoom and returns the child to its initial placement.
        initConfig(getWidth(), getHeight());
        setChildInfo();
    }

    public void setCanTouchScale(boolean canTouchScale) {
        this.canTouchScale = canTouchScale;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 此时 getWidth() 和 getHeight() 才能正确获取 TouchViewGroup 的宽高，故在此调用 setChildSize
        setChildSize(childWidth, childHeight, defaultViewWidth, defaultViewHeight);
    }

    public float getVisibleX() {
        return visibleX;
    }

    public float getVisibleY() {
        return visibleY;
    }

    public float getChildScale() {
        return scale;
    }

    /**
     * 处理 down、up 及多指触摸
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Always returns true, so the rest of the gesture keeps arriving here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isClickLong = false;
                isPostLongClick = false;
                isMoveValid = false;
                downX = event.getX();
                downY = event.getY();

                // Captured at down, so a gesture that starts while zoomed keeps the parent from
                // taking it.
                isIntercept = isInterceptTouch();
                //记录点
                recordPoint(event);
                break;

            // A second finger cancels the pending long press and marks moves valid, so the next
            // move can zoom at once.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_2_DOWN:
                //双指触摸，移除长按事件
                removeLongClick();
                // Stops the first MOVE from posting the long press for this gesture.
                isPostLongClick = true;
                if (event.getPointerCount() == 1) {
                    recordPoint(event);
                } else if (event.getPointerCount() >= 2) {
                    // Baseline spacing for the first scale factor in twoFingerScale.
                    lastFingerDis = (float) getSpacing(event);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_2_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //非ACTION_DOWN时，移除长按事件
                removeLongClick();

                // Clears the pan anchor, so the next single-finger move re-anchors instead of
                // jumping by the distance to the remaining finger.
                resetPoint();
                break;

            case MotionEvent.ACTION_MOVE:
                // The long-press timer starts at the first MOVE of the gesture, not at
                // ACTION_DOWN.
                if(!isPostLongClick) {//首次移动时发送长按事件
                    isPostLongClick = true;
                    //长按时间
                    postDelayed(mLongClickRunnable, LONG_TIME);
                }

                // Beyond 10 px on either axis the long press is cancelled and moves become valid;
                // e.g. down at (100,100) and a move at (105,112) passes on Y.
                if (Math.abs(event.getX() - downX) > MIN_MOVE_DISTANCE ||
                        Math.abs(event.getY() - downY) > MIN_MOVE_DISTANCE) {
                    removeLongClick();
                }

                //移动有效且未触发长按时才处理
                if (!isMoveValid || isClickLong) return true;

                // Each handler only posts to the matrix; setChildInfo below clamps and applies it.
                if (event.getPointerCount() == 1) {
                    //设置childview位置
                    oneFingerMove(event);
                } else if (event.getPointerCount() >= 2) {
                    //设置childview位置与缩放
                    twoFingerScale(event);
                }

                // OR-ed so that once the scale leaves the base value during a gesture, the parent
                // stays blocked until the next down.
                isIntercept |= isInterceptTouch();

                //设置childview属性
                setChildInfo();

                //用于配置是否拦截事件
                getParent().requestDisallowInterceptTouchEvent(isIntercept);
                break;
        }
        return true;
    }

    /**
     * True when the applied scale differs from the base scale displayWidth / childWidth by more
     * than 0.05; e.g. base 0.5 with scale 0.56 gives true, with 0.54 false.
     */
    private boolean isInterceptTouch() {
        //缩放还原至初始值附近不拦截事件
        float scale = defaultViewWidth * 1.0f / childWidth;
        return Math.abs(this.scale - scale) > MAX_SCALE_DIFF;
    }

    /**
     * Also marks moves valid, since every caller ends the still phase of the gesture.
     */
    private void removeLongClick() {
        isMoveValid = true;
        removeCallbacks(mLongClickRunnable);
    }

    /**
     * Fires only if the down point lies strictly inside the scaled child's visible rectangle and a
     * listener is set; only then is isClickLong raised.
     */
    private Runnable mLongClickRunnable = () -> {
        float width = childWidth * scale;
        float height = childHeight * scale;

        float downToVisibleWidth = visibleX + width;
        float downToVisibleHeight = visibleY + height;

        //计算是否在childview范围内部
        if (downX > visibleX && downX < downToVisibleWidth &&
                downY > visibleY && downY < downToVisibleHeight) {
            if (longClickListener != null) {
                isClickLong = true;
                longClickListener.onLongClick(downX, downY);
            }
        }
    };

    /**
     * Example with a 1000 px group and display area and a 2000 px child: minScale is 0.5 and
     * limitLeft -500; initConfig maps the top-left to x -750, the clamp range is [-500,-500], so
     * it moves to -500, the child gets translationX -500 and scale 0.5, and visibleX = -500 +
     * (2000-1000)/2 = 0.
     */
    private void setChildInfo() {
        //设置图片
        mMatrix.mapPoints(pointDst, pointSrc);
        //计算过后的缩放系数
        float scale = (pointDst[2] - pointDst[0]) / (pointSrc[2] - pointSrc[0]);
        // An out-of-range scale is corrected by scaling by target / current about (limitLeft,
        // limitTop), then the points are remapped.
        if (scale >= maxScale) {
            scale = maxScale;
            mMatrix.postScale(scale / ((pointDst[2] - pointDst[0]) / (pointSrc[2] - pointSrc[0])), scale / ((pointDst[2] - pointDst[0]) / (pointSrc[2] - pointSrc[0])), limitLeft, limitTop);
            mMatrix.mapPoints(pointDst, pointSrc);
        } else if (scale <= minScale) {
            scale = minScale;
            mMatrix.postScale(scale / ((pointDst[2] - pointDst[0]) / (pointSrc[2] - pointSrc[0])), scale / ((pointDst[2] - pointDst[0]) / (pointSrc[2] - pointSrc[0])), limitLeft, limitTop);
            mMatrix.mapPoints(pointDst, pointSrc);
        }

        float currentWidth = childWidth * scale;
        float currentHeight = childHeight * scale;

        // The allowed range for the mapped top-left is centered on limitLeft / limitTop and spans
        // half the size difference on each side; at scale 1.0 in the example above it is [-1000,
        // 0], so the 2000 px child keeps covering the 1000 px area.
        float leftMaxDistance = (currentWidth - defaultViewWidth) / 2 + limitLeft;
        float leftMinDistance = -(currentWidth - defaultViewWidth) / 2 + limitLeft;
        float topMaxDistance = (currentHeight - defaultViewHeight) / 2 + limitTop;
        float topMinDistance = -(currentHeight - defaultViewHeight) / 2 + limitTop;
        // When the scaled child is smaller than the display area, the bounds come out reversed and
        // are swapped, so the child can then move only inside the area.
        if (topMaxDistance < topMinDistance) {
            float tem = topMinDistance;
            topMinDistance = topMaxDistance;
            topMaxDistance = tem;
        }
        if (leftMaxDistance < leftMinDistance) {
            float tem = leftMinDistance;
            leftMinDistance = leftMaxDistance;
            leftMaxDistance = tem;
        }
        //左移动边距，上移动边距
        if (pointDst[0] >= leftMaxDistance) {
            // The overshoot is removed by a translation, and the points are remapped for the next
            // check.
            float distanceX = pointDst[0] - leftMaxDistance;
            mMatrix.postTranslate(-distanceX, 0);
            mMatrix.mapPoints(pointDst, pointSrc);
        } else if (pointDst[0] <= leftMinDistance) {
            float distanceX = pointDst[0] - leftMinDistance;
            mMatrix.postTranslate(-distanceX, 0);
            mMatrix.mapPoints(pointDst, pointSrc);
        }
        if (pointDst[1] >= topMaxDistance) {
            float distanceY = pointDst[1] - topMaxDistance;
            mMatrix.postTranslate(0, -distanceY);
            mMatrix.mapPoints(pointDst, pointSrc);
        } else if (pointDst[1] <= topMinDistance) {
            float distanceY = pointDst[1] - topMinDistance;
            mMatrix.postTranslate(0, -distanceY);
            mMatrix.mapPoints(pointDst, pointSrc);
        }

        // visibleX / visibleY below assume the child scales about its own center, the View default
        // pivot, so half of the size lost to scaling is added back.
        childView.setTranslationX(pointDst[0]);
        childView.setTranslationY(pointDst[1]);
        //缩放图片
        childView.setScaleX(scale);
        childView.setScaleY(scale);

        visibleX = pointDst[0] + (childWidth - currentWidth) / 2;
        visibleY = pointDst[1] + (childHeight - currentHeight) / 2;
        this.scale = scale;

        // Listeners receive visibleX, visibleY and scale after every clamp, including clamps run
        // from the setters.
        if (onChildChangeListenerList != null) {
            for (OnChildChangeListener onChildChangeListener : onChildChangeListenerList) {
                onChildChangeListener.onChildChange(visibleX, visibleY, scale);
            }
        }
    }

    /**
     * Builds a fresh matrix: scale by minScale about (limitLeft, limitTop), then shift by the
     * offset that would center the unscaled child in this group; setChildInfo then clamps the
     * result.
     */
    private void initConfig(int width, int height) {
        //初始化点位：左上，右上，左下，右下，中心
        pointSrc = new float[]{0, 0, childWidth, 0, 0, childHeight, childWidth, childHeight, childWidth / 2, childHeight / 2};
        pointDst = new float[10];

        mMatrix = new Matrix();

        // Integer division; e.g. width 1000 and child 2000 give -500.
        int left = (width - childWidth) / 2;
        int top = (height - childHeight) / 2;

        //设置change缩放的中心点
        limitLeft = left;
        limitTop = top;

        mMatrix.setScale(minScale, minScale, limitLeft, limitTop);

        mMatrix.postTranslate(left, top);
    }

    /**
     * 单指触摸位置
     */
    private void oneFingerMove(MotionEvent event) {
        // -1 is the marker left by resetPoint; the move that sees it only sets the anchor.
        if (fingerDownX == -1 || fingerDownY == -1) {
            recordPoint(event);
        } else {
            float currX = event.getX();
            float currY = event.getY();

            //在setChildInfo的时候，需要对pointDst调用 mapPoints 才能更新两个点之间的距离
            mMatrix.mapPoints(pointDst, pointSrc);

            //设置图片内部
            float deltaX = currX - fingerDownX;
            float deltaY = currY - fingerDownY;
            // Post-translation adds the finger delta after the existing scale, so the child moves
            // one pixel per finger pixel at any zoom.
            mMatrix.postTranslate(deltaX, deltaY);

            // The anchor moves with the finger, so each delta is measured from the previous event.
            fingerDownX = currX;
            fingerDownY = currY;
        }
    }

    /**
     * 双指触摸
     */
    private void twoFingerScale(MotionEvent event) {
        if (!canTouchScale) return;
        // Guards the division below when no baseline spacing was recorded.
        if (lastFingerDis == 0) return;
        double disNew = getSpacing(event);
        // Ratio of the new spacing to the previous one; e.g. 200 to 220 px gives 1.1, applied
        // about (limitLeft, limitTop) rather than between the fingers.
        float disDiff = (float) (disNew / lastFingerDis);

        //在setChildInfo的时候，需要对pointDst调用 mapPoints 才能更新两个点之间的距离
        mMatrix.mapPoints(pointDst, pointSrc);

        //设置图片缩放
        mMatrix.postScale(disDiff, disDiff, limitLeft, limitTop);

        // The baseline is updated so consecutive factors compound instead of being measured from
        // the first spacing.
        lastFingerDis = disNew;
    }

    /**
     * 记录手指按下位置
     */
    protected void recordPoint(MotionEvent event) {
        //获得当前左指x坐标
        fingerDownX = event.getX();
        //获得当前左指y坐标
        fingerDownY = event.getY();
    }

    /**
     * Both fields become -1, which oneFingerMove checks.
     */
    protected void resetPoint() {
        fingerDownX = -1;
        fingerDownY = -1;
    }

    /**
     * 两指之间的距离
     */
    protected double getSpacing(MotionEvent event) {
        // Distance between pointers 0 and 1; callers reach it only with at least two pointers.
        float x = Math.abs(event.getX(0) - event.getX(1));
        float y = Math.abs(event.getY(0) - event.getY(1));

        return Math.sqrt(x * x + y * y);
    }

    /**
     * The list is created on the first call even when the argument is null; null listeners are not
     * stored, and a duplicate is added again.
     */
    public void addOnChildChangeListener(OnChildChangeListener onChildChangeListener) {
        if (onChildChangeListenerList == null) {
            onChildChangeListenerList = new ArrayList<>();
        }
        if (onChildChangeListener != null) {
            onChildChangeListenerList.add(onChildChangeListener);
        }
    }

    public void removeOnChildChangeListener(OnChildChangeListener onChildChangeListener) {
        if (onChildChangeListenerList == null) return;
        if (onChildChangeListener != null) {
            onChildChangeListenerList.remove(onChildChangeListener);
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setLongClickListener(ILongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * With no listener the long press still runs, but it calls nothing and does not block moves.
     */
    public void clearLongClickListener() {
        this.longClickListener = null;
    }
}
