/*
 * Decides, for a student client, whether each resource download comes from the teacher's LAN file
 * server (announced over the socket) or from the outside resource address. The socket listener
 * fills in the host, port, root path, time limit and rate, and sets isOpenFtp; getFileUrl reads
 * them to build the LAN URL. downloadFromTeacher pings the host and then calls either
 * startDownload for the LAN copy or downloadNormal, which resolves a redirect and then calls
 * startDownload for the outside copy. A LAN download that fails falls back to downloadNormal
 * unless its task reports a forced cancel. A timer stops a LAN download that is still slow after
 * downloadWaitTime seconds. init must run first, or the flag never turns on.
 */
package com.xh.ftp;

import android.text.TextUtils;

import com.xh.business_module.log.HLog;
import com.xh.business_module.socketmsg.MessageHandleForDefaultHelper;
import com.xh.common.http.HttpGetDownload;
import com.xh.common.http.XHDownloadTask;
import com.xh.common.util.Utils;
import com.xh.communits.RoleJudgmentHelper;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadOkHttpProxy;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadProxy;

import frame.utils.FileUtil;
import frame.utils.JSONUtil;
import frame.utils.PingUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述： 学生端ftp管理
 * 1 收到ftp开启指令后记录教师端ftp地址
 * 2 下载文件时若ftp已开启则先ping教师端，ping通则从教师端下载，
 *   若在 downloadWaitTime 秒内进度未达到 startLimitRate 则取消ftp下载，改为校外下载
 * 3 若ftp未开启或ping不通则直接校外下载
 */
public class StuFtpManager {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private volatile static StuFtpManager instance;

    /**
     * 教师ftp端root目录
     */
    private String rootPath;
    /**
     * This is the host pinged before every LAN download; only the open message sets it.
     */
    private String hostName;
    private int ftpPort;
    /**
     * Cached "hostName:port" prefix: host "h" and port 21 give "h:21". getFileUrl appends the root
     * path to it.
     */
    private String address;
    /**
     * 是否开启了ftp
     */
    private boolean isOpenFtp;
    /**
     * ftp下载限时（秒），超时则取消ftp下载
     */
    private int downloadWaitTime = 8;

    /**
     * onProgress compares this with totalLength / totalTimes. Each open message replaces this
     * default and downloadWaitTime.
     */
    private float startLimitRate = 0.05f;  //下载进度达到该比例后不再限时

    /**
     * Lazy singleton: the outer check skips the lock once the instance exists. The inner check
     * stops two threads that both saw null from each building an instance.
     */
    public static StuFtpManager getInstance() {
        if (instance == null) {
            synchronized (StuFtpManager.class) {
                if (instance == null) {
                    instance = new StuFtpManager();
                }
            }
        }
        return instance;
    }

    private StuFtpManager() {
    }

    /**
     * 获取教师端ftp服务地址
     *
     * @param folderName 根目录下指定文件夹名
     * @param fileName   下载文件名字
     */
    public String getFileUrl(String folderName, String fileName) {
        // Returns null while the LAN server is closed, and downloadFromTeacher treats that as
        // "download from outside". With "/" as separator, address "h:21", rootPath "/res", folder
        // "video" and file "a.mp4" give "h:21/res/video/a.mp4".
        return isOpenFtp ? address + rootPath + File.separator + folderName + File.separator + fileName : null;
    }

