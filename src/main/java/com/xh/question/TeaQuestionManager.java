/*
 * A lazily created singleton that starts the quick-answer module once, using the activity
 * AppManager reports as current, and tears it down again. The isInit flag makes repeated init or
 * clearAll calls do nothing until the other one has run.
 */
package com.xh.question;

import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.quickanswer.QuickAnswerManager;

/**
 * 老师端问答模块入口：随悬浮按钮一起初始化和清理快答
 */
public class TeaQuestionManager {
    private static volatile TeaQuestionManager instance;
    private boolean isInit;

    /**
     * Double-checked locking on the volatile field creates at most one instance, even when several
     * threads make the first call.
     */
    public static TeaQuestionManager getInstance() {
        if (instance == null) {
            synchronized (TeaQuestionManager.class) {
                if (instance == null) {
                    instance = new TeaQuestionManager();
                }
            }
        }
        return instance;
    }

    private TeaQuestionManager() {
    }

    /**
     * 用当前 Activity 初始化快答；已初始化时不重复登记监听
     */
    public void init() {
        if (isInit) {
            return;
        }
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        // With no current activity nothing is set up and isInit stays false, so a later init call
        // can try again.
        if (activity == null) {
            return;
        }
        QuickAnswerManager.getInstance().init(activity);
        isInit = true;
    }

    public void clearAll() {
        if (isInit) {
            QuickAnswerManager.getInstance().clearAll();
            isInit = false;
        }
    }
}
