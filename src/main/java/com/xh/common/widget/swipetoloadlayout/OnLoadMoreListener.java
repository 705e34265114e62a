/*
 * Called by SwipeToLoadLayout when a load-more starts, from a long enough pull-up or
 * setLoadingMore(true).
 */
package com.xh.common.widget.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
