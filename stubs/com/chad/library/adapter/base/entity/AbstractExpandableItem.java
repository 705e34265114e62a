// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): only the members this app calls.
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

/** A row that owns child rows (kept in an ArrayList, created on the first addSubItem). */
public abstract class AbstractExpandableItem<T> {
    protected List<T> mSubItems;

    public abstract int getLevel();

    public List<T> getSubItems() {
        return mSubItems;
    }

    public void addSubItem(T subItem) {
        if (mSubItems == null) {
            mSubItems = new ArrayList<>();
        }
        mSubItems.add(subItem);
    }
}
