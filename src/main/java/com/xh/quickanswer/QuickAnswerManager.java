/*
 * Keeps the teacher-side quick-answer state for each classroom desktop and shows or hides its
 * floating layout on the current Activity. init registers listeners for Activity lifecycle,
 * desktop switching, IM messages, request results and the roll-call floating window. Those
 * callbacks update mQuickAnswerList, pick mQuickAnswer for the selected desktop and drive start,
 * show, hide and close, which move quickStatus between CLOSE, SHOW and HIDE and report changes
 * through doQuickStatus. pageToShow and pageToHide attach and detach the layout and the Activity's
 * back and configuration listeners as a pair. clearAll undoes the registrations from init and
 * resets the fields.
 */
package com.xh.quickanswer;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.desktophelper.DeskChangeHelper;
import com.xh.business_module.helper.FloatingWindowHelper;
import com.xh.business_module.log.HLog;
import com.xh.business_module.synplayer.common.QuickAnswerStatusBean;
import com.xh.business_module.synplayer.tea.helper.QuickAnswerStatusHelper;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.listener.Interpolator;
import com.xh.common.util.Utils;
import com.xh.quickanswer.data.bean.QuickAnswer;
import com.xh.quickanswer.ui.layout.QuickAnswerLayout;
import com.xh.quickanswer.viewmodel.QuickAnswerIMViewModel;
import com.xh.quickanswer.viewmodel.QuickAnswerViewModel;
import com.xh.quickanswer.viewmodel.lister.OnCloseQuickHelper;
import com.xh.quickanswer.viewmodel.lister.OnGetQuickHelper;
import com.xh.quickanswer.viewmodel.lister.OnStartQuickHelper;
import com.xh.smartclasstch.homepage.ui.impl.TeacherHomePageActivity;
import com.xh.stu.blank.ui.impl.CropImageActivity;
import com.xh.stu.simpletopic.ui.impl.TakeCameraActivity;

import frame.listener.ActivityLifecycleCallbacksAdapter;
import frame.toast.UnifiedToast;
import frame.utils.PLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 快答管理类（老师端）
 */
public class QuickAnswerManager {
    /**
     * volatile is what makes the double-checked locking in getInstance work: without it another
     * thread could see a reference to an object that is not fully built.
     */
    private static volatile QuickAnswerManager instance;

    /**
     * These values are held both in quickStatus and in each QuickAnswer's page status; the
     * desktop-switch listener compares the two to decide what to do.
     */
    public static final int QUICK_STATUS_CLOSE = 1;
    public static final int QUICK_STATUS_SHOW = 2;
    public static final int QUICK_STATUS_HIDE = 3;
    /**
     * 快答布局界面
     * 逻辑 UI层
     */
    QuickAnswerLayout mQuickAnswerLayout;
    /**
     * 快答组件
     * 数据
     */
    QuickAnswer mQuickAnswer;
    /**
     * 快答组件集合  若有存在，说明知道有开启的快答
     * 数据
     */
    List<QuickAnswer> mQuickAnswerList;
    /**
     * 快答状态
     */
    int quickStatus = QuickAnswerManager.QUICK_STATUS_CLOSE;
    /**
     * Taken from the Activity passed to init and kept so clearAll can unregister the lifecycle
     * callbacks from the same Application.
     */
    private Application mApplication;
    /**
     * 快答控制对象
     * 逻辑 Activity层
     */
    private BaseActivity mActivity;
    /**
     * 点名中 不显示
     */
    private boolean isStartPoint;
    /**
     * 快答状态监听事件
     */
    private OnQuickAnswerListener onQuickAnswerListener;
    /**
     * 进入后台时隐藏了快答、重新启动时需自动显示快答的Activity集合
     */
    private List<String> autoCloseActivity = new LinkedList<>();

