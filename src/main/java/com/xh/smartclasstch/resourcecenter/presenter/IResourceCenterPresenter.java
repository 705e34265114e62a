package com.xh.smartclasstch.resourcecenter.presenter;

import com.xh.business_module.db.ResourceInfo;
import com.xh.responsebean.ResourceDataResponseBean;
import com.xh.xhcore.common.base.IBasePresenter;

/**
 * The resource center: paged list, search and download; the model answers through the callBack
 * methods.
 */
public interface IResourceCenterPresenter extends IBasePresenter {
    void getResourceList(boolean isRefresh, int type);

    void callBackResourceBean(int page, ResourceDataResponseBean responseBean);

    void callBackHasError(int code, String msg);

    /**
     * isCover: replace a copy downloaded before.
     */
    void downLoadResource(ResourceInfo resourceInfo, boolean isCover);
}
