/*
 * Downloads url to savePath, reporting progress, success and failure to a download callback
 * through deliver(). It validates inputs, ensures the parent directory exists, opens the stream
 * with OkHttp (via call(), so cancel(id) can abort it) or URLConnection, and copies into a
 * temporary file. After the copy it replaces the target with the temporary file. Cancellation is
 * also checked between read chunks, which is how non-HTTP downloads stop.
 */
package com.xh.xhcore.common.http.strategy.xh.download;

import android.text.TextUtils;

import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.XHLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载到 savePath：http/https 用 OkHttp，其他协议（如 ftp）用 URLConnection。
 * 先写入 savePath + ".download"，完成后改名为 savePath；失败或被 stop 时删除临时文件并 failed(-1 或 HTTP 状态码)。
 * 进度每增加 1% 回调一次 onProgress。
 */
public class XHDownloadOkHttpProxy extends XHDownloadProxy<XHDownloadOkHttpProxy> {

    private static final String TAG = "XHDownloadOkHttpProxy";

    @Override
    protected void execute() {
        // An empty url or path fails with code -1 before any file or network work.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath)) {
            fail(-1, "下载地址或保存路径为空");
            return;
        }
        File target = new File(savePath);
        File parent = target.getParentFile();
        // mkdirs runs only when the directory is missing; its false result then means the
        // directory could not be created.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            fail(-1, "无法创建目录: " + parent);
            return;
        }
        // Writing to a side file means an interrupted download never leaves a partial file at
        // savePath.
        File temp = new File(savePath + ".download");
        Response response = null;
        try {
            InputStream in;
            long total;
            // The lowercase "http" prefix covers both http and https; anything else goes to
            // URLConnection.
            if (url.toLowerCase().startsWith("http")) {
                response = call(new Request.Builder().url(url).build());
                if (!response.isSuccessful()) {
                    // A non-2xx response reports its status code, e.g. 404, as the failure code;
                    // the response is closed in finally.
                    fail(response.code(), "下载失败: HTTP " + response.code());
                    return;
                }
                in = response.body().byteStream();
                // contentLength() is -1 when the server sends no length, which turns off progress
                // in copy().
                total = response.body().contentLength();
            } else {
                URLConnection connection = new URL(url).openConnection();
                // Timeouts are cast to int; the default 0 means no timeout for URLConnection.
                connection.setConnectTimeout((int) connectTimeout);
                connection.setReadTimeout((int) readTimeout);
                in = connection.getInputStream();
                total = connection.getContentLengthLong();
            }
            copy(in, temp, total);
            // && binds tighter than ||: an existing target that can't be deleted, or a failed
            // rename, both throw and send control to the catch that deletes the temp file.
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("无法保存到 " + savePath);
            }
            XHLog.d(TAG, "下载完成: " + url + " -> " + savePath);
            final XHRequestCallBack.XHDownloadCallBack cb = callback;
            if (cb != null) {
                deliver(() -> cb.success(savePath));
            }
        } catch (IOException | RuntimeException e) {
            // Removes the partial file on any failure, including cancellation detected in copy().
            temp.delete();
            // A canceled download still ends in failed(-1), with a message that tells cancellation
            // apart from a network error.
            fail(-1, isCanceled() ? "下载已取消" : "下载失败: " + e.getMessage());
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Streams in to temp in 8 KB chunks; both streams are closed by try-with-resources, even on
     * cancellation.
     */
    private void copy(InputStream in, File temp, final long total) throws IOException {
        final XHRequestCallBack.XHDownloadCallBack cb = callback;
        try (InputStream input = in; OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            long current = 0;
            // Starting at -1 makes the first chunk always report, even at 0%.
            int lastPercent = -1;
            int len;
            while ((len = input.read(buffer)) != -1) {
                // Checked once per chunk, so a cancel takes effect after the current read returns.
                if (isCanceled()) {
                    throw new IOException("Canceled");
                }
                out.write(buffer, 0, len);
                current += len;
                if (total > 0 && cb != null) {
                    // Example: total 200000 and a first chunk of 8192 bytes gives 8192*100/200000
                    // = 4, so onProgress(4, ...) fires once; the next report comes when the
                    // integer percent rises again.
                    final int percent = (int) (current * 100 / total);
                    if (percent > lastPercent) {
                        lastPercent = percent;
                        // Copies the running total into a final local for the lambda, since
                        // current keeps changing.
                        final long done = current;
                        deliver(() -> cb.onProgress(percent, total, done, savePath));
                    }
                }
            }
        }
    }

    /**
     * Logs every failure and delivers failed(code, msg) only when a callback is set.
     */
    private void fail(final int code, final String msg) {
        XHLog.e(TAG, "download " + url + " failed: " + code + " " + msg);
        final XHRequestCallBack.XHDownloadCallBack cb = callback;
        if (cb != null) {
            deliver(() -> cb.failed(code, msg));
        }
    }
}
