/*
 * Operations the teacher sync-play screen exposes: starting and finishing sync, the progress bar,
 * the leave-message popup, the explain view and the online count.
 */
package com.xh.business_module.synplayer.tea.ui;

/**
 * 老师同步播放界面，SynTeaPlayPresenter 驱动它
 */
public interface ISynTeaPlayView {

    void startPlayerSyn(String folderId);

    void initSynCommonLayout();

    void setProgressVisibility(boolean visibility);

    void initProgressMax(int max, String videoTotalStr);

    void updateProgress(int seekTime, String videoStr);

    void finishSyn();

    void setPopLeavingMsgLayoutStatus(boolean isShow);

    void resumeExplainView();

    void pauseExplainView();

    void updateOnlineNum(int onlineNum, int totalNum);
}
