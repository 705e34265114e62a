/*
 * Mirrors the fields of the phrase send request and adds voiceId, the id of the stored phrase;
 * every value is stored as received.
 */
package com.xh.responsebean;

/**
 * A short voice message: its id, sender, receiver, length in seconds and voice address.
 */
public class PhraseResponseBean {
    /**
     * Present only on the stored phrase; the send request has no such field.
     */
    private String voiceId;
    private int fromId;
    /**
     * Uses the same receiver convention as the send request, where 0 addresses everyone.
     */
    private int toId;
    private int timeLength;
    /**
     * Holds the voice's address rather than text, just as the send request's field of the same
     * name does.
     */
    private String content;
    private String classroomId;
    private String desktopId;

    public String getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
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
}
