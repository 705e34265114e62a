/*
 * Persists SimpleTeaAnswerBean objects in a ten-column SQLite table through greenDAO. The column
 * order is id, taskId, boardWidth, boardHeight, imageUrl, teaHandWritingStokes,
 * teaKeyBoardContent, localImageParams, localHandWritingParams, localKeyboardParams. Properties,
 * createTable, both bindValues overloads and both readEntity methods all follow it, so a column
 * added or moved has to be changed in each. Only the two board sizes are NOT NULL integers; every
 * other field is an optional string or the optional key. There is no relation query or session
 * handling here, just mapping between beans and rows.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.SimpleTeaAnswerBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 老师答案表：主键取答题卡的 teaAnswerBeanId
 */
public class SimpleTeaAnswerBeanDao extends AbstractDao<SimpleTeaAnswerBean, Long> {

    public static final String TABLENAME = "simple_tea_answer_bean";

    /**
     * Properties of entity SimpleTeaAnswerBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals give the cursor offset in readEntity and, plus one, the bind index in
         * bindValues. For example, LocalKeyboardParams has ordinal 9, so it is read at offset + 9
         * and bound at index 10.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property BoardWidth = new Property(2, int.class, "boardWidth", false, "BOARD_WIDTH");
        public final static Property BoardHeight = new Property(3, int.class, "boardHeight", false, "BOARD_HEIGHT");
        public final static Property ImageUrl = new Property(4, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property TeaHandWritingStokes = new Property(5, String.class, "teaHandWritingStokes", false, "TEA_HAND_WRITING_STOKES");
        public final static Property TeaKeyBoardContent = new Property(6, String.class, "teaKeyBoardContent", false, "TEA_KEY_BOARD_CONTENT");
        public final static Property LocalImageParams = new Property(7, String.class, "localImageParams", false, "LOCAL_IMAGE_PARAMS");
        public final static Property LocalHandWritingParams = new Property(8, String.class, "localHandWritingParams", false, "LOCAL_HAND_WRITING_PARAMS");
        public final static Property LocalKeyboardParams = new Property(9, String.class, "localKeyboardParams", false, "LOCAL_KEYBOARD_PARAMS");
    }

    public SimpleTeaAnswerBeanDao(DaoConfig config) {
        super(config);
    }

    public SimpleTeaAnswerBeanDao(DaoConfig config, DaoSession daoSession) {
        // The session is passed only to the base class; no field keeps it and no entity is given
        // it here.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the CREATE statement skips silently when the table is already
        // present.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so a bean that carries an id is stored
        // under that exact value. A plain insert of an id already in the table fails on the key
        // constraint. A bean with a null id gets the next rowid SQLite picks.
        db.execSQL("CREATE TABLE " + constraint + "\"simple_tea_answer_bean\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TASK_ID\" TEXT," + // 1: taskId
                "\"BOARD_WIDTH\" INTEGER NOT NULL ," + // 2: boardWidth
                "\"BOARD_HEIGHT\" INTEGER NOT NULL ," + // 3: boardHeight
                "\"IMAGE_URL\" TEXT," + // 4: imageUrl
                "\"TEA_HAND_WRITING_STOKES\" TEXT," + // 5: teaHandWritingStokes
                "\"TEA_KEY_BOARD_CONTENT\" TEXT," + // 6: teaKeyBoardContent
                "\"LOCAL_IMAGE_PARAMS\" TEXT," + // 7: localImageParams
                "\"LOCAL_HAND_WRITING_PARAMS\" TEXT," + // 8: localHandWritingParams
                "\"LOCAL_KEYBOARD_PARAMS\" TEXT);"); // 9: localKeyboardParams
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"simple_tea_answer_bean\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SimpleTeaAnswerBean entity) {
        // Seven fields below can be skipped when null: id, taskId and five strings. Clearing first
        // leaves those slots NULL instead of holding whatever was bound for the previous bean.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
        // boardWidth and boardHeight are primitive ints on NOT NULL columns, so they are always
        // bound; an unset size is stored as 0.
        stmt.bindLong(3, entity.getBoardWidth());
        stmt.bindLong(4, entity.getBoardHeight());

        // The five string fields from imageUrl to localKeyboardParams fill indices 5 to 10 in
        // Properties order, each only when non-null.
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }

        String teaHandWritingStokes = entity.getTeaHandWritingStokes();
        if (teaHandWritingStokes != null) {
            stmt.bindString(6, teaHandWritingStokes);
        }

        String teaKeyBoardContent = entity.getTeaKeyBoardContent();
        if (teaKeyBoardContent != null) {
            stmt.bindString(7, teaKeyBoardContent);
        }

        String localImageParams = entity.getLocalImageParams();
        if (localImageParams != null) {
            stmt.bindString(8, localImageParams);
        }

        String localHandWritingParams = entity.getLocalHandWritingParams();
        if (localHandWritingParams != null) {
            stmt.bindString(9, localHandWritingParams);
        }

        String localKeyboardParams = entity.getLocalKeyboardParams();
        if (localKeyboardParams != null) {
            stmt.bindString(10, localKeyboardParams);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SimpleTeaAnswerBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
        stmt.bindLong(3, entity.getBoardWidth());
        stmt.bindLong(4, entity.getBoardHeight());

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }

        String teaHandWritingStokes = entity.getTeaHandWritingStokes();
        if (teaHandWritingStokes != null) {
            stmt.bindString(6, teaHandWritingStokes);
        }

        String teaKeyBoardContent = entity.getTeaKeyBoardContent();
        if (teaKeyBoardContent != null) {
            stmt.bindString(7, teaKeyBoardContent);
        }

        String localImageParams = entity.getLocalImageParams();
        if (localImageParams != null) {
            stmt.bindString(8, localImageParams);
        }

        String localHandWritingParams = entity.getLocalHandWritingParams();
        if (localHandWritingParams != null) {
            stmt.bindString(9, localHandWritingParams);
        }

        String localKeyboardParams = entity.getLocalKeyboardParams();
        if (localKeyboardParams != null) {
            stmt.bindString(10, localKeyboardParams);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset 0; a NULL there returns null instead of 0, which getLong alone
        // would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SimpleTeaAnswerBean readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 9 follow the Properties ordinals. Only the board sizes skip the null check,
        // because their columns cannot hold NULL.
        SimpleTeaAnswerBean entity = new SimpleTeaAnswerBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
                cursor.getInt(offset + 2), // boardWidth
                cursor.getInt(offset + 3), // boardHeight
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imageUrl
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // teaHandWritingStokes
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // teaKeyBoardContent
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // localImageParams
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // localHandWritingParams
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // localKeyboardParams
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SimpleTeaAnswerBean entity, int offset) {
        // Overwrites every field of the given bean from the row, with the same offsets as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBoardWidth(cursor.getInt(offset + 2));
        entity.setBoardHeight(cursor.getInt(offset + 3));
        entity.setImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTeaHandWritingStokes(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTeaKeyBoardContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLocalImageParams(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocalHandWritingParams(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLocalKeyboardParams(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(SimpleTeaAnswerBean entity, long rowId) {
        // When the caller supplied the id, SQLite's rowId equals it, so this leaves the value
        // unchanged. When the id was null, this is how the bean learns the key SQLite chose.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SimpleTeaAnswerBean entity) {
        // A null bean gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SimpleTeaAnswerBean entity) {
        // True only when an id is set, whether supplied by the caller or copied back after an
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO refresh an existing bean through the in-place readEntity method.
        return true;
    }

}
