/*
 * Creates an image task through CreateTaskHelper from one image URL and reports the outcome to the
 * presenter given at construction. createImageTask wraps the URL in a one-element picture list. It
 * adds classroom, receiver and sender ids read from shared preferences and ClassRoomConfig, then
 * hands the request over. Its callback forwards either the new TaskDetail with the unchanged
 * position, or the error code and message.
 */
package com.xh.cropscreen.model.impl;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.business_module.log.ZhLog;
import com.xh.cropscreen.model.ICropScreenModel;
import com.xh.cropscreen.presenter.ICropScreenPresenter;
import com.xh.tea.image.bean.requestbean.ImageCreateReqBean;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;
import java.util.List;

public class CropScreenModel implements ICropScreenModel {
    private ICropScreenPresenter cropScreenPresenter;

    public CropScreenModel(ICropScreenPresenter cropScreenPresenter) {
        this.cropScreenPresenter = cropScreenPresenter;
    }

    /**
     * 创建作业
     *
     * @param position 0=>选择题 1=>填空题 2=>简答题 3=>涂鸦
     */
    @Override
    public void createImageTask(String url, int position, int fromMaterialType) {
        //创建图片数据bean
        List<MaterialInfoDetailEntity> picBeanList = new ArrayList<>();
        MaterialInfoDetailEntity imageBean = new MaterialInfoDetailEntity();
        imageBean.setImageUrl(url);
        // The only picture in the list gets index 1.
        imageBean.setIndex(1);
        picBeanList.add(imageBean);
        //请求创建图片任务
        String classRoomId = XHSPUtil.getString("classroomId");
        String receiverId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        int messageSender = ClassRoomConfig.getInstance().getUserId();
        ImageCreateReqBean imageCreateReqBean = new ImageCreateReqBean(classRoomId, receiverId,
                messageSender, picBeanList, 0, fromMaterialType);
        CreateTaskHelper.getInstance().createTaskNotSendTo(2, imageCreateReqBean, new CreateTaskHelper.ICreateTaskCallBackListener() {
            @Override
            public void createTaskSuccess(TaskDetail taskDetail) {
                ZhLog.log("创建appt图片任务成功");
                // position is passed through unchanged so the presenter can open the editor for
                // the chosen kind.
                cropScreenPresenter.callBackCreateImageTask(taskDetail, position);
            }

            @Override
            public void createTaskFailed(int i, String s) {
                ZhLog.log("创建图片失败:" + i + " " + s);
                // A failure produces no task; the presenter only shows the code and message.
                cropScreenPresenter.callBackHasError(i, s);
            }
        });
    }
}
