/*
 * Mutable holder for one correction's ids and stroke text. StuBaseClassRecordModel reads taskId
 * and recordId from it to build the save URL and posts the bean itself in the request body.
 */
package com.xh.business_module.classtrack.stu.bean;

/**
 * 学生对一道题(事件)的订正笔迹
 */
public class CorrectNoteBean {
    private String answerId;
    private String eventId;
    private String taskId;
    private String recordId;
    /**
     * Stroke data is kept as one string; nothing here parses it.
     */
    private String strokes;

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getStrokes() {
        return strokes;
    }

    public void setStrokes(String strokes) {
        this.strokes = strokes;
    }
}
