/*
 * Fetches and optionally plays phrase audio, one queued intent at a time on the service's worker
 * thread. A stored record whose file exists is played directly, or simply accepted when no
 * playback is asked. Otherwise the file is downloaded by FTP, its path is saved, and it is played
 * if asked. Because download and playback finish in callbacks, onHandleIntent polls until a
 * callback clears executeTag or 60 seconds pass, so the next intent waits for this one.
 */
package com.xh.business_module.pushmsgservice;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.xh.business_module.db.PhraseInfo;
import com.xh.business_module.dbhelper.PhraseInfoDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.log.ZhLog;
import com.xh.common.util.ContextMessage;
import com.xh.communits.FilePathCheckToos;
import com.xh.communits.MediaPlayerUnits;
import com.xh.ftp.StuFtpManager;

import java.io.File;

public class DownLoadPhraseService extends IntentService {
    private int executeTime = 0;
    /**
     * At 200 ms per step this allows 300 polls before the wait gives up.
     */
    public static final int MAX_EXECUTE_TIME = 60000;//60s  最长任务执行时间

    /**
     * Shared with the download callback, which reads it when it fires. The callback therefore sees
     * the value from the latest intent, not the one that started the download.
     */
    private boolean needPlay;
    /**
     * Volatile because callbacks on other threads clear it while the worker thread polls it.
     */
    private volatile boolean executeTag;
    /**
     * Each run increments this. Callbacks clear executeTag only if the id they captured is still
     * current, so a late callback from an earlier run cannot end a newer wait.
     */
    private volatile int executeId;

    /**
     * Android creates services through a no-argument constructor. The name only labels the worker
     * thread.
     */
    public DownLoadPhraseService() {
        super("");
    }

    public DownLoadPhraseService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        ZhLog.logws("###学生端收到短语 DownLoadPhraseService onHandleIntent执行");
        executeTime = 0;//标识重新开始计时
        executeTag = true;//标识任务未完成
        final int taskId = ++executeId;
        String voiceId = intent.getStringExtra("voiceId");
        String voiceUrl = intent.getStringExtra("voiceUrl");
        needPlay = intent.getBooleanExtra("needPlay", false);

        PhraseInfo phraseInfo = PhraseInfoDaoHelper.getInstance().getPhraseInfo(voiceId);
        // Effectively true only for a stored record with a non-empty local path that the path
        // check reports as existing. Anything else goes to download.
        if (phraseInfo != null && (phraseInfo == null || !TextUtils.isEmpty(phraseInfo.getLocalPath())) && (phraseInfo == null || FilePathCheckToos.getInstance().checkFileHasExits(phraseInfo.getLocalPath()))) {
            if (needPlay) {
                String filePath = phraseInfo.getLocalPath();
                File file = new File(filePath);
                // A second check with File. If it fails, the audio is fetched again instead of
                // played.
                if (!file.exists()) {
                    downLoad(voiceUrl, voiceId);
                } else {
                    MediaPlayerUnits.getInstance().playVoice(filePath, 0, new MediaPlayerUnits.IMediaPlayerPlayListener() {
                        @Override
                        public void progressChange(int currentPosition) {

                        }

                        @Override
                        public void playNewMedia(int position) {

                        }

                        @Override
                        public void callBackCompletion(int id, int position) {
                            ZhLog.logws("播放完成");
                            if (taskId == executeId) executeTag = false;
                        }
                    });
                }
            } else {
                // Nothing asynchronous was started, so the wait below ends at once.
                executeTag = false;
            }
        } else {
            ZhLog.logws("###学生端收到短语 为空");
            downLoad(voiceUrl, voiceId);
        }

        // Exits when a callback or onDestroy clears the flag, or after 60 s. An interrupted sleep
        // is printed and that step is not counted.
        while (executeTag) {//阻塞任务，等待60秒内完成该任务（保证任务内的异步代码能执行）
            try {
                Thread.sleep(200);
                executeTime += 200;
                if (executeTime >= MAX_EXECUTE_TIME) {
                    executeTag = false;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    public void downLoad(String voiceUrl, String voiceId) {
        // Reads the id without incrementing it, so the callbacks belong to the run that called
        // this method.
        final int taskId = executeId;
        // Keeps the text after the last slash, e.g. a/b/c.mp3 gives c.mp3. With no slash the whole
        // URL is used, and a null URL throws.
        String fileName = voiceUrl.substring(voiceUrl.lastIndexOf("/") + 1);
        String localPath = FilePathUtil.getDownLoadPath() + fileName;
        StuFtpManager.getInstance().downloadFromTeacher(localPath, "ztktv4_resource",
                voiceUrl, true, new StuFtpManager.BaseFtpDownloadCallBack() {
                    @Override
                    public void onSuccess(String localPath) {
                        //保存数据库
                        PhraseInfo phraseInfo1 = PhraseInfoDaoHelper.getInstance().getPhraseInfo(voiceId);
                        if (phraseInfo1 == null) {
                            phraseInfo1 = new PhraseInfo();
                            phraseInfo1.setVoiceId(voiceId);
                            phraseInfo1.setLocalPath(localPath);
                            PhraseInfoDaoHelper.getInstance().insert(phraseInfo1);
                        } else {
                            phraseInfo1.setLocalPath(localPath);
                            PhraseInfoDaoHelper.getInstance().updatePhrase(phraseInfo1);
                        }

                        ZhLog.log("播放地址下载成功:" + localPath);
                        if (!needPlay) {
                            if (taskId == executeId) executeTag = false;
                        } else {
                            //播放
                            ContextMessage.sendMsg("student_play_phrase", "");
                            MediaPlayerUnits.getInstance().playVoice(localPath, 0, new MediaPlayerUnits.IMediaPlayerPlayListener() {
                                @Override
                                public void progressChange(int currentPosition) {

                                }

                                @Override
                                public void playNewMedia(int position) {

                                }

                                @Override
                                public void callBackCompletion(int id, int position) {
                                    ZhLog.logws("播放完成");
                                    ContextMessage.sendMsg("student_stop_phrase", "");
                                    if (taskId == executeId) executeTag = false;
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        super.onFailed(code, msg);

                        ZhLog.log("下载失败:" + code + msg);
                        ZhLog.logws("###学生端收到短语 下载失败:" + code + msg);

                        // A failed download ends the wait without retrying or playing.
                        if (taskId == executeId) executeTag = false;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag lets a wait loop that is still running stop at its next poll.
        executeTag = false;
        ZhLog.logws("###学生端收到短语 短语下载服务器销毁\uff09\uff09\uff09\uff09\uff09\uff09\uff09\uff09\uff09\uff09\uff09\uff09\uff09\uff09\uff09\uff09\uff09\uff09\uff09\uff09\uff09\uff09\uff09\uff09");
    }
}
