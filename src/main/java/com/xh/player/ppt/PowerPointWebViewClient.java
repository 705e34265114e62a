/*
 * Loads every navigation in the same web view and logs resource errors with their URL and
 * description.
 */
package com.xh.player.ppt;

import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every page of the unzipped slide course inside the player's web view.
 */
public class PowerPointWebViewClient extends WebViewClient {
    private static final String TAG = "PowerPointWebViewClient";

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The host loads the URL itself and returns true, so the web view's own handling of this
        // navigation is skipped.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        Log.e(TAG, "onReceivedError: " + request.getUrl() + " " + error.getDescription());
    }
}
