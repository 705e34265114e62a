/*
 * Mutable row object for one choice answer sheet: ids tying it to a material, a task and a sheet,
 * integer settings, three long timestamps, an integer flag and a free-form extend string. The full
 * constructor copies each argument into the matching field in parameter order. The no-arg
 * constructor leaves ints and longs at 0 and references null. A DaoSession can be attached through
 * __setDaoSession, but no method in this class reads it.
 */
package com.xh.business_module.db;

import com.xh.greendao.DaoSession;

/**
 * 选择答题纸
 */
public class ChoiceAnswerSheetEntity {

    /**
     * A boxed Long, so null is a legal value distinct from 0.
     */
    private Long id;
    private String materialId;
    private String taskId;
    private String answerSheetId;
    private int style;
    private int time;
    private int points;
    private int num;
    private long createTime;
    private long endTime;
    private long nowTime;
    /**
     * Stored as an int, not a boolean; this class does not restrict its values.
     */
    private int isSetAnswer;
    private String extend;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * No argument is checked or copied defensively. Arguments of the same type sit next to each
     * other (five ints, three longs), so swapping two of them compiles without error.
     */
    public ChoiceAnswerSheetEntity(Long id, String materialId, String taskId, String answerSheetId, int style, int time, int points, int num, long createTime, long endTime, long nowTime, int isSetAnswer, String extend) {
        this.id = id;
        this.materialId = materialId;
        this.taskId = taskId;
        this.answerSheetId = answerSheetId;
        this.style = style;
        this.time = time;
        this.points = points;
        this.num = num;
        this.createTime = createTime;
        this.endTime = endTime;
        this.nowTime = nowTime;
        this.isSetAnswer = isSetAnswer;
        this.extend = extend;
    }

    public ChoiceAnswerSheetEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getAnswerSheetId() {
        return answerSheetId;
    }

    public void setAnswerSheetId(String answerSheetId) {
        this.answerSheetId = answerSheetId;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getNowTime() {
        return nowTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public int getIsSetAnswer() {
        return isSetAnswer;
    }

    public void setIsSetAnswer(int isSetAnswer) {
        this.isSetAnswer = isSetAnswer;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Only stores the session. The field is transient, so Java serialization skips it and a
        // deserialized copy has none until this is called again.
        this.daoSession = daoSession;
    }
}
