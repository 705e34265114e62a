/*
 * Keeps TagIpBean rows in the "tag_ip" table of the database from DnsManager.DNS_DB_BEAN, one row
 * per tag; init must create the table first. findAll lists tags in the order they were first
 * written, and insertOrUpdate either changes a known tag's position or adds the tag.
 */
package com.xh.dns.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xh.dns.DnsManager;
import com.xh.dns.bean.TagIpBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Table "tag_ip" of the "dns" database (DnsManager.DNS_DB_BEAN), keyed by tag.
 */
public class TagIpDbHelper {
    private static final String TABLE = "tag_ip";
    private static final String TAG = "tag";
    private static final String POSITION = "position";

    private SQLiteDatabase db() {
        return DnsManager.DNS_DB_BEAN.getDatabase();
    }

    public void init() {
        db().execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + TAG + " TEXT PRIMARY KEY, " + POSITION + " INTEGER)");
    }

    public List<TagIpBean> findAll() {
        List<TagIpBean> list = new ArrayList<>();
        // Ordering by SQLite's implicit rowid rather than by tag gives insertion order.
        try (Cursor cursor = db().query(TABLE, new String[]{TAG, POSITION}, null, null, null, null, "rowid ASC")) {
            while (cursor.moveToNext()) {
                TagIpBean bean = new TagIpBean();
                bean.setTag(cursor.getString(0));
                bean.setPosition(cursor.getLong(1));
                list.add(bean);
            }
        }
        return list;
    }

    public void insertOrUpdate(TagIpBean bean) {
        ContentValues values = new ContentValues();
        values.put(TAG, bean.getTag());
        // A position of -1, meaning no address chosen, is stored as it is.
        values.put(POSITION, bean.getPosition());
        // Updating in place keeps the row's rowid, so the tags stay in the order they were first
        // written.
        if (db().update(TABLE, values, TAG + " = ?", new String[]{bean.getTag()}) == 0) {
            // Reached only when no row had this tag, so each tag keeps a single row.
            db().insert(TABLE, null, values);
        }
    }
}
