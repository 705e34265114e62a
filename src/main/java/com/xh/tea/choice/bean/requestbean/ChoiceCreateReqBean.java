/*
 * Request body for creating a choice task. It adds question count, per-question points, time
 * limit, options and option style to the common fields of BaseTaskCreateReqBean. Fields start at
 * zero or null and are filled through setters.
 */
package com.xh.tea.choice.bean.requestbean;

import com.xh.business_module.bean.BaseTaskCreateReqBean;

import java.util.List;

/**
 * 创建选择题任务：题数、每题分值、限时、选项和选项样式(1 ABCD，2 对错，3 自定义)
 */
public class ChoiceCreateReqBean extends BaseTaskCreateReqBean {
    /**
     * taskId, point and time have setters but no getters in this class.
     */
    private String taskId;
    private int num;
    private int point;
    private int time;
    private List<String> options;
    private int style;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getNum() {
        return num;
    }

    public List<String> getOptions() {
        return options;
    }

    public int getStyle() {
        return style;
    }
}
