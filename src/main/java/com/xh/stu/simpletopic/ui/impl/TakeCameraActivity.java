/*
 * On start it creates an empty media store image entry, asks the system camera to write into it
 * and waits for the result. Only a successful capture with a readable file path is broadcast;
 * otherwise the entry is deleted. The screen closes either way.
 */
package com.xh.stu.simpletopic.ui.impl;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.ToastUtils;
import com.xh.imagephoto.PhotoLocalReceiver;
import com.xh.xhcore.common.base.XhBasePresenter;

/**
 * 拍照：打开系统相机，照片写入媒体库，拍完以本地广播 "actionTakeCameraResultReceiver" 返回
 * 照片路径和原样的 tag（PhotoLocalReceiver 的两个键）；取消或失败时不发广播。
 */
public class TakeCameraActivity extends BaseActivity {
    /**
     * Matched in onActivityResult so that results for other requests are ignored.
     */
    private static final int REQUEST_CAMERA = 1;
    private Uri mCameraUri;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_take_camera;
    }

    @Override
    protected XhBasePresenter initPresenter() {
        return new XhBasePresenter();
    }

    @Override
    protected void initView() {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // The entry is created before the camera opens so its uri can be passed as the output
            // target.
            mCameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            ToastUtils.showShort("打开相机失败!");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // A cancelled capture gives null, as does RESULT_OK when no path can be read, and both
        // lead to deleting the entry.
        String path = resultCode == RESULT_OK ? queryPath(mCameraUri) : null;
        if (path != null) {
            Intent intent = new Intent("actionTakeCameraResultReceiver");
            intent.putExtra(PhotoLocalReceiver.KEY_PHOTO_PATH, path);
            // The tag is copied from the launch intent so the receiver can match the photo to its
            // request.
            intent.putExtra(PhotoLocalReceiver.KEY_PHOTO_TAG, getIntent().getStringExtra(PhotoLocalReceiver.KEY_PHOTO_TAG));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else if (mCameraUri != null) {
            // 未拍照，删掉预先建立的空记录
            getContentResolver().delete(mCameraUri, null, null);
        }
        finish();
    }

    private String queryPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        // Reads the DATA column of the single row. A null cursor or an empty result gives null.
        // try-with-resources skips a null cursor and closes a real one.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }

    @Override
    protected void netWorkChange(boolean isOk, int service) {
    }
}
