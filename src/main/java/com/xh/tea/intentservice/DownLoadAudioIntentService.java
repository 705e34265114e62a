/*
 * Handles audio download requests on the IntentService worker thread. onHandleIntent reads the
 * extras for one of two actions, builds an AudioDownLoadBean and passes it to decideNeedDownload,
 * which asks CheckOutAudioFileManager whether the audio must be fetched. The observer callbacks
 * show, update and close a download dialog on the main thread. When a local path is known, they
 * send the bean with that path set under a single success message. On failure they close the
 * dialog and show a toast instead.
 */
package com.xh.tea.intentservice;

import android.app.IntentService;
import android.content.Intent;

import com.xh.business_module.log.HLog;
import com.xh.business_module.pushmsgservice.DownLoadDialogHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewHandler;
import com.xh.tea.manager.CheckOutAudioFileManager;

/**
 * 下载服务
 *
 */
public class DownLoadAudioIntentService extends IntentService {
    private static final String TAG = "DownLoadAudioIntentServ";
    /**
     * Selects the answer-sheet download path in onHandleIntent.
     */
    public static final String ACTION_ACTION_DOWN_AUDIO = "com.xh.business_module.action.action_down_audio";
    /**
     * Selects the desktop download path, which carries a desktop id instead of an answer-sheet
     * task id.
     */
    public static final String ACTION_ACTION_DOWN_AUDIO_FROM_DESKTOP = "com.xh.business_module.action.action_down_audio2";

    public static final String ONLINE_AUDIO_URL = "onlineAudioUrl";
    public static final String LOCAL_AUDIO_PATH = "localAudioPath";

    public DownLoadAudioIntentService() {
        super("DownLoadAudioIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Here the "materialId" extra becomes the material task id and the "taskId" extra the
            // answer-sheet task id; a missing "AudioTime" reads as 0.
            if (ACTION_ACTION_DOWN_AUDIO.equals(action)) {
                String taskId = intent.getStringExtra("taskId");
                String materialId = intent.getStringExtra("materialId");
                String onlineAudioUrl = intent.getStringExtra(ONLINE_AUDIO_URL);
                String localAudioPath = intent.getStringExtra(LOCAL_AUDIO_PATH);
                int audioTime = intent.getIntExtra("AudioTime", 0);
                AudioDownLoadBean downLoadBean = new AudioDownLoadBean(materialId, taskId, audioTime);
                decideNeedDownload(materialId, downLoadBean, onlineAudioUrl, localAudioPath);
            } else if (ACTION_ACTION_DOWN_AUDIO_FROM_DESKTOP.equals(action)) {
                String materialTaskId = intent.getStringExtra("taskId");
                String userDesktopId = intent.getStringExtra("desktopId");
                String onlineAudioUrl = intent.getStringExtra(ONLINE_AUDIO_URL);
                String localAudioPath = intent.getStringExtra(LOCAL_AUDIO_PATH);
                int audioTime = intent.getIntExtra("AudioTime", 0);
                AudioDownLoadBean downLoadBean = new AudioDownLoadBean(materialTaskId, audioTime, userDesktopId);
                decideNeedDownload(materialTaskId, downLoadBean, onlineAudioUrl, localAudioPath);
            }
        }
    }

    /**
     * The given id, the online URL and the local path go to CheckOutAudioFileManager, and the same
     * bean is updated by whichever callback reports a local file.
     */
    private void decideNeedDownload(String materialTaskId, AudioDownLoadBean audioDownLoadBean, String onlineAudioUrl, String localAudioPath) {
        CheckOutAudioFileManager.getInstance().checkLocalFile(materialTaskId, onlineAudioUrl, localAudioPath, new CheckOutAudioFileManager.CheckOutResultObserver() {
            @Override
            public void onImmediatePlay(String audioUrl, String localUrl) {
                HLog.d(TAG, "onImmediatePlay: localUrl=" + localUrl);
                audioDownLoadBean.setLocalAudioUrl(localUrl);
                // An audio file that needs no download is sent on the same message as a finished
                // download, so receivers need not tell the two apart.
                ContextMessage.sendMsg("action_action_down_audio_success", audioDownLoadBean);
            }

            @Override
            public void onDownloadStart(boolean... isFullScreenPopTip) {
                HLog.d(TAG, "onDownloadStart: ");
                // The varargs array may be null or empty; only its first element is read. True
                // selects dialog mode 3, anything else mode 2.
                final boolean isFullScreen = isFullScreenPopTip != null && isFullScreenPopTip.length > 0 && isFullScreenPopTip[0];
                ViewHandler.runOnMain(() ->
                        DownLoadDialogHelper.getInstance().showDownLoadDialog(isFullScreen ? 3 : 2));
            }

            @Override
            public void onDownloadProgress(int percent) {
                HLog.d(TAG, "onDownloadProgress: ");
                // Dialog updates are posted through ViewHandler.runOnMain so they run on the main
                // thread.
                ViewHandler.runOnMain(() ->
                        DownLoadDialogHelper.getInstance().setDownloadProgress(percent));
            }

            @Override
            public void onDownloadSuccess(String audioUrl, String localUrl) {
                HLog.d(TAG, "onDownloadSuccess: ");
                // The dialog is closed before the success message is sent.
                ViewHandler.runOnMain(() ->
                        DownLoadDialogHelper.getInstance().dissmisDownLoadDialog());
                audioDownLoadBean.setLocalAudioUrl(localUrl);
                ContextMessage.sendMsg("action_action_down_audio_success", audioDownLoadBean);
            }

            @Override
            public void onDownloadFailed(int code, String msg) {
                HLog.d(TAG, "onDownloadFailed: ");
                ViewHandler.runOnMain(() ->
                        DownLoadDialogHelper.getInstance().dissmisDownLoadDialog());
                // No success message is sent on failure, so receivers get no bean for this
                // request.
                ToastUtils.showShort("下载失败：" + "code=" + code + " errorMsg=" + msg);
            }
        });
    }
}
