/*
 * Plain holder for a stroke string, the task id it belongs to and a draftS flag, set through the
 * constructors or the setters.
 */
package com.xh.business_module.synchronous.bean;

public class SocketSendStrokeBean {
    private String strokes;
    private String taskId;
    private boolean draftS;

    public boolean isDraftS() {
        return draftS;
    }

    public void setDraftS(boolean draftS) {
        this.draftS = draftS;
    }

    public SocketSendStrokeBean() {
    }

    /**
     * draftS is not a parameter and stays false until setDraftS is called.
     */
    public SocketSendStrokeBean(String strokes, String taskId) {
        this.strokes = strokes;
        this.taskId = taskId;
    }

    public String getStrokes() {
        return strokes;
    }

    public void setStrokes(String strokes) {
        this.strokes = strokes;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public String toString() {
        // draftS is not included in this text.
        return "SocketSendStrokeBean{" +
                "strokes='" + strokes + '\'' +
                ", taskId='" + taskId + '\'' +
                '}';
    }
}
