/*
 * Uploads localPath as a multipart POST, first checking the file exists, then building the form,
 * then sending through call() so cancel(id) can abort it. A 2xx response is read as JSON when
 * possible to find a business code and the remote file address. Results reach the upload callback
 * through deliver(), success carrying the request id.
 */
package com.xh.xhcore.common.http.strategy.xh.upload;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.xhcore.common.http.XHMicroServer;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.XHLog;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 用 OkHttp 上传：POST multipart/form-data 到 url 在文件服务器上的地址（XHMicroServer.toFileServer），文件在字段 "file"，保存目录在字段 "path"。
 * 服务端响应 HTTP 2xx 且 JSON 中 code（若有）为 0 时成功，文件地址取 data.url、data（字符串）或 url，
 * 都没有时取整个响应体。失败码：HTTP 状态码、响应中的 code，-1 网络异常，-4 本地文件不存在。
 */
public class XHUploadOkHttpProxy extends XHUploadProxy<XHUploadOkHttpProxy> {

    private static final String TAG = "XHUploadOkHttpProxy";

    @Override
    protected void execute() {
        // An empty path, a missing file or a directory all fail with -4 before any network work.
        File file = TextUtils.isEmpty(localPath) ? null : new File(localPath);
        if (file == null || !file.isFile()) {
            fail(-4, "本地文件不存在: " + localPath);
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.get("application/octet-stream")));
        if (aliyunExtraPath != null && !aliyunExtraPath.isEmpty()) {
            // Segments are joined with "/", e.g. ["class", "2024"] becomes "class/2024"; a null or
            // empty list sends no "path" field.
            builder.addFormDataPart("path", TextUtils.join("/", aliyunExtraPath));
        }
        Request request;
        try {
            // A URL OkHttp can't parse throws IllegalArgumentException, reported as -1 without
            // sending.
            request = new Request.Builder().url(XHMicroServer.toFileServer(url)).post(builder.build()).build();
        } catch (RuntimeException e) {
            fail(-1, "上传地址错误: " + url);
            return;
        }
        try (Response response = call(request)) {
            String body = response.body() == null ? "" : response.body().string();
            XHLog.d(TAG, "upload " + localPath + " -> " + response.code());
            if (!response.isSuccessful()) {
                // Non-2xx uses the status code and reason phrase; the body is not inspected.
                fail(response.code(), TextUtils.isEmpty(response.message()) ? "HTTP " + response.code() : response.message());
                return;
            }
            String remote = body;
            try {
                JsonObject object = JsonParser.parseString(body).getAsJsonObject();
                // A missing code counts as success (0); a non-zero code becomes the failure code
                // with the server's msg.
                int code = object.has("code") ? object.get("code").getAsInt() : 0;
                if (code != 0) {
                    JsonElement msgElement = object.get("msg");
                    fail(code, msgElement != null && msgElement.isJsonPrimitive() ? msgElement.getAsString() : "上传失败");
                    return;
                }
                // Address lookup order: data.url, then data as a primitive, then a top-level url;
                // if none is present the whole body stays as the address.
                JsonElement data = object.get("data");
                if (data != null && data.isJsonObject() && data.getAsJsonObject().has("url")) {
                    remote = data.getAsJsonObject().get("url").getAsString();
                } else if (data != null && data.isJsonPrimitive()) {
                    remote = data.getAsString();
                } else if (object.has("url")) {
                    remote = object.get("url").getAsString();
                }
            } catch (RuntimeException ignored) {
                // 响应体不是 JSON 对象时，整个响应体就是文件地址
            }
            final String remoteUrl = remote;
            final XHRequestCallBack.XHUploadCallBack cb = callback;
            if (cb != null) {
                // Success passes this proxy's id with the address, so a caller running several
                // uploads can match results.
                deliver(() -> cb.success(getId(), remoteUrl));
            }
        } catch (IOException e) {
            // Network errors, including a canceled call, fail with -1.
            fail(-1, "网络异常: " + e.getMessage());
        }
    }

    private void fail(final int code, final String msg) {
        XHLog.e(TAG, "upload " + localPath + " failed: " + code + " " + msg);
        final XHRequestCallBack.XHUploadCallBack cb = callback;
        if (cb != null) {
            deliver(() -> cb.failed(code, msg));
        }
    }
}
