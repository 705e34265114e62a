/*
 * Maps SimpleTempAnswerBean objects to rows of simple_temp_answer_bean and back for greenDAO's
 * AbstractDao, which calls bindValues when writing and readKey or readEntity when loading. The
 * Properties ordinals, the column order in createTable, the 1-based bind indices and the cursor
 * offsets all follow one layout, so a column that is added or moved must change in every one of
 * them. The handwriting map is kept as TEXT and passes through one shared MapValueStringConverter
 * in both directions. A lazily built and cached query returns the rows that point at one answer
 * sheet through ANSWER_SHEET_BEAN_ID.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.SimpleTempAnswerBean;
import com.xh.comm.bean.MapValueStringConverter;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 学生临时作答表：isOnLine 0 为线上、1 为本地，按 answerSheetBeanId 归属答题卡
 */
public class SimpleTempAnswerBeanDao extends AbstractDao<SimpleTempAnswerBean, Long> {

    public static final String TABLENAME = "simple_temp_answer_bean";

    /**
     * Properties of entity SimpleTempAnswerBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key, and each ordinal n is bound at parameter n + 1 and read from
         * cursor column offset + n. For example, HandWritingMap (5) binds at 6 and is read from
         * offset + 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AnswerSheetBeanId = new Property(1, Long.class, "answerSheetBeanId", false, "ANSWER_SHEET_BEAN_ID");
        /**
         * Primitive int, hence the NOT NULL column: it is always bound and read without a null
         * check, so a field that was never set is stored as 0.
         */
        public final static Property IsOnLine = new Property(2, int.class, "isOnLine", false, "IS_ON_LINE");
        public final static Property AddImageUrl = new Property(3, String.class, "addImageUrl", false, "ADD_IMAGE_URL");
        public final static Property KeyboardData = new Property(4, String.class, "keyboardData", false, "KEYBOARD_DATA");
        public final static Property HandWritingMap = new Property(5, String.class, "handWritingMap", false, "HAND_WRITING_MAP");
        public final static Property HandWritingPages = new Property(6, String.class, "handWritingPages", false, "HAND_WRITING_PAGES");
    }

    /**
     * One converter instance serves every write and read of HAND_WRITING_MAP, so the entity's
     * Map<Integer, String> is stored as the String it produces and rebuilt from that String.
     */
    private final MapValueStringConverter handWritingMapConverter = new MapValueStringConverter();

    /**
     * Built on first use by _queryShortAnswerSheetBean_TempAnswers and reused after that; its
     * creation is guarded by synchronizing on this DAO.
     */
    private Query<SimpleTempAnswerBean> shortAnswerSheetBean_TempAnswersQuery;

    public SimpleTempAnswerBeanDao(DaoConfig config) {
        super(config);
    }

    public SimpleTempAnswerBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids larger than any it has used in this table, so a
        // deleted row's id is never given to a new row; an entity with a null id gets its id from
        // here on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"simple_temp_answer_bean\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ANSWER_SHEET_BEAN_ID\" INTEGER," + // 1: answerSheetBeanId
                "\"IS_ON_LINE\" INTEGER NOT NULL ," + // 2: isOnLine
                "\"ADD_IMAGE_URL\" TEXT," + // 3: addImageUrl
                "\"KEYBOARD_DATA\" TEXT," + // 4: keyboardData
                "\"HAND_WRITING_MAP\" TEXT," + // 5: handWritingMap
                "\"HAND_WRITING_PAGES\" TEXT);"); // 6: handWritingPages
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"simple_temp_answer_bean\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SimpleTempAnswerBean entity) {
        // Clearing comes first because the null checks below skip binding. Without it, a statement
        // reused from an earlier entity would keep that entity's values wherever this one has
        // null, instead of writing NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long answerSheetBeanId = entity.getAnswerSheetBeanId();
        if (answerSheetBeanId != null) {
            stmt.bindLong(2, answerSheetBeanId);
        }
        stmt.bindLong(3, entity.getIsOnLine());

        String addImageUrl = entity.getAddImageUrl();
        if (addImageUrl != null) {
            stmt.bindString(4, addImageUrl);
        }

        String keyboardData = entity.getKeyboardData();
        if (keyboardData != null) {
            stmt.bindString(5, keyboardData);
        }

        Map<Integer, String> handWritingMap = entity.getHandWritingMap();
        // An empty map is not null, so it is still converted and stored; only a null map leaves
        // the column NULL.
        if (handWritingMap != null) {
            stmt.bindString(6, handWritingMapConverter.convertToDatabaseValue(handWritingMap));
        }

        String handWritingPages = entity.getHandWritingPages();
        if (handWritingPages != null) {
            stmt.bindString(7, handWritingPages);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement; both
     * must be kept in step when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SimpleTempAnswerBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long answerSheetBeanId = entity.getAnswerSheetBeanId();
        if (answerSheetBeanId != null) {
            stmt.bindLong(2, answerSheetBeanId);
        }
        stmt.bindLong(3, entity.getIsOnLine());

        String addImageUrl = entity.getAddImageUrl();
        if (addImageUrl != null) {
            stmt.bindString(4, addImageUrl);
        }

        String keyboardData = entity.getKeyboardData();
        if (keyboardData != null) {
            stmt.bindString(5, keyboardData);
        }

        Map<Integer, String> handWritingMap = entity.getHandWritingMap();
        if (handWritingMap != null) {
            stmt.bindString(6, handWritingMapConverter.convertToDatabaseValue(handWritingMap));
        }

        String handWritingPages = entity.getHandWritingPages();
        if (handWritingPages != null) {
            stmt.bindString(7, handWritingPages);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SimpleTempAnswerBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one row starting at column offset. isOnLine has no null test
        // because its column is NOT NULL, and a NULL HAND_WRITING_MAP becomes a null map without
        // going through the converter.
        SimpleTempAnswerBean entity = new SimpleTempAnswerBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // answerSheetBeanId
                cursor.getInt(offset + 2), // isOnLine
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // addImageUrl
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // keyboardData
                cursor.isNull(offset + 5) ? null : handWritingMapConverter.convertToEntityProperty(cursor.getString(offset + 5)), // handWritingMap
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // handWritingPages
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the row, in the same column order as the
     * constructor form, so the same object stays in use.
     */
    @Override
    public void readEntity(Cursor cursor, SimpleTempAnswerBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAnswerSheetBeanId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIsOnLine(cursor.getInt(offset + 2));
        entity.setAddImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setKeyboardData(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHandWritingMap(cursor.isNull(offset + 5) ? null : handWritingMapConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setHandWritingPages(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /**
     * Called after an insert: with rowId 42, the entity's id becomes 42 and 42 is returned as the
     * key, since _id is this table's INTEGER PRIMARY KEY.
     */
    @Override
    protected final Long updateKeyAfterInsert(SimpleTempAnswerBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SimpleTempAnswerBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SimpleTempAnswerBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "tempAnswers" to-many relationship of ShortAnswerSheetBean. */
    public List<SimpleTempAnswerBean> _queryShortAnswerSheetBean_TempAnswers(Long answerSheetBeanId) {
        // Only building the cached query is synchronized. The query is created with a null value
        // for ANSWER_SHEET_BEAN_ID, and each call replaces that value through setParameter(0,
        // ...).
        synchronized (this) {
            if (shortAnswerSheetBean_TempAnswersQuery == null) {
                QueryBuilder<SimpleTempAnswerBean> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.AnswerSheetBeanId.eq(null));
                shortAnswerSheetBean_TempAnswersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy of the query bound to the calling thread, so setting its
        // parameter here does not change what another thread's copy returns.
        Query<SimpleTempAnswerBean> query = shortAnswerSheetBean_TempAnswersQuery.forCurrentThread();
        query.setParameter(0, answerSheetBeanId);
        return query.list();
    }

}
