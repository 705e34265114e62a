/*
 * Keeps one show/close flag for the teacher's quick explanation and sends each change out two
 * ways. showExplain and hideExplain first broadcast a boolean to every listener held by
 * ExplainStatusHelper, then pass the new status constant to the single registered
 * OnQuickAnswerListener. forceHideExplain only resets the flag and notifies neither side. clearAll
 * drops the single listener but leaves the status unchanged.
 */
package com.xh.business_module.explain.tea;

/**
 * 老师快速讲解
 */
public class ExplainManager {
    private static volatile ExplainManager instance;

    /**
     * Starts at STATUS_CLOSE, so a new instance reports closed until showExplain runs.
     */
    private int currentStatus = STATUS_CLOSE;
    //是否显示状态
    public final static int STATUS_SHOW = 1;
    public final static int STATUS_CLOSE = 2;
    //外部的监听方法
    private OnQuickAnswerListener onQuickAnswerListener;


    /**
     * Double-checked locking; volatile on instance makes sure a thread outside the lock sees a
     * fully built object.
     */
    public static ExplainManager getInstance() {
        if (instance == null) {
            synchronized (ExplainManager.class) {
                if (instance == null) {
                    instance = new ExplainManager();
                }
            }
        }
        return instance;
    }

    private ExplainManager() {

    }

    public void showExplain() {
        currentStatus = STATUS_SHOW;
        ExplainStatusHelper.getInstance().doSyncExplainStatus(true);
        doQuickStatus();
    }

    public void hideExplain() {
        currentStatus = STATUS_CLOSE;
        ExplainStatusHelper.getInstance().doSyncExplainStatus(false);
        doQuickStatus();
    }

    /**
     * Marks the state closed without calling the helper or the listener, so neither side learns of
     * this change.
     */
    public void forceHideExplain() {
        currentStatus = STATUS_CLOSE;
    }


    private void doQuickStatus() {
        if (onQuickAnswerListener != null) {
            onQuickAnswerListener.onStatusChange(currentStatus);
        }
    }


    /**
     * Only one listener is kept; each call replaces the previous one, and null removes it.
     */
    public void setOnQuickAnswerListener(OnQuickAnswerListener onQuickAnswerListener) {
        this.onQuickAnswerListener = onQuickAnswerListener;
    }

    public interface OnQuickAnswerListener {
        /**
         * 状态改变的回调
         *
         * @param status
         */
        void onStatusChange(int status);
    }


    public void clearAll() {
        onQuickAnswerListener = null;
    }
}
