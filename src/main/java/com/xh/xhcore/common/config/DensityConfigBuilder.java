/*
 * Fluent settings object for density adaptation; each setter returns the same instance so calls
 * can be chained, and the defaults are width mode, font scale allowed and no custom density.
 */
package com.xh.xhcore.common.config;

/**
 * 密度适配配置，由 XhBaseApplication.applyDensity 使用。
 */
public class DensityConfigBuilder {

    private DensityAdaptationMode densityAdaptationMode = DensityAdaptationMode.ADAPTATION_MODE_WIDTH;
    /**
     * When true, applyDensity sets scaledDensity equal to density, so sp sizes ignore the system
     * font scale.
     */
    private boolean isForbidFontSizeChangeBySystem;
    /** 小于等于 0 表示不指定，使用系统密度 */
    private float customDensity = -1;

    public DensityConfigBuilder setDensityAdaptationMode(DensityAdaptationMode mode) {
        this.densityAdaptationMode = mode;
        return this;
    }

    public DensityConfigBuilder setIsForbidFontSizeChangeBySystem(boolean forbid) {
        this.isForbidFontSizeChangeBySystem = forbid;
        return this;
    }

    public DensityConfigBuilder setCustomDensity(float customDensity) {
        this.customDensity = customDensity;
        return this;
    }

    public DensityAdaptationMode getDensityAdaptationMode() {
        return densityAdaptationMode;
    }

    public boolean isForbidFontSizeChangeBySystem() {
        return isForbidFontSizeChangeBySystem;
    }

    public float getCustomDensity() {
        return customDensity;
    }
}
