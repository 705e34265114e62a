/*
 * Tracks whether explanation mode is shown or closed, in one process-wide instance. showExplain
 * and hideExplain store the new status, broadcast it through ExplainStatusHelper, then tell the
 * single quick-answer listener. forceHideExplain does the same but skips the broadcast.
 */
package com.xh.business_module.synplayer.tea.explain;

/**
 * <p>
 * Description：讲解状态管理<br>
 *
 */

public class ExplainManager {
    private static volatile ExplainManager instance;

    private OnQuickAnswerListener onQuickAnswerListener;
    /**
     * Set to STATUS_CLOSE by the constructor and afterwards holds only STATUS_SHOW or
     * STATUS_CLOSE.
     */
    private int                   currentStatus;

    public static final int STATUS_SHOW  = 1;
    public static final int STATUS_CLOSE = 2;

    private ExplainManager() {
        currentStatus = STATUS_CLOSE;
    }

    /**
     * Double-checked locking, where the volatile field keeps other threads from seeing a
     * half-built instance.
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
     * 仅仅强制关闭，不同步讲解状态
     */
    public void forceHideExplain() {
        currentStatus = STATUS_CLOSE;
        doQuickStatus();
    }

    /**
     * With no listener set, or after clearAll, the status is still stored but reported to no one.
     */
    private void doQuickStatus() {
        if (onQuickAnswerListener != null) {
            onQuickAnswerListener.onStatusChange(currentStatus);
        }
    }

    public void setOnQuickAnswerListener(OnQuickAnswerListener listener) {
        this.onQuickAnswerListener = listener;
    }

    public interface OnQuickAnswerListener {
        public void onStatusChange(int status);
    }

    public void clearAll() {
        onQuickAnswerListener = null;

    }
}
