/*
 * Opens the app's greenDAO database and moves its schema between versions. OpenSDCardDbHelper's
 * three-argument constructor passes its parent a ContextWrapper from getContextWrapper. That
 * wrapper's getDatabasePath and openOrCreateDatabase put the database file in the directory from
 * FilePathUtil.getDbPath() when external storage is mounted. On upgrade, each known old version
 * keeps its own set of tables through MigrationHelper, and a downgrade error from the base helper
 * is caught instead of failing the open. DaoMasterHelper itself only hands a database to
 * DaoMaster.
 */
package com.xh.business_module.dbtool;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.greendao.CollectAnswerBeanDao;
import com.xh.greendao.DaoMaster;
import com.xh.greendao.MaterialInfoDetailEntityDao;
import com.xh.greendao.NoteCacheDao;
import com.xh.greendao.ShortAnswerSheetBeanDao;
import com.xh.greendao.SimpleAnswerUrlBeanDao;
import com.xh.greendao.SimpleStuAnswersBeanDao;
import com.xh.greendao.SimpleTempAnswerBeanDao;
import com.xh.greendao.SingleStuChoiceAnswerEntityDao;
import com.xh.greendao.SingleStuCompletionAnswerEntityDao;
import com.xh.xhcore.common.util.XHLog;

import java.io.File;

import org.greenrobot.greendao.database.Database;

public class DaoMasterHelper extends DaoMaster {

    private static final String TAG = "DaoMasterHelper";

    /**
     * 支持版本迁移的 OpenHelper，三参构造时数据库放在SD卡上
     */
    public static class OpenSDCardDbHelper extends OpenHelper {
        /**
         * Keeps the given context unchanged, so the database stays in the app's standard database
         * directory.
         */
        public OpenSDCardDbHelper(Context context, String name) {
            super(context, name);
        }

        /**
         * Wrapping the context here is what sends the database file to the path that
         * getContextWrapper picks.
         */
        public OpenSDCardDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            //检测sd卡是否存在，不存在返回null
            super(getContextWrapper(context), name, factory);
        }


