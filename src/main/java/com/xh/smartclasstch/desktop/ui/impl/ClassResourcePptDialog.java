/*
 * Shows a centred, square dialog listing PPT resources read through ResourceInfoDaoHelper, with
 * two header rows above the list. One header opens the resource center after quick-click and
 * network checks. The other header, like each item's send action, hands off to an external
 * recording app through enterImmediate, passing an empty path for the header and the file path for
 * an item. An item's preview action builds a URL from its download path and local path and opens
 * the preview activity. A download-success event reloads the list and updates the empty-state
 * text.
 */
package com.xh.smartclasstch.desktop.ui.impl;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaeger.recyclerviewdivider.RecyclerViewDivider;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.desktophelper.EnterPptDataHelper;
import com.xh.business_module.log.HLog;
import com.xh.business_module.log.ZhLog;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.microclass.receiver.RecordFinishReceiver;
import com.xh.ppt.ui.impl.tea.TeaPreviewPptDisplayActivity;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.desktop.ui.impl.resourcelayout.adapter.ResourcePptFileAdapter;
import com.xh.smartclasstch.resourcecenter.ui.impl.ResourceCenterActivity;

import frame.toast.UnifiedToast;
import frame.utils.AppUtil;

import java.io.File;
import java.util.List;

/**
 * Description:上课交互课件页面
 */
public class ClassResourcePptDialog extends BaseDialogFragment {
    /**
     * Package and activity of the external app started by enterImmediate; the package name is also
     * used to check that the app is installed.
     */
    public static final String CWP_MAKER_PACKAGE = "com.zalnerex.cwpmaker";
    public static final String CWP_MAKER_CLASS = "com.zalnerex.cwpmaker.MainActivity";
    /**
     * Sent as courseware_type: the first value when a file path is given, the second when the path
     * is empty.
     */
    private static final String COURSEWARE_TYPE_IMAGE = "PPT";//课件类型为PPT
    private static final String COURSEWARE_TYPE_NONE = "NONE";//课件类型为空

    private ImageView mCloseIv;
    private TextView emptyTv;
    private RecyclerView mPptRv;
    private ResourcePptFileAdapter mResourceDownLoadAdapter;

    @Override
    protected void initView() {
        setDialogParam();
        findView();
        initData();
        initListener();
    }

    private void setDialogParam() {
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // Both sides use the same dimension, so the window is square and centred rather than
            // full screen.
            lp.height = (int) getContext().getResources().getDimension(R.dimen.dp_600);
            lp.width = (int) getContext().getResources().getDimension(R.dimen.dp_600);
            window.setGravity(Gravity.CENTER);
            window.setAttributes(lp);

        }
        getDialog().setCanceledOnTouchOutside(true);
        setCancelable(true);

