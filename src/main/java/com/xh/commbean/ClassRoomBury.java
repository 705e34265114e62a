/*
 * Plain holder for a classroom id, a begin/end timestamp pair and a duration. Nothing here derives
 * durationSeconds from the two timestamps, so the caller must keep them consistent; for example,
 * begin 1000 and end 61000 match a duration of 60.
 */
package com.xh.commbean;

/**
 * Classroom online-duration record reported by BuryHelper (times in ms, duration in seconds).
 */
public class ClassRoomBury {
    private String classRoomId;
    private long beginTimestamp;
    private long endTimestamp;
    private long durationSeconds;

    public String getClassRoomId() {
        return classRoomId;
    }

    public void setClassRoomId(String classRoomId) {
        this.classRoomId = classRoomId;
    }

    public long getBeginTimestamp() {
        return beginTimestamp;
    }

    public void setBeginTimestamp(long beginTimestamp) {
        this.beginTimestamp = beginTimestamp;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public long getDurationSeconds() {
        return durationSeconds;
    }

    public void setDurationSeconds(long durationSeconds) {
        this.durationSeconds = durationSeconds;
    }
}
