/*
 * Keeps the list of small-class records stored as JSON in a teaching-material entity in step with
 * the server through SingleCorrectReqManager's material call. Deleting parses the entity's JSON,
 * drops the record whose file URL matches, and sends the shortened list; uploading sends a request
 * and shows a retry prompt after non-network failures until the failure counter reaches three.
 * Progress is shown by CommonDialogHelper's shared indicator, and the activity serves only to host
 * the prompt and to check its state. Results go to the listener passed most recently, which
 * clear() drops.
 */
package com.xh.tea.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.business_module.R;
import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.log.HLog;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.widget.MessageDialogFragment;
import com.xh.tea.bean.req.ImageRecordReqBean;

import java.util.ArrayList;
import java.util.List;

public class ImageTeaSmallClassManager {

    /**
     * Reset at the start of each uploadTeaImageSmallClass call but not on success or in clear(),
     * so it counts the failures of the current upload and its retries.
     */
    private int uploadCount = 0;
    private UploadSmallClassListener mUploadSmallClassListener;
    private DeleteSmallClassListener mDeleteSmallClassListener;
    private MessageDialogFragment uploadAgainDialog;

    /**
     * Written into every delete request built in confirmDeleteTeaRecord.
     */
    private String mTaskId;
    private BaseActivity mActivity;

    public ImageTeaSmallClassManager(BaseActivity activity, String taskId) {
        this.mActivity = activity;
        this.mTaskId = taskId;
    }



    /**
     * 获取资料中的微课信息
     *
     * @param entity 资料详情实体
     */
    public List<ImageRecordReqBean.ImageSmallClassInfo> getImageSmallClassInfos(MaterialInfoDetailEntity entity) {
        // The entity must not be null, since getWkJson is called without a check; null or empty
        // JSON leaves this empty list.
        List<ImageRecordReqBean.ImageSmallClassInfo> list = new ArrayList<>();
        String json = entity.getWkJson();
        // Logs the raw stored JSON at debug level on every parse, delete lookups included.
        HLog.d("123","json: "+json);

        if (!TextUtils.isEmpty(json)) {
            // Gson parses a JSON array into ImageSmallClassInfo objects; each call parses afresh,
            // so changing the result leaves the entity's JSON string unchanged.
            list = new Gson()
                    .fromJson(json, new TypeToken<List<ImageRecordReqBean.ImageSmallClassInfo>>() {
                    }.getType());
        }


        return list;
    }

    /**
     * 上传微课信息
     *
     * @param reqBean   上传的微课信息
     * @param smallSize 上传的微课页面信息
     * @param listener  回调接口
     */
    public void uploadTeaImageSmallClass(ImageRecordReqBean reqBean,
                                         ImageRecordReqBean.ImageSmallClassInfo smallSize, UploadSmallClassListener listener) {
        this.mUploadSmallClassListener = listener;
        // Resetting here gives each new upload its own budget of three failures; retries from the
        // prompt call the private method and do not reset it.
        uploadCount = 0;
        upLoadTeaMaterialSmallClass(reqBean, smallSize);
    }

