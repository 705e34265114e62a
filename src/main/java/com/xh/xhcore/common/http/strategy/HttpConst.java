/*
 * Network-layer constants; the request strategy enum has a single value, OkHttp.
 */
package com.xh.xhcore.common.http.strategy;

/**
 * 网络层常量。
 */
public class HttpConst {

    /** 请求实现方式 */
    public enum RequestStrategy {
        STRATEGY_OK_HTTP
    }
}
