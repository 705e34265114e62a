/*
 * Stores a task id, a student id and a tag; the two own fields have no getters.
 */
package com.xh.tea.bean.req;

/**
 * 修改学生作答的标签
 */
public class UpdateTagReqBean extends BaseTeaReqBean {
    private int stuId;
    private int tag;

    public UpdateTagReqBean(String taskId, int stuId, int tag) {
        super(taskId);
        this.stuId = stuId;
        this.tag = tag;
    }
}
