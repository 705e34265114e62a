/*
 * Drives a screenshot screen that shows a captured image, lets the user crop it, and turns a view
 * snapshot into a typed task. For display, loadImgByUrl shows the image, editCrop toggles crop
 * mode, and doCrop crops, saves and reloads the result through initData and setImgBitmap. For task
 * creation, cropScreenCreatTask opens the chooser, which calls screenShotCreateTask. That method
 * snapshots the view, uploads the file and asks CropScreenModel to create the task, and the model
 * then calls back callBackCreateImageTask or callBackHasError. cropStatus is the crop-mode flag
 * shared by loadImgByUrl, editCrop and cropImg.
 */
package com.xh.cropscreen.presenter.impl;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.xh.business_module.R;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.helper.DataCollectionHelper;
import com.xh.business_module.log.ZhLog;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.common.base.XHApplication;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.common.manager.CommonTaskCreateManager;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.IMGFileUtils;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.widget.crop.callback.IMGCropCallback;
import com.xh.common.widget.crop.callback.IMGSaveCallback;
import com.xh.cropscreen.helper.CropCreateTaskDialogHelper;
import com.xh.cropscreen.model.ICropScreenModel;
import com.xh.cropscreen.model.impl.CropScreenModel;
import com.xh.cropscreen.presenter.ICropScreenPresenter;
import com.xh.cropscreen.ui.ICropScreenView;
import com.xh.stu.observer.IScreenshotAndParseWebpResultObserver;
import com.xh.xhcore.common.base.XhBasePresenter;

import frame.utils.BitmapUtil;
import frame.utils.ScreenUtil;

import java.io.File;

public class CropScreenPresenter extends XhBasePresenter<ICropScreenView> implements ICropScreenPresenter {
    private ICropScreenView cropScreenView;
    private ICropScreenModel cropScreenModel;
    /**
     * Read by loadImgByUrl, flipped by editCrop and forced to false by cropImg.
     */
    private boolean cropStatus = false; //是否能裁剪

    public CropScreenPresenter(ICropScreenView cropScreenView) {
        this.cropScreenView = cropScreenView;
        // The model receives this presenter so its task callbacks come back here.
        cropScreenModel = new CropScreenModel(this);
    }

    @Override
    public void cropScreenCreatTask(View shotView, int fromMaterialType) {
        // The lambda's argument is the tapped row index from 0 to 3, forwarded as position; it
        // does not touch the cropStatus field.
        CropCreateTaskDialogHelper.getInstance().setChooseCallBackListener(cropStatus -> {
            screenShotCreateTask(shotView, cropStatus, fromMaterialType);
        }).show();
    }

    @Override
    public void screenShotCreateTask(View shotView, int position, int fromMaterialType) {
        // Stops before any snapshot or upload once the base presenter no longer holds a view.
        if (mViewIsNull())
            return;
        CommonDialogHelper.getInstance().showProgress(false);
        //局部截图
        ScreenshotViewUtil.getInstance().saveViewBitmap(100, shotView, new IScreenshotAndParseWebpResultObserver() {
            @Override
            public void onSuccessResult(String picPath) {
                // The progress indicator is hidden as soon as the snapshot file exists, before the
                // upload starts.
                CommonDialogHelper.getInstance().hideProgress();
                //图片上传
                HttpBaseUpload.httpUpload("http://files.example/XHFileServer/file/upload/CA104004", picPath, new RequestCallBack.UploadListener() {
                    @Override
                    public void onProgress(double progress) {
                    }

                    @Override
                    public void onSuccess(String serverPath, String locServerPath, String tempFileURL, String... response) {
                        ZhLog.log("获得服务器临时地址:" + tempFileURL);
                        CommonDialogHelper.getInstance().hideProgress();
                        // position and fromMaterialType reach the model unchanged, and the model
                        // hands position back in its success callback.
                        cropScreenModel.createImageTask(tempFileURL, position, fromMaterialType);
                    }

                    @Override
                    public void onFailed(String tempURL, int code, String msg) {
                        // An upload failure creates no task and only shows a toast.
                        callBackHasError(code, msg);
                        CommonDialogHelper.getInstance().hideProgress();
                    }
                });
            }

            @Override
            public void onFailedResult(final String errorStr) {
                CommonDialogHelper.getInstance().hideProgress();
                // A failed snapshot shows the error text and skips the upload.
                ToastUtils.showShort(errorStr);
            }
        });
    }

