/*
 * Gives code that holds only this interface access to a crop screen's crop control, its three
 * action text buttons and its screenshot image view.
 */
package com.xh.cropscreen.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.xh.common.widget.crop.IMGCropImageView;

public interface ICropScreenView {
    /**
     * 获取图片裁剪控件
     */
    IMGCropImageView getCropImageView();

    /**
     * 获取智能裁剪按钮
     */
    TextView getTvCrop();

    /**
     * 获取下一步按钮
     */
    TextView getTvMakeSure();

    /**
     * 获取完成按钮
     */
    TextView getTvDone();

    /**
     * 获取显示图片截屏控件
     */
    ImageView getIvShotImg();
}
