/*
 * A quick-write button on an animated base view that stacks a normal background image, a rounded
 * translucent overlay, the quick-write icon and a white close view. setQuickStatus maps four int
 * states onto three private helpers, and their call order decides whether the icon stays visible.
 * The start state turns on the base class's back image and animation through backImageView and
 * setAnim. init builds the children and sets the starting state.
 */
package com.xh.hoverbtn.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xh.business_module.log.HLog;
import com.xh.ztkt.R;

import frame.view.RoundAngleRelativeView;

/*************************************************************************
 * <p> 快速书写</p>
 * <p> Description: 快速书写控件</p>
 ************************************************************************/
public class QuickBtnView extends BackAnimView {

    private View coverView; // 遮罩背景
    private ImageView ivNormalBack; // 点击之前的背景
    private ImageView ivQuick; // 快速书写图标
    private View ivCloseView; // 关闭的图标
    /**
     * This holds STATUS_TO_STAR, STATUS_TO_CLOSE or STATUS_TO_SHOW; QUICK_STATUS_UNEABLE is never
     * stored here.
     */
    private int quickStatus; // 快速书写的状态，点击之前，点击之后，关闭
    private int radius; // 圆角半径

    /**
     * <关闭> 状态:
     * showStartView       false
     * showNormalView      false
     * showCloseView       true
     * quickStatus         STATUS_TO_CLOSE
     */
    public static final int STATUS_TO_CLOSE = 2;

    /**
     * <点击之后> 状态:
     * showStartView       true
     * showNormalView      false
     * showCloseView       false
     * quickStatus         STATUS_TO_SHOW
     */
    public static final int STATUS_TO_SHOW = 3;

    /**
     * <默认状态> 点击之前显示效果 :
     * showStartView       false
     * showNormalView      true
     * showCloseView       false
     * quickStatus         STATUS_TO_STAR
     */
    public static final int STATUS_TO_STAR = 1;

    /**
     * 快速书写不可用状态
     */
    public static final int QUICK_STATUS_UNEABLE = 4;

    /**
     * The constructors only delegate, none of them calls init directly, and the child views are
     * created in init.
     */
    public QuickBtnView(@NonNull Context context) {
        super(context);
    }

    public QuickBtnView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickBtnView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 设置快速书写的状态
     * @param status 状态
     */
    public void setQuickStatus(int status) {
        HLog.d("QuickBtnView", "setQuickStatus: status = " + status);
        // Each branch calls the helper that shows something last. showCloseView(true) hides the
        // icon and the false paths never restore it, so the showing helper must come after
        // showCloseView(false). Values outside the four constants change neither the views nor
        // quickStatus.
        switch (status) {
            case STATUS_TO_STAR:
                showStartView(false);
                showCloseView(false);
                showNormalView(true);
                quickStatus = STATUS_TO_STAR;
                break;
            case STATUS_TO_CLOSE:

                showStartView(false);
                showNormalView(false);
                showCloseView(true);
                quickStatus = STATUS_TO_CLOSE;
                break;
            case STATUS_TO_SHOW:
                showNormalView(false);
                showCloseView(false);
                showStartView(true);
                quickStatus = STATUS_TO_SHOW;
                break;
            // In this case quickStatus keeps its previous value.
            case QUICK_STATUS_UNEABLE:
                setUnEnable();
                break;
        }
    }

    /**
     * 设置不可用
     */
    public void setUnEnable() {
        // showNormalView(true) makes the icon visible and the normal background is then hidden
        // again, which leaves the icon on the disabled background at 0.2 × 0.8 = 0.16 opacity.
        setAlpha(0.2f);
        setEnabled(false);
        showStartView(false);
        showCloseView(false);
        showNormalView(true);
        ivNormalBack.setVisibility(GONE);
        ivQuick.setAlpha(0.8f);
        setBackgroundResource(R.drawable.shape_quick_write_unabled_state_bg);
    }

    /**
     * 设置可用
     */
    public void setEnable() {
        // This resets the state to STATUS_TO_STAR and clears the background set by setUnEnable.
        // The normal background image comes back through showNormalView(true).
        ivQuick.setAlpha(1f);
        setAlpha(1f);
        setEnabled(true);
        showStartView(false);
        showCloseView(false);
        showNormalView(true);
        quickStatus = STATUS_TO_STAR;
        setBackground(null);
    }


