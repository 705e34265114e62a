/*
 * Application-level settings read by XhBaseApplication for density and by the micro-server code
 * for the app id, role and default addresses; BaseXHAppConfig supplies defaults for all of them
 * except the app id.
 */
package com.xh.xhcore.common.config;

import com.xh.xhcore.common.http.strategy.HttpConst;

import java.util.Map;

/**
 * 应用级配置。
 */
public interface IXHAppConfig {

    enum MicroServerVersion {
        /** 只按服务类型取地址 */
        VERSION2,
        /** 按服务类型和班级取地址 */
        VERSION3
    }

    String getAppId();

    /** 1 学生端，2 教师端 */
    int getAppRoleType();

    WholeLinkEnvironment getWholeLinkEnvironment();

    HttpConst.RequestStrategy getRequestStrategy();

    MicroServerVersion getMicroServerVersion();

    /** 微服务列表中没有某类型时使用的默认地址：服务类型 -> 地址 */
    Map<String, String> getMicroServerDefaultMap();

    AliyunOssConfig getAliyunOssConfig();

    DensityConfigBuilder getDensityConfigBuilder();
}
