/*
 * Maps TaskDetail entities to the task_detail SQLite table of 31 columns, keyed by the taskId
 * string. createTable and dropTable manage the schema, the two bindValues overloads write an
 * entity into a prepared statement, and readKey and the two readEntity methods read it back from a
 * cursor row starting at an offset the caller gives. All of these share one column order, fixed by
 * the ordinals in Properties, so a column that is added, removed or moved must change every one of
 * them the same way. Entities passed through attachEntity receive the DaoSession stored by the
 * two-argument constructor.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.TaskDetail;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 桌面任务表：taskId 为主键
 */
public class TaskDetailDao extends AbstractDao<TaskDetail, String> {

    /**
     * Must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "task_detail";

    /**
     * Properties of entity TaskDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 30 give each column's position in createTable and its cursor offset in
         * readEntity, while bindValues uses ordinal plus one because statement slots start at 1;
         * for example LocalAudioPath is ordinal 22, bind slot 23 and cursor column offset + 22.
         */
        public final static Property TaskId = new Property(0, String.class, "taskId", true, "TASK_ID");
        public final static Property ClassroomId = new Property(1, String.class, "classroomId", false, "CLASSROOM_ID");
        public final static Property DesktopId = new Property(2, String.class, "desktopId", false, "DESKTOP_ID");
        /**
         * TaskType and CreateTime are the only long properties; the other numeric properties are
         * int and are read back with getInt.
         */
        public final static Property TaskType = new Property(3, long.class, "taskType", false, "TASK_TYPE");
        public final static Property Number = new Property(4, int.class, "number", false, "NUMBER");
        public final static Property CompletedNum = new Property(5, int.class, "completedNum", false, "COMPLETED_NUM");
        public final static Property CompletedUserIdList = new Property(6, String.class, "completedUserIdList", false, "COMPLETED_USER_ID_LIST");
        public final static Property Memo = new Property(7, String.class, "memo", false, "MEMO");
        public final static Property IsMemoVisible = new Property(8, int.class, "isMemoVisible", false, "IS_MEMO_VISIBLE");
        public final static Property IsRelated = new Property(9, int.class, "isRelated", false, "IS_RELATED");
        public final static Property Content = new Property(10, String.class, "content", false, "CONTENT");
        public final static Property TimeLength = new Property(11, int.class, "timeLength", false, "TIME_LENGTH");
        public final static Property DefaultDesktopId = new Property(12, String.class, "defaultDesktopId", false, "DEFAULT_DESKTOP_ID");
        public final static Property CreateTime = new Property(13, long.class, "createTime", false, "CREATE_TIME");
        public final static Property IsFromPPT = new Property(14, int.class, "isFromPPT", false, "IS_FROM_PPT");
        public final static Property IsStartUpload = new Property(15, int.class, "isStartUpload", false, "IS_START_UPLOAD");
        public final static Property ViewedNum = new Property(16, int.class, "viewedNum", false, "VIEWED_NUM");
        public final static Property OriginTotalNumber = new Property(17, int.class, "originTotalNumber", false, "ORIGIN_TOTAL_NUMBER");
        public final static Property IsShowResult = new Property(18, int.class, "isShowResult", false, "IS_SHOW_RESULT");
        public final static Property Positive = new Property(19, int.class, "positive", false, "POSITIVE");
        public final static Property Negative = new Property(20, int.class, "negative", false, "NEGATIVE");
        public final static Property IsVote = new Property(21, int.class, "isVote", false, "IS_VOTE");
        public final static Property LocalAudioPath = new Property(22, String.class, "localAudioPath", false, "LOCAL_AUDIO_PATH");
        /**
         * Index maps to the column "INDEX", which is a SQL keyword, so the name only works as a
         * column because the CREATE statement double-quotes every identifier.
         */
        public final static Property Index = new Property(23, int.class, "index", false, "INDEX");
        public final static Property SourceId = new Property(24, String.class, "sourceId", false, "SOURCE_ID");
        public final static Property DefaultDesktopName = new Property(25, String.class, "defaultDesktopName", false, "DEFAULT_DESKTOP_NAME");
        public final static Property Extend = new Property(26, String.class, "extend", false, "EXTEND");
        public final static Property MaterialIcon = new Property(27, String.class, "materialIcon", false, "MATERIAL_ICON");
        public final static Property SentMark = new Property(28, int.class, "sentMark", false, "SENT_MARK");
        public final static Property TaskStatus = new Property(29, int.class, "taskStatus", false, "TASK_STATUS");
        /**
         * ViewedIds is the last ordinal, 30; a new property would take 31 and needs matching
         * changes in createTable, both bindValues overloads, both readEntity methods and the
         * TaskDetail constructor.
         */
        public final static Property ViewedIds = new Property(30, String.class, "viewedIds", false, "VIEWED_IDS");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity hands null to each entity.
     */
    private DaoSession daoSession;

