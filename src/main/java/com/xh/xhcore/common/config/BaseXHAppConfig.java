/*
 * Default app config where only the app id is left abstract: role 1, release environment, the
 * OkHttp strategy, version 3 lookup, no default server addresses, no storage credentials and
 * default density settings.
 */
package com.xh.xhcore.common.config;

import com.xh.xhcore.common.http.strategy.HttpConst;

import java.util.HashMap;
import java.util.Map;

/**
 * IXHAppConfig 的默认实现，子类至少给出 appId。
 */
public abstract class BaseXHAppConfig implements IXHAppConfig {

    @Override
    public int getAppRoleType() {
        return 1;
    }

    @Override
    public WholeLinkEnvironment getWholeLinkEnvironment() {
        return WholeLinkEnvironment.RELEASE;
    }

    @Override
    public HttpConst.RequestStrategy getRequestStrategy() {
        return HttpConst.RequestStrategy.STRATEGY_OK_HTTP;
    }

    @Override
    public MicroServerVersion getMicroServerVersion() {
        return MicroServerVersion.VERSION3;
    }

    @Override
    public Map<String, String> getMicroServerDefaultMap() {
        // Returns a new empty map on each call, so every class-0 service missing from the list
        // resolves to an empty address.
        return new HashMap<>();
    }

    @Override
    public AliyunOssConfig getAliyunOssConfig() {
        return null;
    }

    @Override
    public DensityConfigBuilder getDensityConfigBuilder() {
        return new DensityConfigBuilder();
    }
}
