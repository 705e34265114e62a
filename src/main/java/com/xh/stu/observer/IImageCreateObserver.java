/*
 * Single callback; the index tells which image page finished loading.
 */
package com.xh.stu.observer;

/**
 * 图片页底图加载完成回调
 */
public interface IImageCreateObserver {
    void onSuccessCreate(int index);
}
