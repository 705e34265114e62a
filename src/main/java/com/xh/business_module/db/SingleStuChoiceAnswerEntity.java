/*
 * Stored summary of one student's choice answer for a task: student id and name, cost time, total
 * points and creation time. It only holds values, set through a seven-argument constructor, a
 * no-argument one and getter/setter pairs, with no checking.
 */
package com.xh.business_module.db;

/**
 * 单个学生的选择题答案表
 */
public class SingleStuChoiceAnswerEntity {

    private Long id;
    private String taskId;
    /**
     * stuId is an int while id is a boxed Long, so the no-argument constructor leaves stuId 0 and
     * id null.
     */
    private int stuId;
    private String stuName;
    /**
     * costTime and createTime are longs and totalPoints is an int. None of them is range-checked,
     * so negative values are stored as given.
     */
    private long costTime;
    private int totalPoints;
    private long createTime;

    public SingleStuChoiceAnswerEntity(Long id, String taskId, int stuId, String stuName, long costTime, int totalPoints, long createTime) {
        this.id = id;
        this.taskId = taskId;
        this.stuId = stuId;
        this.stuName = stuName;
        this.costTime = costTime;
        this.totalPoints = totalPoints;
        this.createTime = createTime;
    }

    public SingleStuChoiceAnswerEntity() {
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

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
