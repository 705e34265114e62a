/*
 * Opens the picker on creation, sends the picked paths to the crop screen, and closes when the
 * task-created message arrives. onActivityResult tells the two kinds of return apart only by
 * REQUEST_CROP; every other result is read as the picker's.
 */
package com.xh.tea.image.image.ui.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.RouterHub;
import com.xh.common.entity.builder.IMGMultiSelectBuilder;
import com.xh.common.util.IMGUtils;
import com.xh.xhcore.common.base.IBaseView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;

/**
 * 图片任务：选图（最多3张）后交给裁剪页面上传并创建任务，任务创建完成（image_gallery_finish_msg）时关闭。
 * 选图时返回则关闭，裁剪页面返回则重新选图。
 */
@Route(path = RouterHub.IMAGE_IMAGE_GALLERY_ACTIVITY)
public class ImageGalleryActivity extends BaseActivity<IBaseView, XhBasePresenter<IBaseView>> {
    private static final int MAX_IMAGE_COUNT = 3;
    private static final int REQUEST_CROP = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_image_gallery;
    }

    @Override
    protected XhBasePresenter<IBaseView> initPresenter() {
        // No presenter is used; this screen only routes between the picker and the crop screen.
        return null;
    }

    @Override
    protected void initView() {
        pickImages();
    }

    private void pickImages() {
        IMGUtils.start(this, IMGMultiSelectBuilder.init().maxCount(MAX_IMAGE_COUNT).preview());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the crop screen, whatever its result code, opens the picker again.
        if (requestCode == REQUEST_CROP) {
            pickImages();
            return;
        }
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra("data");
        // Cancelling, or returning no paths, closes this screen instead of going on to cropping.
        if (resultCode != Activity.RESULT_OK || paths == null || paths.isEmpty()) {
            finish();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("image_path", paths);
        // The "bundle" and "image_path" keys match what the crop presenter reads, and the request
        // code makes the crop screen's return land in the branch above.
        ARouter.getInstance().build(RouterHub.IMAGE_IMAGE_CROP_ACTIVITY).withBundle("bundle", bundle).navigation(this, REQUEST_CROP);
    }

    @Override
    public void onMsgEvent(String msg, Object data) {
        super.onMsgEvent(msg, data);
        if ("image_gallery_finish_msg".equals(msg)) {
            finish();
        }
    }

    @Override
    protected void netWorkChange(boolean isOk, int service) {
    }
}
