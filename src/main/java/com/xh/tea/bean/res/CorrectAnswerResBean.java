/*
 * Response to sending corrections: code and msg report the outcome, and data lists, for each
 * student id, an isCorrected int whose values this class does not interpret.
 */
package com.xh.tea.bean.res;

import java.util.List;

/**
 * 发送批改的返回：每个学生的批改状态
 */
public class CorrectAnswerResBean {
    private int code;
    private String msg;
    private List<IsCorrectBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<IsCorrectBean> getData() {
        return data;
    }

    public static class IsCorrectBean {
        private int stuId;
        private int isCorrected;

        public int getStuId() {
            return stuId;
        }

        public int getIsCorrected() {
            return isCorrected;
        }
    }
}
