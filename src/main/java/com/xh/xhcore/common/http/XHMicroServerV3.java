/*
 * Looks up service addresses by type and class id in the table shared with the other micro-server
 * classes.
 */
package com.xh.xhcore.common.http;

/**
 * 按服务类型和班级 id 取地址。
 */
public class XHMicroServerV3 extends BaseMicroServer {

    private static final XHMicroServerV3 INSTANCE = new XHMicroServerV3();

    public static XHMicroServerV3 getInstance() {
        return INSTANCE;
    }

    public ServerUrlUnify getServerUrl(String serverType, int classId) {
        return serverUrl(serverType, classId);
    }
}
