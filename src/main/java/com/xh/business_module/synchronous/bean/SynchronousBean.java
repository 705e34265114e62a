/*
 * Parcelable carrier of the settings for a synchronous task: type, task, desktop, classroom, user
 * and student ids, counts, collection and sorting flags, teacher area size and scale, and
 * path-related ids. The three public constructors each fill a different subset and leave the rest
 * at null, 0 or false, and setters fill the others. writeToParcel and the Parcel constructor must
 * list the same fields in the same order with the same types, and the nested CREATOR joins them so
 * Android can rebuild the bean from a parcel.
 */
package com.xh.business_module.synchronous.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SynchronousBean implements Parcelable {

    /**
     * Ints here default to 0 when a constructor doesn't set them.
     */
    private int synType;
    private String taskId;
    private String desktopId;
    private String classroomId;
    private int userId;
    private int stuId;
    private String stuName;
    private int choiceStyle;
    private int stuTotalCount;
    private boolean isFromCollect;// 判断是否是从收藏新建推送同步的任务
    private String favoId; // 收藏id
    private boolean isSortBypercent; // 同步任务是否根据正确率排序
    /**
     * No public constructor sets recoveryMode; it comes from setRecoveryMode or a parcel.
     */
    private boolean recoveryMode;

    /**
     * roomId and the three teacher-area values below are likewise set only through setters or a
     * parcel.
     */
    private String roomId;
    private int teaAreaWidth;
    private int teaAreaHeight;
    private float teaScaleSize;

    private String path;
    /**
     * sourceId and wordsGroupId are also set only through setters or a parcel.
     */
    private String sourceId;
    private String wordsGroupId;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getWordsGroupId() {
        return wordsGroupId;
    }

    public void setWordsGroupId(String wordsGroupId) {
        this.wordsGroupId = wordsGroupId;
    }

    public SynchronousBean() {
    }

    /**
     * Sets only synType and path; every other field keeps its default, e.g. taskId null and stuId
     * 0.
     */
    public SynchronousBean(int synType, String path) {
        this.synType = synType;
        this.path = path;
    }

    /**
     * Sets only the student name, student id and task id; the argument order is name, id, task,
     * unlike the field order.
     */
    public SynchronousBean(String stuName, int stuId, String taskId) {
        this.stuName = stuName;
        this.stuId = stuId;
        this.taskId = taskId;
    }

    /**
     * The isSort argument goes to isSortBypercent; recoveryMode, roomId, the teacher-area values,
     * path, sourceId and wordsGroupId are not set here.
     */
    public SynchronousBean(int synType, String taskId, String desktopId, int userId, int stuId, String stuName, int choiceStyle, String classroomId, int stuTotalCount, boolean isFromCollect, String favoId, boolean isSort) {
        this.synType = synType;
        this.taskId = taskId;
        this.desktopId = desktopId;
        this.userId = userId;
        this.stuId = stuId;
        this.stuName = stuName;
        this.choiceStyle = choiceStyle;
        this.classroomId = classroomId;
        this.stuTotalCount = stuTotalCount;
        this.isFromCollect = isFromCollect;
        this.favoId = favoId;
        this.isSortBypercent = isSort;

    }

    public float getTeaScaleSize() {
        return teaScaleSize;
    }

    public void setTeaScaleSize(float teaScaleSize) {
        this.teaScaleSize = teaScaleSize;
    }

    public int getTeaAreaWidth() {
        return teaAreaWidth;
    }

    public void setTeaAreaWidth(int teaAreaWidth) {
        this.teaAreaWidth = teaAreaWidth;
    }

    public int getTeaAreaHeight() {
        return teaAreaHeight;
    }

    public void setTeaAreaHeight(int teaAreaHeight) {
        this.teaAreaHeight = teaAreaHeight;
    }

    public boolean isFromCollect() {
        return isFromCollect;
    }

    public void setFromCollect(boolean fromCollect) {
        isFromCollect = fromCollect;
    }

    public String getFavoId() {
        // Null is returned as an empty string so callers need no null check, but the field itself
        // still holds null, which writeToParcel and toString see as is.
        return favoId == null ? "" : favoId;
    }

    public void setFavoId(String favoId) {
        this.favoId = favoId;
    }

    public boolean isRecoveryMode() {
        return recoveryMode;
    }

    public void setRecoveryMode(boolean recoveryMode) {
        this.recoveryMode = recoveryMode;
    }

    public int getStuTotalCount() {
        return stuTotalCount;
    }

    public void setStuTotalCount(int stuTotalCount) {
        this.stuTotalCount = stuTotalCount;
    }

    public int getSynType() {
        return synType;
    }

    public void setSynType(int synType) {
        this.synType = synType;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public int getChoiceStyle() {
        return choiceStyle;
    }

    public void setChoiceStyle(int choiceStyle) {
        this.choiceStyle = choiceStyle;
    }

    public boolean isSortBypercent() {
        return isSortBypercent;
    }

    public void setSortBypercent(boolean sortBypercent) {
        isSortBypercent = sortBypercent;
    }

    @Override
    public String toString() {
        // Fields are printed raw, so a null favoId shows as null here, unlike getFavoId.
        return "SynchronousBean{" +
                "recoveryMode=" + recoveryMode +
                ", synType=" + synType +
                ", taskId='" + taskId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", classroomId='" + classroomId + '\'' +
                ", userId=" + userId +
                ", stuId=" + stuId +
                ", stuName='" + stuName + '\'' +
                ", choiceStyle=" + choiceStyle +
                ", stuTotalCount=" + stuTotalCount +
                ", isFromCollect=" + isFromCollect +
                ", favoId='" + favoId + '\'' +
                ", isSortBypercent=" + isSortBypercent +
                ", roomId='" + roomId + '\'' +
                ", teaAreaWidth=" + teaAreaWidth +
                ", teaAreaHeight=" + teaAreaHeight +
                ", teaScaleSize=" + teaScaleSize +
                ", path='" + path + '\'' +
                ", sourceId='" + sourceId + '\'' +
                ", wordsGroupId='" + wordsGroupId + '\'' +
                '}';
    }

    /**
     * 0 means the parcel content has no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // recoveryMode goes first although it is declared late; the Parcel constructor reads it
        // first too, and a field moved in one method but not the other shifts every value after
        // it.
        dest.writeByte(this.recoveryMode ? (byte) 1 : (byte) 0);
        dest.writeInt(this.synType);
        dest.writeString(this.taskId);
        dest.writeString(this.desktopId);
        dest.writeString(this.classroomId);
        dest.writeInt(this.userId);
        dest.writeInt(this.stuId);
        dest.writeString(this.stuName);
        dest.writeInt(this.choiceStyle);
        dest.writeInt(this.stuTotalCount);
        // Booleans travel as one byte, 1 for true and 0 for false, since this writer uses
        // writeByte for them.
        dest.writeByte(this.isFromCollect ? (byte) 1 : (byte) 0);
        dest.writeString(this.favoId);
        dest.writeByte(this.isSortBypercent ? (byte) 1 : (byte) 0);
        dest.writeString(this.roomId);
        dest.writeInt(this.teaAreaWidth);
        dest.writeInt(this.teaAreaHeight);
        // teaScaleSize is written with writeFloat, so the reader must use readFloat at the same
        // position.
        dest.writeFloat(this.teaScaleSize);
        dest.writeString(this.path);
        dest.writeString(this.sourceId);
        dest.writeString(this.wordsGroupId);
    }

    protected SynchronousBean(Parcel in) {
        // Any nonzero byte reads as true; the writer only ever writes 1 or 0.
        this.recoveryMode = in.readByte() != 0;
        this.synType = in.readInt();
        this.taskId = in.readString();
        this.desktopId = in.readString();
        this.classroomId = in.readString();
        this.userId = in.readInt();
        this.stuId = in.readInt();
        this.stuName = in.readString();
        this.choiceStyle = in.readInt();
        this.stuTotalCount = in.readInt();
        this.isFromCollect = in.readByte() != 0;
        // favoId is read back raw, so a null that was written stays null; only getFavoId turns it
        // into an empty string.
        this.favoId = in.readString();
        this.isSortBypercent = in.readByte() != 0;
        this.roomId = in.readString();
        this.teaAreaWidth = in.readInt();
        this.teaAreaHeight = in.readInt();
        this.teaScaleSize = in.readFloat();
        this.path = in.readString();
        this.sourceId = in.readString();
        this.wordsGroupId = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild beans; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<SynchronousBean> CREATOR = new Creator<SynchronousBean>() {
        @Override
        public SynchronousBean createFromParcel(Parcel source) {
            return new SynchronousBean(source);
        }

        @Override
        public SynchronousBean[] newArray(int size) {
            return new SynchronousBean[size];
        }
    };
}
