/*
 * Loads device images from MediaStore through a CursorLoader and groups them for the picker.
 * loadAllImage builds a query filtered by size, MIME type and path, sorted newest-modified first.
 * Each delivered cursor goes to handlerAllImage, which files every row under a folder keyed by its
 * parent directory and also under one all-images folder. sortFolder orders the folders by image
 * count before the list is handed to the listener.
 */
package com.xh.image.code.camera.model.impl;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.xh.common.entity.IMGImageEntity;
import com.xh.common.entity.IMGImageFolderEntity;
import com.xh.common.util.IMGFileUtils;
import com.xh.image.code.callback.IMGLocalImageLoadListener;
import com.xh.image.code.camera.model.IImageModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImageModel implements IImageModel {

    private final String TAG = getClass().getSimpleName();
    /**
     * The query code uses these columns by index: IMAGE[0] is the path, IMAGE[2] the sort column
     * and IMAGE[3] the size filter, so reordering this array changes the query.
     */
    private static final String[] IMAGE = {MediaStore.MediaColumns.DATA
            , MediaStore.MediaColumns.DISPLAY_NAME
            , MediaStore.MediaColumns.DATE_MODIFIED
            , MediaStore.MediaColumns.SIZE};

    /**
     * Exclusive byte bounds: 1024 * 5 = 5120 and 1024 * 1024 * 5 = 5242880, so a file of exactly
     * 5120 bytes is excluded.
     */
    private final long min;
    private final long max;

    public ImageModel() {
        min = 1024 * 5;
        max = 1024 * 1024 * 5;
    }

    @Override
    public void loadAllImage(final FragmentActivity activity, final IMGLocalImageLoadListener listener) {

        if (activity == null) {
            Log.e(TAG, "activity is null");
            listener.error();
            return;
        }

        // If this activity already holds loader 0, the LoaderManager reuses it rather than
        // querying again. CursorLoader reloads when MediaStore content changes, so onLoadFinished,
        // and with it listener.loadComplete, can run more than once.
        activity.getLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // selectionArgs binds the six placeholders in order: size above min, size below
                // max, jpeg or png, and a path that either contains the camera path or does not
                // contain the second app path.
                String selection = IMAGE[3] + " > ?" + " and " + IMAGE[3] + " < ?"
                        + " and (" + MediaStore.Images.ImageColumns.MIME_TYPE + "=?" +
                        " or " + MediaStore.Images.ImageColumns.MIME_TYPE + " = ?)"
                        + " and (" + IMAGE[0] + " like ?" +
                        " or " + IMAGE[0] + " not like ?)";
                String appFullCameraPath = IMGFileUtils.getFullCameraPath();
                String appZalneRexPath = IMGFileUtils.getZalneRexPath();
                String[] selectionArgs = new String[]{
                        String.valueOf(min), String.valueOf(max),
                        "image/jpeg", "image/png",
                        "%" + appFullCameraPath + "%",
                        "%" + appZalneRexPath + "%"
                };
                String sortOrder = IMAGE[2] + " DESC";
                return new CursorLoader(activity,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        , IMAGE, selection, selectionArgs
                        , sortOrder);
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                handlerAllImage(data, listener);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {

            }
        });

    }

    private void handlerAllImage(Cursor data, IMGLocalImageLoadListener listener) {
        //相册文件夹列表
        List<IMGImageFolderEntity> folderList = new ArrayList<>();
        //全部图片文件夹(Activity)
        IMGImageFolderEntity allFolder = new IMGImageFolderEntity();

        //本机图片列表(Activity)
        List<IMGImageEntity> imageList = new ArrayList<>();

        if (data != null) {
            if (data.getCount() > 0) {
                // moveToFirst resets a redelivered cursor that an earlier pass left past its last
                // row.
                data.moveToFirst();
                do {
                    String path = data.getString(data.getColumnIndexOrThrow(IMAGE[0]));
                    IMGImageEntity image = new IMGImageEntity(path);

                    // Folders are matched by full parent directory path.
                    IMGImageFolderEntity folder = getImageFolderEntity(path, folderList);
                    folder.getLocalImageList().add(image);
                    folder.setImageCount(folder.getImageCount() + 1);

                    //添加本机图片
                    imageList.add(image);
                    allFolder.setImageCount(allFolder.getImageCount() + 1);
                } while (data.moveToNext());

                if (imageList.isEmpty()) {
                    allFolder.setFirstImagePath("");
                } else {
                    allFolder.setFirstImagePath(imageList.get(0).getImgPath());
                }

                allFolder.setFolderName("全部图片");
                allFolder.setLocalImageList(imageList);
                // allFolder is added only after the loop and has no folder path, so grouping never
                // matched it.
                folderList.add(allFolder);

                sortFolder(folderList);
                listener.loadComplete(folderList);
            } else {
                listener.loadComplete(null);
                Log.e(TAG, "cursor date count is zero");
            }
        } else {
            listener.loadComplete(null);
            Log.e(TAG, "cursor is null");
        }
    }

    /**
     * Linear search by absolute parent path. A new folder's cover is the image that created it,
     * which under the newest-first sort is that folder's newest image.
     */
    private IMGImageFolderEntity getImageFolderEntity(String path, List<IMGImageFolderEntity> folderList) {
        //获取父路径
        File parentFile = new File(path).getParentFile();
        for (IMGImageFolderEntity folder : folderList) {
            if (parentFile.getAbsolutePath().equals(folder.getFolderPath())) {
                //如果父路径相同，那么取出保存当前图片
                return folder;
            }
        }
        //如果当前文件夹不存在,则创建
        IMGImageFolderEntity folder = new IMGImageFolderEntity();
        folder.setFolderName(parentFile.getName());
        folder.setFolderPath(parentFile.getAbsolutePath());
        folder.setFirstImagePath(path);
        folderList.add(folder);
        return folder;
    }

    /**
     * 根据图片数量进行排序
     */
    private void sortFolder(List<IMGImageFolderEntity> folderList) {
        // Descending by image count; Collections.sort is stable, so equal counts keep insertion
        // order. Example: counts 7, 3 and allFolder's 10 sort to 10, 7, 3, so the caller's first
        // entry is allFolder.
        Collections.sort(folderList, new Comparator<IMGImageFolderEntity>() {
            @Override
            public int compare(IMGImageFolderEntity lhs, IMGImageFolderEntity rhs) {
                if (lhs.getLocalImageList() == null || rhs.getLocalImageList() == null)
                    return 0;
                int lhsImageCount = lhs.getImageCount();
                int rhsImageCount = rhs.getImageCount();
                return lhsImageCount == rhsImageCount ? 0 : lhsImageCount < rhsImageCount ? 1 : -1;
            }
        });
    }

}
