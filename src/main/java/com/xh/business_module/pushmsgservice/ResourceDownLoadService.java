/*
 * Runs one PPT resource download per intent on the IntentService worker thread and keeps that
 * thread busy until the download flow reports an end. onHandleIntent copies the intent extras into
 * a PptProgressBean, registers a cancel callback, then starts
 * DownLoadResourceHelper.downloadResourceOnly with a listener. Each listener step updates the
 * dialog on the main thread and sends the same bean again, with a new status or progress, under
 * the action_socket_download_ppt_resource action. The shared volatile executeTag links them: the
 * worker polls it every 200 ms, and the cancel, finish, error and already-downloaded paths clear
 * it so onHandleIntent can return.
 */
package com.xh.business_module.pushmsgservice;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.helper.DownLoadResourceHelper;
import com.xh.business_module.helper.IDownLoadResourceListener;
import com.xh.business_module.log.ZhLog;
import com.xh.commbean.MsgInfo;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewHandler;

/**
 * ppt下载服务，下载ppt资源，然后解压
 */
public class ResourceDownLoadService extends IntentService {
    public ResourceDownLoadService(String name) {
        super(name);
    }

    /**
     * Android creates services through a no-argument constructor, so this one is needed; it passes
     * an empty worker name to IntentService.
     */
    public ResourceDownLoadService() {
        super("");
    }

    /**
     * onHandleIntent itself never checks the intent action against this string.
     */
    public static final String DOWNLOAD_PPT_ACTION = "download_ppt_action";

