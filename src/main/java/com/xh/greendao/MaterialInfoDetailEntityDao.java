/*
 * Maps MaterialInfoDetailEntity objects to the "material_info_detail_entity" table for greenDAO:
 * sixteen columns, an INTEGER primary key "_id" and a unique index over (MATERIAL_ID, INDEX).
 * Writing goes through the bindValues overloads, which fill statement parameters 1 to 16 in column
 * order, and reading goes through readEntity, which takes cursor columns offset + 0 to offset + 15
 * in that same order, so the CREATE statement, Properties, bindValues and readEntity must all keep
 * one column order. After an insert, updateKeyAfterInsert copies the new row id into the entity.
 * Two lazily built, cached queries return every row whose MATERIAL_ID equals a given value.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.MaterialInfoDetailEntity;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "material_info_detail_entity".
 */
public class MaterialInfoDetailEntityDao extends AbstractDao<MaterialInfoDetailEntity, Long> {

    public static final String TABLENAME = "material_info_detail_entity";

    /**
     * Properties of entity MaterialInfoDetailEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * "_id" is declared INTEGER PRIMARY KEY, so SQLite uses it as the row id and assigns one
         * when it is inserted as NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive int mapped to a NOT NULL column, so it is always bound and read without a
         * null check.
         */
        public final static Property Index = new Property(1, int.class, "index", false, "INDEX");
        public final static Property MaterialId = new Property(2, String.class, "materialId", false, "MATERIAL_ID");
        public final static Property DraftHandwriting = new Property(3, String.class, "draftHandwriting", false, "DRAFT_HANDWRITING");
        public final static Property DraftHandwritingLocal = new Property(4, String.class, "draftHandwritingLocal", false, "DRAFT_HANDWRITING_LOCAL");
        public final static Property ImageUrl = new Property(5, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property ImgHandwriting = new Property(6, String.class, "imgHandwriting", false, "IMG_HANDWRITING");
        public final static Property ImgHandwritingLocal = new Property(7, String.class, "imgHandwritingLocal", false, "IMG_HANDWRITING_LOCAL");
        public final static Property TempRemarkStokes = new Property(8, String.class, "tempRemarkStokes", false, "TEMP_REMARK_STOKES");
        public final static Property TempScratchPaperStokes = new Property(9, String.class, "tempScratchPaperStokes", false, "TEMP_SCRATCH_PAPER_STOKES");
        public final static Property WkJson = new Property(10, String.class, "wkJson", false, "WK_JSON");
        public final static Property AudioUrl = new Property(11, String.class, "audioUrl", false, "AUDIO_URL");
        public final static Property TimeLength = new Property(12, long.class, "timeLength", false, "TIME_LENGTH");
        public final static Property Title = new Property(13, String.class, "title", false, "TITLE");
        public final static Property LocalAudioPath = new Property(14, String.class, "localAudioPath", false, "LOCAL_AUDIO_PATH");
        public final static Property Extend = new Property(15, String.class, "extend", false, "EXTEND");
    }

    /**
     * Built on first use inside a synchronized block and then reused by each later call.
     */
    private Query<MaterialInfoDetailEntity> materialInfoEntity_ImagesQuery;
    private Query<MaterialInfoDetailEntity> materialInfoEntity_AudiosQuery;

    public MaterialInfoDetailEntityDao(DaoConfig config) {
        super(config);
    }
    
