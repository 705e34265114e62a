/*
 * Report reply that adds a nested Data, holding the server's version as a long, to the inherited
 * code and message.
 */
package com.xh.business_module.notemanager.bean;

import com.xh.common.base.BaseResBean;

/**
 * 上报笔记的响应：服务器上笔记的新版本号
 */
public class ReportResponseBean extends BaseResBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private long version;

        public long getVersion() {
            return version;
        }
    }
}
