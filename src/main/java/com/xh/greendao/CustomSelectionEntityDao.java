/*
 * Maps CustomSelectionEntity objects to rows of the custom_selection_entity table, whose three
 * text columns are TEMP_ID (the string primary key), OPTIONS_STR and EXTEND. greenDAO's
 * AbstractDao drives it: on writes it calls bindValues to fill a prepared statement, and on reads
 * it calls readKey and readEntity to build or refresh entities from a cursor. The column order
 * fixed in createTable (0 tempId, 1 optionsStr, 2 extend) is the order used by Properties, by the
 * 1-based bind indexes and by the cursor offsets, so all four must change together.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.CustomSelectionEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "custom_selection_entity".
*/
public class CustomSelectionEntityDao extends AbstractDao<CustomSelectionEntity, String> {

    public static final String TABLENAME = "custom_selection_entity";

    /**
     * Properties of entity CustomSelectionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal used for cursor offsets, and the true flag
         * marks TEMP_ID as the primary key.
         */
        public final static Property TempId = new Property(0, String.class, "tempId", true, "TEMP_ID");
        public final static Property OptionsStr = new Property(1, String.class, "optionsStr", false, "OPTIONS_STR");
        public final static Property Extend = new Property(2, String.class, "extend", false, "EXTEND");
    }


    public CustomSelectionEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CustomSelectionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The TEMP_ID column is declared NOT NULL, so an entity must have a tempId before it can
        // be inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"custom_selection_entity\" (" + //
                "\"TEMP_ID\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: tempId
                "\"OPTIONS_STR\" TEXT," + // 1: optionsStr
                "\"EXTEND\" TEXT);"); // 2: extend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"custom_selection_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomSelectionEntity entity) {
        // Clearing first means a field skipped because it is null is written as SQL NULL, not as a
        // value left over from an earlier entity bound to this reused statement.
        stmt.clearBindings();
 
        String tempId = entity.getTempId();
        if (tempId != null) {
            // Bind indexes are 1-based: tempId is index 1, optionsStr is 2 and extend is 3,
            // matching the column order.
            stmt.bindString(1, tempId);
        }
 
        String optionsStr = entity.getOptionsStr();
        if (optionsStr != null) {
            stmt.bindString(2, optionsStr);
        }
 
        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(3, extend);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomSelectionEntity entity) {
        // The same binding as the DatabaseStatement overload, for the raw Android statement type.
        stmt.clearBindings();
 
        String tempId = entity.getTempId();
        if (tempId != null) {
            stmt.bindString(1, tempId);
        }
 
        String optionsStr = entity.getOptionsStr();
        if (optionsStr != null) {
            stmt.bindString(2, optionsStr);
        }
 
        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(3, extend);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets this table's columns start later in a joined cursor. With offset 3, the
        // key is read from cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CustomSelectionEntity readEntity(Cursor cursor, int offset) {
        // A NULL column becomes a null field rather than an empty string. With offset 3, the
        // fields come from columns 3, 4 and 5.
        CustomSelectionEntity entity = new CustomSelectionEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // tempId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // optionsStr
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // extend
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CustomSelectionEntity entity, int offset) {
        // This fills an existing instance in place rather than allocating a new one.
        entity.setTempId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOptionsStr(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExtend(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(CustomSelectionEntity entity, long rowId) {
        // The key is the string tempId, not SQLite's numeric rowId, so the rowId is ignored and
        // the key is unchanged by the insert.
        return entity.getTempId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CustomSelectionEntity entity) {
        if(entity != null) {
            return entity.getTempId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomSelectionEntity entity) {
        // An entity counts as keyed only when its tempId is non-null.
        return entity.getTempId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update and refresh existing rows of this entity.
        return true;
    }
    
}