    @Override
    public void callBackCreateImageTask(TaskDetail taskDetail, int position) {
        if (mViewIsNull())
            return;
        // Maps the chooser index to a task editor, following the model's javadoc: 0 choice, 1
        // fill-in, 2 short answer, 3 scrawl. Each case first records its own collection code, and
        // any other value does nothing.
        if (position == 0) {
            DataCollectionHelper.setBury(5, false);
            CommonTaskCreateManager.getInstance().showCreateChoiceDialog(taskDetail.getTaskId(), false);
        } else if (position == 1) {
            DataCollectionHelper.setBury(6, false);
            CommonTaskCreateManager.getInstance().showCreateCompletionDialog(taskDetail.getTaskId(), false);
        } else if (position == 2) {
            DataCollectionHelper.setBury(7, false);
            CommonTaskCreateManager.getInstance().showCreateSimpleTopicDialog(taskDetail.getTaskId(), false);
        } else if (position == 3) {
            DataCollectionHelper.setBury(12, false);
            CommonTaskCreateManager.getInstance().createScrawlTask(taskDetail.getTaskId(), false);
        }

    }

    @Override
    public void callBackHasError(int errorCode, String errorMsg) {
        // Adding an int to a String concatenates without a separator, so code 500 with message
        // timeout shows as 500timeout.
        ToastUtils.showShort(errorCode + errorMsg);
    }

