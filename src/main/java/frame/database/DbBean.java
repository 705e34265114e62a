/*
 * Holds the DbOpenHelper for one database and hands out its writable handle.
 */
package frame.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 一个数据库：名称、版本和打开它的 DbOpenHelper。各表的帮助类通过它拿到数据库，
 * 升级时通过 getVersions 得知新旧版本
 */
public class DbBean {

    private final DbOpenHelper helper;

    public DbBean(Context context, String dbName, int version) {
        helper = DbOpenHelper.init(context, dbName, version);
    }

    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    /**
     * [新版本, 旧版本]，打开时没有升级则都为0
     */
    public int[] getVersions() {
        // Opening first lets any create or upgrade run, so the versions it records are filled in
        // before they are read.
        getDatabase();
        return helper.getVersions();
    }
}
