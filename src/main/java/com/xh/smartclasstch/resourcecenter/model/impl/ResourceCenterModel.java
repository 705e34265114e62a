/*
 * Requests one page of the resource list from the server and hands the outcome back to the
 * presenter given at construction. getResourceList builds a GET path from the user id, search
 * text, page index and a fixed page size of 20. A response with code 200 goes to
 * callBackResourceBean; any other code, or a transport failure, goes to callBackHasError.
 */
package com.xh.smartclasstch.resourcecenter.model.impl;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.ZhLog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;
import com.xh.responsebean.ResourceResponseBean;
import com.xh.smartclasstch.resourcecenter.model.IResourceCenterModel;
import com.xh.smartclasstch.resourcecenter.presenter.IResourceCenterPresenter;

public class ResourceCenterModel implements IResourceCenterModel {
    private IResourceCenterPresenter resourceCenterPresenter;
    public ResourceCenterModel(IResourceCenterPresenter resourceCenterPresenter){
        this.resourceCenterPresenter = resourceCenterPresenter;
    }
    /**
     * 获取资源中心列表
     * @param page
     * @param content
     */
    @Override
    public void getResourceList(final int page,String content,int type) {
        // Only type 5 adds a type filter. For example, page 2, content abc and type 5 give
        // /api/v1/resource/page?userId=<id>&content=abc&page=2&size=20&type=5, while any other
        // type, such as -1, leaves the parameter off. The content is inserted as given, so it must
        // already be URL-encoded.
        String paramsCompose;
            if(type == 5){
                paramsCompose = "/api/v1/resource/page?" +
                        "userId="+ ClassRoomConfig.getInstance().getUserId() +"&content="+content+"&page="+page+"&size=20&type=5";
            }else{
                paramsCompose = "/api/v1/resource/page?" +
                        "userId="+ ClassRoomConfig.getInstance().getUserId() +"&content="+content+"&page="+page+"&size=20";
            }

        ZhLog.log(paramsCompose);

        HttpBusinessBaseReq.baseHttpBusinessRequest("",HttpRequest.RequestMethod.GET, paramsCompose,
                null, new BaseRequestCallBack<ResourceResponseBean>() {
                    @Override
                    public void successCallBack(ResourceResponseBean responseBean) {
                        if(responseBean.getCode()==200){
                            // The requested page index is passed back with the data so the
                            // presenter can tell a first page from a later one.
                            resourceCenterPresenter.callBackResourceBean(page,responseBean.getData());
                        }else{
                            resourceCenterPresenter.callBackHasError(responseBean.getCode(),responseBean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int errCode, String msg) {
                        resourceCenterPresenter.callBackHasError(errCode,msg);
                    }
                });
    }
}
