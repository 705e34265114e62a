/*
 * Keeps one lazily created tip view that explains the pause button, built by ExplainTipLayout with
 * a fixed message.
 */
package com.xh.business_module.quickhandwrite.tea.ui;

/**
 * 首次开启快写时提示暂停按钮的作用
 */
public class PauseTipLayout extends ExplainTipLayout {
    private static PauseTipLayout instance;

    private PauseTipLayout() {
        super("点击暂停后进入同屏状态，学生端显示你打开的快写和笔迹");
    }

    /**
     * Synchronized, so two first calls at once still create only one instance; every later call
     * returns the cached view.
     */
    public static synchronized PauseTipLayout getInstance() {
        if (instance == null) {
            instance = new PauseTipLayout();
        }
        return instance;
    }
}
