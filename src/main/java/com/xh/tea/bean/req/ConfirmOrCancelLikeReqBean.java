/*
 * Only isLike has a getter. The student id goes along with the task id passed to the parent
 * constructor.
 */
package com.xh.tea.bean.req;

/**
 * 点赞或取消点赞学生作答：isLike 1 点赞，0 取消
 */
public class ConfirmOrCancelLikeReqBean extends BaseTeaReqBean {
    private int stuId;
    private int isLike;

    public ConfirmOrCancelLikeReqBean(String taskId, int stuId, int isLike) {
        super(taskId);
        this.stuId = stuId;
        this.isLike = isLike;
    }

    public int getIsLike() {
        return isLike;
    }
}
