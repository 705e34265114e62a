// Stand-in for the platform vendor's service library com.zalnerex.service (box / basket servers can't be had): only the members this app calls.
package com.zalnerex.service;

import com.xh.xhcore.common.http.strategy.xh.request.XHRequestOkHttpProxy;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestProxy;

/**
 * Requests of the services: OkHttp through xhcore, answers delivered on the main thread (a status that flips tells
 * the observers there, and they build dialogs).
 */
public final class ServiceHttpClient {
    private ServiceHttpClient() {
    }

    public static XHRequestOkHttpProxy request(String url) {
        return XHRequestProxy.createOkHttp().setUrl(url).setExchangeToMainThread(true);
    }
}
