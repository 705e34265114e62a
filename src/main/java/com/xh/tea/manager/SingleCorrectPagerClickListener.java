/*
 * Holds, in one process-wide instance, the click and long-press listeners for the homework list
 * and image-recognition list pages, so item views can call whichever listener is current. Each
 * setter replaces the previous listener, and the getters return null until one is set or after
 * clear. The instance keeps strong references, so a listener and what it captures stay reachable
 * until cleared or replaced.
 */
package com.xh.tea.manager;

import com.xh.tea.bean.req.ImageRecordReqBean;

/**
 * 作业列表页面和图像识别作业列表页：点击/长按事件监听
 *
 */

public class SingleCorrectPagerClickListener {

    private static SingleCorrectPagerClickListener instance;

    private SingleCorrectPagerClickListener(){}

    /**
     * 获取唯一实例（单例模式）
     * @return
     */
    public static SingleCorrectPagerClickListener newInstance() {
        // The outer check avoids locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating one.
        if(instance == null){
            synchronized (SingleCorrectPagerClickListener.class){
                if(instance == null){
                    instance = new SingleCorrectPagerClickListener();
                }
            }
        }
        return instance;
    }

    /**
     * 清空所有监听
     */
    public void clear(){
        // Afterwards both getters return null.
        mImageItemClickListener = null;
        mOnItemClickListener = null;
    }

    /**
     * 图片长按监听接口
     */
    public interface ImageItemClickListener{
        /**
         * 长按事件
         * @param x 触摸点x坐标
         * @param y 触摸点y坐标
         * @param position 作业位置
         * @param stuId 学生id
         * @param imagePath 图片存储位置
         * @param hasHomework 是否有作业
         */
        void onImageLongClick(float x, float y, int position, int stuId, String imagePath, boolean hasHomework);
    }

    private RecordItemClickListener mOnItemClickListener;
    private ImageItemClickListener mImageItemClickListener;

    public void setOnItemClickListener(RecordItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public RecordItemClickListener getOnItemClickListener(){
        return mOnItemClickListener;
    }

    public ImageItemClickListener getImageItemClickListener() {
        return mImageItemClickListener;
    }

    public void setImageItemClickListener(ImageItemClickListener imageItemClickListener) {
        mImageItemClickListener = imageItemClickListener;
    }

    /**
     * 作业记录列表项点击监听接口
     */
    public interface RecordItemClickListener{
        void onItemClick(int position, ImageRecordReqBean.ImageSmallClassInfo imageSmallClassInfo);//点击事件
        void onItemLongClick(int position , ImageRecordReqBean.ImageSmallClassInfo imageSmallClassInfo);//长按事件
    }
}
