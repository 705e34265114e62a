/*
 * Lazily created singleton that keeps a stack of open BaseActivity pages. The field is volatile so
 * the double-checked creation never hands out a half-built instance. Each stack method is
 * synchronized on the instance.
 */
package com.xh.common.base;

import java.util.Stack;

/**
 * BaseActivity 页面栈
 */
public class AppManager {

    private static volatile AppManager instance;

    private final Stack<BaseActivity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    /**
     * 入栈；已在栈中的页面移到栈顶
     */
    public synchronized void addActivity(BaseActivity activity) {
        if (activity == null) {
            return;
        }
        // Removing first keeps each page in the stack once. For example, A,B followed by adding A
        // gives B,A.
        activityStack.remove(activity);
        activityStack.add(activity);
    }

    public synchronized void removeActivity(BaseActivity activity) {
        // Removing a page that is not in the stack changes nothing.
        activityStack.remove(activity);
    }

    /**
     * 栈顶（最后加入）的页面，没有时为null
     */
    public synchronized BaseActivity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }
}