    /**
     * 上传微课
     *
     * @param imageRecordReqBean 上传微课信息实体
     * @param smallClassInfo     上传的页面信息
     */
    private void upLoadTeaMaterialSmallClass(final ImageRecordReqBean imageRecordReqBean,
                                             final ImageRecordReqBean.ImageSmallClassInfo smallClassInfo) {
        // This is a shared indicator, not the activity's, and each callback hides it.
        CommonDialogHelper.getInstance().showProgress();
        SingleCorrectReqManager.getInstance().uploadMaterialSmallClass(imageRecordReqBean,
                new SingleCorrectReqManager.UploadImageSmallClassListener() {

                    @Override
                    public void successCallBack() {
                        CommonDialogHelper.getInstance().hideProgress();
                        // Changes the caller's own page object, so the caller sees the record as
                        // uploaded.
                        smallClassInfo.setUnUpload(false);
                        if (mUploadSmallClassListener != null) {
                            mUploadSmallClassListener.onUploadSuccess(imageRecordReqBean);
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String message, boolean isNetWorkException) {
                        // This toast appears for every failure, network errors included.
                        ToastUtils.showShort("msg: " + message + " code: " + code);

                        CommonDialogHelper.getInstance().hideProgress();
                        // Network failures end here with no prompt and no listener call.
                        if (!isNetWorkException) {
                            // The counter starts again with each new upload; retries from the
                            // prompt keep counting. Once it reaches 3, each later non-network
                            // failure of that upload goes straight to onUploadFailed.
                            uploadCount++;
                            // For example, the first upload fails (1, prompt), the retry fails (2,
                            // prompt), and the second retry fails (3), so onUploadFailed fires
                            // without a prompt.
                            if (uploadCount >= 3) {
                                if (mUploadSmallClassListener != null) {
                                    mUploadSmallClassListener.onUploadFailed(imageRecordReqBean, smallClassInfo);
                                }
                                return;
                            }

                            showTeaUploadFailedDialog(imageRecordReqBean, smallClassInfo);
                        }
                    }
                });
    }

    /**
     * 显示微课上传失败时的弹窗提醒
     *
     * @param imageRecordReqBean 重传的微课信息实体
     * @param smallClassInfo     重传的微课信息
     */
    private void showTeaUploadFailedDialog(final ImageRecordReqBean imageRecordReqBean,
                                           final ImageRecordReqBean.ImageSmallClassInfo smallClassInfo) {
        // Rebuilt whenever it is not attached, so the prompt uses the current request and page
        // record.
        if (uploadAgainDialog == null || !uploadAgainDialog.isAdded()) {
            // The size values are dimension resource ids that MessageDialogFragment receives.
            uploadAgainDialog = MessageDialogFragment.newInstance(R.dimen.dp_340, R.dimen.dp_190);
            uploadAgainDialog.setIsSingleButton(false)
                    .setContentInfo("微课上传失败，是否重新上传？", R.color.color_333333, R.dimen.dp_24)
                    .setOnDoubleBtnTextInfo(R.string.confirm, R.color.comm_btn_menu_text_color, R.dimen.dp_24,
                            R.string.cancel, R.color.color_666666, R.dimen.dp_24)
                    .setOnConfirmClickListener(() -> {
                        // The prompt is closed first. The retry runs only when noNetWorkCheck
                        // returns false; otherwise it just closes and no listener is told.
                        uploadAgainDialog.dismiss();
                        if (!NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                            upLoadTeaMaterialSmallClass(imageRecordReqBean, smallClassInfo);
                        }
                    })
                    .setOnCancelClickListener(() -> {
                        // Cancelling reports failure at once, whatever the counter holds.
                        if (mUploadSmallClassListener != null) {
                            mUploadSmallClassListener.onUploadFailed(imageRecordReqBean, smallClassInfo);
                        }
                    });
        }
        // When the activity is not resumed or is finishing, the prompt is skipped and no callback
        // fires for that failure.
        if (!uploadAgainDialog.isAdded() && mActivity != null && mActivity.isResume && !mActivity.isFinishing()) {

            uploadAgainDialog.show(mActivity.getSupportFragmentManager(), "TeaUploadAgainDialog");
        }
    }

    /**
     * 确认是否删除当前辅导信息
     *
     * @param entity 数据实体
     * @param record 微课信息实体
     */
    public void confirmDeleteTeaRecord(MaterialInfoDetailEntity entity,
                                       ImageRecordReqBean.ImageSmallClassInfo record,
                                       int stuId,
                                       DeleteSmallClassListener listener) {


        // The listener is stored before the lookup, but when nothing matches only a toast appears
        // and no listener method is called.
        this.mDeleteSmallClassListener = listener;
        List<ImageRecordReqBean.ImageSmallClassInfo> list = getImageSmallClassInfos(entity);
        boolean isDelete = false;
        int deleteIndex = -1;
        // The first record whose non-empty file URL equals the target's wins; records with an
        // empty URL never match. With URLs [a, b] and target b, index 1 is removed and one record
        // is sent.
        for (int i = 0; i < list.size(); i++) {
            String fileUrl = list.get(i).getFileUrl();
            if (!TextUtils.isEmpty(fileUrl) && fileUrl.equals(record.getFileUrl())) {
                isDelete = true;
                deleteIndex = i;
                break;
            }
        }
        if (isDelete) {
            list.remove(deleteIndex);
            // The request carries task type 0 and the remaining records as JSON. The index only reaches
            // onDeleteFailed, so the caller can reinsert the record there.
            deleteImageSmallClass(new ImageRecordReqBean(mTaskId, stuId, 0, new Gson().toJson(list)), record, deleteIndex);
        } else {
            ToastUtils.showShort("未找到微课信息!");
        }
    }

    /**
     * 删除微课
     *
     * @param imageRecordReqBean 删除信息实体
     * @param smallClassInfo     删除的页面信息
     * @param recordIndex        当前删除的微课对应集合索引下标
     */
    private void deleteImageSmallClass(final ImageRecordReqBean imageRecordReqBean,
                                       final ImageRecordReqBean.ImageSmallClassInfo smallClassInfo,
                                       final int recordIndex) {
        // Shown before the request and hidden in both callbacks.
        CommonDialogHelper.getInstance().showProgress();
        // Deletion goes through the same material upload call as uploading, carrying the request
        // built by the caller.
        SingleCorrectReqManager.getInstance().uploadMaterialSmallClass(imageRecordReqBean,
                new SingleCorrectReqManager.UploadImageSmallClassListener() {

                    @Override
                    public void successCallBack() {
                        CommonDialogHelper.getInstance().hideProgress();
                        if (mDeleteSmallClassListener != null) {
                            mDeleteSmallClassListener.onDeleteSuccess(imageRecordReqBean);
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String message, boolean isNetWorkException) {
                        CommonDialogHelper.getInstance().hideProgress();
                        ToastUtils.showShort("删除微课失败! code: " + code + " msg: " + message);
                        // A network failure stops after the toast, so the caller gets no callback
                        // and keeps its own list.
                        if (!isNetWorkException) {
                            if (mDeleteSmallClassListener != null) {
                                // recordIndex is the record's position before removal, so the
                                // caller can reinsert it there.
                                mDeleteSmallClassListener.onDeleteFailed(imageRecordReqBean, smallClassInfo, recordIndex);
                            }
                        }
                    }
                });
    }

    /**
     * 清除缓存数据
     */
    public void clear() {
        // The failure counter is left as is; the next uploadTeaImageSmallClass call resets it.
        mUploadSmallClassListener = null;
        mDeleteSmallClassListener = null;
    }

    /**
     * Receives the request that was uploaded, or the request and page record that failed, so the
     * caller can mark or retry that record.
     */
    public interface UploadSmallClassListener {

        void onUploadSuccess(ImageRecordReqBean imageRecordReqBean);

        void onUploadFailed(ImageRecordReqBean imageRecordReqBean, ImageRecordReqBean.ImageSmallClassInfo smallClassInfo);
    }

    /**
     * onDeleteFailed returns the removed record and its former index so the caller can undo a
     * removal it already showed.
     */
    public interface DeleteSmallClassListener {

        void onDeleteSuccess(ImageRecordReqBean imageRecordReqBean);

        void onDeleteFailed(ImageRecordReqBean imageRecordReqBean, ImageRecordReqBean.ImageSmallClassInfo smallClassInfo, int recordIndex);
    }
}
