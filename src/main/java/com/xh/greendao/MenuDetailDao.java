/*
 * Maps MenuDetail objects to rows of the menu_detail table for greenDAO. createTable and dropTable
 * manage the schema, the two bindValues overloads write an entity into a prepared statement, and
 * the two readEntity methods rebuild one from a cursor row. Unlike the other tables here, the key
 * toolType is a primitive long in an INTEGER PRIMARY KEY column, so it is always bound and always
 * read, and it is never null. Every method follows the column order given by the Properties
 * ordinals.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.MenuDetail;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 工具菜单表：toolType 为主键，TaskDetail 通过 taskType 关联到这里
 */
public class MenuDetailDao extends AbstractDao<MenuDetail, Long> {

    public static final String TABLENAME = "menu_detail";

    /**
     * Properties of entity MenuDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key column TOOL_TYPE. As a primitive long it cannot express "no key yet", so the
         * caller supplies its value before insert.
         */
        public final static Property ToolType = new Property(0, long.class, "toolType", true, "TOOL_TYPE");
        public final static Property Imgsrc = new Property(1, String.class, "imgsrc", false, "IMGSRC");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * isTitle and toolIndex (ordinal 6) are primitive ints in NOT NULL columns. Both are bound
         * on every write and read back without a null check.
         */
        public final static Property IsTitle = new Property(3, int.class, "isTitle", false, "IS_TITLE");
        public final static Property ToolId = new Property(4, String.class, "toolId", false, "TOOL_ID");
        public final static Property Tasksrc = new Property(5, String.class, "tasksrc", false, "TASKSRC");
        public final static Property ToolIndex = new Property(6, int.class, "toolIndex", false, "TOOL_INDEX");
        public final static Property Extend = new Property(7, String.class, "extend", false, "EXTEND");
    }

    public MenuDetailDao(DaoConfig config) {
        super(config);
    }

    public MenuDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TOOL_TYPE is an INTEGER PRIMARY KEY, so it aliases the rowid and the bound toolType
        // becomes the row's rowid. Inserting a toolType that is already present fails on the key.
        db.execSQL("CREATE TABLE " + constraint + "\"menu_detail\" (" + //
                "\"TOOL_TYPE\" INTEGER PRIMARY KEY NOT NULL ," + // 0: toolType
                "\"IMGSRC\" TEXT," + // 1: imgsrc
                "\"NAME\" TEXT," + // 2: name
                "\"IS_TITLE\" INTEGER NOT NULL ," + // 3: isTitle
                "\"TOOL_ID\" TEXT," + // 4: toolId
                "\"TASKSRC\" TEXT," + // 5: tasksrc
                "\"TOOL_INDEX\" INTEGER NOT NULL ," + // 6: toolIndex
                "\"EXTEND\" TEXT);"); // 7: extend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"menu_detail\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings first resets parameters left over from the statement's previous use, so string
     * fields skipped as null go in as NULL. Parameters run at ordinal plus one, from toolType at 1
     * through extend at 8.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MenuDetail entity) {
        stmt.clearBindings();
        // Bound unconditionally, so an entity whose toolType is 0 is written with key 0.
        stmt.bindLong(1, entity.getToolType());

        String imgsrc = entity.getImgsrc();
        if (imgsrc != null) {
            stmt.bindString(2, imgsrc);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getIsTitle());

        String toolId = entity.getToolId();
        if (toolId != null) {
            stmt.bindString(5, toolId);
        }

        String tasksrc = entity.getTasksrc();
        if (tasksrc != null) {
            stmt.bindString(6, tasksrc);
        }
        stmt.bindLong(7, entity.getToolIndex());

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(8, extend);
        }
    }

    /**
     * Mirror of the DatabaseStatement version for Android's SQLiteStatement; the two must change
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MenuDetail entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getToolType());

        String imgsrc = entity.getImgsrc();
        if (imgsrc != null) {
            stmt.bindString(2, imgsrc);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getIsTitle());

        String toolId = entity.getToolId();
        if (toolId != null) {
            stmt.bindString(5, toolId);
        }

        String tasksrc = entity.getTasksrc();
        if (tasksrc != null) {
            stmt.bindString(6, tasksrc);
        }
        stmt.bindLong(7, entity.getToolIndex());

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(8, extend);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check, because the key column is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }

    /**
     * With offset 0, column 0 is toolType, column 3 is isTitle and column 6 is toolIndex. A
     * non-zero offset shifts all of them when this entity's columns follow other columns in a
     * cursor.
     */
    @Override
    public MenuDetail readEntity(Cursor cursor, int offset) {
        MenuDetail entity = new MenuDetail( //
                cursor.getLong(offset + 0), // toolType
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imgsrc
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.getInt(offset + 3), // isTitle
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // toolId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tasksrc
                cursor.getInt(offset + 6), // toolIndex
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // extend
        );
        return entity;
    }

    /**
     * Refreshes an existing instance field by field from the same columns the constructor form
     * reads.
     */
    @Override
    public void readEntity(Cursor cursor, MenuDetail entity, int offset) {
        entity.setToolType(cursor.getLong(offset + 0));
        entity.setImgsrc(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsTitle(cursor.getInt(offset + 3));
        entity.setToolId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTasksrc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setToolIndex(cursor.getInt(offset + 6));
        entity.setExtend(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /**
     * For a row keyed by an INTEGER PRIMARY KEY, the rowId equals that key. Inserting toolType 12
     * yields rowId 12, so writing it back leaves the entity unchanged.
     */
    @Override
    protected final Long updateKeyAfterInsert(MenuDetail entity, long rowId) {
        entity.setToolType(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MenuDetail entity) {
        if (entity != null) {
            return entity.getToolType();
        } else {
            return null;
        }
    }

    /**
     * Throws on every call, because a primitive key has no absent state to report.
     */
    @Override
    public boolean hasKey(MenuDetail entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
