/*
 * Persists SimpleAnswerInfoBean rows, each tied to a parent through the nullable stuAnswersBeanId,
 * and serves the query that loads one parent's children. Schema creation, binding and reading
 * share a four-column order: id, stuAnswersBeanId, index, wkJson. Properties, createTable, both
 * bindValues overloads and both readEntity methods must keep that order. The DaoSession stored by
 * the second constructor is handed to each entity greenDAO attaches. The child query is built
 * once, cached in a field, then copied per thread and given the parent id on every call.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.SimpleAnswerInfoBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 学生每小题的作答表，按 stuAnswersBeanId 归属学生作答
 */
public class SimpleAnswerInfoBeanDao extends AbstractDao<SimpleAnswerInfoBean, Long> {

    public static final String TABLENAME = "simple_answer_info_bean";

    /**
     * Properties of entity SimpleAnswerInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StuAnswersBeanId = new Property(1, Long.class, "stuAnswersBeanId", false, "STU_ANSWERS_BEAN_ID");
        public final static Property Index = new Property(2, int.class, "index", false, "INDEX");
        public final static Property WkJson = new Property(3, String.class, "wkJson", false, "WK_JSON");
    }

    private DaoSession daoSession;

    /**
     * Built lazily by _querySimpleStuAnswersBean_Answers and reused on later calls; creation is
     * guarded by synchronizing on this DAO.
     */
    private Query<SimpleAnswerInfoBean> simpleStuAnswersBean_AnswersQuery;

    public SimpleAnswerInfoBeanDao(DaoConfig config) {
        super(config);
    }

    public SimpleAnswerInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Only this constructor stores the session; with the one-argument constructor the field
        // stays null and attachEntity passes null to entities.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite never reuse an _id, even after the row holding the largest
        // one is deleted. INDEX is quoted because it is an SQL keyword.
        db.execSQL("CREATE TABLE " + constraint + "\"simple_answer_info_bean\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STU_ANSWERS_BEAN_ID\" INTEGER," + // 1: stuAnswersBeanId
                "\"INDEX\" INTEGER NOT NULL ," + // 2: index
                "\"WK_JSON\" TEXT);"); // 3: wkJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"simple_answer_info_bean\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SimpleAnswerInfoBean entity) {
        // id, stuAnswersBeanId and wkJson are left unbound when null. Clearing ensures a reused
        // statement does not keep the previous entity's values in those slots.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long stuAnswersBeanId = entity.getStuAnswersBeanId();
        if (stuAnswersBeanId != null) {
            stmt.bindLong(2, stuAnswersBeanId);
        }
        // index is a primitive int on a NOT NULL column, so it is bound every time, even when 0.
        stmt.bindLong(3, entity.getIndex());

        String wkJson = entity.getWkJson();
        if (wkJson != null) {
            stmt.bindString(4, wkJson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SimpleAnswerInfoBean entity) {
        // Mirror of the DatabaseStatement overload for the Android SQLiteStatement type; keep both
        // in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long stuAnswersBeanId = entity.getStuAnswersBeanId();
        if (stuAnswersBeanId != null) {
            stmt.bindLong(2, stuAnswersBeanId);
        }
        stmt.bindLong(3, entity.getIndex());

        String wkJson = entity.getWkJson();
        if (wkJson != null) {
            stmt.bindString(4, wkJson);
        }
    }

    @Override
    protected final void attachEntity(SimpleAnswerInfoBean entity) {
        // Runs the base attach first, then gives the entity the stored session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SimpleAnswerInfoBean readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 3 follow the Properties ordinals; only the nullable columns are
        // null-checked.
        SimpleAnswerInfoBean entity = new SimpleAnswerInfoBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // stuAnswersBeanId
                cursor.getInt(offset + 2), // index
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // wkJson
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SimpleAnswerInfoBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStuAnswersBeanId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIndex(cursor.getInt(offset + 2));
        entity.setWkJson(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(SimpleAnswerInfoBean entity, long rowId) {
        // The new rowId equals _id and is written back, so the entity can be updated or deleted
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SimpleAnswerInfoBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SimpleAnswerInfoBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "answers" to-many relationship of SimpleStuAnswersBean. */
    public List<SimpleAnswerInfoBean> _querySimpleStuAnswersBean_Answers(Long stuAnswersBeanId) {
        // Synchronizing means two threads calling at the same moment build and store only one
        // Query.
        synchronized (this) {
            if (simpleStuAnswersBean_AnswersQuery == null) {
                QueryBuilder<SimpleAnswerInfoBean> queryBuilder = queryBuilder();
                // eq(null) is a placeholder condition; its parameter 0 is replaced with the real
                // parent id on each call below.
                queryBuilder.where(Properties.StuAnswersBeanId.eq(null));
                // T is the alias greenDAO gives the queried table. Sorting on INDEX returns
                // children in index order, so stored rows with index 2, 0, 1 come back as 0, 1, 2.
                queryBuilder.orderRaw("T.\"INDEX\" ASC");
                simpleStuAnswersBean_AnswersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter here cannot
        // change a query another thread is running.
        Query<SimpleAnswerInfoBean> query = simpleStuAnswersBean_AnswersQuery.forCurrentThread();
        query.setParameter(0, stuAnswersBeanId);
        return query.list();
    }

}
