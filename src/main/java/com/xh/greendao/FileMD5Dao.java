/*
 * Maps FileMD5 objects to rows of the "filemd5" table for greenDAO: one text primary key holding
 * the file path and one text column for the MD5 value. The bindValues overloads copy an entity
 * into a prepared statement's parameters, the readEntity and readKey methods copy cursor columns
 * back, and getKey and updateKeyAfterInsert report the path as the row identity.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.FileMD5;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "filemd5".
 */
public class FileMD5Dao extends AbstractDao<FileMD5, String> {

    public static final String TABLENAME = "filemd5";

    /**
     * Properties of entity FileMD5.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the column's position in the CREATE statement and its offset in a
         * cursor row; the true flag marks it as the primary key.
         */
        public final static Property FilePath = new Property(0, String.class, "filePath", true, "FILE_PATH");
        public final static Property FileMD5 = new Property(1, String.class, "fileMD5", false, "FILE_MD5");
    }


    public FileMD5Dao(DaoConfig config) {
        super(config);
    }
    
    public FileMD5Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, calling this on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"filemd5\" (" + //
                "\"FILE_PATH\" TEXT PRIMARY KEY NOT NULL ," + // 0: filePath
                "\"FILE_MD5\" TEXT);"); // 1: fileMD5
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"filemd5\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileMD5 entity) {
        // Clearing first means a null field leaves its parameter unbound and so written as SQL
        // NULL, rather than keeping the value from the entity bound before.
        stmt.clearBindings();
 
        String filePath = entity.getFilePath();
        // A null path is left unbound, so the NOT NULL primary key makes such an insert fail.
        if (filePath != null) {
            stmt.bindString(1, filePath);
        }
 
        String fileMD5 = entity.getFileMD5();
        if (fileMD5 != null) {
            stmt.bindString(2, fileMD5);
        }
    }

    /**
     * Same binding as the overload above, for the platform SQLiteStatement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FileMD5 entity) {
        stmt.clearBindings();
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(1, filePath);
        }
 
        String fileMD5 = entity.getFileMD5();
        if (fileMD5 != null) {
            stmt.bindString(2, fileMD5);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is read from
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FileMD5 readEntity(Cursor cursor, int offset) {
        FileMD5 entity = new FileMD5( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // filePath
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // fileMD5
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FileMD5 entity, int offset) {
        entity.setFilePath(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFileMD5(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(FileMD5 entity, long rowId) {
        // The key is the text path the caller set, so the SQLite row id is ignored and the entity
        // is left unchanged.
        return entity.getFilePath();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(FileMD5 entity) {
        if(entity != null) {
            return entity.getFilePath();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FileMD5 entity) {
        // Needs a non-null entity, because it calls getFilePath without a check.
        return entity.getFilePath() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
