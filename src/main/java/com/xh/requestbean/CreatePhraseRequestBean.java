/*
 * Holds the routing and payload of one voice phrase. The classroom and desktop ids place it, the
 * sender and receiver ids address it, and every value is stored as set, without checks.
 */
package com.xh.requestbean;

/**
 * Sends a voice phrase: sender, receiver (0 = everyone), length in seconds and the uploaded voice
 * address.
 */
public class CreatePhraseRequestBean {
    /**
     * The classroom and desktop ids are strings, unlike the int user ids, and stay null until set.
     */
    private String classroomId;
    private String desktopId;
    private int fromId;
    private int toId;
    private int timeLength;
    /**
     * Named content, but it carries the voice's address rather than text, so the audio has to be
     * uploaded before this bean is filled.
     */
    private String content;

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public int getFromId() {
        return fromId;
    }

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public int getToId() {
        return toId;
    }

    public void setToId(int toId) {
        this.toId = toId;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