    public TaskDetailDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps the session so that attachEntity can give it to every entity this DAO attaches.
     */
    public TaskDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "task_detail" and
        // does nothing on a database that already has the table; with false, SQLite raises an
        // error in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns backed by Java primitives are NOT NULL because those fields can never hold null,
        // while every TEXT column except the key allows NULL to match a null String field; the
        // trailing comments give each column's ordinal.
        db.execSQL("CREATE TABLE " + constraint + "\"task_detail\" (" + //
                "\"TASK_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: taskId
                "\"CLASSROOM_ID\" TEXT," + // 1: classroomId
                "\"DESKTOP_ID\" TEXT," + // 2: desktopId
                "\"TASK_TYPE\" INTEGER NOT NULL ," + // 3: taskType
                "\"NUMBER\" INTEGER NOT NULL ," + // 4: number
                "\"COMPLETED_NUM\" INTEGER NOT NULL ," + // 5: completedNum
                "\"COMPLETED_USER_ID_LIST\" TEXT," + // 6: completedUserIdList
                "\"MEMO\" TEXT," + // 7: memo
                "\"IS_MEMO_VISIBLE\" INTEGER NOT NULL ," + // 8: isMemoVisible
                "\"IS_RELATED\" INTEGER NOT NULL ," + // 9: isRelated
                "\"CONTENT\" TEXT," + // 10: content
                "\"TIME_LENGTH\" INTEGER NOT NULL ," + // 11: timeLength
                "\"DEFAULT_DESKTOP_ID\" TEXT," + // 12: defaultDesktopId
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 13: createTime
                "\"IS_FROM_PPT\" INTEGER NOT NULL ," + // 14: isFromPPT
                "\"IS_START_UPLOAD\" INTEGER NOT NULL ," + // 15: isStartUpload
                "\"VIEWED_NUM\" INTEGER NOT NULL ," + // 16: viewedNum
                "\"ORIGIN_TOTAL_NUMBER\" INTEGER NOT NULL ," + // 17: originTotalNumber
                "\"IS_SHOW_RESULT\" INTEGER NOT NULL ," + // 18: isShowResult
                "\"POSITIVE\" INTEGER NOT NULL ," + // 19: positive
                "\"NEGATIVE\" INTEGER NOT NULL ," + // 20: negative
                "\"IS_VOTE\" INTEGER NOT NULL ," + // 21: isVote
                "\"LOCAL_AUDIO_PATH\" TEXT," + // 22: localAudioPath
                "\"INDEX\" INTEGER NOT NULL ," + // 23: index
                "\"SOURCE_ID\" TEXT," + // 24: sourceId
                "\"DEFAULT_DESKTOP_NAME\" TEXT," + // 25: defaultDesktopName
                "\"EXTEND\" TEXT," + // 26: extend
                "\"MATERIAL_ICON\" TEXT," + // 27: materialIcon
                "\"SENT_MARK\" INTEGER NOT NULL ," + // 28: sentMark
                "\"TASK_STATUS\" INTEGER NOT NULL ," + // 29: taskStatus
                "\"VIEWED_IDS\" TEXT);"); // 30: viewedIds
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"task_detail\"";
        db.execSQL(sql);
    }

    /**
     * Receives a prepared statement whose placeholders follow the createTable column order; each
     * of the 31 slots is either bound here or left NULL by the clear.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskDetail entity) {
        // Clearing first matters because the statement is reused across entities: a null String
        // field skips its bind call, and only the cleared slot makes sure it is stored as NULL
        // rather than as the previous entity's value.
        stmt.clearBindings();

        String taskId = entity.getTaskId();
        // A null taskId leaves slot 1 NULL, which SQLite rejects because TASK_ID is the NOT NULL
        // primary key.
        if (taskId != null) {
            stmt.bindString(1, taskId);
        }

        // Nullable TEXT columns such as CLASSROOM_ID follow the same pattern: they are bound only
        // when non-null, and otherwise the cleared slot stores NULL.
        String classroomId = entity.getClassroomId();
        if (classroomId != null) {
            stmt.bindString(2, classroomId);
        }

        String desktopId = entity.getDesktopId();
        if (desktopId != null) {
            stmt.bindString(3, desktopId);
        }
        // Primitive fields are bound unconditionally; the int fields widen to long for bindLong,
        // and the same value comes back through getInt in readEntity.
        stmt.bindLong(4, entity.getTaskType());
        stmt.bindLong(5, entity.getNumber());
        stmt.bindLong(6, entity.getCompletedNum());

        String completedUserIdList = entity.getCompletedUserIdList();
        if (completedUserIdList != null) {
            stmt.bindString(7, completedUserIdList);
        }

        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(8, memo);
        }
        // Slots run one past the ordinals: IS_MEMO_VISIBLE is ordinal 8 and slot 9.
        stmt.bindLong(9, entity.getIsMemoVisible());
        stmt.bindLong(10, entity.getIsRelated());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
        stmt.bindLong(12, entity.getTimeLength());

        String defaultDesktopId = entity.getDefaultDesktopId();
        if (defaultDesktopId != null) {
            stmt.bindString(13, defaultDesktopId);
        }
        // CREATE_TIME is a long field, so it is bound at its full 64-bit width with no widening.
        stmt.bindLong(14, entity.getCreateTime());
        stmt.bindLong(15, entity.getIsFromPPT());
        stmt.bindLong(16, entity.getIsStartUpload());
        stmt.bindLong(17, entity.getViewedNum());
        stmt.bindLong(18, entity.getOriginTotalNumber());
        stmt.bindLong(19, entity.getIsShowResult());
        stmt.bindLong(20, entity.getPositive());
        stmt.bindLong(21, entity.getNegative());
        stmt.bindLong(22, entity.getIsVote());

        String localAudioPath = entity.getLocalAudioPath();
        if (localAudioPath != null) {
            stmt.bindString(23, localAudioPath);
        }
        // INDEX takes slot 24 for ordinal 23; the keyword name causes no trouble here because
        // binding is by position.
        stmt.bindLong(24, entity.getIndex());

        String sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindString(25, sourceId);
        }

        String defaultDesktopName = entity.getDefaultDesktopName();
        if (defaultDesktopName != null) {
            stmt.bindString(26, defaultDesktopName);
        }

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(27, extend);
        }

        String materialIcon = entity.getMaterialIcon();
        if (materialIcon != null) {
            stmt.bindString(28, materialIcon);
        }
        stmt.bindLong(29, entity.getSentMark());
        stmt.bindLong(30, entity.getTaskStatus());

        // The last slot, 31, matches ordinal 30, the final column in createTable.
        String viewedIds = entity.getViewedIds();
        if (viewedIds != null) {
            stmt.bindString(31, viewedIds);
        }
    }

    /**
     * Makes the same bindings for Android's SQLiteStatement type; it must stay identical to the
     * DatabaseStatement overload, or rows written through the two paths would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskDetail entity) {
        // Cleared for the same reason as in the other overload.
        stmt.clearBindings();

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(1, taskId);
        }

        String classroomId = entity.getClassroomId();
        if (classroomId != null) {
            stmt.bindString(2, classroomId);
        }

        String desktopId = entity.getDesktopId();
        if (desktopId != null) {
            stmt.bindString(3, desktopId);
        }
        stmt.bindLong(4, entity.getTaskType());
        stmt.bindLong(5, entity.getNumber());
        stmt.bindLong(6, entity.getCompletedNum());

        String completedUserIdList = entity.getCompletedUserIdList();
        if (completedUserIdList != null) {
            stmt.bindString(7, completedUserIdList);
        }

        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(8, memo);
        }
        stmt.bindLong(9, entity.getIsMemoVisible());
        stmt.bindLong(10, entity.getIsRelated());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
        stmt.bindLong(12, entity.getTimeLength());

        String defaultDesktopId = entity.getDefaultDesktopId();
        if (defaultDesktopId != null) {
            stmt.bindString(13, defaultDesktopId);
        }
        stmt.bindLong(14, entity.getCreateTime());
        stmt.bindLong(15, entity.getIsFromPPT());
        stmt.bindLong(16, entity.getIsStartUpload());
        stmt.bindLong(17, entity.getViewedNum());
        stmt.bindLong(18, entity.getOriginTotalNumber());
        stmt.bindLong(19, entity.getIsShowResult());
        stmt.bindLong(20, entity.getPositive());
        stmt.bindLong(21, entity.getNegative());
        stmt.bindLong(22, entity.getIsVote());

        String localAudioPath = entity.getLocalAudioPath();
        if (localAudioPath != null) {
            stmt.bindString(23, localAudioPath);
        }
        stmt.bindLong(24, entity.getIndex());

        String sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindString(25, sourceId);
        }

        String defaultDesktopName = entity.getDefaultDesktopName();
        if (defaultDesktopName != null) {
            stmt.bindString(26, defaultDesktopName);
        }

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(27, extend);
        }

        String materialIcon = entity.getMaterialIcon();
        if (materialIcon != null) {
            stmt.bindString(28, materialIcon);
        }
        stmt.bindLong(29, entity.getSentMark());
        stmt.bindLong(30, entity.getTaskStatus());

        String viewedIds = entity.getViewedIds();
        if (viewedIds != null) {
            stmt.bindString(31, viewedIds);
        }
    }

    /**
     * Runs the base hook, then gives the entity this DAO's daoSession, which is null when the
     * one-argument constructor was used.
     */
    @Override
    protected final void attachEntity(TaskDetail entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the key column, without building an entity.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column offset + 0; a NULL there reads as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Builds a new entity from 31 consecutive columns starting at offset; offset is 0 for a row
     * holding only this table's columns and larger when these columns follow others, so with
     * offset 5, taskId is column 5 and viewedIds is column 35.
     */
    @Override
    public TaskDetail readEntity(Cursor cursor, int offset) {
        // The arguments must follow the constructor's parameter order, which here equals the
        // ordinal order; String columns are checked with isNull first so that NULL becomes null,
        // while numeric columns are read directly.
        TaskDetail entity = new TaskDetail( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // taskId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // classroomId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // desktopId
                cursor.getLong(offset + 3), // taskType
                cursor.getInt(offset + 4), // number
                cursor.getInt(offset + 5), // completedNum
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // completedUserIdList
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // memo
                cursor.getInt(offset + 8), // isMemoVisible
                cursor.getInt(offset + 9), // isRelated
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // content
                cursor.getInt(offset + 11), // timeLength
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // defaultDesktopId
                cursor.getLong(offset + 13), // createTime
                cursor.getInt(offset + 14), // isFromPPT
                cursor.getInt(offset + 15), // isStartUpload
                cursor.getInt(offset + 16), // viewedNum
                cursor.getInt(offset + 17), // originTotalNumber
                cursor.getInt(offset + 18), // isShowResult
                cursor.getInt(offset + 19), // positive
                cursor.getInt(offset + 20), // negative
                cursor.getInt(offset + 21), // isVote
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // localAudioPath
                cursor.getInt(offset + 23), // index
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // sourceId
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // defaultDesktopName
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // extend
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // materialIcon
                cursor.getInt(offset + 28), // sentMark
                cursor.getInt(offset + 29), // taskStatus
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30) // viewedIds
        );
        return entity;
    }

    /**
     * Overwrites an existing entity in place, using the same columns and offsets as the other
     * readEntity; keep the two in step whenever columns change.
     */
    @Override
    public void readEntity(Cursor cursor, TaskDetail entity, int offset) {
        entity.setTaskId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setClassroomId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDesktopId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // taskType and createTime use getLong to match their long fields; the rest of the numeric
        // fields use getInt.
        entity.setTaskType(cursor.getLong(offset + 3));
        entity.setNumber(cursor.getInt(offset + 4));
        entity.setCompletedNum(cursor.getInt(offset + 5));
        entity.setCompletedUserIdList(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMemo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsMemoVisible(cursor.getInt(offset + 8));
        entity.setIsRelated(cursor.getInt(offset + 9));
        entity.setContent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTimeLength(cursor.getInt(offset + 11));
        entity.setDefaultDesktopId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCreateTime(cursor.getLong(offset + 13));
        entity.setIsFromPPT(cursor.getInt(offset + 14));
        entity.setIsStartUpload(cursor.getInt(offset + 15));
        entity.setViewedNum(cursor.getInt(offset + 16));
        entity.setOriginTotalNumber(cursor.getInt(offset + 17));
        entity.setIsShowResult(cursor.getInt(offset + 18));
        entity.setPositive(cursor.getInt(offset + 19));
        entity.setNegative(cursor.getInt(offset + 20));
        entity.setIsVote(cursor.getInt(offset + 21));
        entity.setLocalAudioPath(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setIndex(cursor.getInt(offset + 23));
        entity.setSourceId(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setDefaultDesktopName(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setExtend(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setMaterialIcon(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setSentMark(cursor.getInt(offset + 28));
        entity.setTaskStatus(cursor.getInt(offset + 29));
        entity.setViewedIds(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
    }

    @Override
    protected final String updateKeyAfterInsert(TaskDetail entity, long rowId) {
        // SQLite's rowId is ignored, because the key is the taskId the entity already carries.
        return entity.getTaskId();
    }

    @Override
    public String getKey(TaskDetail entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getTaskId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TaskDetail entity) {
        // True when the entity already has a taskId, so it can be addressed by key.
        return entity.getTaskId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because TaskDetail has a setter for every column, which the in-place readEntity
        // relies on.
        return true;
    }

}
