/*
 * Shows a log overlay that follows the foreground activity. init saves a persistent flag, builds
 * the LogLayout, registers lifecycle callbacks and subscribes to PLog. Each resumed BaseActivity
 * is armed by show, and the overlay attaches when that activity gains focus. Pausing or destroying
 * the tracked activity hides it, and clearAll undoes init and clears the flag. Log lines are
 * formatted and added on Utils.sHandler.
 */
package com.xh.log;

import android.app.Activity;
import android.app.Application;

import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.util.XHSPUtil;

import frame.listener.ActivityLifecycleCallbacksAdapter;
import frame.utils.PLog;

public class LogManager {
    private static volatile LogManager instance;
    private static final String LOG_INIT_KEY = "LOG_INIT_KEY";

    private boolean isInit;
    LogLayout mLogPopup;
    private Application mApplication;

    private BaseActivity curActivity;

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads before they skip the lock.
     */
    public static LogManager getInstance() {
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }

        return instance;
    }

    /**
     * Re-runs init with the activity AppManager reports as current, but only while the persisted
     * flag says logging was switched on.
     */
    public void checkToReset() {
        if (XHSPUtil.getBoolean(LOG_INIT_KEY)) {
            init(AppManager.getAppManager().currentActivity());
        }
    }

    public void init(BaseActivity activity) {
        isInit = true;
        XHSPUtil.put(LOG_INIT_KEY, true);

        // The layout is built from the application context rather than from the activity itself.
        mLogPopup = new LogLayout(activity.getApplicationContext());

        mApplication = activity.getApplication();
        mApplication.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);

        // show only registers listeners; the overlay actually appears once the activity's focus
        // listener reports focus.
        show(activity);

        PLog.addLogListener(mLogListener);
    }

    public void clearAll() {
        isInit = false;
        XHSPUtil.put(LOG_INIT_KEY, false);

        PLog.removeLogListener(mLogListener);
        curActivity = null;
        // hide can still call mLogPopup.hide here, because mLogPopup is nulled only afterwards.
        hide();

        if (mLogPopup != null) {
            mLogPopup.clear();
        }

        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        }
        mApplication = null;
        mLogPopup = null;
    }

    public boolean isInit() {
        return isInit;
    }

    public void show(BaseActivity activity) {
        curActivity = activity;
        activity.addOnActivityFocusListener(mFocusListener);
        activity.addOnConfigurationChangedListener(mConfigurationChangedListener);
    }

    private void removeFocusListener(BaseActivity activity) {
        activity.removeOnActivityFocusListener(mFocusListener);
    }

    public void hide() {
        if (curActivity != null) {
            curActivity.removeOnActivityFocusListener(mFocusListener);
            curActivity.removeOnConfigurationChangedListener(mConfigurationChangedListener);
        }
        curActivity = null;
        if (mLogPopup != null) {
            mLogPopup.hide();
        }
    }

    private boolean isShow() {
        if (mLogPopup != null) {
            return mLogPopup.isShow();
        }

        return false;
    }

    /**
     * Acts once per show: after attaching the overlay it unregisters itself, so later focus
     * changes do not re-attach it.
     */
    private BaseActivity.OnActivityFocusListener mFocusListener = (activity, hasFocus) -> {
        if (hasFocus && mLogPopup != null) {
            mLogPopup.show(activity);
            removeFocusListener(activity);
        }
    };

    /**
     * A visible overlay is detached and the activity re-armed, so the overlay returns the next
     * time the activity gains focus.
     */
    private BaseActivity.OnConfigurationChangedListener mConfigurationChangedListener = (activity, newConfig) -> {
        if (isShow()) {
            hide();
            show(activity);
        }
    };

    /**
     * Formatting and addLog run later on Utils.sHandler. mLogPopup is checked again at that point
     * because clearAll may have nulled it in between. A line looks like "E/Net: timeout".
     */
    private PLog.OnLogListener mLogListener = (type, tag, msg) ->
            Utils.sHandler.post(() -> {
                if (mLogPopup != null) {
                    String s = String.format("%s/%s: %s", type, tag, msg);
                    mLogPopup.addLog(s);
                }

            });

    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new ActivityLifecycleCallbacksAdapter() {
        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);
            if (activity instanceof BaseActivity) {
                show((BaseActivity) activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            super.onActivityPaused(activity);
            // Only a pause of the tracked activity hides the overlay; pauses of other activities
            // leave it alone.
            if (isShow() && activity == curActivity) {
                hide();
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            super.onActivityDestroyed(activity);
            if (activity == curActivity) {
                hide();
            }
        }

    };
}
