/*
 * One row pairing a table name with a long data version, set through the constructor or setters;
 * the no-argument constructor leaves tableName null and dataVersion 0.
 */
package com.xh.business_module.db;

/**
 * 各表的数据版本：tableName 为主键
 */
public class TableVersion {

    private String tableName;
    private long dataVersion;

    public TableVersion(String tableName, long dataVersion) {
        this.tableName = tableName;
        this.dataVersion = dataVersion;
    }

    public TableVersion() {
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public long getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(long dataVersion) {
        this.dataVersion = dataVersion;
    }
}
