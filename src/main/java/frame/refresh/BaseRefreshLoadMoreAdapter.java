/*
 * Wraps a subclass's data rows in a RecyclerView adapter that always appends one footer row
 * showing load-more status. Subclasses supply row creation, binding and the data count, and the
 * footer holder is remembered when it is bound. After bindRecyclerView, coming to rest at the
 * bottom asks the OnRefreshLoadMoreListener for a status, which sets the footer text and scrolls
 * to it. The public setLoad(int) later replaces the status only while a load is in progress.
 * LOAD_FAIL, LOAD_SUCCESS and HAS_NO_MORE shrink the footer away after a 500 ms delay with a 300
 * ms animation.
 */
package frame.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.util.Utils;

import frame.view.DirectRecyclerView;

/**
 * description:刷新加载
 */
public abstract class BaseRefreshLoadMoreAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Status codes returned by onLoadMore and passed to setLoad; LOAD_NO_DO and any unlisted value
     * leave the footer text unchanged and schedule no dismiss.
     */
    public static final int LOAD_NO_DO = 1, START_LOAD = 2, LOAD_FAIL = 3, LOAD_SUCCESS = 4, HAS_NO_MORE = 5;
    /**
     * Set only in onBindViewHolder, so every status change is ignored until the footer has been
     * bound at least once.
     */
    private BaseRefreshLoadMoreAdapter<VH>.FootHolder mFootHolder;
    private DirectRecyclerView mRecyclerView;
    private ValueAnimator loadDismissAnim;
    private Runnable dismissRunnable;
    private OnRefreshLoadMoreListener onRefreshLoadMoreListener;
    /**
     * Last status applied to the footer; starts at 0 and is compared with START_LOAD when only an
     * in-progress load may be replaced.
     */
    private int loadStatus;
    private int normalType = 0;
    private int footType = 1;
    protected Context mContext;

    /**
     * Full footer height, restored on every status change because the dismiss animation shrinks
     * the footer to 1 px.
     */
    private int loadHeight;

    public BaseRefreshLoadMoreAdapter(Context context) {
        mContext = context;
        loadHeight = (int) mContext.getResources().getDimension(R.dimen.dp_60);
    }


    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer because getItemCount adds one; e.g. 3 data rows
        // give normal rows at 0 to 2 and the footer at 3.
        if (position == getItemCount() - 1) {
            return footType;
        } else {
            return normalType;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == normalType) {
            return onCreateNormalViewHolder(parent);
        } else {
            return new FootHolder(createFootView(mContext));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == getItemCount() - 1) {
            // The footer gets no data here; its text is only set later through setTipStatus on
            // this remembered holder.
            mFootHolder = (FootHolder) holder;
        } else {
            onBindNormalViewHolder((VH) holder, position);
        }
    }

    //创建非默认类型
    protected abstract VH onCreateNormalViewHolder(ViewGroup parent);

    //绑定非默认类型
    protected abstract void onBindNormalViewHolder(VH holder, final int position);

    @Override
    public int getItemCount() {
        // The extra row is the footer, present even with no data, so an empty data set still
        // yields a count of 1.
        return getDataItemCount() + 1;
    }

    //数据集合的Size
    public abstract int getDataItemCount();


    //绑定数据RecyclerView
    public void bindRecyclerView(final DirectRecyclerView dirRecyclerView) {
        mRecyclerView = dirRecyclerView;
        dirRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!dirRecyclerView.canScrollVertically(1) && !dirRecyclerView.getDownOrUp()) {//到底了
                        if (onRefreshLoadMoreListener != null) {
                            int loadStatus = onRefreshLoadMoreListener.onLoadMore();
                            // Both branches call setLoad the same way, applying the returned
                            // status whatever the current one is and scrolling the footer into
                            // view.
                            if (loadStatus == LOAD_NO_DO) {
                                setLoad(loadStatus, false, true);
                            } else {
                                setLoad(loadStatus, false, true);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * With onlyIfLoading, an update applies only while the footer shows START_LOAD; scrollToBottom
     * brings the footer row into view after the text changes.
     */
    private void setLoad(int status, boolean onlyIfLoading, boolean scrollToBottom) {
        if (mFootHolder == null)
            return;
        //是否只在进度条为加载数据的时候，设置数据
        if (!onlyIfLoading || this.loadStatus == START_LOAD) {
            this.loadStatus = status;
            setTipStatus(mFootHolder, status);
            //RecycleView滑动到底部
            if (scrollToBottom && mRecyclerView != null) {
                mRecyclerView.smoothScrollToPosition(getItemCount() - 1);
            }
        }
    }

    // 设置加载状态
    public void setLoad(int status) {
        // Callers can only finish a pending load: after START_LOAD, setLoad(LOAD_SUCCESS) applies,
        // but a second setLoad is then ignored because the status is no longer START_LOAD.
        setLoad(status, true, false);
    }

    private void setTipStatus(BaseRefreshLoadMoreAdapter<VH>.FootHolder holder, int status) {
        // A running shrink and a pending delayed shrink are both cancelled and the height restored
        // first, so a new status is always shown at full height.
        if (loadDismissAnim != null && loadDismissAnim.isRunning()) {
            loadDismissAnim.cancel();
        }
        if (dismissRunnable != null) {
            Utils.sHandler.removeCallbacks(dismissRunnable);
            dismissRunnable = null;
        }
        setLoadHeight(holder.itemView, loadHeight);
        boolean dismissDelay = true;
        switch (status) {
            case START_LOAD:
                dismissDelay = false;
                holder.tips.setText("正在加载更多...");
                break;
            case LOAD_FAIL:
                holder.tips.setText("加载失败...");
                break;
            case LOAD_SUCCESS:
                holder.tips.setText("加载成功");
                break;
            case HAS_NO_MORE:
                holder.tips.setText("没有更多数据了");
                break;
            default:
                dismissDelay = false;
                break;
        }
        if (dismissDelay) {
            // The runnable is kept in a field so a later status change can remove it before it
            // fires.
            dismissRunnable = () -> showDismissAnim(holder.itemView);
            Utils.sHandler.postDelayed(dismissRunnable, 500);
        }
    }

    private void showDismissAnim(View view) {
        if (loadDismissAnim != null && loadDismissAnim.isRunning()) {
            loadDismissAnim.cancel();
        }
        // Animates from the footer's current measured height down to 1 px over 300 ms, rewriting
        // its layout height on each frame.
        loadDismissAnim = ValueAnimator.ofInt(view.getHeight(), 1);
        loadDismissAnim.setDuration(300);
        loadDismissAnim.addUpdateListener(animation -> setLoadHeight(view, (int) animation.getAnimatedValue()));
        loadDismissAnim.start();
    }

    private void setLoadHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    class FootHolder extends RecyclerView.ViewHolder {
        private TextView tips;

        public FootHolder(View view) {
            super(view);
            // The footer view is itself the TextView built by createFootView, so this cast holds
            // for holders made in onCreateViewHolder.
            tips = (TextView) view;
        }
    }

    private TextView createFootView(Context context) {
        TextView footView = new TextView(context);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) context.getResources().getDimension(R.dimen.dp_60));
        footView.setGravity(Gravity.CENTER);
        // The size is passed as pixels because getDimension already converts the dimen resource to
        // pixels.
        footView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen.dp_15));
        footView.setLayoutParams(layoutParams);
        return footView;
    }

    public interface OnRefreshLoadMoreListener {
        /**
         * 加载更多的时候调用，根据返回值判断是否有加载更多
         *
         * @return 见 LOAD_NO_DO,START_LOAD,LOAD_FAIL,LOAD_SUCCESS,HAS_NO_MORE
         */
        int onLoadMore();
    }


    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener onRefreshLoadMoreListener) {
        this.onRefreshLoadMoreListener = onRefreshLoadMoreListener;
    }
}
