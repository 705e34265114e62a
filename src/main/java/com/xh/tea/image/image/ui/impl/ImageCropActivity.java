/*
 * Shows one ImageCropView per path from the presenter and keeps mCropViews in the same order as
 * the presenter's path list. Crop writes each view's result back by index, delete removes the same
 * index from both lists, and send shows progress and hands the views to the presenter.
 */
package com.xh.tea.image.image.ui.impl;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.RouterHub;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.tea.image.image.presenter.impl.ImageCropPresenter;
import com.xh.tea.image.image.ui.IImageCropView;
import com.xh.tea.image.widget.ImageCropView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片裁剪后创建图片任务：每张图可调整裁剪框或删除，“裁剪”应用裁剪框，“发送”上传并创建任务。
 * intent 的 "bundle" 中需有 "image_path" 图片列表。
 */
@Route(path = RouterHub.IMAGE_IMAGE_CROP_ACTIVITY)
public class ImageCropActivity extends BaseActivity<IImageCropView, ImageCropPresenter> implements IImageCropView, View.OnClickListener {
    private LinearLayout mContainer;
    private final ArrayList<ImageCropView> mCropViews = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_image_crop;
    }

    @Override
    protected ImageCropPresenter initPresenter() {
        return new ImageCropPresenter();
    }

    @Override
    protected void initView() {
        // Must run before getImagePathList below, which returns the paths it reads.
        presenter.getIntent(getIntent());
        mContainer = findViewById(R.id.ll_image_crop_container);
        findViewById(R.id.iv_image_crop_back).setOnClickListener(this);
        findViewById(R.id.tv_image_crop_crop).setOnClickListener(this);
        findViewById(R.id.tv_image_crop_send).setOnClickListener(this);
        List<String> paths = presenter.getImagePathList();
        for (String path : paths) {
            addCropView(path);
        }
    }

    private void addCropView(String path) {
        View item = getLayoutInflater().inflate(R.layout.item_image_crop, mContainer, false);
        ImageCropView cropView = item.findViewById(R.id.image_crop_view);
        cropView.setImagePath(path);
        TextView deleteTv = item.findViewById(R.id.tv_image_crop_delete);
        deleteTv.setOnClickListener(v -> {
            // Looked up at click time because earlier deletions shift positions; a captured index
            // would point at the wrong entry.
            int index = mCropViews.indexOf(cropView);
            if (index >= 0) {
                // Removing the same index from the presenter and from mCropViews keeps the two
                // aligned, which the index-based updates in the crop loop depend on.
                presenter.removeImagePath(index);
                mCropViews.remove(index);
                mContainer.removeView(item);
            }
        });
        mCropViews.add(cropView);
        mContainer.addView(item);
    }

    @Override
    public void onClick(View v) {
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_image_crop_back) {
            finish();
        } else if (id == R.id.tv_image_crop_crop) {
            for (int i = 0; i < mCropViews.size(); i++) {
                // crop() returns the new file, or the original path for an untouched or failed
                // crop, so every index gets a current path.
                presenter.updateImagePath(mCropViews.get(i).crop(), i);
            }
        } else if (id == R.id.tv_image_crop_send) {
            if (mCropViews.isEmpty()) {
                ToastUtils.showShort("请选择图片!");
                return;
            }
            // Returns before showing progress when the network check reports no connection.
            if (getHasNoNetWorkStatus()) {
                return;
            }
            showProgress();
            presenter.doZipImage(mCropViews);
        }
    }

    @Override
    protected void netWorkChange(boolean isOk, int service) {
    }
}
