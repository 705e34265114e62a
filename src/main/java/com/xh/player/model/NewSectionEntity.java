/*
 * Holds one section of a courseware package: its audio and action-record file names, background
 * pictures, optional PowerPoint data and the playback action list built from the record file.
 * initActions needs cwpUnZipPath, directory and actionFile to be set first. It reads the record
 * file line by line, picks a parser from the first comma-separated token and appends each parsed
 * action to the shared actions list. Mouse actions pass through deleteExcessAction, which compares
 * each one with the last kept action so that pen press, move and release stay balanced; PowerPoint
 * actions are appended as read. Numeric tokens go through a float cache keyed by token text, which
 * is released when loading ends.
 */
package com.xh.player.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.xh.player.util.GeometryViewStroke;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

public class NewSectionEntity implements Serializable {

    private static final String TAG = "NewSectionEntity";

    /**
     * Subfolder names under the section directory: audio files sit in the first and action record
     * files in the second, and both getters and initActions join them in the same order.
     */
    private static final String DIRECTORY_AUDIO   = "VoiceFile";
    private static final String DIRECTORY_RECORD   = "VideoRecordFile";


    private int           sequence;    // 第n顺序
    private String        name;        // 本node LessonName属性
    private String        directory;   // audio文件夹名(与次Node对应)
    private String        audioFile;   // 音频文件名
    private String        actionFile;  // Action文件名
    private String        totalTime;   // 该node时间轴总长度 毫秒
    private List<PictureEntity> pictures = new ArrayList<PictureEntity>();

    /* 对应的操作，仅实例化一遍 */
    private List<BaseAction> actions = new ArrayList<BaseAction>();

    /**
     * Root of the unpacked courseware; initActions prefixes it to the record path, while
     * getAudioFile and getActionFile return paths relative to it.
     */
    private String cwpUnZipPath;

    private PowerPointEntity powerPointEntity;

    //已解析的float值缓存
    private HashMap<String,Float> floatMap = new HashMap<String,Float>();

    public void setCwpUnZipPath(String cwpUnZipPath) {
        this.cwpUnZipPath = cwpUnZipPath;
    }

    public String getCwpUnZipPath() {
        return cwpUnZipPath;
    }

    public PowerPointEntity getPowerPointEntity() {
        return powerPointEntity;
    }

    public void setPowerPointEntity(PowerPointEntity powerPointEntity) {
        this.powerPointEntity = powerPointEntity;
    }

    public int getSequence() {
        return sequence;
    }

    void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAudioFile() {
        // Relative path, for example directory "s1" and audioFile "a.mp3" give
        // "s1/VoiceFile/a.mp3" with a '/' separator; callers prepend the package root.
        return (getDirectory() + File.separator + DIRECTORY_AUDIO + File.separator + audioFile);
    }

    void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    public List<BaseAction> getActions() {
        return actions;
    }

    void setActionFile(String action) {
        this.actionFile = action;
    }

    public String getActionFile() {
        return (getDirectory() + File.separator + DIRECTORY_RECORD + File.separator + actionFile);
    }
    /**
     * Memoizes parsed values by exact token text, so a repeated token such as "120.5" is parsed
     * only once; the result is never null because a miss parses and stores it. A token that is not
     * a number throws NumberFormatException, which initActions does not catch.
     */
    @NonNull
    private float parseFloat(String key){
        Float element = floatMap.get(key);
        if(element == null){
            element = Float.parseFloat(key);
            floatMap.put(key,element);
        }
        return element;
    }
    /*
     * 目的：消除多余的操作
     */
    private void deleteExcessAction(BaseAction previous, BaseAction current, List<BaseAction> actions) {
        // A press after a press or move first gets a synthetic release copied from the previous
        // action, and the press is then always kept, so DOWN, MOVE, DOWN becomes DOWN, MOVE, UP,
        // DOWN.
        if (MouseAction.equalsAction(current.getAction(), MouseAction.LBUTTONDOWN)) {
            switch (previous.getAction()) {
                case LBUTTONDOWN:
                case MOUSEMOVE: // 补一次抬起
                    actions.add(repairAction((Action)previous, MouseAction.LBUTTONUP.getValue()));
                    break;
                case LBUTTONUP:
                    break;
                default:
                    break;
            }

            // 补起始
            actions.add(current);

        } else if (MouseAction.equalsAction(current.getAction(), MouseAction.MOUSEMOVE)) {
            // A move is kept only while the pen is down, meaning the previous kept action is a
            // press or move; after a release or any non-mouse action it is dropped, so UP, MOVE
            // keeps only the UP.
            switch (previous.getAction()) {
                case LBUTTONUP:
                    break;
                case LBUTTONDOWN:
                case MOUSEMOVE:
                    actions.add(current);
                    break;
                default:
                    break;
            }

        } else if (MouseAction.equalsAction(current.getAction(), MouseAction.LBUTTONUP)) {
            // A release is kept only after a press or move, so a second UP in a row, or an UP
            // right after a PowerPoint action, is discarded.
            switch (previous.getAction()) {
                case LBUTTONUP:
                    break;
                case LBUTTONDOWN:
                case MOUSEMOVE:
                    actions.add(current);
                    break;
                default:
                    break;
            }
        } else {
            // Actions other than the three mouse kinds are appended whatever came before them.
            actions.add(current);
        }
    }

