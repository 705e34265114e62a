/*
 * Holds a join request's id and the names that describe the student, plus a row index that a list
 * sets locally.
 */
package com.xh.responsebean;

/**
 * A student's request to join a class.
 */
public class StudentApplyResponseDataBean {
    /**
     * Identifies the request rather than the student; no student id is kept here.
     */
    private String applyId;
    private String stuName;
    private String schoolName;
    private String className;
    /**
     * Transient, so Java serialisation and Gson's default settings skip it; the list sets it to
     * remember the item's row.
     */
    private transient int adapterPosition;

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public void setAdapterPosition(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }
}
