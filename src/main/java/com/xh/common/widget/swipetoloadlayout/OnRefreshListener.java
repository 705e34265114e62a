/*
 * Called by SwipeToLoadLayout when a refresh starts, from a long enough pull-down or
 * setRefreshing(true).
 */
package com.xh.common.widget.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
