/*
 * Declares the presenter contract for the PPT display screen: toolbar, lock, fullscreen, page and
 * media sync, handwriting sync and screenshot task handling. Many sync entries take an untyped
 * Object payload, so each implementation decides how to read it. Of these methods, PptDisplayModel
 * calls only callBackCreateImageTask and callBackHasError, which are the two outcomes of creating
 * an image task.
 */
package com.xh.ppt.presenter;

import android.view.View;

import com.xh.business_module.db.TaskDetail;
import com.xh.comm.bean.channel.Ma;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.Vector;

public interface IPptDisplayPresenter extends IBasePresenter {
    void toolBarShowOrHiddle(boolean isShowToolBar);
    void teaToolBarPrepareOper();
    void exitPptConnFaild(boolean isTeacher);
    void onHandPressBack();
    void teaMakeSuspension(boolean isFullscreen);
    void savePptProgress();
    void recoveryProgress();
    void stuToolBarInit();
    void stuToolBarSyncOper();
    void setIntentData(String courseId, String classroomId, String deviceId, String classroomName, int OSTypeInt);

    void startSync();

    void pptLockOper();

    void draftOper(boolean flag);

    void clearAllNote();

    void getPageOnloadGetSync();

    void recoverPptStatus();

    void sendFullScreen(boolean fullScreen);

    void onLocalDataChanged(Vector<Ma> currentMaInPage);

    void onlyHandWriting(Object content);

    void handWritingRecovery(Object message);

    void handWritingGraphic(Object message);

    void handWritingAll(Object message);

    void handWritingIncrement(Object message);

    void onSaveGeometry(String geometry);

    void setFullscreen(boolean fullscreen);

    void pageChange(Object content);

    void pageVideoAudioChange(Object content);

    void updateLockStatus(Object content);

    void updateNewPageHandWriting(Object content);

    void baseSendSynchronous(String content);

    void clearPptSyncStatus(boolean isFullScreen);

    void recoverNoteCache(Object content);

    /**
     * The argument order here differs from sendCurrentTimeLine below, so callers must follow each
     * signature separately.
     */
    void baseSendMediaTimeLine(int currentPage, int playFrom, int mediaId, int mediaType, long mediaTime, boolean clickplay);

    void sendCurrentTimeLine(int mediaId, int playFrom, int page, boolean isMediaPlay, long mediaTime, boolean isAudio);

    void onPageLoadedExecute(boolean isSync, boolean fullScreen);

    /**
     * 截图创建任务
     * @param view
     * @param layoutType
     */
    void screenShotCreateTask(View view, int layoutType);
    void createTaskSuccess(TaskDetail taskDetail);
    /**
     * Called by PptDisplayModel with the TaskDetail once the image task has been created.
     */
    void callBackCreateImageTask(TaskDetail taskDetail);
    /**
     * Called by PptDisplayModel with the helper's error code and message when creating the image
     * task fails.
     */
    void callBackHasError(int errorCode, String errorMsg);
    void onPresenterDestory();
    void studentEnter(Object content);
    void studentGetSyncData(Object content);
}
