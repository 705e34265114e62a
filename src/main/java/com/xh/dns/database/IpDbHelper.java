/*
 * Keeps IpBean rows in the "ip" table, fetching the database from DnsManager.DNS_DB_BEAN on every
 * call; init must have created the table before the other methods run. Rows are read in position
 * order, and written and deleted by position alone.
 */
package com.xh.dns.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xh.dns.DnsManager;
import com.xh.dns.bean.IpBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Table "ip" of the "dns" database (DnsManager.DNS_DB_BEAN), keyed by position.
 */
public class IpDbHelper {
    private static final String TABLE = "ip";
    private static final String POSITION = "position";
    private static final String IP = "ip";

    private SQLiteDatabase db() {
        return DnsManager.DNS_DB_BEAN.getDatabase();
    }

    public void init() {
        db().execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + POSITION + " INTEGER PRIMARY KEY, " + IP + " TEXT)");
    }

    public List<IpBean> findAll() {
        List<IpBean> list = new ArrayList<>();
        // The try-with-resources closes the cursor even when reading a row throws; an empty table
        // gives an empty list, never null.
        try (Cursor cursor = db().query(TABLE, new String[]{POSITION, IP}, null, null, null, null, POSITION + " ASC")) {
            while (cursor.moveToNext()) {
                IpBean bean = new IpBean();
                bean.setPosition(cursor.getLong(0));
                bean.setIp(cursor.getString(1));
                list.add(bean);
            }
        }
        return list;
    }

    public void insertOrUpdate(IpBean bean) {
        ContentValues values = new ContentValues();
        values.put(POSITION, bean.getPosition());
        values.put(IP, bean.getIp());
        // CONFLICT_REPLACE replaces a row that already has this position, so one call both adds
        // and edits an address.
        db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(IpBean bean) {
        db().delete(TABLE, POSITION + " = ?", new String[]{String.valueOf(bean.getPosition())});
    }
}
