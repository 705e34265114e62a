package com.xh.business_module.synplayer.tea.presenter;

import android.content.Intent;

import com.xh.player.presenter.IPlayerController;

/**
 * <p>
 * Description：教师当堂播放
 */

public interface ISynTeaPlayPresenter {
    /**
     * 处理intent
     *
     * @param intent
     */
    void getIntent(Intent intent);

    void init(IPlayerController playerController);

    /**
     * 获取课程
     */
    void initCourse();

    /**
     * 发送留言列表给学生
     *
     * @param lastPicNum
     */
    void sendLeavingMsgListToStu(int lastPicNum);

    String getWordGroupId();

    boolean isQuickWriteShow();

    boolean isShowExplain();

    /**
     * 是否已开始同步
     *
     * @return true 是
     */
    boolean isStartSyn();

    /**
     * 课程结束
     */
    void onDestroy();

    /**
     * 设置讲解状态
     */
    void sendExplainState();

    /**
     * 0讨论 1讲解 2都不是
     *
     * @param modeType
     */
    void sendSingleStuState(int modeType);

    /**
     * Status is a plain int. This interface declares no allowed values, unlike modeType above.
     */
    void setStatus(int status);

    int getStatus();

    boolean isLeavingMsgListShow();
}
