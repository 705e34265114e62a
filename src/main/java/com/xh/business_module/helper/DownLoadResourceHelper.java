/*
 * Downloads a classroom resource and records it locally. downloadResourceOnly reuses an already
 * downloaded file when the record points to one; otherwise it asks the server for the resource
 * info, and download then streams the file from its zipUrl with OkHttp and reports progress.
 * finish unpacks .zip files, picks an entry page and inserts the record into the resource table.
 * Starting a new download cancels the previous call, and callbacks from the OkHttp side are posted
 * through Utils.sHandler.
 */
package com.xh.business_module.helper;

import android.text.TextUtils;

import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.interfaces.InteractiveAction;
import com.xh.business_module.http.HttpRequestResources;
import com.xh.business_module.log.ZhLog;
import com.xh.commbean.MsgInfo;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;
import com.xh.networkclient.HttpRequest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载课堂资源：按资源id向服务器取资源信息(下载地址)，下载到下载目录，压缩包解压到同名目录，记入资源表
 */
public class DownLoadResourceHelper {
    private static DownLoadResourceHelper instance;
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * The call in progress, or null; it is read and replaced only while holding this object's
     * monitor.
     */
    private Call mCall;

    public static synchronized DownLoadResourceHelper getInstance() {
        if (instance == null) {
            instance = new DownLoadResourceHelper();
        }
        return instance;
    }

