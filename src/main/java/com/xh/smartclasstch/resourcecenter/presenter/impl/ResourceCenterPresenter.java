/*
 * Drives paging and downloading for the resource list, between the view and a ResourceCenterModel
 * it creates for itself. getResourceList picks the page index and starts a request, and the model
 * answers through callBackResourceBean or callBackHasError, which update the view. defaultPage,
 * executeTag and last are shared across these calls: executeTag blocks a second request until an
 * answer arrives, and last stops load-more once the server reports the final page.
 * downLoadResource removes an old copy when replacing and forwards download and decode events from
 * the helper to the view.
 */
package com.xh.smartclasstch.resourcecenter.presenter.impl;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.helper.DownLoadResourceHelper;
import com.xh.business_module.helper.IDownLoadResourceListener;
import com.xh.business_module.log.ZhLog;
import com.xh.commbean.MsgInfo;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.communits.FilePathCheckToos;
import com.xh.responsebean.ResourceDataResponseBean;
import com.xh.smartclasstch.resourcecenter.model.IResourceCenterModel;
import com.xh.smartclasstch.resourcecenter.model.impl.ResourceCenterModel;
import com.xh.smartclasstch.resourcecenter.presenter.IResourceCenterPresenter;
import com.xh.smartclasstch.resourcecenter.ui.IResourceCenterView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.io.File;

public class ResourceCenterPresenter extends XhBasePresenter<IResourceCenterView> implements IResourceCenterPresenter {
    private IResourceCenterView resourceCenterView;
    private IResourceCenterModel resourceCenterModel;
    /**
     * Index of the page most recently requested; a refresh resets it to 0 and each load-more
     * raises it by one before the request goes out.
     */
    private int defaultPage = 0;
    /**
     * True while a list request is in flight, so scroll and typing events arriving meanwhile are
     * dropped rather than queued.
     */
    private  boolean executeTag = false;
    /**
     * Taken from the latest response; while it is true, load-more calls return without a request
     * until a later response sets it again.
     */
    private boolean last = false;
    public ResourceCenterPresenter(IResourceCenterView resourceCenterView){
        this.resourceCenterView = resourceCenterView;
        resourceCenterModel = new ResourceCenterModel(this);
    }
    /**
     * 获取资源中心列表
     * @param isRefresh
     */
    @Override
    public void getResourceList(boolean isRefresh, int type) {
        // With no network the view gets code -1 and an empty message, and executeTag is left
        // untouched so a later call can still proceed.
        if(NetWorkCheckHelper.getInstance().noNetWorkCheck()){
            resourceCenterView.callBackHasError(-1,"");
            return;
        }

        if(executeTag){
            return;
        }
        if(isRefresh){
            // The progress indicator is shown only when a search term is present; a plain refresh
            // relies on the swipe spinner alone.
            if(!TextUtils.isEmpty(resourceCenterView.getSearchContent())){
                resourceCenterView.showProgress();
            }
            resourceCenterView.getSwipeRefreshLayout().setRefreshing(true);
            defaultPage = 0;
        }else{
            if(last){
                return;
            }
            // The page is raised before the request, for example from 0 to 1; if that request
            // fails, callBackHasError lowers it back to 0.
            defaultPage++;
        }
        executeTag = true;
        resourceCenterModel.getResourceList(defaultPage,resourceCenterView.getSearchContent(),type);
    }

    @Override
    public void callBackResourceBean(int page, ResourceDataResponseBean responseBean) {
        // When the view is gone, nothing is updated, including executeTag.
        if(mViewIsNull()) {
            return;
        }
        resourceCenterView.hideProgress();
        executeTag = false;
        resourceCenterView.getSwipeRefreshLayout().setRefreshing(false);
        // A null body still clears the spinner and the in-flight flag, but leaves last and the
        // list unchanged.
        if(responseBean == null){
            return;
        }
        last = responseBean.isLast();
        // Page 0 is reported as a refresh so the view replaces its list; any later page is
        // appended.
        resourceCenterView.callBackDataUpdateAdapter(page ==0 ? true : false,responseBean.getPage());
    }

    @Override
    public void callBackHasError(int code, String msg) {
        // A failed load-more gives its page index back so the same page is requested again.
        if(defaultPage > 0){
            defaultPage--;
        }
        if(mViewIsNull()) {
            return;
        }
        resourceCenterView.hideProgress();
        executeTag = false;
        resourceCenterView.callBackHasError(code,msg);
    }

    @Override
    public void downLoadResource(ResourceInfo resourceInfo,boolean isCover) {
        // The stored record is looked up by source id; it is null when nothing was saved for this
        // id, and that null is passed on to the download helper.
        ResourceInfo resource = ResourceInfoDaoHelper.getInstance().getResourceById(resourceInfo.getSourceId());
        //点击替换，无论成功失败 数据都要删除
        if(resource!=null && isCover){
            ResourceInfoDaoHelper.getInstance().deleteResourceById(resource.getSourceId());
            String downloadFilePath = resource.getDownloadFilePath();
            if(!TextUtils.isEmpty(downloadFilePath)){
                File file = new File(downloadFilePath);
                if(file.exists())
                    file.delete();
                // Cutting at the last dot gives the folder beside the file, for example
                // /data/res/a.pptx gives /data/res/a, which is deleted as well.
                String fileSourceDiectory = downloadFilePath.substring(0,downloadFilePath.lastIndexOf("."));
                FilePathCheckToos.getInstance().deleteFile(new File(fileSourceDiectory));
            }
        }


        // The helper receives the record looked up above, even after its database row was deleted
        // in cover mode, together with the source id and the current user id.
        DownLoadResourceHelper.getInstance().downloadResourceOnly(resource,"",
                resourceInfo.getSourceId(), ClassRoomConfig.getInstance().getUserId(), new IDownLoadResourceListener() {
            @Override
            public void getResourceSuccess() {

            }

            @Override
            public void showDownLoadDialog(int... msgId) {
                resourceCenterView.canDownLoadShowDialog(msgId);
            }

            @Override
            public void downLoadHasError(int errCode, String msg) {
                resourceCenterView.downLoadError(errCode, msg);
            }

            @Override
            public void downLoadProgress(int progress) {
                resourceCenterView.onProgress(progress);
            }

            @Override
            public void downLoadSuccess(boolean isSuc) {
                resourceCenterView.downLoadSuccess();
            }

            @Override
            public void setDecodeProgressMsg(MsgInfo msgInfo) {
                resourceCenterView.setMessage(msgInfo);
            }

            @Override
            public void callBackDecodeSuccessOrFaild(MsgInfo msgInfo) {
                resourceCenterView.callBackSuccessOrFaild(msgInfo);
            }

            @Override
            public void pptFileHasExit(ResourceInfo data) {
                ZhLog.log("***ppt文件存在并返回");
                // Only a first-time download offers the replace dialog; during a replacement the
                // existing-file report is just logged, so the dialog does not reappear.
                if(!isCover){
                    ZhLog.log("***回调资源已下载");
                    resourceCenterView.resourceHasDownLoad(data);
                }
            }

            @Override
            public void showDecodeProgress() {
                resourceCenterView.showDecodeProgress();
            }

            @Override
            public void callBackException(String errorMsg) {

            }

        });
    }

    /**
     * Reports whether the base presenter's mView reference is null; the list callbacks use it to
     * skip view updates.
     */
    public boolean mViewIsNull(){
        return mView==null;
    }
}
