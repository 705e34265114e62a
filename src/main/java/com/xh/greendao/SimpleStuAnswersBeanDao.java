/*
 * Maps SimpleStuAnswersBean objects to rows of the simple_stu_answers_bean SQLite table through
 * greenDAO's AbstractDao, keyed by a nullable Long id stored in the _id column. The column order
 * is fixed by Properties and createTable. bindValues writes fields to statement parameters 1 to 20
 * in that order, and both readEntity overloads read cursor columns offset+0 to offset+19 in the
 * same order, so a column change must touch all of them together. When built with a DaoSession,
 * the DAO hands that session to every entity it attaches. A lazily built, cached query lists the
 * rows that belong to one answer sheet id.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.SimpleStuAnswersBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "simple_stu_answers_bean".
*/
public class SimpleStuAnswersBeanDao extends AbstractDao<SimpleStuAnswersBean, Long> {

    /**
     * The same table name is written as a literal inside createTable and dropTable, so renaming
     * the table means changing all three places.
     */
    public static final String TABLENAME = "simple_stu_answers_bean";

    /**
     * Properties of entity SimpleStuAnswersBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's ordinal is its cursor column offset and, plus one, its bind parameter
         * index: Id has ordinal 0, so it is read at offset+0 and bound as parameter 1. Only Id
         * carries the primary-key flag, and it maps to the "_id" column rather than an upper-case
         * name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * AnswerSheetBeanId is the column that the to-many relationship query filters on. It is
         * bound unconditionally and read without a null check, matching its NOT NULL column.
         */
        public final static Property AnswerSheetBeanId = new Property(1, Long.class, "answerSheetBeanId", false, "ANSWER_SHEET_BEAN_ID");
        public final static Property HomeworkId = new Property(2, String.class, "homeworkId", false, "HOMEWORK_ID");
        public final static Property ClassName = new Property(3, String.class, "className", false, "CLASS_NAME");
        /**
         * Primitive int properties map to INTEGER NOT NULL columns and are bound and read without
         * null checks.
         */
        public final static Property StuId = new Property(4, int.class, "stuId", false, "STU_ID");
        public final static Property StuName = new Property(5, String.class, "stuName", false, "STU_NAME");
        public final static Property CostTime = new Property(6, int.class, "costTime", false, "COST_TIME");
        public final static Property IsCorrected = new Property(7, int.class, "isCorrected", false, "IS_CORRECTED");
        public final static Property CorrectRole = new Property(8, int.class, "correctRole", false, "CORRECT_ROLE");
        /**
         * UpdateOn is the only primitive long field, so it is read with getLong, while the other
         * primitive columns are read with getInt.
         */
        public final static Property UpdateOn = new Property(9, long.class, "updateOn", false, "UPDATE_ON");
        public final static Property IsCollected = new Property(10, int.class, "isCollected", false, "IS_COLLECTED");
        public final static Property SelfComment = new Property(11, int.class, "selfComment", false, "SELF_COMMENT");
        public final static Property IsModified = new Property(12, int.class, "isModified", false, "IS_MODIFIED");
        public final static Property IsTag = new Property(13, int.class, "isTag", false, "IS_TAG");
        public final static Property IsCorrecting = new Property(14, int.class, "isCorrecting", false, "IS_CORRECTING");
        public final static Property IsLike = new Property(15, int.class, "isLike", false, "IS_LIKE");
        public final static Property LikeCount = new Property(16, int.class, "likeCount", false, "LIKE_COUNT");
        public final static Property WriteType = new Property(17, int.class, "writeType", false, "WRITE_TYPE");
        public final static Property FinalScore = new Property(18, int.class, "finalScore", false, "FINAL_SCORE");
        public final static Property LocalFinalScore = new Property(19, int.class, "localFinalScore", false, "LOCAL_FINAL_SCORE");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null to
     * each entity.
     */
    private DaoSession daoSession;

    /**
     * Null until the first call to _queryShortAnswerSheetBean_StuAnswers, which builds the query
     * once and reuses it afterwards.
     */
    private Query<SimpleStuAnswersBean> shortAnswerSheetBean_StuAnswersQuery;

