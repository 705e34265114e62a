/*
 * Lazily creates one DaoManager. On the first getDaoSession call it opens the writable database
 * and keeps a single DaoSession, from which every DAO helper fetches its DAO.
 */
package com.xh.business_module.dbtool;

import android.content.Context;
import android.os.Environment;

import com.xh.common.util.Utils;
import com.xh.greendao.DaoSession;

/**
 * 程序唯一打开数据库的地方：在 Application 的 Context 上通过 DaoMasterHelper 打开，
 * 有SD卡时数据库放在SD卡上（按学校、用户分目录），否则放在应用的数据库目录。
 */
public class DaoManager {
    public static final String DB_NAME = "smartclass.db";
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile DaoManager daoManager;
    private DaoSession daoSession;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        if (daoManager == null) {
            synchronized (DaoManager.class) {
                if (daoManager == null) {
                    daoManager = new DaoManager();
                }
            }
        }
        return daoManager;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            Context context = Utils.getContext().getApplicationContext();
            // The external-storage check runs only once, at first open: the three-argument
            // constructor is used when storage is mounted, and the two-argument one otherwise.
            DaoMasterHelper.OpenSDCardDbHelper helper = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    ? new DaoMasterHelper.OpenSDCardDbHelper(context, DB_NAME, null)
                    : new DaoMasterHelper.OpenSDCardDbHelper(context, DB_NAME);
            daoSession = new DaoMasterHelper(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
