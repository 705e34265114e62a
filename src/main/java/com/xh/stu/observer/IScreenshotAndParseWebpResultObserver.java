/*
 * Reports success with the webp file path, or failure with a message.
 */
package com.xh.stu.observer;

/**
 * 截图并转成 webp 的结果回调
 */
public interface IScreenshotAndParseWebpResultObserver {
    void onSuccessResult(String imgPath);

    void onFailedResult(String msg);
}
