/*
 * Plain row storing one expected answer string for one blank of a task, located by taskId plus
 * index; nothing in this class links it to other tables.
 */
package com.xh.business_module.db;

/**
 * 老师设置的填空题每一空的答案表
 */
public class CompletionAnswerEntity {

    private Long id;
    private String taskId;
    private int index;
    private String answer;

    /**
     * Values are stored as given, so a negative index or a null answer is accepted.
     */
    public CompletionAnswerEntity(Long id, String taskId, int index, String answer) {
        this.id = id;
        this.taskId = taskId;
        this.index = index;
        this.answer = answer;
    }

    public CompletionAnswerEntity() {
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