    public MaterialInfoDetailEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here sets each Property ordinal, each bind index (ordinal + 1) and each
        // cursor offset; adding or moving a column means changing all four together.
        db.execSQL("CREATE TABLE " + constraint + "\"material_info_detail_entity\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"INDEX\" INTEGER NOT NULL ," + // 1: index
                "\"MATERIAL_ID\" TEXT," + // 2: materialId
                "\"DRAFT_HANDWRITING\" TEXT," + // 3: draftHandwriting
                "\"DRAFT_HANDWRITING_LOCAL\" TEXT," + // 4: draftHandwritingLocal
                "\"IMAGE_URL\" TEXT," + // 5: imageUrl
                "\"IMG_HANDWRITING\" TEXT," + // 6: imgHandwriting
                "\"IMG_HANDWRITING_LOCAL\" TEXT," + // 7: imgHandwritingLocal
                "\"TEMP_REMARK_STOKES\" TEXT," + // 8: tempRemarkStokes
                "\"TEMP_SCRATCH_PAPER_STOKES\" TEXT," + // 9: tempScratchPaperStokes
                "\"WK_JSON\" TEXT," + // 10: wkJson
                "\"AUDIO_URL\" TEXT," + // 11: audioUrl
                "\"TIME_LENGTH\" INTEGER NOT NULL ," + // 12: timeLength
                "\"TITLE\" TEXT," + // 13: title
                "\"LOCAL_AUDIO_PATH\" TEXT," + // 14: localAudioPath
                "\"EXTEND\" TEXT);"); // 15: extend
        // Two rows with the same MATERIAL_ID and INDEX make the insert fail with a constraint
        // error. SQLite treats NULLs in a unique index as distinct, so rows with a null
        // MATERIAL_ID never clash with each other.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_material_info_detail_entity_MATERIAL_ID_INDEX ON material_info_detail_entity" +
                " (\"MATERIAL_ID\" ASC,\"INDEX\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"material_info_detail_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MaterialInfoDetailEntity entity) {
        // Clearing first makes every skipped null field bind as SQL NULL instead of keeping a
        // value left from the entity bound before.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so on insert SQLite picks the row id, which
            // updateKeyAfterInsert then stores in the entity.
            stmt.bindLong(1, id);
        }
        // No null check because getIndex gives an int; the same holds for timeLength at parameter
        // 13.
        stmt.bindLong(2, entity.getIndex());
 
        String materialId = entity.getMaterialId();
        if (materialId != null) {
            stmt.bindString(3, materialId);
        }
 
        String draftHandwriting = entity.getDraftHandwriting();
        if (draftHandwriting != null) {
            stmt.bindString(4, draftHandwriting);
        }
 
        String draftHandwritingLocal = entity.getDraftHandwritingLocal();
        if (draftHandwritingLocal != null) {
            stmt.bindString(5, draftHandwritingLocal);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }
 
        String imgHandwriting = entity.getImgHandwriting();
        if (imgHandwriting != null) {
            stmt.bindString(7, imgHandwriting);
        }
 
        String imgHandwritingLocal = entity.getImgHandwritingLocal();
        if (imgHandwritingLocal != null) {
            stmt.bindString(8, imgHandwritingLocal);
        }
 
        String tempRemarkStokes = entity.getTempRemarkStokes();
        if (tempRemarkStokes != null) {
            stmt.bindString(9, tempRemarkStokes);
        }
 
        String tempScratchPaperStokes = entity.getTempScratchPaperStokes();
        if (tempScratchPaperStokes != null) {
            stmt.bindString(10, tempScratchPaperStokes);
        }
 
        String wkJson = entity.getWkJson();
        if (wkJson != null) {
            stmt.bindString(11, wkJson);
        }
 
        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(12, audioUrl);
        }
        stmt.bindLong(13, entity.getTimeLength());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(14, title);
        }
 
        String localAudioPath = entity.getLocalAudioPath();
        if (localAudioPath != null) {
            stmt.bindString(15, localAudioPath);
        }
 
        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(16, extend);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload above, for the platform SQLiteStatement
     * type; both must stay in step when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MaterialInfoDetailEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIndex());
 
        String materialId = entity.getMaterialId();
        if (materialId != null) {
            stmt.bindString(3, materialId);
        }
 
        String draftHandwriting = entity.getDraftHandwriting();
        if (draftHandwriting != null) {
            stmt.bindString(4, draftHandwriting);
        }
 
        String draftHandwritingLocal = entity.getDraftHandwritingLocal();
        if (draftHandwritingLocal != null) {
            stmt.bindString(5, draftHandwritingLocal);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }
 
        String imgHandwriting = entity.getImgHandwriting();
        if (imgHandwriting != null) {
            stmt.bindString(7, imgHandwriting);
        }
 
        String imgHandwritingLocal = entity.getImgHandwritingLocal();
        if (imgHandwritingLocal != null) {
            stmt.bindString(8, imgHandwritingLocal);
        }
 
        String tempRemarkStokes = entity.getTempRemarkStokes();
        if (tempRemarkStokes != null) {
            stmt.bindString(9, tempRemarkStokes);
        }
 
        String tempScratchPaperStokes = entity.getTempScratchPaperStokes();
        if (tempScratchPaperStokes != null) {
            stmt.bindString(10, tempScratchPaperStokes);
        }
 
        String wkJson = entity.getWkJson();
        if (wkJson != null) {
            stmt.bindString(11, wkJson);
        }
 
        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(12, audioUrl);
        }
        stmt.bindLong(13, entity.getTimeLength());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(14, title);
        }
 
        String localAudioPath = entity.getLocalAudioPath();
        if (localAudioPath != null) {
            stmt.bindString(15, localAudioPath);
        }
 
        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(16, extend);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is at offset +
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MaterialInfoDetailEntity readEntity(Cursor cursor, int offset) {
        // Nullable text and id columns become null when the cursor column is NULL; index and
        // timeLength are read with getInt and getLong directly, since their columns are NOT NULL.
        MaterialInfoDetailEntity entity = new MaterialInfoDetailEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // index
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // materialId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // draftHandwriting
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // draftHandwritingLocal
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imageUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // imgHandwriting
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // imgHandwritingLocal
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // tempRemarkStokes
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // tempScratchPaperStokes
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // wkJson
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // audioUrl
            cursor.getLong(offset + 12), // timeLength
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // title
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // localAudioPath
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // extend
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MaterialInfoDetailEntity entity, int offset) {
        // Fills an existing entity in place, with the same column mapping as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIndex(cursor.getInt(offset + 1));
        entity.setMaterialId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDraftHandwriting(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDraftHandwritingLocal(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImgHandwriting(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImgHandwritingLocal(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTempRemarkStokes(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTempScratchPaperStokes(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWkJson(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAudioUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTimeLength(cursor.getLong(offset + 12));
        entity.setTitle(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLocalAudioPath(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setExtend(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MaterialInfoDetailEntity entity, long rowId) {
        // Example: an insert with a null id that SQLite stores as row 42 leaves getId() returning
        // 42, so a later update or delete finds the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MaterialInfoDetailEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MaterialInfoDetailEntity entity) {
        // Needs a non-null entity, because it calls getId without a check.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Loads the image entries that belong to the given material id. */
    public List<MaterialInfoDetailEntity> _queryMaterialInfoEntity_Images(String materialId) {
        // Locking on the DAO means two threads calling at once cannot both build the query; the
        // check inside the lock builds it only once.
        synchronized (this) {
            if (materialInfoEntity_ImagesQuery == null) {
                QueryBuilder<MaterialInfoDetailEntity> queryBuilder = queryBuilder();
                // The null passed to eq becomes a placeholder parameter, which is filled on each
                // call below; the query filters on MATERIAL_ID alone.
                queryBuilder.where(Properties.MaterialId.eq(null));
                materialInfoEntity_ImagesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the cached query, so setting the
        // parameter does not change a query another thread is running.
        Query<MaterialInfoDetailEntity> query = materialInfoEntity_ImagesQuery.forCurrentThread();
        // Parameter 0 is the MATERIAL_ID placeholder, so the list holds every row whose
        // MATERIAL_ID equals materialId.
        query.setParameter(0, materialId);
        return query.list();
    }

    /** Loads the audio entries that belong to the given material id. */
    public List<MaterialInfoDetailEntity> _queryMaterialInfoEntity_Audios(String materialId) {
        // Built in the same way as the query above, with its own cached field and the same single
        // condition on MATERIAL_ID.
        synchronized (this) {
            if (materialInfoEntity_AudiosQuery == null) {
                QueryBuilder<MaterialInfoDetailEntity> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.MaterialId.eq(null));
                materialInfoEntity_AudiosQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy of the query before its parameter is set to materialId, as
        // in the method above.
        Query<MaterialInfoDetailEntity> query = materialInfoEntity_AudiosQuery.forCurrentThread();
        query.setParameter(0, materialId);
        return query.list();
    }

}
