/*
 * Builds Drawable and ColorStateList objects in code, so views can get filled, rounded, gradient,
 * stroked or state-dependent backgrounds and text colors without XML. Corner and stroke sizes go
 * through DensityUtil.dp2px before use. Every color parameter marked @ColorRes is resolved with
 * ContextCompat.getColor, and the rest take packed @ColorInt values as given. Every method is
 * static and returns a new object, so nothing is shared between calls. The selector methods take
 * two drawables that are already built, so shapes made here can be passed into them.
 */
package com.xh.common.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

import com.xh.xhcore.common.util.DensityUtil;

public class DrawableHelpers {

    /**
     * Returns a PaintDrawable filled with the resolved resource color, with the same radius on all
     * four corners. cornersDp goes through dp2px first, so the radius follows screen density. The
     * declared return type is ShapeDrawable because PaintDrawable extends it.
     */
    public static ShapeDrawable roundCorners(int cornersDp, @ColorRes int colorRes, Context context) {
        float corners = DensityUtil.dp2px(context, cornersDp);
        PaintDrawable drawable = new PaintDrawable(ContextCompat.getColor(context, colorRes));
        drawable.setCornerRadius(corners);
        return drawable;
    }

    /**
     * 直角填充
     */
    public static ShapeDrawable rectCorners(@ColorInt int color) {
        // The color is a packed ARGB int used as given, and the explicit RectShape keeps every
        // corner square.
        PaintDrawable drawable = new PaintDrawable(color);
        drawable.setShape(new RectShape());
        return drawable;
    }

    public static ShapeDrawable rectCorners(@ColorRes int colorRes, Context context) {
        PaintDrawable drawable = new PaintDrawable(ContextCompat.getColor(context, colorRes));
        drawable.setShape(new RectShape());
        return drawable;
    }

    /**
     * Builds a horizontal two-color gradient with uniform rounded corners. colorStart and colorEnd
     * are already ARGB ints, so only roundValue is converted with dp2px.
     */
    public static Drawable gradientLRRoundCorners(@ColorInt int colorStart, @ColorInt int colorEnd, int roundValue, Context context) {
        float corners = DensityUtil.dp2px(context, roundValue);
        int[] colors = new int[]{colorStart, colorEnd};
        // 从左边(colors[0])到右边(colors[1])渐变
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gradientDrawable.setCornerRadius(corners);
        return gradientDrawable;
    }

    /**
     * Builds the same gradient as gradientLRRoundCorners, except that both colors are resource ids
     * resolved through ContextCompat before the array is built. Despite the name, the corners are
     * rounded too.
     */
    public static Drawable gradientLR(@ColorRes int colorStart, @ColorRes int colorEnd, int roundValue, Context context) {
        float corners = DensityUtil.dp2px(context, roundValue);
        int[] colors = new int[]{ContextCompat.getColor(context, colorStart), ContextCompat.getColor(context, colorEnd)};
        // 从左边(colors[0])到右边(colors[1])渐变
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gradientDrawable.setCornerRadius(corners);
        return gradientDrawable;
    }

    /**
     * @param tlCorner 左上角圆角
     * @param trCorner 右上角圆角
     * @param brCorner 右下角圆角
     * @param blCorner 左下角圆角
     */
    public static ShapeDrawable roundCorners(int tlCorner, int trCorner, int brCorner, int blCorner, @ColorRes int color, Context context) {

        // Each corner is converted on its own so the four radii can differ.
        float tlCornerValue = DensityUtil.dp2px(context, tlCorner);
        float trCornerValue = DensityUtil.dp2px(context, trCorner);
        float brCornerValue = DensityUtil.dp2px(context, brCorner);
        float blCornerVaule = DensityUtil.dp2px(context, blCorner);
        // RoundRectShape takes eight floats: an x and a y radius for each corner, clockwise from
        // top-left. Repeating each value makes every corner circular. Example: roundCorners(8, 8,
        // 0, 0, ...) gives {a, a, a, a, b, b, b, b}, where a = dp2px(8) and b = dp2px(0), so only
        // the top edge is rounded.
        float[] roundCorners = new float[]{tlCornerValue, tlCornerValue, trCornerValue, trCornerValue, brCornerValue, brCornerValue, blCornerVaule, blCornerVaule};
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        // 圆角矩形,每个角两个半径值(x,y),无内部空心
        shapeDrawable.setShape(new RoundRectShape(roundCorners, null, null));
        // A ShapeDrawable draws with its own Paint, so the fill color is set on that Paint.
        Paint paint = shapeDrawable.getPaint();
        paint.setColor(ContextCompat.getColor(context, color));
        return shapeDrawable;
    }


