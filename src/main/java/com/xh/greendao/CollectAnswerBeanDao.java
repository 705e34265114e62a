/*
 * Maps CollectAnswerBean objects, each holding a favoId and a classroomId string, to the
 * collect_answer_bean table for greenDAO. The _id key is a nullable Long that SQLite assigns on
 * first insert and updateKeyAfterInsert copies back, so hasKey can tell stored from unstored
 * objects. Both text columns accept NULL, and every column is bound or read in the Properties
 * order. The session given to the constructor is handed to each attached entity.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.CollectAnswerBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 收藏夹表：每个收藏（favoId）的作答图片在 collect_stu_answer 中
 */
public class CollectAnswerBeanDao extends AbstractDao<CollectAnswerBean, Long> {

    public static final String TABLENAME = "collect_answer_bean";

    /**
     * Properties of entity CollectAnswerBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's index in a row, one below its bind index; only Id is
         * marked as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FavoId = new Property(1, String.class, "favoId", false, "FAVO_ID");
        public final static Property ClassroomId = new Property(2, String.class, "classroomId", false, "CLASSROOM_ID");
    }

    /**
     * Null if the DAO was built with the one-argument constructor.
     */
    private DaoSession daoSession;

    public CollectAnswerBeanDao(DaoConfig config) {
        super(config);
    }

    public CollectAnswerBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Neither text column has NOT NULL, so a row can be stored with no favoId or no
        // classroomId.
        db.execSQL("CREATE TABLE " + constraint + "\"collect_answer_bean\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FAVO_ID\" TEXT," + // 1: favoId
                "\"CLASSROOM_ID\" TEXT);"); // 2: classroomId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"collect_answer_bean\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CollectAnswerBean entity) {
        stmt.clearBindings();

        // Without an id, parameter 1 stays NULL and SQLite chooses the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Null strings are skipped; clearBindings above has already set every parameter to NULL,
        // so no value from the previous entity remains.
        String favoId = entity.getFavoId();
        if (favoId != null) {
            stmt.bindString(2, favoId);
        }

        String classroomId = entity.getClassroomId();
        if (classroomId != null) {
            stmt.bindString(3, classroomId);
        }
    }

    /**
     * Identical bindings for the Android statement type; both methods must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CollectAnswerBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String favoId = entity.getFavoId();
        if (favoId != null) {
            stmt.bindString(2, favoId);
        }

        String classroomId = entity.getClassroomId();
        if (classroomId != null) {
            stmt.bindString(3, classroomId);
        }
    }

    @Override
    protected final void attachEntity(CollectAnswerBean entity) {
        // Base bookkeeping first, then the entity gets the stored session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CollectAnswerBean readEntity(Cursor cursor, int offset) {
        // Every column, the key included, goes through isNull, so an SQL NULL comes back as a Java
        // null.
        CollectAnswerBean entity = new CollectAnswerBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // favoId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // classroomId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CollectAnswerBean entity, int offset) {
        // Refills an existing object in place, in the same column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFavoId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setClassroomId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(CollectAnswerBean entity, long rowId) {
        // Gives the new row's id to the entity, after which hasKey returns true for it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CollectAnswerBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CollectAnswerBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