    /*
     * 目的：增加抬笔或下笔的操作
     */
    private void repairAction(Action previous, Action current, List<Action> actions) {
        // Press handling matches deleteExcessAction: a press after a press or move is preceded by
        // a synthetic release. Actions outside the three mouse kinds fall through every branch and
        // are not appended.
        if (MouseAction.equalsAction(current.getAction(), MouseAction.LBUTTONDOWN)) {
            switch (previous.getAction()) {
                case LBUTTONDOWN:
                case MOUSEMOVE: // 补一次抬起
                    actions.add(repairAction(previous, MouseAction.LBUTTONUP.getValue()));
                    break;
                case LBUTTONUP:
                    break;
                default:
                    break;
            }

            // 补起始
            actions.add(current);

        } else if (MouseAction.equalsAction(current.getAction(), MouseAction.MOUSEMOVE)) {
            // Unlike deleteExcessAction, a move is never dropped here: a move after a release
            // first gets a synthetic press copied from the move itself, so UP, MOVE becomes UP,
            // DOWN, MOVE.
            switch (previous.getAction()) {
                case LBUTTONUP:
                    actions.add(repairAction(current, MouseAction.LBUTTONDOWN.getValue()));
                    break;
            }

            actions.add(current);

        } else if (MouseAction.equalsAction(current.getAction(), MouseAction.LBUTTONUP)) {
            // Releases are kept only after a press or move.
            switch (previous.getAction()) {
                case LBUTTONUP:
                    break;
                case LBUTTONDOWN:
                case MOUSEMOVE:
                    actions.add(current);
                    break;
                default:
                    break;
            }
        }
    }

    private Action repairAction(Action action, String dynamicAction) {
        // Builds a synthetic pen event at the same point and moment as the given action, copying
        // position, status, colour, both time fields, scroll pages and both sizes; picture, video,
        // pressure, PowerPoint index and geometry fields stay as a new Action has them.
        Action ret = new Action();
        ret.setAction(dynamicAction);
        ret.setAxisX(action.getAxisX());
        ret.setAxisY(action.getAxisY());
        ret.setStatus(action.getStatus());
        ret.setPenColor(action.getPenColor());
        ret.setTime(action.getTime());
        ret.setMscSecondTime(action.getMscSecondTime());
        ret.setScrollX(action.getScrollX());
        ret.setScrollY(action.getScrollY());
        ret.setRubberSize(action.getRubberSize());
        ret.setPenSize(action.getPenSize());

        return ret;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public String getTotalTime() {
        return totalTime;
    }


    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public List<PictureEntity> getPictures() {
        return pictures;
    }


    public void addPicture(PictureEntity picture) {
        this.pictures.add(picture);
    }


    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();

        buffer.append(directory).append(",");
        buffer.append("audioFile=").append(audioFile).append(",");
        buffer.append("totalTime=").append(totalTime).append(",");
        buffer.append("Action = ").append(actionFile).append(",");
        // Reports the sizes of the picture and action lists rather than their contents.
        buffer.append("Pictures = ").append(pictures.size()).append(",");
        buffer.append("Actions = ").append(actions.size());

        return buffer.toString();
    }

