/*
 * Shows a rounded text banner at the top of an Activity's content area, slides it down, and slides
 * it back up and removes it after a fixed delay. Callers create it with a Context, set the text,
 * background colour and icon flag through chained setters, and then call show(). The banner is a
 * TextView added straight into android.R.id.content, so nothing else has to be in the layout. All
 * sizes are in dp and scaled by screen density.
 */
package com.uilib.headtoast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 从页面顶部滑下的提示条，显示一段时间后收回。用法：HeadToast.create(activity).setText(..).show()
 */
public class HeadToast {

    /**
     * Delay in ms from show() until the hide animation starts. It includes the 250 ms slide-in, so
     * the banner rests fully in place for about 1750 ms.
     */
    private static final long SHOW_TIME = 2000;
    /**
     * Duration in ms of both the slide-in and the slide-out animation.
     */
    private static final long ANIM_TIME = 250;

    private final Context mContext;
    private String mText;
    private int mBackgroundColor = Color.BLACK;
    private boolean mShowIcon = true;

    private HeadToast(Context context) {
        mContext = context;
    }

    public static HeadToast create(Context context) {
        return new HeadToast(context);
    }

    public HeadToast setText(String text) {
        mText = text;
        return this;
    }

    public HeadToast setBackgroundColorInt(int color) {
        mBackgroundColor = color;
        return this;
    }

    /**
     * 是否在文字前显示提示图标
     */
    public HeadToast showIcon(boolean show) {
        mShowIcon = show;
        return this;
    }

    /**
     * 加在页面的内容区顶部；不是页面或页面已结束时不显示
     */
    public void show() {
        // A non-Activity Context has no content view to attach to, so show() does nothing for it.
        // It also does nothing for an Activity that is finishing.
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }
        final ViewGroup content = ((Activity) mContext).findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // Density converts the dp values below to pixels. For example, at density 2 the padding is
        // 24 px vertically and 48 px horizontally, and the top margin is 32 px.
        float density = mContext.getResources().getDisplayMetrics().density;
        final TextView toast = new TextView(mContext);
        toast.setText(mText);
        toast.setTextColor(Color.WHITE);
        toast.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        toast.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * density);
        toast.setPadding(padding * 2, padding, padding * 2, padding);
        if (mShowIcon) {
            // The platform info icon is placed at the start of the text, using its intrinsic size,
            // only when mShowIcon is true.
            toast.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_dialog_info, 0, 0, 0);
            toast.setCompoundDrawablePadding(padding);
        }
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(mBackgroundColor);
        bg.setCornerRadius(8 * density);
        toast.setBackground(bg);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = (int) (16 * density);
        content.addView(toast, lp);
        // The view is added but hidden. Its height is still 0 at this point, so the start offset
        // can't be computed yet, and it must not flash at its final spot.
        toast.setVisibility(View.INVISIBLE);
        toast.post(() -> {
            // The view starts shifted up by its own height plus the top margin, which puts it just
            // above the content top. For example, a 48 px high view with a 32 px margin starts at
            // -80.
            toast.setTranslationY(-(toast.getHeight() + lp.topMargin));
            toast.setVisibility(View.VISIBLE);
            toast.animate().translationY(0).setDuration(ANIM_TIME).start();
        });
        // Slides back to the same hidden offset and only then removes the view from the content,
        // so it is never cut off mid-animation.
        toast.postDelayed(() -> toast.animate().translationY(-(toast.getHeight() + lp.topMargin))
                .setDuration(ANIM_TIME).withEndAction(() -> content.removeView(toast)).start(), SHOW_TIME);
    }
}
