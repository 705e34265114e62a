/*
 * The task id goes to the parent constructor. toString prints the vote first, then the parent's
 * string.
 */
package com.xh.tea.bean.req;

import com.xh.stu.bean.request.BaseStuReqBean;

/**
 * 学生投票：vote 1 赞同，0 反对
 */
public class PostVoteReqBean extends BaseStuReqBean {
    private int vote;

    public PostVoteReqBean(String taskId, int vote) {
        super(taskId);
        this.vote = vote;
    }

    @Override
    public String toString() {
        return "PostVoteReqBean{vote=" + vote + ", " + super.toString() + '}';
    }
}
