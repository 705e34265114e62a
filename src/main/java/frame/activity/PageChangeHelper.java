/*
 * Keeps a floating page or button attached to whichever activity is in front. It tracks three
 * states: closed, page shown, or button shown. The constructor registers application lifecycle
 * callbacks; on activity start and resume these move the page or button to the new `BaseActivity`,
 * and on stop and pause they hide it. All actual showing and hiding is delegated to a
 * `BasePageChangeListener`, whose `isCanShow` filters activity classes. `clearAll` detaches
 * everything and unregisters the callbacks.
 */
package frame.activity;

import android.app.Activity;
import android.app.Application;

import com.xh.business_module.log.LLog;
import com.xh.common.base.BaseActivity;
import com.xh.common.listener.Interpolator;

import frame.listener.ActivityLifecycleCallbacksAdapter;

/**
 * Description: 页面显示切换Utils
 * 逻辑：Activity帮控制
 */
public class PageChangeHelper {
    public final static int CLOSE = 0;  //页面关闭
    public final static int SHOW_PAGE = 1; //显示页面
    public final static int SHOW_BTN = 2; //显示按钮

    /**
     * `mPageActivity` is the last started `BaseActivity` and `mBtnActivity` the last resumed one.
     * The lifecycle callbacks update them whatever the current state is.
     */
    private BaseActivity mPageActivity; //Page页面的Activity
    private BaseActivity mBtnActivity;  //展示按钮的Activity

    private int pageIndex = CLOSE;
    private Application mApplication;
    /**
     * When true, the page waits for the activity window to gain focus before it is shown.
     */
    private boolean isRequestActivityFocus = true;

    private String tag;