    public SimpleStuAnswersBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is kept here as well as being passed to super so that attachEntity can hand it
     * to entities.
     */
    public SimpleStuAnswersBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement starts with CREATE TABLE IF NOT EXISTS
        // "simple_stu_answers_bean", so running it against an existing table does nothing instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id and the three TEXT columns accept NULL. A NULL _id on insert lets SQLite assign
        // the next AUTOINCREMENT row id.
        db.execSQL("CREATE TABLE " + constraint + "\"simple_stu_answers_bean\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ANSWER_SHEET_BEAN_ID\" INTEGER NOT NULL ," + // 1: answerSheetBeanId
                "\"HOMEWORK_ID\" TEXT," + // 2: homeworkId
                "\"CLASS_NAME\" TEXT," + // 3: className
                "\"STU_ID\" INTEGER NOT NULL ," + // 4: stuId
                "\"STU_NAME\" TEXT," + // 5: stuName
                "\"COST_TIME\" INTEGER NOT NULL ," + // 6: costTime
                "\"IS_CORRECTED\" INTEGER NOT NULL ," + // 7: isCorrected
                "\"CORRECT_ROLE\" INTEGER NOT NULL ," + // 8: correctRole
                "\"UPDATE_ON\" INTEGER NOT NULL ," + // 9: updateOn
                "\"IS_COLLECTED\" INTEGER NOT NULL ," + // 10: isCollected
                "\"SELF_COMMENT\" INTEGER NOT NULL ," + // 11: selfComment
                "\"IS_MODIFIED\" INTEGER NOT NULL ," + // 12: isModified
                "\"IS_TAG\" INTEGER NOT NULL ," + // 13: isTag
                "\"IS_CORRECTING\" INTEGER NOT NULL ," + // 14: isCorrecting
                "\"IS_LIKE\" INTEGER NOT NULL ," + // 15: isLike
                "\"LIKE_COUNT\" INTEGER NOT NULL ," + // 16: likeCount
                "\"WRITE_TYPE\" INTEGER NOT NULL ," + // 17: writeType
                "\"FINAL_SCORE\" INTEGER NOT NULL ," + // 18: finalScore
                "\"LOCAL_FINAL_SCORE\" INTEGER NOT NULL );"); // 19: localFinalScore
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"simple_stu_answers_bean\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SimpleStuAnswersBean entity) {
        // The statement is reused between entities, and null fields skip their bind call. Clearing
        // first makes those parameters NULL instead of keeping the previous entity's values.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so on insert SQLite picks the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter indexes are one-based, one more than the Property ordinal: AnswerSheetBeanId,
        // ordinal 1, binds as parameter 2.
        stmt.bindLong(2, entity.getAnswerSheetBeanId());
 
        // A null homeworkId leaves parameter 3 as NULL, which the TEXT column accepts. className
        // and stuName follow the same rule for parameters 4 and 6.
        String homeworkId = entity.getHomeworkId();
        if (homeworkId != null) {
            stmt.bindString(3, homeworkId);
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(4, className);
        }
        stmt.bindLong(5, entity.getStuId());
 
        String stuName = entity.getStuName();
        if (stuName != null) {
            stmt.bindString(6, stuName);
        }
        stmt.bindLong(7, entity.getCostTime());
        stmt.bindLong(8, entity.getIsCorrected());
        stmt.bindLong(9, entity.getCorrectRole());
        stmt.bindLong(10, entity.getUpdateOn());
        stmt.bindLong(11, entity.getIsCollected());
        stmt.bindLong(12, entity.getSelfComment());
        stmt.bindLong(13, entity.getIsModified());
        stmt.bindLong(14, entity.getIsTag());
        stmt.bindLong(15, entity.getIsCorrecting());
        stmt.bindLong(16, entity.getIsLike());
        stmt.bindLong(17, entity.getLikeCount());
        stmt.bindLong(18, entity.getWriteType());
        stmt.bindLong(19, entity.getFinalScore());
        stmt.bindLong(20, entity.getLocalFinalScore());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SimpleStuAnswersBean entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement. Any change in
        // binding order must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAnswerSheetBeanId());
 
        String homeworkId = entity.getHomeworkId();
        if (homeworkId != null) {
            stmt.bindString(3, homeworkId);
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(4, className);
        }
        stmt.bindLong(5, entity.getStuId());
 
