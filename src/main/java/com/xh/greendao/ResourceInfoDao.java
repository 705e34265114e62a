/*
 * Maps ResourceInfo objects to rows of the resource_info table for greenDAO. createTable and
 * dropTable manage the schema, the two bindValues overloads copy an entity's ten fields into a
 * prepared statement, and the two readEntity methods rebuild an entity from a cursor row. The
 * primary key is the String sourceId, which the caller must set before insert because it is not
 * the rowid. Columns follow the Properties ordinals 0 to 9, and every write and read method uses
 * that order. Adding or moving a field therefore means changing the Properties, the CREATE
 * statement and all four methods together.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.ResourceInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 已下载的资源（课程资源、PPT）表：sourceId 为主键，TaskDetail 通过 sourceId 关联到这里
 */
public class ResourceInfoDao extends AbstractDao<ResourceInfo, String> {

    public static final String TABLENAME = "resource_info";

    /**
     * Properties of entity ResourceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Key column. The schema declares it NOT NULL, so a resource without a sourceId cannot be
         * inserted.
         */
        public final static Property SourceId = new Property(0, String.class, "sourceId", true, "SOURCE_ID");
        /**
         * Plain TEXT with no index or foreign key in this schema. Several rows may share a taskId,
         * and nothing here checks that the task exists.
         */
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property ZipUrl = new Property(4, String.class, "zipUrl", false, "ZIP_URL");
        public final static Property DownloadFilePath = new Property(5, String.class, "downloadFilePath", false, "DOWNLOAD_FILE_PATH");
        public final static Property LocalPath = new Property(6, String.class, "localPath", false, "LOCAL_PATH");
        /**
         * convertStatus, numberInLine and createTime (ordinals 7 to 9) are primitives in NOT NULL
         * columns. They are always bound and are read without null checks.
         */
        public final static Property ConvertStatus = new Property(7, int.class, "convertStatus", false, "CONVERT_STATUS");
        public final static Property NumberInLine = new Property(8, int.class, "numberInLine", false, "NUMBER_IN_LINE");
        /**
         * A Java long bound with bindLong and read with getLong, so the full 64-bit value
         * round-trips.
         */
        public final static Property CreateTime = new Property(9, long.class, "createTime", false, "CREATE_TIME");
    }

    public ResourceInfoDao(DaoConfig config) {
        super(config);
    }

    public ResourceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists false, this fails when resource_info already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"resource_info\" (" + //
                "\"SOURCE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: sourceId
                "\"TASK_ID\" TEXT," + // 1: taskId
                "\"NAME\" TEXT," + // 2: name
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"ZIP_URL\" TEXT," + // 4: zipUrl
                "\"DOWNLOAD_FILE_PATH\" TEXT," + // 5: downloadFilePath
                "\"LOCAL_PATH\" TEXT," + // 6: localPath
                "\"CONVERT_STATUS\" INTEGER NOT NULL ," + // 7: convertStatus
                "\"NUMBER_IN_LINE\" INTEGER NOT NULL ," + // 8: numberInLine
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 9: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"resource_info\"";
        db.execSQL(sql);
    }

    /**
     * Calls clearBindings first, so the four optional strings are NULL when skipped instead of
     * carrying the previous entity's values. The index equals ordinal plus one: type binds at 4
     * and createTime at 10.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ResourceInfo entity) {
        stmt.clearBindings();

        String sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindString(1, sourceId);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getType());

        String zipUrl = entity.getZipUrl();
        if (zipUrl != null) {
            stmt.bindString(5, zipUrl);
        }

        String downloadFilePath = entity.getDownloadFilePath();
        if (downloadFilePath != null) {
            stmt.bindString(6, downloadFilePath);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(7, localPath);
        }
        // The last three parameters are bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(8, entity.getConvertStatus());
        stmt.bindLong(9, entity.getNumberInLine());
        stmt.bindLong(10, entity.getCreateTime());
    }

    /**
     * Same bindings for Android's SQLiteStatement; the two overloads must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ResourceInfo entity) {
        stmt.clearBindings();

        String sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindString(1, sourceId);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getType());

        String zipUrl = entity.getZipUrl();
        if (zipUrl != null) {
            stmt.bindString(5, zipUrl);
        }

        String downloadFilePath = entity.getDownloadFilePath();
        if (downloadFilePath != null) {
            stmt.bindString(6, downloadFilePath);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(7, localPath);
        }
        stmt.bindLong(8, entity.getConvertStatus());
        stmt.bindLong(9, entity.getNumberInLine());
        stmt.bindLong(10, entity.getCreateTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Example: in a cursor where this entity's columns start at offset 4, sourceId is column 4,
     * type is column 7 and createTime is column 13.
     */
    @Override
    public ResourceInfo readEntity(Cursor cursor, int offset) {
        ResourceInfo entity = new ResourceInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sourceId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.getInt(offset + 3), // type
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // zipUrl
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // downloadFilePath
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // localPath
                cursor.getInt(offset + 7), // convertStatus
                cursor.getInt(offset + 8), // numberInLine
                cursor.getLong(offset + 9) // createTime
        );
        return entity;
    }

    /**
     * Overwrites every field of the given instance from the row, at the same positions as the
     * constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, ResourceInfo entity, int offset) {
        entity.setSourceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setZipUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDownloadFilePath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocalPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setConvertStatus(cursor.getInt(offset + 7));
        entity.setNumberInLine(cursor.getInt(offset + 8));
        entity.setCreateTime(cursor.getLong(offset + 9));
    }

    /**
     * sourceId is a TEXT key, not the rowid, so the insert's rowId is ignored and the entity's own
     * key is returned.
     */
    @Override
    protected final String updateKeyAfterInsert(ResourceInfo entity, long rowId) {
        return entity.getSourceId();
    }

    @Override
    public String getKey(ResourceInfo entity) {
        // Null-safe: a null entity yields a null key.
        if (entity != null) {
            return entity.getSourceId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ResourceInfo entity) {
        // A null sourceId means the entity has no key yet. Such an entity also cannot be inserted,
        // because the key column is NOT NULL.
        return entity.getSourceId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