        // A tap on the root view also dismisses the dialog, in addition to the outside-touch
        // cancelling set above.
        mRootView.setOnClickListener(v -> ClassResourcePptDialog.this.dismissAllowingStateLoss());
    }

    private void initListener() {
    }

    private void initData() {
        // The list is read once when the view is built; later changes arrive only through
        // onMsgEvent.
        List<ResourceInfo> pPtResource = ResourceInfoDaoHelper.getInstance().getPPtResource();
        HeadPPtLayout mDirocred = new HeadPPtLayout(Utils.getContext());
        mDirocred.setDownloadView();
        mDirocred.setOnLayoutClickListener(()->{
            toDownloadResource();
        });

        HeadPPtLayout mDirocredRecord = new HeadPPtLayout(Utils.getContext());
        mDirocredRecord.setDirectedRecordView();
        // Passing an empty path makes enterImmediate send the NONE courseware type.
        mDirocredRecord.setOnLayoutClickListener(()->{
            //进入录课做课软件-交互课件
            enterImmediate(getActivity(), "", "交互课件");
        });

        mResourceDownLoadAdapter = new ResourcePptFileAdapter();
        mResourceDownLoadAdapter.setRecord(true);
        // Headers are added in this order, so the download row sits above the recording row and
        // both come before the PPT items.
        mResourceDownLoadAdapter.addHeaderView(mDirocred);
        mResourceDownLoadAdapter.addHeaderView(mDirocredRecord);
        mResourceDownLoadAdapter.setSendPPTTaskListener(new ResourcePptFileAdapter.ISendPptTaskListener() {
            @Override
            public void sendPPTTask(ResourceInfo resourceInfo) {
                //点击进入推课件
                enterImmediate(getActivity(), resourceInfo.getDownloadFilePath(), "交互课件");
            }

            @Override
            public void previewPPt(ResourceInfo resourceInfo) {
                //显示预览页面（ppt转换好的界面）
                String filePath = resourceInfo.getDownloadFilePath();
                // This strips the file name's extension, if any, and appends localPath. For
                // example, /a/deck.pptx with /index.html gives /a/deck/index.html.
                int dot = filePath.lastIndexOf(".");
                // Comparing with the last slash keeps a dot in a directory name from being cut:
                // /a.b/deck has its dot at 2 and its slash at 4, so the path stays whole. A name
                // with no dot also stays whole, since -1 is not greater than the slash index.
                String targetPath = dot > filePath.lastIndexOf("/") ? filePath.substring(0, dot) : filePath;
                String targetUrl = targetPath + resourceInfo.getLocalPath();
                HLog.d("url地址","url: " + targetUrl);
                Bundle bundle = EnterPptDataHelper.getInstance().makeBundleData(targetUrl,true,"",0,"",resourceInfo.getSourceId(),resourceInfo.getConvertStatus());
                TeaPreviewPptDisplayActivity.launcher(getContext(),TeaPreviewPptDisplayActivity.class,bundle);


            }
        });
        mResourceDownLoadAdapter.setNewData(pPtResource);


        mPptRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerViewDivider itemDecoration = new RecyclerViewDivider.Builder(Utils.getContext())
                .setOrientation(DividerItemDecoration.VERTICAL)
                .setStyle(3)
                .setColorRes(R.color.color_E4E4E4)
                .setSize(1.5f)
                .build();
        mPptRv.addItemDecoration(itemDecoration);
        mPptRv.setAdapter(mResourceDownLoadAdapter);
        // A null list and an empty list both show the empty text.
        if (pPtResource != null && pPtResource.size() != 0) {
            emptyTv.setVisibility(View.GONE);
        } else {
            emptyTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.dialog_resource_ppt_layout;
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected void netWorkChange(boolean isNetConnect, int netName) {

    }

    private void findView() {
        mCloseIv = (ImageView) generateFindViewById(R.id.iv_close);
        mPptRv = (RecyclerView) generateFindViewById(R.id.ppt_rv);
        emptyTv = (TextView) generateFindViewById(R.id.tv_pic_empty);
        mCloseIv.setOnClickListener(v -> dismissAllowingStateLoss());
    }

    //跳转到下载资源页面
    private void toDownloadResource() {
        // When either helper returns true, the method ends before the resource center opens.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }

        if(NetWorkCheckHelper.getInstance().noNetWorkCheck())
        {
            return;
        }



        Bundle bundle = new Bundle();
        bundle.putInt("resourceType", 5);
        ResourceCenterActivity.launcher(getActivity(), ResourceCenterActivity.class, bundle);

    }

    @Override
    public void onMsgEvent(String eventType, Object data) {
        super.onMsgEvent(eventType, data);

        if(eventType.equals("notifi_doanload_resource_success")) {
            ZhLog.log("接收到下载资源成功，开始下载资源");
            List<ResourceInfo> pPtResource = ResourceInfoDaoHelper.getInstance().getPPtResource();
            // The adapter exists only after initData has run, so events that arrive earlier are
            // ignored, including the empty-text update.
            if (mResourceDownLoadAdapter != null) {
                mResourceDownLoadAdapter.setNewData(pPtResource);

                if (pPtResource != null && pPtResource.size() != 0) {
                    emptyTv.setVisibility(View.GONE);
                } else {
                    emptyTv.setVisibility(View.VISIBLE);
                }
            }
        }

    }
    /**
     * 点击直接推送
     */
    private void enterImmediate(Activity activity, String path, String tag) {
        // If the app is not installed, a toast is shown and nothing is launched or dismissed.
        boolean isExistCwpMaker = AppUtil.isAppInstalled(activity, CWP_MAKER_PACKAGE);
        if (!isExistCwpMaker) {
            UnifiedToast.showMsg("请先安装录课宝");
            return;
        }
        // Before the external app starts, the tag is stored on the receiver together with the
        // launch time in milliseconds, as text.
        RecordFinishReceiver.setStartTag(new Pair<>(tag, String.valueOf(System.currentTimeMillis())));
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(CWP_MAKER_PACKAGE, CWP_MAKER_CLASS);
        intent.setComponent(componentName);
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        // File existence is checked only for this log line and only when the path is non-empty; it
        // does not block the launch.
        HLog.d("RecordManager", "enterImmediate: imgPath = " + path + " exist = " + (TextUtils.isEmpty(path) ? "" : new File(path).exists()));
        bundle.putString("courseware_type", TextUtils.isEmpty(path) ? COURSEWARE_TYPE_NONE : COURSEWARE_TYPE_IMAGE);
        bundle.putString("upload_broadcast_receiver", "com.xh.record.finish_receiver");
        intent.putExtras(bundle);
        // NEW_TASK lets the intent start from any context, and together with CLEAR_TASK the target
        // task is cleared before the activity starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        // The dialog is dismissed only after startActivity returns, and only on the installed-app
        // path.
        dismissAllowingStateLoss();
    }
}
