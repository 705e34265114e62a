/*
 * Carries one label relation: a long labelId, a numeric type, labelName, and string classRoomId
 * and desktopId, each read and written only through plain getters and setters.
 */
package com.xh.business_module.db;

public class ClassDetailRelationResponseBean {
    /**
     * Only the implicit no-argument constructor exists, so every field starts at 0 or null until
     * set.
     */
    private long labelId;
    private int type;
    private String classRoomId;
    private String labelName;
    private String desktopId;

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getClassRoomId() {
        return classRoomId;
    }

    public void setClassRoomId(String classRoomId) {
        this.classRoomId = classRoomId;
    }

    public long getLabelId() {
        return labelId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}
