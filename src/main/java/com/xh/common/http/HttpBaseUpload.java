/*
 * Uploads local files along a chain of fallbacks and can group several uploads into one batch
 * result. httpUpload first tries the basket file server when CommonConstant marks school mode with
 * a non-zero class id, and otherwise or on failure goes to uploadToBox. uploadToBox in turn falls
 * back to httpUploadNative on any failure or on a response code other than 1. Every success is
 * delivered through Utils.sHandler with the remote url as the third argument; within the
 * single-file chain, only httpUploadNative reports a failure to the listener. batchUpload runs
 * httpUpload once per file and folds the results.
 */
package com.xh.common.http;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.xh.common.constants.CommonConstant;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.http.BaseMicroServer;
import com.xh.xhcore.common.http.XHMicroServerV3;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.strategy.xh.upload.XHUploadOkHttpProxy;
import com.xh.xhcore.common.http.strategy.xh.upload.XHUploadProxy;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.basket.BasketManager;
import com.zalnerex.service.box.BoxServer;
import com.zalnerex.service.file.FileServiceCallback;
import com.zalnerex.service.file.FileServiceStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpBaseUpload {

    /**
     * Public and mutable; it is read each time a box upload names its folder, so changing it
     * affects later uploads only.
     */
    public static String APPLICATION_BRANCH = "smartclass";

    private static final String TAG = "HttpBaseUpload";
    private static final String HTTP_RESPONSE = "httpResponse";
    private static final String URL = "url";
    private static final String MD5 = "md5";

    public static void batchUpload(String url, final List<String> locations, final String requestId
            , String serverType, final RequestCallBack.UploadListener listener) {
        // An empty url, or a null or empty list, fails at once with code -1 before any upload
        // starts.
        if (TextUtils.isEmpty(url) || locations == null || locations.size() == 0) {
            if (listener != null) {
                listener.onFailed(requestId, -1, "文件服务器url或者本地文件路径不能为空!");
            }
            return;
        }
        batchUploadForSingle(url, locations, requestId, listener);
    }

    /**
     * 批量上传功能
     *
     * @param url
     * @param locations
     * @param listener
     */
    private static void batchUploadForSingle(String url, final List<String> locations, final String requestId, final RequestCallBack.UploadListener listener) {
        // Guards locations again for callers inside this class; url is not rechecked here.
        if (locations == null || locations.size() == 0) {
            if (listener != null) {
                listener.onFailed(requestId, -1, "文件服务器url或者本地文件路径不能为空!");
            }
            return;
        }
        // Each batch keeps its own array of remote urls, one per entry in locations in list
        // order, and its own count of succeeded files.
        final String[] batchUrls = new String[locations.size()];
        // The count lives in a one-element array so the anonymous callbacks below can change it
        // while the variable itself stays final.
        final int[] batchCount = {0};
        // Each file's callback receives its own requestId argument, which is not used; the caller
        // always gets back the id given to the batch.
        final String batchRequestId = requestId;
        int index = 0;
        for (String location : locations) {
            // Captures this file's index before the increment, e.g. the third file gets 2, so its
            // callback writes the matching slot.
            final int finalPosition = index++;
            // One independent upload is started per file. Successes can arrive in any order, so
            // each result slot is found by list index, not by arrival order.
            httpUpload(url, location, new RequestCallBack.UploadListener() {

                @Override
                public void onSuccess(String requestId, String result, String remote, String... extArgs) {
                    // 数组记得赋值
                    int position = finalPosition;
                    XHLog.d("devuser", "position:" + position);
                    // Slot index is the file's index in locations, so the urls handed on stay in
                    // the same order as locations.
                    batchUrls[position] = remote;
                    batchCount[0]++;

                    XHLog.d(TAG, "上传成功： 数量: " + batchCount[0]);

                    // The caller hears success only once, after every file has succeeded. The
                    // remote urls are passed as extArgs, and the batch counter is reset.
                    if (batchCount[0] == locations.size()) {
                        batchCount[0] = 0;

                        // Example: with three files, the third success makes the count 3, equal to
                        // locations.size(), so the listener gets all three urls in list order.
                        listener.onSuccess(batchRequestId, "成功!", null, batchUrls);
                    }
                }

                @Override
                public void onFailed(String requestId, int code, String errorMessage) {
                    XHLog.d(TAG, "上传失败!");
                    if (listener != null) {
                        // Every failing file reports to the caller separately; a failure does not
                        // stop the other uploads. Each report carries code -1 and resets the
                        // batch's count.
                        batchCount[0] = 0;
                        listener.onFailed(batchRequestId, -1, "批量上传盒子失败!");
                    }
                }

                @Override
                public void onProgress(double percent) {

                }
            });
        }
    }

    /**
     * HTTP上传
     *
     * @param url url
     * @param localPath local path
     * @param uploadListener callback
     */
    public static int httpUpload(String url, String localPath, final RequestCallBack.UploadListener uploadListener) {
        Log.d(TAG, "httpUpload: CommonConstant.IS_SCHOOL_MODEL = " + CommonConstant.IS_SCHOOL_MODEL + " CommonConstant.CLASS_ID = " + CommonConstant.CLASS_ID);
        // The basket path is taken only when both CommonConstant values allow it; otherwise the
        // file goes straight to uploadToBox, and either way 0 is returned at once while the
        // outcome arrives later through uploadListener.
        if (CommonConstant.IS_SCHOOL_MODEL && CommonConstant.CLASS_ID != 0) {
            // The request carries the app's file service id and the current class id alongside the
            // local path.
            FileServiceStatus.UploadRequest uploadRequest = new FileServiceStatus.UploadRequest(CommonConstant.APP_FILE_SERVICE_ID, CommonConstant.CLASS_ID, localPath);
            BasketManager.getInstance().getBasketFileServer()
                    .upload(uploadRequest, new FileServiceCallback.Upload() {
                        @Override
                        public void failed(int code, String errorMessage) {
                            Log.d(TAG, "使用篮子上传失败 failed: " + errorMessage + " >> " + code);
                            // Both a plain failure and a local-only success retry the same file
                            // through uploadToBox, so the listener hears nothing from this stage.
                            uploadToBox(url, localPath, uploadListener);
                        }

                        @Override
                        public void remoteFailed(@NonNull FileServiceStatus.UploadResponse uploadRep) {
                            Log.d(TAG, "使用篮子上传成功，但上传外网失败 success: url = " + uploadRep.getUrl());
                            uploadToBox(url, localPath, uploadListener);
                        }

                        @Override
                        public void success(@NonNull final FileServiceStatus.UploadResponse uploadRep) {
                            Log.d(TAG, "使用篮子上传成功 success: url = " + uploadRep.getUrl());
                            // Success is posted through Utils.sHandler rather than called
                            // directly; requestId and result are empty and the only extArg is an
                            // empty string.
                            Utils.sHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (uploadListener != null) {
                                        uploadListener.onSuccess("", "", uploadRep.getUrl(), "");
                                    }
                                }
                            });
                        }
                    });
            return 0;
        }

        uploadToBox(url, localPath, uploadListener);
        return 0;
    }

    public static void uploadToBox(final String url, final String localPath, final RequestCallBack.UploadListener uploadListener) {
        Log.d(TAG, "uploadToBox: 盒子（校级）上传文件 url = " + url);
        // The service id string and setSyncType(2) are the same for every box upload; the folder
        // is the date-based path from getUploadJsonObject.
        FileServiceStatus.UploadRequest uploadRequest = new FileServiceStatus.UploadRequest("SB103013", localPath);
        uploadRequest.setFolder(getUploadJsonObject());
        uploadRequest.setSyncType(2);
        BoxServer.getInstance().upload(uploadRequest, new FileServiceCallback.Upload() {
            @Override
            public void failed(int code, String errorMessage) {
                Log.d(TAG, "上传盒子失败，使用IDC上传 onError: code = " + code + " errorMessage = " + errorMessage);
                httpUploadNative(url, localPath, uploadListener);
            }

            @Override
            public void remoteFailed(@NonNull FileServiceStatus.UploadResponse uploadRep) {
                Log.d(TAG, "上传盒子成功，上传远程服务端失败 remoteFailed: uploadRep = " + uploadRep);
                httpUploadNative(url, localPath, uploadListener);
            }

            @Override
            public void success(@NonNull final FileServiceStatus.UploadResponse uploadRep) {
                // A success callback alone is not enough: only response code 1 counts, and any
                // other code falls through to httpUploadNative just like a failure.
                if (uploadRep.getCode() == 1) {
                    Log.d(TAG, "上传盒子成功 onNext: uploadRep.getUrl() = " + uploadRep.getUrl());
                    Utils.sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (uploadListener != null) {
                                // Unlike the basket path, the box url is passed both as remote and
                                // as the single extArg.
                                uploadListener.onSuccess("", "", uploadRep.getUrl(), uploadRep.getUrl());
                            }
                        }
                    });
                } else {
                    Log.d(TAG, "上传盒子失败，使用IDC上传 onNext: uploadRep = " + uploadRep);
                    httpUploadNative(url, localPath, uploadListener);
                }
            }
        });
    }

    public static void httpUploadNative(String url, final String localPath, final RequestCallBack.UploadListener listener) {
        Log.d(TAG, "httpUploadNative: url = " + url + " localPath = " + localPath);
        // Last fallback: whatever this upload returns, success or failure, is posted to the
        // listener with an empty requestId.
        XHUploadOkHttpProxy requestProxy = XHUploadProxy.createOkHttp();
        ((XHUploadOkHttpProxy) ((XHUploadOkHttpProxy) requestProxy.setLocalPath(localPath)
                .setUrl(url)
                .setExchangeToMainThread(true))
                .setAliyunExtraPath(new ArrayList<String>() {{
                    // The extra remote path is business followed by the current time in epoch
                    // milliseconds, taken when this request is built.
                    add("business");
                    add(String.valueOf(System.currentTimeMillis()));
                }})
                .setCallback(new XHRequestCallBack.XHUploadCallBack() {
                    @Override
                    public void success(int id, final String filePath) {
                        Log.d(TAG, "IDC上传成功: filePath = " + filePath + " listener = " + String.valueOf(listener));
                        Utils.sHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess("", "", filePath, "");
                                }
                            }
                        });
                    }

                    @Override
                    public void failed(final int code, final String msg) {
                        // The code and message from the upload library reach the listener
                        // unchanged, whereas the batch path replaces them with its own code and
                        // message.
                        Log.e(TAG, "IDC上传失败: code = " + code + " msg = " + msg);
                        Utils.sHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onFailed("", code, msg);
                                }
                            }
                        });
                    }
                })).request();
    }

    /**
     * url 获取
     *
     * @param serverName
     * @param versionId
     * @return
     */
    private static BaseMicroServer.ServerUrlUnify getServerUrl(String serverName, int versionId) {
        // Looks up the micro-server entry by name and version through the XHMicroServerV3
        // singleton.
        return XHMicroServerV3.getInstance().getServerUrl(serverName, versionId);
    }

    protected static String getMicroUrl(String serverName, int versionId, String urlPath) {
        // urlPath is appended with no separator added, so it must carry its own leading slash if
        // the base url has no trailing one.
        String serverUrl = getServerUrl(serverName, versionId).getUrl();
        // An empty or null base url is logged and yields null instead of a url made of urlPath
        // alone.
        if (TextUtils.isEmpty(serverUrl)) {
            XHLog.e(TAG, "获取服务地址为空");
            return null;
        }
        return serverUrl + urlPath;
    }

    private static String getNetJsonParam() {
        // Yields JSON text with one key, timeout set to 60; a JSONException here is only printed,
        // leaving an empty object.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("timeout", 60);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private static String getUploadJsonObject() {
        // Pattern yyyyMMdd gives an eight-digit date in the device's default time zone, so the
        // folder is APPLICATION_BRANCH, a slash, then that date, giving one folder per day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date(System.currentTimeMillis()));
        String folderPath = APPLICATION_BRANCH + "/" + date;
        return folderPath;
    }
}
