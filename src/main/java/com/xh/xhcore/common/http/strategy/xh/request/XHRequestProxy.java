/*
 * Parameters for a general request, set through chained setters: service lookup (serverType,
 * classId), HTTP method, body, headers, query parameters, extra JSON parameters, a whole-call
 * timeout and sync/async mode. XHRequestOkHttpProxy reads these fields in buildRequest() and
 * execute().
 */
package com.xh.xhcore.common.http.strategy.xh.request;

import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.strategy.xh.XHBaseProxy;

import java.util.Map;

/**
 * 普通请求的参数。url 为完整地址（http 开头）时直接使用；否则视为路径，
 * 接在由 serverType + classId 从微服务列表找到的服务地址之后。
 */
public abstract class XHRequestProxy<P extends XHRequestProxy<P>> extends XHBaseProxy<P, XHRequestCallBack.HttpCallBack<?>> {

    /**
     * Empty string rather than null, so error messages and the service lookup always get a
     * non-null value.
     */
    protected String serverType = "";
    protected int classId;
    /**
     * Default method; a null set later also falls back to GET when the request is built.
     */
    protected String method = "GET";
    protected Object bodyData;
    protected Map<String, ?> headers;
    protected Map<String, ?> queryParams;
    protected String requestJsonParams;

    public static XHRequestOkHttpProxy createOkHttp() {
        return new XHRequestOkHttpProxy();
    }

    public P setServerType(String serverType) {
        // Null is normalized to "" to keep the field non-null.
        this.serverType = serverType == null ? "" : serverType;
        return self();
    }

    public P setClassId(int classId) {
        this.classId = classId;
        return self();
    }

    /**
     * HTTP 方法名，如 HttpRequest.RequestMethod.POST.name()。
     */
    public P setMethod(String method) {
        this.method = method;
        return self();
    }

    /**
     * GET 时对象的各字段作为查询参数；其他方法时以 JSON 作为请求体（String 原样发送）。
     */
    public P setBodyData(Object bodyData) {
        this.bodyData = bodyData;
        return self();
    }

    /**
     * 请求头，值为 null 的项不发送。
     */
    public P setHeaders(Map<String, ?> headers) {
        this.headers = headers;
        return self();
    }

    public P setQueryParams(Map<String, ?> queryParams) {
        this.queryParams = queryParams;
        return self();
    }

    /**
     * JSON 对象形式的附加参数：键 "timeout" 为整个请求的超时（秒），其余键作为查询参数。
     */
    public P setRequestJsonParams(String requestJsonParams) {
        this.requestJsonParams = requestJsonParams;
        return self();
    }

    /**
     * 整个请求的超时（毫秒）。
     */
    public P setTimeout(long timeout) {
        // A "timeout" key in setRequestJsonParams replaces this value when the request is built,
        // since that happens later.
        this.timeout = timeout;
        return self();
    }

    /**
     * false 时 request() 在当前线程同步执行。
     */
    public P setIsAsync(boolean isAsync) {
        // Only request proxies expose this; the download and upload proxies shown here keep the
        // default of asynchronous.
        this.isAsync = isAsync;
        return self();
    }
}
