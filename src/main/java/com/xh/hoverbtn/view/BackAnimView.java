/*
 * Builds a fixed-size button whose background is a separate image view, sized by the subclass and
 * centred, that can spin without end to show activity. init runs from every constructor, reads the
 * four sizes from the abstract getters and adds the image, hidden, before any children a subclass
 * adds. onMeasure then forces the item size whatever the parent allows, and setAnim starts or
 * stops the spin without changing the image's visibility.
 */
package com.xh.hoverbtn.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xh.ztkt.R;

import frame.view.RoundAngleRelativeView;

/**
 * A hover-panel button of fixed item size with a turning light behind it (backImageView, larger
 * than the item and clipped by its rounded corners) that shows a running state.
 */
public abstract class BackAnimView extends RoundAngleRelativeView {
    /**
     * One full 360-degree turn every 2000 ms.
     */
    private static final long ANIM_DURATION = 2000;

    protected ImageView backImageView;
    private int itemWidth;
    private int itemHeight;
    private RotateAnimation rotateAnimation;

    public BackAnimView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BackAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BackAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Subclasses add their own children after calling this, so they draw above the light.
     */
    protected void init(Context context) {
        // init runs inside the constructor chain, so these overridden getters execute before any
        // subclass field initialisers run; they must not depend on subclass instance fields.
        itemWidth = getItemWidth(context);
        itemHeight = getItemHeight(context);
        backImageView = new ImageView(context);
        backImageView.setImageResource(R.drawable.hoverbtn_anim_back);
        backImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getBackWidth(context), getBackHeight(context));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        backImageView.setLayoutParams(params);
        // Starts GONE, and setAnim only animates, so a subclass must make the image visible
        // itself.
        backImageView.setVisibility(GONE);
        addView(backImageView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both parent specs are ignored: the view always measures exactly itemWidth by itemHeight.
        super.onMeasure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Starts or stops turning the light.
     */
    protected void setAnim(boolean start) {
        if (start) {
            if (rotateAnimation == null) {
                // A pivot at 0.5 of the image's own size is its centre, so the image turns in
                // place.
                rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(ANIM_DURATION);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setInterpolator(new LinearInterpolator());
            }
            backImageView.startAnimation(rotateAnimation);
        } else {
            backImageView.clearAnimation();
        }
    }

    protected abstract int getItemWidth(Context context);

    protected abstract int getItemHeight(Context context);

    protected abstract int getBackWidth(Context context);

    protected abstract int getBackHeight(Context context);
}
