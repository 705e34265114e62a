/*
 * Request body that pairs a favorites-folder id with a homework id string on top of the
 * BaseTeaReqBean fields. The constructor relies on that superclass's no-argument constructor, and
 * both getters map null to an empty string.
 */
package com.xh.stu.bean.request;

import com.xh.tea.bean.req.BaseTeaReqBean;

public class CancelCollectStuAnswerReqBean extends BaseTeaReqBean {

    /**
     * favoId:收藏夹标识
     * homeworkId: 作业ids
     */
    private String favoId;
    private String homeworkId;

    public CancelCollectStuAnswerReqBean(String favoId, String homeworkId) {
        this.favoId = favoId;
        this.homeworkId = homeworkId;
    }

    public String getFavoId() {
        return favoId == null ? "" : favoId;
    }

    public void setFavoId(String favoId) {
        this.favoId = favoId;
    }

    public String getHomeworkId() {
        return homeworkId == null ? "" : homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }
}
