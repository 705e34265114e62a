/*
 * Process-wide singleton that adds a full-width barrage container, sized from the dp_200
 * dimension, to an activity's content view and forwards text to a builder that renders it there.
 * init must run before addItem, because addItem silently drops text while no builder exists.
 * remove detaches the container from its parent.
 */
package com.xh.business_module.leaveingmsg.common;

import android.view.ViewGroup;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.Utils;
import com.xh.common.widget.barrage.BarrageBuilder;
import com.xh.common.widget.barrage.BarrageContainerView;

import frame.utils.ViewUtil;

/**
 * 弹幕 屏幕
 */
public class BarrageManager {
    private static BarrageManager instance;
    private BarrageContainerView mBarrageContainerView;
    private BarrageBuilder mBarrageBuilder;

    public static BarrageManager getInstance() {
        if (instance == null) {
            synchronized (BarrageManager.class) {
                if (instance == null) {
                    instance = new BarrageManager();
                }
            }
        }
        return instance;
    }

    private BarrageManager() {
    }

    /**
     * Each call creates a new container and a new builder and replaces the stored references. A
     * container attached by an earlier call stays in its parent unless remove was called first.
     */
    public void init(BaseActivity baseActivity) {
        mBarrageContainerView = new BarrageContainerView(Utils.getContext());
        ViewGroup baseView = (ViewGroup) baseActivity.getContentView();
        // A width of -1 is ViewGroup.LayoutParams.MATCH_PARENT. The height is the dp_200 dimension
        // converted to pixels and truncated to an int.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, (int) baseActivity.getResources().getDimension(R.dimen.dp_200));
        mBarrageContainerView.setLayoutParams(params);
        ViewUtil.addView(baseView, mBarrageContainerView, ViewUtil.ViewLevel.NONE);
        mBarrageBuilder = new BarrageBuilder(mBarrageContainerView);
    }

    public void addItem(String txt) {
        if (mBarrageBuilder != null) {
            mBarrageBuilder.buildBarrage(txt);
        }
    }

    public void remove() {
        ViewUtil.removeFromParent(mBarrageContainerView);
    }
}
