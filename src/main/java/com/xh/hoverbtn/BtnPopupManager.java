/*
 * Keeps one floating button layout in step with several classroom features: it registers listeners
 * on feature managers and helpers, and each callback forwards the new status to the current
 * BtnLayout. The constructor builds the listeners, and init must then run to create the
 * PageChangeHelper and BtnLayout, register those listeners and show the button. clearAll undoes
 * the registrations and drops both objects. Whether the button may appear on a page is decided
 * through isCanShow, which combines the hideClass list with the prepare-desk and floating-window
 * flags kept here. Every callback checks mBtnLayout for null, so events arriving before init or
 * after clearAll change no layout.
 */
package com.xh.hoverbtn;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.desktophelper.PptBtnHelper;
import com.xh.business_module.desktophelper.PrepareDeskChangeHelper;
import com.xh.business_module.helper.FloatingWindowHelper;
import com.xh.business_module.leaveingmsg.tea.manager.LeavingMsgListenerHelper;
import com.xh.business_module.leaveingmsg.tea.manager.LeavingMsgManager;
import com.xh.business_module.log.HLog;
import com.xh.business_module.quickhandwrite.tea.manager.QuickWriteTeaManger;
import com.xh.business_module.synplayer.tea.explain.ExplainManager;
import com.xh.business_module.synplayer.tea.helper.SyncPlayStatusHelper;
import com.xh.business_module.synplayer.tea.ui.TeaPreviewRecordActivity;
import com.xh.business_module.yinda.YinDaManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.Utils;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.microclass.RecordManager;
import com.xh.question.TeaQuestionManager;
import com.xh.quickanswer.QuickAnswerManager;
import com.xh.smartclasstch.homepage.ui.impl.TeacherHomePageActivity;
import com.xh.smartclasstch.homesearch.ui.impl.SearchClassRoomActivity;
import com.xh.stu.blank.ui.impl.CropImageActivity;
import com.xh.stu.simpletopic.ui.impl.TakeCameraActivity;
import com.xh.survey.SurveyManager;

import frame.activity.PageChangeHelper;

