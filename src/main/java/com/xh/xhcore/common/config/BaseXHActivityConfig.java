/*
 * Per-activity override of the density mode; a null mode falls back to the application's mode.
 */
package com.xh.xhcore.common.config;

/**
 * 单个页面的配置（XhBaseActivity.getActivityConfig）。
 */
public abstract class BaseXHActivityConfig {

    public abstract DensityAdaptationMode getDensityAdaptationMode();
}
