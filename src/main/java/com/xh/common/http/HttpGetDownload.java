/*
 * Resolves a download address off the main thread. It sends HEAD requests and follows redirects by
 * hand, then posts either the final address or the error to Utils.sHandler as a callback.
 * getDownloadUrl fails at once on empty or non-http input, and otherwise runs the loop on
 * Utils.mostExecutor. Callers learn the outcome only through the callback, never through a return
 * value.
 */
package com.xh.common.http;

import android.text.TextUtils;
import android.util.Log;

import com.xh.common.util.Utils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 取文件的实际下载地址：服务器用3xx转向时返回转向后的地址，否则返回原地址（能否下载由下载器判断）。
 * 连不上服务器时回调失败。回调在主线程
 */
public class HttpGetDownload {

    private static final String TAG = "HttpGetDownload";
    /**
     * Used as both the connect timeout and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 5 * 1000;
    /** 最多跟随的转向次数 */
    private static final int MAX_REDIRECTS = 5;

    public static abstract class BaseGetDownloadCallBack {

        public abstract void onSuccess(String downloadUrl);

        public void onFailed(int errorCode, String errorMsg) {
            Log.e(TAG, "onFailed: code = " + errorCode + " msg = " + errorMsg);
        }
    }

    public static void getDownloadUrl(final String url, final BaseGetDownloadCallBack callBack) {
        // The prefix check ignores case, so "HTTP" and "https" also pass. With a null callback,
        // every outcome is silent.
        if (TextUtils.isEmpty(url) || !url.toLowerCase().startsWith("http")) {
            if (callBack != null) {
                Utils.sHandler.post(() -> callBack.onFailed(-1, "下载地址不正确: " + url));
            }
            return;
        }
        Utils.mostExecutor.execute(() -> {
            String current = url;
            try {
                for (int i = 0; i < MAX_REDIRECTS; i++) {
                    HttpURLConnection connection = (HttpURLConnection) new URL(current).openConnection();
                    int code;
                    String location;
                    try {
                        // Redirects are followed by hand so that each hop's Location header can be
                        // read and the number of hops limited by MAX_REDIRECTS.
                        connection.setInstanceFollowRedirects(false);
                        connection.setRequestMethod("HEAD");
                        connection.setConnectTimeout(TIMEOUT);
                        connection.setReadTimeout(TIMEOUT);
                        code = connection.getResponseCode();
                        location = connection.getHeaderField("Location");
                    } finally {
                        // Disconnect runs even when the request throws, before the exception
                        // reaches the outer catch.
                        connection.disconnect();
                    }
                    if (code >= 300 && code < 400 && !TextUtils.isEmpty(location)) {
                        current = new URL(new URL(current), location).toString();
                        continue;
                    }
                    // Any status outside 3xx, including 404 or 500, ends the loop and counts as
                    // success. So does a 3xx response without a Location header.
                    break;
                }
                // If all five requests redirected, the fifth Location is returned without itself
                // being requested.
                final String downloadUrl = current;
                if (callBack != null) {
                    Utils.sHandler.post(() -> callBack.onSuccess(downloadUrl));
                }
            } catch (Exception e) {
                Log.e(TAG, "getDownloadUrl: " + url, e);
                if (callBack != null) {
                    Utils.sHandler.post(() -> callBack.onFailed(-1, String.valueOf(e.getMessage())));
                }
            }
        });
    }
}
