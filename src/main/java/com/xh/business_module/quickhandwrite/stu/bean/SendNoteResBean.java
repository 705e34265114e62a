/*
 * Submission reply. Its nested Data is handed, as a whole and unchecked, to
 * QuickWriteSendNoteTask's listener.
 */
package com.xh.business_module.quickhandwrite.stu.bean;

import com.xh.common.base.BaseResBean;

/**
 * 学生提交快写笔记的结果
 */
public class SendNoteResBean extends BaseResBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String quickWriterMsgId;
    }
}
