/*
 * Stores SimpleAnswerUrlBean rows in a ten-column SQLite table through greenDAO. Each row points
 * to a parent through the nullable answerInfoBeanId. The column order is id, answerInfoBeanId,
 * time, answer, textAnswer, reply, localReply, downloadReply, onlineTime, localTime. Properties
 * ordinals, the CREATE TABLE text, both bindValues overloads and both readEntity methods repeat
 * that order, so a change to one must be made in all. _querySimpleAnswerInfoBean_Answers loads the
 * rows for one parent, sorted by time. It uses a Query that is built once, cached, and copied for
 * each calling thread.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.SimpleAnswerUrlBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 每小题的作答笔迹表，按 answerInfoBeanId 归属小题，按 time 排序
 */
public class SimpleAnswerUrlBeanDao extends AbstractDao<SimpleAnswerUrlBean, Long> {

    public static final String TABLENAME = "simple_answer_url_bean";

    /**
     * Properties of entity SimpleAnswerUrlBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Time, OnlineTime and LocalTime are primitive long. They are written with bindLong and
         * read with getLong, so their full 64-bit values round-trip unchanged.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AnswerInfoBeanId = new Property(1, Long.class, "answerInfoBeanId", false, "ANSWER_INFO_BEAN_ID");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
        public final static Property Answer = new Property(3, String.class, "answer", false, "ANSWER");
        public final static Property TextAnswer = new Property(4, String.class, "textAnswer", false, "TEXT_ANSWER");
        public final static Property Reply = new Property(5, String.class, "reply", false, "REPLY");
        public final static Property LocalReply = new Property(6, String.class, "localReply", false, "LOCAL_REPLY");
        public final static Property DownloadReply = new Property(7, String.class, "downloadReply", false, "DOWNLOAD_REPLY");
        public final static Property OnlineTime = new Property(8, long.class, "onlineTime", false, "ONLINE_TIME");
        public final static Property LocalTime = new Property(9, long.class, "localTime", false, "LOCAL_TIME");
    }

    /**
     * Built on the first call to _querySimpleAnswerInfoBean_Answers and reused afterwards;
     * creation happens inside a block synchronized on this DAO.
     */
    private Query<SimpleAnswerUrlBean> simpleAnswerInfoBean_AnswersQuery;

    public SimpleAnswerUrlBeanDao(DaoConfig config) {
        super(config);
    }

    public SimpleAnswerUrlBeanDao(DaoConfig config, DaoSession daoSession) {
        // The session goes only to the base class; unlike the answer-info DAO, this class does not
        // override attachEntity, so its beans are not handed a session here.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps SQLite from reusing an _id even after the highest row is deleted.
        // TIME, ONLINE_TIME and LOCAL_TIME are NOT NULL, matching their primitive types, while the
        // five text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"simple_answer_url_bean\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ANSWER_INFO_BEAN_ID\" INTEGER," + // 1: answerInfoBeanId
                "\"TIME\" INTEGER NOT NULL ," + // 2: time
                "\"ANSWER\" TEXT," + // 3: answer
                "\"TEXT_ANSWER\" TEXT," + // 4: textAnswer
                "\"REPLY\" TEXT," + // 5: reply
                "\"LOCAL_REPLY\" TEXT," + // 6: localReply
                "\"DOWNLOAD_REPLY\" TEXT," + // 7: downloadReply
                "\"ONLINE_TIME\" INTEGER NOT NULL ," + // 8: onlineTime
                "\"LOCAL_TIME\" INTEGER NOT NULL );"); // 9: localTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"simple_answer_url_bean\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SimpleAnswerUrlBean entity) {
        // Up to seven values are skipped below when null: id, answerInfoBeanId and five strings.
        // Clearing first turns each skipped slot into NULL instead of the value left from the
        // entity bound before.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long answerInfoBeanId = entity.getAnswerInfoBeanId();
        if (answerInfoBeanId != null) {
            stmt.bindLong(2, answerInfoBeanId);
        }
        // time has no null check because it is a primitive long; a bean that never set it stores
        // 0.
        stmt.bindLong(3, entity.getTime());

