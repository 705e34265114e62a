/*
 * Maps ClassStudentRelation objects, each pairing a class id with a student id and an operate
 * value, to the class_student_relation table for greenDAO. The _id key is a nullable Long: a new
 * entity is inserted without it, SQLite assigns one, updateKeyAfterInsert copies it back, and
 * hasKey tells stored from unstored objects by whether it is null. The session given to the
 * constructor is passed on to each entity attached through this DAO.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.ClassStudentRelation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 班级/分组与学生的关系表
 */
public class ClassStudentRelationDao extends AbstractDao<ClassStudentRelation, Long> {

    public static final String TABLENAME = "class_student_relation";

    /**
     * Properties of entity ClassStudentRelation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Long rather than long is what lets id be null before the first insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ClassId = new Property(1, long.class, "classId", false, "CLASS_ID");
        public final static Property StuId = new Property(2, long.class, "stuId", false, "STU_ID");
        public final static Property Operate = new Property(3, int.class, "operate", false, "OPERATE");
    }

    /**
     * Stays null when the one-argument constructor is used, and attached entities then get a null
     * session.
     */
    private DaoSession daoSession;

    public ClassStudentRelationDao(DaoConfig config) {
        super(config);
    }

    public ClassStudentRelationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"class_student_relation\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLASS_ID\" INTEGER NOT NULL ," + // 1: classId
                "\"STU_ID\" INTEGER NOT NULL ," + // 2: stuId
                "\"OPERATE\" INTEGER NOT NULL );"); // 3: operate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"class_student_relation\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ClassStudentRelation entity) {
        stmt.clearBindings();

        // An unsaved entity has no id; leaving parameter 1 unbound after clearBindings inserts
        // NULL, so SQLite assigns the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are the Properties ordinals plus one.
        stmt.bindLong(2, entity.getClassId());
        stmt.bindLong(3, entity.getStuId());
        stmt.bindLong(4, entity.getOperate());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ClassStudentRelation entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getClassId());
        stmt.bindLong(3, entity.getStuId());
        stmt.bindLong(4, entity.getOperate());
    }

    @Override
    protected final void attachEntity(ClassStudentRelation entity) {
        // The base bookkeeping runs first, then the entity receives the stored session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key is read as a Java null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ClassStudentRelation readEntity(Cursor cursor, int offset) {
        ClassStudentRelation entity = new ClassStudentRelation( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // classId
                cursor.getLong(offset + 2), // stuId
                cursor.getInt(offset + 3) // operate
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ClassStudentRelation entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClassId(cursor.getLong(offset + 1));
        entity.setStuId(cursor.getLong(offset + 2));
        entity.setOperate(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(ClassStudentRelation entity, long rowId) {
        // After this the entity holds its row id, so hasKey reports it as stored.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ClassStudentRelation entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ClassStudentRelation entity) {
        // A null id is treated as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
