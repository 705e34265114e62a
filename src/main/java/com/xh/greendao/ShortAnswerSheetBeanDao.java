/*
 * Stores and loads ShortAnswerSheetBean objects in the SQLite table short_answer_sheet_bean
 * through greenDAO's AbstractDao. Writes bind each field to statement parameters 1 to 29. Reads
 * take the same fields from cursor columns offset+0 to offset+28. The four List<Integer> fields
 * and three Map<Integer, Integer> fields are turned into TEXT by per-column converters on the way
 * in and parsed back on the way out. Deep queries LEFT JOIN simple_tea_answer_bean on
 * TEA_ANSWER_BEAN_ID and read this table's columns first, then the joined ones. Both deep queries
 * and attachEntity use the session passed to the two-argument constructor.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.comm.bean.IntegerConverter;
import com.xh.comm.bean.MapValueIntegerConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "short_answer_sheet_bean".
*/
public class ShortAnswerSheetBeanDao extends AbstractDao<ShortAnswerSheetBean, Long> {

    /**
     * Table name used by createTable and dropTable; the deep-select SQL spells it out again as a
     * literal, so a rename must touch both.
     */
    public static final String TABLENAME = "short_answer_sheet_bean";

    /**
     * Properties of entity ShortAnswerSheetBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal: it equals the cursor column index relative to offset
         * and is one less than the bind position, e.g. Score is ordinal 27, bound at 28, read at
         * offset+27. The last argument is the SQL column name; Id is the only primary key and maps
         * to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property FinalScoreStart = new Property(2, boolean.class, "finalScoreStart", false, "FINAL_SCORE_START");
        public final static Property ModifyCount = new Property(3, int.class, "modifyCount", false, "MODIFY_COUNT");
        public final static Property ModifyStart = new Property(4, boolean.class, "modifyStart", false, "MODIFY_START");
        public final static Property Points = new Property(5, int.class, "points", false, "POINTS");
        public final static Property CreateTime = new Property(6, long.class, "createTime", false, "CREATE_TIME");
        public final static Property EndTime = new Property(7, long.class, "endTime", false, "END_TIME");
        public final static Property NowTime = new Property(8, long.class, "nowTime", false, "NOW_TIME");
        public final static Property Time = new Property(9, int.class, "time", false, "TIME");
        public final static Property Num = new Property(10, int.class, "num", false, "NUM");
        public final static Property TotalCount = new Property(11, int.class, "totalCount", false, "TOTAL_COUNT");
        public final static Property WriteType = new Property(12, int.class, "writeType", false, "WRITE_TYPE");
        public final static Property Style = new Property(13, int.class, "style", false, "STYLE");
        /**
         * These seven String-typed properties hold the converted TEXT form of list and map fields,
         * so query conditions on them compare against the stored text, not against the Java
         * collections.
         */
        public final static Property TotalDefaultRankList = new Property(14, String.class, "totalDefaultRankList", false, "TOTAL_DEFAULT_RANK_LIST");
        public final static Property TotalLikeRankList = new Property(15, String.class, "totalLikeRankList", false, "TOTAL_LIKE_RANK_LIST");
        public final static Property RemarkDefaultRankList = new Property(16, String.class, "remarkDefaultRankList", false, "REMARK_DEFAULT_RANK_LIST");
        public final static Property RemarkLikeRankList = new Property(17, String.class, "remarkLikeRankList", false, "REMARK_LIKE_RANK_LIST");
        public final static Property SelfCommentMap = new Property(18, String.class, "selfCommentMap", false, "SELF_COMMENT_MAP");
        public final static Property SubmitMap = new Property(19, String.class, "submitMap", false, "SUBMIT_MAP");
        public final static Property ScoreMap = new Property(20, String.class, "scoreMap", false, "SCORE_MAP");
        public final static Property SetAnswer = new Property(21, boolean.class, "setAnswer", false, "SET_ANSWER");
        /**
         * Nullable foreign key into simple_tea_answer_bean; getSelectDeep joins on it to fill the
         * entity's teacher answer.
         */
        public final static Property TeaAnswerBeanId = new Property(22, Long.class, "teaAnswerBeanId", false, "TEA_ANSWER_BEAN_ID");
        public final static Property StuId = new Property(23, int.class, "stuId", false, "STU_ID");
        public final static Property StuName = new Property(24, String.class, "stuName", false, "STU_NAME");
        public final static Property Submited = new Property(25, boolean.class, "submited", false, "SUBMITED");
        public final static Property CostTime = new Property(26, long.class, "costTime", false, "COST_TIME");
        public final static Property Score = new Property(27, int.class, "score", false, "SCORE");
        public final static Property Ranking = new Property(28, int.class, "ranking", false, "RANKING");
    }

    /**
     * Set only by the two-argument constructor; stays null when the one-argument constructor is
     * used, and attachEntity, getSelectDeep and loadCurrentDeep all dereference or pass it.
     */
    private DaoSession daoSession;

    /**
     * One converter instance per column, used symmetrically in bindValues (convertToDatabaseValue)
     * and in both readEntity methods (convertToEntityProperty); list columns use IntegerConverter
     * and map columns use MapValueIntegerConverter.
     */
    private final IntegerConverter totalDefaultRankListConverter = new IntegerConverter();
    private final IntegerConverter totalLikeRankListConverter = new IntegerConverter();
    private final IntegerConverter remarkDefaultRankListConverter = new IntegerConverter();
    private final IntegerConverter remarkLikeRankListConverter = new IntegerConverter();
    private final MapValueIntegerConverter selfCommentMapConverter = new MapValueIntegerConverter();
    private final MapValueIntegerConverter submitMapConverter = new MapValueIntegerConverter();
    private final MapValueIntegerConverter scoreMapConverter = new MapValueIntegerConverter();

    /**
     * Leaves daoSession null, so only the non-deep, non-session paths of this DAO can rely on this
     * form.
     */
    public ShortAnswerSheetBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to the base class and also keeps it here for entity attachment and for
     * reaching the teacher-answer DAO in deep queries.
     */
    public ShortAnswerSheetBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // on an existing table is a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals and the bind and cursor positions.
        // Only _id, the TEXT columns and TEA_ANSWER_BEAN_ID may hold NULL; every primitive field
        // is NOT NULL. Booleans are stored as INTEGER 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"short_answer_sheet_bean\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TASK_ID\" TEXT," + // 1: taskId
                "\"FINAL_SCORE_START\" INTEGER NOT NULL ," + // 2: finalScoreStart
                "\"MODIFY_COUNT\" INTEGER NOT NULL ," + // 3: modifyCount
                "\"MODIFY_START\" INTEGER NOT NULL ," + // 4: modifyStart
                "\"POINTS\" INTEGER NOT NULL ," + // 5: points
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 6: createTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 7: endTime
                "\"NOW_TIME\" INTEGER NOT NULL ," + // 8: nowTime
                "\"TIME\" INTEGER NOT NULL ," + // 9: time
                "\"NUM\" INTEGER NOT NULL ," + // 10: num
                "\"TOTAL_COUNT\" INTEGER NOT NULL ," + // 11: totalCount
                "\"WRITE_TYPE\" INTEGER NOT NULL ," + // 12: writeType
                "\"STYLE\" INTEGER NOT NULL ," + // 13: style
                "\"TOTAL_DEFAULT_RANK_LIST\" TEXT," + // 14: totalDefaultRankList
                "\"TOTAL_LIKE_RANK_LIST\" TEXT," + // 15: totalLikeRankList
                "\"REMARK_DEFAULT_RANK_LIST\" TEXT," + // 16: remarkDefaultRankList
                "\"REMARK_LIKE_RANK_LIST\" TEXT," + // 17: remarkLikeRankList
                "\"SELF_COMMENT_MAP\" TEXT," + // 18: selfCommentMap
                "\"SUBMIT_MAP\" TEXT," + // 19: submitMap
                "\"SCORE_MAP\" TEXT," + // 20: scoreMap
                "\"SET_ANSWER\" INTEGER NOT NULL ," + // 21: setAnswer
                "\"TEA_ANSWER_BEAN_ID\" INTEGER," + // 22: teaAnswerBeanId
                "\"STU_ID\" INTEGER NOT NULL ," + // 23: stuId
                "\"STU_NAME\" TEXT," + // 24: stuName
                "\"SUBMITED\" INTEGER NOT NULL ," + // 25: submited
                "\"COST_TIME\" INTEGER NOT NULL ," + // 26: costTime
                "\"SCORE\" INTEGER NOT NULL ," + // 27: score
                "\"RANKING\" INTEGER NOT NULL );"); // 28: ranking
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail; with true it is
        // silently skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"short_answer_sheet_bean\"";
        db.execSQL(sql);
    }

    /**
     * Binds one entity to an insert or update statement whose placeholders follow the column order
     * of createTable.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ShortAnswerSheetBean entity) {
        // Resets every parameter to NULL first, so a field skipped below because it is null is
        // written as NULL rather than keeping the previous entity's value on a reused statement.
        stmt.clearBindings();
 
        // A null id leaves position 1 NULL, which lets SQLite assign the next AUTOINCREMENT key on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
        // Booleans are written as 1L or 0L to fit the INTEGER NOT NULL column; readEntity turns
        // any non-zero value back into true.
        stmt.bindLong(3, entity.getFinalScoreStart() ? 1L: 0L);
        stmt.bindLong(4, entity.getModifyCount());
        stmt.bindLong(5, entity.getModifyStart() ? 1L: 0L);
        stmt.bindLong(6, entity.getPoints());
        stmt.bindLong(7, entity.getCreateTime());
        stmt.bindLong(8, entity.getEndTime());
        stmt.bindLong(9, entity.getNowTime());
        stmt.bindLong(10, entity.getTime());
        stmt.bindLong(11, entity.getNum());
        stmt.bindLong(12, entity.getTotalCount());
        stmt.bindLong(13, entity.getWriteType());
        stmt.bindLong(14, entity.getStyle());
 
        // Collection fields are converted to a string only when non-null; a null list or map stays
        // a NULL column and reads back as null, which differs from an empty collection that is
        // stored as whatever text the converter produces.
        List<Integer> totalDefaultRankList = entity.getTotalDefaultRankList();
        if (totalDefaultRankList != null) {
            stmt.bindString(15, totalDefaultRankListConverter.convertToDatabaseValue(totalDefaultRankList));
        }
 
        List<Integer> totalLikeRankList = entity.getTotalLikeRankList();
        if (totalLikeRankList != null) {
            stmt.bindString(16, totalLikeRankListConverter.convertToDatabaseValue(totalLikeRankList));
        }
 
        List<Integer> remarkDefaultRankList = entity.getRemarkDefaultRankList();
        if (remarkDefaultRankList != null) {
            stmt.bindString(17, remarkDefaultRankListConverter.convertToDatabaseValue(remarkDefaultRankList));
        }
 
        List<Integer> remarkLikeRankList = entity.getRemarkLikeRankList();
        if (remarkLikeRankList != null) {
            stmt.bindString(18, remarkLikeRankListConverter.convertToDatabaseValue(remarkLikeRankList));
        }
 
        Map<Integer, Integer> selfCommentMap = entity.getSelfCommentMap();
        if (selfCommentMap != null) {
            stmt.bindString(19, selfCommentMapConverter.convertToDatabaseValue(selfCommentMap));
        }
 
        Map<Integer, Integer> submitMap = entity.getSubmitMap();
        if (submitMap != null) {
            stmt.bindString(20, submitMapConverter.convertToDatabaseValue(submitMap));
        }
 
        Map<Integer, Integer> scoreMap = entity.getScoreMap();
        if (scoreMap != null) {
            stmt.bindString(21, scoreMapConverter.convertToDatabaseValue(scoreMap));
        }
        // Positions after the map columns continue the same order: setAnswer 22, teaAnswerBeanId
        // 23, stuId 24, stuName 25, submited 26, costTime 27, score 28, ranking 29.
        stmt.bindLong(22, entity.getSetAnswer() ? 1L: 0L);
 
        Long teaAnswerBeanId = entity.getTeaAnswerBeanId();
        if (teaAnswerBeanId != null) {
            stmt.bindLong(23, teaAnswerBeanId);
        }
        stmt.bindLong(24, entity.getStuId());
 
        String stuName = entity.getStuName();
        if (stuName != null) {
            stmt.bindString(25, stuName);
        }
        stmt.bindLong(26, entity.getSubmited() ? 1L: 0L);
        stmt.bindLong(27, entity.getCostTime());
        stmt.bindLong(28, entity.getScore());
        stmt.bindLong(29, entity.getRanking());
    }

    /**
     * Same bindings as the DatabaseStatement overload but for Android's SQLiteStatement; the two
     * bodies must be edited together or the two write paths will disagree on column positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ShortAnswerSheetBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
        stmt.bindLong(3, entity.getFinalScoreStart() ? 1L: 0L);
        stmt.bindLong(4, entity.getModifyCount());
        stmt.bindLong(5, entity.getModifyStart() ? 1L: 0L);
        stmt.bindLong(6, entity.getPoints());
        stmt.bindLong(7, entity.getCreateTime());
        stmt.bindLong(8, entity.getEndTime());
        stmt.bindLong(9, entity.getNowTime());
        stmt.bindLong(10, entity.getTime());
        stmt.bindLong(11, entity.getNum());
        stmt.bindLong(12, entity.getTotalCount());
        stmt.bindLong(13, entity.getWriteType());
        stmt.bindLong(14, entity.getStyle());
 
        List<Integer> totalDefaultRankList = entity.getTotalDefaultRankList();
        if (totalDefaultRankList != null) {
            stmt.bindString(15, totalDefaultRankListConverter.convertToDatabaseValue(totalDefaultRankList));
        }
 
        List<Integer> totalLikeRankList = entity.getTotalLikeRankList();
        if (totalLikeRankList != null) {
            stmt.bindString(16, totalLikeRankListConverter.convertToDatabaseValue(totalLikeRankList));
        }
 
        List<Integer> remarkDefaultRankList = entity.getRemarkDefaultRankList();
        if (remarkDefaultRankList != null) {
            stmt.bindString(17, remarkDefaultRankListConverter.convertToDatabaseValue(remarkDefaultRankList));
        }
 
        List<Integer> remarkLikeRankList = entity.getRemarkLikeRankList();
        if (remarkLikeRankList != null) {
            stmt.bindString(18, remarkLikeRankListConverter.convertToDatabaseValue(remarkLikeRankList));
        }
 
        Map<Integer, Integer> selfCommentMap = entity.getSelfCommentMap();
        if (selfCommentMap != null) {
            stmt.bindString(19, selfCommentMapConverter.convertToDatabaseValue(selfCommentMap));
        }
 
        Map<Integer, Integer> submitMap = entity.getSubmitMap();
        if (submitMap != null) {
            stmt.bindString(20, submitMapConverter.convertToDatabaseValue(submitMap));
        }
 
        Map<Integer, Integer> scoreMap = entity.getScoreMap();
        if (scoreMap != null) {
            stmt.bindString(21, scoreMapConverter.convertToDatabaseValue(scoreMap));
        }
        stmt.bindLong(22, entity.getSetAnswer() ? 1L: 0L);
 
        Long teaAnswerBeanId = entity.getTeaAnswerBeanId();
        if (teaAnswerBeanId != null) {
            stmt.bindLong(23, teaAnswerBeanId);
        }
        stmt.bindLong(24, entity.getStuId());
 
        String stuName = entity.getStuName();
        if (stuName != null) {
            stmt.bindString(25, stuName);
        }
        stmt.bindLong(26, entity.getSubmited() ? 1L: 0L);
        stmt.bindLong(27, entity.getCostTime());
        stmt.bindLong(28, entity.getScore());
        stmt.bindLong(29, entity.getRanking());
    }

    /**
     * Runs the base attachment, then hands the entity the session stored in this DAO, which is
     * null when the one-argument constructor was used.
     */
    @Override
    protected final void attachEntity(ShortAnswerSheetBean entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the primary key from column offset+0, returning null for a NULL _id instead of
     * getLong's 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity with the constructor taking all 29 values in Properties order. Nullable
     * columns are tested with isNull, because getLong or getString alone cannot signal absence;
     * NOT NULL columns are read directly. For example, a row with SUBMITED = 1 and
     * TEA_ANSWER_BEAN_ID NULL yields submited true and teaAnswerBeanId null. The teacher answer
     * itself is not set here, only by loadCurrentDeep.
     */
    @Override
    public ShortAnswerSheetBean readEntity(Cursor cursor, int offset) {
        ShortAnswerSheetBean entity = new ShortAnswerSheetBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
            cursor.getShort(offset + 2) != 0, // finalScoreStart
            cursor.getInt(offset + 3), // modifyCount
            cursor.getShort(offset + 4) != 0, // modifyStart
            cursor.getInt(offset + 5), // points
            cursor.getLong(offset + 6), // createTime
            cursor.getLong(offset + 7), // endTime
            cursor.getLong(offset + 8), // nowTime
            cursor.getInt(offset + 9), // time
            cursor.getInt(offset + 10), // num
            cursor.getInt(offset + 11), // totalCount
            cursor.getInt(offset + 12), // writeType
            cursor.getInt(offset + 13), // style
            cursor.isNull(offset + 14) ? null : totalDefaultRankListConverter.convertToEntityProperty(cursor.getString(offset + 14)), // totalDefaultRankList
            cursor.isNull(offset + 15) ? null : totalLikeRankListConverter.convertToEntityProperty(cursor.getString(offset + 15)), // totalLikeRankList
            cursor.isNull(offset + 16) ? null : remarkDefaultRankListConverter.convertToEntityProperty(cursor.getString(offset + 16)), // remarkDefaultRankList
            cursor.isNull(offset + 17) ? null : remarkLikeRankListConverter.convertToEntityProperty(cursor.getString(offset + 17)), // remarkLikeRankList
            cursor.isNull(offset + 18) ? null : selfCommentMapConverter.convertToEntityProperty(cursor.getString(offset + 18)), // selfCommentMap
            cursor.isNull(offset + 19) ? null : submitMapConverter.convertToEntityProperty(cursor.getString(offset + 19)), // submitMap
            cursor.isNull(offset + 20) ? null : scoreMapConverter.convertToEntityProperty(cursor.getString(offset + 20)), // scoreMap
            cursor.getShort(offset + 21) != 0, // setAnswer
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // teaAnswerBeanId
            cursor.getInt(offset + 23), // stuId
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // stuName
            cursor.getShort(offset + 25) != 0, // submited
            cursor.getLong(offset + 26), // costTime
            cursor.getInt(offset + 27), // score
            cursor.getInt(offset + 28) // ranking
        );
        return entity;
    }
     
    /**
     * Overwrites every column-backed field of an existing instance, id included, using the same
     * offsets and null rules as the constructing readEntity; fields not backed by a column, such
     * as the teacher answer, are left as they were.
     */
    @Override
    public void readEntity(Cursor cursor, ShortAnswerSheetBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFinalScoreStart(cursor.getShort(offset + 2) != 0);
        entity.setModifyCount(cursor.getInt(offset + 3));
        entity.setModifyStart(cursor.getShort(offset + 4) != 0);
        entity.setPoints(cursor.getInt(offset + 5));
        entity.setCreateTime(cursor.getLong(offset + 6));
        entity.setEndTime(cursor.getLong(offset + 7));
        entity.setNowTime(cursor.getLong(offset + 8));
        entity.setTime(cursor.getInt(offset + 9));
        entity.setNum(cursor.getInt(offset + 10));
        entity.setTotalCount(cursor.getInt(offset + 11));
        entity.setWriteType(cursor.getInt(offset + 12));
        entity.setStyle(cursor.getInt(offset + 13));
        entity.setTotalDefaultRankList(cursor.isNull(offset + 14) ? null : totalDefaultRankListConverter.convertToEntityProperty(cursor.getString(offset + 14)));
        entity.setTotalLikeRankList(cursor.isNull(offset + 15) ? null : totalLikeRankListConverter.convertToEntityProperty(cursor.getString(offset + 15)));
        entity.setRemarkDefaultRankList(cursor.isNull(offset + 16) ? null : remarkDefaultRankListConverter.convertToEntityProperty(cursor.getString(offset + 16)));
        entity.setRemarkLikeRankList(cursor.isNull(offset + 17) ? null : remarkLikeRankListConverter.convertToEntityProperty(cursor.getString(offset + 17)));
        entity.setSelfCommentMap(cursor.isNull(offset + 18) ? null : selfCommentMapConverter.convertToEntityProperty(cursor.getString(offset + 18)));
        entity.setSubmitMap(cursor.isNull(offset + 19) ? null : submitMapConverter.convertToEntityProperty(cursor.getString(offset + 19)));
        entity.setScoreMap(cursor.isNull(offset + 20) ? null : scoreMapConverter.convertToEntityProperty(cursor.getString(offset + 20)));
        entity.setSetAnswer(cursor.getShort(offset + 21) != 0);
        entity.setTeaAnswerBeanId(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setStuId(cursor.getInt(offset + 23));
        entity.setStuName(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setSubmited(cursor.getShort(offset + 25) != 0);
        entity.setCostTime(cursor.getLong(offset + 26));
        entity.setScore(cursor.getInt(offset + 27));
        entity.setRanking(cursor.getInt(offset + 28));
     }
    
    /**
     * Copies the row id SQLite assigned on insert into the entity, so a later update or delete on
     * the same object finds its row.
     */
    @Override
    protected final Long updateKeyAfterInsert(ShortAnswerSheetBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Accepts a null entity and returns null; a non-null entity without an id also gives null.
     */
    @Override
    public Long getKey(ShortAnswerSheetBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity; true exactly when an id has been set or assigned by insert.
     */
    @Override
    public boolean hasKey(ShortAnswerSheetBean entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true declares that existing instances may be refreshed in place, which the
     * three-argument readEntity provides.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Cached SQL prefix for deep queries, built on first use by getSelectDeep and reused
     * afterwards.
     */
    private String selectDeep;

    /**
     * Builds "SELECT <T columns>,<T0 columns> FROM ... LEFT JOIN ..." once. The LEFT JOIN keeps
     * answer sheets whose TEA_ANSWER_BEAN_ID is NULL or has no matching row; for those, every T0
     * column comes back NULL.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // This table's columns come first under alias T, so their positions equal the
            // Properties ordinals; loadCurrentDeep relies on this ordering.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getSimpleTeaAnswerBeanDao().getAllColumns());
            builder.append(" FROM short_answer_sheet_bean T");

            builder.append(" LEFT JOIN simple_tea_answer_bean T0 ON T.\"TEA_ANSWER_BEAN_ID\"=T0.\"_id\"");
            // The trailing space lets callers append "WHERE ..." directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads one joined row. The entity comes from columns 0 to 28, and the teacher answer is built
     * from the columns starting at this table's column count, 29. The lock flag is passed on to
     * loadCurrent and tells it whether to lock the identity scope itself.
     */
    protected ShortAnswerSheetBean loadCurrentDeep(Cursor cursor, boolean lock) {
        ShortAnswerSheetBean entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        entity.setTeacherAnswer(loadCurrentOther(daoSession.getSimpleTeaAnswerBeanDao(), cursor, offset));

        return entity;    
    }
    
    /**
     * Loads one entity and its teacher answer by primary key. A null key returns null without
     * querying. The key is passed as a string selection argument for the placeholder that
     * appendColumnsEqValue adds for the key column under alias T.
     */
    public ShortAnswerSheetBean loadDeep(Long key) {
        // Guards the single-value key array built below, which only works when the entity has
        // exactly one primary key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null; more than one row means the key is not unique in the joined
            // result and raises IllegalStateException with the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because this single read is not wrapped in the identity-scope
            // locking that loadAllDeepFromCursor does.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed in every case, including the null and exception exits above.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ShortAnswerSheetBean objects. */
    public List<ShortAnswerSheetBean> loadAllDeepFromCursor(Cursor cursor) {
        // Sizes the list to the cursor's row count up front. An empty cursor skips the loop and
        // the locking and returns an empty list. The cursor is left open for the caller.
        int count = cursor.getCount();
        List<ShortAnswerSheetBean> list = new ArrayList<ShortAnswerSheetBean>(count);
        
        if (cursor.moveToFirst()) {
            // Takes the identity-scope lock once for the whole batch and reserves room for count
            // entries. Each row is then loaded with lock false, so rows are not locked one at a
            // time. The finally block releases the lock even if a row fails to load.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Wraps loadAllDeepFromCursor and always closes the cursor afterwards, whether loading
     * succeeds or throws.
     */
    protected List<ShortAnswerSheetBean> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ShortAnswerSheetBean> queryDeep(String where, String... selectionArg) {
        // The where string is appended as-is after the select prefix, so it must begin with WHERE
        // (or another clause such as ORDER BY) and name columns through the aliases T and T0, e.g.
        // "WHERE T.\"STU_ID\"=?" with the student id as the argument; the cursor is closed after
        // all rows are read.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
    
}
