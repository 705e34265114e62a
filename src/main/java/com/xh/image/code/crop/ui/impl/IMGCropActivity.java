/*
 * Crops one picture. onCreate reads the builder's path and decodes the bitmap sampled to about
 * screen size. It turns the bitmap by the degrees read from the file and shows it in the crop
 * view. On confirm, crop creates an output file and has the view write the crop there, then
 * returns that file's path.
 */
package com.xh.image.code.crop.ui.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.common.entity.builder.IMGCropBuilder;
import com.xh.common.util.IMGFileUtils;
import com.xh.common.widget.crop.IMGCropImageView;
import com.xh.common.widget.crop.callback.IMGSaveCallback;
import com.xh.image.R;

import java.io.File;
import java.io.IOException;

/**
 * Crops the picture of the IMGCropBuilder in "requestData". The cropped JPEG's path goes back
 * under "data"; cancelling returns RESULT_CANCELED.
 */
public class IMGCropActivity extends AppCompatActivity {
    private IMGCropImageView mCropImageView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.img_activity_crop);
        mCropImageView = findViewById(R.id.img_crop_view);
        findViewById(R.id.img_crop_cancel).setOnClickListener(v -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.img_crop_sure).setOnClickListener(v -> crop());

        IMGCropBuilder builder = (IMGCropBuilder) getIntent().getSerializableExtra("requestData");
        // A missing builder and a missing path both lead to the same error exit below.
        String path = builder != null ? builder.getPath() : null;
        // Decoding is sampled toward the screen's pixel size to keep memory use down.
        Bitmap bitmap = path == null ? null : ScreenshotViewUtil.getInstance().decodeSampledBitmapFromFile(path,
                getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        // On failure the screen closes with RESULT_CANCELED, and "data" carries the error text
        // instead of a path.
        if (bitmap == null) {
            Toast.makeText(this, "图片路径错误", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.putExtra("data", "图片路径错误");
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
            return;
        }
        // The bitmap is turned by the degrees read from the file, so the picture is upright for
        // cropping.
        bitmap = ScreenshotViewUtil.getInstance().rotaingImageView(ScreenshotViewUtil.getInstance().readPictureDegree(path), bitmap);
        mCropImageView.setPhotoPath(path);
        mCropImageView.setImageBitmap(bitmap);
        // The crop frame starts on the picture's bounds, which are known only after layout.
        mCropImageView.post(() -> mCropImageView.setCropEnabled(true));
    }

    private void crop() {
        final File out;
        try {
            // Each crop gets a new file with a ".JPG" suffix; if it cannot be created, the screen
            // stays open.
            out = IMGFileUtils.createCropFile(".JPG");
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "裁剪失败", Toast.LENGTH_SHORT).show();
            return;
        }
        mCropImageView.startCrop(Uri.fromFile(out), null, new IMGSaveCallback() {
            @Override
            public void onSuccess(Uri outputUri) {
                Intent intent = new Intent();
                // Returns the path of the file created above, not the Uri passed to the callback.
                intent.putExtra("data", out.getPath());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError() {
                // On error the screen stays open, so the crop can be tried again.
                Toast.makeText(IMGCropActivity.this, "裁剪失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
