/*
 * Keeps the list of small-class records stored as JSON in a student answer in step with the server
 * through SingleCorrectReqManager. Deleting parses the answer's JSON, drops the record whose file
 * URL matches, and sends the shortened list as one request. Uploading sends a request and, after
 * non-network failures, shows a prompt that lets the user retry, until the shared failure counter
 * reaches three. Both paths show the activity's progress indicator while the request runs and
 * report through the listener passed most recently, which clear() drops along with the counter.
 */
package com.xh.tea.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.business_module.R;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.widget.MessageDialogFragment;
import com.xh.tea.bean.req.ImageRecordReqBean;
import com.xh.xhcore.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageStuSmallClassManager {

    /**
     * uploadStuImageSmallClass does not reset this counter, so failures left from an earlier
     * upload of another record still count toward the limit of three.
     */
    private int uploadCount = 0;
    /**
     * Both listener fields are replaced on every call, and callbacks read the field when they
     * fire, so a late reply from an earlier request reaches whichever listener is current then.
     */
    private UploadSmallClassListener mUploadSmallClassListener;
    private DeleteSmallClassListener mDeleteSmallClassListener;
    /**
     * Kept between failures so that a prompt that is still attached is reused rather than shown a
     * second time.
     */
    private MessageDialogFragment uploadAgainDialog;

    private String mTaskId;
    private BaseActivity mActivity;

    /**
     * The activity hosts the progress indicator and the retry prompt and supplies the lifecycle
     * checks; the task id is written into every delete request.
     */
    public ImageStuSmallClassManager(BaseActivity activity, String taskId) {
        this.mActivity = activity;
        this.mTaskId = taskId;
    }

    /**
     * 确认是否删除当前辅导信息
     *
     * @param entity 数据实体
     * @param record 微课信息实体
     */
    public void confirmDeleteStuRecord(SimpleAnswerInfoBean entity,
                                       ImageRecordReqBean.ImageSmallClassInfo record,
                                       int stuId, int taskType,
                                       DeleteSmallClassListener listener) {
        // The listener is stored before the lookup, but when nothing matches only a toast appears
        // and no listener method is called.
        this.mDeleteSmallClassListener = listener;
        List<ImageRecordReqBean.ImageSmallClassInfo> list = getImageSmallClassInfo(entity);
        boolean isDelete = false;
        int deleteIndex = -1;
        // The first record whose non-empty file URL equals the target's wins, and records with an
        // empty URL never match. For example, with URLs [a, b, a] and target a, index 0 is chosen
        // and only that entry is removed.
        for (int i = 0; i < list.size(); i++) {
            String fileUrl = list.get(i).getFileUrl();
            if (!TextUtils.isEmpty(fileUrl) && fileUrl.equals(record.getFileUrl())) {
                isDelete = true;
                deleteIndex = i;
                break;
            }
        }
        if (isDelete) {
            // Removing shifts later entries down, so with three records and index 1 the request
            // holds two records.
            list.remove(deleteIndex);
            // The delete is sent through the upload call and carries the remaining list, not the
            // removed record.
            deleteImageSmallClass(new ImageRecordReqBean(mTaskId, stuId, taskType,
                    JsonUtil.toJsonString(list)), record, deleteIndex);
        } else {
            ToastUtils.showShort("未找到微课信息!");
        }
    }

    /**
     * 获取答案中的微课信息
     *
     * @param entity 答案实体信息
     */
    public List<ImageRecordReqBean.ImageSmallClassInfo> getImageSmallClassInfo(SimpleAnswerInfoBean entity) {
        // A null entity gives a new empty list instead of failing.
        if (entity == null) {
            return new ArrayList<>();
        }
        String json = entity.getWkJson();
        List<ImageRecordReqBean.ImageSmallClassInfo> smallClassInfos;
        // Null or empty JSON gives an empty mutable list. Otherwise Gson parses a JSON array into
        // ImageSmallClassInfo objects. Each call parses afresh, so changing the returned list
        // leaves the entity's JSON string unchanged.
        if (!TextUtils.isEmpty(json)) {
            smallClassInfos = new Gson()
                    .fromJson(json, new TypeToken<List<ImageRecordReqBean.ImageSmallClassInfo>>() {
                    }.getType());
        } else {
            smallClassInfos = new ArrayList<>();
        }
        return smallClassInfos;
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
        // Shown before the request; each callback hides it again.
        mActivity.showProgress();
        SingleCorrectReqManager.getInstance().uploadImageSmallClass(imageRecordReqBean,
                new SingleCorrectReqManager.UploadImageSmallClassListener() {

                    @Override
                    public void successCallBack() {
                        if (mActivity != null) {
                            mActivity.hideProgress();
                        }
                        if (mDeleteSmallClassListener != null) {
                            mDeleteSmallClassListener.onDeleteSuccess(imageRecordReqBean);
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String message, boolean isNetWorkException) {
                        if (mActivity != null) {
                            mActivity.hideProgress();
                        }
                        ToastUtils.showShort("删除微课失败! code: " + code + " msg: " + message);
                        // A network failure stops after the toast, so the caller gets no callback
                        // and keeps its own list as it was.
                        if (!isNetWorkException) {
                            if (mDeleteSmallClassListener != null) {
                                // recordIndex is where the record sat before removal, so the
                                // caller can reinsert it at the same place.
                                mDeleteSmallClassListener.onDeleteFailed(imageRecordReqBean, smallClassInfo, recordIndex);
                            }
                        }
                    }
                });
    }

    /**
     * 重新上传微课信息
     *
     * @param reqBean   上传的微课信息
     * @param smallSize 上传的微课页面信息
     * @param listener  回调接口
     */
    public void uploadStuImageSmallClass(ImageRecordReqBean reqBean,
                                         ImageRecordReqBean.ImageSmallClassInfo smallSize,
                                         UploadSmallClassListener listener) {
        // Only the listener is replaced here; the failure counter keeps its current value.
        this.mUploadSmallClassListener = listener;
        upLoadStuRecord(reqBean, smallSize);
    }

    /**
     * 上传微课
     *
     * @param imageRecordReqBean 上传微课信息实体
     * @param smallClassInfo     上传的页面信息
     */
    private void upLoadStuRecord(final ImageRecordReqBean imageRecordReqBean,
                                 final ImageRecordReqBean.ImageSmallClassInfo smallClassInfo) {
        mActivity.showProgress();
        SingleCorrectReqManager.getInstance().uploadImageSmallClass(imageRecordReqBean,
                new SingleCorrectReqManager.UploadImageSmallClassListener() {
                    @Override
                    public void successCallBack() {


                        if (mActivity != null) {
                            mActivity.hideProgress();
                        }
                        // Changes the caller's own page object, so the caller sees the record as
                        // uploaded without reloading it.
                        smallClassInfo.setUnUpload(false);
                        // A success clears the failures, so the next upload starts again from
                        // zero.
                        uploadCount = 0;
                        if (mUploadSmallClassListener != null) {
                            mUploadSmallClassListener.onUploadSuccess(imageRecordReqBean);
                        }


                    }

                    @Override
                    public void failedCallBack(int code, String message, boolean isNetWorkException) {
                        // This toast appears for every failure, network errors included.
                        ToastUtils.showShort("msg: " + message + " code: " + code);

                        if (mActivity != null) {
                            mActivity.hideProgress();
                        }
                        // Network failures end here with no prompt and no listener call.
                        if (!isNetWorkException) {
                            ToastUtils.showShort("上传失败!");
                            // The counter belongs to the instance and a successful upload or
                            // clear() resets it, so it counts failures since then. On the third
                            // non-network failure the listener gets onUploadFailed and no prompt
                            // is shown.
                            uploadCount++;
                            if (uploadCount >= 3) {
                                if (mUploadSmallClassListener != null) {
                                    mUploadSmallClassListener.onUploadFailed(imageRecordReqBean, smallClassInfo);
                                }
                                return;
                            }
                            // Below the limit the user decides: confirm sends the same request
                            // again, and cancel reports onUploadFailed at once.
                            showUploadFailedDialog(imageRecordReqBean, smallClassInfo);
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
    private void showUploadFailedDialog(final ImageRecordReqBean imageRecordReqBean,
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
                        // returns false; otherwise the prompt just closes and no listener is told.
                        uploadAgainDialog.dismiss();
                        if (!NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                            upLoadStuRecord(imageRecordReqBean, smallClassInfo);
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
        // fires, so that failure stays unreported.
        if (!uploadAgainDialog.isAdded() && mActivity != null && mActivity.isResume && !mActivity.isFinishing()) {
            uploadAgainDialog.show(mActivity.getSupportFragmentManager(), "StuUploadAgainDialog");
        }
    }

    /**
     * 清除缓存数据
     */
    public void clear() {
        // After this, callbacks from requests still running hide the progress indicator but notify
        // nobody.
        mUploadSmallClassListener = null;
        mDeleteSmallClassListener = null;
        uploadCount = 0;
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
