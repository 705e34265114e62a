/*
 * Lazily created singleton using double-checked locking on a volatile field. start shows the
 * raise-hand dialog on the current activity and watches that activity's fragment manager. The busy
 * flag resets when the dialog fragment is destroyed, and each change of the flag is pushed to the
 * optional listener.
 */
package com.xh.survey;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.xh.business_module.log.HLog;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.tea.manager.DialogFragmentManager;
import com.xh.tea.weiget.CreateRaiseHandDialog;

/**
 * 小调查：在当前页面打开举手调查弹窗，弹窗存在期间状态为进行中，关闭后恢复
 */
public class SurveyManager {
    private static final String TAG = "SurveyManager";
    private static volatile SurveyManager instance;
    private OnSurveyListener onSurveyListener;
    private boolean isDoing;

    public static SurveyManager getInstance() {
        if (instance == null) {
            synchronized (SurveyManager.class) {
                if (instance == null) {
                    instance = new SurveyManager();
                }
            }
        }
        return instance;
    }

    private SurveyManager() {
    }

    /**
     * 调查进行中时再次点击不重复打开
     */
    public void start() {
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        HLog.d(TAG, "start: isDoing = " + isDoing + " activity = " + activity);
        // Also skips when no activity is current.
        if (isDoing || activity == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        // false limits the callback to fragments of this manager itself, not their children. The
        // callback removes itself when the first CreateRaiseHandDialog is destroyed.
        fm.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(FragmentManager manager, Fragment fragment) {
                if (fragment instanceof CreateRaiseHandDialog) {
                    manager.unregisterFragmentLifecycleCallbacks(this);
                    setDoing(false);
                }
            }
        }, false);
        DialogFragmentManager.getInstance().showCreateRaiseHandDialog();
        // The flag is set after the show call, and the listener is told true.
        setDoing(true);
    }

    /**
     * Notifies on every call, even when the value does not change.
     */
    private void setDoing(boolean doing) {
        isDoing = doing;
        if (onSurveyListener != null) {
            onSurveyListener.onSurveyStatus(doing);
        }
    }

    public void setOnSurveyListener(OnSurveyListener listener) {
        this.onSurveyListener = listener;
    }

    public void clearOnSurveyListener() {
        this.onSurveyListener = null;
    }

    public interface OnSurveyListener {
        /**
         * @param isDoing 调查弹窗是否打开
         */
        void onSurveyStatus(boolean isDoing);
    }
}
