/*
 * Holds one media action of a PPT page: the media kind, the action code, the media position, the
 * page index and a time stamp. No constants for the codes are defined here, so sender and receiver
 * must agree on them.
 */
package com.xh.commbean;

/**
 * A PPT audio or video action (play, pause, seek) with its media time, page and time stamp.
 */
public class PptVideoOrAudioBean {
    private int mediaType;
    private int type;
    /**
     * This is an int, unlike the long timeStamp below.
     */
    private int currentTime;
    private int index;
    private long timeStamp;

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
