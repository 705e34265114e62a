package com.xh.comm.bean.resBean;

import com.xh.common.base.BaseResBean;

/**
 * Reply of the completion answers tag query.
 */
public class RemarkAnswerResBean extends BaseResBean {
    private RemarkAnswerDataBean data;

    public RemarkAnswerDataBean getData() {
        return data;
    }
}