    /**
     * 获取管理对象
     */
    public static QuickAnswerManager getInstance() {
        // The outer check skips the lock once the instance exists, and the inner check stops two
        // threads that both passed the outer check from creating two instances.
        if (instance == null) {
            synchronized (QuickAnswerManager.class) {
                if (instance == null) {
                    instance = new QuickAnswerManager();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor only builds listener objects; none of them receives events until init
     * registers it.
     */
    private QuickAnswerManager() {
        // Shows the layout the first time the Activity gains focus, then removes itself so it
        // fires once per registration.
        mFocusListener = (activity, hasFocus) -> {
            if (hasFocus) {
                pageToShow(activity);
                removeFocusListener(activity);
            }
        };

        // A shown layout is hidden and shown again on the same Activity. pageToHide detaches this
        // listener and the back listener, and pageToShow adds them again.
        mConfigurationChangedListener = (activity, newConfig) -> {
            if (isShow()) {
                pageToHide();
                pageToShow(activity);
            }
        };

        // Compares the stored status of the newly selected desktop's quick answer (nowQuickStatus)
        // with the global quickStatus and moves the global state to match.
        mDeskChangeListener = () -> {
            //获取当前选中桌面
            String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
            //更新快答对象
            mQuickAnswer = getQuickAnswer(desktopId, mQuickAnswerList);
            //获取当前选中桌面的快答状态
            int nowQuickStatus;
            if (mQuickAnswer == null) {
                nowQuickStatus = QuickAnswerManager.QUICK_STATUS_CLOSE;
            } else {
                nowQuickStatus = mQuickAnswer.getPageStatus();
            }
            HLog.d("QuickAnswerManager", "桌面切换 : desktopId = " + desktopId +
                    " nowQuickStatus = " + nowQuickStatus + " quickStatus = " + quickStatus);
            // 按切换后桌面的快答状态关闭、开启、显示或隐藏快答
            switch (nowQuickStatus) {
                case QuickAnswerManager.QUICK_STATUS_CLOSE:
                    switch (quickStatus) {
                        case QuickAnswerManager.QUICK_STATUS_SHOW:
                        case QuickAnswerManager.QUICK_STATUS_HIDE:
                            close();
                            break;
                    }
                    break;
                case QuickAnswerManager.QUICK_STATUS_SHOW:
                    switch (quickStatus) {
                        case QuickAnswerManager.QUICK_STATUS_CLOSE:
                            start(mQuickAnswer);
                            break;
                        case QuickAnswerManager.QUICK_STATUS_HIDE:
                            show("");
                            break;
                    }
                    break;
                case QuickAnswerManager.QUICK_STATUS_HIDE:
                    switch (quickStatus) {
                        case QuickAnswerManager.QUICK_STATUS_CLOSE:
                            // start builds the layout and shows it, which sets SHOW; hide then
                            // sets HIDE. The layout exists afterwards, so a later show can restore
                            // it.
                            start(mQuickAnswer);
                            hide();
                            break;
                        case QuickAnswerManager.QUICK_STATUS_SHOW:
                            hide();
                            break;
                    }
                    break;
            }
            // Runs after the switch, so the layout gets the new desktop's quick answer, or null
            // when that desktop has none.
            if (mQuickAnswerLayout != null) mQuickAnswerLayout.setQuickAnswer(mQuickAnswer);
        };

        // The work is posted to Utils.sHandler rather than run in the callback. pageToHide does
        // not change quickStatus, so a layout hidden for roll call keeps SHOW and is re-shown here
        // when the roll call ends. While isStartPoint is true, pageToShow refuses to attach.
        mFloatingWindowListener = isStartPoint -> Utils.sHandler.post(() -> {
            this.isStartPoint = isStartPoint;
            if (isStartPoint) {//点名打开
                if (isShow()) pageToHide();//隐藏
            } else {//点名关闭
                if (quickStatus == QuickAnswerManager.QUICK_STATUS_SHOW)//显示
                    pageToShow(AppManager.getAppManager().currentActivity());
            }
        });

        mActivityLifecycleCallbacks = new ActivityLifecycleCallbacksAdapter() {
            @Override
            public void onActivityStarted(Activity activity) {
                HLog.d("QuickAnswerManager", "onActivityStarted: quickStatus = " +
                        quickStatus + " autoCloseActivity = " + autoCloseActivity);
                // Only Activities that onActivityStopped recorded are restored, matched by simple
                // class name. The entry is removed so the restore happens once per stop.
                if (autoCloseActivity.contains(activity.getClass().getSimpleName())
                        && quickStatus != QuickAnswerManager.QUICK_STATUS_CLOSE
                        && activity instanceof BaseActivity) {
                    autoCloseActivity.remove(activity.getClass().getSimpleName());
                    mActivity = (BaseActivity) activity;
                    show("");
                }

            }

            @Override
            public void onActivityStopped(Activity activity) {
                HLog.d("QuickAnswerManager", "onActivityStopped: isShow() = " + isShow());
                // Stopping an Activity other than the one hosting the layout is ignored. After
                // hide, mActivity points to whatever AppManager reports as current.
                if (isShow()&&activity==mActivity) {//快答显示中，且停止的是快答所在的Activity
                    //隐藏快答
                    hide();
                    //获取当前Activity
                    mActivity = AppManager.getAppManager().currentActivity();
                    //并放入后台Activity
                    autoCloseActivity.add(activity.getClass().getSimpleName());
                }
            }
        };

        mMessageListener = new QuickAnswerIMViewModel.OnQuickMessageListener() {
            @Override
            public void onWaitingQuick(QuickAnswer quickAnswer) {
                String desktopId = quickAnswer.getDesktopId();
                HLog.d("QuickAnswerManager", "onWaitingQuick= " + desktopId);
                // Matches on both desktop id and quick-answer id. Only the current desktop drives the
                // UI; for other desktops only the stored status and student mode change.
                QuickAnswer answer=getQuickAnswer(desktopId,quickAnswer.getQuickAnswerId(),mQuickAnswerList);
                // A known quick answer is marked SHOW with the NORMAL student mode. start receives
                // the message's object, so the layout shows the incoming data while mQuickAnswer
                // stays the stored entry.
                if (answer != null) {
                    answer.setPageStatus(QuickAnswerManager.QUICK_STATUS_SHOW);
                    answer.switchStudentMode(QuickAnswerStatusBean.NORMAL);
                    if (TextUtils.equals(ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(), desktopId)) {
                        mQuickAnswer = answer;
                        start(quickAnswer);
                    }
                } else {
                    // During roll call an unknown quick answer is dropped. Otherwise the message's
                    // object is stored through addOrUpdateQuickAnswer, replacing any entry for the
                    // same classroom and desktop.
                    if (isStartPoint) return;//点名中不回调
                    String quickAnswerId=quickAnswer.getQuickAnswerId();
                    answer=getQuickAnswer(quickAnswerId,mQuickAnswerList);
                    if (answer != null) {
                        addOrUpdateQuickAnswer(quickAnswer);
                    } else {
                        addOrUpdateQuickAnswer(quickAnswer);
                    }
                }
            }

            @Override
            public void onStartQuick(QuickAnswer quickAnswer) {
                String desktopId = quickAnswer.getDesktopId();
                HLog.d("QuickAnswerManager", "onStartQuick= " + desktopId);
                QuickAnswer answer=getQuickAnswer(desktopId,quickAnswer.getQuickAnswerId(),mQuickAnswerList);
                if (answer != null) {
                    answer.setPageStatus(QuickAnswerManager.QUICK_STATUS_SHOW);
                    // Same flow as onWaitingQuick, but the student mode is COMMITTED.
                    answer.switchStudentMode(QuickAnswerStatusBean.COMMITTED);
                    if (TextUtils.equals(ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(), desktopId)) {
                        mQuickAnswer = answer;
                        start(quickAnswer);
                    }
                } else {
                    if (isStartPoint) return;//点名中不回调
                    String quickAnswerId=quickAnswer.getQuickAnswerId();
                    answer=getQuickAnswer(quickAnswerId,mQuickAnswerList);
                    if (answer != null) {
                        addOrUpdateQuickAnswer(quickAnswer);
                    } else {
                        addOrUpdateQuickAnswer(quickAnswer);
                    }
                }
            }

            @Override
            public void onCorrectQuick(QuickAnswer quickAnswer) {
                String desktopId = quickAnswer.getDesktopId();
                HLog.d("QuickAnswerManager", "onCorrectQuick= " + desktopId);
                QuickAnswer answer=getQuickAnswer(desktopId,quickAnswer.getQuickAnswerId(),mQuickAnswerList);
                if (answer != null) {
                    answer.setPageStatus(QuickAnswerManager.QUICK_STATUS_SHOW);
                    answer.switchStudentMode(QuickAnswerStatusBean.RIGHT);
                    if (TextUtils.equals(ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(), desktopId)) {
                        mQuickAnswer = answer;
                        // The layout is built with the result and then closed at once. Through
                        // doQuickStatus, the stored entry ends with page status CLOSE on the
                        // current desktop; on other desktops it keeps SHOW.
                        start(quickAnswer);
                        close();
                    }
                } else {
                    if (isStartPoint) return;//点名中不回调
                    String quickAnswerId=quickAnswer.getQuickAnswerId();
                    answer=getQuickAnswer(quickAnswerId,mQuickAnswerList);
                    if (answer != null) {
                        addOrUpdateQuickAnswer(quickAnswer);
                    } else {
                        addOrUpdateQuickAnswer(quickAnswer);
                    }
                }
            }

            @Override
            public void onErrorQuick(QuickAnswer quickAnswer) {
                String desktopId = quickAnswer.getDesktopId();
                HLog.d("QuickAnswerManager", "onErrorQuick= " + desktopId);
                QuickAnswer answer=getQuickAnswer(desktopId,quickAnswer.getQuickAnswerId(),mQuickAnswerList);
                if (answer != null) {
                    answer.setPageStatus(QuickAnswerManager.QUICK_STATUS_SHOW);
                    // Same flow as onCorrectQuick, with the ERROR student mode.
                    answer.switchStudentMode(QuickAnswerStatusBean.ERROR);
                    if (TextUtils.equals(ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(), desktopId)) {
                        mQuickAnswer = answer;
                        start(quickAnswer);
                        close();
                    }
                } else {
                    if (isStartPoint) return;//点名中不回调
                    String quickAnswerId=quickAnswer.getQuickAnswerId();
                    answer=getQuickAnswer(quickAnswerId,mQuickAnswerList);
                    if (answer != null) {
                        addOrUpdateQuickAnswer(quickAnswer);
                    } else {
                        addOrUpdateQuickAnswer(quickAnswer);
                    }
                }
            }

            @Override
            public void onCancelQuick(QuickAnswer quickAnswer) {
                String desktopId = quickAnswer.getDesktopId();
                HLog.d("QuickAnswerManager", "onCancelQuick= " + desktopId);
                QuickAnswer answer=getQuickAnswer(desktopId,quickAnswer.getQuickAnswerId(),mQuickAnswerList);
                // Only a known quick answer is handled. It is removed from the list whichever
                // desktop it belongs to, and the UI is closed only when that desktop is selected.
                if (answer != null) {
                    answer.setPageStatus(QuickAnswerManager.QUICK_STATUS_CLOSE);
                    if (TextUtils.equals(ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(), desktopId)) {
                        mQuickAnswer = answer;
                        close();
                    }
                    mQuickAnswerList.remove(answer);
                }
            }
        };

        // When no layout exists the result is dropped, not even stored. Otherwise the layout is
        // refreshed only when the result's id matches the quick answer of the selected desktop.
        mGetQuickListener = (isSuccess, msg, quickAnswer) -> {
            HLog.d("QuickAnswerManager", ": isSuccess = " + isSuccess + " msg = " +
                    msg + " quickAnswer = " + quickAnswer);
            Utils.sHandler.post(() -> {
                if (mQuickAnswerLayout != null) {
                    mQuickAnswerLayout.setRefreshEnd();
                    if (isSuccess && quickAnswer != null) {
                        addOrUpdateQuickAnswer(quickAnswer);
                        String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
                        mQuickAnswer = getQuickAnswer(desktopId, mQuickAnswerList);
                        if (mQuickAnswer != null &&
                                TextUtils.equals(quickAnswer.getQuickAnswerId(), mQuickAnswer.getQuickAnswerId())) {
                            mQuickAnswerLayout.setQuickAnswer(mQuickAnswer);
                        }
                    }
                }
            });

        };

        mStartQuickListener = (isSuccess, msg, quickAnswer) -> Utils.sHandler.post(() -> {
            // Ends the progress dialog that requestToStart opened, whether or not the request
            // succeeded.
            CommonDialogHelper.getInstance().hideProgress();
            HLog.d("QuickAnswerManager", "开启快答: isSuccess = " + isSuccess +
                    " msg = " + msg + " quickAnswer = " + quickAnswer);
            if (isSuccess) {
                addOrUpdateQuickAnswer(quickAnswer);
                String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
                mQuickAnswer = getQuickAnswer(desktopId, mQuickAnswerList);
                HLog.d("QuickAnswerManager", ": mQuickAnswer = " + mQuickAnswer);
                if (mQuickAnswer != null) {
                    if (isShow()) hide();//开启快答需要把原先快答盖住，所以如果快答是显示把它隐藏
                    start(mQuickAnswer);
                }
            }
            UnifiedToast.showMsg(msg);
        });

        // On success the current quick answer is marked CLOSE and removed from the list before
        // close() runs. The toast is shown for failures too.
        mCloseQuickListener = (isSuccess, msg) -> {
            HLog.d("QuickAnswerManager", "关闭快答: isSuccess = " + isSuccess + " msg = " + msg);
            Utils.sHandler.post(() -> {
                CommonDialogHelper.getInstance().hideProgress();
                if (isSuccess) {
                    if (mQuickAnswer != null) {
                        mQuickAnswer.setPageStatus(QuickAnswerManager.QUICK_STATUS_CLOSE);
                        mQuickAnswerList.remove(mQuickAnswer);
                    }
                    close();
                }
                UnifiedToast.showMsg(msg);
            });
        };
    }

    /**
     * 初始化：注册Activity生命周期、桌面切换、IM消息、快答数据请求及浮窗监听
     */
    public void init(Activity activity) {
        // clearAll removes each listener registered here and unregisters the lifecycle callbacks
        // from this Application.
        mApplication = activity.getApplication();
        mApplication.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        QuickAnswerViewModel.getInstance().init();
        QuickAnswerIMViewModel.getInstance().init();
        DeskChangeHelper.getInstance().addDeskChangeListener(mDeskChangeListener);
        QuickAnswerIMViewModel.getInstance().addOnQuesMessageListener(mMessageListener);
        QuickAnswerViewModel.getInstance().addGetQuickListener(mGetQuickListener);
        QuickAnswerViewModel.getInstance().addStartQuickListener(mStartQuickListener);
        QuickAnswerViewModel.getInstance().addCloseQuickListener(mCloseQuickListener);
        FloatingWindowHelper.getInstance().addFloatingWindowListener(mFloatingWindowListener);
    }

    /**
     * QuickLayout 请求开启快答
     */
    public void requestToStart() {
        HLog.d("QuickAnswerManager", "requestToStart: ");
        // The progress dialog is closed in mStartQuickListener when the result arrives.
        CommonDialogHelper.getInstance().showProgress();
        QuickAnswerViewModel.getInstance().startQuick();
    }

    /**
     * QuickLayout 请求关闭快答
     */
    public void requestToClose() {
        HLog.d("QuickAnswerManager", "requestToClose: mQuickAnswer = " + mQuickAnswer);
        // With no selected quick answer no request is sent and no progress dialog is opened, so
        // none is left waiting for a result.
        if (mQuickAnswer != null) {
            CommonDialogHelper.getInstance().showProgress();
            QuickAnswerViewModel.getInstance().closeQuick(mQuickAnswer.getQuickAnswerId());
        }
    }

    /**
     * Requests fresh data for every stored quick answer. Results arrive in mGetQuickListener,
     * which refreshes the layout only for the selected desktop.
     */
    public void refreshData() {
        if (mQuickAnswerList != null) {
            for (QuickAnswer quickAnswer : mQuickAnswerList) {
                QuickAnswerViewModel.getInstance().getQuick(quickAnswer);
            }
        }
    }

    public void requestToShow() {
        HLog.d("QuickAnswerManager", "requestToShow: ");
        // The empty content key is passed on to the status sync. show sets SHOW even when
        // pageToShow attaches nothing.
        show("");
    }

    /**
     * 清空数据
     */
    public void clearAll() {
        // Data is cleared before the listeners are removed. Every listener added in init and by
        // pageToShow is detached here.
        QuickAnswerViewModel.getInstance().clearAll();
        QuickAnswerIMViewModel.getInstance().clearAll();
        QuickAnswerIMViewModel.getInstance().removeOnQuesMessageListener(mMessageListener);
        QuickAnswerViewModel.getInstance().removeGetQuickListener(mGetQuickListener);
        QuickAnswerViewModel.getInstance().removeStartQuickListener(mStartQuickListener);
        QuickAnswerViewModel.getInstance().removeOnCloseQuickListener(mCloseQuickListener);
        FloatingWindowHelper.getInstance().removeFloatingWindowListener(mFloatingWindowListener);
        if (mActivity != null) {
            mActivity.removeOnConfigurationChangedListener(mConfigurationChangedListener);
            mActivity = null;
        }
        DeskChangeHelper.getInstance().removeDeskChangeListener(mDeskChangeListener);
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
            mApplication = null;
        }
        if (mQuickAnswerLayout != null) {
            mQuickAnswerLayout.clearAll();
            mQuickAnswerLayout = null;
        }
        // Resets the fields to their state before any quick answer; addOrUpdateQuickAnswer creates
        // a new list on the next insert.
        autoCloseActivity.clear();
        quickStatus = QuickAnswerManager.QUICK_STATUS_CLOSE;
        isStartPoint = false;
        mQuickAnswer = null;
        mQuickAnswerList = null;
    }

    /**
     * 在当前Activity创建快答的UI布局并显示
     *
     * 参数 QuickAnswer 快答数据
     */
    private void start(QuickAnswer quickAnswer) {
        HLog.d("QuickAnswerManager", "start: quickStatus = " + quickStatus);
        // Each call builds a new layout; a shown one is hidden first, or no reference to it would remain.
        if (isShow()) pageToHide();
        // The layout's hide callback goes through hide(), so dismissing it from the layout also
        // sets HIDE and syncs the state.
        mQuickAnswerLayout = new QuickAnswerLayout();
        mQuickAnswerLayout.setOnHideListener(this::hide);
        mQuickAnswerLayout.setQuickAnswer(quickAnswer);
        // The quick answer id becomes the content key sent with the SHOW status.
        show(quickAnswer.getQuickAnswerId());
    }

    /**
     * 关闭快答 -> 隐藏快答UI并切换到关闭状态
     */
    final void close() {
        HLog.d("QuickAnswerManager", "close: quickStatus = " + quickStatus);
        // A repeated close only logs and returns, so the CLOSE status is not synced twice.
        if (quickStatus == QuickAnswerManager.QUICK_STATUS_CLOSE) {
            PLog.d("QuickAnswerManager","close: 异常，当前快答为关闭状态，却尝试再次关闭");
            return;
        }
        pageToHide();
        quickStatus = QuickAnswerManager.QUICK_STATUS_CLOSE;
        doQuickStatus("");

        // mActivity is cleared only after pageToHide, which still needs it to detach the back and
        // configuration listeners.
        mActivity = null;
    }

    /**
     * 显示快答 -> 数据
     * 逻辑
     * 0、在当前Activity恢复快答UI{@link QuickAnswerManager#pageToShow(BaseActivity)}
     * 1、将当前快答状态转化为展示{@link QuickAnswerManager#QUICK_STATUS_SHOW}
     */
    private void show(String contentKey) {
        HLog.d("QuickAnswerManager", "show: quickStatus = " + quickStatus);
        // quickStatus becomes SHOW even when pageToShow attaches nothing, such as during roll call
        // or on an excluded Activity. The floating-window listener relies on this to show the
        // layout once roll call ends.
        pageToShow(AppManager.getAppManager().currentActivity());
        quickStatus = QuickAnswerManager.QUICK_STATUS_SHOW;
        doQuickStatus(contentKey);
    }

    /**
     * 隐藏快答 -> 数据
     * 逻辑
     * 0、将快答UI隐藏{@link QuickAnswerManager#pageToHide()}
     * 1、切换快答状态至隐藏{@link QuickAnswerManager#QUICK_STATUS_HIDE}
     */
    private void hide() {
        pageToHide();
        quickStatus = QuickAnswerManager.QUICK_STATUS_HIDE;
        doQuickStatus("");
    }

    /**
     * 移除Activity焦点监听
     */
    private void removeFocusListener(BaseActivity activity) {
        activity.removeOnActivityFocusListener(mFocusListener);
    }

    /**
     * 跟进展示的Activity配置快答关键元素：mActivity对象，返回键事件对象，配置更改对象
     */
    private void pageToShow(BaseActivity activity) {
        HLog.d("QuickAnswerManager", "pageToShow: ");
        // All three must hold: a layout exists, no roll call is open and the Activity is not in
        // hideClass. Otherwise nothing is attached and mActivity is unchanged.
        if (mQuickAnswerLayout != null && !isStartPoint && isCanResume(activity.getClass())) {
            mActivity = activity;
            mActivity.addBackInterpolator(mBackInterpolator);
            mActivity.addOnConfigurationChangedListener(mConfigurationChangedListener);
            mQuickAnswerLayout.show(activity);
        }
    }

    /**
     * 隐藏当前Activity中的快答 一旦显示就需要配对使用
     * 移除Activity返回键事件监听及配置更改监听
     */
    private void pageToHide() {
        HLog.d("QuickAnswerManager", "pageToHide: ");
        // Changes neither quickStatus nor mActivity; callers set those afterwards.
        if (mActivity != null) {
            mActivity.removeBackInterpolator(mBackInterpolator);
            mActivity.removeOnConfigurationChangedListener(mConfigurationChangedListener);
        }
        if (mQuickAnswerLayout != null) mQuickAnswerLayout.hide();
    }

    private boolean isShow() {
        return mQuickAnswerLayout != null && mQuickAnswerLayout.isShow();
    }

    /**
     * 快答添加或更新数据
     */
    private void addOrUpdateQuickAnswer(QuickAnswer quickAnswer) {
        // Entries are keyed by classroom id plus desktop id, not by quick answer id. With (c1, d1,
        // q1) stored, adding (c1, d1, q2) replaces it, while (c1, d2, q3) is appended. The loop
        // walks a copy of the list.
        if (quickAnswer == null) return;
        if (mQuickAnswerList == null) mQuickAnswerList = new ArrayList<>();
        List<QuickAnswer> cloneList = new ArrayList<>(mQuickAnswerList);
        QuickAnswer addAnswer = null;
        for (QuickAnswer item : cloneList) {
            if (TextUtils.equals(quickAnswer.getClassroomId(),
                    item.getClassroomId()) && TextUtils.equals(
                    quickAnswer.getDesktopId(),item.getDesktopId())) {
                addAnswer = item;
                break;
            }
        }
        if (addAnswer != null) {
            mQuickAnswerList.remove(addAnswer);
        }
        mQuickAnswerList.add(quickAnswer);
    }

    /**
     * 获取快答对象
     *
     * @param desktopId  桌面ID
     * @param quickAnswerList 快答集合
     * @return 快答
     */
    private QuickAnswer getQuickAnswer(String desktopId, List<QuickAnswer> quickAnswerList) {
        // Returns the first entry whose desktop id matches, or null when the list is null or
        // nothing matches. It iterates over a copy of the list.
        if (quickAnswerList != null) {
            List<QuickAnswer> cloneList = new ArrayList<>(quickAnswerList);
            for (QuickAnswer quickAnswer : cloneList) {
                if (TextUtils.equals(quickAnswer.getDesktopId(), desktopId)) {
                    return quickAnswer;
                }
            }
        }

        return null;
    }

    /**
     * 通过桌面ID和快答ID获取快答对象
     *
     * @param desktopId  桌面ID
     * @param quickAnswerId 快答ID
     * @param quickAnswerList 快答集合
     * @return 快答
     */
    final QuickAnswer getQuickAnswer(String desktopId, String quickAnswerId, List<QuickAnswer> quickAnswerList) {
        // Both the desktop id and the quick answer id must match; otherwise null is returned.
        if (quickAnswerList != null) {
            List<QuickAnswer> cloneList = new ArrayList<>(quickAnswerList);
            for (QuickAnswer quickAnswer : cloneList) {
                if (TextUtils.equals(quickAnswer.getDesktopId(), desktopId)
                        && TextUtils.equals(quickAnswer.getQuickAnswerId(), quickAnswerId)) {
                    return quickAnswer;
                }
            }
        }

        return null;
    }

    /**
     * 收到快答状态改变的事件发送出去
     */
    private void doQuickStatus(String contentKey) {
        HLog.d("QuickAnswerManager", "doQuickStatus: quickStatus = " + quickStatus);
        // Keeps the current quick answer's page status in step with quickStatus, so the
        // desktop-switch listener can read it back later.
        if (mQuickAnswer != null) {
            mQuickAnswer.setPageStatus(quickStatus);
        }
        if (onQuickAnswerListener != null) {
            onQuickAnswerListener.onStatusChange(quickStatus);
        }
        // The synced flag is true for SHOW and HIDE and false only for CLOSE.
        QuickAnswerStatusBean queStatus = new QuickAnswerStatusBean(quickStatus == QUICK_STATUS_SHOW || quickStatus == QUICK_STATUS_HIDE, contentKey);
        QuickAnswerStatusHelper.getInstance().doSyncQuickAnswerStatus(queStatus);
    }

    /**
     * 添加快答状态改变监听
     */
    public void setOnQuickAnswerListener(OnQuickAnswerListener listener) {
        this.onQuickAnswerListener = listener;
    }

    public void clearOnQuickAnswerListener() {
        this.onQuickAnswerListener = null;
    }
    /**
     * Activities on which the layout is never attached. They are compared by exact class, so
     * subclasses are not excluded.
     */
    private Class[] hideClass={TeacherHomePageActivity.class,TakeCameraActivity.class, CropImageActivity.class};
    private boolean isCanResume(Class cls){
        for (Class mCls: hideClass){
            if(mCls==cls){
                return false;
            }
        }
        return true;
    }

    //Activity返回键事件监听
    private Interpolator mBackInterpolator = new Interpolator() {
        @Override
        public boolean interpolator() {
            // Returns true when a shown layout is hidden, so the back press is consumed by the
            // quick answer. Otherwise it returns false and the press passes on.
            if (mQuickAnswerLayout != null && isShow()) {
                hide();
                return true;
            }
            return false;
        }
    };

    //Activity焦点监听
    private BaseActivity.OnActivityFocusListener mFocusListener;

    //Activity配置更改监听
    private BaseActivity.OnConfigurationChangedListener mConfigurationChangedListener;

    //桌面切换监听
    private DeskChangeHelper.OnDeskChangeListener mDeskChangeListener;

    //浮窗监听
    private FloatingWindowHelper.OnFloatingWindowListener mFloatingWindowListener;

    //Activity生命周期监听
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks;

    //IM消息监听
    private QuickAnswerIMViewModel.OnQuickMessageListener mMessageListener;

    //获取快答数据监听
    private OnGetQuickHelper.OnGetQuickListener mGetQuickListener;

    private OnStartQuickHelper.OnStartQuickListener mStartQuickListener;

    private OnCloseQuickHelper.OnCloseQuickListener mCloseQuickListener;

    /**
     * Receives one of the three QUICK_STATUS values each time doQuickStatus runs.
     */
    public interface OnQuickAnswerListener {
        void onStatusChange(int status);
    }
}
