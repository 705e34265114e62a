/*
 * Loads a courseware package and drives audio playback of its first section for the presenter.
 * initCwpData parses the package, retrying once with UTF-8 when nothing was found, points each
 * section at the package root and loads its pictures and actions. It then selects the first
 * section, prepares the shared MediaPlayerManager at the remembered preview point and asks the
 * presenter to size the canvas. Afterwards the presenter reads duration, actions, backgrounds and
 * PowerPoint data and drives play, pause, seek and speed; these audio calls rely on initCwpData
 * having created the player.
 */
package com.xh.player.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import com.xh.player.audio.MediaPlayerManager;
import com.xh.player.presenter.PlayerPresenter;
import com.xh.player.util.Base64;
import com.xh.player.util.ImageUtils;

import java.io.File;
import java.util.List;

public class PlayerModel implements IPlayerModel, CwpEntity.CwpEntityInitError {
    /**
     * Playback states held in currentStatus; initPlayer resets it to IDLE on each load.
     */
    public static final int IDLE = -1;
    public static final int PLAY_ING = 0;
    public static final int PLAY_PAUSE = 1;
    public static final int PLAY_FINISH = 2;
    private static final String TAG = "PlayerModel";
    // 当前页面的状态
    private int currentStatus = IDLE;

    /* 播放器对象 */
    private MediaPlayerManager mMediaPlayerManager;

    /* 当前的章节 */
    private NewSectionEntity sectionEntity;

    /* 当前的课件实体 */
    private CwpEntity currCwpEntity;

    private PlayerPresenter playerPresenter;

    private String  cwpPath;

    /**
     * Last seek or preview position; initPlayer seeks the new player here, so a value set before
     * loading becomes the start point.
     */
    private int previewTimePoint;
    public PlayerModel(PlayerPresenter playerPresenter,String cwpPath)
    {

        this.playerPresenter = playerPresenter;
        this.cwpPath = cwpPath;
    }

    /**
     * 初始化数据
     */
    private CwpEntity initCWPEntityData() {

        String path = cwpPath;
        currCwpEntity = new CwpEntity(path,this);
        currCwpEntity.initCourse();

        //解析错误，尝试使用utf-8再执行解析。兼容老的乱码cwp
        String defaultEncoding = CwpEntity.FILE_ENCODING;
        // Retries only when the first parse yields no entries; the second CwpEntity replaces the
        // first.
        if(currCwpEntity.getTmpEntities().size() == 0)
        {
            // The static encoding is changed for this retry only and restored before returning.
            CwpEntity.FILE_ENCODING = "UTF-8";
            currCwpEntity = new CwpEntity(path,this);
            currCwpEntity.initCourse();
        }
        // 遍历当前的所有目录node
        for (int i = 0; i < currCwpEntity.getTmpEntities().size(); i++) {
            NewSectionEntity section = currCwpEntity.getTmpEntities().get(i);
            //设置CwpUnZip目录(这样option的时候，就可以自动获取当前该操作文件的绝对路径，不需要再关注课件包路径)
            section.setCwpUnZipPath(path);
            //初始化大图片对象
            for(int j = 0;j<section.getPictures().size();j++) {
                section.getPictures().get(j).initEntity(path);
            }
            // Runs after setCwpUnZipPath because action loading builds its file path from that
            // root.
            if(section.getActionFile() != null && section.getActionFile().length() > 0 ) {
                //初始化Action
                currCwpEntity.initSection(i);
            }
        }
        CwpEntity.FILE_ENCODING = defaultEncoding;
        return currCwpEntity;
    }
    private boolean initPlayer(CwpEntity currCWPEntityInfo)
    {
        currentStatus = IDLE;
        // If no section gets selected, no player is created and false is returned.
        initSection(currCWPEntityInfo);
        if ((sectionEntity == null)) {
            return false;
        }
        // getAudioFile is relative, so the package path is prepended.
        String path = cwpPath + File.separator + sectionEntity.getAudioFile();

        // The player is created once and its callback is bound to the presenter; later calls reuse
        // it.
        if (mMediaPlayerManager == null) {
            mMediaPlayerManager = new MediaPlayerManager();
            mMediaPlayerManager.setCallBack(playerPresenter);
        }
        boolean audioPrepared = mMediaPlayerManager.initMediaPlayer(path);
        // Seeks before playback so that the first play begins at previewTimePoint, which is 0
        // unless it was set earlier.
        mMediaPlayerManager.seekToProgress(previewTimePoint);
        return audioPrepared;
    }
    public int getDuration()
    {
        return mMediaPlayerManager.getDuration();
    }
    public void seekTo (int timePoint)
    {
        // The point is stored first so that getRecordTimePoint matches what the presenter is told.
        setPreviewTimePoint(timePoint);
        mMediaPlayerManager.seekToProgress(timePoint);
        playerPresenter.callOnProgressChange(timePoint);
    }
    /**
     * Returns false when the course has no section or its audio cannot be prepared.
     */
    public boolean initCwpData() {
        boolean playerReady = initPlayer(initCWPEntityData());
        //初始化显示画布的宽高
        playerPresenter.onInitCourseCanvasSize();
        return playerReady;
    }

