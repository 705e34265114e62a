/*
 * Query for one page of students' choice answers, giving task, teacher, desktop, page size and a
 * timestamp cursor. All are fixed in the constructor, and toString is what the request log in
 * ChoiceChartAnswerModel prints.
 */
package com.xh.tea.choice.bean.requestbean;

/**
 * 老师分页获取选择题学生答案：timestamp 之后的 size 条
 */
public class ChoiceTeaGetStuAnswerReqBean {
    private String taskId;
    private int teacherId;
    private String desktopId;
    private int size;
    private long timestamp;

    public ChoiceTeaGetStuAnswerReqBean(String taskId, int teacherId, String desktopId, int size, long timestamp) {
        this.taskId = taskId;
        this.teacherId = teacherId;
        this.desktopId = desktopId;
        this.size = size;
        this.timestamp = timestamp;
    }


    @Override
    public String toString() {
        return "ChoiceTeaGetStuAnswerReqBean{taskId='" + taskId + "', teacherId=" + teacherId + ", desktopId='" + desktopId
                + "', size=" + size + ", timestamp=" + timestamp + '}';
    }
}
