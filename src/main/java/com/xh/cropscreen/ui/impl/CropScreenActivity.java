/*
 * Shows a screenshot for cropping. initView reads the image address and caller type from the
 * launch intent, wires the buttons, and asks CropScreenPresenter to load the image. Clicks pass a
 * quick-click guard and then go by view id to the presenter or close the screen. A task-created
 * message is handed to the presenter unless the caller type is 8. The getters implement
 * ICropScreenView, which is the type of the object handed to the presenter's constructor.
 */
package com.xh.cropscreen.ui.impl;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.db.TaskDetail;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.widget.crop.IMGCropImageView;
import com.xh.cropscreen.presenter.impl.CropScreenPresenter;
import com.xh.cropscreen.ui.ICropScreenView;

public class CropScreenActivity extends BaseActivity<ICropScreenView, CropScreenPresenter> implements ICropScreenView, View.OnClickListener {
    private ImageView ivShotImg;
    private TextView tvDone, tvCrop, tvMakeSure;
    private ImageView ivClose;
    private RelativeLayout rlContainer;
    /**
     * Image address from the "imgUrl" extra. initView replaces the "" start value, with null when
     * the extra is absent.
     */
    private String imgUrl = "";
    private IMGCropImageView civImageView;
    /**
     * Caller type from the "fromType" extra, 8 when it is absent. Type 8 also stops onMsgEvent
     * from passing a created task on.
     */
    private int launcherFromType = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.cropscreen_activity;
    }

    @Override
    public void initView() {
        ivShotImg = generateFindViewById(R.id.ivShotImg);
        tvDone = generateFindViewById(R.id.tvDone);
        tvDone.setOnClickListener(this);
        ivClose = generateFindViewById(R.id.ivClose);
        ivClose.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.comm_press_back_icon));
        ivClose.setOnClickListener(this);

        imgUrl = getIntent().getStringExtra("imgUrl");
        launcherFromType = getIntent().getIntExtra("fromType", 8);

        rlContainer = generateFindViewById(R.id.rlContainer);
        civImageView = generateFindViewById(R.id.civImageView);
        tvMakeSure = generateFindViewById(R.id.tvMakeSure);
        tvCrop = generateFindViewById(R.id.tvCrop);

        tvMakeSure.setOnClickListener(this);
        tvCrop.setOnClickListener(this);
        // Cropping starts switched off, and this class never turns it on itself.
        civImageView.setCropEnabled(false);
        //开启获取图片事件
        presenter.loadImgByUrl(imgUrl);
    }

    @Override
    public CropScreenPresenter initPresenter() {
        return new CropScreenPresenter(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The guard runs before the id check, so a rapid second tap on any control, close
        // included, is dropped.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent())
            return;
        if (id == R.id.tvCrop) { /*智能改变旋转裁剪*/
            presenter.editCrop();
        } else if (id == R.id.tvMakeSure) {  /*下一步【完成】*/
            // Task creation needs a network, so the click ends here when noNetWorkCheck reports
            // none.
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return;
            }
            presenter.cropScreenCreatTask(rlContainer,launcherFromType);
        } else if (id == R.id.tvDone) {  /*完成裁剪*/
            presenter.doCrop();
        } else if (id == R.id.ivClose) {
            finish();
        }
    }

    @Override
    public void onMsgEvent(String action, Object object) {
        super.onMsgEvent(action, object);
        // action must not be null, because equals is called on it.
        if (action.equals("action_task_create_success")) {
            // Type 8 is also the default when no fromType was passed, so such launches ignore this
            // message.
            if (launcherFromType == 8) {
                return;
            }
            // The payload is assumed to be a TaskDetail; any other type throws ClassCastException.
            TaskDetail taskDetail = (TaskDetail) object;
            presenter.createTaskSuccess(taskDetail);
        }
    }

    @Override
    public IMGCropImageView getCropImageView() {
        return civImageView;
    }

    @Override
    public TextView getTvCrop() {
        return tvCrop;
    }

    @Override
    public TextView getTvMakeSure() {
        return tvMakeSure;
    }

    @Override
    public TextView getTvDone() {
        return tvDone;
    }

    @Override
    public ImageView getIvShotImg() {
        return ivShotImg;
    }

    @Override
    protected void netWorkChange(boolean netWorkChange, int type) {
    }


    /**
     * Starts from the activity that ContextMessage reports as topmost, so no caller context is
     * needed. Both extras are always set, so initView never falls back to its defaults for
     * launches made here.
     */
    public static void launcherCropScreenActivity(String imgUrl, int appType) {
        Intent intent = new Intent(ContextMessage.getTopActivity(), CropScreenActivity.class);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("fromType", appType);
        ContextMessage.getTopActivity().startActivity(intent);
    }

}