    /**
     * Registering here means activities are tracked from construction until `clearAll`.
     */
    public PageChangeHelper(Application application, String tag) {
        this.mApplication = application;
        this.tag = tag;
        pageIndex = CLOSE;
        mApplication.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    public void setPageIndex(int type) {
        this.pageIndex = type;
    }

    public void setRequestActivityFocus(boolean requestActivityFocus) {
        isRequestActivityFocus = requestActivityFocus;
    }

    /**
     * 清理所有的引用
     */
    public void clearAll() {
        // After this the helper cannot register again, because `mApplication` becomes null.
        // Calling it twice is harmless thanks to the null checks.
        clearPageChangeListener();

        if (null != mPageActivity) {
            mPageActivity.removeOnConfigurationChangedListener(mPageConfigurationChangedListener);
            mPageActivity.removeOnActivityFocusListener(mFocusListener);
            mPageActivity.removeBackInterpolator(mBackInterpolator);
            mPageActivity = null;
        }


        if (null != mBtnActivity) {
            mBtnActivity.removeOnConfigurationChangedListener(mBtnConfigurationChangedListener);
            mBtnActivity = null;
        }

        if (null != mApplication) {
            mApplication.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
            mApplication = null;
        }
    }

    /**
     * One-shot listener: the first focus gain shows the page and removes this listener; focus loss
     * is ignored.
     */
    private BaseActivity.OnActivityFocusListener mFocusListener = (activity, hasFocus) -> {
        if (hasFocus) {
            LLog.d("PageChangeHelper", "mFocusListener : activity = " + activity + " tag = " + tag + " this = " + PageChangeHelper.this);
            doShowPage(activity);
            removeFocusListener(activity);
        }
    };
    /**
     * Returns the listener's `onBackInterpolator` result, or false when no listener is set.
     */
    private Interpolator mBackInterpolator = new Interpolator() {
        @Override
        public boolean interpolator() {
            if (null != mPageChangeListener) {
                return mPageChangeListener.onBackInterpolator();
            }
            return false;
        }
    };

    /**
     * The state is set even if `isCanShow` rejected the activity, so a later start or refresh can
     * still show the page.
     */
    public void showPage(BaseActivity activity) {
        LLog.d("PageChangeHelper", "showPage: tag = " + tag);
        realShowPage(activity);
        setPageIndex(SHOW_PAGE);
    }

    public void hidePage() {
        realHidePage();
        setPageIndex(CLOSE);
    }

    public void showBtn(BaseActivity activity) {
        realShowBtn(activity);
        setPageIndex(SHOW_BTN);
    }

    public void hideBtn() {
        // Passes false to the listener's `hideBtn`. The internal hides on configuration change,
        // pause or refresh pass true.
        realHideBtn(false);
        setPageIndex(CLOSE);
    }

    /**
     * On a configuration change while the page is shown, the page is hidden and rebuilt on the
     * same activity.
     */
    private BaseActivity.OnConfigurationChangedListener mPageConfigurationChangedListener = (activity, newConfig) -> {
        if (pageIndex == SHOW_PAGE) {//如果屏幕配置发生变化，并且是在显示页面的时候
            LLog.d("PageChangeHelper", ": mPageConfigurationChangedListener tag = " + tag + " this = " + PageChangeHelper.this);
            realHidePage();
            realShowPage(activity);
        }
    };

    private BaseActivity.OnConfigurationChangedListener mBtnConfigurationChangedListener = (activity, newConfig) -> {
        if (pageIndex == SHOW_BTN) {
            realHideBtn(true);
            realShowBtn(activity);
        }
    };

    /**
     * Rechecks `isCanShow` for the remembered activity and hides or reshows. This lets a listener
     * whose rules changed update the display without a lifecycle event.
     */
    public void refreshShowStatus() {
        if (pageIndex == SHOW_PAGE) {
            if (null != mPageActivity) {
                if (!isCanShow(mPageActivity.getClass())) {
                    realHidePage();
                } else {
                    realShowPage(mPageActivity);
                }
            }
        } else if (pageIndex == SHOW_BTN) {
            if (null != mBtnActivity) {
                if (!isCanShow(mBtnActivity.getClass())) {
                    realHideBtn(true);
                } else {
                    realShowBtn(mBtnActivity);
                }
            }
        }
    }

    /**
     * Does nothing unless `isCanShow` accepts the class. The hooks go on the passed activity,
     * which can differ from `mPageActivity`.
     */
    private void realShowPage(BaseActivity activity) {
        if (isCanShow(activity.getClass())) {
            LLog.d("PageChangeHelper", "realShowPage: tag = " + tag);
            activity.addOnConfigurationChangedListener(mPageConfigurationChangedListener);
            activity.addBackInterpolator(mBackInterpolator);

            if (isRequestActivityFocus) {//申请焦点再进行处理
                activity.addOnActivityFocusListener(mFocusListener);
            } else {//不关心焦点直接展示页面
                doShowPage(activity);
            }
        }
    }

    /**
     * Hooks are removed from `mPageActivity` only, but `doHidePage` runs even when it is null.
     */
    private void realHidePage() {
        if (null != mPageActivity) {
            mPageActivity.removeOnConfigurationChangedListener(mPageConfigurationChangedListener);
            mPageActivity.removeOnActivityFocusListener(mFocusListener);
            mPageActivity.removeBackInterpolator(mBackInterpolator);
        }
        doHidePage();
    }

    /**
     * Shows the button first, then registers for configuration changes on this activity.
     */
    private void realShowBtn(BaseActivity activity) {
        if (isCanShow(activity.getClass())) {
            doShowBtn(activity);
            activity.addOnConfigurationChangedListener(mBtnConfigurationChangedListener);
        }
    }

    private void realHideBtn(boolean show) {
        if (null != mBtnActivity) {
            mBtnActivity.removeOnConfigurationChangedListener(mBtnConfigurationChangedListener);
        }
        doHideBtn(show);
    }

    /**
     * Without a listener, every activity class may show.
     */
    private boolean isCanShow(Class cls) {
        if (null != mPageChangeListener) {
            return mPageChangeListener.isCanShow(cls);
        }
        return true;
    }

    private void removeFocusListener(BaseActivity activity) {
        activity.removeOnActivityFocusListener(mFocusListener);
    }

    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new ActivityLifecycleCallbacksAdapter() {

        @Override
        public void onActivityStarted(Activity activity) {


            // Activities that are not a `BaseActivity` are ignored and do not replace
            // `mPageActivity`.
            if (!(activity instanceof BaseActivity)) {
                return;
            }
            BaseActivity baseActivity = (BaseActivity) activity;

            LLog.d("PageChangeHelper", "onActivityStarted: pageIndex = " + pageIndex + " activity = " + activity + tag + " this = " + PageChangeHelper.this);
            // `realHidePage` still sees the previous activity here, so its hooks are removed
            // before `mPageActivity` moves to the new one.
            if (pageIndex == SHOW_PAGE) {
                realHidePage();
                realShowPage(baseActivity);
            }
            mPageActivity = baseActivity;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);
            if (!(activity instanceof BaseActivity)) {
                return;
            }
            BaseActivity baseActivity = (BaseActivity) activity;

            LLog.d("PageChangeHelper", "onActivityResumed: pageIndex = " + pageIndex + " activity = " + activity + tag + " this = " + PageChangeHelper.this);
            // Moves the button to the resumed activity. `mBtnActivity` is updated afterwards, so
            // the pause check below compares against the activity that held the button.
            if (isCanShow(activity.getClass()) && pageIndex == SHOW_BTN) {
                realShowBtn(baseActivity);
            }
            mBtnActivity = baseActivity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            super.onActivityPaused(activity);
            LLog.d("PageChangeHelper", "onActivityPaused: pageIndex = " + pageIndex + " activity = " + activity + tag + " this = " + PageChangeHelper.this);
            // Android pauses A before B resumes, so A still holds the button here and it is
            // hidden. B's resume then shows it again. Pauses of other activities are ignored.
            if (pageIndex == SHOW_BTN && mBtnActivity == activity) {
                realHideBtn(true);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            LLog.d("PageChangeHelper", "onActivityStopped: pageIndex = " + pageIndex + " activity = " + activity + tag + " this = " + PageChangeHelper.this);
            // A is usually stopped after B has started, so `mPageActivity` is already B and the
            // page stays up. It hides only when the front activity itself stops.
            if (pageIndex == SHOW_PAGE && mPageActivity == activity) {
                realHidePage();
            }
        }
    };

    /**
     * The `do*` methods only forward to the listener. They change no state and skip the
     * `isCanShow` check.
     */
    public void doShowPage(BaseActivity activity) {
        if (null != mPageChangeListener) {
            mPageChangeListener.showPage(activity);
        }
    }

    public void doHidePage() {
        if (null != mPageChangeListener) {
            mPageChangeListener.hidePage();
        }
    }

    public void doShowBtn(BaseActivity activity) {
        if (null != mPageChangeListener) {
            mPageChangeListener.showBtn(activity);
        }
    }

    public void doHideBtn(boolean show) {
        if (null != mPageChangeListener) {
            mPageChangeListener.hideBtn(show);
        }
    }

    /**
     * While null, all show and hide calls do nothing and `isCanShow` is true.
     */
    private BasePageChangeListener mPageChangeListener;

    public void setPageChangeListener(BasePageChangeListener pageChangeListener) {
        mPageChangeListener = pageChangeListener;
    }

    public void clearPageChangeListener() {
        mPageChangeListener = null;
    }

    /**
     * Every method defaults to a no-op, false for back handling, or true for `isCanShow`, so
     * subclasses override only what they need.
     */
    public static abstract class BasePageChangeListener {
        public void showPage(BaseActivity mainActivity) {
        }

        public void hidePage() {
        }

        public void showBtn(BaseActivity mainActivity) {
        }

        public void hideBtn(boolean show) {
        }

        public boolean onBackInterpolator() {
            return false;
        }

        public boolean isCanShow(Class cls) {
            return true;
        }
    }

}
