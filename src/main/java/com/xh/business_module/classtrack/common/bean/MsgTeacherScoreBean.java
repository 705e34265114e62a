/*
 * Plain mutable holder for a score and a student id together with a classroom id and a desktop id.
 * It has no constructor or logic, so each field keeps its Java default (null or 0) until its
 * setter is called.
 */
package com.xh.business_module.classtrack.common.bean;

public class MsgTeacherScoreBean {


    private String classroomId;
    private String desktopId;

    /**
     * score and stuId are primitives, so an unset value reads as 0 rather than null.
     */
    private int score;
    private int stuId;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }


    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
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