    //为true时服务线程一直轮询等待，置为false即可结束轮询、结束服务
    private volatile boolean executeTag;

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        ZhLog.logws("启动下载ppt服务**************************************************");
        // Set before the download starts, so a callback that clears the flag early is not
        // overwritten afterwards.
        executeTag = true;
        //任务id
        final String  taskId = intent.getStringExtra("taskId");
        //资源id
        final String resourceId = intent.getStringExtra("resourceId");
        //桌面id
        final String desktopId = intent.getStringExtra("desktopId");
        //老师端宽度
        final int teaAreaWidth = intent.getIntExtra("teaAreaWidth", 0);
        //老师端高度
        final int teaAreaHeight = intent.getIntExtra("teaAreaHeight",0);
        //是否需要同步
        final boolean isSync = intent.getBooleanExtra("isSync",false);
        //资源类型
        int resourceType = intent.getIntExtra("resourceType", 5);
        //词组id
        String wordsGroupId = intent.getStringExtra("wordsGroupId");
        // One bean instance is reused for the whole download; every later message sends it again
        // with its latest status and progress, so receivers always get all the identifying fields.
        PptProgressBean pptProgressBean = new PptProgressBean();
        pptProgressBean.setWordsGroupId(wordsGroupId);
        pptProgressBean.setResourceType(resourceType);
        pptProgressBean.setTaskId(taskId);
        pptProgressBean.setSync(isSync);
        pptProgressBean.setResourceId(resourceId);
        pptProgressBean.setDeskTopId(desktopId);
        pptProgressBean.setTeaAreaHeight(teaAreaHeight);
        pptProgressBean.setTeaAreaWidth(teaAreaWidth);
        // The cancel callback clears executeTag first, on whichever thread calls it, so the
        // polling loop ends within about 200 ms. Stopping the download and hiding the dialog are
        // posted to the main thread.
        DownLoadDialogHelper.getInstance().setDownLoadCancleListener(() -> {
            //将executeTag置为false，就可以跳出循环
            executeTag = false;
            ViewHandler.runOnMain(()->{
                //停止下载
                DownLoadResourceHelper.getInstance().stopDownLoad();
                //隐藏下载进度框
                DownLoadDialogHelper.getInstance().dissmisDownLoadDialog();
            });
        });
        DownLoadResourceHelper helper = DownLoadResourceHelper.getInstance();
        //获取资源url并下载
        helper.downloadResourceOnly(null, taskId, resourceId, ClassRoomConfig.getInstance().getUserId(), new IDownLoadResourceListener() {
            @Override
            public void getResourceSuccess() {
                ZhLog.log("通过资源id获取资源成功，现在开始下载.....");
            }

            @Override
            public void showDownLoadDialog(int... width) {
                ViewHandler.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        DownLoadDialogHelper.getInstance().showDownLoadDialog(width);
                    }
                });
                // Status 0 marks that the download dialog has appeared, before any progress is
                // reported.
                pptProgressBean.setStatus(0);
                ContextMessage.sendMsg("action_socket_download_ppt_resource", pptProgressBean);
            }

            @Override
            public void downLoadProgress(int progress) {
                // The same progress value goes to the dialog and, inside the bean, to the socket
                // message.
                DownLoadDialogHelper.getInstance().setDownloadProgress(progress);
                pptProgressBean.setDownLoadProgress(progress);
                ContextMessage.sendMsg("action_socket_download_ppt_resource", pptProgressBean);
            }

            @Override
            public void downLoadSuccess(boolean canRead) {

                // The dismiss is wrapped in try/catch so that a failure there cannot skip sending
                // status 1 below.
                try {
                    ViewHandler.runOnMain(()->{
                        DownLoadDialogHelper.getInstance().dissmisDownLoadDialog();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                pptProgressBean.setStatus(1);
                ContextMessage.sendMsg("action_socket_download_ppt_resource", pptProgressBean);
                ZhLog.log("下载成功---");

                // When canRead is true the loop keeps running, so the service then ends only
                // through a later decode result, error, exception or cancel callback.
                if (!canRead){
                    //跳出轮询，结束服务
                    executeTag = false;
                }
            }

            @Override
            public void downLoadHasError(int code, String message) {
                // The code and message are joined without a separator, so code 404 with message
                // "not found" shows "404not found".
                ToastUtils.showShort(code+message);
                ViewHandler.runOnMain(()->{
                    DownLoadDialogHelper.getInstance().dissmisDownLoadDialog();
                });
                //跳出轮询，结束服务
                executeTag = false;
                ZhLog.log("下载ppt错误了downLoadHasError---"+code+message);
            }

            @Override
            public void showDecodeProgress() {
                ViewHandler.runOnMain(()->{
                    DownLoadDialogHelper.getInstance().showDecodeProgress();
                });
                pptProgressBean.setStatus(3);
                ContextMessage.sendMsg("action_socket_download_ppt_resource", pptProgressBean);
                ZhLog.log("开始解压---");
            }

            @Override
            public void setDecodeProgressMsg(MsgInfo msgInfo) {
                DownLoadDialogHelper.getInstance().showDecodeMsg(msgInfo.msg);
                ZhLog.log("setDecodeProgressMsg---" + GsonUtil.toJsonStr(msgInfo));
            }

            @Override
            public void callBackDecodeSuccessOrFaild(MsgInfo msgInfo) {

                ViewHandler.runOnMain(()->{
                    //在主线程关闭解压进度框
                    DownLoadDialogHelper.getInstance().dissmissProgress();
                });
                // Status 4 is sent for decode success and failure alike; msgInfo is only logged.
                pptProgressBean.setStatus(4);
                ContextMessage.sendMsg("action_socket_download_ppt_resource", pptProgressBean);
                //跳出轮询，结束服务
                executeTag = false;
                ZhLog.log("callBackDecodeSuccessOrFaild---" + GsonUtil.toJsonStr(msgInfo));
            }

            // No status message or dialog change is sent on this path; only the loop is ended.
            @Override
            public void callBackException(String exceptionMes) {
                //跳出轮询，结束服务
                executeTag = false;
                ZhLog.log("callBackException---" + exceptionMes);
            }

            // An existing download sends no status message and shows no dialog; the service just
            // ends.
            @Override
            public void pptFileHasExit(ResourceInfo resourceInfo) {
                //ppt已经下载了，那么就跳出轮询，结束服务
                executeTag = false;
                ZhLog.log("ppt已经下载了");
            }
        });

        //轮询等待，直到下载流程结束
        while (executeTag){
            try {
                ZhLog.log("正在校验是否需要结束.....");
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag so that a loop still running on the worker thread exits.
        executeTag = false;
        ZhLog.log("ppt下载服务停止了.................");
    }
}
