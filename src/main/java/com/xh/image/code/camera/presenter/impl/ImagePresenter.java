/*
 * Drives the image picker screen: it reads the request from the launching intent, asks ImageModel
 * for device images, reacts to view callbacks and ends the screen through mView.successFinish or
 * errorFinish. dealIntent must run first, since the mode, limits, flags and titleSetBuilder it
 * stores are read by later callbacks. A chosen or captured image passes through optional stages in
 * a fixed priority: preview, then crop, then zip, then return of the path. Each stage that starts
 * ends the current call, and previewBack, cropBack or the zip listener picks up the chain when its
 * result returns. Other screens are started by casting mView to ImageActivity.
 */
package com.xh.image.code.camera.presenter.impl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.xh.common.entity.IMGImageEntity;
import com.xh.common.entity.IMGImageFolderEntity;
import com.xh.common.entity.builder.IMGCropBuilder;
import com.xh.common.entity.builder.IMGMultiPreviewBuilder;
import com.xh.common.entity.builder.IMGMultiSelectBuilder;
import com.xh.common.entity.builder.IMGPreviewBuilder;
import com.xh.common.entity.builder.IMGSelectBuilder;
import com.xh.common.entity.builder.IMGSinglePreviewBuilder;
import com.xh.common.entity.builder.IMGSingleSelectBuilder;
import com.xh.common.entity.builder.IMGTakePhotoBuilder;
import com.xh.common.entity.builder.IMGTitleSetBuilder;
import com.xh.common.entity.builder.IMGZipBuilder;
import com.xh.common.exception.IMGException;
import com.xh.common.util.IMGUtils;
import com.xh.image.code.adapter.IMGImageAdapter;
import com.xh.image.code.callback.IMGImageSelectListener;
import com.xh.image.code.callback.IMGLocalImageLoadListener;
import com.xh.image.code.callback.IMGOnCameraClickListener;
import com.xh.image.code.callback.IMGOnFolderItemClickListener;
import com.xh.image.code.callback.IMGOnItemClickListener;
import com.xh.image.code.callback.IMGStringAble;
import com.xh.image.code.callback.IMGZipListener;
import com.xh.image.code.camera.model.IImageModel;
import com.xh.image.code.camera.model.impl.ImageModel;
import com.xh.image.code.camera.presenter.IImagePresenter;
import com.xh.image.code.camera.ui.IImageView;
import com.xh.image.code.camera.ui.impl.ImageActivity;
import com.xh.image.code.zip.IMGImageZipTask;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImagePresenter extends XhBasePresenter<IImageView> implements IImagePresenter, IMGImageSelectListener
        , IMGOnFolderItemClickListener, IMGOnCameraClickListener, IMGOnItemClickListener, IMGStringAble<IMGImageEntity> {
    private IImageModel mCameraModel;
    private final String TAG = getClass().getSimpleName();
    //选图模式
    private int selectMode;
    //列表分割线
    private int dividerSize;
    //列表跨度
    private int spanCount;
    //是否需要添加相机按钮
    private boolean needCamera;
    //多选模式下最大选择数量
    private int maxMultiChooseCount;
    //已选的图片列表
    private List<String> selectList;
    //当前标题样式对象
    private IMGTitleSetBuilder titleSetBuilder;
    //对其他界面传递的请求码
    private short requestCode;
    //是否可以预览
    private boolean canPreview;
    //是否可以裁剪
    private boolean canCrop;
    //是否可以压缩
    private boolean canZip;
    //数据返回上一个界面的载体
    private Intent intent;
    //当前拍照后的路径
    private String takePhotoPath;

    public ImagePresenter() {
        mCameraModel = new ImageModel();
    }

    @Override
    public void dealIntent(@NonNull Intent intent) {
        // A missing request code reads as 0, which ends the screen with an error intent. 10001,
        // 10002 and 10006 select the photo, selection and zip flows; any other value leaves every
        // field at its default.
        requestCode = intent.getShortExtra("requestCode", (short) 0);

        if (requestCode == 0) {
            Intent i = new Intent();
            i.putExtra("data", "参数错误");
            mView.errorFinish(i);
            Log.e(TAG, "参数错误");
            return;
        }

        switch (requestCode) {
            case 10002:
                // Selection flow: the builder's concrete class must match its mode, since mode 1
                // casts to the single builder and mode 2 to the multi builder.
                IMGSelectBuilder builder = (IMGSelectBuilder) intent.getSerializableExtra("requestData");
                //标题初始化
                titleSetBuilder = IMGTitleSetBuilder.init();
                selectMode = builder.getSelectMode();
                dividerSize = builder.getDividerSize();
                spanCount = builder.getSpanCount();
                needCamera = builder.needCamera();
                canPreview = builder.canPreview();
                switch (selectMode) {
                    case 1:
                        IMGSingleSelectBuilder singleSelectBuilder = (IMGSingleSelectBuilder) builder;
                        canCrop = singleSelectBuilder.canCrop();
                        canZip = singleSelectBuilder.canZip();
                        break;
                    case 2:
                        IMGMultiSelectBuilder multiSelectBuilder = (IMGMultiSelectBuilder) builder;
                        maxMultiChooseCount = multiSelectBuilder.getMaxCount();
                        selectList = multiSelectBuilder.getSelectList();
                        //如果能选数量为1张就执行单选
                        if (maxMultiChooseCount == 1) {
                            // A multi request allowing one image runs as single selection. canCrop
                            // and canZip stay false in that case because only the single builder
                            // supplies them, while selectList keeps the preselected paths.
                            selectMode = 1;
                        }
                        break;
                }
                titleSetBuilder.setTitle("选择照片");
                mView.initTitle(titleSetBuilder);
                mView.selectImage();
                break;
            case 10001:
                //直接启动系统相机拍摄照片
                mView.takePhoto();
                // The flags are read after the camera is requested; they are consulted only once
                // the photo result arrives in setTakePhotoSuccess or a later callback. selectMode
                // is forced to 1 so previewBack treats the returned image as a single choice.
                IMGTakePhotoBuilder takePhotoBuilder = (IMGTakePhotoBuilder)
                        intent.getSerializableExtra("requestData");
                canPreview = takePhotoBuilder.canPreview();
                canCrop = takePhotoBuilder.canCrop();
                canZip = takePhotoBuilder.canZip();
                //对于相机来说这里默认链接单选的逻辑
                selectMode = 1;
                break;
            case 10006:
                // Zip flow: compression starts at once and selectMode stays 0. The case falls
                // through into default, which does nothing.
                titleSetBuilder = IMGTitleSetBuilder.init().setTitle("压缩");
                mView.initTitle(titleSetBuilder);
                IMGZipBuilder zipBuilder = (IMGZipBuilder) intent.getSerializableExtra("requestData");
                zip(zipBuilder.getPath());
            default:
                break;
        }
    }

    /**
     * 获取列表分割线
     *
     * @return 分割线大小
     */
    @Override
    public int getDividerSize() {
        // Like the other getters here, returns what dealIntent stored, or 0/false when the request
        // never set it, as with spanCount in the camera flow.
        return dividerSize;
    }

    /**
     * 获取列表每排列数
     *
     * @return 每排列数
     */
    @Override
    public int getSpanCount() {
        return spanCount;
    }

    /**
     * 获取选择模式
     *
     * @return 选择模式
     */
    @Override
    public int getSelectMode() {
        return selectMode;
    }

    /**
     * 获取最大多选数量
     *
     * @return 最大多选数量
     */
    @Override
    public int getMaxMultiChooseCount() {
        // Stays 0 unless the multi builder set it; the switch to single mode for a limit of 1
        // keeps the value 1.
        return maxMultiChooseCount;
    }

    /**
     * 是否需要相机按钮
     *
     * @return true 为需要
     */
    @Override
    public boolean isNeedCamera() {
        return needCamera;
    }

    /**
     * 相机预览异常
     *
     * @param e 异常
     */
    @Override
    public void takePhotoException(Exception e) {
        // The message under data depends on the exception type: an IMGException supplies its own
        // message, and only unknown types are printed to the log.
        intent = new Intent();
        if (e instanceof IMGException) {
            intent.putExtra("data", e.getMessage());
        } else if (e instanceof ActivityNotFoundException) {
            intent.putExtra("data", "未找到相机应用");
        } else {
            intent.putExtra("data", "未知错误，请看日志");
            e.printStackTrace();
        }
        mView.hideProgress();
        mView.errorFinish(intent);
    }

    /**
     * 未正确获取返回信息
     *
     * @param request    请求码
     * @param result     结果码
     * @param dataIntent 返回信息
     */
    @Override
    public void onResultError(int request, int result, Intent dataIntent) {
        switch (request) {
            case 10001:
                //拍照请求时直接把结果返回给上一个界面
                if (requestCode == 10001) {
                    // When the screen was opened only to take a photo, the camera's failed or
                    // cancelled result is passed back unchanged and the screen closes. From the
                    // selection screen only a toast is shown.
                    ImageActivity imageActivity = (ImageActivity) mView;
                    imageActivity.setResult(result, dataIntent);
                    imageActivity.finish();
                } else {
                    mView.showToast("取消");
                }
                break;
            case 10003:
                //拍照请求时重新拍照
                if (requestCode == 10001) {
                    // Only the camera flow relaunches the camera for request 10003; other flows
                    // ignore it.
                    mView.takePhoto();
                }
        }
    }

    /**
     * 设置拍摄完成后返回的图片
     *
     * @param imagePath 图片地址
     */
    @Override
    public void setTakePhotoPath(String imagePath) {
        // Must be called before setTakePhotoSuccess, which reads takePhotoPath for scanning,
        // preview, crop, zip or return.
        takePhotoPath = imagePath;
    }

    /**
     * 设置拍摄成功
     */
    @Override
    public void setTakePhotoSuccess() {
        //扫描相册，显示图片
        mView.scannerCameraImage(takePhotoPath);
        // The branch depends on requestCode, not selectMode. A photo taken from the selection
        // screen is previewed with the multi builder together with the current choice, while the
        // camera flow previews only the new photo.
        if (canPreview) {
            IMGPreviewBuilder builder;
            if (requestCode == 10002) {
                List<IMGImageEntity> adapterImage = mView.getSelectImage();
                IMGImageEntity imgImageEntity = new IMGImageEntity(takePhotoPath);
                if (adapterImage == null) {
                    adapterImage = new ArrayList<>();
                }
                if (selectList == null) {
                    selectList = new ArrayList<>();
                }
                // selectList is rebuilt from the view's current selection so it matches what the
                // preview shows. The new photo is put first unless contains, which relies on
                // IMGImageEntity.equals, already finds it.
                selectList.clear();
                for (IMGImageEntity image : adapterImage) {
                    selectList.add(image.getImgPath());
                }
                if (!adapterImage.contains(imgImageEntity)) {
                    adapterImage.add(0, imgImageEntity);
                }
                builder = IMGMultiPreviewBuilder.init().canChoose()
                        .maxCount(maxMultiChooseCount)
                        .preview(adapterImage, this)
                        .select(adapterImage, this);
            } else {
                builder = IMGSinglePreviewBuilder.init().preview(takePhotoPath).canChoose();
            }
            IMGUtils.start((ImageActivity) mView, builder);
            return;
        }
        // Example: with canPreview false and both canCrop and canZip true, crop starts here and
        // compression follows later in cropBack.
        if (canCrop) {
            IMGCropBuilder builder = IMGCropBuilder.init().path(takePhotoPath);
            IMGUtils.start((ImageActivity) mView, builder);
            return;
        }
        if (canZip) {
            zip(takePhotoPath);
            return;
        }
        intent = new Intent();
        // In the selection flow with no stage enabled, the photo is only added to the current
        // choice and the screen stays open. The camera flow returns the path at once.
        if (requestCode == 10002) {
            IMGImageEntity chooseImage = new IMGImageEntity(takePhotoPath);
            mView.addChoose(chooseImage);
            return;
        }
        intent.putExtra("data", takePhotoPath);
        mView.successFinish(intent);
    }

    /**
     * 加载系统图片
     *
     * @param activity 界面
     */
    @Override
    public void loadImages(FragmentActivity activity) {
        // The progress shown here is hidden in both listener callbacks.
        mView.showProgress();
        mCameraModel.loadAllImage(activity, new IMGLocalImageLoadListener() {
            @Override
            public void loadComplete(List<IMGImageFolderEntity> folderList) {
                mView.hideProgress();
                // A null list means the query found nothing; the grid is given an empty list
                // rather than left with old content.
                if (folderList == null) {
                    mView.showImage(new ArrayList<IMGImageEntity>());
                    mView.showToast("相册为空");
                    return;
                }
                // folderList.get(0) below is the folder with the most images, which the model's
                // sort makes the all-images folder.
                mView.initCameraButton();
                //显示最新的图片列表
                mView.showImage(folderList.get(0).getLocalImageList());
                //加载文件夹
                mView.bindFolder(folderList);
                //判断是否有已选的图片
                if (selectList != null) {
                    // Preselected paths, from the multi builder or an earlier previewBack, become
                    // entities so the grid marks them as chosen. Because the loader can report
                    // again, this may rebind the choice more than once.
                    List<IMGImageEntity> chooseList = new ArrayList<>(selectList.size());
                    for (int i = 0; i < selectList.size(); i++) {
                        chooseList.add(new IMGImageEntity(selectList.get(i)));
                    }
                    mView.bindChoose(chooseList);
                }
            }

            @Override
            public void error() {
                mView.hideProgress();
            }
        });
    }

    @Override
    public void finish() {

    }

    @Override
    public void previewSelect(IMGImageAdapter adapter) {
        // Does nothing when preview is off. Mode 1 previews the single chosen image with choosing
        // allowed; mode 2 previews only the selected images, with no limit or selection passed.
        if (!canPreview) {
            return;
        }
        IMGPreviewBuilder builder = null;
        switch (selectMode) {
            case 1:
                IMGImageEntity chooseImage = adapter.getSingleChoseImage();
                builder = IMGSinglePreviewBuilder.init().canChoose()
                        .preview(chooseImage.getImgPath());
                break;
            case 2:
                builder = IMGMultiPreviewBuilder.init()
                        .preview(adapter.getSelectImageList(), new IMGStringAble<IMGImageEntity>() {
                            @Override
                            public String toString(IMGImageEntity imageEntity) {
                                return imageEntity.getImgPath();
                            }
                        });
                break;
        }
        IMGUtils.start((ImageActivity) mView, builder);
    }

    /**
     * ItemClick事件
     *
     * @param position  位置
     * @param imageList 数据
     */
    @Override
    public void onItemClick(int position, List<IMGImageEntity> imageList) {
        // A tapped grid item is previewed only when preview is on. Mode 2 opens the multi preview
        // at the tapped position over the whole list shown.
        if (!canPreview) {
            return;
        }
        switch (selectMode) {
            case 1:
                singlePreview(imageList.get(position));
                break;
            case 2:
                multiPreview(position, imageList);
                break;
        }
    }

    @Override
    public void selectPhotoFinish(IMGImageAdapter adapter) {
        // Any mode other than 1 or 2 ends the call without a result.
        switch (selectMode) {
            case 1:
                singleChooseFinish(adapter);
                break;
            case 2:
                multiChooseFinish(adapter);
                break;
            default:
                break;
        }
    }

    /**
     * 预览界面返回数据
     *
     * @param resultIntent 传递数据载体
     */
    @Override
    public void previewBack(Intent resultIntent) {
        switch (selectMode) {
            case 1:
                // Mode 1: the first returned path continues through crop, then zip, then return,
                // the same order as singleChooseFinish minus the preview already done.
                List<String> dataList = resultIntent.getStringArrayListExtra("data");
                if (dataList.size() <= 0) {
                    return;
                }
                String imgPath = dataList.get(0);
                if (!TextUtils.isEmpty(imgPath)) {
                    if (canCrop) {
                        IMGCropBuilder builder = IMGCropBuilder.init().path(imgPath);
                        IMGUtils.start((ImageActivity) mView, builder);
                        return;
                    }
                    if (canZip) {
                        zip(imgPath);
                        return;
                    }
                    resultIntent = new Intent();
                    resultIntent.putExtra("data", imgPath);
                    mView.successFinish(resultIntent);
                } else {
                    Log.e(TAG, "图片单张选取(预览)确定,但是选中的图片为空");
                }
                break;
            case 2:
                // Mode 2: the returned list replaces selectList, which loadImages also reads when
                // binding choices.
                selectList = resultIntent.getStringArrayListExtra("data");
                if (selectList == null || selectList.isEmpty()) {
                    List<IMGImageEntity> imageList = new ArrayList<>(0);
                    mView.bindChoose(imageList);
                    return;
                }
                //如果列表已经选满
                if (selectList.size() == maxMultiChooseCount) {
                    // A full selection ends the screen at once. Example: with a limit of 9,
                    // returning 9 paths finishes, while returning 4 rebinds those 4 and the user
                    // stays on the grid.
                    resultIntent = new Intent();
                    resultIntent.putStringArrayListExtra("data", (ArrayList<String>) selectList);
                    mView.successFinish(resultIntent);
                    return;
                }
                //绑定多选数据
                List<IMGImageEntity> chooseList = new ArrayList<>(selectList.size());
                for (int i = 0; i < selectList.size(); i++) {
                    chooseList.add(new IMGImageEntity(selectList.get(i)));
                }
                mView.bindChoose(chooseList);
                break;
        }
    }

    /**
     * 裁剪界面返回数据
     *
     * @param data 结果载体
     */
    @Override
    public void cropBack(Intent data) {
        // When compression is on, the cropped file goes to zip, which deletes it after success
        // because canCrop is set. Otherwise the crop result intent itself is returned, its data
        // extra still holding the cropped path.
        if (canZip) {
            zip(data.getStringExtra("data"));
            return;
        }
        intent = new Intent();
        data.putExtra("data", data.getStringExtra("data"));
        mView.successFinish(data);
    }

    /**
     * 选择图片
     *
     * @param isSelected 是否已经被选择
     * @param count      选择数量
     */
    @Override
    public void onImageSelect(boolean isSelected, int count) {
        // titleSetBuilder is created only in the selection and zip flows of dealIntent, so this
        // callback depends on one of them having run. Example for mode 2: a count of 3 with a
        // limit of 9 shows (3/9)预览.
        if (isSelected) {
            titleSetBuilder.setRightTxt("确定");
            mView.initTitle(titleSetBuilder);
            if (!canPreview) {
                mView.updatePreviewText("");
                return;
            }
            switch (selectMode) {
                case 1:
                    mView.updatePreviewText("预览");
                    break;
                case 2:
                    //设置预览上面的文字
                    mView.updatePreviewText(String.format(Locale.CHINA, "(%d/%d)预览", count, maxMultiChooseCount));
                    break;
            }
            return;
        }
        titleSetBuilder.setRightTxt("");
        mView.initTitle(titleSetBuilder);
    }

    /**
     * 文件夹点击回调
     *
     * @param folderName 文件夹名字
     * @param data       数据
     */
    @Override
    public void onItemClick(String folderName, List<IMGImageEntity> data) {
        // Switching folders updates the folder name and replaces the grid's contents with that
        // folder's images.
        mView.updateFolderName(folderName);
        mView.showImage(data);
    }

    //拍照点击
    @Override
    public void onCameraClick() {
        // The camera is blocked once the number of selected images equals maxMultiChooseCount.
        if (mView.getSelectImage() != null &&
                mView.getSelectImage().size() == maxMultiChooseCount) {
            mView.showToast("已经到了最大选取张数!");
            return;
        }
        mView.takePhoto();
    }

    /**
     * 压缩
     *
     * @param path 需要压缩的图片地址
     */
    private void zip(final String path) {
        // The path must name an existing file; otherwise only a toast is shown, no result is sent
        // and the screen stays open.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            mView.showToast("图片路径错误");
            return;
        }
        mView.showProgress();
        IMGImageZipTask zipTask = new IMGImageZipTask(new IMGZipListener() {
            @Override
            public void onSuccess(String zipPath) {
                // Whenever canCrop is set, the flows in this class reach zip only through
                // cropBack, so the file deleted here is the crop output, not the image the user
                // picked.
                mView.hideProgress();
                //判断是否需要删除原图
                if (canCrop) {
                    if (new File(path).delete()) {
                        Log.e(TAG, "删除裁剪图片成功");
                    }
                }
                intent = new Intent();
                intent.putExtra("data", zipPath);
                mView.successFinish(intent);
            }

            @Override
            public void onError(String code) {
                // A failed compression still ends with successFinish, returning the uncompressed
                // path.
                mView.hideProgress();
                intent = new Intent();
                intent.putExtra("data", path);
                mView.successFinish(intent);
            }
        });
        zipTask.execute(path);
    }

    /**
     * @param position  点击的当前的一项
     * @param imageList 图片列表
     */
    private void multiPreview(int position, List<IMGImageEntity> imageList) {
        // Opens the multi preview at the tapped position over imageList, seeds its selection from
        // the view, and uses this presenter's toString to turn entities into paths.
        IMGMultiPreviewBuilder builder = IMGMultiPreviewBuilder.init()
                .canChoose()
                .current(position)
                .maxCount(maxMultiChooseCount)
                .select(mView.getSelectImage(), this)
                .preview(imageList, this);
        IMGUtils.start((ImageActivity) mView, builder);
    }

    private void singlePreview(IMGImageEntity imageEntity) {
        IMGSinglePreviewBuilder builder = IMGSinglePreviewBuilder.init()
                .canChoose()
                .preview(imageEntity.getImgPath());
        IMGUtils.start((ImageActivity) mView, builder);
    }

    /**
     * Same stage order as setTakePhotoSuccess: preview, crop, zip, then return. A null adapter or
     * no chosen image leaves the screen open.
     */
    private void singleChooseFinish(IMGImageAdapter adapter) {
        if (adapter == null) {
            return;
        }
        IMGImageEntity imgImageEntity = adapter.getSingleChoseImage();
        if (imgImageEntity != null) {
            if (canPreview) {
                IMGSinglePreviewBuilder iPreviewBuilder = IMGSinglePreviewBuilder.init().preview(imgImageEntity.getImgPath()).canChoose();
                IMGUtils.start((ImageActivity) mView, iPreviewBuilder);
                return;
            }
            if (canCrop) {
                IMGCropBuilder iCropBuilder = IMGCropBuilder.init().path(imgImageEntity.getImgPath());
                IMGUtils.start((ImageActivity) mView, iCropBuilder);
                return;
            }
            if (canZip) {
                zip(imgImageEntity.getImgPath());
                return;
            }
            intent = new Intent();
            intent.putExtra("data", imgImageEntity.getImgPath());
            mView.successFinish(intent);
        } else {
            Log.e(TAG, "图片单张选取确定,但是选中的图片为空");
        }
    }

    private void multiChooseFinish(IMGImageAdapter adapter) {
        //登记选中的图片
        List<IMGImageEntity> multiImageList = adapter.getSelectImageList();
        // Paths are returned in the adapter's selection order; with nothing selected only a log
        // line is written and the screen stays open.
        if (multiImageList != null && !multiImageList.isEmpty()) {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < multiImageList.size(); i++) {
                list.add(multiImageList.get(i).getImgPath());
            }
            intent = new Intent();
            intent.putStringArrayListExtra("data", list);
            mView.successFinish(intent);
        } else {
            Log.e(TAG, "图片多张选取确定,但是选中的图片为空");
        }
    }

    @Override
    public String toString(IMGImageEntity data) {
        // Serves as the IMGStringAble the multi preview builders use to map each entity to the
        // path they pass on.
        return data.getImgPath();
    }

}
