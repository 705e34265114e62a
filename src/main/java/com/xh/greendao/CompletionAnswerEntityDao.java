/*
 * Stores CompletionAnswerEntity objects in completion_answer_entity through greenDAO's
 * AbstractDao, one row per blank, identified by task id and index. The bindValues overloads write
 * the four columns in order, and readKey and readEntity read them back by position.
 * updateKeyAfterInsert copies the assigned row id into the entity. createTable also builds a
 * unique index over TASK_ID and INDEX.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.CompletionAnswerEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 老师设置的填空题每一空的答案表
 */
public class CompletionAnswerEntityDao extends AbstractDao<CompletionAnswerEntity, Long> {

    public static final String TABLENAME = "completion_answer_entity";

    /**
     * Properties of entity CompletionAnswerEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 must match the column order in createTable and the cursor offsets below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property Index = new Property(2, int.class, "index", false, "INDEX");
        public final static Property Answer = new Property(3, String.class, "answer", false, "ANSWER");
    }

    public CompletionAnswerEntityDao(DaoConfig config) {
        super(config);
    }

    public CompletionAnswerEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the table and its index, so rerunning with true on an
        // existing schema creates neither again.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" INTEGER PRIMARY KEY aliases SQLite's rowid; "INDEX" must stay quoted because it is
        // an SQL keyword.
        db.execSQL("CREATE TABLE " + constraint + "\"completion_answer_entity\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TASK_ID\" TEXT," + // 1: taskId
                "\"INDEX\" INTEGER NOT NULL ," + // 2: index
                "\"ANSWER\" TEXT);"); // 3: answer
        // At most one row per (TASK_ID, INDEX); an insertOrReplace with the same pair replaces the row.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_completion_answer_entity_TASK_ID_INDEX ON \"completion_answer_entity\"" +
                " (\"TASK_ID\" ASC,\"INDEX\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also removes its unique index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"completion_answer_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CompletionAnswerEntity entity) {
        // Clears what a reused statement still holds from the previous entity, so fields skipped
        // below for being null are written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            // A null taskId stays NULL, and SQLite treats NULLs as distinct in unique indexes, so
            // rows with a null task id and the same index do not collide.
            stmt.bindString(2, taskId);
        }
        // index is a primitive and is bound in every case.
        stmt.bindLong(3, entity.getIndex());

        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(4, answer);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CompletionAnswerEntity entity) {
        // Mirror of the DatabaseStatement overload for a raw SQLiteStatement; keep both in step.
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

        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(4, answer);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CompletionAnswerEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the Property ordinals from offset; only index skips the
        // isNull check, because its column is NOT NULL.
        CompletionAnswerEntity entity = new CompletionAnswerEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
                cursor.getInt(offset + 2), // index
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // answer
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CompletionAnswerEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIndex(cursor.getInt(offset + 2));
        entity.setAnswer(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(CompletionAnswerEntity entity, long rowId) {
        // Copies the SQLite row id into the entity after insert; for example, a rowId of 12 makes
        // getId() return 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CompletionAnswerEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CompletionAnswerEntity entity) {
        // Requires a non-null entity; a null id marks one that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
