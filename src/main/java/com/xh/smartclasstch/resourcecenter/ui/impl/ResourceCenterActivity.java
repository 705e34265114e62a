/*
 * Shows the resource list with search, swipe refresh, paging when scrolled to the bottom, and
 * per-item download, acting as the view for ResourceCenterPresenter. initView wires the widgets
 * and listeners and starts the first refresh. After that, typing, pulling down and reaching the
 * bottom all call presenter.getResourceList, whose answers come back through
 * callBackDataUpdateAdapter or callBackHasError. Download taps from the adapter go to
 * presenter.downLoadResource, and the download and decode callbacks drive the shared
 * DownLoadDialogHelper dialog, whose cancel listener set in initView is cleared in onDestroy.
 */
package com.xh.smartclasstch.resourcecenter.ui.impl;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaeger.recyclerviewdivider.RecyclerViewDivider;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.helper.DownLoadResourceHelper;
import com.xh.business_module.pushmsgservice.DownLoadDialogHelper;
import com.xh.commbean.MsgInfo;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.Utils;
import com.xh.common.widget.ClearEditText;
import com.xh.communits.RecycleViewCheckUnits;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.adapter.ResourceListAdapter;
import com.xh.smartclasstch.resourcecenter.presenter.impl.ResourceCenterPresenter;
import com.xh.smartclasstch.resourcecenter.ui.IResourceCenterView;
import com.xh.xhcore.common.util.XHKeyBoardUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ResourceCenterActivity extends BaseActivity<IResourceCenterView,ResourceCenterPresenter> implements
        IResourceCenterView ,View.OnClickListener , SwipeRefreshLayout.OnRefreshListener , ResourceListAdapter.IResourceDownLoadListener{
    private SwipeRefreshLayout swipeResourceView;
    private RecyclerView recycleList;
    private ClearEditText etSearchContent;
    private ImageView ivBack;
    private ResourceListAdapter resourceListAdapter;

    /**
     * Resource type from the launching bundle, -1 when absent; only the value 5 makes the request
     * add a type filter.
     */
    private int mDefaultType= -1;

    private TextView mTvEmpty;

    @Override
    public void initView() {
        // The extras are read from the intent's bundle under the key bundle, so when that bundle
        // is missing mDefaultType stays at -1.
        Bundle extras = getIntent().getBundleExtra("bundle");

        if(extras!=null){
            int resouceType = extras.getInt("resourceType", -1);
            mDefaultType = resouceType;
        }
        RecyclerViewDivider recyclerViewDivider = new RecyclerViewDivider.Builder(Utils.getContext()).setOrientation(1).setStyle(3).setColorRes(R.color.color_E4E4E4).setSize(1.5f).build();
        swipeResourceView = generateFindViewById(R.id.swipeResourceView);
        swipeResourceView.setOnRefreshListener(this);
        resourceListAdapter = new ResourceListAdapter();
        resourceListAdapter.setResourceDownLoadListener(this);
        recycleList = generateFindViewById(R.id.recycleList);
        mTvEmpty = generateFindViewById(R.id.tv_empty);
        recycleList.addItemDecoration(recyclerViewDivider);
        recycleList.setLayoutManager(new LinearLayoutManager(this));
        recycleList.setAdapter(resourceListAdapter);
        etSearchContent = generateFindViewById(R.id.etSearchContent);
        ivBack = generateFindViewById(R.id.ivBack);
        ivBack.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.comm_blackback_icon));
        ivBack.setOnClickListener(this);

        etSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke asks for a fresh page 0 with the current text; the presenter
                // drops it while an earlier request is still running.
                presenter.getResourceList(true,mDefaultType);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        recycleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more fires only once scrolling stops at the bottom, not on every scroll
                // step, and the presenter ignores it after the last page.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    if(RecycleViewCheckUnits.isSlideToBottom(recycleList)){
                        presenter.getResourceList(false,mDefaultType);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Cancelling from the shared download dialog stops the current download and closes the
        // dialog; because this lambda refers back to the activity, it is removed in onDestroy.
        DownLoadDialogHelper.getInstance().setDownLoadCancleListener(() -> {
            DownLoadResourceHelper.getInstance().stopDownLoad();
            DownLoadDialogHelper.getInstance().dissmisDownLoadDialog();
        });

        swipeResourceView.setRefreshing(true);
        // The first load is a refresh of page 0 using whatever search text the field already
        // holds.
        presenter.getResourceList(true,mDefaultType);
    }

    @Override
    public ResourceCenterPresenter initPresenter() {
        return new ResourceCenterPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.teacher_resource_center_activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            XHKeyBoardUtil.closeKeybord(etSearchContent,this);
            this.finish();
        }
    }
    @Override
    public void callBackDataUpdateAdapter(boolean isRefresh, ArrayList<ResourceInfo> newData) {
        // A refresh replaces the items, so page 0 with 20 entries leaves exactly 20 shown, while
        // later pages add to what is already there.
        if(isRefresh){
            resourceListAdapter.getData().clear();
        }
        resourceListAdapter.addData(newData);
        // The empty label follows the whole list, so it shows only when no items remain.
        if(resourceListAdapter.getData().isEmpty()){
            mTvEmpty.setVisibility(View.VISIBLE);
        }else {
            mTvEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public String getSearchContent() {
        // The trimmed text is URL-encoded as UTF-8 because the model puts it into the query
        // unchanged, for example "math test " becomes math+test. Empty text stays empty, so the
        // presenter can still tell when no search is active.
        String searchContent = etSearchContent.getText().toString().trim();
        try {
            searchContent = URLEncoder.encode(searchContent,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return searchContent;
    }

    @Override
    public void callBackHasError(int errCode, String msg) {
        // The pull spinner is stopped here because the presenter's error path does not reset it.
        swipeResourceView.setRefreshing(false);
        HttpCallBackHandleHelper.getInstance().showErrorToast(errCode,msg);

    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeResourceView;
    }

    @Override
    public void downLoadSuccess() {
        DownLoadDialogHelper.getInstance().dissmisDownLoadDialog();
    }

    @Override
    public void downLoadError(int code, String msg) {
        DownLoadDialogHelper.getInstance().dissmisDownLoadDialog();
        // The code and message are joined with no separator, for example code 404 and message x
        // show 下载失败:404x.
        showToast("下载失败:"+code+msg);
    }

    @Override
    public void onProgress(int progress) {
        DownLoadDialogHelper.getInstance().setDownloadProgress(progress);
    }

    @Override
    public void resourceHasDownLoad(ResourceInfo resourceInfo) {
        // Offers to replace an already downloaded file. The second button restarts the download in
        // cover mode, which first deletes the stored record and files; the first button runs no
        // action.
        CommonDialogHelper.getInstance()
                .setTitle("")
                .setFirstButtonText("取消")
                .setTitle("文件已下载")
                .setSecButtonText("替换")
                .setMsgContent("该文件已下载,是否替换")
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {

                    }

                    @Override
                    public void secButtonClick() {
                        presenter.downLoadResource(resourceInfo,true);
                    }
                })
                .show();
    }

    @Override
    public void canDownLoadShowDialog(int... msgId) {
        DownLoadDialogHelper.getInstance().showDownLoadDialog(msgId);
    }

    @Override
    public void setMessage(MsgInfo msgInfo) {
        DownLoadDialogHelper.getInstance().showDecodeMsg(msgInfo.msg);
    }

    @Override
    public void callBackSuccessOrFaild(MsgInfo msgInfo) {
        DownLoadDialogHelper.getInstance().dissmissProgress();
        showToast(msgInfo.msg);
    }

    @Override
    public void showDecodeProgress() {
        DownLoadDialogHelper.getInstance().showDecodeProgress();
    }

    @Override
    public void onRefresh() {
        presenter.getResourceList(true,mDefaultType);
    }

    @Override
    public void downLoad(ResourceInfo resourceInfo) {
        // No download starts when getHasNoNetWorkStatus returns true.
        boolean noNetWorkStatus = getHasNoNetWorkStatus();
        if(!noNetWorkStatus){
            presenter.downLoadResource(resourceInfo,false);
        }
    }

    @Override
    protected void netWorkChange(boolean isMobileNet, int isConnect) {
        NetWorkCheckHelper.getInstance().noNetWorkCheck();
        // The search field is enabled only when isMobileNet is true; isConnect is not read here.
        etSearchContent.setEnabled(isMobileNet);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the cancel listener stops the shared helper from keeping and calling back into
        // this destroyed activity.
        DownLoadDialogHelper.getInstance().setDownLoadCancleListener(null);
    }
}
