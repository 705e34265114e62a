// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): only the members this app calls.
package com.chad.library.adapter.base.entity;

/** A list row that tells its view type to BaseMultiItemQuickAdapter. */
public interface MultiItemEntity {
    int getItemType();
}
