package com.xh.networkclient;

/**
 * HTTP 请求定义。RequestMethod 的 name() 即发送时使用的 HTTP 方法名。
 */
public class HttpRequest {

    public enum RequestMethod {
        GET, POST, PUT, DELETE, PATCH
    }
}
