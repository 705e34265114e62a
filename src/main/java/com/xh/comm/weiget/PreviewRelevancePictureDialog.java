/*
 * A dialog fragment that pages through the images of one material in a ViewPager with a page
 * indicator, and plays a recording when a page item is clicked. The material ID comes from the
 * "mMaterialTaskId" argument. initView loads the material from the local store or, on a miss, from
 * the network. initData then hands the image list to the pager adapter. onDismiss resets the
 * pager, clears the play manager and removes the item-click listener set in initView.
 */
package com.xh.comm.weiget;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.xh.business_module.R;
import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.util.ToastUtils;
import com.xh.common.widget.IndicatorView;
import com.xh.tea.bean.req.ImageRecordReqBean;
import com.xh.tea.image.adapter.HandWritingViewPagerAdapter;
import com.xh.tea.manager.ImageSmallClassPlayManager;
import com.xh.tea.manager.SingleCorrectPagerClickListener;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.List;

public class PreviewRelevancePictureDialog extends BaseDialogFragment implements ViewPager.OnPageChangeListener , SingleCorrectPagerClickListener.RecordItemClickListener{

    private ViewPager mVpPreviewRelevancePicture;
    private IndicatorView mIndicator;
    private List<MaterialInfoDetailEntity> mImages;
    private ImageSmallClassPlayManager mImageSmallClassPlayManager;
    private String mMaterialTaskId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //获取课件（素材）ID
        mMaterialTaskId = getArguments().getString("mMaterialTaskId");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.layout_preview_relevance_picture_dialog;
    }

    @Override
    protected void initView() {
        mVpPreviewRelevancePicture = (ViewPager) mRootView.findViewById(R.id.vp_preview_relevance_picture);
        mIndicator = (IndicatorView) mRootView.findViewById(R.id.indicator_preview_relevance_picture);
        mImageSmallClassPlayManager = new ImageSmallClassPlayManager();
        // With this listener in place, clicks on pager items reach onItemClick until onDismiss
        // sets it back to null.
        SingleCorrectPagerClickListener.newInstance().setOnItemClickListener(this);
        //初始化素材数据
        MaterialInfoEntity materialInfoEntity = MaterialInfoEntityDaoHelper.newInstance().query(mMaterialTaskId);

        // Only a cache miss triggers a request. The fetched entity is inserted under its type
        // before initData runs, so later openings of the same ID skip the network.
        if (null == materialInfoEntity) {
            String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
            int userId = XHSPUtil.getInt("teacher_userId");
            BaseTaskDetailReqBean detailReqBean = new BaseTaskDetailReqBean(mMaterialTaskId, userId, desktopId);
            showProgress();
            CreateTaskHelper.getInstance().getMaterialDetail(detailReqBean, new CreateTaskHelper.IGetMaterialDetailListener() {
                @Override
                public void getMaterialDetailSuccess(MaterialInfoEntity materialInfoEntity) {
                    // The response may come back after the fragment has been removed. Bailing out
                    // here keeps initData from touching detached views.
                    if (!isAdded()) {
                        return;
                    }
                    hideProgress();
                    MaterialInfoEntityDaoHelper.newInstance().insert(materialInfoEntity, materialInfoEntity.getType());
                    initData(materialInfoEntity);
                }

                @Override
                public void getMaterialDetailFailed(int code, String message, String clientMsgId) {
                    if (!isAdded()) {
                        return;
                    }
                    hideProgress();
                    // On failure the pager keeps no adapter, and the toast carries the server code
                    // and message.
                    ToastUtils.showShort("获取失败！" + "code: " + code + " msg: " + message);
                }
            });
        } else {
            initData(materialInfoEntity);
        }
    }

    /**
     * The indicator count equals the number of images. With exactly one image the indicator is
     * INVISIBLE, which hides it but keeps its space in the layout. The adapter receives only the
     * context and the image list, with zeros and nulls for its other arguments.
     */
    private void initData(MaterialInfoEntity materialInfoEntity) {
        mImages = materialInfoEntity.getImages();
        mIndicator.setTotalCount(mImages.size());
        mIndicator.setVisibility(mImages.size() == 1 ? View.INVISIBLE : View.VISIBLE);
        HandWritingViewPagerAdapter adapter;
        adapter = new HandWritingViewPagerAdapter(getContext(), 0, mImages, null, null, 0, 0, null);

        mVpPreviewRelevancePicture.setAdapter(adapter);

        // The listener is registered only once data has loaded, and page changes then drive
        // onPageSelected.
        mVpPreviewRelevancePicture.addOnPageChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the transparent background is applied here, and no window animation style is set.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator's selected position in step with the visible page index.
        mIndicator.setSelectedIndex(position);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The pager is returned to page 0 and its page views are removed before the ID and the
        // play manager are cleared.
        mVpPreviewRelevancePicture.setCurrentItem(0);
        mVpPreviewRelevancePicture.removeAllViews();
        mMaterialTaskId = "";
        if (null != mImageSmallClassPlayManager) {
            mImageSmallClassPlayManager.clear();
        }
        SingleCorrectPagerClickListener.newInstance().setOnItemClickListener(null);
        super.onDismiss(dialog);
    }

    @Override
    public void onItemClick(int index, ImageRecordReqBean.ImageSmallClassInfo imageSmallClassInfo) {
        // The clicked index and its record info are passed to the play manager, with null as the
        // third argument.
        mImageSmallClassPlayManager.playRecord(index, imageSmallClassInfo, null);
    }

    @Override
    public void onItemLongClick(int index, ImageRecordReqBean.ImageSmallClassInfo imageSmallClassInfo) {

    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected void netWorkChange(boolean isNetConnect, int netType) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
