/*
 * Drives the image crop screen: it reads the original image paths from the launching intent, keeps
 * a list of cropped paths at the same indexes, and turns the chosen images into a create-task
 * request. On submit, doZipImage either reuses server URLs or temp files left by an earlier
 * attempt, or converts each image to a WebP temp file. Once every conversion has reported back,
 * the temp paths go to the model for upload. doCreateTask takes the server paths, builds the
 * request of at most three materials and deletes the temp files. The isCreateTask flag blocks a
 * second submit until a failure callback, success or detach clears it.
 */
package com.xh.tea.image.image.presenter.impl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.log.HLog;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.common.base.XHApplication;
import com.xh.common.convert.ConvertWebpIndexTools;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.tea.image.bean.requestbean.ImageCreateReqBean;
import com.xh.tea.image.image.model.IImageCropModel;
import com.xh.tea.image.image.model.impl.ImageCropModel;
import com.xh.tea.image.image.presenter.IImageCropPresenter;
import com.xh.tea.image.image.ui.IImageCropView;
import com.xh.tea.image.image.ui.impl.ImageCropActivity;
import com.xh.tea.image.widget.ImageCropView;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHFileUtil;
import com.xh.xhcore.common.util.XHLog;

import frame.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageCropPresenter extends XhBasePresenter<IImageCropView> implements IImageCropPresenter {

    private final String TAG = ImageCropPresenter.class.getSimpleName();
    private IImageCropModel mImageCropModel;
    private boolean mIsStudent;//是否是学生
    private ArrayList<String> mImagePathList;//原本图片
    /**
     * Filled in getIntent with one entry per original path, so it starts at the same indexes as
     * mImagePathList; updateImagePath replaces entries and removeImagePath removes from both
     * lists.
     */
    private ArrayList<String> mCropImagePathList = new ArrayList<>();//裁剪后的图片
    private String mCurrentCropImagePath;//当前裁剪的图片路径
    private ArrayList<String> mUploadImagePathList = new ArrayList<>();//上传文件服务器的的图片路径
    private List<String> mFileServiceImagePathList = new ArrayList<>();//上传文件服务器返回的图片路径
    /**
     * Paths of the images the current temp files and server URLs were built from; doZipImage
     * compares the current paths against it to decide whether anything can be reused.
     */
    private ArrayList<String> mConvertedSourcePathList = new ArrayList<>();//生成临时图时使用的图片路径
    /**
     * Set when a submit starts and cleared by each failure callback, by createTaskDone and by
     * detach; while set, doZipImage returns at once.
     */
    private boolean isCreateTask = false;//是否正在创建任务
    /**
     * Counts conversions that have finished, whether they succeeded, failed or had no source file;
     * initWepImageList uploads only when it reaches the batch size.
     */
    private  int mSuccessNum;

    public ImageCropPresenter() {
        mImageCropModel = new ImageCropModel(this);
    }

    @Override
    public void getIntent(Intent intent) {
        // The extras are expected inside a Bundle stored under the key "bundle", not directly on
        // the intent.
        Bundle bundle = intent.getBundleExtra("bundle");
        mIsStudent = bundle.getBoolean("isStudent", false);
        mImagePathList = bundle.getStringArrayList("image_path");
        if (mImagePathList == null) {
            mImagePathList = new ArrayList<>();
        }
        for (String path : mImagePathList) {
            mCropImagePathList.add("" + path);
        }
    }

    @Override
    public boolean isStudent() {
        return mIsStudent;
    }

    @Override
    public ArrayList<String> getImagePathList() {
        if (mImagePathList == null) {
            mImagePathList = new ArrayList<>();
        }
        return mImagePathList;
    }

    public ArrayList<String> getImageCropPathList() {
        if (mCropImagePathList == null) {
            mCropImagePathList = new ArrayList<>();
        }
        return mCropImagePathList;
    }

    /**
     * Removes the same index from both lists so they stay aligned; an index past the end of a list
     * is ignored for that list.
     */
    public void removeImagePath(int index) {
        if (!Utils.isListEmpty(mImagePathList) && mImagePathList.size() > index) {
            mImagePathList.remove(index);
        }
        if (!Utils.isListEmpty(mCropImagePathList) && mCropImagePathList.size() > index) {
            mCropImagePathList.remove(index);
        }
    }

    /**
     * The index must lie inside mCropImagePathList, otherwise set throws; the path is also kept as
     * the current crop that getCropImagePathList returns.
     */
    @Override
    public void updateImagePath(String path, int index) {
        mCurrentCropImagePath = path;
        mCropImagePathList.set(index, mCurrentCropImagePath);
    }

    /**
     * Returns a one-element list holding the last path given to updateImagePath, or null if none
     * has been given yet.
     */
    @Override
    public ArrayList<String> getCropImagePathList() {
        ArrayList<String> cropImagePathList = new ArrayList<>();
        cropImagePathList.add(mCurrentCropImagePath);
        return cropImagePathList;
    }

    @Override
    public void doCreateTask(List<String> filePathList) {
        // Stored so that a later submit with the same images can skip both conversion and upload.
        mFileServiceImagePathList = filePathList;
        List<MaterialInfoDetailEntity> list = new ArrayList<>();
        // Only the first three URLs become materials, numbered from 1; with five URLs the entries
        // get indexes 1, 2 and 3.
        for (int i = 0; i < filePathList.size(); i++) {
            if (i == 3) {//最多只支持3个素材
                break;
            }
            MaterialInfoDetailEntity detailEntity = new MaterialInfoDetailEntity();
            detailEntity.setImageUrl(filePathList.get(i));
            detailEntity.setIndex(i + 1);
            list.add(detailEntity);
        }
        ImageCreateReqBean imageCreateReqBean = new ImageCreateReqBean(list);
        // Temp WebP files are no longer needed once server URLs exist, so they are deleted before
        // the request is sent.
        doDeleteTempFile();
        mImageCropModel.doCreateTask(imageCreateReqBean);
    }

    @Override
    public void doZipImage(ArrayList<ImageCropView> images) {
        if (isCreateTask) {
            return;
        }
        isCreateTask = true;

        // Reuse order is server URLs, then existing temp files, then a fresh conversion. Matching
        // is by count and by the image paths used for the last conversion.
        ArrayList<String> currentPaths = new ArrayList<>();
        for (ImageCropView image : images) {
            currentPaths.add(image.getImagePath());
        }
        // List.equals compares in order, so the same images in a different order count as
        // different and are converted again.
        boolean sameImages = currentPaths.equals(mConvertedSourcePathList);
        // Example: two images matching the last conversion and two stored server URLs go straight
        // to task creation with no conversion or upload.
        if (sameImages && mFileServiceImagePathList.size() == images.size()) {//直接使用上传文件服务器返回的url
            doCreateTask(mFileServiceImagePathList);
        } else if (sameImages && mUploadImagePathList.size() == images.size()) {//使用已生成的临时图
            mImageCropModel.doUploadFileService(mUploadImagePathList);
        } else {//生成webp临时图
            // Both lists are emptied so initWepImageList fills mUploadImagePathList from an empty
            // list, one slot per image.
            mFileServiceImagePathList.clear();
            mUploadImagePathList.clear();
            mConvertedSourcePathList = currentPaths;
            doConvert2webp(images);
        }
    }

    private void doConvert2webp(ArrayList<ImageCropView> images) {
        mSuccessNum = 0;
        final int totalImageNum = images.size();
        // Slots are indexed by image position, so the upload list keeps the input order whatever
        // order the conversion callbacks arrive in.
        final String[] pathArray = new String[totalImageNum];
        for (int i = 0; i < totalImageNum; i++) {
            String localUrl = images.get(i).getImagePath();
            if (XHFileUtil.isFileExists(localUrl)) {
                // The image is decoded at a reduced sample size bounded by the screen width and
                // height before conversion.
                Bitmap bitmap = ScreenshotViewUtil.getInstance().decodeSampledBitmapFromFile(localUrl,
                        ScreenUtil.getScreenWidth((XHApplication.getXhBaseApplication())),
                        ScreenUtil.getScreenHeight(XHApplication.getXhBaseApplication()));
                int screenWidth = bitmap.getWidth();
                int screenHeight = bitmap.getHeight();
                XHLog.d("image", " 缩放后的宽: " + screenWidth + "  高: " + screenHeight);
                // The file name joins the current time in milliseconds with the image index, so
                // names within one batch differ.
                String path = FilePathUtil.getTempWepPath() + System.currentTimeMillis() + "_" + i + ".webp";
                final int index = i;
                ConvertWebpIndexTools.getInstance().convertToWebp(i, bitmap, 100, path, new ConvertWebpIndexTools.IConverListener() {
                    @Override
                    public void beginConvert() {

                    }

                    @Override
                    public void endConvert(int position, String outPath) {
                        mSuccessNum++;
                        HLog.d(TAG, "endConvert: mSuccessNum=" + mSuccessNum + " index=" + position + " outPath=" + outPath);
                        pathArray[position] = outPath;
                        initWepImageList(totalImageNum, pathArray);
                    }

                    @Override
                    public void convertError(String errorMsg) {
                        mSuccessNum++;
                        HLog.d(TAG, "convertError: mSuccessNum=" + mSuccessNum + " index=" + index + " errorMsg=" + errorMsg);
                        pathArray[index] = "";//转换失败，也需要进行占位
                        initWepImageList(totalImageNum, pathArray);
                    }
                });
            } else {
                // A missing source file is counted as finished at once so that the batch can still
                // reach its total.
                mSuccessNum++;
                HLog.d(TAG, "endConvert: mSuccessNum=" + mSuccessNum);
                pathArray[i] = "";//如果文件丢失，也需要进行占位
                initWepImageList(totalImageNum, pathArray);
            }
        }

    }

    /**
     * Does nothing until every image has finished; it then copies each slot in order, including
     * empty strings for failures. Example: three images with the second failing give "a.webp", "",
     * "c.webp".
     */
    private void initWepImageList(int totalImageNum, String[] pathArray) {
        if (mSuccessNum == totalImageNum) {
            for (int j = 0; j < pathArray.length; j++) {
                mUploadImagePathList.add(j, pathArray[j]);
            }
            mImageCropModel.doUploadFileService(mUploadImagePathList);
        }
    }

    private void doDeleteTempFile() {
        for (String path : mUploadImagePathList) {
            XHFileUtil.deleteFile(path);
        }
    }

    /**
     * Clearing the flag lets the user submit again; the temp files are kept so a retry can reuse
     * them.
     */
    @Override
    public void doUploadFileFailed(int code, String msg) {
        isCreateTask = false;
        if (mView != null) {
            mView.hideProgress();
        }
        ToastUtils.showShort("上传文件服务器失败！" + " code:" + code + " errorMsg: " + msg);
        XHLog.d(TAG, "上传文件服务失败： " + msg + "  code: " + code);
    }

    /**
     * Broadcasts the gallery finish message before closing the screen; the cast expects the view
     * to be an ImageCropActivity.
     */
    @Override
    public void createTaskDone() {
        isCreateTask = false;
        if (mView != null) {
            mView.hideProgress();
            ContextMessage.sendMsg("image_gallery_finish_msg", "");
            ((ImageCropActivity) mView).finish();
        }
    }

    @Override
    public void createTaskFailed(int code, String errorMsg, String errorCodeList) {
        isCreateTask = false;
        if (mView != null) {
            mView.hideProgress();
            // The error is handed to the shared helper, with a toast of the message and code
            // passed in as a lambda.
            HttpCallBackHandleHelper.getInstance().doHandleError(code, errorMsg, errorCodeList, () ->
                    ToastUtils.showShort("msg: " + errorMsg + " code: " + code));
        }
    }

    @Override
    public void detach() {
        super.detach();
        isCreateTask = false;
        isStudent();
        // 删除生成的webp临时图
        for (String path : mUploadImagePathList) {
            XHFileUtil.deleteFile(path);
        }
    }

}
