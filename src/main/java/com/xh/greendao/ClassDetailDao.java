/*
 * Maps ClassDetail objects to rows of the class_detail table for greenDAO: Properties gives the
 * six columns in index order, createTable and dropTable manage the schema, bindValues writes an
 * entity into a statement in that order, and the readEntity methods build or refill an entity from
 * a cursor row. The key classId is a primitive long taken from the entity, and no session is
 * attached to loaded entities.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.ClassDetail;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 班级表：classId 为主键
 */
public class ClassDetailDao extends AbstractDao<ClassDetail, Long> {

    public static final String TABLENAME = "class_detail";

    /**
     * Properties of entity ClassDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's index in a row, one below its bind index; true marks
         * CLASS_ID as the key.
         */
        public final static Property ClassId = new Property(0, long.class, "classId", true, "CLASS_ID");
        public final static Property ClassName = new Property(1, String.class, "className", false, "CLASS_NAME");
        public final static Property ClassType = new Property(2, int.class, "classType", false, "CLASS_TYPE");
        public final static Property Operate = new Property(3, int.class, "operate", false, "OPERATE");
        public final static Property MemberNum = new Property(4, int.class, "memberNum", false, "MEMBER_NUM");
        public final static Property Extend = new Property(5, String.class, "extend", false, "EXTEND");
    }

    public ClassDetailDao(DaoConfig config) {
        super(config);
    }

    public ClassDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The three int columns are NOT NULL, matching primitive fields that always hold a value;
        // only the two text columns may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"class_detail\" (" + //
                "\"CLASS_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: classId
                "\"CLASS_NAME\" TEXT," + // 1: className
                "\"CLASS_TYPE\" INTEGER NOT NULL ," + // 2: classType
                "\"OPERATE\" INTEGER NOT NULL ," + // 3: operate
                "\"MEMBER_NUM\" INTEGER NOT NULL ," + // 4: memberNum
                "\"EXTEND\" TEXT);"); // 5: extend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"class_detail\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ClassDetail entity) {
        stmt.clearBindings();
        // classId is always bound, so an insert stores the id the caller set rather than one
        // SQLite picks.
        stmt.bindLong(1, entity.getClassId());

        // A null name is left unbound; clearBindings above makes it NULL instead of the value left
        // from the previous entity bound to this reused statement.
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(2, className);
        }
        stmt.bindLong(3, entity.getClassType());
        stmt.bindLong(4, entity.getOperate());
        stmt.bindLong(5, entity.getMemberNum());

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(6, extend);
        }
    }

    /**
     * Same bindings as the DatabaseStatement version; a column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ClassDetail entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getClassId());

        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(2, className);
        }
        stmt.bindLong(3, entity.getClassType());
        stmt.bindLong(4, entity.getOperate());
        stmt.bindLong(5, entity.getMemberNum());

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(6, extend);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the row, so the same code reads
        // rows whose columns do not start at 0.
        return cursor.getLong(offset + 0);
    }

    @Override
    public ClassDetail readEntity(Cursor cursor, int offset) {
        // Text columns are checked with isNull so an SQL NULL becomes a Java null; the int columns
        // are NOT NULL and are read directly.
        ClassDetail entity = new ClassDetail( //
                cursor.getLong(offset + 0), // classId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // className
                cursor.getInt(offset + 2), // classType
                cursor.getInt(offset + 3), // operate
                cursor.getInt(offset + 4), // memberNum
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // extend
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ClassDetail entity, int offset) {
        // Refills an existing object in place, in the same column order as the constructor call
        // above.
        entity.setClassId(cursor.getLong(offset + 0));
        entity.setClassName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setClassType(cursor.getInt(offset + 2));
        entity.setOperate(cursor.getInt(offset + 3));
        entity.setMemberNum(cursor.getInt(offset + 4));
        entity.setExtend(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(ClassDetail entity, long rowId) {
        // CLASS_ID is an INTEGER PRIMARY KEY, so SQLite's row id is the key, and writing it back
        // keeps the entity matched to its row.
        entity.setClassId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ClassDetail entity) {
        if (entity != null) {
            return entity.getClassId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ClassDetail entity) {
        // Every call throws, since a primitive key cannot be absent and there is no unsaved state
        // to report.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
