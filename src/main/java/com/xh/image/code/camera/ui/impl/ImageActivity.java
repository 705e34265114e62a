/*
 * The view half of the image screen. initView wires the title and footer clicks, then hands the
 * starting intent to the presenter, which calls back selectImage, takePhoto and the binding
 * methods. The grid adapter is created only in selectImage, so the adapter-based methods do
 * nothing before that. For the camera, an empty media store entry is created and its Uri is kept,
 * also across recreation through the saved state. On success the entry's file path goes to the
 * presenter; on any other result the entry is deleted. Preview and crop results are forwarded to
 * the presenter.
 */
package com.xh.image.code.camera.ui.impl;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xh.common.base.IMGBaseActivity;
import com.xh.common.entity.IMGImageEntity;
import com.xh.common.entity.IMGImageFolderEntity;
import com.xh.common.entity.builder.IMGTitleSetBuilder;
import com.xh.common.widget.dialog.IMGFolderDialog;
import com.xh.image.R;
import com.xh.image.code.adapter.IMGImageAdapter;
import com.xh.image.code.camera.presenter.impl.ImagePresenter;
import com.xh.image.code.camera.ui.IImageView;

import java.util.List;

/**
 * Select, take photo and zip screen started by IMGUtils; what it does comes from the builder in
 * the starting intent. The result goes back under "data".
 */
public class ImageActivity extends IMGBaseActivity<IImageView, ImagePresenter> implements IImageView {
    /**
     * Only REQUEST_CAMERA is started in this class; the other codes are only matched in
     * onActivityResult.
     */
    private static final int REQUEST_CAMERA = 10001;
    private static final int REQUEST_SINGLE_PREVIEW = 10003;
    private static final int REQUEST_MULTI_PREVIEW = 10004;
    private static final int REQUEST_CROP = 10005;

    private TextView mTitleTv;
    private TextView mRightTv;
    private RecyclerView mImageRv;
    private TextView mFolderTv;
    private TextView mPreviewTv;
    private IMGImageAdapter mAdapter;
    private IMGFolderDialog mFolderDialog;
    /**
     * The media store entry the camera writes into; the camera's result reports only success or
     * failure, so this Uri is how the picture is found afterwards.
     */
    private Uri mCameraUri;

    @Override
    protected int getLayoutResId() {
        return R.layout.img_activity_image;
    }

    @Override
    protected ImagePresenter initPresenter() {
        return new ImagePresenter();
    }

    @Override
    protected void initView() {
        findViewById(R.id.img_title_back).setOnClickListener(v -> finish());
        mTitleTv = findViewById(R.id.img_title_text);
        mRightTv = findViewById(R.id.img_title_right_txt);
        mImageRv = findViewById(R.id.img_image_list);
        mFolderTv = findViewById(R.id.img_folder_name);
        mPreviewTv = findViewById(R.id.img_preview_text);
        mRightTv.setOnClickListener(v -> presenter.selectPhotoFinish(mAdapter));
        mPreviewTv.setOnClickListener(v -> {
            // Preview opens only when at least one picture is chosen.
            if (mAdapter != null && !mAdapter.getSelectImageList().isEmpty()) {
                presenter.previewSelect(mAdapter);
            }
        });
        mFolderTv.setOnClickListener(v -> {
            if (mFolderDialog != null) {
                mFolderDialog.show();
            }
        });
        // Called last, since the presenter's callbacks use the views found above.
        presenter.dealIntent(getIntent());
    }

