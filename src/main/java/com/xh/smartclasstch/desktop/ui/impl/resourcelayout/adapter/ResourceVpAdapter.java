/*
 * Pages a fixed list of ready-made views in a ViewPager. The key object for each page is the view
 * itself. It is added to the container when the page is instantiated and removed when the page is
 * destroyed, so the same view instance comes back when the page is shown again. A null list counts
 * as zero pages.
 */
package com.xh.smartclasstch.desktop.ui.impl.resourcelayout.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the resource dialog: one ready-made view per page, in list order.
 */
public class ResourceVpAdapter extends PagerAdapter {
    private final List<View> mViewList;

    public ResourceVpAdapter(List<View> viewList) {
        mViewList = viewList;
    }

    @Override
    public int getCount() {
        return mViewList == null ? 0 : mViewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the key, so an identity comparison is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // addView requires the view to have no parent; destroyItem removing it first keeps that
        // true when the page is rebuilt.
        View view = mViewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