        /**
         * The branches below pass MigrationHelper the DAO classes whose rows are kept from that
         * starting version; it drops and recreates all tables. An old version above 9 gets only
         * the drop and recreate.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {

            // From version 1 only the note cache rows are kept; every other table comes back
            // empty.
            if (oldVersion == 1) {
                // MigrationHelper copies the listed tables' rows aside, calls this listener to
                // drop and recreate every table, then copies the saved rows into the new tables.
                MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database db, boolean b) {
                        // Forwards to DaoMaster's static methods, so the recreated tables cover
                        // every entity DaoMaster knows.
                        DaoMaster.createAllTables(db, b);
                    }

                    @Override
                    public void onDropAllTables(Database db, boolean b) {
                        DaoMaster.dropAllTables(db, b);
                    }
                }, NoteCacheDao.class
                );
            } else if (oldVersion == 2) {
                // From version 2 the student answers, note cache and single-student choice and
                // completion rows are kept.
                MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database db, boolean ifNotExists) {
                        DaoMaster.createAllTables(db, ifNotExists);
                    }

                    @Override
                    public void onDropAllTables(Database db, boolean ifExists) {
                        DaoMaster.dropAllTables(db, ifExists);
                    }
                }, SimpleStuAnswersBeanDao.class,  NoteCacheDao.class, SingleStuChoiceAnswerEntityDao.class, SingleStuCompletionAnswerEntityDao.class
                );
            } else if (oldVersion == 3) {
                // Version 3 adds CollectAnswerBeanDao's rows to the set kept from version 2.
                MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database db, boolean ifNotExists) {
                        DaoMaster.createAllTables(db, ifNotExists);
                    }

                    @Override
                    public void onDropAllTables(Database db, boolean ifExists) {
                        DaoMaster.dropAllTables(db, ifExists);
                    }
                }, SimpleStuAnswersBeanDao.class, CollectAnswerBeanDao.class, NoteCacheDao.class, SingleStuChoiceAnswerEntityDao.class, SingleStuCompletionAnswerEntityDao.class
                );
            } else if (oldVersion == 4 || oldVersion == 5) {
                // Versions 4 and 5 share one list, which adds SimpleTempAnswerBeanDao to version
                // 3's set.
                MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database db, boolean ifNotExists) {
                        DaoMaster.createAllTables(db, ifNotExists);
                    }

                    @Override
                    public void onDropAllTables(Database db, boolean ifExists) {
                        DaoMaster.dropAllTables(db, ifExists);
                    }
                }, SimpleStuAnswersBeanDao.class, CollectAnswerBeanDao.class, NoteCacheDao.class, SingleStuChoiceAnswerEntityDao.class, SingleStuCompletionAnswerEntityDao.class, SimpleTempAnswerBeanDao.class
                );
            } else if (oldVersion == 6 || oldVersion == 7 || oldVersion == 8) {
                // Versions 6 to 8 also keep SimpleAnswerUrlBeanDao and MaterialInfoDetailEntityDao
                // rows.
                MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database db, boolean ifNotExists) {
                        DaoMaster.createAllTables(db, ifNotExists);
                    }

                    @Override
                    public void onDropAllTables(Database db, boolean ifExists) {
                        DaoMaster.dropAllTables(db, ifExists);
                    }
                }, SimpleStuAnswersBeanDao.class, SimpleAnswerUrlBeanDao.class, CollectAnswerBeanDao.class, NoteCacheDao.class, SingleStuChoiceAnswerEntityDao.class, SingleStuCompletionAnswerEntityDao.class
                        , MaterialInfoDetailEntityDao.class, SimpleTempAnswerBeanDao.class
                );
            } else if (oldVersion == 9) {
                // Version 9 adds ShortAnswerSheetBeanDao, the largest set kept by any branch.
                MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database db, boolean ifNotExists) {
                        DaoMaster.createAllTables(db, ifNotExists);
                    }

                    @Override
                    public void onDropAllTables(Database db, boolean ifExists) {
                        DaoMaster.dropAllTables(db, ifExists);
                    }
                }, SimpleStuAnswersBeanDao.class, ShortAnswerSheetBeanDao.class, SimpleAnswerUrlBeanDao.class, CollectAnswerBeanDao.class, NoteCacheDao.class, SingleStuChoiceAnswerEntityDao.class, SingleStuCompletionAnswerEntityDao.class
                        , MaterialInfoDetailEntityDao.class, SimpleTempAnswerBeanDao.class
                );
            } else {
                // Any other old version, 0 or 10 for example, loses the rows in every table.
                // ifExists true keeps the drop from failing on tables that are absent.
                dropAllTables(db, true);
                onCreate(db);
            }
        }


        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            //做异常处理
            try {
                // The base SQLiteOpenHelper throws when asked to downgrade; catching it lets the
                // open go on with the tables as they are.
                super.onDowngrade(db, oldVersion, newVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Hands a raw Android SQLite database to DaoMaster.
     */
    public DaoMasterHelper(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Hands greenDAO's Database wrapper to DaoMaster.
     */
    public DaoMasterHelper(Database db) {
        super(db);
    }

    // 获取DB的ContextWrapper
    static ContextWrapper getContextWrapper(Context context) {
        // All other Context calls go to the wrapped context; only the database path and the
        // opening are changed.
        return new ContextWrapper(context) {
            @Override
            public File getDatabasePath(String name) {
                //判断是否存在sd卡
                boolean sdExist = android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
                // With no mounted external storage this returns the default database path.
                if (!sdExist) {//如果不存在,
                    Log.e("SD卡管理：", "SD卡不存在，请加载SD卡");
                    return super.getDatabasePath(name);
                } else {//如果存在
                    //获取数据库目录
                    File dirFile = new File(FilePathUtil.getDbPath());//路径
                    Log.e("DEVUSER", "FilePathUtil.getDbPath():" + FilePathUtil.getDbPath());
                    //判断目录是否存在，不存在则创建该目录
                    if (!dirFile.exists()) {
                        // If the directory cannot be created, creating the file below fails and
                        // the method falls back to the default path.
                        dirFile.mkdirs();
                    }

                    //数据库文件是否创建成功
                    boolean mkdirs = false;
                    //判断文件是否存在，不存在则创建该文件
                    File dbFile = new File(FilePathUtil.getDbPath() + name);
                    // The name is appended straight to getDbPath(), so that string must end with a
                    // path separator for the file to sit inside the directory.
                    XHLog.d(TAG, "getDatabasePath: dbFile=" + dbFile);
                    // An empty new file is enough, since SQLite builds the database in a
                    // zero-length file when it opens it; an existing file counts as success.
                    if (!dbFile.exists()) {
                        try {
                            mkdirs = dbFile.createNewFile();//创建文件
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {//存在
                        mkdirs = true;
                    }
                    //返回数据库文件对象
                    if (mkdirs) {
                        // For example, with storage mounted and the file created or already there,
                        // the database opens at getDbPath() plus name; a failed create gives the
                        // default location instead.
                        return dbFile;
                    } else {//创建失败
                        return super.getDatabasePath(name);
                    }
                }
            }

            /**
             * 重载这个方法，是用来打开SD卡上的数据库的。
             * @param name
             * @param mode
             * @param factory
             */
            @Override
            public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
                //数据库路径
                return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
            }

            /**
             * 带错误处理器的重载，同样打开SD卡上的数据库。
             * @param name
             * @param mode
             * @param factory
             * @param errorHandler
             */
            @Override
            public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
                // Opens whatever file getDatabasePath chose, so both openOrCreateDatabase
                // overloads use the same location.
                return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
            }
        };
    }

}
