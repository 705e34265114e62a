/*
 * Plain data holder for one student's quick-write answer, with private fields and no methods.
 */
package com.xh.business_module.quickhandwrite.tea.bean;

public class StuQuickWriteAnswerBean {

    private String taskId;

    private long userId;

    private String stuName;

    private int index;

    private String thumbnailUrl;

    private boolean marked;

    private String content;

}
