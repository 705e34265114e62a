/*
 * One history entry: the text, a long creation time that WordRecordDaoHelper.queryData sorts
 * newest first, and an extra string. It has no separate id field, and WordRecordDaoHelper.insert
 * uses insertOrReplace, so writing an entry whose key already exists replaces that row.
 */
package com.xh.business_module.db;

/**
 * 生字词记录，按内容去重
 */
public class WordRecordEntity {

    private long createTime;
    private String content;
    private String extend;

    public WordRecordEntity(long createTime, String content, String extend) {
        this.createTime = createTime;
        this.content = content;
        this.extend = extend;
    }

    public WordRecordEntity() {
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
