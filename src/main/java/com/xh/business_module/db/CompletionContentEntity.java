/*
 * Plain row storing the content string of one blank in a task, located by taskId plus index. It is
 * shaped like CompletionAnswerEntity but holds content instead of an answer.
 */
package com.xh.business_module.db;

/**
 * 填空题每一空的内容表
 */
public class CompletionContentEntity {

    private Long id;
    private String taskId;
    private int index;
    private String content;

    /**
     * Stores each argument as given with no checks, so null content is allowed.
     */
    public CompletionContentEntity(Long id, String taskId, int index, String content) {
        this.id = id;
        this.taskId = taskId;
        this.index = index;
        this.content = content;
    }

    public CompletionContentEntity() {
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
