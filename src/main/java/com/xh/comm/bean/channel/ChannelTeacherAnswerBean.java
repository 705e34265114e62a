package com.xh.comm.bean.channel;

/**
 * Socket type 225: the teacher's own answer to a task. The params are the uploaded image, keyboard
 * text and handwriting stroke file of the answer; the board size is the size the strokes were
 * written at.
 */
public class ChannelTeacherAnswerBean extends BaseChannelBean {
    private int boardWidth;
    private int boardHeight;
    private String imageParams;
    private String keyBoardParams;
    private String handWritingParams;

    public ChannelTeacherAnswerBean(String taskId, int boardWidth, int boardHeight, String imageParams,
                                    String keyBoardParams, String handWritingParams) {
        super(taskId);
        this.boardWidth = boardWidth;
        this.boardHeight = boardHeight;
        this.imageParams = imageParams;
        this.keyBoardParams = keyBoardParams;
        this.handWritingParams = handWritingParams;
    }

    public int getBoardWidth() {
        return boardWidth;
    }

    public int getBoardHeight() {
        return boardHeight;
    }

    public String getImageParams() {
        return imageParams;
    }

    public String getKeyBoardParams() {
        return keyBoardParams;
    }

    public String getHandWritingParams() {
        return handWritingParams;
    }
}
