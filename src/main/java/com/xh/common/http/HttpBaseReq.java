/*
 * Builds and sends HTTP requests through an OkHttp-backed request proxy from the xhcore library.
 * Each entry point creates a fresh proxy, sets the class id only when requestId is not -1, then
 * chains server type, method, url, body, main-thread delivery, headers and callback before calling
 * request(). The two public void wrappers always ask for main-thread delivery and pass no JSON
 * params, and the synchronous one differs only by turning async off. baseHttpMapRequest lets the
 * caller choose delivery and returns the request id.
 */
package com.xh.common.http;

import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestOkHttpProxy;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestProxy;

import java.util.Map;

public class HttpBaseReq {

    public static <E, T> void baseHttpRequest(String serverType, HttpRequest.RequestMethod method,
                                              int requestId, String path, E bodyData, Map<String, Object> headData , BaseRequestCallBack<T> callback) {
        // The id returned by the implementation is dropped, so callers of this wrapper cannot
        // refer to the request afterwards.
        baseHttpRequestImp(serverType, method, requestId, path, bodyData, true,headData, null, callback);
    }

    public static <E, T> void baseHttpSyncRequest(String serverType, HttpRequest.RequestMethod method,
                                                  int requestId, String path, E bodyData, Map<String, Object> headData, BaseRequestCallBack<T> callback) {
        baseHttpSyncRequestImp(serverType, method, requestId, path, bodyData, true,headData, null, callback);
    }

    private static <E, T> int baseHttpRequestImp(String serverType, HttpRequest.RequestMethod method, int requestId,
                                                 String path, E bodyData, boolean result, Map<String, Object> headData,
                                                 String param, BaseRequestCallBack<T> callback) {
        XHRequestOkHttpProxy requestProxy = XHRequestProxy.createOkHttp();
        // -1 works as a no-class-id marker: with it, setClassId is never called and the proxy
        // keeps whatever it was created with.
        if (requestId != -1) {
            requestProxy.setClassId(requestId);
        }
       // Each cast brings the fluent chain back to XHRequestOkHttpProxy so the next setter can be
       // called; the enum constant's name is sent as the method string, and result decides whether
       // the callback is switched to the main thread.
       return ((XHRequestOkHttpProxy)((XHRequestOkHttpProxy)((XHRequestOkHttpProxy)((XHRequestOkHttpProxy)
               ((XHRequestOkHttpProxy)requestProxy.setServerType(serverType)
                .setMethod(method.name())
                .setUrl(path)
                .setBodyData(bodyData)
                .setExchangeToMainThread(result))
                .setHeaders(headData))
                .setRequestJsonParams(param))
                .setCallback(callback))
                .request())
                .getId();
    }

    private static <E, T> int baseHttpSyncRequestImp(String serverType, HttpRequest.RequestMethod method, int requestId,
                                                     String path, E bodyData, boolean result, Map<String, Object> headData, String param,
                                                     BaseRequestCallBack<T> callback) {
        XHRequestOkHttpProxy requestProxy = XHRequestProxy.createOkHttp();
        if (requestId != -1) {
            requestProxy.setClassId(requestId);
        }
        // Same chain as baseHttpRequestImp apart from setIsAsync(false), placed after main-thread
        // delivery and before headers.
        return ((XHRequestOkHttpProxy)((XHRequestOkHttpProxy)((XHRequestOkHttpProxy)((XHRequestOkHttpProxy)
                ((XHRequestOkHttpProxy)((XHRequestOkHttpProxy)requestProxy.setServerType(serverType)
                .setMethod(method.name())
                .setUrl(path)
                .setBodyData(bodyData)
                .setExchangeToMainThread(result))
                .setIsAsync(false))
                .setHeaders(headData))
                .setRequestJsonParams(param))
                .setCallback(callback))
                .request())
                .getId();
    }

    /**
     * Unlike the other two paths, the body is typed as a map, the caller picks main-thread
     * delivery through result, no request JSON params are set, and the proxy's id is handed back.
     */
    public static <T> int baseHttpMapRequest(String serverType, HttpRequest.RequestMethod method,
                                             int requestId, String path, Map<String, Object> bodyData,
                                             boolean result, Map<String, Object> header,
                                             BaseRequestCallBack<T> callback) {
        XHRequestOkHttpProxy requestProxy = XHRequestProxy.createOkHttp();
        if (requestId != -1) {
            requestProxy.setClassId(requestId);
        }
        return ((XHRequestOkHttpProxy)((XHRequestOkHttpProxy)((XHRequestOkHttpProxy)
                ((XHRequestOkHttpProxy)requestProxy.setServerType(serverType)
                .setMethod(method.name())
                .setUrl(path)
                .setBodyData(bodyData)
                .setExchangeToMainThread(result))
                .setHeaders(header))
                .setCallback(callback))
                .request())
                .getId();
    }

}
