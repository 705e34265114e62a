/*
 * Persists CompletionAnswerSheetEntity objects to completion_answer_sheet_entity through
 * greenDAO's AbstractDao. Each write binds thirteen values in column order through one of the
 * bindValues overloads. Each read rebuilds or refills an entity from the same positions in a
 * cursor, and after an insert the row id is copied back into the entity. TASK_ID and
 * ANSWER_SHEET_ID are declared UNIQUE, so two rows can never share a non-null task id or answer
 * sheet id.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.CompletionAnswerSheetEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 填空答题纸表
 */
public class CompletionAnswerSheetEntityDao extends AbstractDao<CompletionAnswerSheetEntity, Long> {

    public static final String TABLENAME = "completion_answer_sheet_entity";

    /**
     * Properties of entity CompletionAnswerSheetEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 12 are the contract shared by createTable, the bind slots (ordinal + 1)
         * and the cursor offsets; adding a property means renumbering all three together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MaterialId = new Property(1, String.class, "materialId", false, "MATERIAL_ID");
        public final static Property TaskId = new Property(2, String.class, "taskId", false, "TASK_ID");
        public final static Property AnswerSheetId = new Property(3, String.class, "answerSheetId", false, "ANSWER_SHEET_ID");
        /**
         * The int and long properties from Style through IsSetAnswer are primitives, so their
         * columns are NOT NULL and they are bound unconditionally.
         */
        public final static Property Style = new Property(4, int.class, "style", false, "STYLE");
        public final static Property Time = new Property(5, int.class, "time", false, "TIME");
        public final static Property Points = new Property(6, int.class, "points", false, "POINTS");
        public final static Property Num = new Property(7, int.class, "num", false, "NUM");
        /**
         * createTime, endTime and nowTime are longs and are read with getLong; style, time,
         * points, num and isSetAnswer are ints.
         */
        public final static Property CreateTime = new Property(8, long.class, "createTime", false, "CREATE_TIME");
        public final static Property EndTime = new Property(9, long.class, "endTime", false, "END_TIME");
        public final static Property NowTime = new Property(10, long.class, "nowTime", false, "NOW_TIME");
        public final static Property IsSetAnswer = new Property(11, int.class, "isSetAnswer", false, "IS_SET_ANSWER");
        public final static Property Extend = new Property(12, String.class, "extend", false, "EXTEND");
    }

    public CompletionAnswerSheetEntityDao(DaoConfig config) {
        super(config);
    }

    public CompletionAnswerSheetEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // UNIQUE on TASK_ID and ANSWER_SHEET_ID makes a plain insert with a duplicate value fail
        // with a constraint error, while insertOrReplace deletes the clashing row first; several
        // rows may still hold NULL in these columns.
        db.execSQL("CREATE TABLE " + constraint + "\"completion_answer_sheet_entity\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MATERIAL_ID\" TEXT," + // 1: materialId
                "\"TASK_ID\" TEXT UNIQUE ," + // 2: taskId
                "\"ANSWER_SHEET_ID\" TEXT UNIQUE ," + // 3: answerSheetId
                "\"STYLE\" INTEGER NOT NULL ," + // 4: style
                "\"TIME\" INTEGER NOT NULL ," + // 5: time
                "\"POINTS\" INTEGER NOT NULL ," + // 6: points
                "\"NUM\" INTEGER NOT NULL ," + // 7: num
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 8: createTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 9: endTime
                "\"NOW_TIME\" INTEGER NOT NULL ," + // 10: nowTime
                "\"IS_SET_ANSWER\" INTEGER NOT NULL ," + // 11: isSetAnswer
                "\"EXTEND\" TEXT);"); // 12: extend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps this from failing on a database that never had the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"completion_answer_sheet_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CompletionAnswerSheetEntity entity) {
        // Clears the values bound for the previous entity, so the slots skipped below for null
        // strings become NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String materialId = entity.getMaterialId();
        if (materialId != null) {
            stmt.bindString(2, materialId);
        }

        // Slot 3 is TASK_ID; a null taskId is written as NULL and does not clash with other NULLs
        // under UNIQUE.
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(3, taskId);
        }

        String answerSheetId = entity.getAnswerSheetId();
        if (answerSheetId != null) {
            stmt.bindString(4, answerSheetId);
        }
        // Slots 5 to 12 hold primitives bound unconditionally, so they are never NULL; the int
        // values are widened to long.
        stmt.bindLong(5, entity.getStyle());
        stmt.bindLong(6, entity.getTime());
        stmt.bindLong(7, entity.getPoints());
        stmt.bindLong(8, entity.getNum());
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getEndTime());
        stmt.bindLong(11, entity.getNowTime());
        stmt.bindLong(12, entity.getIsSetAnswer());

        // extend is the last column and uses slot 13.
        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(13, extend);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CompletionAnswerSheetEntity entity) {
        // Same slot layout as the DatabaseStatement overload; the two must stay identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String materialId = entity.getMaterialId();
        if (materialId != null) {
            stmt.bindString(2, materialId);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(3, taskId);
        }

        String answerSheetId = entity.getAnswerSheetId();
        if (answerSheetId != null) {
            stmt.bindString(4, answerSheetId);
        }
        stmt.bindLong(5, entity.getStyle());
        stmt.bindLong(6, entity.getTime());
        stmt.bindLong(7, entity.getPoints());
        stmt.bindLong(8, entity.getNum());
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getEndTime());
        stmt.bindLong(11, entity.getNowTime());
        stmt.bindLong(12, entity.getIsSetAnswer());

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(13, extend);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only _id, the first of this entity's columns in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CompletionAnswerSheetEntity readEntity(Cursor cursor, int offset) {
        // Arguments run in ordinal order from offset: id and string columns check isNull so NULL
        // becomes null, while the primitives are read directly. For example, with offset 0, column
        // 8 is read by getLong as createTime.
        CompletionAnswerSheetEntity entity = new CompletionAnswerSheetEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // materialId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // taskId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // answerSheetId
                cursor.getInt(offset + 4), // style
                cursor.getInt(offset + 5), // time
                cursor.getInt(offset + 6), // points
                cursor.getInt(offset + 7), // num
                cursor.getLong(offset + 8), // createTime
                cursor.getLong(offset + 9), // endTime
                cursor.getLong(offset + 10), // nowTime
                cursor.getInt(offset + 11), // isSetAnswer
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // extend
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CompletionAnswerSheetEntity entity, int offset) {
        // Refills an existing instance field by field, in the same order as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMaterialId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTaskId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAnswerSheetId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStyle(cursor.getInt(offset + 4));
        entity.setTime(cursor.getInt(offset + 5));
        entity.setPoints(cursor.getInt(offset + 6));
        entity.setNum(cursor.getInt(offset + 7));
        entity.setCreateTime(cursor.getLong(offset + 8));
        entity.setEndTime(cursor.getLong(offset + 9));
        entity.setNowTime(cursor.getLong(offset + 10));
        entity.setIsSetAnswer(cursor.getInt(offset + 11));
        entity.setExtend(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(CompletionAnswerSheetEntity entity, long rowId) {
        // The row id returned by the insert becomes the entity's id, so later updates and deletes
        // target that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CompletionAnswerSheetEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CompletionAnswerSheetEntity entity) {
        // Needs a non-null entity; greenDAO treats a null id as an entity not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write generated keys back into entities on batch inserts.
        return true;
    }

}
