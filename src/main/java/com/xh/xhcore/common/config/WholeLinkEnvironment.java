package com.xh.xhcore.common.config;

/**
 * 全链路环境，随请求头 "WholeLinkEnvironment" 发送。
 */
public enum WholeLinkEnvironment {
    RELEASE
}
