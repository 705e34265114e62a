/*
 * Plain in-memory holder for a student's profile data plus a selection flag and a stored adapter
 * position, with no database or Parcel support of its own.
 */
package com.xh.business_module.db;

/**
 * 作用：学生信息bean
 */
public class Student {

    /**
     * A primitive long, so unlike the entity ids it cannot be null; an unset id reads as 0.
     */
    private long userId;
    private String userName;
    private String studentNo;
    private String avatar;
    private int gender;//老师所在班级学生的性别 0:女  1:男
    private int operate;//1:扫描了二维码 2:打开了课程包下载页
    /**
     * Nothing here splits the comma-separated list, so callers must parse it themselves.
     */
    private String schoolClassNames;//返回该学生所在班级名称  逗号隔开多个班级
    private String letters;//姓名全拼
    private String extend;//extend字段

    /**
     * The nine-argument constructor sets neither isSelect nor adapterPosition, so each starts at
     * false or 0 and changes only through its setter.
     */
    private boolean isSelect;
    private int adapterPosition;

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public void setAdapterPosition(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    /**
     * Fills every profile field but leaves the selection flag and adapter position at their
     * defaults.
     */
    public Student(long userId, String userName, String studentNo, String avatar, int gender, int operate, String schoolClassNames, String letters, String extend) {
        this.userId = userId;
        this.userName = userName;
        this.studentNo = studentNo;
        this.avatar = avatar;
        this.gender = gender;
        this.operate = operate;
        this.schoolClassNames = schoolClassNames;
        this.letters = letters;
        this.extend = extend;
    }

    /**
     * Leaves every field at its default: userId 0, every String null, every int 0, isSelect false.
     */
    public Student() {

    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getSchoolClassNames() {
        return schoolClassNames;
    }

    public void setSchoolClassNames(String schoolClassNames) {
        this.schoolClassNames = schoolClassNames;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
