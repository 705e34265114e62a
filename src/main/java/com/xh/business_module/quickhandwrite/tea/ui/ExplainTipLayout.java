/*
 * Builds a full-screen overlay in code and adds it on top of an activity's content view. One
 * shared instance holds the tip text, the confirm listener and the overlay currently shown. show
 * removes any overlay still held before adding a new one, so calling it twice leaves a single
 * overlay, even across activities. Tapping the confirm button removes the overlay and then runs
 * the listener.
 */
package com.xh.business_module.quickhandwrite.tea.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.common.base.BaseActivity;

import frame.utils.ViewUtil;

/**
 * 首次使用时的全屏提示：半透明遮罩上一段说明和“知道了”按钮，点按钮后移除并回调
 */
public class ExplainTipLayout {
    /**
     * Shared by getInstance, so the tip text and confirm listener persist between shows.
     */
    private static ExplainTipLayout instance;
    private final String tip;
    /**
     * Read at click time, so it can be set or changed after show as long as that happens before
     * the tap.
     */
    private View.OnClickListener confirmListener;
    /**
     * The overlay now attached, or null. show and hide use it to remove the previous overlay.
     */
    private View contentView;

    /**
     * Package-private, so code outside this package gets the object only through getInstance.
     */
    ExplainTipLayout(String tip) {
        this.tip = tip;
    }

    public static synchronized ExplainTipLayout getInstance() {
        if (instance == null) {
            instance = new ExplainTipLayout("讲解模式：在手写板上书写，学生端同步显示你的笔迹");
        }
        return instance;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void show(BaseActivity activity) {
        // Removes any overlay from an earlier show, including one attached to another activity,
        // before building the new one.
        hide();
        FrameLayout root = new FrameLayout(activity);
        // As an Android color int this is black with alpha 0x99, about 60% opaque, which dims the
        // screen behind the tip.
        root.setBackgroundColor(0x99000000);
        // Clickable so taps on the dimmed area are consumed there and do not reach views
        // underneath.
        root.setClickable(true);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        TextView tvTip = new TextView(activity);
        tvTip.setText(tip);
        tvTip.setTextColor(Color.WHITE);
        // Without a unit, TextView.setTextSize takes scaled pixels, so 20 and 18 follow the user's
        // font scale.
        tvTip.setTextSize(20);
        TextView tvConfirm = new TextView(activity);
        tvConfirm.setText("知道了");
        tvConfirm.setTextColor(Color.WHITE);
        tvConfirm.setTextSize(18);
        tvConfirm.setPadding(40, 30, 40, 30);
        tvConfirm.setOnClickListener(v -> {
            // hide runs before the listener, so a listener that calls show again keeps its new
            // overlay rather than having it removed.
            hide();
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        });
        box.addView(tvTip);
        box.addView(tvConfirm);
        root.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // MATCH_PARENT in both directions makes the dim layer cover the whole content view while
        // the box stays centred.
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentView = root;
        ViewUtil.addView((ViewGroup) activity.getContentView(), root, ViewUtil.ViewLevel.HIGH);
    }

    public void hide() {
        if (contentView != null) {
            ViewUtil.removeFromParent(contentView);
            // Cleared so that a second hide, or the hide at the start of the next show, does
            // nothing.
            contentView = null;
        }
    }
}