        String stuName = entity.getStuName();
        if (stuName != null) {
            stmt.bindString(6, stuName);
        }
        stmt.bindLong(7, entity.getCostTime());
        stmt.bindLong(8, entity.getIsCorrected());
        stmt.bindLong(9, entity.getCorrectRole());
        stmt.bindLong(10, entity.getUpdateOn());
        stmt.bindLong(11, entity.getIsCollected());
        stmt.bindLong(12, entity.getSelfComment());
        stmt.bindLong(13, entity.getIsModified());
        stmt.bindLong(14, entity.getIsTag());
        stmt.bindLong(15, entity.getIsCorrecting());
        stmt.bindLong(16, entity.getIsLike());
        stmt.bindLong(17, entity.getLikeCount());
        stmt.bindLong(18, entity.getWriteType());
        stmt.bindLong(19, entity.getFinalScore());
        stmt.bindLong(20, entity.getLocalFinalScore());
    }

    @Override
    protected final void attachEntity(SimpleStuAnswersBean entity) {
        // The base class is called first, and then the entity receives this DAO's session, which
        // is null if no session was supplied.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start anywhere in a wider cursor row. The key is
        // always the first of them, and a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SimpleStuAnswersBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. Only the id and TEXT columns are checked with
        // isNull; the rest are read directly because their columns are NOT NULL.
        SimpleStuAnswersBean entity = new SimpleStuAnswersBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // answerSheetBeanId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // homeworkId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // className
            cursor.getInt(offset + 4), // stuId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // stuName
            cursor.getInt(offset + 6), // costTime
            cursor.getInt(offset + 7), // isCorrected
            cursor.getInt(offset + 8), // correctRole
            cursor.getLong(offset + 9), // updateOn
            cursor.getInt(offset + 10), // isCollected
            cursor.getInt(offset + 11), // selfComment
            cursor.getInt(offset + 12), // isModified
            cursor.getInt(offset + 13), // isTag
            cursor.getInt(offset + 14), // isCorrecting
            cursor.getInt(offset + 15), // isLike
            cursor.getInt(offset + 16), // likeCount
            cursor.getInt(offset + 17), // writeType
            cursor.getInt(offset + 18), // finalScore
            cursor.getInt(offset + 19) // localFinalScore
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SimpleStuAnswersBean entity, int offset) {
        // Overwrites every field of an existing instance from the cursor, using the same offsets
        // as the constructing overload, instead of allocating a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAnswerSheetBeanId(cursor.getLong(offset + 1));
        entity.setHomeworkId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClassName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStuId(cursor.getInt(offset + 4));
        entity.setStuName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCostTime(cursor.getInt(offset + 6));
        entity.setIsCorrected(cursor.getInt(offset + 7));
        entity.setCorrectRole(cursor.getInt(offset + 8));
        entity.setUpdateOn(cursor.getLong(offset + 9));
        entity.setIsCollected(cursor.getInt(offset + 10));
        entity.setSelfComment(cursor.getInt(offset + 11));
        entity.setIsModified(cursor.getInt(offset + 12));
        entity.setIsTag(cursor.getInt(offset + 13));
        entity.setIsCorrecting(cursor.getInt(offset + 14));
        entity.setIsLike(cursor.getInt(offset + 15));
        entity.setLikeCount(cursor.getInt(offset + 16));
        entity.setWriteType(cursor.getInt(offset + 17));
        entity.setFinalScore(cursor.getInt(offset + 18));
        entity.setLocalFinalScore(cursor.getInt(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SimpleStuAnswersBean entity, long rowId) {
        // Writes the new SQLite row id back into the entity, so hasKey becomes true and later
        // updates or deletes address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SimpleStuAnswersBean entity) {
        // A null entity yields a null key here, whereas hasKey dereferences its argument.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SimpleStuAnswersBean entity) {
        // A non-null id is taken to mean the entity already has a row.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true permits update operations on this entity type.
        return true;
    }
    
    /** Internal query to resolve the "stuAnswers" to-many relationship of ShortAnswerSheetBean. */
    public List<SimpleStuAnswersBean> _queryShortAnswerSheetBean_StuAnswers(Long answerSheetBeanId) {
        // Synchronizing on the DAO keeps two threads from building the shared query at the same
        // time. eq(null) only creates the parameter slot that each call fills in.
        synchronized (this) {
            if (shortAnswerSheetBean_StuAnswersQuery == null) {
                QueryBuilder<SimpleStuAnswersBean> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.AnswerSheetBeanId.eq(null));
                shortAnswerSheetBean_StuAnswersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own instance, so setting the parameter here does
        // not disturb a list() running on another thread.
        Query<SimpleStuAnswersBean> query = shortAnswerSheetBean_StuAnswersQuery.forCurrentThread();
        // Parameter 0 is the slot created by the eq condition, and it now takes the requested
        // answer sheet id.
        query.setParameter(0, answerSheetBeanId);
        // Loads every matching row into a list at once.
        return query.list();
    }

}
