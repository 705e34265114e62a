/*
 * Maps CollectStuAnswer objects to rows of collect_stu_answer through greenDAO's AbstractDao,
 * which drives every method here. Writes go through one of the two bindValues overloads, which
 * fill a prepared statement in column order. Reads go through readKey and readEntity, which pull
 * the same columns back by position from a cursor. After an insert the base class calls
 * updateKeyAfterInsert so the entity carries its new row id, and hasKey tells it whether an entity
 * is already stored. _queryCollectAnswerBean_Images returns the rows of one parent id in INDEX
 * order, using a query built once and then reused.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.stu.bean.request.CollectStuAnswer;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 收藏的作答图片表，按 collectAnswerBeanId 归属收藏夹
 */
public class CollectStuAnswerDao extends AbstractDao<CollectStuAnswer, Long> {

    /**
     * Table name that createTable, dropTable and the SQL strings below repeat literally, so all of
     * them must change together.
     */
    public static final String TABLENAME = "collect_stu_answer";

    /**
     * Properties of entity CollectStuAnswer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its ordinal and must equal the column's position
         * in CREATE TABLE and in the cursor reads below; Id is the only property flagged as
         * primary key, and it maps to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CollectAnswerBeanId = new Property(1, Long.class, "collectAnswerBeanId", false, "COLLECT_ANSWER_BEAN_ID");
        public final static Property ImgHandwriting = new Property(2, String.class, "imgHandwriting", false, "IMG_HANDWRITING");
        /**
         * index is a primitive int, so its column is NOT NULL and it is bound and read without
         * null checks.
         */
        public final static Property Index = new Property(3, int.class, "index", false, "INDEX");
        public final static Property ImageUrl = new Property(4, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property DraftHandwriting = new Property(5, String.class, "draftHandwriting", false, "DRAFT_HANDWRITING");
        public final static Property MaterialId = new Property(6, String.class, "materialId", false, "MATERIAL_ID");
        public final static Property Text = new Property(7, String.class, "text", false, "TEXT");
        public final static Property WkJson = new Property(8, String.class, "wkJson", false, "WK_JSON");
    }

    /**
     * Built lazily on the first call to _queryCollectAnswerBean_Images and then kept for the life
     * of the DAO.
     */
    private Query<CollectStuAnswer> collectAnswerBean_ImagesQuery;

    public CollectStuAnswerDao(DaoConfig config) {
        super(config);
    }

    public CollectStuAnswerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" INTEGER PRIMARY KEY makes the column SQLite's rowid, so inserting with a null id
        // lets SQLite pick the key; "INDEX" stays quoted because INDEX is an SQL keyword.
        db.execSQL("CREATE TABLE " + constraint + "\"collect_stu_answer\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COLLECT_ANSWER_BEAN_ID\" INTEGER," + // 1: collectAnswerBeanId
                "\"IMG_HANDWRITING\" TEXT," + // 2: imgHandwriting
                "\"INDEX\" INTEGER NOT NULL ," + // 3: index
                "\"IMAGE_URL\" TEXT," + // 4: imageUrl
                "\"DRAFT_HANDWRITING\" TEXT," + // 5: draftHandwriting
                "\"MATERIAL_ID\" TEXT," + // 6: materialId
                "\"TEXT\" TEXT," + // 7: text
                "\"WK_JSON\" TEXT);"); // 8: wkJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps the drop from failing on a database that never had the table; every row
        // in it is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"collect_stu_answer\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CollectStuAnswer entity) {
        // Statements are reused and SQLite keeps bindings until they are cleared; without this, a
        // null field would inherit the previous entity's value instead of being written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // Bind slots are 1-based, one more than the Property ordinal; a null id leaves slot 1 NULL
        // so SQLite assigns the rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long collectAnswerBeanId = entity.getCollectAnswerBeanId();
        if (collectAnswerBeanId != null) {
            stmt.bindLong(2, collectAnswerBeanId);
        }

