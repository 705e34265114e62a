/*
 * A composite view that overlays a full-size ImageView on a centered TextView and can spin the
 * image without end as an indeterminate progress indicator. Each setter stores its value, applies
 * it to the child view at once, and returns this so calls can be chained. The spin comes from one
 * ValueAnimator that runs only while the view is attached to a window. setAutoAnim and
 * onAttachedToWindow start it when auto-animation is on; setAutoAnim(false) and
 * onDetachedFromWindow cancel it. Only the image rotates; the text stays fixed.
 */
package com.xh.business_module.schoolmode.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.business_module.R;

public class CircleProgressBar extends RelativeLayout {

    /**
     * Duration in milliseconds of one full 360-degree turn.
     */
    private static final int ANIM_DURATION = 1500;
    private String text;
    private int textSize;
    private int textColor;
    private int resId;
    private boolean isAutoAnim;
    /**
     * Lets setAutoAnim start the animator only while attached; when detached, onAttachedToWindow
     * starts it later.
     */
    private boolean isAttachWindow;
    private ImageView ivImg;
    private TextView tvText;
    /**
     * Replaced on each start, so at most one animator drives the rotation.
     */
    private ValueAnimator mValueAnimator;

    public CircleProgressBar(Context context) {
        super(context);
        init(context);
    }


    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // textSize must be set before createTextView, which applies it. getDimension returns
        // pixels, which is why the text size is later set in COMPLEX_UNIT_PX.
        textSize = (int) context.getResources().getDimension(R.dimen.dp_26);
        tvText = createTextView(context);
        if (textColor != 0){
            tvText.setTextColor(textColor);
        }
        if (!TextUtils.isEmpty(text)){
            tvText.setText(text);
        }
        // The image is added after the text, so it is drawn on top of it.
        ivImg = createImageView(context);
        if (resId != 0){
            ivImg.setImageResource(resId);
        }
    }

    public CircleProgressBar setText(String text){
        this.text = text;
        if (tvText != null){
            tvText.setText(text);
        }
        return this;
    }

    public CircleProgressBar setTextColor(int textColor){
        this.textColor = textColor;
        if (tvText != null){
            tvText.setTextColor(textColor);
        }
        return this;
    }

    public CircleProgressBar setCircleImg(@DrawableRes int resId){
        this.resId = resId;
        if (ivImg != null){
            ivImg.setImageResource(resId);
        }
        return this;
    }

    /**
     * When detached, this only records the flag; the animator is started or left alone on the next
     * attach.
     */
    public CircleProgressBar setAutoAnim(boolean isAutoAnim){
        this.isAutoAnim = isAutoAnim;
        if (isAttachWindow){
            if (isAutoAnim){
                doAnim();
            }else if (mValueAnimator != null && mValueAnimator.isRunning()){
                mValueAnimator.cancel();
            }
        }
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachWindow = true;
        if (isAutoAnim){
            doAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachWindow = false;
        // Cancelling on detach stops the infinite animator from rotating a view that is no longer
        // on screen.
        if (mValueAnimator != null && mValueAnimator.isRunning()){
            mValueAnimator.cancel();
        }
    }

    private TextView createTextView(Context context) {
        TextView textView = new TextView(context);
        // With MATCH_PARENT and no RelativeLayout rules, text and image both fill the whole view
        // and overlap.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        addView(textView, layoutParams);
        return textView;
    }

    private ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // FIT_CENTER keeps the drawable's aspect ratio and centers it, so rotation about the
        // view's default center pivot spins the image in place.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, layoutParams);
        return imageView;
    }


    private void doAnim() {
        // Any running animator is cancelled first so two animators never write the rotation at the
        // same time.
        if (mValueAnimator != null && mValueAnimator.isRunning()){
            mValueAnimator.cancel();
        }
        // Example: from 0 to 360 linearly over 1500 ms, the angle is 90 at 375 ms and 180 at 750
        // ms. RESTART jumps from 360 back to 0, which looks the same, so the spin appears
        // seamless.
        mValueAnimator = ValueAnimator.ofFloat(0, 360);
        mValueAnimator.setDuration(ANIM_DURATION);
        mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimator.setRepeatMode(ValueAnimator.RESTART);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.addUpdateListener(animation -> {
            float rotate = (float) animation.getAnimatedValue();
            // Runs each animation frame and sets the image's rotation to the current angle.
            ivImg.setRotation(rotate);
        });
        mValueAnimator.start();
    }
}
