/*
 * Response envelope for one blank's student answers: code and msg report the result and data nests
 * the page. toString includes data's own toString, so the full nesting prints in one line.
 */
package com.xh.tea.completion.bean.responsebean;

/**
 * 获取单空学生答案的返回
 */
public class CompletionStuAnswerPageResBean {
    private int code;
    private String msg;
    private CompletionStuAnswerResBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public CompletionStuAnswerResBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "CompletionStuAnswerPageResBean{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
