/*
 * A hover-panel button built on BackAnimView that layers a plain background and a survey icon over
 * the inherited back image. setSurveyIsDoing switches between the plain background and the
 * inherited backImageView, and starts or stops the inherited animation. The item is sized 56dp
 * square and its back area 80dp square.
 */
package com.xh.hoverbtn.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xh.ztkt.R;

/**
 * The survey button of the hover panel; while a survey runs its light turns.
 */
public class SurveyBtnView extends BackAnimView {
    private ImageView ivNormalBack;

    public SurveyBtnView(@NonNull Context context) {
        super(context);
    }

    public SurveyBtnView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SurveyBtnView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Only the first and last corner arguments get the 5dp radius; the middle two are left
        // square.
        int radius = (int) context.getResources().getDimension(com.xh.view.R.dimen.dp_5);
        setRadius(radius, 0, 0, radius);
        // Kept in a field because setSurveyIsDoing toggles it, so it must be assigned before the
        // call below.
        ivNormalBack = genImageView(context, R.drawable.hoverbtn_item_bg);
        addView(ivNormalBack);
        // Added after the background so the icon is drawn above it.
        addView(genImageView(context, R.drawable.hoverbtn_icon_tip_survey));
        // Starts idle, which hides backImageView; this relies on super.init having already set
        // backImageView.
        setSurveyIsDoing(false);
    }

    /**
     * A running survey hides the plain background and turns the light behind the icon.
     */
    public void setSurveyIsDoing(boolean isDoing) {
        ivNormalBack.setVisibility(isDoing ? GONE : VISIBLE);
        backImageView.setVisibility(isDoing ? VISIBLE : GONE);
        setAnim(isDoing);
    }

    /**
     * Each layer fills the button and shows its drawable centred at its own size, without scaling.
     */
    private ImageView genImageView(Context context, int resId) {
        ImageView view = new ImageView(context);
        view.setImageResource(resId);
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    protected int getItemWidth(Context context) {
        return (int) context.getResources().getDimension(com.xh.view.R.dimen.dp_56);
    }

    @Override
    protected int getItemHeight(Context context) {
        return (int) context.getResources().getDimension(com.xh.view.R.dimen.dp_56);
    }

    @Override
    protected int getBackWidth(Context context) {
        // The back area is 80dp on each side, larger than the 56dp item.
        return (int) context.getResources().getDimension(com.xh.view.R.dimen.dp_80);
    }

    @Override
    protected int getBackHeight(Context context) {
        return (int) context.getResources().getDimension(com.xh.view.R.dimen.dp_80);
    }
}
