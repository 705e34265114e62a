/*
 * Carries one sync message: an integer command plus ids, page and media operations, handwriting
 * strokes or strings, draft data, full-screen and recovery flags, and a width and height pair.
 * Besides the command codes it holds only plain getters and setters. The one exception is
 * getHandwritingList, which never returns null.
 */
package com.xh.commbean;

import com.xh.comm.bean.channel.Ma;

import java.util.ArrayList;
import java.util.List;

public class PptSyncBean {
    /**
     * Command codes 0 to 9 are distinct, but setCommand accepts any int and checks nothing against
     * them.
     */
    public static final int SYNC = 0;
    public static final int CLOSE_SYNC = 1;
    public static final int SYNC_FULLSCREEN = 2;
    public static final int SYNC_CLOSE_FULLSCREEN = 3;
    public static final int SYNC_PAGE_CHANGE = 4;
    public static final int SYNC_HANDWRITING_CONTENT = 5;
    public static final int SYNC_HANDWRITING_ALL_CONTENT = 6;
    public static final int SYNC_ONLY_HANDWRITING = 7;//只同步手写
    public static final int DRAFT_OPER = 8;
    public static final int AUDIO_OR_VIDEO = 9;

    /**
     * An unset command keeps the default 0, which equals SYNC.
     */
    private int command;
    private String taskId;
    private String desktopId;
    private String sourceId;
    private String commandMsg;
    private PptPageChangeBean pptOper;
    private PptVideoOrAudioBean pptVaOper;
    private String handwriting;
    private boolean isFullScreen;//当前是全屏还是关闭全屏的状态
    private boolean recoveryMode;
    /**
     * May stay null, and the getter shields callers from that.
     */
    private List<Ma> handwritingList;
    private int originTotalNumber;
    private String roomId;
    private boolean draftS;
    private String draftHw;
    private String syncStr;

    /**
     * Both default to 0 until set.
     */
    private int teaAreaWidth;
    private int teaAreaHeight;

    public String getSyncStr() {
        return syncStr;
    }

    public void setSyncStr(String syncStr) {
        this.syncStr = syncStr;
    }

    public String getDraftHw() {
        return draftHw;
    }

    public void setDraftHw(String draftHw) {
        this.draftHw = draftHw;
    }

    public boolean isDraftS() {
        return draftS;
    }

    public void setDraftS(boolean draftS) {
        this.draftS = draftS;
    }

    public int getOriginTotalNumber() {
        return originTotalNumber;
    }

    public void setOriginTotalNumber(int originTotalNumber) {
        this.originTotalNumber = originTotalNumber;
    }

    /**
     * With no list set, each call returns a new empty list that is not stored, so adding to it
     * leaves the bean unchanged. Once a list is set, that same list is returned and edits to it
     * show through.
     */
    public List<Ma> getHandwritingList() {
        if (handwritingList == null)
            return new ArrayList<>();
        return handwritingList;
    }

    public void setHandwritingList(List<Ma> handwritingList) {
        this.handwritingList = handwritingList;
    }

    public boolean isRecoveryMode() {
        return recoveryMode;
    }

    public void setRecoveryMode(boolean recoveryMode) {
        this.recoveryMode = recoveryMode;
    }

    /**
     * The getter and setter names drop the field's "is" prefix, so the property reads as
     * fullScreen.
     */
    public boolean isFullScreen() {
        return isFullScreen;
    }

    /**
     * Records whether the current state is full screen or not.
     */
    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public String getHandwriting() {
        return handwriting;
    }

    public void setHandwriting(String handwriting) {
        this.handwriting = handwriting;
    }

    public PptPageChangeBean getPptOper() {
        return pptOper;
    }

    public void setPptOper(PptPageChangeBean pptOper) {
        this.pptOper = pptOper;
    }

    public PptVideoOrAudioBean getPptVaOper() {
        return pptVaOper;
    }

    public void setPptVaOper(PptVideoOrAudioBean pptVaOper) {
        this.pptVaOper = pptVaOper;
    }

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getCommandMsg() {
        return commandMsg;
    }

    public void setCommandMsg(String commandMsg) {
        this.commandMsg = commandMsg;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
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
}
