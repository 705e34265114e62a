/*
 * A quick handwriting button on an animated base view that stacks a normal background image, a
 * rounded translucent overlay, the handwriting icon and a white close view.
 * setQuickHandWriteStatus records the status and maps it onto three private helpers, and their
 * call order decides whether the icon stays visible. STATUS_HIDE is the state that shows the base
 * class's back image and starts setAnim. setUnEnable and setEnable also keep a separate isEnable
 * flag.
 */
package com.xh.hoverbtn.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xh.business_module.log.HLog;
import com.xh.view.R;

import frame.view.RoundAngleRelativeView;

/*************************************************************************
 * <p> 快速书写自定义控件</p>
 * <p> Description: 书写的按钮</p>
 ************************************************************************/
public class QuickHandWriteView extends BackAnimView {

    /**
     * 默认状态，待书写
     */
    public static final int STATUS_SHOW = 1;

    /**
     * 关闭状态
     */
    public static final int STATUS_CLOSE = 2;

    /**
     * 不可用状态
     */
    public static final int STATUS_UN_ENABLED = 3;

    /**
     * 显示开始书写动画的状态
     */
    public static final int STATUS_HIDE = 4;

    /**
     * 当前的状态
     */
    private int currentStatus = STATUS_SHOW;

    /**
     * 生成背景view
     */
    private ImageView ivNormalBack;

    /**
     * 快速手写的图片View
     */
    private ImageView ivQuick;

    /**
     * 遮罩view
     */
    private View coverView;


    private int radius;

    /**
     * 生成关闭后的view
     */
    private View ivCloseView;

    /**
     * Only setUnEnable and setEnable write this flag, and isEnable() reads it rather than the
     * view's enabled state.
     */
    private boolean isEnable = true;

    public QuickHandWriteView(Context context) {
        super(context);
    }

    public QuickHandWriteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickHandWriteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化
     *
     * @param context 上下文对象
     */
    @Override
    protected void init(Context context) {
        // radius must be computed before genOverView, which rounds the overlay with it. Children
        // are added bottom to top, so the white close view, added last, covers the rest when
        // visible.
        super.init(context);
        radius = (int) context.getResources().getDimension(R.dimen.dp_5);
        setRadius(radius, 0, 0, radius);
        ivNormalBack = genNormalBack(context);
        coverView = genOverView(context);
        ivQuick = genSurveyImageView(context);
        ivCloseView = genCloseView(context);

        addView(ivNormalBack);
        addView(coverView);
        addView(ivQuick);
        addView(ivCloseView);

        setQuickHandWriteStatus(STATUS_SHOW); // 初始化为默认状态
    }


    /**
     * 设置快速书写的状态
     */
    public void setQuickHandWriteStatus(int status) {
        // The status is stored before any check, so a value outside the four constants is kept in
        // currentStatus while the views stay as they were.
        this.currentStatus = status;
        HLog.d("setQuickHandWriteStatus", "currentStatus: " + currentStatus);
        // STATUS_SHOW gives the resting look with the normal background and icon, while
        // STATUS_HIDE turns on the overlay and the animation.
        if (currentStatus == STATUS_SHOW) {
            showStartView(false);
            showCloseView(false);
            showNormalView(true);
        } else if (currentStatus == STATUS_CLOSE) {
            showStartView(false);
            showNormalView(false);
            showCloseView(true);
        } else if (currentStatus == STATUS_UN_ENABLED) {
            // When reached from here, currentStatus is already STATUS_UN_ENABLED; calling
            // setUnEnable directly leaves currentStatus untouched.
            setUnEnable();
        } else if (currentStatus == STATUS_HIDE){
            showNormalView(false);
            showCloseView(false);
            showStartView(true);
        }

    }

    /**
     * view的宽度
     *
     * @param context 上下文对象
     * @return 宽度
     */
    @Override
    protected int getItemWidth(Context context) {
        // The dimension is in pixels and the cast truncates, e.g. 84.5 becomes 84. Height uses the
        // same resource, so the item is square.
        return (int) context.getResources().getDimension(R.dimen.dp_56);
    }

    /**
     * view的高度
     *
     * @param context 上下文对象
     * @return 高度
     */
    @Override
    protected int getItemHeight(Context context) {
        return (int) context.getResources().getDimension(R.dimen.dp_56);
    }