        // answer, textAnswer, reply, localReply and downloadReply each map to a nullable TEXT
        // column, bound at indices 4 to 8 in that order.
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(4, answer);
        }

        String textAnswer = entity.getTextAnswer();
        if (textAnswer != null) {
            stmt.bindString(5, textAnswer);
        }

        String reply = entity.getReply();
        if (reply != null) {
            stmt.bindString(6, reply);
        }

        String localReply = entity.getLocalReply();
        if (localReply != null) {
            stmt.bindString(7, localReply);
        }

        String downloadReply = entity.getDownloadReply();
        if (downloadReply != null) {
            stmt.bindString(8, downloadReply);
        }
        // onlineTime and localTime go to indices 9 and 10 without null checks, since both are
        // primitive long on NOT NULL columns.
        stmt.bindLong(9, entity.getOnlineTime());
        stmt.bindLong(10, entity.getLocalTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SimpleAnswerUrlBean entity) {
        // Identical bindings for the Android SQLiteStatement type; any change to the overload
        // above must be copied here.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long answerInfoBeanId = entity.getAnswerInfoBeanId();
        if (answerInfoBeanId != null) {
            stmt.bindLong(2, answerInfoBeanId);
        }
        stmt.bindLong(3, entity.getTime());

        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(4, answer);
        }

        String textAnswer = entity.getTextAnswer();
        if (textAnswer != null) {
            stmt.bindString(5, textAnswer);
        }

        String reply = entity.getReply();
        if (reply != null) {
            stmt.bindString(6, reply);
        }

        String localReply = entity.getLocalReply();
        if (localReply != null) {
            stmt.bindString(7, localReply);
        }

        String downloadReply = entity.getDownloadReply();
        if (downloadReply != null) {
            stmt.bindString(8, downloadReply);
        }
        stmt.bindLong(9, entity.getOnlineTime());
        stmt.bindLong(10, entity.getLocalTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The primary key sits at offset 0, so reading it needs only that one column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SimpleAnswerUrlBean readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 9 match the Properties ordinals. The nullable id, parent id and five
        // strings are null-checked, while the three NOT NULL long columns are read straight with
        // getLong.
        SimpleAnswerUrlBean entity = new SimpleAnswerUrlBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // answerInfoBeanId
                cursor.getLong(offset + 2), // time
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // answer
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // textAnswer
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // reply
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // localReply
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // downloadReply
                cursor.getLong(offset + 8), // onlineTime
                cursor.getLong(offset + 9) // localTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SimpleAnswerUrlBean entity, int offset) {
        // Overwrites every field of an existing bean from the row, using the same offsets as the
        // constructor call above, so nothing from its earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAnswerInfoBeanId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
        entity.setAnswer(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTextAnswer(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReply(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocalReply(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDownloadReply(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOnlineTime(cursor.getLong(offset + 8));
        entity.setLocalTime(cursor.getLong(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(SimpleAnswerUrlBean entity, long rowId) {
        // SQLite's rowId is the _id value, so copying it into the bean lets a later update or
        // delete find the row just inserted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SimpleAnswerUrlBean entity) {
        // Returns null for a null bean rather than throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SimpleAnswerUrlBean entity) {
        // True only once an id is present, whether set by the caller or copied in after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to refresh a bean in place through the second readEntity method.
        return true;
    }

    /** Internal query to resolve the "answers" to-many relationship of SimpleAnswerInfoBean. */
    public List<SimpleAnswerUrlBean> _querySimpleAnswerInfoBean_Answers(Long answerInfoBeanId) {
        // Synchronizing on the DAO means concurrent first calls build and store only one Query.
        synchronized (this) {
            if (simpleAnswerInfoBean_AnswersQuery == null) {
                QueryBuilder<SimpleAnswerUrlBean> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the actual answerInfoBeanId is bound to it
                // on each call.
                queryBuilder.where(Properties.AnswerInfoBeanId.eq(null));
                // Rows come back in ascending TIME order; rows stored with times 30, 10, 20 are
                // returned as 10, 20, 30. T is the alias greenDAO gives this table in the query.
                queryBuilder.orderRaw("T.\"TIME\" ASC");
                simpleAnswerInfoBean_AnswersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread yields a copy owned by this thread, so the setParameter call after it
        // cannot disturb the same query running on another thread.
        Query<SimpleAnswerUrlBean> query = simpleAnswerInfoBean_AnswersQuery.forCurrentThread();
        query.setParameter(0, answerInfoBeanId);
        return query.list();
    }

}
