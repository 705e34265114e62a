/*
 * Teacher message list panel. The views are built on first show and reused afterwards, then
 * attached to the activity content view at the dp_400 width and detached on hide. Pull-to-refresh
 * asks the manager for the first page, and an idle scroll that reaches the end asks it for the
 * next page. While sync and list sync are both on, each scroll stop also tells the manager to send
 * the list position to students. Item clicks go to one listener, and marks are written into the
 * adapter's items.
 */
package com.xh.business_module.leaveingmsg.tea.ui.view;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.xh.business_module.R;
import com.xh.business_module.leaveingmsg.bean.LeavingMsgBean;
import com.xh.business_module.leaveingmsg.stu.ui.adapter.LeavingMsgStuAdapter;
import com.xh.business_module.leaveingmsg.tea.manager.LeavingMsgManager;
import com.xh.common.base.BaseActivity;

import frame.utils.ViewUtil;

import java.util.List;

/**
 * 老师的留言列表(靠右 400dp)：下拉刷新，滑到底部加载更多，点击一条标记或取消标记；
 * 同步给学生时(syn)列表滚动也同步给学生
 */
public class LeavingMsgListLayout {
    private final LeavingMsgManager mManager;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private final LeavingMsgStuAdapter mAdapter = new LeavingMsgStuAdapter();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Also decides whether pull-to-refresh is enabled, but only when the views are first built.
     */
    private boolean isSyn;
    /**
     * Scroll positions are sent only while this and isSyn are both true.
     */
    private boolean isSynList;
    /**
     * Turned back on by every show and refresh, so a caller that turns it off must do so again
     * afterwards.
     */
    private boolean enableLoadMore = true;

    public LeavingMsgListLayout(LeavingMsgManager manager) {
        mManager = manager;
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Clicks whose position falls outside the current data are dropped.
            if (mOnItemClickListener != null && position >= 0 && position < mAdapter.getData().size()) {
                mOnItemClickListener.onItemClick(position, mAdapter.getItem(position));
            }
        });
    }

    private void init(BaseActivity activity) {
        mRecyclerView = new RecyclerView(activity);
        mLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Acts once when scrolling stops, not on every scrolled frame.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                if (isSyn && isSynList) {
                    mManager.sendListScrollMsgToStudents();
                }
                // Requests the next page when the last item is visible. With an empty list both
                // sides are -1, so an idle scroll still requests.
                if (enableLoadMore && mLayoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
                    mManager.requestLeavingMsg(false);
                }
            }
        });
        mRefreshLayout = new SwipeRefreshLayout(activity);
        mRefreshLayout.setBackgroundColor(Color.WHITE);
        mRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRefreshLayout.setOnRefreshListener(() -> {
            // A refresh re-enables load-more before asking for the first page.
            enableLoadMore = true;
            mManager.requestLeavingMsg(true);
        });
        // Later changes to isSyn do not update this; setRefreshEnable must be used.
        mRefreshLayout.setEnabled(!isSyn);
    }

    public void show(BaseActivity activity) {
        // Detaches first, so a second show does not add a view that already has a parent, which
        // Android rejects.
        hide();
        if (mRefreshLayout == null) {
            init(activity);
        }
        enableLoadMore = true;
        // Layout params are rebuilt on each show from the given activity's resources.
        mRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams((int) activity.getResources().getDimension(R.dimen.dp_400), ViewGroup.LayoutParams.MATCH_PARENT));
        ViewUtil.addView((ViewGroup) activity.getContentView(), mRefreshLayout, ViewUtil.ViewLevel.MEDIUM);
    }

    public void hide() {
        if (mRefreshLayout != null) {
            // Stops any running spinner, so it is not still spinning on the next show.
            mRefreshLayout.setRefreshing(false);
            ViewUtil.removeFromParent(mRefreshLayout);
        }
    }

    public void setSyn(boolean syn) {
        // Affects scroll sync immediately, and pull-to-refresh only if called before the first
        // show.
        isSyn = syn;
    }

    public void setSynList(boolean synList) {
        isSynList = synList;
    }

    public void setRefreshEnable(boolean enable) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnabled(enable);
        }
    }

    public void setRefreshing(boolean refreshing) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(refreshing);
        }
    }

    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
    }

    /**
     * @return {第一个可见项, 它顶部的偏移}
     */
    public int[] getListPositionAndOffset() {
        // Before the first show there is no list, so the position is reported as the top.
        if (mLayoutManager == null) {
            return new int[]{0, 0};
        }
        // On an empty list this is -1; the result clamps it to 0 and, with no view found, reports
        // offset 0.
        int position = mLayoutManager.findFirstVisibleItemPosition();
        View view = mLayoutManager.findViewByPosition(position);
        return new int[]{Math.max(position, 0), view == null ? 0 : view.getTop()};
    }

    public void addOnItemClickListener(OnItemClickListener listener) {
        // Replaces any previous listener; only one is kept.
        mOnItemClickListener = listener;
    }

    /**
     * 刷新后显示新的列表
     */
    public void addMsgList(List<LeavingMsgBean> list) {
        // The adapter takes this list as its data.
        mAdapter.setNewData(list);
    }

    /**
     * 加载更多后列表(同一份数据)有了新内容
     */
    public void updateList() {
        // Rebinds every row because the data list changed in place.
        mAdapter.notifyDataSetChanged();
    }

    public void setItemStatus(int status, int position) {
        // Ignores positions outside the data, such as the -1 that markedLeavingMsg documents for
        // popped messages.
        if (position >= 0 && position < mAdapter.getData().size()) {
            mAdapter.getItem(position).setMarkedStatus(status);
            mAdapter.notifyItemChanged(position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, LeavingMsgBean leavingMsgBean);
    }
}
