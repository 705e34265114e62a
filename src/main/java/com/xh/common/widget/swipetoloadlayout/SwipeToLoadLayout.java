/*
 * Lets the user pull the content view past its top to refresh or past its bottom to load more.
 * onInterceptTouchEvent takes over a gesture once it passes the touch slop in a direction where
 * the target cannot scroll and a matching listener exists. onTouchEvent then shifts the target by
 * translationY. On release beyond 64dp, setRefreshing or setLoadingMore(true) parks the target at
 * plus or minus 64dp and fires the listener; otherwise the target springs back. While either flag
 * is set, interception is skipped, and the target returns to 0 once both flags are false.
 */
package com.xh.common.widget.swipetoloadlayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.xh.ztkt.R;

/**
 * 下拉刷新、上拉加载：内容是 id 为 swipe_target 的子控件。内容到顶后继续下拉、到底后继续上拉，
 * 拉过一定距离松手即回调 onRefresh / onLoadMore，内容停在拉开的位置，直到 setRefreshing(false) /
 * setLoadingMore(false)
 */
public class SwipeToLoadLayout extends FrameLayout {

    /**
     * The content moves half as far as the finger. A 200px pull shifts it 100px.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final int TRIGGER_DP = 64;

    private final int mTouchSlop;
    /**
     * In pixels, this serves both as the release threshold and as the parked offset while
     * refreshing or loading.
     */
    private final int mTriggerOffset;
    /**
     * Cached after the first lookup, so later child changes do not replace it.
     */
    private View mTarget;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    /**
     * The offset in onTouchEvent is measured from this press point, so it includes the slop
     * distance travelled before the drag began.
     */
    private float mDownY;
    private boolean mDragging;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerOffset = (int) (TRIGGER_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /**
     * true 时内容停在刷新位置并回调 onRefresh；false 时内容回到原位
     */
    public void setRefreshing(boolean refreshing) {
        // Repeating the current value is a no-op, so onRefresh cannot fire twice for one refresh.
        if (refreshing == mRefreshing) {
            return;
        }
        mRefreshing = refreshing;
        if (refreshing) {
            moveTarget(mTriggerOffset);
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh();
            }
        } else if (!mLoadingMore) {
            moveTarget(0);
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore == mLoadingMore) {
            return;
        }
        mLoadingMore = loadingMore;
        if (loadingMore) {
            moveTarget(-mTriggerOffset);
            if (mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMore();
            }
        } else if (!mRefreshing) {
            moveTarget(0);
        }
    }

    private View getTarget() {
        if (mTarget == null) {
            mTarget = findViewById(R.id.swipe_target);
            // Without a swipe_target child, the first child becomes the target.
            if (mTarget == null && getChildCount() > 0) {
                mTarget = getChildAt(0);
            }
        }
        return mTarget;
    }

    private void moveTarget(float offset) {
        View target = getTarget();
        if (target != null) {
            target.setTranslationY(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getTarget();
        // While refreshing or loading, gestures pass to the children unchanged.
        if (target == null || mRefreshing || mLoadingMore) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // canScrollVertically(-1) false means the target is at its top. Example: slop 8px,
                // finger 12px down at the top, refresh listener set, so the drag starts.
                boolean pullDown = dy > mTouchSlop && mOnRefreshListener != null && !target.canScrollVertically(-1);
                boolean pullUp = dy < -mTouchSlop && mOnLoadMoreListener != null && !target.canScrollVertically(1);
                if (pullDown || pullUp) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent and the child
        // receives ACTION_CANCEL.
        return mDragging;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDragging) {
            return super.onTouchEvent(event);
        }
        // The direction comes from the final offset, not the starting pull. Example at density 2,
        // where the trigger is 128px: a 300px pull gives an offset of 150, which refreshes on
        // release.
        float offset = (event.getY() - mDownY) * DRAG_RATE;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTarget(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Only ACTION_UP can trigger. A cancel beyond the threshold still springs back.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && offset >= mTriggerOffset && mOnRefreshListener != null) {
                    setRefreshing(true);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && offset <= -mTriggerOffset && mOnLoadMoreListener != null) {
                    setLoadingMore(true);
                } else {
                    moveTarget(0);
                }
                return true;
            default:
                return true;
        }
    }
}
