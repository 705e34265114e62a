/*
 * Request to collect one student answer into a favorites folder. It relies on the parent's
 * no-argument constructor, and toString lists its own two fields before the parent's string.
 */
package com.xh.stu.bean.request;

import com.xh.tea.bean.req.BaseTeaReqBean;

/**
 * 确认收藏学生作答：favoId 收藏夹标识，homeworkId 作答 id
 */
public class ConfirmCollectStuAnswerReqBean extends BaseTeaReqBean {
    private String favoId;
    private String homeworkId;

    public ConfirmCollectStuAnswerReqBean(String favoId, String homeworkId) {
        this.favoId = favoId;
        this.homeworkId = homeworkId;
    }

    @Override
    public String toString() {
        return "ConfirmCollectStuAnswerReqBean{" +
                "favoId='" + favoId + '\'' +
                ", homeworkId='" + homeworkId + '\'' +
                ", " + super.toString() +
                '}';
    }
}
