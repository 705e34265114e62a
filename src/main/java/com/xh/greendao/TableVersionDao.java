/*
 * Maps TableVersion entities to the table_version SQLite table through greenDAO's AbstractDao, and
 * keys each row by the table name string. createTable and dropTable manage the schema. Both
 * bindValues overloads write an entity into a prepared statement as TABLE_NAME then DATA_VERSION.
 * readKey and the two readEntity methods read that same order back from a cursor, starting at an
 * offset the caller gives. The key is a text column rather than the row id, so the key after an
 * insert is simply the entity's own name.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.TableVersion;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 各表的数据版本：tableName 为主键
 */
public class TableVersionDao extends AbstractDao<TableVersion, String> {

    /**
     * Must match the quoted table name in createTable and dropTable; renaming one without the
     * others sends queries to a different table.
     */
    public static final String TABLENAME = "table_version";

    /**
     * Properties of entity TableVersion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name; the
         * ordinal must equal the column's position in createTable and its cursor offset in
         * readEntity.
         */
        public final static Property TableName = new Property(0, String.class, "tableName", true, "TABLE_NAME");
        public final static Property DataVersion = new Property(1, long.class, "dataVersion", false, "DATA_VERSION");
    }

    public TableVersionDao(DaoConfig config) {
        super(config);
    }

    public TableVersionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"table_version\" (" + //
                "\"TABLE_NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: tableName
                "\"DATA_VERSION\" INTEGER NOT NULL );"); // 1: dataVersion
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"table_version\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TableVersion entity) {
        // Statements are reused across entities, so stale values are cleared first; a null
        // tableName then leaves slot 1 as NULL, which the NOT NULL key column rejects.
        stmt.clearBindings();

        String tableName = entity.getTableName();
        if (tableName != null) {
            stmt.bindString(1, tableName);
        }
        stmt.bindLong(2, entity.getDataVersion());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TableVersion entity) {
        stmt.clearBindings();

        String tableName = entity.getTableName();
        if (tableName != null) {
            stmt.bindString(1, tableName);
        }
        stmt.bindLong(2, entity.getDataVersion());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public TableVersion readEntity(Cursor cursor, int offset) {
        TableVersion entity = new TableVersion( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // tableName
                cursor.getLong(offset + 1) // dataVersion
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TableVersion entity, int offset) {
        entity.setTableName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDataVersion(cursor.getLong(offset + 1));
    }

    /**
     * The rowId that SQLite assigns is ignored, because the key is the text name already set on
     * the entity.
     */
    @Override
    protected final String updateKeyAfterInsert(TableVersion entity, long rowId) {
        return entity.getTableName();
    }

    @Override
    public String getKey(TableVersion entity) {
        if (entity != null) {
            return entity.getTableName();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TableVersion entity) {
        return entity.getTableName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