        String imgHandwriting = entity.getImgHandwriting();
        if (imgHandwriting != null) {
            stmt.bindString(3, imgHandwriting);
        }
        // The primitive int is widened to long and bound unconditionally.
        stmt.bindLong(4, entity.getIndex());

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }

        String draftHandwriting = entity.getDraftHandwriting();
        if (draftHandwriting != null) {
            stmt.bindString(6, draftHandwriting);
        }

        String materialId = entity.getMaterialId();
        if (materialId != null) {
            stmt.bindString(7, materialId);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(8, text);
        }

        String wkJson = entity.getWkJson();
        if (wkJson != null) {
            stmt.bindString(9, wkJson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CollectStuAnswer entity) {
        // Same bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement; the
        // two must stay identical or rows written through each path would differ.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long collectAnswerBeanId = entity.getCollectAnswerBeanId();
        if (collectAnswerBeanId != null) {
            stmt.bindLong(2, collectAnswerBeanId);
        }

        String imgHandwriting = entity.getImgHandwriting();
        if (imgHandwriting != null) {
            stmt.bindString(3, imgHandwriting);
        }
        stmt.bindLong(4, entity.getIndex());

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }

        String draftHandwriting = entity.getDraftHandwriting();
        if (draftHandwriting != null) {
            stmt.bindString(6, draftHandwriting);
        }

        String materialId = entity.getMaterialId();
        if (materialId != null) {
            stmt.bindString(7, materialId);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(8, text);
        }

        String wkJson = entity.getWkJson();
        if (wkJson != null) {
            stmt.bindString(9, wkJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the same reader works
        // when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CollectStuAnswer readEntity(Cursor cursor, int offset) {
        // Arguments follow the Property ordinals from offset + 0 to offset + 8; nullable columns
        // go through isNull so a NULL id or parent id becomes null rather than 0.
        CollectStuAnswer entity = new CollectStuAnswer( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // collectAnswerBeanId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imgHandwriting
                cursor.getInt(offset + 3), // index
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imageUrl
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // draftHandwriting
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // materialId
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // text
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // wkJson
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CollectStuAnswer entity, int offset) {
        // Refills an existing instance in place, in the same column order as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCollectAnswerBeanId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setImgHandwriting(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIndex(cursor.getInt(offset + 3));
        entity.setImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDraftHandwriting(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMaterialId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setText(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWkJson(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(CollectStuAnswer entity, long rowId) {
        // rowId is what SQLite returned for the insert; writing it back lets later update or
        // delete calls find the row. For example, inserting with a null id when the largest rowid
        // is 7 normally yields 8.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CollectStuAnswer entity) {
        // Accepts a null entity and returns null, unlike hasKey, which needs a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CollectStuAnswer entity) {
        // A null id marks an entity that was never inserted; greenDAO's save() uses this to choose
        // between insert and update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "images" to-many relationship of CollectAnswerBean. */
    public List<CollectStuAnswer> _queryCollectAnswerBean_Images(Long collectAnswerBeanId) {
        // Only the lazy creation is synchronized, so two threads arriving together still build the
        // query just once.
        synchronized (this) {
            if (collectAnswerBean_ImagesQuery == null) {
                QueryBuilder<CollectStuAnswer> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 while building; the real parent id is set for
                // each call by setParameter.
                queryBuilder.where(Properties.CollectAnswerBeanId.eq(null));
                // T is the alias greenDAO gives the main table. For example, rows stored with
                // INDEX 2, 0, 1 come back as 0, 1, 2.
                queryBuilder.orderRaw("T.\"INDEX\" ASC");
                collectAnswerBean_ImagesQuery = queryBuilder.build();
            }
        }
        // A greenDAO Query belongs to the thread that built it; forCurrentThread returns an
        // instance for this thread, so setting the parameter here does not touch other threads'
        // copies.
        Query<CollectStuAnswer> query = collectAnswerBean_ImagesQuery.forCurrentThread();
        query.setParameter(0, collectAnswerBeanId);
        // Runs at once and returns every row whose COLLECT_ANSWER_BEAN_ID equals the given id; an
        // id with no rows gives an empty list.
        return query.list();
    }

}
