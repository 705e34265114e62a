/*
 * Holds one quick-answer round: the ids that locate it, its status, answer count, start time,
 * background image and the list of student answers. It also carries two transient values used only
 * on the device, which Java serialization skips. The list and the count are usually set together
 * from parsed JSON, and addAnswerMsg moves both forward when answers arrive one at a time.
 */
package com.xh.quickanswer.data.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 快答数据：服务器返回的快答信息，加上本地记录的页面状态和学生端模式
 */
public class QuickAnswer {
    private String quickAnswerId;
    private String classroomId;
    private String desktopId;
    private String taskId;
    /**
     * 1 进行中，2 暂停
     */
    private int status;
    /**
     * 已作答人数
     */
    private int count;
    /**
     * The parser fills this with the current epoch milliseconds when the JSON has no startTime.
     */
    private long startTime;
    private String backgroundImg;
    /**
     * Can be null until it is set or until addAnswerMsg creates it; QuickAnswerUtil.parseQuick
     * always sets a list, which may be empty.
     */
    private List<AnswerMsg> answerMsgList;
    /**
     * QuickAnswerManager 的 QUICK_STATUS_*，只在本地使用
     */
    private transient int pageStatus;
    /**
     * QuickAnswerStatusBean 的学生端模式，只在本地使用
     */
    private transient int studentMode;

    public String getQuickAnswerId() {
        return quickAnswerId;
    }

    public void setQuickAnswerId(String quickAnswerId) {
        this.quickAnswerId = quickAnswerId;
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

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public List<AnswerMsg> getAnswerMsgList() {
        return answerMsgList;
    }

    public void setAnswerMsgList(List<AnswerMsg> answerMsgList) {
        this.answerMsgList = answerMsgList;
    }

    /**
     * 追加一条答案，人数跟着加一
     */
    public void addAnswerMsg(AnswerMsg answerMsg) {
        // The list is created on first use, so an answer can be added to a round that had none.
        // The count is raised on its own rather than read from the list size. For example, a round
        // parsed with count 3 and three answers becomes count 4 with four answers, but a round
        // whose count was larger than its list stays that much ahead.
        if (answerMsgList == null) {
            answerMsgList = new ArrayList<>();
        }
        answerMsgList.add(answerMsg);
        count++;
    }

    public int getPageStatus() {
        return pageStatus;
    }

    public void setPageStatus(int pageStatus) {
        this.pageStatus = pageStatus;
    }

    public int getStudentMode() {
        return studentMode;
    }

    /**
     * Writes the same field that getStudentMode reads; only the name differs from a plain setter.
     */
    public void switchStudentMode(int studentMode) {
        this.studentMode = studentMode;
    }

    @Override
    public String toString() {
        // Prints the number of answers rather than their contents, and leaves out startTime and
        // backgroundImg.
        return "QuickAnswer{" +
                "quickAnswerId='" + quickAnswerId + '\'' +
                ", classroomId='" + classroomId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", status=" + status +
                ", count=" + count +
                ", pageStatus=" + pageStatus +
                ", studentMode=" + studentMode +
                ", answers=" + (answerMsgList == null ? 0 : answerMsgList.size()) +
                '}';
    }

    /**
     * 一条学生答案
     */
    public static class AnswerMsg {
        private long userId;
        private String userName;
        private String msg;

        /**
         * The class offers getters only, so an answer cannot be changed through it after it is
         * built.
         */
        public AnswerMsg(long userId, String userName, String msg) {
            this.userId = userId;
            this.userName = userName;
            this.msg = msg;
        }

        public long getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getMsg() {
            return msg;
        }
    }
}
