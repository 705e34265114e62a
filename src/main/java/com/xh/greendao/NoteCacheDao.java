/*
 * Maps NoteCache objects to rows of the note_cache table for greenDAO. It covers creating and
 * dropping the schema, binding an entity's fields into prepared insert and update statements, and
 * rebuilding entities from query cursors. The key is a nullable Long in an _id INTEGER PRIMARY KEY
 * column, so new entities can be inserted without an id, and the rowid SQLite assigns is written
 * back after the insert. The schema puts no UNIQUE constraint on TASK_ID, PAGE_NO or NOTE_FROM, so
 * rows repeating the same combination are accepted.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.NoteCache;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 笔记缓存表：每个 taskId + pageNo + noteFrom 一条，uploadStatus 记录上传状态
 */
public class NoteCacheDao extends AbstractDao<NoteCache, Long> {

    public static final String TABLENAME = "note_cache";

    /**
     * Properties of entity NoteCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * May be null before insert. SQLite then assigns the rowid, and updateKeyAfterInsert
         * copies it in.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property PageNo = new Property(2, int.class, "pageNo", false, "PAGE_NO");
        public final static Property NoteFrom = new Property(3, String.class, "noteFrom", false, "NOTE_FROM");
        public final static Property LocalPath = new Property(4, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property ServerPath = new Property(5, String.class, "serverPath", false, "SERVER_PATH");
        /**
         * pageNo (ordinal 2) and uploadStatus are primitive ints in NOT NULL columns. They are
         * always bound and are read back without a null check.
         */
        public final static Property UploadStatus = new Property(6, int.class, "uploadStatus", false, "UPLOAD_STATUS");
    }

    public NoteCacheDao(DaoConfig config) {
        super(config);
    }

    public NoteCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists false, this fails when note_cache already exists. All four string
        // columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"note_cache\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TASK_ID\" TEXT," + // 1: taskId
                "\"PAGE_NO\" INTEGER NOT NULL ," + // 2: pageNo
                "\"NOTE_FROM\" TEXT," + // 3: noteFrom
                "\"LOCAL_PATH\" TEXT," + // 4: localPath
                "\"SERVER_PATH\" TEXT," + // 5: serverPath
                "\"UPLOAD_STATUS\" INTEGER NOT NULL );"); // 6: uploadStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"note_cache\"";
        db.execSQL(sql);
    }

    /**
     * Starts with clearBindings so that any null string field (taskId, noteFrom, localPath,
     * serverPath) is sent as NULL rather than the value left from the statement's previous entity.
     * The index is ordinal plus one, so uploadStatus (ordinal 6) binds at 7.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NoteCache entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, which inserts NULL into _id and lets SQLite pick the rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
        stmt.bindLong(3, entity.getPageNo());

        String noteFrom = entity.getNoteFrom();
        if (noteFrom != null) {
            stmt.bindString(4, noteFrom);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(5, localPath);
        }

        String serverPath = entity.getServerPath();
        if (serverPath != null) {
            stmt.bindString(6, serverPath);
        }
        stmt.bindLong(7, entity.getUploadStatus());
    }

    /**
     * Same bindings for Android's SQLiteStatement; keep both overloads identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NoteCache entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
        stmt.bindLong(3, entity.getPageNo());

        String noteFrom = entity.getNoteFrom();
        if (noteFrom != null) {
            stmt.bindString(4, noteFrom);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(5, localPath);
        }

        String serverPath = entity.getServerPath();
        if (serverPath != null) {
            stmt.bindString(6, serverPath);
        }
        stmt.bindLong(7, entity.getUploadStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset, or returns null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Each column is read at offset plus its ordinal. With offset 5, serverPath comes from column
     * 10 and uploadStatus from column 11.
     */
    @Override
    public NoteCache readEntity(Cursor cursor, int offset) {
        NoteCache entity = new NoteCache( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
                cursor.getInt(offset + 2), // pageNo
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // noteFrom
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // localPath
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // serverPath
                cursor.getInt(offset + 6) // uploadStatus
        );
        return entity;
    }

    /**
     * Refills an existing instance in place, using the same column positions.
     */
    @Override
    public void readEntity(Cursor cursor, NoteCache entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPageNo(cursor.getInt(offset + 2));
        entity.setNoteFrom(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocalPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setServerPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUploadStatus(cursor.getInt(offset + 6));
    }

    /**
     * Copies the rowid from the insert into the entity. For example, if SQLite assigns 42, getId
     * then returns 42 and hasKey returns true.
     */
    @Override
    protected final Long updateKeyAfterInsert(NoteCache entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NoteCache entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True whenever the entity holds an id, whether the caller set it or updateKeyAfterInsert did.
     */
    @Override
    public boolean hasKey(NoteCache entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
