/*
 * PagerAdapter that reuses page views through holders. destroyItem puts a holder into a recycle
 * list, and instantiateItem takes one from it, or creates one when the list is empty, and binds it
 * to the new position. The holders currently shown are tracked by position for getViewHolder.
 */
package com.xh.business_module.classtrack.common;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * 复用页面的 PagerAdapter：移出的页面放回缓存，下次创建页面时先取缓存再重新绑定
 */
public abstract class BaseRecyclePagerAdapter<VH extends BaseRecyclePagerAdapter.ViewHolder> extends PagerAdapter {
    /**
     * Detached holders waiting to be reused, taken from the front.
     */
    private final LinkedList<VH> mRecycled = new LinkedList<>();
    /**
     * Position to holder, for pages currently added to the container.
     */
    private final SparseArray<VH> mAttached = new SparseArray<>();

    public abstract VH onCreateViewHolder(@NonNull ViewGroup parent);

    public abstract void onBindViewHolder(@NonNull VH holder, int position);

    /**
     * @return 当前显示在 position 的页面，没有时为 null
     */
    public VH getViewHolder(int position) {
        return mAttached.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        VH holder = mRecycled.isEmpty() ? onCreateViewHolder(container) : mRecycled.removeFirst();
        onBindViewHolder(holder, position);
        container.addView(holder.itemView);
        mAttached.put(position, holder);
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        VH holder = (VH) object;
        container.removeView(holder.itemView);
        // The mapping is removed only if it still points to this holder, so a holder bound later
        // for the same position stays mapped.
        if (mAttached.get(position) == holder) {
            mAttached.remove(position);
        }
        mRecycled.add(holder);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Matches on the holder's root view, since instantiateItem returns the holder itself as
        // the page key.
        return object instanceof ViewHolder && ((ViewHolder) object).itemView == view;
    }

    /**
     * notifyDataSetChanged 时所有页面重新创建绑定
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes every notifyDataSetChanged destroy all pages, sending them to the
        // recycle list, and then rebind them.
        return POSITION_NONE;
    }

    /**
     * Base holder that keeps the page's root view. Subclasses add their own child views.
     */
    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
