/*
 * Holds one class record (id, name, type, an operate value, member count and an extend string)
 * plus two list-editing fields, adapterPosition and isSelect, which only their getters and setters
 * touch. The six-argument constructor fills the record fields and leaves the editing fields at 0
 * and false, and toString prints all eight.
 */
package com.xh.business_module.db;

/**
 * 功能描述：班级详情对象
 */
public class ClassDetail {
    private long classId;
    private String className;
    private int classType;
    private int operate;
    private int memberNum;
    private String extend;

    /**
     * Neither constructor sets adapterPosition, so it stays 0 until setAdapterPosition is called.
     */
    public int getAdapterPosition() {
        return adapterPosition;
    }

    public void setAdapterPosition(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }

    // 修改班级列表时使用到，判断修改的班级在adapter中的位置
    private int adapterPosition;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    // 修改班级列表时使用到，判断班级是否被选中状态
    private  boolean isSelect;

    /**
     * Sets only the six record fields, so a new object starts unselected with adapterPosition 0.
     */
    public ClassDetail(long classId, String className, int classType, int operate, int memberNum, String extend) {
        this.classId = classId;
        this.className = className;
        this.classType = classType;
        this.operate = operate;
        this.memberNum = memberNum;
        this.extend = extend;
    }

    /**
     * Leaves every field at its Java default: ids and counts 0, className and extend null,
     * isSelect false.
     */
    public ClassDetail() {
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }


    /**
     * Prints all eight fields, including the two list-editing ones; className and extend are
     * quoted, so a null shows as 'null'.
     */
    @Override
    public String toString() {
        return "ClassDetail{" +
                "classId=" + classId +
                ", className='" + className + '\'' +
                ", classType=" + classType +
                ", operate=" + operate +
                ", memberNum=" + memberNum +
                ", extend='" + extend + '\'' +
                ", adapterPosition=" + adapterPosition +
                ", isSelect=" + isSelect +
                '}';
    }
}