    /**
     * OvalShape fills the bounds, so the result is a circle only when the view is square. The
     * color is a raw ARGB int.
     */
    public static ShapeDrawable oval(@ColorInt int color) {
        ShapeDrawable mDrawable = new ShapeDrawable();
        mDrawable.setShape(new OvalShape());
        Paint paint = mDrawable.getPaint();
        paint.setColor(color);
        return mDrawable;
    }

    /**
     * Paints its full bounds in one solid color, with no shape or corners.
     */
    public static ColorDrawable color(@ColorInt int color) {
        ColorDrawable mDrawable = new ColorDrawable();
        mDrawable.setColor(color);
        return mDrawable;
    }

    /**
     * Builds a rounded rectangle with per-corner radii, a fill and a border on a GradientDrawable,
     * which supports a stroke directly, unlike ShapeDrawable. Corner and stroke sizes go through
     * dp2px, and both colors are resource ids.
     */
    public static Drawable stoke(int tlCorner, int trCorner, int brCorner, int blCorner, @ColorRes int fillColor, int strokeWidth, @ColorRes int strokeColor, Context context) {
        float tlCornerValue = DensityUtil.dp2px(context, tlCorner);
        float trCornerValue = DensityUtil.dp2px(context, trCorner);
        float brCornerValue = DensityUtil.dp2px(context, brCorner);
        float blCornerVaule = DensityUtil.dp2px(context, blCorner);
        float strokeWidthValue = DensityUtil.dp2px(context, strokeWidth);
        // Uses the same eight-value layout as roundCorners: an x and a y radius per corner,
        // clockwise from top-left.
        float[] cornerRadius = new float[]{tlCornerValue, tlCornerValue, trCornerValue, trCornerValue, brCornerValue, brCornerValue, blCornerVaule, blCornerVaule};
        GradientDrawable gradientDrawable = new GradientDrawable();//实例化GradientDrawable对象
        gradientDrawable.setColor(ContextCompat.getColor(context, fillColor));//设置背景填充颜色
        gradientDrawable.setCornerRadii(cornerRadius);//设置外边框半径圆角,8个值
        // The cast drops any fraction of the converted width, e.g. 2.75 becomes 2.
        gradientDrawable.setStroke((int) strokeWidthValue, ContextCompat.getColor(context, strokeColor));//描边::边框宽度和颜色
        return gradientDrawable;
    }

    /**
     * Single-radius variant. Fill and stroke colors are ARGB ints here, not resource ids, while
     * cornerRadius and strokeWidth still go through dp2px. fillColor comes first, unlike in the
     * per-corner overload.
     */
    public static Drawable stoke(@ColorInt int fillColor, int cornerRadius, int strokeWidth, @ColorInt int strokeColor, Context context) {
        float cornerRadiusValue = DensityUtil.dp2px(context, cornerRadius);
        float strokeWidthValue = DensityUtil.dp2px(context, strokeWidth);
        GradientDrawable gradientDrawable = new GradientDrawable();//实例化GradientDrawable对象
        gradientDrawable.setColor(fillColor);//设置背景填充颜色
        gradientDrawable.setCornerRadius(cornerRadiusValue);//设置外边框半径圆角,1个值,八个值都一样时候可用此法
        gradientDrawable.setStroke((int) strokeWidthValue, strokeColor);//描边::边框宽度和颜色
        return gradientDrawable;
    }

