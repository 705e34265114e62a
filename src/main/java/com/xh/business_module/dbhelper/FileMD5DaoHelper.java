/*
 * Records one MD5 per file path in the FileMD5 table and looks it up again by path. insertFileMd5
 * computes digests with XHFileUtil and upserts them. getFileMd5 returns the stored value, or an
 * empty string when the path is unknown.
 */
package com.xh.business_module.dbhelper;

import android.text.TextUtils;

import com.xh.business_module.db.FileMD5;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.business_module.log.HLog;
import com.xh.greendao.FileMD5Dao;
import com.xh.xhcore.common.util.XHFileUtil;

import java.util.List;

public class FileMD5DaoHelper {

    private FileMD5Dao fileMD5Dao;

    private FileMD5DaoHelper() {
        fileMD5Dao = DaoManager.getInstance().getDaoSession().getFileMD5Dao();
    }

    /**
     * The holder class is initialized only on the first newInstance call, and JVM class
     * initialization ensures the helper is created once.
     */
    private static class SingletonInstance{
        private static final FileMD5DaoHelper ENTITY_DAO = new FileMD5DaoHelper();
    }

    public static FileMD5DaoHelper newInstance() {
        return SingletonInstance.ENTITY_DAO;
    }

    public void insertFileMd5(List<String> filePathList) {

        for(String str : filePathList) {
            // Empty paths, and files whose digest comes back empty, are skipped without touching
            // the table.
            if(TextUtils.isEmpty(str)) {
                continue;
            }

            String md5 = XHFileUtil.getFileMD5ToString(str);
            if(TextUtils.isEmpty(md5)) {
                continue;
            }

            FileMD5 fileMD5 = fileMD5Dao.queryBuilder()
                    .where(FileMD5Dao.Properties.FilePath.eq(str))
                    .build()
                    .unique();

            // An existing row keeps its identity and gets the new digest, so each path keeps a
            // single row.
            if(fileMD5 == null) {
                fileMD5 = new FileMD5();
                fileMD5.setFilePath(str);
                fileMD5.setFileMD5(md5);
                fileMD5Dao.insertOrReplaceInTx(fileMD5);
            }else{
                fileMD5.setFileMD5(md5);
                fileMD5Dao.insertOrReplaceInTx(fileMD5);
            }
        }
    }

    public String getFileMd5(String path) {
        FileMD5 fileMD5 = fileMD5Dao.queryBuilder()
                .where(FileMD5Dao.Properties.FilePath.eq(path))
                .build()
                .unique();
        if(fileMD5 == null) {
            HLog.d("xhhyj", "获取到的数据库MD5为空");
            return "";
        }

        HLog.d("xhhyj", "获取到的数据库MD5为:" + fileMD5.getFileMD5());
        return fileMD5.getFileMD5();
    }
}
