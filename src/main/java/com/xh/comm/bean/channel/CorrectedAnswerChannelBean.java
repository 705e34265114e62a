/*
 * Carries a teacher's annotation of one student's answer for a task over the channel, pairing the
 * student id with the reply data on top of the task id held by BaseChannelBean.
 */
package com.xh.comm.bean.channel;

import com.xh.tea.bean.req.TeacherReplyReqBean;

public class CorrectedAnswerChannelBean extends BaseChannelBean {
    private int stuId; // 学生Id
    private TeacherReplyReqBean.ReplyListBean replyListBean; // 老师批注的数据

    /**
     * The task id goes to BaseChannelBean. The reply object is stored by reference, so later
     * changes to it show through getReplyListBean.
     */
    public CorrectedAnswerChannelBean(String taskId, int stuId, TeacherReplyReqBean.ReplyListBean replyListBean) {
        super(taskId);
        this.stuId = stuId;
        this.replyListBean = replyListBean;
    }

    public TeacherReplyReqBean.ReplyListBean getReplyListBean() {
        return replyListBean;
    }

    public void setReplyListBean(TeacherReplyReqBean.ReplyListBean replyListBean) {
        this.replyListBean = replyListBean;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    @Override
    public String toString() {
        // Prints stuId and the inherited taskId only. The reply data is left out of the text.
        return "CorrectedAnswerChannelBean{" +
                "stuId=" + stuId +
                ", taskId='" + taskId + '\'' +
                '}';
    }
}