    /**
     * 有效(enable属性)
     */
    public static StateListDrawable selectorStateEnabled(Drawable enable, Drawable disable) {
        // 选择器
        StateListDrawable stateListDrawable = new StateListDrawable();
        // 有效状态（由于StateListDrawable的特性，第一个状态表示匹配，以下状态下都会排除此张）
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enable);
        // 默认状态
        stateListDrawable.addState(new int[]{}, disable);
        // StateListDrawable uses the first entry whose state set matches, and the empty set
        // matches every state, so it must be added last. If it were added first, enable would
        // never show. disable covers every state that is not enabled.
        return stateListDrawable;
    }

    /**
     * 按压态
     */
    public static StateListDrawable selectorStatePressed(Drawable pressed, Drawable normal) {
        // 选择器
        StateListDrawable stateListDrawable = new StateListDrawable();
        // 按压态
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // 默认状态
        stateListDrawable.addState(new int[]{}, normal);
        // The pressed entry comes before the empty catch-all for the same first-match reason.
        // normal covers every state that is not pressed, including disabled.
        return stateListDrawable;
    }

    /**
     * 有效(checked属性)
     */
    public static StateListDrawable selectorStateChecked(Drawable enable, Drawable disable) {
        // 选择器
        StateListDrawable stateListDrawable = new StateListDrawable();
        // 选中状态（由于StateListDrawable的特性，第一个状态表示匹配，以下状态下都会排除此张）
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, enable);
        // 默认非选中状态
        stateListDrawable.addState(new int[]{}, disable);
        // The first drawable appears only while the view's drawable state includes state_checked.
        // Every other state falls through to disable.
        return stateListDrawable;
    }

    /**
     * 有效(selected属性)
     */
    public static StateListDrawable selectorStateSelected(Drawable enable, Drawable disable) {
        // 选择器
        StateListDrawable stateListDrawable = new StateListDrawable();
        // 选中状态（由于StateListDrawable的特性，第一个状态表示匹配，以下状态下都会排除此张）
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, enable);
        // 默认非选中状态
        stateListDrawable.addState(new int[]{}, disable);
        // Matches on the view's selected flag, not on focus or checked. The first match still
        // wins.
        return stateListDrawable;
    }


    /**
     * ColorStateList pairs each state set with the color at the same index, so the two arrays must
     * keep the same length and order. Lookup takes the first spec that matches.
     */
    public static ColorStateList textViewSelectorStateEnabled(@ColorInt int enableColor, @ColorInt int disableColor) {
        ColorStateList csl = new ColorStateList(
                // 状态
                new int[][]{
                        // 有效
                        new int[]{android.R.attr.state_enabled},
                        // 默认状态
                        new int[]{}
                },
                // 对应颜色
                new int[]{
                        // 有效
                        enableColor,
                        // 默认状态
                        disableColor
                }
        );
        // The empty spec catches every state that is not enabled, so a disabled TextView shows
        // disableColor.
        return csl;
    }

    /**
     * Selected variant with packed ARGB colors. enableColor is used only while the view is
     * selected.
     */
    public static ColorStateList textViewSelectorStateSelected(@ColorInt int enableColor, @ColorInt int disableColor) {
        ColorStateList csl = new ColorStateList(
                // 状态
                new int[][]{
                        // 选中
                        new int[]{android.R.attr.state_selected},
                        // 默认非选中状态
                        new int[]{}
                },
                // 对应颜色
                new int[]{
                        // 选中
                        enableColor,
                        // 默认非选中状态
                        disableColor
                }
        );
        return csl;
    }

    /**
     * Builds the same selected/unselected list as the overload above, but both arguments are color
     * resource ids. They are resolved once, when the list is built.
     */
    public static ColorStateList textViewSelectorStateSelected(@ColorRes int enableColor, @ColorRes int disableColor, Context context) {
        ColorStateList csl = new ColorStateList(
                // 状态
                new int[][]{
                        // 选中
                        new int[]{android.R.attr.state_selected},
                        // 默认非选中状态
                        new int[]{}
                },
                // 对应颜色
                new int[]{
                        // 选中
                        ContextCompat.getColor(context, enableColor),
                        // 默认非选中状态
                        ContextCompat.getColor(context, disableColor)
                }
        );
        return csl;
    }

    /**
     * pressedColor shows only while the view is in the pressed state. normalColor covers
     * everything else, including disabled.
     */
    public static ColorStateList textViewSelectorStatePressed(@ColorInt int pressedColor, @ColorInt int normalColor) {
        ColorStateList csl = new ColorStateList(
                // 状态
                new int[][]{
                        // 按压态
                        new int[]{android.R.attr.state_pressed},
                        // 默认状态
                        new int[]{}
                },
                // 对应颜色
                new int[]{
                        // 按压态
                        pressedColor,
                        // 默认状态
                        normalColor
                }
        );
        return csl;
    }


    /**
     * Checked variant. As in the others, the empty spec must stay last or it would shadow
     * state_checked.
     */
    public static ColorStateList textViewSelectorStateChecked(@ColorInt int enableColor, @ColorInt int disableColor) {
        ColorStateList csl = new ColorStateList(
                // 状态
                new int[][]{
                        // 选中
                        new int[]{android.R.attr.state_checked},
                        // 默认非选中状态
                        new int[]{}
                },
                // 对应颜色
                new int[]{
                        // 选中
                        enableColor,
                        // 默认非选中状态
                        disableColor
                }
        );
        return csl;
    }
}
