/*
 * Plain data row for choice-question statistics, built with the full constructor or the
 * no-argument one and then read through getters and setters. SelectionEntityDaoHelper reads rows
 * by taskId, optionId and position, and replaces one student's rows by taskId and stuId.
 */
package com.xh.business_module.db;

/**
 * 选择题统计表：每个任务每道题（optionId）每个选项（position）的选择情况
 */
public class SelectionEntity {

    /**
     * Boxed Long, so unlike the int columns it can be null on a row built with the no-argument
     * constructor.
     */
    private Long id;
    private String taskId;
    private int optionId;
    private int position;
    private String option;
    private int percent;
    /**
     * Together with taskId, this is the column SelectionEntityDaoHelper.insert deletes by before
     * it writes a student's new rows.
     */
    private int stuId;

    public SelectionEntity(Long id, String taskId, int optionId, int position, String option, int percent, int stuId) {
        this.id = id;
        this.taskId = taskId;
        this.optionId = optionId;
        this.position = position;
        this.option = option;
        this.percent = percent;
        this.stuId = stuId;
    }

    public SelectionEntity() {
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

    public int getOptionId() {
        return optionId;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }
}
