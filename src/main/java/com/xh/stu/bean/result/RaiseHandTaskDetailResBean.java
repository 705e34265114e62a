/*
 * Callers reach the answer sheet through getData().getAnswerSheet(). Both getters return null when
 * that part was never filled, so each step needs a check.
 */
package com.xh.stu.bean.result;

/**
 * 学生获取举手任务详情的返回
 */
public class RaiseHandTaskDetailResBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private RaiseHandTaskAnswerSheetBean answerSheet;

        public RaiseHandTaskAnswerSheetBean getAnswerSheet() {
            return answerSheet;
        }
    }
}
