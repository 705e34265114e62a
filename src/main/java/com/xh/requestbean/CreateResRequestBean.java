/*
 * Holds the fields of a request to create a resource, set one at a time and read back through
 * plain getters and setters with no checks.
 */
package com.xh.requestbean;

public class CreateResRequestBean {
    /**
     * Constants meant for the type field; TOBE_RECORD is 0, which is also what type holds until
     * setType is called.
     */
    public static final int TOBE_RECORD = 0;
    public static final int HAS_RECORD = 1;
    /**
     * Nothing here restricts type to TOBE_RECORD or HAS_RECORD; any int is stored as given.
     */
    private int type;
    /**
     * All String fields stay null until their setters are called.
     */
    private String classroomId;
    private String desktopId;
    private String fileName;
    private String cwpUrl;
    private String memo;
    private String sourceId;
    /**
     * toolType and userId are ints, so they read as 0 when never set.
     */
    private int toolType;
    private int userId;
    private String zipUrl;
    private String fileUrl;



    public String getCwpUrl() {
        return cwpUrl;
    }

    public void setCwpUrl(String cwpUrl) {
        this.cwpUrl = cwpUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getToolType() {
        return toolType;
    }

    public void setToolType(int toolType) {
        this.toolType = toolType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
