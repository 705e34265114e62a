/*
 * Bridges a slide page in a WebView and the native player. Static helpers build javascript: URL
 * strings that the player loads to drive the page, and the @JavascriptInterface methods take calls
 * coming back from the page. Incoming calls are reposted through a Handler tied to the looper of
 * the constructing thread, so the page-finished and animate-complete callbacks run there. Each
 * callback fires at most once per registration and is then cleared. onDestroy drops both callbacks
 * and any queued posts.
 */
package com.xh.player.ppt;

import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.xh.player.model.PowerPointEffectAction;
import com.xh.player.model.PowerPointFullScreenAction;

/**
 * <p>
 * PowerPoint wrapper for a webview
 *
 */
public class PowerPointJsInterface {
    private static final String TAG = "PowerPointJsInterface";
    private static final String JS_SET_FULL_SCREEN_FORMAT = "javascript:setFullscreen(%s)";
    private static final String JS_SYNC_EXEC_FORMAT = "javascript:goSyncExec(%s,%s,%s,%s)";
    public static final String INTERFACE_NAME = "powerPointUtil";

    /**
     * The no-argument Handler binds to the looper of the thread that creates this object.
     * JavaScript interface methods arrive on a WebView worker thread, so posting here moves the
     * callback work onto that looper.
     */
    private Handler handler = new Handler();

    private Runnable onAnimateComplete;
    private Runnable onPageFinishedTask;

    public void registerOnPageFinishedCallBack(Runnable task) {
        onPageFinishedTask = task;
    }

    public void registerOnAnimateCompleteCallBack(Runnable task) {
        onAnimateComplete = task;
    }

    @JavascriptInterface
    public void sendCurrentTimeLine(final int pageIndex,
                                    final int step,
                                    final int trigger,
                                    final boolean isBack,
                                    final long time) {
        // Fires the page-finished callback only for page 0, step -1, trigger -1, not going back.
        // That is the same tuple obtainPowerPointPageChangeJsCode(0) passes to goSyncExec.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "sendCurrentTimeLine: " + "pageIndex:" + pageIndex + " " + "step:" + step
                        + " " + "trigger:" + trigger);
                if (pageIndex == 0
                        && step == -1
                        && trigger == -1
                        && !isBack) {
                    checkCallOnPageFinished();
                }
            }
        });
    }

    private void checkCallOnPageFinished() {
        if (onPageFinishedTask != null) {
            onPageFinishedTask.run();
            // Cleared after running, so a repeated matching timeline report does nothing until a
            // new task is registered.
            onPageFinishedTask = null;
        }
    }

    @JavascriptInterface
    public void log(String message) {
        Log.d(TAG, "log:" + message);
    }

    @JavascriptInterface
    public void onPageLoaded() {
        Log.d(TAG, "onPageLoaded");
    }

    @JavascriptInterface
    public void success() {
        Log.d(TAG, "success");
    }

    @JavascriptInterface
    public void sendFullScreen(boolean isFullScreen) {

    }

    @JavascriptInterface
    public void callOnAnimateComplete() {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "callOnAnimateComplete");
                if (onAnimateComplete != null) {
                    onAnimateComplete.run();
                    onAnimateComplete = null;
                }
            }
        }, 0);
    }

    public static String requestCallPowerPointAnimateComplete() {
        Log.e(TAG, "requestCallPowerPointAnimateComplete");
        return "javascript:callOnAnimateComplete()";
    }

    /**
     * Ints and booleans format through %s as their text, so pptIndex 3, step 2, trigger 1 and
     * isBack false give javascript:goSyncExec(3,2,1,false).
     */
    public static String obtainPowerPointJsCode(PowerPointEffectAction action) {
        return String.format(JS_SYNC_EXEC_FORMAT, action.getPptIndex(),
                action.getStep(), action.getTrigger(), action.isBack());
    }

    public static String obtainPowerPointJsCode(PowerPointFullScreenAction action) {
        return String.format(JS_SET_FULL_SCREEN_FORMAT, action.isFullScreen());
    }

    public static String obtainPowerPointPageChangeJsCode(int pptIndex) {
        return String.format(JS_SYNC_EXEC_FORMAT, pptIndex, -1, -1, false);
    }

    /**
     * The page receives 1 or 0 here, not true or false.
     */
    public static String obtainPowerPointEffectJsCode(boolean isOpen) {
        return String.format("javascript:setEff(%s)", isOpen ? 1 : 0);
    }

    public static String initIndexFileUrl(String dirPath) {
        return "file://" + dirPath;
    }

    public void onDestroy() {
        onAnimateComplete = null;
        onPageFinishedTask = null;
        // A null token removes every queued runnable, so no timeline or animation task posted
        // earlier runs after teardown.
        handler.removeCallbacksAndMessages(null);
    }

    public static String obtainResetPowerPointAnimate() {
        return "javascript:restAllAnim()";
    }
}
