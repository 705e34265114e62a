package com.xh.player.presenter;

import com.xh.player.base.IPlayStatusChangeListener;
import com.xh.player.base.IPlayerOnRenderingListener;
import com.xh.player.base.IPlayerPrepareListener;
import com.xh.player.base.IPlayerProgressChangeListener;

/**
 * <p>
 * 播放器控制类
 */

public interface IPlayerController {
    /**
     * 初始化课程
     *
     * @param path 课程包文件路径
     */
    void initCourse(String path);

    /**
     * 初始化并开启播放器，默认从0ms开始播放
     */
    void startPlayer();

    /**
     * 初始化并开启播放器
     *
     * @param timestamp 从指定的位置ms开始播放
     */
    void startPlayer(int timestamp);

    /**
     * 暂停播放
     */
    void pausePlayer();

    /**
     * 暂停并从指定位置开始播放
     *
     * @param timestamp 位置
     */
    void pausePlayer(int timestamp);

    /**
     * 恢复播放
     */
    void resumePlayer();

    /**
     * 设置课程是否有能滚动（注意，在初始化前调用无效）
     *
     * @param isEnable 是否有能滚动
     */
    void setScrollEnable(boolean isEnable);

    /**
     * 设置倍速播放
     *
     * @param speed 倍速，范围 1-2f
     */
    void setSpeed(float speed);

    /**
     * 获取当前课程总时长
     */
    int getDuration();

    /**
     * 获取当前播放状态
     *
     * @return {@link com.xh.player.base.PlayStatus}
     */
    int getCurrentStatus();

    /**
     * 设置播放器准备是否准备就绪的回调，此回调会在播放器出播放器部分触发
     *
     * @param prepareListener 回调
     */
    void setPlayerPrepareCallBack(IPlayerPrepareListener prepareListener);

    /**
     * 设置当前课程已播放进度回调，此回调会在播放器部分触发，如果有拖动进度条的需求，
     * 请选择此回调而不是 {@link #setPlayStatusChangeListener(IPlayStatusChangeListener)}
     *
     * @param progressChangeCallBack 回调
     */
    void setPlayerProgressChangeCallBack(IPlayerProgressChangeListener progressChangeCallBack);

    /**
     * 当前播放器是否正在渲染第一帧数据
     *
     * @return 是否正在渲染
     */
    boolean isInRendering();

    /**
     * 设置播放器开始和完成渲染第一帧数据的回调
     *
     * @param playerOnRenderingListener 回调
     */
    void setPlayerOnRenderingListener(IPlayerOnRenderingListener playerOnRenderingListener);

    /**
     * 设置播放器状态变化回调
     *
     * @param playStatusChangeListener 回调
     */
    void setPlayStatusChangeListener(IPlayStatusChangeListener playStatusChangeListener);

    /**
     * 是否在恢复/继续播放或者暂停时，钉住 {@link #setPptAllWaysFullScreen(boolean)} 参数值
     *
     * @param nailDown 是否开启
     */
    void setPptAllWaysFullScreen(boolean nailDown);
}
