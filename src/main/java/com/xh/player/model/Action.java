package com.xh.player.model;

import com.pelnotor.xh_handwriting.DrawType;
import com.xh.player.util.ColorUtil;

import java.io.File;

/**
 * One pen, picture, video or geometry line of a section's action file.
 * status is the recorder's tool: 2 pen, 7 rubber, 10 straight line.
 */
public class Action extends BaseAction {
    public static final int STATUS_PEN = 2;
    public static final int STATUS_RUBBER = 7;
    public static final int STATUS_LINE = 10;
    /**
     * Pen width the recorder uses for a ratio of 1.
     */
    private static final float STANDARD_PEN_SIZE = 2f;

    private float axisX;
    private float axisY;
    private int status;
    private String penColor;
    private long mscSecondTime;
    private float rubberSize;
    private float penSize;
    private float pressure = 1f;
    private boolean hasPic;
    private float picLeft;
    private float picTop;
    private float picWidth;
    private float picHeight;
    private String picPath;
    private String relativePath;
    private String videoPath;
    private String videoTitle;
    private boolean videoHasPlayed;
    private String geometricPoints;

    /**
     * Maps the recorder's tool to the handwriting view's pen type: 10 draws straight lines, every
     * other tool draws curves.
     */
    public static DrawType convertToolTypeToDrawType(int status) {
        return status == STATUS_LINE ? DrawType.LINE : DrawType.CURVE;
    }

    /**
     * A pen moved with a transparent colour leaves no trace: the recorder uses it as a pointer.
     */
    public boolean isNoPathAction() {
        return status != STATUS_RUBBER && ColorUtil.toColor(penColor) == ColorUtil.TRANSPARENT;
    }

    /**
     * Pen width relative to the standard width; 1 when the line carries no width.
     */
    public float getPenSizeRatio() {
        return penSize > 0 ? penSize / STANDARD_PEN_SIZE : 1f;
    }

    public float getAxisX() {
        return axisX;
    }

    public void setAxisX(float axisX) {
        this.axisX = axisX;
    }

    public float getAxisY() {
        return axisY;
    }

    public void setAxisY(float axisY) {
        this.axisY = axisY;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPenColor() {
        return penColor;
    }

    public void setPenColor(String penColor) {
        this.penColor = penColor;
    }

    public long getMscSecondTime() {
        return mscSecondTime;
    }

    public void setMscSecondTime(long mscSecondTime) {
        this.mscSecondTime = mscSecondTime;
    }

    public float getRubberSize() {
        return rubberSize;
    }

    public void setRubberSize(float rubberSize) {
        this.rubberSize = rubberSize;
    }

    public float getPenSize() {
        return penSize;
    }

    public void setPenSize(float penSize) {
        this.penSize = penSize;
    }

    public float getPressure() {
        return pressure;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public boolean isHasPic() {
        return hasPic;
    }

    public void setHasPic(boolean hasPic) {
        this.hasPic = hasPic;
    }

    public float getPicLeft() {
        return picLeft;
    }

    public void setPicLeft(float picLeft) {
        this.picLeft = picLeft;
    }

    public float getPicTop() {
        return picTop;
    }

    public void setPicTop(float picTop) {
        this.picTop = picTop;
    }

    /**
     * Right edge of the picture in course pixels.
     */
    public float getPicWidth() {
        return picWidth;
    }

    public void setPicWidth(float picWidth) {
        this.picWidth = picWidth;
    }

    /**
     * Bottom edge of the picture in course pixels.
     */
    public float getPicHeight() {
        return picHeight;
    }

    public void setPicHeight(float picHeight) {
        this.picHeight = picHeight;
    }

    /**
     * The picture lies in the section's directory; the path is relative to the unzip root.
     */
    public void setPicPath(String directory, String picName) {
        relativePath = picName.replaceAll("\\\\", "/");
        picPath = directory + File.separator + relativePath;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public boolean isVideoHasPlayed() {
        return videoHasPlayed;
    }

    public void setVideoHasPlayed(boolean videoHasPlayed) {
        this.videoHasPlayed = videoHasPlayed;
    }

    public String getGeometricPoints() {
        return geometricPoints;
    }

    public void setGeometricPoints(String geometricPoints) {
        this.geometricPoints = geometricPoints;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