    @Override
    public void initTitle(IMGTitleSetBuilder titleSetBuilder) {
        mTitleTv.setText(titleSetBuilder.getTitle());
        String right = titleSetBuilder.getRightTxt();
        mRightTv.setText(right);
        // A null or empty right text hides the button.
        mRightTv.setVisibility(TextUtils.isEmpty(right) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void selectImage() {
        // Falls back to 4 columns when the presenter gives 0 or less.
        int span = presenter.getSpanCount() > 0 ? presenter.getSpanCount() : 4;
        mImageRv.setLayoutManager(new GridLayoutManager(this, span));
        mAdapter = new IMGImageAdapter(this, presenter.getSelectMode(), presenter.getMaxMultiChooseCount());
        // The presenter serves as all three listeners: choice count, picture tap and camera tap.
        mAdapter.setListeners(presenter, presenter, presenter);
        mImageRv.setAdapter(mAdapter);
        mFolderTv.setVisibility(View.VISIBLE);
        mPreviewTv.setVisibility(View.VISIBLE);
        // Loading comes after the adapter exists, because showImage and bindChoose write into it.
        presenter.loadImages(this);
    }

    /**
     * The camera writes into a new media store entry, so no file Uri leaves the app.
     */
    @Override
    public void takePhoto() {
        try {
            ContentValues values = new ContentValues();
            // The display name is the current time in milliseconds plus ".jpg".
            values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            mCameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            // Any failure here, such as no app answering the capture intent, goes to the presenter
            // instead of crashing.
            presenter.takePhotoException(e);
        }
    }

    /**
     * Reads the DATA column, the file path of the entry; returns null for a null Uri or when no
     * row comes back.
     */
    private String queryPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        // try-with-resources closes the cursor, and a null cursor is skipped without error.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }

    @Override
    public void scannerCameraImage(String path) {
        if (!TextUtils.isEmpty(path)) {
            MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
        }
    }

    @Override
    public List<IMGImageEntity> getSelectImage() {
        // Null until the grid has been created.
        return mAdapter != null ? mAdapter.getSelectImageList() : null;
    }

    @Override
    public void addChoose(IMGImageEntity imageEntity) {
        if (mAdapter != null) {
            mAdapter.addChoose(imageEntity);
        }
    }

    @Override
    public void initCameraButton() {
        if (mAdapter != null) {
            mAdapter.setNeedCamera(presenter.isNeedCamera());
        }
    }

    @Override
    public void showImage(List<IMGImageEntity> imageList) {
        if (mAdapter != null) {
            mAdapter.setImages(imageList);
        }
    }

    @Override
    public void bindFolder(List<IMGImageFolderEntity> folderList) {
        // Each call builds a new dialog, and the first folder's name labels the folder button.
        mFolderDialog = new IMGFolderDialog(this);
        mFolderDialog.bindFolder(folderList);
        mFolderDialog.setOnItemClickListener(presenter);
        // folderList must be non-null here; an empty list leaves the label as it was.
        if (!folderList.isEmpty()) {
            mFolderTv.setText(folderList.get(0).getFolderName());
        }
    }

    @Override
    public void bindChoose(List<IMGImageEntity> chooseList) {
        if (mAdapter != null) {
            mAdapter.setSelected(chooseList);
        }
    }

    @Override
    public void updatePreviewText(String text) {
        mPreviewTv.setText(text);
    }

    @Override
    public void updateFolderName(String folderName) {
        mFolderTv.setText(folderName);
        // Picking a folder also closes the dialog if it is open.
        if (mFolderDialog != null && mFolderDialog.isShowing()) {
            mFolderDialog.dismiss();
        }
    }

    @Override
    public void successFinish(Intent intent) {
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void errorFinish(Intent intent) {
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed camera run leaves an empty media store entry, so it is deleted
        // before the presenter hears about the error.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA && mCameraUri != null) {
                getContentResolver().delete(mCameraUri, null, null);
                mCameraUri = null;
            }
            presenter.onResultError(requestCode, resultCode, data);
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The path is set before success is reported, so the presenter can use it in
                // setTakePhotoSuccess.
                presenter.setTakePhotoPath(queryPath(mCameraUri));
                presenter.setTakePhotoSuccess();
                break;
            case REQUEST_SINGLE_PREVIEW:
            case REQUEST_MULTI_PREVIEW:
                // A successful result without data is ignored.
                if (data != null) {
                    presenter.previewBack(data);
                }
                break;
            case REQUEST_CROP:
                if (data != null) {
                    presenter.cropBack(data);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "camera_uri", the same key read back on restore, so a camera result after
        // recreation still finds its entry.
        outState.putParcelable("camera_uri", mCameraUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mCameraUri = savedInstanceState.getParcelable("camera_uri");
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (mFolderDialog != null && mFolderDialog.isShowing()) {
            mFolderDialog.dismiss();
        }
        presenter.finish();
        super.onDestroy();
    }
}
