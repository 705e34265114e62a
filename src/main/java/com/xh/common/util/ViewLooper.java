/*
 * Walks a view tree depth first, calling the callback for each child before descending into it;
 * the parent passed in is not itself reported.
 */
package com.xh.common.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * 深度遍历一个视图树，对其中每个子孙view回调一次
 */
public class ViewLooper {

    public interface ViewChildLooper {
        void looperChild(View view);
    }

    public static void loopChildren(ViewGroup parent, ViewChildLooper looper) {
        if (parent == null || looper == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            looper.looperChild(child);
            if (child instanceof ViewGroup) {
                // Recursion depth follows the depth of the tree.
                loopChildren((ViewGroup) child, looper);
            }
        }
    }
}
