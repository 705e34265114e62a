/*
 * Looks up service addresses with class id 0 in the shared table, and holds the server-type bean
 * used inside list requests.
 */
package com.xh.xhcore.common.http;

/**
 * 按服务类型取地址（班级 id 为 0）。
 */
public class XHMicroServerV2 extends BaseMicroServer {

    private static final XHMicroServerV2 INSTANCE = new XHMicroServerV2();

    public static XHMicroServerV2 getInstance() {
        return INSTANCE;
    }

    public ServerUrlUnify getServerUrl(String serverType) {
        return serverUrl(serverType, 0);
    }

    /**
     * 微服务列表请求中的服务描述。
     */
    public static class MicroServerReqBeanV2 {

        public static class ServerTypeBean {
            /**
             * Set through the setter and written by Gson when XHMicroServer serialises the request
             * body.
             */
            private String serverType;

            public void setServerType(String serverType) {
                this.serverType = serverType;
            }
        }
    }
}
