/*
 * Keeps at most one non-cancelable "加载中..." ProgressDialog per Activity. show and hide called with
 * the same activity therefore reach the same dialog, and show does nothing if that dialog is
 * already showing.
 */
package com.xh.common.widget;

import android.app.Activity;
import android.app.ProgressDialog;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 每个页面一个加载框：show 显示（已显示则不重复），hide 关闭
 */
public class ZalneRexProgressDialog {

    /**
     * WeakHashMap keys and the WeakReference values mean this static map holds neither the
     * activity nor its dialog strongly.
     */
    private static final Map<Activity, WeakReference<ProgressDialog>> sDialogs = new WeakHashMap<>();

    public static void show(Activity activity) {
        // A finishing activity gets no dialog, and no entry is added for it.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        WeakReference<ProgressDialog> ref = sDialogs.get(activity);
        ProgressDialog dialog = ref != null ? ref.get() : null;
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage("加载中...");
            dialog.setCancelable(false);
            sDialogs.put(activity, new WeakReference<>(dialog));
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void hide(Activity activity) {
        // Removing the entry means the next show for this activity builds a new dialog.
        WeakReference<ProgressDialog> ref = sDialogs.remove(activity);
        ProgressDialog dialog = ref != null ? ref.get() : null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
