// Stand-in for the platform vendor's service library com.zalnerex.service (box / basket servers can't be had): only the members this app calls.
package com.zalnerex.service.file;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.zalnerex.service.BaseService;
import com.zalnerex.service.ServiceCallback;
import com.zalnerex.service.ServiceConfig;
import com.zalnerex.service.thread.ServiceThreadPoolExecutor;
import com.zalnerex.service.utils.ServiceJsonUtil;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A file server: available when its micro-service address answers its status with code 200. Uploads (only
 * to an available server) are posted to that address (POST ADDRESS/file/upload/TYPE, multipart fields "file"
 * and "path", the folder or the class id), which stores the file and answers {code: 0, data: {url}}: the file's
 * http URL, answered to the caller.
 */
public class FileService extends BaseService {
    public static final int CODE_UNAVAILABLE = -1;
    public static final int CODE_FILE_ERROR = -2;

    public FileService(@NotNull ServiceConfig serviceConfig) {
        super(serviceConfig);
    }

    @Override
    protected void checkStatus(final int classId, @NotNull final ServiceCallback.ServerCheck callBack) {
        String url = getMicroUrl(classId, "");
        if (TextUtils.isEmpty(url)) {
            callBack.onFinish(setServiceStatus(classId, false));
            return;
        }
        get(url).setCallback(new XHRequestCallBack.HttpCallBack<String>() {
            @Override
            public void failed(int code, String msg) {
                callBack.onFinish(setServiceStatus(classId, false));
            }

            @Override
            public void success(String result) {
                JsonObject status = ServiceJsonUtil.parseJson(result, JsonObject.class);
                callBack.onFinish(setServiceStatus(classId, status != null && status.has("code") && status.get("code").getAsInt() == 200));
            }
        }).request();
    }

    public void upload(final FileServiceStatus.UploadRequest request, final FileServiceCallback.Upload callback) {
        ServiceThreadPoolExecutor.getInstance().execute(() -> {
            int classId = request.getClassId();
            if (getServiceStatus(classId) == null) {
                syncCheckStatus(new int[]{classId});
            }
            if (!isServerEnable(classId)) {
                callback.failed(CODE_UNAVAILABLE, getServiceType() + " unavailable for class " + classId);
                return;
            }
            File source = new File(request.getPath());
            if (!source.isFile()) {
                callback.failed(CODE_FILE_ERROR, "cannot upload " + request.getPath());
                return;
            }
            String folder = TextUtils.isEmpty(request.getFolder()) ? String.valueOf(classId) : request.getFolder();
            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", source.getName(), RequestBody.create(source, MediaType.get("application/octet-stream")))
                    .addFormDataPart("path", folder).build();
            try (Response response = new OkHttpClient.Builder().callTimeout(getServiceConfig().getTimeoutMillis(), TimeUnit.MILLISECONDS).build()
                    .newCall(new Request.Builder().url(getMicroUrl(classId, "/file/upload/" + getServiceType())).post(body).build()).execute()) {
                JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
                if (!response.isSuccessful() || reply.get("code").getAsInt() != 0) {
                    callback.failed(response.code(), reply.get("msg").getAsString());
                    return;
                }
                String url = reply.getAsJsonObject("data").get("url").getAsString();
                callback.success(new FileServiceStatus.UploadResponse(FileServiceStatus.CODE_SUCCESS, url));
            } catch (IOException | RuntimeException e) {
                callback.failed(CODE_UNAVAILABLE, e.toString());
            }
        });
    }
}