    /**
     * Socket listener registered by init. On a teacher client it returns false for every message
     * and changes no state.
     */
    private MessageHandleForDefaultHelper.OnMessageHandlerListener mMessageHandlerListener = socketMessage -> {
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            return false;
        }
        boolean isChecked;
        switch (socketMessage.getType()) {
            // Open message: the JSON data supplies port, host, root path, time limit and rate.
            // isOpenFtp is set last, so a JSONException midway leaves the flag unchanged, while
            // fields read before the exception keep their new values.
            case 50001: // 开启ftp
                HLog.d("StuFtpManager", "mMessageHandlerListener: OPEN_FTP_CODE  socketMessage = " + socketMessage);
                String data = socketMessage.getData();
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        ftpPort = JSONUtil.getInt(jsonObject, "port");
                        hostName = JSONUtil.getString(jsonObject, "hostName");
                        address = hostName + ":" + ftpPort;
                        rootPath = JSONUtil.getString(jsonObject, "rootPath");
                        downloadWaitTime = JSONUtil.getInt(jsonObject, "downloadWaitTime");
                        startLimitRate = JSONUtil.getFloat(jsonObject, "startLimitRate");
                        isOpenFtp = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The message counts as handled even when its data is empty or cannot be parsed.
                isChecked = true;
                break;
            case 50002: // 关闭ftp
                HLog.d("StuFtpManager", "mMessageHandlerListener: CLOSE_FTP_CODE  socketMessage = " + socketMessage);
                // Only the flag is cleared; host and paths stay cached until the next open message
                // overwrites them.
                isOpenFtp = false;
                isChecked = true;
                break;
            default:
                // Any other message type yields false.
                isChecked = false;
                break;
        }
        return isChecked;
    };

    /**
     * 获取单个文件资源，ftp文件名取自校外资源地址
     *
     * @param path            保存到本地的绝对路径
     * @param folderName      根目录下指定文件夹名
     * @param idcWebFileUrl   校外资源地址
     * @param mainThreadBack  是否需要回调给主线程
     * @param baseFtpCallBack 回调
     */
    public void downloadFromTeacher(String path, String folderName, String idcWebFileUrl, boolean mainThreadBack,
                                    BaseFtpDownloadCallBack baseFtpCallBack) {
        // Takes the LAN file name from the outside URL through FileUtil and delegates to the full
        // overload.
        downloadFromTeacher(path, folderName, FileUtil.getFileNameWithExtension(idcWebFileUrl), idcWebFileUrl, mainThreadBack, baseFtpCallBack);
    }

    /**
     * 通过文件名请求ftp对应文件服务，ftp不可用时采用校外下载
     *
     * @param path            保存到本地的绝对路径
     * @param folderName      根目录下指定文件夹名
     * @param resourceId      ftp上的文件名
     * @param idcWebFileUrl   校外资源地址
     * @param mainThreadBack  是否需要回调给主线程
     * @param baseFtpCallBack 回调
     */
    public void downloadFromTeacher(String path, String folderName, String resourceId, String idcWebFileUrl, boolean mainThreadBack,
                                    BaseFtpDownloadCallBack baseFtpCallBack) {

        // Null when the LAN server is not open, which skips the ping entirely.
        final String fileUrl = getFileUrl(folderName, resourceId);
        long startPingTime = System.currentTimeMillis();
        HLog.d("StuFtpManager", "downloadFromTeacher: fileUrl = " + fileUrl);
        if (!TextUtils.isEmpty(fileUrl)) {
            // The ping result arrives in a callback. Success starts the LAN download with source
            // 1; failure goes straight to the outside path. startPingTime only serves the log of
            // how long the ping took.
            PingUtil.pingWithLimit(hostName, isSuccess -> {
                HLog.d("StuFtpManager", "downloadFromTeacher: isSuccess = " + isSuccess + " time = " + (System.currentTimeMillis() - startPingTime));
                if (isSuccess) {
                    //Ftp下载
                    startDownload(path, mainThreadBack, fileUrl, idcWebFileUrl, true, 1, baseFtpCallBack);
                } else {
                    //强制开始校外下载
                    downloadNormal(path, mainThreadBack, idcWebFileUrl, baseFtpCallBack);
                }
            });
        } else {
            downloadNormal(path, mainThreadBack, idcWebFileUrl, baseFtpCallBack);
        }
    }

    /***
     * 常规下载逻辑，内部重定向
     * 根据传进来的路径请求重定向地址，再直接下载到本地
     */
    private void downloadNormal(String path, boolean mainThreadBack, String idcWebFileUrl, BaseFtpDownloadCallBack baseFtpCallBack) {
        // Asks HttpGetDownload for the final download address first, then downloads from it with
        // no time limit and no further fallback.
        HttpGetDownload.getDownloadUrl(idcWebFileUrl, new HttpGetDownload.BaseGetDownloadCallBack() {
            @Override
            public void onSuccess(String downloadUrl) {
                //服务器地址转向地址
                int source = TextUtils.equals(downloadUrl, idcWebFileUrl) ? 3 : 2;
                // Source is 3 when the resolved address equals the input and 2 when it differs.
                startDownload(path, mainThreadBack, null, downloadUrl, false, source, baseFtpCallBack);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // A failure to resolve the address ends the download here and is passed to the
                // caller.
                super.onFailed(errorCode, errorMsg);
                if (baseFtpCallBack != null) {
                    baseFtpCallBack.onFailed(errorCode, errorMsg);
                }
            }
        });
    }


    /**
     * 开始下载逻辑
     *
     * @param path            保存到路径
     * @param mainThreadBack  是否需要切换到主线程
     * @param ftpUrl          局域网ftp url
     * @param idcWebFileUrl   外网地址
     * @param isFromFtp       是否ftp下载，ping 成功
     * @param source          下载来源
     * @param baseFtpCallBack 下载回调
     */
    private void startDownload(String path, boolean mainThreadBack, String ftpUrl, String idcWebFileUrl, boolean isFromFtp, int source, BaseFtpDownloadCallBack baseFtpCallBack) {
        //优先从ftp url进行下载
        String downloadUrl = isFromFtp ? ftpUrl : idcWebFileUrl;

        //如果是FTP下载则开启限时，超时则取消ftp下载
        final XHDownloadOkHttpProxy xhDownloadOkHttpProxy = XHDownloadProxy.createOkHttp();
        // Shared handle: the timer runnable stops it, failed() reads its force-cancel mark, and
        // the caller receives it through startDownload.
        XHDownloadTask xhTask = new XHDownloadTask();
        HLog.d("StuFtpManager", "startDownload: 开始下载 isFromFtp = " + isFromFtp + " ftpUrl = " + ftpUrl + " idcUrl = " + idcWebFileUrl);

        // Timer body: stops the task when the LAN download has not reached startLimitRate in time.
        Runnable runnable = () -> {
            HLog.d("StuFtpManager", "startDownload: 取消Ftp下载 开启校外下载");
            xhDownloadOkHttpProxy.stop(xhTask);
        };

        XHRequestCallBack.XHDownloadCallBack downloadCallBack = new XHRequestCallBack.XHDownloadCallBack() {
            @Override
            public void success(String path1) {
                // Each outcome removes the pending timer, so it never calls stop on a task that
                // has already ended.
                Utils.sHandler.removeCallbacks(runnable);
                if (baseFtpCallBack != null) {
                    baseFtpCallBack.onSuccess(path1);
                }
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
                Utils.sHandler.removeCallbacks(runnable);
                // Falls back only for a LAN download whose task does not report a forced cancel.
                // Outside downloads and forced cancels send the error to the caller. The fallback
                // uses idcWebFileUrl, the original outside address.
                if (isFromFtp && !xhTask.isForceCancel()) {
                    //失败的话就去外网下载
                    HLog.d("StuFtpManager", "downloadFromTeacher: 强制开启校外下载");
                    downloadNormal(path, mainThreadBack, idcWebFileUrl, baseFtpCallBack);
                } else {
                    if (baseFtpCallBack != null) {
                        baseFtpCallBack.onFailed(errorCode, errorMsg);
                    }
                }
            }

            @Override
            public void onProgress(int progress, double totalTimes, double totalLength, String url) {
                super.onProgress(progress, totalTimes, totalLength, url);
                // With startLimitRate 0.05, a quotient of 0.05 or more removes the timer for the
                // rest of this download; below that, the timer keeps running.
                if (totalLength / totalTimes >= startLimitRate) {
                    Utils.sHandler.removeCallbacks(runnable);
                }
                if (baseFtpCallBack != null) {
                    baseFtpCallBack.onProgress(progress, totalTimes, totalLength, url);
                }
            }
        };

        // All three network timeouts are 5000 ms, and setExchangeToMainThread chooses the callback
        // thread. The request id goes into xhTask so that stop and the caller can address this
        // download.
        int opId = xhDownloadOkHttpProxy.setUrl(downloadUrl)
                .setSavePath(path)
                .setConnectTimeout(5 * 1000)
                .setReadTimeout(5 * 1000)
                .setWriteTimeout(5 * 1000)
                .setExchangeToMainThread(mainThreadBack)
                .setCallback(downloadCallBack)
                .request().getId();
        xhTask.setXhTaskId(opId);

        // The timer is armed only for LAN downloads, after the request starts; downloadWaitTime 8
        // posts it 8000 ms later.
        if (isFromFtp) {
            HLog.d("StuFtpManager", "startDownload: downloadWaitTime = " + downloadWaitTime);
            Utils.sHandler.postDelayed(runnable, downloadWaitTime * 1000);
        }
        // Hands the caller the task, proxy and source (1 LAN, 2 redirected, 3 direct) so it can
        // stop or label the download.
        if (baseFtpCallBack != null) {
            baseFtpCallBack.startDownload(xhTask, xhDownloadOkHttpProxy, source);
        }
    }

    /**
     * 注册ftp消息监听
     */
    public void init() {
        // Until this listener is registered and sees an open message, every download goes to the
        // outside address.
        MessageHandleForDefaultHelper.getInstance().addOnMessageHandlerListener(mMessageHandlerListener);
    }

    /**
     * 移除ftp消息监听
     */
    public void clearAll() {
        // After removal, open and close messages are ignored and isOpenFtp keeps its last value.
        MessageHandleForDefaultHelper.getInstance().removeOnMessageHandlerListener(mMessageHandlerListener);
    }

    /**
     * Caller hooks: only onSuccess is abstract, and the others do nothing by default. onFailed is
     * reached only when no fallback is left.
     */
    public static abstract class BaseFtpDownloadCallBack {
        public void startDownload(XHDownloadTask xhTask, XHDownloadOkHttpProxy xhDownloadOkHttpProxy, int source) {

        }

        public abstract void onSuccess(String path);

        public void onFailed(int errorCode, String errorMsg) {

        }

        public void onProgress(int progress, double totalTimes, double totalLength, String url) {

        }
    }

}
