/*
 * Stored record of a teacher's answer for a task: board size, an image URL, handwriting strokes,
 * keyboard content and three local parameter strings, each with a getter and setter. The
 * ten-argument constructor assigns every field in declaration order, and the no-argument one
 * leaves id and every String null and both board sizes 0.
 */
package com.xh.business_module.db;

/**
 * 老师答案表：主键取答题卡的 teaAnswerBeanId
 */
public class SimpleTeaAnswerBean {

    /**
     * Boxed Long, so a record made with the no-argument constructor has a null key until setId is
     * called.
     */
    private Long id;
    private String taskId;
    /**
     * Plain ints, so a size that was never set reads as 0 and cannot be told apart from a stored
     * 0.
     */
    private int boardWidth;
    private int boardHeight;
    private String imageUrl;
    private String teaHandWritingStokes;
    /**
     * teaHandWritingStokes and teaKeyBoardContent are kept as opaque Strings; the class neither
     * parses nor validates them.
     */
    private String teaKeyBoardContent;
    /**
     * The three local strings are separate columns from imageUrl, teaHandWritingStokes and
     * teaKeyBoardContent, and nothing in this class keeps them in step, so setting one leaves the
     * other unchanged.
     */
    private String localImageParams;
    private String localHandWritingParams;
    private String localKeyboardParams;

    public SimpleTeaAnswerBean(Long id, String taskId, int boardWidth, int boardHeight, String imageUrl, String teaHandWritingStokes, String teaKeyBoardContent, String localImageParams, String localHandWritingParams, String localKeyboardParams) {
        this.id = id;
        this.taskId = taskId;
        this.boardWidth = boardWidth;
        this.boardHeight = boardHeight;
        this.imageUrl = imageUrl;
        this.teaHandWritingStokes = teaHandWritingStokes;
        this.teaKeyBoardContent = teaKeyBoardContent;
        this.localImageParams = localImageParams;
        this.localHandWritingParams = localHandWritingParams;
        this.localKeyboardParams = localKeyboardParams;
    }

    public SimpleTeaAnswerBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getBoardWidth() {
        return boardWidth;
    }

    public void setBoardWidth(int boardWidth) {
        this.boardWidth = boardWidth;
    }

    public int getBoardHeight() {
        return boardHeight;
    }

    public void setBoardHeight(int boardHeight) {
        this.boardHeight = boardHeight;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTeaHandWritingStokes() {
        return teaHandWritingStokes;
    }

    public void setTeaHandWritingStokes(String teaHandWritingStokes) {
        this.teaHandWritingStokes = teaHandWritingStokes;
    }

    public String getTeaKeyBoardContent() {
        return teaKeyBoardContent;
    }

    public void setTeaKeyBoardContent(String teaKeyBoardContent) {
        this.teaKeyBoardContent = teaKeyBoardContent;
    }

    public String getLocalImageParams() {
        return localImageParams;
    }

    public void setLocalImageParams(String localImageParams) {
        this.localImageParams = localImageParams;
    }

    public String getLocalHandWritingParams() {
        return localHandWritingParams;
    }

    public void setLocalHandWritingParams(String localHandWritingParams) {
        this.localHandWritingParams = localHandWritingParams;
    }

    public String getLocalKeyboardParams() {
        return localKeyboardParams;
    }

    public void setLocalKeyboardParams(String localKeyboardParams) {
        this.localKeyboardParams = localKeyboardParams;
    }
}
