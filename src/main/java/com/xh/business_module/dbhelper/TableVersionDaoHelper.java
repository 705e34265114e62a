/*
 * Tracks a data-version number per table name in a greenDAO table. getTableVersion returns the
 * stored row, or an unsaved default with version 0. tabVersionChange writes the version only when
 * it differs from that value.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.TableVersion;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.business_module.log.ZhLog;
import com.xh.greendao.TableVersionDao;

import java.util.ArrayList;

public class TableVersionDaoHelper {
    private static TableVersionDaoHelper tableVersionDaoHelper;
    private TableVersionDao tableVersionDao;
    public static synchronized TableVersionDaoHelper getInstance() {
        if (tableVersionDaoHelper == null) {
            synchronized (TableVersionDaoHelper.class) {
                if (tableVersionDaoHelper == null) {
                    tableVersionDaoHelper = new TableVersionDaoHelper();
                }
            }
        }
        return tableVersionDaoHelper;
    }

    public TableVersionDaoHelper() {
        tableVersionDao = DaoManager.getInstance().getDaoSession().getTableVersionDao();
    }

    /**
     * Plain insert with no check for an existing row of the same table name.
     */
    public void insert(TableVersion tableVersion) {
        tableVersionDao.insert(tableVersion);
    }


    /**
     * Example: with no row for a name, it returns a new entity with version 0 that is not saved.
     */
    public TableVersion getTableVersion(String tableName) {
        ArrayList<TableVersion> tableVersions = (ArrayList<TableVersion>) tableVersionDao.queryBuilder().where(TableVersionDao.Properties.TableName.eq(tableName)).list();
        ZhLog.log("tableVersions:" + tableVersions.size());
        TableVersion tableVersion = null;
        if (tableVersions.size() > 0) {
            tableVersion = tableVersions.get(0);
        }
        ZhLog.log("获取tabversion:" + tableVersion);
        if (tableVersion == null) {
            tableVersion = new TableVersion();
            tableVersion.setTableName(tableName);
            tableVersion.setDataVersion(0L);
        }
        return tableVersion;
    }

    /**
     * 表数据变化操作
     * @param tableName
     * @param dataVersion
     */
    public void tabVersionChange(String tableName,long dataVersion) {
        // Example: stored 5 and incoming 7 sets 7 and saves with insertOrReplace. For an unknown
        // table, incoming 0 equals the default, so nothing is written.
        TableVersion tabVersion =getTableVersion(tableName);
        if (tabVersion.getDataVersion() != dataVersion) {
            tabVersion.setDataVersion(dataVersion);
            tableVersionDao.insertOrReplace(tabVersion);
        }
    }

}
