/*
 * Server fields are read and written through plain accessors, while the transient fields hold list
 * state that screens and adapters set locally. getItemType feeds the multi-item adapter, which
 * picks the tile layout from it, and the one-argument constructor is how a tile other than a
 * classroom is made. The class is Serializable, so an instance can be written with Java
 * serialisation, which leaves the transient fields out.
 */
package com.xh.responsebean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One classroom of the teacher, as the server sends it. classroomWhere 2 means it lives on a
 * school box (serverClassId names the box's class server), 1 means the cloud. The adapter fields
 * and the update flag are local only; itemType picks the home list's tile (0 the "add" tile, 1 a
 * classroom).
 */
public class ClassRoomDetail implements MultiItemEntity, Serializable {
    private String classroomId;
    private String classroomName;
    /**
     * An int code rather than an enum: 2 and 1 are the two places the class comment names, and any
     * other value is stored as it arrives.
     */
    private int classroomWhere;
    /**
     * Meaningful only when classroomWhere is 2; for a cloud classroom it can stay null.
     */
    private String serverClassId;
    private int serverType;
    private int stuNum;
    private int taskNum;
    /**
     * 1 means public, matching the isPublic int that the create request sends.
     */
    private int isPublic;
    private int subject;
    private int timeStatus;
    /**
     * Start, end and creation times are stored as received; nothing here checks their order.
     */
    private long startTime;
    private long endTime;
    private long createTime;
    private String versionName;
    /**
     * Transient fields like this one are skipped by Java serialisation and by Gson's default
     * settings, so they are never read from or written to the server and have to be set locally
     * after parsing.
     */
    private transient String adapterTag;
    private transient int adapterPosition;
    private transient boolean update;
    /**
     * Defaults to 1, so any instance built by the no-argument constructor, or by a parser that
     * uses it, shows as a classroom tile.
     */
    private transient int itemType = 1;

    /**
     * Used for an ordinary classroom; itemType keeps its initial value of 1.
     */
    public ClassRoomDetail() {
    }

    /**
     * Builds a placeholder tile such as the add tile (0); all of its server fields stay null or 0.
     */
    public ClassRoomDetail(int itemType) {
        this.itemType = itemType;
    }

    /**
     * The multi-item adapter reads this to choose a layout; it returns whatever the constructor
     * set, because no setter changes it.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getClassroomName() {
        return classroomName;
    }

    public void setClassroomName(String classroomName) {
        this.classroomName = classroomName;
    }

    public int getClassroomWhere() {
        return classroomWhere;
    }

    public void setClassroomWhere(int classroomWhere) {
        this.classroomWhere = classroomWhere;
    }

    public String getServerClassId() {
        return serverClassId;
    }

    public void setServerClassId(String serverClassId) {
        this.serverClassId = serverClassId;
    }

    public int getServerType() {
        return serverType;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    public int getStuNum() {
        return stuNum;
    }

    public void setStuNum(int stuNum) {
        this.stuNum = stuNum;
    }

    public int getTaskNum() {
        return taskNum;
    }

    public void setTaskNum(int taskNum) {
        this.taskNum = taskNum;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public int getTimeStatus() {
        return timeStatus;
    }

    public void setTimeStatus(int timeStatus) {
        this.timeStatus = timeStatus;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getAdapterTag() {
        return adapterTag;
    }

    public void setAdapterTag(String adapterTag) {
        this.adapterTag = adapterTag;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public void setAdapterPosition(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }

    /**
     * Local flag only; nothing in this class sets it, so it reads false until a caller marks the
     * item.
     */
    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
