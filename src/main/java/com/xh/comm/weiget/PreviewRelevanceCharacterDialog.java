/*
 * A dialog fragment that shows the text content of one material, identified by the
 * "mMaterialTaskId" argument. initView first looks the material up in the local MaterialInfoEntity
 * store. On a miss, it requests the detail from the network with the current desktop ID and the
 * teacher user ID from shared preferences. It then stores the result and shows its content. The
 * back button dismisses the dialog, and dismissal clears the stored ID.
 */
package com.xh.comm.weiget;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.util.ToastUtils;
import com.xh.xhcore.common.util.XHSPUtil;

public class PreviewRelevanceCharacterDialog extends BaseDialogFragment  implements View.OnClickListener {

    private String mMaterialTaskId;
    private TextView mTvPreviewRelevanceCharacter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //获取课件（素材）ID
        mMaterialTaskId = getArguments().getString("mMaterialTaskId");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.layout_preview_relevance_character_dialog;
    }

    @Override
    protected void initView() {
        mTvPreviewRelevanceCharacter = (TextView) mRootView.findViewById(R.id.tv_preview_relevance_character);
        ImageView characterBackIv = (ImageView) mRootView.findViewById(R.id.character_back_iv);
        characterBackIv.setOnClickListener(this);
        //初始化素材数据
        MaterialInfoEntity materialInfoEntity = MaterialInfoEntityDaoHelper.newInstance().query(mMaterialTaskId);

        // A cached entity is shown immediately, and only a miss costs a request. A successful
        // request is inserted under its type, so the next lookup of the same ID is served locally.
        if (null == materialInfoEntity) {
            String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
            int userId = XHSPUtil.getInt("teacher_userId");
            BaseTaskDetailReqBean detailReqBean = new BaseTaskDetailReqBean(mMaterialTaskId, userId, desktopId);
            showProgress();
            CreateTaskHelper.getInstance().getMaterialDetail(detailReqBean, new CreateTaskHelper.IGetMaterialDetailListener() {
                @Override
                public void getMaterialDetailSuccess(MaterialInfoEntity materialInfoEntity) {
                    // The callback can arrive after the fragment is detached. Returning early when
                    // it is no longer added keeps the code away from its views and progress
                    // indicator.
                    if (!isAdded()) {
                        return;
                    }
                    hideProgress();
                    MaterialInfoEntityDaoHelper.newInstance().insert(materialInfoEntity, materialInfoEntity.getType());
                    mTvPreviewRelevanceCharacter.setText(materialInfoEntity.getContent());
                }

                @Override
                public void getMaterialDetailFailed(int code, String message, String clientMsgId) {
                    if (!isAdded()) {
                        return;
                    }
                    hideProgress();
                    // On failure the text view stays empty, and the toast carries the server code
                    // and message.
                    ToastUtils.showShort("获取失败！" + "code: " + code + " msg: " + message);
                }
            });
        } else {
            mTvPreviewRelevanceCharacter.setText(materialInfoEntity.getContent());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume sets a transparent window background and the dialog's window animation
        // style.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getAttributes().windowAnimations = R.style.image_folder_dialog_fragment;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The ID is cleared after super.onDismiss, and onCreateView reads it from the arguments
        // again.
        mMaterialTaskId = "";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.character_back_iv) {
            dismiss();
        }
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected void netWorkChange(boolean isNetConnect, int netType) {

    }
}
