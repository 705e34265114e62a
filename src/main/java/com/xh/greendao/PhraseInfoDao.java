/*
 * Maps PhraseInfo objects to rows of the phrase_info table for greenDAO. It covers creating and
 * dropping the schema, binding an entity into prepared statements, and rebuilding entities from
 * cursor rows. The key is the String voiceId in a TEXT PRIMARY KEY column, so unlike rowid-keyed
 * tables the caller must supply it, and the rowid SQLite produces on insert is ignored. All three
 * columns are strings, and each is bound only when non-null.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.PhraseInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 短语语音表：voiceId 为主键
 */
public class PhraseInfoDao extends AbstractDao<PhraseInfo, String> {

    public static final String TABLENAME = "phrase_info";

    /**
     * Properties of entity PhraseInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property VoiceId = new Property(0, String.class, "voiceId", true, "VOICE_ID");
        public final static Property VoiceUrl = new Property(1, String.class, "voiceUrl", false, "VOICE_URL");
        public final static Property LocalPath = new Property(2, String.class, "localPath", false, "LOCAL_PATH");
    }

    public PhraseInfoDao(DaoConfig config) {
        super(config);
    }

    public PhraseInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // VOICE_ID is TEXT PRIMARY KEY NOT NULL. An insert with a null voiceId leaves parameter 1
        // unbound, and therefore NULL, so it is rejected. A repeated voiceId fails on the key.
        db.execSQL("CREATE TABLE " + constraint + "\"phrase_info\" (" + //
                "\"VOICE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: voiceId
                "\"VOICE_URL\" TEXT," + // 1: voiceUrl
                "\"LOCAL_PATH\" TEXT);"); // 2: localPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"phrase_info\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings resets the reused statement first. Without it, a null voiceUrl or localPath
     * would keep the string bound for the previous entity.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PhraseInfo entity) {
        stmt.clearBindings();

        String voiceId = entity.getVoiceId();
        if (voiceId != null) {
            stmt.bindString(1, voiceId);
        }

        String voiceUrl = entity.getVoiceUrl();
        if (voiceUrl != null) {
            stmt.bindString(2, voiceUrl);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(3, localPath);
        }
    }

    /**
     * SQLiteStatement twin of the method above; both must stay the same.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PhraseInfo entity) {
        stmt.clearBindings();

        String voiceId = entity.getVoiceId();
        if (voiceId != null) {
            stmt.bindString(1, voiceId);
        }

        String voiceUrl = entity.getVoiceUrl();
        if (voiceUrl != null) {
            stmt.bindString(2, voiceUrl);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(3, localPath);
        }
    }

    /**
     * Returns the voiceId at offset, or null when that column is NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Columns are read at offset plus ordinal: voiceId at offset, voiceUrl at offset+1 and
     * localPath at offset+2.
     */
    @Override
    public PhraseInfo readEntity(Cursor cursor, int offset) {
        PhraseInfo entity = new PhraseInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // voiceId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // voiceUrl
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // localPath
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PhraseInfo entity, int offset) {
        entity.setVoiceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVoiceUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocalPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /**
     * The key is not the rowid, so rowId is discarded and the entity's existing voiceId is
     * returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(PhraseInfo entity, long rowId) {
        return entity.getVoiceId();
    }

    @Override
    public String getKey(PhraseInfo entity) {
        if (entity != null) {
            return entity.getVoiceId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PhraseInfo entity) {
        return entity.getVoiceId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
