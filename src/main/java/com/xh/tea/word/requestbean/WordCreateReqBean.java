/*
 * Carries one text-creation request; the constructor takes all five values and there are no
 * setters, so only the content and the creation time can be read back afterwards.
 */
package com.xh.tea.word.requestbean;

/**
 * 创建文字任务
 */
public class WordCreateReqBean {
    private String classroomId;
    private String content;
    private String desktopId;
    private int userId;
    private long createTime;

    public WordCreateReqBean(String classroomId, String content, String desktopId, int userId, long createTime) {
        this.classroomId = classroomId;
        this.content = content;
        this.desktopId = desktopId;
        this.userId = userId;
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }
}
