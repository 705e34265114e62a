// Stand-in for BGARefreshLayout (cn.bingoogolapple.refreshlayout, not served): only the members this app calls.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Vertical layout around one content view (from the layout file). Pulling down while the content is at
 * its top shows the header and, past a threshold, asks the delegate to refresh. Pulling up (or a list
 * scrolled to its end) while the content is at its bottom starts loading more: the footer shows until
 * endLoadingMore(), unless the delegate answers false.
 */
public class BGARefreshLayout extends LinearLayout {

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** true: loading started, the footer stays until endLoadingMore(); false: nothing to load. */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private BGARefreshLayoutDelegate delegate;
    private BGANormalRefreshViewHolder holder;
    private View header;
    private View footer;
    private View content;
    private boolean pullDownRefreshEnable = true;
    private boolean loadingMore;
    private final int touchSlop;
    private final int refreshDistance;
    private float downY;
    private boolean pullingDown;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = Math.round(60 * context.getResources().getDisplayMetrics().density);
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setRefreshViewHolder(BGANormalRefreshViewHolder holder) {
        if (header != null) {
            removeView(header);
            removeView(footer);
        }
        this.holder = holder;
        header = holder.getHeaderView();
        footer = holder.getFooterView();
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setPullDownRefreshEnable(boolean enable) {
        pullDownRefreshEnable = enable;
    }

    public void endLoadingMore() {
        loadingMore = false;
        if (footer != null) {
            footer.setVisibility(GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                content = child;
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                lp.height = 0;
                lp.weight = 1;
                break;
            }
        }
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                        beginLoadingMore();
                    }
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullingDown = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && pullDownRefreshEnable && holder != null && content != null
                        && !content.canScrollVertically(-1)) {
                    pullingDown = true;
                    return true;
                }
                if (dy < -touchSlop && content != null && !content.canScrollVertically(1)) {
                    beginLoadingMore();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pullingDown) {
            return super.onTouchEvent(event);
        }
        float dy = Math.max(0, event.getY() - downY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                header.setVisibility(VISIBLE);
                header.getLayoutParams().height = (int) Math.min(dy / 2, refreshDistance * 1.5f);
                header.requestLayout();
                return true;
            // On release the header is hidden at once, even when a refresh begins. Nothing tracks
            // a refresh in progress, so every pull that is long enough calls the delegate again.
            // The library keeps its header showing in a refreshing state until endRefreshing(),
            // which this stub does not have.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pullingDown = false;
                header.setVisibility(GONE);
                header.getLayoutParams().height = 0;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && dy / 2 >= refreshDistance && delegate != null) {
                    delegate.onBGARefreshLayoutBeginRefreshing(this);
                }
                return true;
            default:
                return true;
        }
    }

    private void beginLoadingMore() {
        if (loadingMore || holder == null || !holder.isLoadingMoreEnabled() || delegate == null) {
            return;
        }
        loadingMore = true;
        footer.setVisibility(VISIBLE);
        if (!delegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            endLoadingMore();
        }
    }
}
