/*
 * Holds a replaceable shared configuration that builds the settings for the smart class service
 * and the file service. Each call returns a fresh ServiceConfig, and both use the same timeout.
 * Subclasses can change the timeout by overriding getTimeout.
 */
package com.zalnerex.basket;

import com.zalnerex.service.ServiceConfig;

import org.jetbrains.annotations.NotNull;

public class BasketConfig {

    private static BasketConfig basketConfig = new BasketConfig();

    public static BasketConfig getBasketConfig() {
        return basketConfig;
    }

    public static void setBasketConfig(BasketConfig basketConfig) {
        BasketConfig.basketConfig = basketConfig;
    }

    @NotNull
    public ServiceConfig basketSmartClassConfig() {
        return new ServiceConfig("BSB301004", getTimeout());
    }

    @NotNull
    public ServiceConfig basketFileServiceConfig() {
        return new ServiceConfig("BSB301003", getTimeout());
    }

    //是否需要主动检测
    public boolean autoReCheck() {
        return true;
    }

    protected long getTimeout() {
        return 5000;
    }
}