    /**
     * @param resource   本地已有的资源记录，为 null 时按资源id查
     * @param resourceId 资源id
     */
    public void downloadResourceOnly(ResourceInfo resource, String taskId, String resourceId, int userId, IDownLoadResourceListener listener) {
        if (resource == null) {
            resource = ResourceInfoDaoHelper.getInstance().getResourceById(resourceId);
        }
        // A record alone is not enough: the file at downloadFilePath must still exist, or the
        // resource is fetched again.
        if (resource != null && !TextUtils.isEmpty(resource.getDownloadFilePath()) && new File(resource.getDownloadFilePath()).exists()) {
            listener.pptFileHasExit(resource);
            return;
        }
        // A null taskId is sent as an empty value. For example, resourceId r1, userId 5 and no
        // task give ?sourceId=r1&userId=5&taskId= after GET_RESOURCE_INFO.
        String url = HttpRequestResources.GET_RESOURCE_INFO + "?sourceId=" + resourceId + "&userId=" + userId + "&taskId=" + (taskId == null ? "" : taskId);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<ResourceResBean>() {
            @Override
            public void successCallBack(ResourceResBean bean) {
                // Any non-200 code, missing data or empty zipUrl goes to downLoadHasError with the
                // server's code and msg, and no download starts.
                if (bean.getCode() != 200 || bean.data == null || TextUtils.isEmpty(bean.data.getZipUrl())) {
                    listener.downLoadHasError(bean.getCode(), bean.getMsg());
                    return;
                }
                ResourceInfo info = bean.data;
                // Blank ids in the reply are filled from this request, so the saved record is tied
                // to the requested resource and task.
                if (TextUtils.isEmpty(info.getSourceId())) {
                    info.setSourceId(resourceId);
                }
                if (TextUtils.isEmpty(info.getTaskId())) {
                    info.setTaskId(taskId);
                }
                listener.getResourceSuccess();
                download(info, listener);
            }

            @Override
            public void failedCallBack(int code, String msg) {
                listener.downLoadHasError(code, msg);
            }
        });
    }

    /**
     * 停止正在进行的下载
     */
    public synchronized void stopDownLoad() {
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
    }

    private void download(ResourceInfo info, IDownLoadResourceListener listener) {
        String zipUrl = info.getZipUrl();
        // The file name is the last URL segment without its query, so .../files/lesson.zip?v=2
        // gives lesson.zip. A URL ending in '/' yields an empty name, and the source id is used
        // instead.
        String fileName = zipUrl.substring(zipUrl.lastIndexOf('/') + 1);
        int query = fileName.indexOf('?');
        if (query >= 0) {
            fileName = fileName.substring(0, query);
        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = info.getSourceId();
        }
        File file = new File(FilePathUtil.getDownLoadPath(), fileName);
        listener.showDownLoadDialog();
        Call call;
        // Cancelling the old call and recording the new one under one lock stops a concurrent
        // stopDownLoad from missing the new call; stopDownLoad's own lock is re-entered here.
        synchronized (this) {
            stopDownLoad();
            call = mClient.newCall(new Request.Builder().url(zipUrl).build());
            mCall = call;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call also fails; the failure is ignored, so stopping a download
                // reports no error.
                if (!call.isCanceled()) {
                    post(() -> listener.downLoadHasError(-1, e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        post(() -> listener.downLoadHasError(response.code(), response.message()));
                        return;
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int lastProgress = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            done += len;
                            // Progress is a whole percent: 8192 of 200000 bytes gives 4. It is
                            // posted only when it changes, so at most 101 updates are sent. When
                            // contentLength is -1 because no length was sent, it stays 0.
                            int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                final int p = progress;
                                post(() -> listener.downLoadProgress(p));
                            }
                        }
                    }
                    // finish runs on OkHttp's callback thread, so unzipping and the database
                    // insert stay off the handler's thread.
                    finish(info, file, listener);
                } catch (Exception e) {
                    // Any failure while writing, including one from a cancelled stream, removes
                    // the partial file; only failures from calls that were not cancelled are
                    // reported.
                    file.delete();
                    if (!call.isCanceled()) {
                        post(() -> listener.downLoadHasError(-1, e.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * The start page inside the unpacked folder, as the preview appends it to the folder ("/index.html").
     */
    private static String entryPage(File dir) {
        // Only the top level of dir is searched. index.html wins; otherwise the first .html file
        // in listFiles order, which is not sorted, is used; if there is none, "/index.html" is
        // still returned.
        if (new File(dir, "index.html").isFile()) {
            return "/index.html";
        }
        File[] pages = dir.listFiles((d, name) -> name.toLowerCase().endsWith(".html"));
        return pages != null && pages.length > 0 ? "/" + pages[0].getName() : "/index.html";
    }

    /**
     * 下载完成：压缩包解压到去掉后缀的同名目录，然后记入资源表
     */
    private void finish(ResourceInfo info, File file, IDownLoadResourceListener listener) {
        String path = file.getAbsolutePath();
        boolean isZip = path.toLowerCase().endsWith(".zip");
        post(() -> listener.downLoadSuccess(isZip));
        info.setDownloadFilePath(path);
        info.setCreateTime(System.currentTimeMillis());
        if (!isZip) {
            save(info, listener);
            return;
        }
        post(listener::showDecodeProgress);
        // The folder is the path minus its extension, so /data/dl/lesson.zip unpacks into
        // /data/dl/lesson.
        File dir = new File(path.substring(0, path.lastIndexOf('.')));
        try {
            unzip(file, dir, listener);
            info.setLocalPath(entryPage(dir));
            // The success message is sent only if the insert worked; a failed insert is reported
            // through callBackException instead.
            if (save(info, listener)) {
                post(() -> listener.callBackDecodeSuccessOrFaild(new MsgInfo("解压成功")));
            }
        } catch (IOException e) {
            ZhLog.log("资源解压失败:" + e.getMessage());
            post(() -> listener.callBackDecodeSuccessOrFaild(new MsgInfo("解压失败:" + e.getMessage())));
        }
    }

    private boolean save(ResourceInfo info, IDownLoadResourceListener listener) {
        try {
            ResourceInfoDaoHelper.getInstance().insert(info);
            ContextMessage.sendMsg(InteractiveAction.NOTIFI_DOANLOAD_RESOURCE_SUCCESS, "");
            return true;
        } catch (Exception e) {
            post(() -> listener.callBackException(e.getMessage()));
            return false;
        }
    }

    private void unzip(File zip, File dir, IDownLoadResourceListener listener) throws IOException {
        // At least 1, so the progress division below cannot divide by zero for an empty file.
        long total = Math.max(zip.length(), 1);
        // The trailing separator makes the prefix test exact: a sibling such as /data/dl/lesson2
        // does not start with /data/dl/lesson/.
        String root = dir.getCanonicalPath() + File.separator;
        int lastProgress = -1;
        try (BufferedInputStream raw = new BufferedInputStream(new java.io.FileInputStream(zip));
             ZipInputStream in = new ZipInputStream(raw)) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                // Any entry that resolves outside dir, for example ../x, aborts the whole unpack
                // with an IOException.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("非法的压缩包路径:" + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                }
                // Progress is estimated from the compressed bytes consumed: a 1,000,000-byte
                // archive with 250,000 bytes still available reports 75%.
                int progress = (int) Math.min(100, (zip.length() - raw.available()) * 100 / total);
                if (progress != lastProgress) {
                    lastProgress = progress;
                    final String msg = "正在解压 " + progress + "%";
                    post(() -> listener.setDecodeProgressMsg(new MsgInfo(msg)));
                }
            }
        }
    }

    private static void post(Runnable runnable) {
        Utils.sHandler.post(runnable);
    }

    /**
     * Reply type for the resource-info request. BaseResBean supplies getCode and getMsg, and the
     * enclosing class reads the private data field directly.
     */
    public static class ResourceResBean extends BaseResBean {
        private ResourceInfo data;
    }
}