    /*
     * 实例化所有动作，并消除不平衡的操作
     */
    void initActions() {

        // Only the buffered reader is closed in finally; closing it also closes the FileReader it
        // wraps.
        BufferedReader bufferedReader = null;
        FileReader     fileReader     = null;

        // Absolute path to the record file, built from the same parts as getActionFile plus the
        // package root, so cwpUnZipPath must be set before this runs.
        String path = cwpUnZipPath + File.separator + getDirectory() + File.separator + DIRECTORY_RECORD + File.separator + actionFile;

        try {
            File file = new File(path);

            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);

            // Blank or whitespace-only lines are skipped; every other line is one comma-separated
            // event whose first token names its kind.
            String line = bufferedReader.readLine();

            while (line != null) {
                line = line.trim();

                if (line.length() == 0) {
                    line = bufferedReader.readLine();
                    continue;
                }

                StringTokenizer str = new StringTokenizer(line, ",");

                if (str.hasMoreElements()) {

                    // The first token only selects the parser; each readAction tokenizes the whole
                    // line again and stores this token as field 0.
                    MouseAction mouseAction = MouseAction.toEnum(str.nextToken());

                    switch (mouseAction) {
                        case WM_PPT_FULLSCREEN:
                            readAction(new PowerPointFullScreenAction(), line);
                            break;
                        case WM_PPT_ANIMATION:
                            readAction(new PowerPointEffectAction(), line);
                            break;
                        default:
                            // Any other kind, including pen and page events, is parsed as a plain
                            // Action and goes through pen-balance filtering.
                            readAction(new Action(),line);
                            break;
                    }
                }

                line = bufferedReader.readLine();
            }

        } catch (FileNotFoundException e) {
            // Read errors are printed and swallowed, and actions parsed before the failure stay in
            // the list.
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();

                } catch (IOException e) {
                    e.printStackTrace();

                }
            }

            // The float cache is released after the file is processed, on both the success and
            // failure paths.
            floatMap = null;
        }
    }
    /**
     * Fields in order: kind, time, slide index, step, trigger, and a back flag that is true only
     * for the token "1". Extra tokens are consumed and ignored, and the action is appended without
     * balance filtering.
     */
    private void readAction(PowerPointEffectAction action,String line)
    {
        StringTokenizer str = new StringTokenizer(line, ",");

        for (int index = 0; str.hasMoreElements(); index++) {
            switch (index) {
                case 0:
                    action.setAction(str.nextToken());
                    break;
                case 1:
                    action.setTime(Long.parseLong(str.nextToken()));
                    break;
                case 2:
                    action.setPptIndex(Integer.parseInt(str.nextToken()));
                    break;
                case 3:
                    action.setStep(Integer.parseInt(str.nextToken()));
                    break;
                case 4:
                    action.setTrigger(Integer.parseInt(str.nextToken()));
                    break;
                case 5:
                    action.setBack("1".equals(str.nextToken()));
                    break;
                default:
                    str.nextToken();
                    break;
            }
        }
        actions.add(action);
    }
    /**
     * Fields in order: kind, time, slide index and a full-screen flag set only by "1"; later
     * tokens are skipped and the action is appended directly.
     */
    private void readAction(PowerPointFullScreenAction action,String line){
        StringTokenizer str = new StringTokenizer(line, ",");

        for (int index = 0; str.hasMoreElements(); index++) {
            switch (index) {
                case 0:
                    action.setAction(str.nextToken());
                    break;
                case 1:
                    action.setTime(Long.parseLong(str.nextToken()));
                    break;
                case 2:
                    action.setPptIndex(Integer.parseInt(str.nextToken()));
                    break;
                case 3:
                    action.setFullScreen("1".equals(str.nextToken()));
                    break;
                default:
                    str.nextToken();
                    break;
            }
        }
        actions.add(action);
    }
    /**
     * Maps token positions to fields; positions without a case (3, 7, 10, 17, 18, 22 and any
     * beyond 26) are consumed and ignored, so each loop pass takes exactly one token.
     * StringTokenizer returns no empty tokens, so every field must be present for the positions to
     * line up.
     */
    private void readAction(Action action, String line) {
        StringTokenizer str = new StringTokenizer(line, ",");

        for (int index = 0; str.hasMoreElements(); index++) {

            switch (index) {
                case 0:
                    action.setAction(str.nextToken());

                    break;
                case 1: // x坐标
                    action.setAxisX(parseFloat(str.nextToken()));

                    break;
                case 2: // y坐标
                    action.setAxisY(parseFloat(str.nextToken()));

                    break;
                case 4:  //毫秒后的三位
                    action.setTime(Long.parseLong(str.nextToken()));
                    break;
                case 5: // 当前的页数（从左到右，如三页取1,2,3）
                    action.setScrollX((int)parseFloat(str.nextToken()));

                    break;
                case 6: // 当前的页数（从上到下，如三页取1,2,3）
                    action.setScrollY((int)parseFloat(str.nextToken()));

                    break;
                case 8:  //page status  页码状态
                    action.setStatus((int)parseFloat(str.nextToken()));

                    break;
                case 9:  //笔粗
                    action.setPenSize(parseFloat(str.nextToken()));
                    break;
                case 11: //五个状态颜色。
                    action.setPenColor(str.nextToken());
                    break;
                case 12: // assistantB64
                    str.nextToken();
                    break;
                case 13: //毫秒时三位
                    // Overrides the time read at position 4 whenever the line reaches this far.
                    action.setTime(Long.parseLong(str.nextToken()));
                    break;
                case 14: //是否为图片
                    String tmp = str.nextToken();
                    if("1".equals(tmp)) {
                        action.setHasPic(true);
                    }else{
                        action.setHasPic(false);
                    }
                    break;
                case 15: // 图片相对定位左标准值
                    // Positions 15, 16, 19 and 20 are read only when position 14 flagged a
                    // picture; otherwise their tokens are skipped.
                    if(action.isHasPic()){
                        action.setPicLeft(Float.parseFloat(str.nextToken()));
                    }else{
                        str.nextToken();
                    }
                    break;
                case 16: // 图片相对定位上标准值
                    if(action.isHasPic()){
                        action.setPicTop(Float.parseFloat(str.nextToken()));
                    }else{
                        str.nextToken();
                    }
                    break;
                case 19: // 图片的绝对定位宽设置
                    if(action.isHasPic()) {
                        action.setPicWidth(Float.parseFloat(str.nextToken()));
                    }else{
                        str.nextToken();
                    }
                    break;
                case 20: // 图片的绝对定位高设置
                    if(action.isHasPic()) {
                        action.setPicHeight(Float.parseFloat(str.nextToken()));
                    }else{
                        str.nextToken();
                    }
                    break;
                case 21: // 图片名
                    // The name is joined with the section directory as a picture path when
                    // position 14 was "1"; otherwise it is stored as a video path.
                    String picName = str.nextToken();
                    if(action.isHasPic()) {
                        action.setPicPath(directory, picName);
                    }else {
                        if (picName != null) {
                            action.setVideoPath(picName);
                        }
                    }
                    break;
                case 23: //实物投影儀标题
                    action.setVideoTitle(str.nextToken());
                    break;
                case 24: //压感
                    String force = str.nextToken();
                    if(!TextUtils.isEmpty(force)) {
                        action.setPressure(Float.parseFloat(force));
                    }
                    break;
                case 25: //获取页面的index
                    String powerPointIndex = str.nextToken();
                    if(powerPointIndex != null && !TextUtils.isEmpty(powerPointIndex))
                        action.setPptIndex(Integer.parseInt(powerPointIndex));
                    break;
                case 26: //获取图上的绘制画图点
                    String geometric = str.nextToken();
                    action.setGeometricPoints(geometric);
                    // Geometry lines replace the coordinates from positions 1 and 2 with elements
                    // 2 and 3 of the array derived from the point string.
                    int xy[] = GeometryViewStroke.getGeometryViewCoordinate(geometric);
                    action.setAxisX(xy[2]);
                    action.setAxisY(xy[3]);
                    break;
                default:
                    str.nextToken();
                    break;
            }
        }

        // The first action is kept unless it is a move, so the list never opens with a move; every
        // later action is checked against the last kept one.
        if (actions.size() == 0) {
            if (!action.getAction().equals(MouseAction.MOUSEMOVE)) {
                actions.add(action);
            }

        } else {
            // 补点击
            deleteExcessAction(actions.get(actions.size() - 1), action, actions);

        }
    }

}
