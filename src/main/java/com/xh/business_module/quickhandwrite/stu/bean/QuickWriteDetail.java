/*
 * One student's quick-write entry, shared by the student list, teacher list, detail, mark and
 * mark-info replies. Most fields have only getters, so their values come from the server. Name,
 * content, marked and selected also have setters so the client can fill or change them locally, as
 * QuickWriteTeaModel.readNoteFile does with content and name.
 */
package com.xh.business_module.quickhandwrite.stu.bean;

/**
 * 一个学生的快写笔记：缩略图、笔记文件地址，content 是读出的笔迹内容；selected 只在本地列表中使用
 */
public class QuickWriteDetail {
    private String quickWriterMsgId;
    private int index;
    private String studentName;
    private String thumbnailUrl;
    private String msgUrl;
    private String content;
    private boolean marked;
    /**
     * Marked transient, so Java serialization and JSON mappers that honour transient skip it. A
     * parsed entry therefore starts as false.
     */
    private transient boolean selected;

    public String getQuickWriterMsgId() {
        return quickWriterMsgId;
    }

    public int getIndex() {
        return index;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Leaves out the thumbnail URL, note URL and content, so a logged entry shows only its id,
        // index, name and the two flags.
        return "QuickWriteDetail{quickWriterMsgId='" + quickWriterMsgId + "', index=" + index + ", studentName='" + studentName
                + "', marked=" + marked + ", selected=" + selected + "}";
    }
}