public class BtnPopupManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private volatile static BtnPopupManager instance;
    private BtnLayout mBtnLayout;
    private boolean isSyncLock;
    private boolean isPrepareDeskLock;
    private PageChangeHelper mPageChangeHelper;
    /**
     * Set by the floating-window callback; while true, isCanShow keeps the button hidden.
     */
    private boolean isStartPoint;
    /**
     * Cached so show can reapply the latest count to the layout; the play-sync callback resets it
     * to 0.
     */
    private int leavingMsgCount = 0;
    /**
     * Pages on which the button is never shown; isCanShow compares by class identity, so
     * subclasses of these classes do not match.
     */
    private Class[] hideClass = new Class[]{
            TeacherHomePageActivity.class,
            TakeCameraActivity.class,
            CropImageActivity.class,
            SearchClassRoomActivity.class,
            TeaPreviewRecordActivity.class,
    };

    public static BtnPopupManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both passed the first check from each creating an instance.
        if (instance == null) {
            synchronized (BtnPopupManager.class) {
                if (instance == null) {
                    instance = new BtnPopupManager();
                }
            }
        }
        return instance;
    }

    private BtnPopupManager() {
        createListener();
    }

    public void init(BaseActivity activity) {
        mPageChangeHelper = new PageChangeHelper(activity.getApplication(), "悬浮按钮");
        mPageChangeHelper.setPageChangeListener(mPageChangeListener);
        TeaQuestionManager.getInstance().init();
        String mClassRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        RecordManager.getInstance().init(activity, mClassRoomId);
        // The layout is created before showBtn below, because show does nothing while mBtnLayout
        // is null.
        mBtnLayout = new BtnLayout();
        // These two registrations, like those in initListener, are undone in clearAll with the
        // same listener objects.
        OnSyncStatusHelper.getInstance().addSyncStatusListener(mISyncStatusListener);
        SyncPlayStatusHelper.getInstance().addSyncStatusPlayListener(mOnPlaySyncStatusListener);
        initListener();
        mPageChangeHelper.showBtn(activity);
    }

    private void initListener() {
        PrepareDeskChangeHelper.getInstance().addDeskChangeHelperListener(mDeskChangeListener);
        PptBtnHelper.getInstance().addPptBtnListener(mPptBtnListener);
        SurveyManager.getInstance().setOnSurveyListener(mSurveyListener);
        QuickAnswerManager.getInstance().setOnQuickAnswerListener(mQuickAnswerListener);
        ExplainManager.getInstance().setOnQuickAnswerListener(mExplainListener);
        QuickWriteTeaManger.getInstance().setOnQuickHandWriteListener(mOnQuickHandWriteListener);
        LeavingMsgManager.getInstance().setOnLeavingMsgListener(mOnLeavingMsgListener);
        LeavingMsgListenerHelper.getInstance().addLeavingMsgCountListener(mOnLeavingMsgCountListener);
        FloatingWindowHelper.getInstance().addFloatingWindowListener(mFloatingWindowListener);
        YinDaManager.getInstance().setOnYinDaListener(mYinDaListener);
    }

    private void createListener() {
        mFloatingWindowListener = isStart -> {
            // The flag change and refresh are posted through Utils.sHandler, so they run on that
            // handler's thread rather than on the caller's.
            Utils.sHandler.post(() -> {
                isStartPoint = isStart;
                if (mPageChangeHelper != null) {
                    mPageChangeHelper.refreshShowStatus();
                }
            });
        };
        mDeskChangeListener = () -> {
            // Viewpager position 0 counts as the prepare desk; while on it, isCanShow returns
            // false. Unlike the floating-window listener, this updates state on the calling
            // thread.
            boolean isPrepareDesk = ClassRoomConfig.getInstance().getClassRoomViewpagerDefaultPosition() == 0;
            HLog.d("BtnPopupManager", "mDeskChangeListener : isPrepareDesk = " + isPrepareDesk);
            isPrepareDeskLock = isPrepareDesk;
            if (mPageChangeHelper != null) {
                mPageChangeHelper.refreshShowStatus();
            }
        };
        mPptBtnListener = isShow -> {
            HLog.d("BtnPopupManager", "mPptBtnListener : isShow = " + isShow);
            if (mBtnLayout != null) {
                mBtnLayout.setShowPpt(isShow);
            }
        };
        mSurveyListener = isHide -> {
            HLog.d("BtnPopupManager", "mSurveyListener : isHide = " + isHide);
            if (mBtnLayout != null) {
                mBtnLayout.setSurveyIsDoing(isHide);
            }
        };
        mQuickAnswerListener = status -> {
            HLog.d("BtnPopupManager", "mQuickAnswerListener : quickStatus = " + status);
            if (mBtnLayout != null) {
                mBtnLayout.setQuickStatus(status);
            }
        };
        mExplainListener = new ExplainManager.OnQuickAnswerListener() {
            @Override
            public void onStatusChange(int explainStatus) {
                if (mBtnLayout != null) {
                    mBtnLayout.setExplainStatus(explainStatus);
                }
            }
        };
        mOnQuickHandWriteListener = new QuickWriteTeaManger.OnQuickHandWriteListener() {
            @Override
            public void onStatusChange(int status) {
                HLog.d("快写", "快写状态: " + status);
                if (mBtnLayout != null) {
                    mBtnLayout.setQuickHandWriteStatus(status);
                }
            }
        };
        mOnLeavingMsgListener = new LeavingMsgManager.OnLeavingMsgListener() {
            @Override
            public void onStatusChange(int leavingMsgStatus) {
                HLog.d("leavingMsg", "留言状态： " + leavingMsgStatus);
                if (mBtnLayout != null) {
                    mBtnLayout.setLeavingMsgStatus(leavingMsgStatus);
                }
            }
        };
        mOnLeavingMsgCountListener = new LeavingMsgListenerHelper.OnLeavingMsgCountListener() {
            @Override
            public void onCountChanged(int count) {
                leavingMsgCount = count;
                HLog.d("leavingMsg", "留言数量变化: " + count);
                if (mBtnLayout != null) {
                    mBtnLayout.setLeavingMsgCount(count);
                }
            }
        };
        mYinDaListener = isShow -> {
            if (mBtnLayout != null) {
                mBtnLayout.setYinDaShow(isShow);
            }
        };
        // PageChangeHelper calls these hooks; each calls super first so the base behaviour runs
        // before this manager shows or hides its layout.
        mPageChangeListener = new PageChangeHelper.BasePageChangeListener() {
            @Override
            public void showBtn(BaseActivity activity) {
                super.showBtn(activity);
                show(activity);
            }

            @Override
            public void hideBtn(boolean withAudioPlayer) {
                super.hideBtn(withAudioPlayer);
                hide();
            }

            @Override
            public boolean isCanShow(Class currentCls) {
                boolean result = false;
                boolean isFind = true;
                // isFind ends false when the current page class is in hideClass; for
                // TakeCameraActivity, for example, the result is false whatever the flags are.
                for (Class aClass : hideClass) {
                    if (aClass == currentCls) {
                        isFind = false;
                        break;
                    }
                }
                // All three conditions must hold: not on the prepare desk, no floating window
                // started, and a page outside hideClass.
                if (!isPrepareDeskLock && !isStartPoint && isFind) {
                    result = true;
                }
                return result;
            }
        };
    }

    /**
     * Resets the two lock flags, removes the listeners registered in init and initListener, and
     * nulls the layout and helper so later callbacks find no layout to update.
     */
    public void clearAll() {
        isSyncLock = false;
        isPrepareDeskLock = false;
        // Listeners are detached before the layout is cleared, so these managers stop being wired
        // to it before it is torn down.
        clearListener();
        if (mBtnLayout != null) {
            mBtnLayout.clearAll();
        }
        mBtnLayout = null;
        if (mPageChangeHelper != null) {
            mPageChangeHelper.clearAll();
            mPageChangeHelper = null;
        }
        TeaQuestionManager.getInstance().clearAll();
        RecordManager.getInstance().clearAll();
        OnSyncStatusHelper.getInstance().removeSyncStatusListener(mISyncStatusListener);
        SyncPlayStatusHelper.getInstance().removeSyncPlayStatusListener(mOnPlaySyncStatusListener);
    }

    private void clearListener() {
        PrepareDeskChangeHelper.getInstance().removeDeskChangeHelperListener(mDeskChangeListener);
        PptBtnHelper.getInstance().removePptBtnListener(mPptBtnListener);
        // These managers hold a single listener set through a setter, so they are cleared outright
        // instead of being removed by reference.
        SurveyManager.getInstance().clearOnSurveyListener();
        QuickAnswerManager.getInstance().clearOnQuickAnswerListener();
        ExplainManager.getInstance().clearAll();
        QuickWriteTeaManger.getInstance().clearAll();
        LeavingMsgManager.getInstance().clearAll();
        LeavingMsgListenerHelper.getInstance().removeLeavingMsgCountListener(mOnLeavingMsgCountListener);
        FloatingWindowHelper.getInstance().removeFloatingWindowListener(mFloatingWindowListener);
        YinDaManager.getInstance().clearOnYinDaListener();
    }

    public void show(BaseActivity activity) {
        HLog.d("BtnPopupManager", "show: activity = " + activity);
        if (mBtnLayout != null) {
            mBtnLayout.show(activity);
            // Reapplies the count cached from the last onCountChanged, so a count that arrived
            // while the layout was hidden or not yet created is still shown.
            mBtnLayout.setLeavingMsgCount(leavingMsgCount);
        }
    }

    /**
     * Hides the layout but keeps it and every listener registration, unlike clearAll.
     */
    public void hide() {
        if (mBtnLayout != null) {
            mBtnLayout.hide();
        }
    }

    /**
     * Assigned once in createListener and kept for the life of the singleton, so the add and
     * remove calls always receive the same objects; removal by reference depends on that.
     */
    private FloatingWindowHelper.OnFloatingWindowListener mFloatingWindowListener;
    private PrepareDeskChangeHelper.IDeskChangeListener mDeskChangeListener;
    private PptBtnHelper.IPptBtnListener mPptBtnListener;
    private SurveyManager.OnSurveyListener mSurveyListener;
    private QuickAnswerManager.OnQuickAnswerListener mQuickAnswerListener;
    private ExplainManager.OnQuickAnswerListener mExplainListener;
    private QuickWriteTeaManger.OnQuickHandWriteListener mOnQuickHandWriteListener;
    private LeavingMsgManager.OnLeavingMsgListener mOnLeavingMsgListener;
    private LeavingMsgListenerHelper.OnLeavingMsgCountListener mOnLeavingMsgCountListener;
    private YinDaManager.OnYinDaListener mYinDaListener;
    private PageChangeHelper.BasePageChangeListener mPageChangeListener;

    private SyncPlayStatusHelper.OnPlaySyncStatusListener mOnPlaySyncStatusListener = new SyncPlayStatusHelper.OnPlaySyncStatusListener() {
        @Override
        public void isPlaySync(boolean isPlaying) {
            // Any play-sync change, on or off, resets the cached leaving-message count to 0,
            // though the count already on the layout is not changed here.
            leavingMsgCount = 0;
            HLog.d("BtnPopupManager", "视频同步开启 ");
            if (mBtnLayout != null) {
                mBtnLayout.setPlaySync(isPlaying);
            }
        }
    };

    private OnSyncStatusHelper.OnSyncStatusListener mISyncStatusListener = new OnSyncStatusHelper.OnSyncStatusListener() {
        @Override
        public void isSync(boolean isSyncing) {
            isSyncLock = isSyncing;
            HLog.d("BtnPopupManager", "isSyncing: isSyncLock = " + isSyncLock);
            if (mBtnLayout != null) {
                mBtnLayout.setSync(isSyncing);
            }
        }
    };

}
