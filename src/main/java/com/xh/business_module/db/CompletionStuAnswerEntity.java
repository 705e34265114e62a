/*
 * Plain row storing one student's answer for one blank of a task, found by taskId, stuId and index
 * together.
 */
package com.xh.business_module.db;

/**
 * 学生填空题每一空的答案表
 */
public class CompletionStuAnswerEntity {

    private Long id;
    private String taskId;
    /**
     * An int here, while ClassStudentRelation holds stuId as a long, so ids above
     * Integer.MAX_VALUE (2147483647) do not fit this field.
     */
    private int stuId;
    private int index;
    private String answer;

    /**
     * Arguments are stored unchanged; nothing stops two rows from having the same taskId, stuId
     * and index.
     */
    public CompletionStuAnswerEntity(Long id, String taskId, int stuId, int index, String answer) {
        this.id = id;
        this.taskId = taskId;
        this.stuId = stuId;
        this.index = index;
        this.answer = answer;
    }

    public CompletionStuAnswerEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
