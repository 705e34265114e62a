package com.xh.common.http;

/**
 * 文件上传等请求的回调
 */
public class RequestCallBack {

    public static abstract class UploadListener {

        /**
         * @param requestId 请求标识
         * @param result    结果说明
         * @param remote    文件的网络地址
         * @param extArgs   批量上传时按顺序给出的全部网络地址
         */
        public abstract void onSuccess(String requestId, String result, String remote, String... extArgs);

        public abstract void onFailed(String requestId, int code, String errorMessage);

        /**
         * 上传进度，0~100
         */
        public void onProgress(double percent) {
        }
    }
}