    public int[] getCourseWidthHeight()
    {

        return new int[]{currCwpEntity.getCourseCanvasWidth(),currCwpEntity.getCourseCanvasHeight()};
    }
    //初始化当前课件的数据
    private void initSection(CwpEntity currCWPEntityInfo) {
        // A missing or empty entity list reports an error and leaves sectionEntity unchanged,
        // which is null on the first load.
        if(currCWPEntityInfo == null || currCWPEntityInfo.getEntities().size() == 0) {
            playerPresenter.onInitCwpError();
        }else{
            sectionEntity = currCWPEntityInfo.getEntities().get(0);
            playerPresenter.onInitPlayer(cwpPath);
        }
    }

    //获取课件的背景图片
    public Pair<Bitmap,int[]>[] getCwpBgPictures(){
        if(sectionEntity != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // ARGB_4444 uses two bytes per pixel, half of ARGB_8888, trading colour depth for
            // memory.
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;
            String cwpUnzipPicturePath;
            List<PictureEntity> pictures = sectionEntity.getPictures();
            int pictureNum = pictures.size();
            Pair<Bitmap, int[]>[] bitmapList = new Pair[pictureNum];
            cwpUnzipPicturePath = sectionEntity.getCwpUnZipPath();
            for (int i = 0; i < pictureNum; i++) {
                Bitmap bitmap = null;
                PictureEntity picture = pictures.get(i);
                // A graphic file under the package root takes priority over an inline Base64
                // image. A picture with neither, or an image that fails to decode, yields a null
                // bitmap but still keeps its slot in the array.
                if (picture.hasGraphic()) {
                    String cwpUnZipPicturePath = cwpUnzipPicturePath + File.separator + picture.getGraphic();

                    bitmap = ImageUtils.getBitmapByPath(cwpUnZipPicturePath, options);

                } else {
                    if (picture.hasImage()) {

                        byte[] imgBuffer;
                        try {
                            imgBuffer = Base64.decode(picture.getImage());
                            bitmap = BitmapFactory.decodeByteArray(imgBuffer, 0, imgBuffer.length);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Offsets are truncated to whole pixels, so a left of 12.9 becomes 12.
                int left = (int) picture.getLeft();
                int top = (int) picture.getTop();
                bitmapList[i] = new Pair<Bitmap, int[]>(bitmap, new int[]{left,top});
            }
            return bitmapList;
        }
        // Null when no section has been selected.
        return null;
    }
    public boolean equalsStatus(int status)
    {
        return status == currentStatus;
    }
    public void setCurrentStatus(int status)
    {
        this.currentStatus = status;
        // The presenter is notified on every call, even when the status does not change.
        playerPresenter.onPlayerStatusChange(status);
    }
    public int getCurrentStatus()
    {
        return this.currentStatus;
    }
    public List<BaseAction> getAllActions()
    {
        return sectionEntity.getActions();
    }

    public void startPlayer()
    {
        setCurrentStatus(PLAY_ING);
        mMediaPlayerManager.startMediaPlayer();
    }
    public void pausePlayer()
    {
        setCurrentStatus(PLAY_PAUSE);
        mMediaPlayerManager.pauseMediaPlayer();
    }
    public void onDestroy()
    {
        if(mMediaPlayerManager != null) {
            mMediaPlayerManager.releaseMediaPlayer();
        }
    }

    public void setPreviewTimePoint(int recordTime)
    {
        this.previewTimePoint = recordTime;
    }

    public int getRecordTimePoint()
    {
        return this.previewTimePoint;
    }

    public void onError()
    {
        // Callback from CwpEntity during parsing, reported to the presenter the same way as a
        // course with no sections.
        playerPresenter.onInitCwpError();
    }
    public String getCourseType()
    {
        // Empty string when no package has been loaded.
        return currCwpEntity != null ? currCwpEntity.getCoursewareType() : "";
    }

    @Override
    public boolean usingZalneRexHandWritingView() {
        return currCwpEntity.isUseHandWritingView();
    }

    @Override
    public void setPlayerSpeed(float speed) {
        mMediaPlayerManager.setSpeed(speed);
    }


    public int getPowerPointCanvasHeight()
    {
        PowerPointEntity powerPointEntity =sectionEntity.getPowerPointEntity();
        // Returns 0 when the section has no PowerPoint data; getPptIndexFile returns null in the
        // same case.
        return  powerPointEntity != null ? powerPointEntity.getCourseCanvasHeight() : 0;
    }

    public String getPptIndexFile()
    {
        PowerPointEntity powerPointEntity =sectionEntity.getPowerPointEntity();
        if(powerPointEntity != null) {
            return sectionEntity.getCwpUnZipPath() + File.separator + powerPointEntity.getPptIndexFile();
        }
        return null;
    }
}
