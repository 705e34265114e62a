/*
 * Stores SingleStuChoiceAnswerEntity records in single_stu_choice_answer_entity and rebuilds them
 * from its rows for greenDAO's AbstractDao. Writes go through bindValues and loads through readKey
 * and readEntity, and all of them rely on the column order fixed by Properties and createTable.
 * Besides the row id, a unique index on the task and student columns limits each task to one row
 * per student.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.SingleStuChoiceAnswerEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 单个学生的选择题答案表
 */
public class SingleStuChoiceAnswerEntityDao extends AbstractDao<SingleStuChoiceAnswerEntity, Long> {

    public static final String TABLENAME = "single_stu_choice_answer_entity";

    /**
     * Properties of entity SingleStuChoiceAnswerEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n maps to bind parameter n + 1 and cursor column offset + n. StuId, CostTime,
         * TotalPoints and CreateTime are primitives and so have NOT NULL columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property StuId = new Property(2, int.class, "stuId", false, "STU_ID");
        public final static Property StuName = new Property(3, String.class, "stuName", false, "STU_NAME");
        public final static Property CostTime = new Property(4, long.class, "costTime", false, "COST_TIME");
        public final static Property TotalPoints = new Property(5, int.class, "totalPoints", false, "TOTAL_POINTS");
        public final static Property CreateTime = new Property(6, long.class, "createTime", false, "CREATE_TIME");
    }

    public SingleStuChoiceAnswerEntityDao(DaoConfig config) {
        super(config);
    }

    public SingleStuChoiceAnswerEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id here is a plain INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite may hand the
        // largest id out again after that row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"single_stu_choice_answer_entity\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TASK_ID\" TEXT," + // 1: taskId
                "\"STU_ID\" INTEGER NOT NULL ," + // 2: stuId
                "\"STU_NAME\" TEXT," + // 3: stuName
                "\"COST_TIME\" INTEGER NOT NULL ," + // 4: costTime
                "\"TOTAL_POINTS\" INTEGER NOT NULL ," + // 5: totalPoints
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 6: createTime
        // At most one row per (TASK_ID, STU_ID); an insertOrReplace with the same pair replaces the row.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_single_stu_choice_answer_entity_TASK_ID_STU_ID ON \"single_stu_choice_answer_entity\"" +
                " (\"TASK_ID\" ASC,\"STU_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also removes its unique index, so createTable can rebuild both.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"single_stu_choice_answer_entity\"";
        db.execSQL(sql);
    }

    /**
     * Fills the statement in column order. clearBindings runs first so that nullable fields
     * skipped below are written as NULL and not as the previous entity's values.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SingleStuChoiceAnswerEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String taskId = entity.getTaskId();
        // A null taskId is stored as NULL. SQLite treats NULLs in a unique index as distinct, so
        // several rows with NULL TASK_ID and the same STU_ID do not collide.
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
        // Primitive fields are bound without a check, so a field that was never set is stored as
        // 0.
        stmt.bindLong(3, entity.getStuId());

        String stuName = entity.getStuName();
        if (stuName != null) {
            stmt.bindString(4, stuName);
        }
        stmt.bindLong(5, entity.getCostTime());
        stmt.bindLong(6, entity.getTotalPoints());
        stmt.bindLong(7, entity.getCreateTime());
    }

    /**
     * Mirror of the DatabaseStatement overload for a raw Android SQLiteStatement; the two must use
     * the same indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SingleStuChoiceAnswerEntity entity) {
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

        String stuName = entity.getStuName();
        if (stuName != null) {
            stmt.bindString(4, stuName);
        }
        stmt.bindLong(5, entity.getCostTime());
        stmt.bindLong(6, entity.getTotalPoints());
        stmt.bindLong(7, entity.getCreateTime());
    }

    /**
     * The key is read from the first of this entity's columns, which start at offset within the
     * cursor.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Only id, taskId and stuName get a null test; the other columns are NOT NULL, so getInt and
     * getLong read them directly.
     */
    @Override
    public SingleStuChoiceAnswerEntity readEntity(Cursor cursor, int offset) {
        SingleStuChoiceAnswerEntity entity = new SingleStuChoiceAnswerEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
                cursor.getInt(offset + 2), // stuId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // stuName
                cursor.getLong(offset + 4), // costTime
                cursor.getInt(offset + 5), // totalPoints
                cursor.getLong(offset + 6) // createTime
        );
        return entity;
    }

    /**
     * Refreshes an existing object in place, using the same column-to-field mapping as the
     * constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, SingleStuChoiceAnswerEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStuId(cursor.getInt(offset + 2));
        entity.setStuName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCostTime(cursor.getLong(offset + 4));
        entity.setTotalPoints(cursor.getInt(offset + 5));
        entity.setCreateTime(cursor.getLong(offset + 6));
    }

    /**
     * Copies SQLite's new row id, for example 7, onto the entity and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(SingleStuChoiceAnswerEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SingleStuChoiceAnswerEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True only when the entity's id is non-null.
     */
    @Override
    public boolean hasKey(SingleStuChoiceAnswerEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
