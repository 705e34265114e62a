/*
 * Maps MaterialInfoEntity objects to rows of the material_info_entity SQLite table for greenDAO.
 * The framework calls back into this class to create the schema, to bind entity fields into reused
 * insert and update statements, and to rebuild entities from query cursors. Column order is fixed
 * by the Properties ordinals: ordinal n is cursor column offset+n and statement parameter n+1.
 * createTable, both bindValues methods and both readEntity methods must keep that same order. The
 * session given to the second constructor is kept and passed to each entity the base class
 * attaches.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.MaterialInfoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 素材包表：图片/音频页在 material_info_detail_entity 中按 materialId 关联
 */
public class MaterialInfoEntityDao extends AbstractDao<MaterialInfoEntity, Long> {

    public static final String TABLENAME = "material_info_entity";

    /**
     * Properties of entity MaterialInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key mapped to _id. It is a nullable Long, so a new entity can be inserted
         * without an id and receive one from SQLite.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared UNIQUE in the schema, so inserting a second row with the same non-null
         * materialId fails. SQLite still allows several NULL values.
         */
        public final static Property MaterialId = new Property(1, String.class, "materialId", false, "MATERIAL_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null to
     * each entity.
     */
    private DaoSession daoSession;

    public MaterialInfoEntityDao(DaoConfig config) {
        super(config);
    }

    public MaterialInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, running this when the table already exists makes execSQL fail.
        // An "_id" INTEGER PRIMARY KEY column is SQLite's rowid, so inserting a NULL id gets an
        // automatically assigned value.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"material_info_entity\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MATERIAL_ID\" TEXT UNIQUE ," + // 1: materialId
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"TITLE\" TEXT," + // 3: title
                "\"CONTENT\" TEXT);"); // 4: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"material_info_entity\"";
        db.execSQL(sql);
    }

    /**
     * Fills a reused prepared statement from the entity. clearBindings runs first so that a field
     * which is now null goes in as NULL instead of keeping the value bound for the previous
     * entity. Parameter index is ordinal plus one; for example, title (ordinal 3) binds at 4.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MaterialInfoEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String materialId = entity.getMaterialId();
        if (materialId != null) {
            stmt.bindString(2, materialId);
        }
        stmt.bindLong(3, entity.getType());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for Android's own SQLiteStatement; any
     * column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MaterialInfoEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String materialId = entity.getMaterialId();
        if (materialId != null) {
            stmt.bindString(2, materialId);
        }
        stmt.bindLong(3, entity.getType());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
    }

    /**
     * Runs the base attach step first, then gives the entity the session this DAO was built with.
     */
    @Override
    protected final void attachEntity(MaterialInfoEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * offset is the index of this entity's first column in the cursor, so with offset 2 materialId
     * comes from column 3 and content from column 6. type is read without a null check because its
     * column is NOT NULL.
     */
    @Override
    public MaterialInfoEntity readEntity(Cursor cursor, int offset) {
        MaterialInfoEntity entity = new MaterialInfoEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // materialId
                cursor.getInt(offset + 2), // type
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // content
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MaterialInfoEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMaterialId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /**
     * Because _id is the rowid, the rowId returned by the insert is the primary key. It is written
     * back so that later updates and deletes of this entity find the row.
     */
    @Override
    protected final Long updateKeyAfterInsert(MaterialInfoEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MaterialInfoEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MaterialInfoEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
