/*
 * Maps CompletionContentEntity objects to completion_content_entity through greenDAO's
 * AbstractDao, one row holding the content of one blank, keyed by task id and index. Writes bind
 * the four columns in order through either bindValues overload, and reads pull them back by cursor
 * position. The SQLite row id is copied into the entity after an insert. A unique index over
 * TASK_ID and INDEX is created together with the table.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.CompletionContentEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 填空题每一空的内容表
 */
public class CompletionContentEntityDao extends AbstractDao<CompletionContentEntity, Long> {

    public static final String TABLENAME = "completion_content_entity";

    /**
     * Properties of entity CompletionContentEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must match the CREATE TABLE order; bind slots are ordinal + 1 and cursor
         * columns are offset + ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property Index = new Property(2, int.class, "index", false, "INDEX");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
    }

    public CompletionContentEntityDao(DaoConfig config) {
        super(config);
    }

    public CompletionContentEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // One constraint string serves both statements, so the table and its index are created
        // under the same IF NOT EXISTS choice.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "INDEX" is quoted because it is an SQL keyword; "_id" INTEGER PRIMARY KEY is the rowid
        // alias, so a null id gets a key from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"completion_content_entity\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TASK_ID\" TEXT," + // 1: taskId
                "\"INDEX\" INTEGER NOT NULL ," + // 2: index
                "\"CONTENT\" TEXT);"); // 3: content
        // At most one row per (TASK_ID, INDEX); an insertOrReplace with the same pair replaces the row.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_completion_content_entity_TASK_ID_INDEX ON \"completion_content_entity\"" +
                " (\"TASK_ID\" ASC,\"INDEX\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes the unique index together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"completion_content_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CompletionContentEntity entity) {
        // Clears the bindings from the statement's previous use, so a null taskId or content ends
        // up as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
        // Bound in every case because the column is NOT NULL.
        stmt.bindLong(3, entity.getIndex());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CompletionContentEntity entity) {
        // Raw SQLiteStatement twin of the overload above; keep the slot numbers identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
        stmt.bindLong(3, entity.getIndex());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CompletionContentEntity readEntity(Cursor cursor, int offset) {
        // Example: with offset 0, the row (5, NULL, 2, NULL) gives an entity with id 5, a null
        // taskId, index 2 and null content.
        CompletionContentEntity entity = new CompletionContentEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
                cursor.getInt(offset + 2), // index
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // content
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CompletionContentEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIndex(cursor.getInt(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(CompletionContentEntity entity, long rowId) {
        // rowId comes from SQLite for the insert and becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CompletionContentEntity entity) {
        // Tolerates a null entity; hasKey below does not.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CompletionContentEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
