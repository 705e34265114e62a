/*
 * Shows a crop view for only the first image path and hides the delete and separate crop controls.
 * On the done button it crops, broadcasts the result locally and closes; the back button closes
 * without any broadcast.
 */
package com.xh.stu.blank.ui.impl;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.tea.image.widget.ImageCropView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;

/**
 * 裁剪单张图片：intent 的 "bundle" 里有 "image_path"(取第一张)、"screen_orientation"(为 true 时竖屏)
 * 和 "crop_image_index_tag"。完成后以本地广播 "com.xh.image.image.ui.impl.image_selected" 返回
 * "selected"(裁剪后的路径)和原样的 tag。
 */
public class CropImageActivity extends BaseActivity {
    private ImageCropView mCropView;
    private String mImageTag;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_image_crop;
    }

    @Override
    protected XhBasePresenter initPresenter() {
        return new XhBasePresenter();
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        ArrayList<String> paths = bundle == null ? null : bundle.getStringArrayList("image_path");
        // Without a bundle or at least one path there is nothing to crop, so the screen closes at
        // once. Returning here also keeps paths.get(0) below from failing.
        if (bundle == null || paths == null || paths.isEmpty()) {
            finish();
            return;
        }
        // A missing or false flag leaves the orientation unchanged.
        if (bundle.getBoolean("screen_orientation", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // May be null; it is only stored and sent back unchanged so the receiver can tell which
        // image was cropped.
        mImageTag = bundle.getString("crop_image_index_tag");
        LinearLayout container = findViewById(R.id.ll_image_crop_container);
        // The item is inflated without attaching so it can be set up first and then added once
        // below.
        View item = getLayoutInflater().inflate(R.layout.item_image_crop, container, false);
        item.findViewById(R.id.tv_image_crop_delete).setVisibility(View.GONE);
        mCropView = item.findViewById(R.id.image_crop_view);
        mCropView.setImagePath(paths.get(0));
        container.addView(item);
        // Cropping happens only when done is pressed, so the separate crop button is hidden.
        findViewById(R.id.tv_image_crop_crop).setVisibility(View.GONE);
        findViewById(R.id.iv_image_crop_back).setOnClickListener(v -> finish());
        TextView doneTv = findViewById(R.id.tv_image_crop_send);
        doneTv.setText("完成");
        doneTv.setOnClickListener(v -> {
            ArrayList<String> selected = new ArrayList<>();
            // The path returned by the crop view becomes the single entry of the result list.
            selected.add(mCropView.crop());
            Intent intent = new Intent("com.xh.image.image.ui.impl.image_selected");
            intent.putStringArrayListExtra("selected", selected);
            intent.putExtra("crop_image_index_tag", mImageTag);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        });
    }

    @Override
    protected void netWorkChange(boolean isOk, int service) {
    }
}