    @Override
    public void loadImgByUrl(String path) {
        if (mViewIsNull())
            return;
        // Applies the current crop mode before the image arrives, so a reload keeps crop mode as
        // it was.
        cropScreenView.getCropImageView().setCropEnabled(cropStatus);
        File file = new File(path);
        CommonDialogHelper.getInstance().showProgress(false);
        // Glide loads the file asynchronously. In onResourceReady, both the crop view and the
        // preview get the same bitmap, and the progress indicator is hidden there.
        Glide.with(Utils.getContext()).load(file).asBitmap().placeholder(R.drawable.image_loading_icon).error(R.drawable.image_load_failed).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                cropScreenView.getCropImageView().setImageBitmap(resource);
                cropScreenView.getIvShotImg().setImageBitmap(resource);
                CommonDialogHelper.getInstance().hideProgress();
            }
        });
        // The crop view gets the path immediately, without waiting for the load to finish.
        cropScreenView.getCropImageView().setPhotoPath(path);
    }

    @Override
    public void editCrop() {
        if (mViewIsNull())
            return;
        // Toggles crop mode. For example, going from false to true changes the label to 取消, makes
        // getTvDone visible and hides getTvMakeSure; a second call reverses all of these.
        cropStatus = !cropStatus;
        cropScreenView.getCropImageView().setCropEnabled(cropStatus);
        cropScreenView.getTvCrop().setText(cropStatus ? "取消" : "裁剪");
        cropScreenView.getTvDone().setVisibility(cropStatus ? View.VISIBLE : View.GONE);
        cropScreenView.getTvMakeSure().setVisibility(cropStatus ? View.GONE : View.VISIBLE);
    }

    public void doCrop() {
        //点击裁剪
        cropImg();
        // Waits 200 ms in call(), then onResult puts the label and button visibility back to their
        // non-crop state. The wait does not track whether the crop or save has finished.
        new AbstractRxAsyncTask<String>() {

            @Override
            protected String call() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            protected void onResult(String result) {
                cropScreenView.getTvCrop().setText("裁剪");
                cropScreenView.getTvDone().setVisibility(View.GONE);
                cropScreenView.getTvMakeSure().setVisibility(View.VISIBLE);
            }
        }.execute();
    }

    private void cropImg() {
        // The flag is cleared and cropping disabled on the view before startCrop runs.
        cropStatus = false;
        cropScreenView.getCropImageView().setCropEnabled(cropStatus);
        if (!cropStatus) {
            Uri uri;
            try {
                // A new file with a .JPG suffix receives the cropped image; if it cannot be
                // created, the user sees a toast and no crop starts.
                File file = IMGFileUtils.createCropFile(".JPG");
                uri = Uri.fromFile(file);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort("文件创建失败！");
                return;
            }
            // Cropping reports in two stages. IMGCropCallback fires when the bitmap is cut and
            // does nothing here. IMGSaveCallback fires once the image is written to uri, and it
            // reloads the saved file through initData.
            cropScreenView.getCropImageView().startCrop(uri, new IMGCropCallback() {
                @Override
                public void onSuccess(Bitmap cropBitmap) {
                }

                @Override
                public void onError() {
                    ZhLog.log("截屏IMGCropCallback裁剪onError:");
                }
            }, new IMGSaveCallback() {

                @Override
                public void onSuccess(Uri outputUri) {
                    initData(outputUri.getPath());
                    ZhLog.log("截屏IMGSaveCallback保存地址成功:" + outputUri.getPath());
                }

                @Override
                public void onError() {
                    ZhLog.log("截屏IMGSaveCallback保存地址失败:");
                }
            });
        }
    }

    public boolean mViewIsNull() {
        // The check uses the base presenter's mView, not the cropScreenView field.
        return mView == null;
    }

    /**
     * Decodes the saved file, sampled against the screen width and height, then rotates it by the
     * angle read from the file.
     */
    public void initData(String filePath) {
        Bitmap bitmap = ScreenshotViewUtil.getInstance().decodeSampledBitmapFromFile(filePath, ScreenUtil.getScreenWidth(XHApplication.getXhBaseApplication()), ScreenUtil.getScreenHeight(XHApplication.getXhBaseApplication()));
        //旋转方向处理
        int degree = ScreenshotViewUtil.getInstance().readPictureDegree(filePath);
        bitmap = ScreenshotViewUtil.getInstance().rotaingImageView(degree, bitmap);
        // For a positive angle such as 90, the rotated bitmap is written next to the original as
        // current-millis.jpg at quality 100, and that new path is shown. If the original is gone
        // or has no parent folder, nothing is shown. With angle 0 the original path is used as is.
        if (degree > 0) {
            //重新转存图片
            File orgFile = new File(filePath);
            if (orgFile.exists()) {
                String rootDirName = orgFile.getParent();
                if (!TextUtils.isEmpty(rootDirName)) {
                    String tmpFileName = System.currentTimeMillis() + ".jpg";
                    BitmapUtil.saveBitmapFile(bitmap, rootDirName, tmpFileName, 100);
                    setImgBitmap(bitmap, rootDirName + File.separator + tmpFileName);
                }
            }
        } else {
            setImgBitmap(bitmap, filePath);
        }
    }

    public void setImgBitmap(Bitmap bitmap, String filePath) {
        // A null bitmap leaves the views as they are.
        if (null == bitmap) {
            return;
        }
        String mesStr = "bitmap.getWidth():" + bitmap.getWidth() + "bitmap.getHeight():" + bitmap.getHeight();
        int screenWidth = bitmap.getWidth();
        int screenHeight = bitmap.getHeight();
        ZhLog.log("截屏IMGCropCallback裁剪成功:" + mesStr);
        // The cast requires the crop view's parent to be a RelativeLayout. Both views are sized to
        // the bitmap in pixels and share this one LayoutParams object, so a later change to it
        // affects both.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cropScreenView.getCropImageView().getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        cropScreenView.getCropImageView().setLayoutParams(layoutParams);
        cropScreenView.getCropImageView().setImageBitmap(bitmap);
        cropScreenView.getIvShotImg().setLayoutParams(layoutParams);
        cropScreenView.getIvShotImg().setImageBitmap(bitmap);
        //图片所在路径
        cropScreenView.getCropImageView().setPhotoPath(filePath);
    }

    public void createTaskSuccess(TaskDetail taskDetail) {
        if (mViewIsNull())
            return;
        // Wraps the task in a message of type 0 marked as created by the canvas and sends it with
        // sendMsgTeacherToAll. It then returns to the desktop and posts task_auto_show_detail with
        // the task.
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(taskDetail);
        socketMessage.setMessageType(0);
        socketMessage.setMessageCreateByCanvas();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        ContextMessage.goBackToDeskTop();
        ContextMessage.sendMsg("task_auto_show_detail", taskDetail);
    }
}
