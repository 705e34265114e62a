/*
 * Persists CompletionStuAnswerEntity objects in completion_stu_answer_entity through greenDAO's
 * AbstractDao, one row per student per blank. Both bindValues overloads write the five columns in
 * order, and readKey and readEntity read them back by position from a cursor. updateKeyAfterInsert
 * copies the new row id into the entity. The table carries a unique index over TASK_ID, STU_ID and
 * INDEX.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.CompletionStuAnswerEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 学生填空题每一空的答案表
 */
public class CompletionStuAnswerEntityDao extends AbstractDao<CompletionStuAnswerEntity, Long> {

    public static final String TABLENAME = "completion_stu_answer_entity";

    /**
     * Properties of entity CompletionStuAnswerEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        /**
         * stuId is a primitive int, unlike taskId, so its column is NOT NULL and it is bound in
         * every case.
         */
        public final static Property StuId = new Property(2, int.class, "stuId", false, "STU_ID");
        public final static Property Index = new Property(3, int.class, "index", false, "INDEX");
        public final static Property Answer = new Property(4, String.class, "answer", false, "ANSWER");
    }

    public CompletionStuAnswerEntityDao(DaoConfig config) {
        super(config);
    }

    public CompletionStuAnswerEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Controls IF NOT EXISTS for both the table and its index.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here fixes the bind slots (1 to 5) and the cursor offsets (0 to 4) used
        // below.
        db.execSQL("CREATE TABLE " + constraint + "\"completion_stu_answer_entity\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TASK_ID\" TEXT," + // 1: taskId
                "\"STU_ID\" INTEGER NOT NULL ," + // 2: stuId
                "\"INDEX\" INTEGER NOT NULL ," + // 3: index
                "\"ANSWER\" TEXT);"); // 4: answer
        // At most one row per (TASK_ID, STU_ID, INDEX); an insertOrReplace with the same pair replaces the row.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_completion_stu_answer_entity_TASK_ID_STU_ID_INDEX ON \"completion_stu_answer_entity\"" +
                " (\"TASK_ID\" ASC,\"STU_ID\" ASC,\"INDEX\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table removes its unique index along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"completion_stu_answer_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CompletionStuAnswerEntity entity) {
        // Resets bindings left by a previous entity, so a null answer or taskId is stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
        // stuId and index are bound unconditionally, so every row has both. With a null taskId the
        // unique index does not stop duplicates, because NULLs are distinct in SQLite unique
        // indexes.
        stmt.bindLong(3, entity.getStuId());
        stmt.bindLong(4, entity.getIndex());

        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(5, answer);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CompletionStuAnswerEntity entity) {
        // Same bindings for a raw SQLiteStatement; change both overloads together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
        stmt.bindLong(3, entity.getStuId());
        stmt.bindLong(4, entity.getIndex());

        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(5, answer);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CompletionStuAnswerEntity readEntity(Cursor cursor, int offset) {
        // Arguments come in ordinal order; stuId and index are read with getInt directly. For
        // example, with offset 0, stuId is read from column 2 and index from column 3.
        CompletionStuAnswerEntity entity = new CompletionStuAnswerEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
                cursor.getInt(offset + 2), // stuId
                cursor.getInt(offset + 3), // index
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // answer
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CompletionStuAnswerEntity entity, int offset) {
        // Refills an existing entity in the same column order as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStuId(cursor.getInt(offset + 2));
        entity.setIndex(cursor.getInt(offset + 3));
        entity.setAnswer(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(CompletionStuAnswerEntity entity, long rowId) {
        // After an insert, the SQLite row id (for example 3) becomes the entity's id, so later
        // updates target that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CompletionStuAnswerEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CompletionStuAnswerEntity entity) {
        // Requires a non-null entity; a null id means the entity has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write generated ids back into entities on batch inserts.
        return true;
    }

}
