/*
 * Converts sizes between local screen units and stroke-order units. `getDensity` and
 * `getStrokesDensity` supply a density ratio, and a positive `mStrokesScaleOffset` replaces that
 * ratio as a fixed factor. `toStroke` and `toLocal` apply the conversion in opposite directions.
 */
package com.pelnotor.xh_handwriting.utils;

import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

public class ConfigureHelper {
    /**
     * Zero means unset, so the getter reloads the value from the adaptation ratio on each call
     * while it stays zero.
     */
    private float mDensity;
    private float mStrokesDensity;
    private float mStrokesScaleOffset;

    /**
     * Loaded lazily; calling `setDensity(0)` makes the next call read the adaptation ratio again.
     */
    public float getDensity() {
        if (0 == mDensity) {
            mDensity = TextViewAdaptationUtil.getAdaptationRadio();
        }
        return mDensity;
    }

    public void setDensity(float density) {
        mDensity = density;
    }

    /**
     * Falls back to `getDensity`, so by default the two densities are equal and both conversions
     * use a ratio of 1.
     */
    public float getStrokesDensity() {
        if (0 == mStrokesDensity) {
            mStrokesDensity = getDensity();
        }
        return mStrokesDensity;
    }

    public void setStrokesDensity(float strokesDensity) {
        mStrokesDensity = strokesDensity;
    }

    public float getStrokesScaleOffset() {
        return mStrokesScaleOffset;
    }

    public void setStrokesScaleOffset(float strokesScaleOffset) {
        mStrokesScaleOffset = strokesScaleOffset;
    }

    /**
     * 本地参数 > 笔顺参数
     * @param localParam 本地参数
     * @return 笔顺参数
     */
    public int toStroke(float localParam) {

        // A positive fixed offset wins over the densities: with offset 2, a local value of 10
        // becomes 5.
        if (mStrokesScaleOffset > 0) {
            return Math.round(localParam / mStrokesScaleOffset);
        }

        // With stroke density 1.5 and density 3, the ratio is 0.5, so 10 local becomes 5.
        float scaleOffset = getStrokesDensity() / getDensity();

        int strokeParam = Math.round(localParam * scaleOffset);

        if (HandWritingViewHelper.DEBUG) {
            LogUtils.i("localParam = [" + localParam + "]; scaleOffset = [" + scaleOffset + "]]; strokeParam = [" + strokeParam + "]");
        }

        return strokeParam;
    }


    /**
     * 笔顺参数 > 本地参数
     * @param strokeParam 笔顺参数
     * @return 本地参数
     */
    public int toLocal(float strokeParam) {
        float scaleOffset;

        // This is the inverse of `toStroke`, multiplying where `toStroke` divides. Each direction
        // rounds, so a round trip can differ by one.
        if (mStrokesScaleOffset > 0) {
            scaleOffset = mStrokesScaleOffset;
        } else {
            scaleOffset = getDensity() / getStrokesDensity();
        }

        int local = Math.round(strokeParam * scaleOffset);

        if (HandWritingViewHelper.DEBUG) {
            LogUtils.i("strokeParam = [" + strokeParam + "]; scaleOffset = [" + scaleOffset + "]]; local = [" + local + "]");
        }

        return local;
    }
}
