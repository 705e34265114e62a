package com.xh.xhcore.common.http;

/**
 * 网络回调。是否在主线程回调由请求的 setExchangeToMainThread 决定。
 */
public class XHRequestCallBack {

    /**
     * 普通请求回调。T 为响应体解析成的类型（取自子类声明的泛型参数，String 时为原始响应体）。
     */
    public abstract static class HttpCallBack<T> {

        private String httpMsg;

        public abstract void success(T result);

        /**
         * @param code HTTP 状态码，或负数：-1 网络异常，-2 找不到服务地址，-3 响应解析失败
         */
        public abstract void failed(int code, String msg);

        /**
         * 本次请求的详细信息（响应体或异常描述），用于错误提示。
         */
        public String getHttpMsg() {
            return httpMsg;
        }

        public void setHttpMsg(String httpMsg) {
            this.httpMsg = httpMsg;
        }
    }

    /**
     * 上传回调。
     */
    public abstract static class XHUploadCallBack {

        /**
         * @param id       请求 id
         * @param filePath 文件在服务端的地址
         */
        public abstract void success(int id, String filePath);

        public abstract void failed(int code, String msg);
    }

    /**
     * 下载回调。
     */
    public abstract static class XHDownloadCallBack {

        /**
         * @param localPath 保存到的本地路径
         */
        public abstract void success(String localPath);

        public abstract void failed(int code, String msg);

        /**
         * 下载进度，每增加 1% 回调一次。
         *
         * @param percent   百分比 0-100
         * @param total     总字节数（未知时为 -1）
         * @param current   已下载字节数
         * @param localPath 保存路径
         */
        public void onProgress(int percent, double total, double current, String localPath) {
        }
    }
}
