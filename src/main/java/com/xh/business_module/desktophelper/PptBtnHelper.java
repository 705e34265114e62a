/*
 * Holds process-wide state for the floating courseware button: the opened courseware's URL, ids
 * and page count, plus a shown flag. setPptStatus stores the flag and pushes it to registered
 * listeners, and clearAllData resets everything and pushes false. doPptOnClick reuses the stored
 * values to reopen the teacher display screen.
 */
package com.xh.business_module.desktophelper;

import android.app.Activity;
import android.os.Bundle;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.ContextMessage;
import com.xh.ppt.ui.impl.tea.TeaPptDisplayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 课件悬浮按钮：老师把正在上的课件设为悬浮后，悬浮按钮栏显示课件按钮，点击回到该课件
 */
public class PptBtnHelper {
    private static PptBtnHelper instance;
    /**
     * Listeners are called synchronously on whichever thread changes the status, and nothing here
     * synchronises the list.
     */
    private final List<IPptBtnListener> mListeners = new ArrayList<>();
    private String desktopId;
    private int originTotalNumber;
    private String taskId;
    private String sourceId;
    private String pptUrl = "";
    private boolean isShow;

    public static synchronized PptBtnHelper getInstance() {
        if (instance == null) {
            instance = new PptBtnHelper();
        }
        return instance;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public void setOriginTotalNumber(int originTotalNumber) {
        this.originTotalNumber = originTotalNumber;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getPptUrl() {
        return pptUrl;
    }

    public void setPptUrl(String pptUrl) {
        // null is stored as "", so getPptUrl never returns null.
        this.pptUrl = pptUrl == null ? "" : pptUrl;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * 设置课件悬浮状态并通知悬浮按钮栏
     */
    public void setPptStatus(boolean show) {
        isShow = show;
        // Iterating a copy lets a listener add or remove listeners from inside its callback
        // without a ConcurrentModificationException.
        for (IPptBtnListener listener : new ArrayList<>(mListeners)) {
            listener.isShow(show);
        }
    }

    /**
     * 取消悬浮
     */
    public void clearAllData() {
        desktopId = null;
        originTotalNumber = 0;
        taskId = null;
        sourceId = null;
        pptUrl = "";
        setPptStatus(false);
    }

    /**
     * 点击悬浮的课件按钮：打开该课件
     */
    public void doPptOnClick() {
        Activity activity = ContextMessage.getTopActivity();
        // Does nothing when the button is not floating, when there is no top activity, or when the
        // display screen is already on top, so repeated clicks do not stack screens.
        if (!isShow || activity == null || activity instanceof TeaPptDisplayActivity) {
            return;
        }
        Bundle bundle = EnterPptDataHelper.getInstance().makeBundleData(pptUrl, false, taskId, originTotalNumber, desktopId, sourceId, 0);
        bundle.putBoolean("sync", ClassRoomConfig.getInstance().getPptSyncStatus());
        BaseActivity.launcher(activity, TeaPptDisplayActivity.class, bundle);
    }

    public void addPptBtnListener(IPptBtnListener listener) {
        // Duplicates are ignored, and a new listener immediately receives the current status, so
        // it need not wait for the next change.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
            listener.isShow(isShow);
        }
    }

    public void removePptBtnListener(IPptBtnListener listener) {
        mListeners.remove(listener);
    }

    public interface IPptBtnListener {
        void isShow(boolean isShow);
    }
}
