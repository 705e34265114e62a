/*
 * Maps SelectionEntity objects to rows of a seven-column SQLite table through greenDAO.
 * createTable and dropTable manage the schema. The two bindValues overloads write an entity into a
 * prepared insert or update statement, and the two readEntity methods turn a cursor row back into
 * an entity. All of them rely on one column order: id, taskId, optionId, position, option,
 * percent, stuId. The Properties ordinals follow the same order, so adding or moving a column
 * means changing every one of these places together.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.SelectionEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 选择题统计表：每个任务每道题（optionId）每个选项（position）的选择情况
 */
public class SelectionEntityDao extends AbstractDao<SelectionEntity, Long> {

    public static final String TABLENAME = "selection_entity";

    /**
     * Properties of entity SelectionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset used in readEntity and is one less than the
         * statement index used in bindValues. For example, Option has ordinal 4, so it is read at
         * offset + 4 and bound at index 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property OptionId = new Property(2, int.class, "optionId", false, "OPTION_ID");
        public final static Property Position = new Property(3, int.class, "position", false, "POSITION");
        public final static Property Option = new Property(4, String.class, "option", false, "OPTION");
        public final static Property Percent = new Property(5, int.class, "percent", false, "PERCENT");
        public final static Property StuId = new Property(6, int.class, "stuId", false, "STU_ID");
    }

    public SelectionEntityDao(DaoConfig config) {
        super(config);
    }

    public SelectionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so calling it when
        // the table already exists does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite treats it as the rowid. An
        // insert with a null id gets a new rowid, and ids freed by deleting the highest rows can
        // be handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"selection_entity\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TASK_ID\" TEXT," + // 1: taskId
                "\"OPTION_ID\" INTEGER NOT NULL ," + // 2: optionId
                "\"POSITION\" INTEGER NOT NULL ," + // 3: position
                "\"OPTION\" TEXT," + // 4: option
                "\"PERCENT\" INTEGER NOT NULL ," + // 5: percent
                "\"STU_ID\" INTEGER NOT NULL );"); // 6: stuId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"selection_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SelectionEntity entity) {
        // Null fields below are skipped rather than bound. Clearing first makes them NULL in the
        // row instead of keeping the values bound for the previous entity when greenDAO reuses the
        // statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
        // optionId, position, percent and stuId are primitive ints on NOT NULL columns, so they
        // are bound every time, zero included.
        stmt.bindLong(3, entity.getOptionId());
        stmt.bindLong(4, entity.getPosition());

        String option = entity.getOption();
        if (option != null) {
            stmt.bindString(5, option);
        }
        stmt.bindLong(6, entity.getPercent());
        stmt.bindLong(7, entity.getStuId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SelectionEntity entity) {
        // Same bindings as the DatabaseStatement overload, here for the raw Android statement
        // type; the two must be edited together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
        stmt.bindLong(3, entity.getOptionId());
        stmt.bindLong(4, entity.getPosition());

        String option = entity.getOption();
        if (option != null) {
            stmt.bindString(5, option);
        }
        stmt.bindLong(6, entity.getPercent());
        stmt.bindLong(7, entity.getStuId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SelectionEntity readEntity(Cursor cursor, int offset) {
        // Only id, taskId and option are null-checked. The int columns are read directly because
        // the schema forbids NULL in them.
        SelectionEntity entity = new SelectionEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
                cursor.getInt(offset + 2), // optionId
                cursor.getInt(offset + 3), // position
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // option
                cursor.getInt(offset + 5), // percent
                cursor.getInt(offset + 6) // stuId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SelectionEntity entity, int offset) {
        // Fills an existing instance in place, using the same offsets as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOptionId(cursor.getInt(offset + 2));
        entity.setPosition(cursor.getInt(offset + 3));
        entity.setOption(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPercent(cursor.getInt(offset + 5));
        entity.setStuId(cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(SelectionEntity entity, long rowId) {
        // _id aliases the rowid, so the rowId SQLite assigned becomes the entity's id, and later
        // updates and deletes address the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SelectionEntity entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SelectionEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports that the entity has setters, so greenDAO may refresh it through the in-place
        // readEntity overload.
        return true;
    }

}
