/*
 * Logs each console message of the slide web view with its source and line, and returns true so
 * the web view treats the message as handled.
 */
package com.xh.player.ppt;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 * Sends the slide page's console output to the log.
 */
public class PowerPointWebChromeClient extends WebChromeClient {
    private static final String TAG = "PowerPointWebChrome";

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.d(TAG, consoleMessage.message() + " (" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")");
        return true;
    }
}