    /**
     * 最外层背景宽
     *
     * @param context 上下文对象
     * @return 背景宽度
     */
    @Override
    protected int getBackWidth(Context context) {
        // Back width and height also share one resource, so the back area is square.
        return (int) context.getResources().getDimension(R.dimen.dp_80);
    }

    /**
     * 最外层背景高
     *
     * @param context 上下文对象
     * @return 背景高度
     */
    @Override
    protected int getBackHeight(Context context) {
        return (int) context.getResources().getDimension(R.dimen.dp_80);
    }



    /**
     * 设置不可用
     */
    public void setUnEnable() {
        // The normal background is shown and then hidden, which leaves the icon over the disabled
        // background at 0.2 × 0.8 = 0.16 opacity.
        setAlpha(0.2f);
        setEnabled(false);
        isEnable = false;
        showStartView(false);
        showCloseView(false);
        showNormalView(true);
        ivNormalBack.setVisibility(GONE);
        ivQuick.setAlpha(0.8f);
        setBackgroundResource(com.xh.ztkt.R.drawable.shape_quick_write_unabled_state_bg);
    }

    /**
     * 设置可用
     */
    public void setEnable() {
        // currentStatus is not set here, so getCurrentStatus can still report STATUS_UN_ENABLED
        // after enabling. setBackground(null) removes the disabled background.
        ivQuick.setAlpha(1f);
        setAlpha(1f);
        setEnabled(true);
        isEnable = true;
        showStartView(false);
        showCloseView(false);
        showNormalView(true);
        setBackground(null);
    }

    public boolean isEnable() {
        return isEnable;
    }


    /**
     * 获取当前的状态
     */
    public int getCurrentStatus() {
        return currentStatus;
    }


    /**
     * 开始书写的背景，其中开启动画效果时，需要放到生命周期后面，getWidth，getHeight才有值
     *
     * @param b false 隐藏，true 显示
     */
    private void showStartView(boolean b) {
        // The icon is turned on because an earlier showCloseView(true) may have hidden it. When
        // hiding, the animation stops before the back image and overlay disappear.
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
     * 显示点击之前的view
     *
     * @param b false 隐藏 true 显示
     */
    private void showNormalView(boolean b) {
        if (b) {
            ivQuick.setVisibility(VISIBLE);
            ivNormalBack.setVisibility(VISIBLE);
        } else {
            // Only the background is hidden; the icon is left for the other helpers to manage.
            ivNormalBack.setVisibility(GONE);
        }

    }


    /**
     * 设置关闭的view
     *
     * @param b false 隐藏 true 显示
     */
    private void showCloseView(boolean b) {
        if (b) {
            ivCloseView.setVisibility(VISIBLE);
            ivQuick.setVisibility(GONE);

        } else {
            ivCloseView.setVisibility(GONE);

        }
    }


    /**
     * 创建图片View
     *
     * @param context 上下文对象
     * @return 图片
     */
    private ImageView genSurveyImageView(Context context) {
        ImageView view = new ImageView(context);
        view.setImageResource(com.xh.ztkt.R.drawable.hoverbtn_icon_quick_write);
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams
                .MATCH_PARENT, LayoutParams.MATCH_PARENT));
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
        // A plain colored view fills a container rounded with the same radius, and the container
        // is sized from a dimension resource and centered.
        imageView.setBackgroundColor(context.getResources().getColor(com.xh.ztkt.R.color.teasurvey_vi));
        view.addView(imageView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout
                .LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) context
                .getResources().getDimension(R.dimen.dp_48), (int) context.getResources()
                .getDimension(R.dimen.dp_48));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * 创建默认的背景
     *
     * @param context 上下文对象
     * @return view
     */
    private ImageView genNormalBack(Context context) {
        ImageView view = new ImageView(context);
        view.setImageResource(com.xh.ztkt.R.drawable.hoverbtn_item_bg);
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * 关闭按钮的图片
     *
     * @param context 上下文对象
     * @return 图片
     */
    private ImageView genCloseView(Context context) {
        ImageView view = new ImageView(context);
        view.setImageResource(com.xh.ztkt.R.drawable.hoverbtn_icon_quick_close);
        view.setScaleType(ImageView.ScaleType.CENTER);
        // The white background makes this view opaque, hiding the icon and overlay beneath it.
        view.setBackgroundColor(Color.WHITE);
        view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }


}
