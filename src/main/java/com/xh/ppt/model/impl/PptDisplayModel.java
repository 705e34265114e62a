/*
 * Builds a request that creates an image task from one screenshot URL, then reports the outcome to
 * the presenter. The request carries the classroom id from shared preferences, plus the desktop id
 * for the current pager position and the user id, both from ClassRoomConfig. It goes to
 * CreateTaskHelper.createTaskNotSendTo, and the success and failure callbacks are forwarded to
 * callBackCreateImageTask and callBackHasError.
 */
package com.xh.ppt.model.impl;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.business_module.log.ZhLog;
import com.xh.ppt.model.IPptDisplayModel;
import com.xh.ppt.presenter.IPptDisplayPresenter;
import com.xh.tea.image.bean.requestbean.ImageCreateReqBean;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;
import java.util.List;

public class PptDisplayModel implements IPptDisplayModel {

    private IPptDisplayPresenter pptDisplayPresenter;

    /**
     * The presenter receives both outcomes of createImageTask, so it is needed for every call.
     */
    public PptDisplayModel(IPptDisplayPresenter pptDisplayPresenter) {
        this.pptDisplayPresenter = pptDisplayPresenter;
    }

    /**
     * 创建截图任务
     *
     * @param imageUrl
     */
    @Override
    public void createImageTask(String imageUrl) {
        List<MaterialInfoDetailEntity> materialInfoImageDetail = new ArrayList<>();
        MaterialInfoDetailEntity materialInfoDetailEntity = new MaterialInfoDetailEntity();
        materialInfoDetailEntity.setImageUrl(imageUrl);
        // The list always holds exactly this one entry, at index 1.
        materialInfoDetailEntity.setIndex(1);
        materialInfoImageDetail.add(materialInfoDetailEntity);
        String classroomId = XHSPUtil.getString("classroomId");
        String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        int teacherId = ClassRoomConfig.getInstance().getUserId();
        ImageCreateReqBean imageCreateReqBean = new ImageCreateReqBean(classroomId, desktopId, teacherId, materialInfoImageDetail, 1, 0);
        // The result comes back through the listener, not as a return value, and each branch logs
        // it before passing it on to the presenter.
        CreateTaskHelper.getInstance().createTaskNotSendTo(2, imageCreateReqBean, new CreateTaskHelper.ICreateTaskCallBackListener() {
            @Override
            public void createTaskSuccess(TaskDetail taskDetail) {
                ZhLog.log("创建ppt图片任务成功");
                pptDisplayPresenter.callBackCreateImageTask(taskDetail);
            }

            @Override
            public void createTaskFailed(int errorCode, String errorMsg) {
                ZhLog.log("创建图片失败:" + errorCode + " " + errorMsg);
                pptDisplayPresenter.callBackHasError(errorCode, errorMsg);
            }
        });

    }
}
