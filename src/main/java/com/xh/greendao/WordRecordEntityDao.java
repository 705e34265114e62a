/*
 * Maps WordRecordEntity objects to rows of the word_record_entity SQLite table through greenDAO,
 * with the content text as the primary key. createTable and dropTable manage the schema. The
 * bindValues overloads write an entity's three fields into a statement in column order, and
 * readEntity and readKey read them back from a cursor at a given column offset. The Properties
 * ordinals, the column order in createTable, the bind positions (ordinal plus one) and the cursor
 * offsets must stay aligned, so adding or reordering a column means changing all of them together.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.WordRecordEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class WordRecordEntityDao extends AbstractDao<WordRecordEntity, String> {

    public static final String TABLENAME = "word_record_entity";

    /**
     * Properties of entity WordRecordEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property CreateTime = new Property(0, long.class, "createTime", false,
                "CREATE_TIME");
        /**
         * The fourth argument true marks content as the primary key, which is why the DAO's key
         * type is String and getKey returns content.
         */
        public final static Property Content = new Property(1, String.class, "content", true,
                "CONTENT");
        public final static Property Extend = new Property(2, String.class, "extend", false,
                "EXTEND");
    }


    public WordRecordEntityDao(DaoConfig config) {
        super(config);
    }

    public WordRecordEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CONTENT is the primary key and NOT NULL, so SQLite rejects a second plain insert with
        // the same text and any row whose content is null.
        db.execSQL("CREATE TABLE " + constraint + "\"word_record_entity\" (" +
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 0: createTime
                "\"CONTENT\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 1: content
                "\"EXTEND\" TEXT);"); // 2: extend
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"word_record_entity\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WordRecordEntity entity) {
        // Null fields are skipped below, so bindings are cleared first; otherwise a reused
        // statement would keep the previous entity's value at that position instead of NULL.
        stmt.clearBindings();
        // Bind positions are 1-based: createTime (ordinal 0) binds at 1, content at 2 and extend
        // at 3.
        stmt.bindLong(1, entity.getCreateTime());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(3, extend);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WordRecordEntity entity) {
        // Same binding as the DatabaseStatement overload but for a raw Android SQLiteStatement;
        // the two must change together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCreateTime());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(3, extend);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits in the column after offset, matching the Content ordinal; with offset 3 it
        // is read from cursor column 4.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    /**
     * @inheritdoc
     */
    @Override
    public WordRecordEntity readEntity(Cursor cursor, int offset) {
        // CREATE_TIME is NOT NULL, so it is read without an isNull check, while the two text
        // columns map SQL NULL to Java null.
        WordRecordEntity entity = new WordRecordEntity(
                cursor.getLong(offset + 0), // createTime
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // extend
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, WordRecordEntity entity, int offset) {
        // Refills an existing instance instead of allocating one, using the same column offsets as
        // the constructor path above.
        entity.setCreateTime(cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExtend(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(WordRecordEntity entity, long rowId) {
        // The rowId SQLite assigns is ignored because the key is the content text, which the
        // entity already holds before the insert.
        return entity.getContent();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(WordRecordEntity entity) {
        if (entity != null) {
            return entity.getContent();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WordRecordEntity entity) {
        // Unlike getKey, this dereferences entity without a null check, so callers must pass a
        // non-null entity.
        return entity.getContent() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
