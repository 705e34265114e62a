/*
 * Contract for a course player: loading course data, playback control (start, pause, speed, seek,
 * preview point), a numeric status that can be set and compared, and queries for course type,
 * background pictures, actions, size and duration.
 */
package com.xh.player.model;

import android.graphics.Bitmap;
import android.util.Pair;

import java.util.List;

public interface IPlayerModel {
    boolean initCwpData();

    void setPlayerSpeed(float speed);

    void setPreviewTimePoint(int duration);

    void startPlayer();

    void pausePlayer();

    void onDestroy();

    String getCourseType();

    String getPptIndexFile();

    Pair<Bitmap, int[]>[] getCwpBgPictures();

    boolean usingZalneRexHandWritingView();

    int getPowerPointCanvasHeight();

    void setCurrentStatus(int status);

    boolean equalsStatus(int targetStatus);

    int getCurrentStatus();

    void seekTo(int timePoint);

    List<BaseAction> getAllActions();

    int getRecordTimePoint();

    int[] getCourseWidthHeight();

    int getDuration();
}
