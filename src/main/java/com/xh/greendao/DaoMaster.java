/*
 * Ties the app's greenDAO schema together at version 10. It creates or drops every entity table
 * and builds DaoSessions over one open Database. The constructor registers each DAO class, and the
 * base class keeps a DaoConfig for each one in daoConfigMap. Both newSession overloads hand that
 * map to DaoSession. The usual order is to open the database through an OpenHelper, which runs
 * onCreate or onUpgrade, then construct DaoMaster on it, then call newSession. OpenHelper builds
 * all tables on first creation. DevOpenHelper handles any version change by dropping and
 * recreating every table, which discards all stored rows.
 */
package com.xh.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 10): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Android compares this value with the version stored in the database file. When the stored
     * version is lower, onUpgrade runs, and under DevOpenHelper that wipes all data. A schema
     * change to any entity needs this number raised.
     */
    public static final int SCHEMA_VERSION = 10;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // The create, drop and register lists must name the same DAOs. A DAO left out of one of
        // them ends up with no table, a stale table, or no DaoConfig.
        WordRecordEntityDao.createTable(db, ifNotExists);
        SimpleStuAnswersBeanDao.createTable(db, ifNotExists);
        SimpleAnswerUrlBeanDao.createTable(db, ifNotExists);
        CollectAnswerBeanDao.createTable(db, ifNotExists);
        ClassDetailDao.createTable(db, ifNotExists);
        CompletionAnswerEntityDao.createTable(db, ifNotExists);
        FileMD5Dao.createTable(db, ifNotExists);
        SingleStuCompletionAnswerEntityDao.createTable(db, ifNotExists);
        ChoiceAnswerSheetEntityDao.createTable(db, ifNotExists);
        TaskDetailDao.createTable(db, ifNotExists);
        TableVersionDao.createTable(db, ifNotExists);
        NoteCacheDao.createTable(db, ifNotExists);
        SimpleTeaAnswerBeanDao.createTable(db, ifNotExists);
        CompletionStuAnswerEntityDao.createTable(db, ifNotExists);
        ResourceInfoDao.createTable(db, ifNotExists);
        MaterialInfoDetailEntityDao.createTable(db, ifNotExists);
        SelectionEntityDao.createTable(db, ifNotExists);
        CustomSelectionEntityDao.createTable(db, ifNotExists);
        MaterialInfoEntityDao.createTable(db, ifNotExists);
        PhraseInfoDao.createTable(db, ifNotExists);
        StudentDao.createTable(db, ifNotExists);
        SingleStuChoiceAnswerEntityDao.createTable(db, ifNotExists);
        SimpleTempAnswerBeanDao.createTable(db, ifNotExists);
        ClassStudentRelationDao.createTable(db, ifNotExists);
        SimpleAnswerInfoBeanDao.createTable(db, ifNotExists);
        CompletionAnswerSheetEntityDao.createTable(db, ifNotExists);
        CompletionContentEntityDao.createTable(db, ifNotExists);
        ShortAnswerSheetBeanDao.createTable(db, ifNotExists);
        MenuDetailDao.createTable(db, ifNotExists);
        CollectStuAnswerDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error, so callers
        // unsure of the current schema should pass true.
        WordRecordEntityDao.dropTable(db, ifExists);
        SimpleStuAnswersBeanDao.dropTable(db, ifExists);
        SimpleAnswerUrlBeanDao.dropTable(db, ifExists);
        CollectAnswerBeanDao.dropTable(db, ifExists);
        ClassDetailDao.dropTable(db, ifExists);
        CompletionAnswerEntityDao.dropTable(db, ifExists);
        FileMD5Dao.dropTable(db, ifExists);
        SingleStuCompletionAnswerEntityDao.dropTable(db, ifExists);
        ChoiceAnswerSheetEntityDao.dropTable(db, ifExists);
        TaskDetailDao.dropTable(db, ifExists);
        TableVersionDao.dropTable(db, ifExists);
        NoteCacheDao.dropTable(db, ifExists);
        SimpleTeaAnswerBeanDao.dropTable(db, ifExists);
        CompletionStuAnswerEntityDao.dropTable(db, ifExists);
        ResourceInfoDao.dropTable(db, ifExists);
        MaterialInfoDetailEntityDao.dropTable(db, ifExists);
        SelectionEntityDao.dropTable(db, ifExists);
        CustomSelectionEntityDao.dropTable(db, ifExists);
        MaterialInfoEntityDao.dropTable(db, ifExists);
        PhraseInfoDao.dropTable(db, ifExists);
        StudentDao.dropTable(db, ifExists);
        SingleStuChoiceAnswerEntityDao.dropTable(db, ifExists);
        SimpleTempAnswerBeanDao.dropTable(db, ifExists);
        ClassStudentRelationDao.dropTable(db, ifExists);
        SimpleAnswerInfoBeanDao.dropTable(db, ifExists);
        CompletionAnswerSheetEntityDao.dropTable(db, ifExists);
        CompletionContentEntityDao.dropTable(db, ifExists);
        ShortAnswerSheetBeanDao.dropTable(db, ifExists);
        MenuDetailDao.dropTable(db, ifExists);
        CollectStuAnswerDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file and runs onCreate or onUpgrade before DaoMaster
        // is built on it.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android SQLiteDatabase in greenDAO's StandardDatabase so both constructors
        // share one path.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        // The base constructor stores the database and version. Each registerDaoClass call then
        // adds that DAO's DaoConfig to daoConfigMap, which newSession reads.
        super(db, SCHEMA_VERSION);
        registerDaoClass(WordRecordEntityDao.class);
        registerDaoClass(SimpleStuAnswersBeanDao.class);
        registerDaoClass(SimpleAnswerUrlBeanDao.class);
        registerDaoClass(CollectAnswerBeanDao.class);
        registerDaoClass(ClassDetailDao.class);
        registerDaoClass(CompletionAnswerEntityDao.class);
        registerDaoClass(FileMD5Dao.class);
        registerDaoClass(SingleStuCompletionAnswerEntityDao.class);
        registerDaoClass(ChoiceAnswerSheetEntityDao.class);
        registerDaoClass(TaskDetailDao.class);
        registerDaoClass(TableVersionDao.class);
        registerDaoClass(NoteCacheDao.class);
        registerDaoClass(SimpleTeaAnswerBeanDao.class);
        registerDaoClass(CompletionStuAnswerEntityDao.class);
        registerDaoClass(ResourceInfoDao.class);
        registerDaoClass(MaterialInfoDetailEntityDao.class);
        registerDaoClass(SelectionEntityDao.class);
        registerDaoClass(CustomSelectionEntityDao.class);
        registerDaoClass(MaterialInfoEntityDao.class);
        registerDaoClass(PhraseInfoDao.class);
        registerDaoClass(StudentDao.class);
        registerDaoClass(SingleStuChoiceAnswerEntityDao.class);
        registerDaoClass(SimpleTempAnswerBeanDao.class);
        registerDaoClass(ClassStudentRelationDao.class);
        registerDaoClass(SimpleAnswerInfoBeanDao.class);
        registerDaoClass(CompletionAnswerSheetEntityDao.class);
        registerDaoClass(CompletionContentEntityDao.class);
        registerDaoClass(ShortAnswerSheetBeanDao.class);
        registerDaoClass(MenuDetailDao.class);
        registerDaoClass(CollectStuAnswerDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The Session identity scope caches entities per session, so loading the same key twice in
        // one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // The caller chooses the caching scope, for example IdentityScopeType.None to get fresh
        // objects on every load.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Passing SCHEMA_VERSION is what makes the Android helper decide between onCreate and
            // onUpgrade.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // The factory lets callers supply their own Cursor implementation for queries.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false means CREATE TABLE fails if a table already exists. That is fine here,
            // because onCreate runs only on a brand-new database.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passing true keeps the drop from failing on tables that the older schema never had.
            // The onCreate call that follows then rebuilds every table, empty, at the new version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
