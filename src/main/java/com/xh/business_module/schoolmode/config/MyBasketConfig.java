/*
 * Basket configuration that turns off the library's automatic re-check, so the library does not
 * check again by itself.
 */
package com.xh.business_module.schoolmode.config;

import com.zalnerex.basket.BasketConfig;

/**
 * 本应用的盒子检测配置：校内模式由 SchoolModeConfig.checkSchoolMode 主动检测，不需要盒子库自动重复检测
 */
public class MyBasketConfig extends BasketConfig {

    @Override
    public boolean autoReCheck() {
        return false;
    }
}