    public int getQuickStatus() {
        return quickStatus;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // radius must be set before genOverView runs, because the overlay is rounded with it.
        // getDimension returns pixels and the cast truncates, e.g. 7.5 becomes 7.
        radius = (int) context.getResources().getDimension(com.xh.view.R.dimen.dp_5);
        setRadius(radius, 0, 0, radius);
        ivNormalBack = genNormalBack(context);
        coverView = genOverView(context);
        ivQuick = genSurveyImageView(context);
        ivCloseView = genCloseView(context);

        // The add order sets the drawing order, so the close view, added last, covers the icon and
        // overlay with its white background when shown.
        addView(ivNormalBack);
        addView(coverView);
        addView(ivQuick);
        addView(ivCloseView);

        HLog.d("QuickBtnView", "init: quickStatus = " + quickStatus);
        setQuickStatus(STATUS_TO_STAR); // 初始化为默认状态

    }



    @Override
    protected int getItemWidth(Context context) {
        // Width and height use the same resource, so the item is square.
        return (int) context.getResources().getDimension(com.xh.view.R.dimen.dp_56);
    }

    @Override
    protected int getItemHeight(Context context) {
        return (int) context.getResources().getDimension(com.xh.view.R.dimen.dp_56);
    }

    @Override
    protected int getBackWidth(Context context) {
        return (int) context.getResources().getDimension(com.xh.view.R.dimen.dp_80);
    }

    @Override
    protected int getBackHeight(Context context) {
        return (int) context.getResources().getDimension(com.xh.view.R.dimen.dp_80);

    }

    /**
     * 开始书写的背景，其中开启动画效果时，需要放到生命周期后面，getWidth，getHeight才有值
     *
     * @param b false 隐藏，true 显示
     */
    private void showStartView(boolean b) {
        // The icon is turned on because an earlier showCloseView(true) may have hidden it. When
        // hiding, the animation is stopped before the back image and overlay disappear, and the
        // icon is left alone.
        if (b) {
            backImageView.setVisibility(VISIBLE);
            coverView.setVisibility(VISIBLE);
            ivQuick.setVisibility(VISIBLE);
            setAnim(true);
        } else {
            setAnim(false);
            backImageView.setVisibility(GONE);
            coverView.setVisibility(GONE);
        }
    }

    /**
     * 显示点击之前的背景
     *
     * @param b false 隐藏 true 显示
     */
    private void showNormalView(boolean b) {
        if (b) {
            ivQuick.setVisibility(VISIBLE);
            ivNormalBack.setVisibility(VISIBLE);
        } else {
            // Only the background is hidden; the icon's visibility is left to the other helpers.
            ivNormalBack.setVisibility(GONE);
        }
    }


    /**
     * <关闭>状态显示按钮的背景
     * @param b false 隐藏 true 显示
     */
    private void showCloseView(boolean b) {
        if (b) {
            ivCloseView.setVisibility(VISIBLE);
            ivQuick.setVisibility(GONE);

        } else {
            // Hiding the close view does not bring the icon back; showNormalView or showStartView
            // must do that.
            ivCloseView.setVisibility(GONE);

        }
    }


    /**
     * 生成快速书写图片view
     * @param context 上下文对象
     * @return 图片view
     */
    private ImageView genSurveyImageView(Context context) {
        ImageView view = new ImageView(context);
        view.setImageResource(R.drawable.hoverbtn_icon_quick);
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * 创建遮罩view
     *
     * @param context 上下文对象
     * @return 遮罩view
     */
    private View genOverView(Context context) {
        RoundAngleRelativeView view = new RoundAngleRelativeView(context);
        View imageView = new View(context);
        view.setRadius(radius, 0, 0, radius);
        // The overlay is a plain colored view inside a container rounded with the same radius,
        // sized from a dimension resource and centered.
        imageView.setBackgroundColor(context.getResources().getColor(R.color.teasurvey_vi));
        view.addView(imageView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) context.getResources().getDimension(com.xh.view.R.dimen.dp_48),
                (int) context.getResources().getDimension(com.xh.view.R.dimen.dp_48));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * 创建默认样式图标
     */
    private ImageView genNormalBack(Context context) {
        ImageView view = new ImageView(context);
        view.setImageResource(R.drawable.hoverbtn_item_bg);
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * 创建关闭图标
     *
     * @param context 上下文对象
     * @return 关闭图标
     */
    private ImageView genCloseView(Context context) {
        ImageView view = new ImageView(context);
        view.setImageResource(R.drawable.hoverbtn_icon_quick_close);
        view.setScaleType(ImageView.ScaleType.CENTER);
        // The white background makes the close view opaque over the icon and overlay beneath it.
        view.setBackgroundColor(Color.WHITE);
        view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }
}
