// Stands in for GreenDaoUpgradeHelper's MigrationHelper (com.github.yuweiguocn:GreenDaoUpgradeHelper),
// which is not served here. Written from DaoMasterHelper's calls: it really migrates.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * For each DAO class: copies its table into a temp table, drops and recreates the tables (through
 * the listener, or the DAO's own dropTable/createTable), copies back the rows of the columns both
 * versions share, then drops the temp table. A NOT NULL column the old table lacks gets 0 or ''.
 */
public final class MigrationHelper {
    private static final String TEMP_SUFFIX = "_MIGRATION_TEMP";

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            tables.add(table);
            db.execSQL("DROP TABLE IF EXISTS \"" + table + TEMP_SUFFIX + "\"");
            if (columns(db, table).size() > 0) {
                db.execSQL("CREATE TABLE \"" + table + TEMP_SUFFIX + "\" AS SELECT * FROM \"" + table + "\"");
            }
        }
        if (listener != null) {
            listener.onDropAllTables(db, true);
            listener.onCreateAllTables(db, false);
        } else {
            for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
                invoke(daoClass, "dropTable", db, true);
                invoke(daoClass, "createTable", db, false);
            }
        }
        for (String table : tables) {
            String temp = table + TEMP_SUFFIX;
            Map<String, String[]> oldColumns = columns(db, temp);
            if (oldColumns.isEmpty()) {
                continue;
            }
            List<String> into = new ArrayList<>();
            List<String> select = new ArrayList<>();
            for (Map.Entry<String, String[]> column : columns(db, table).entrySet()) {
                String name = column.getKey();
                if (oldColumns.containsKey(name)) {
                    select.add("\"" + name + "\"");
                } else if ("1".equals(column.getValue()[1])) {
                    select.add(column.getValue()[0].toUpperCase().contains("INT") ? "0" : "''");
                } else {
                    continue;
                }
                into.add("\"" + name + "\"");
            }
            if (!into.isEmpty()) {
                db.execSQL("INSERT INTO \"" + table + "\" (" + TextUtils.join(",", into) + ") SELECT "
                        + TextUtils.join(",", select) + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
        }
    }

    /** name -> {type, notnull} of each column of the table, in table order; empty if it does not exist. */
    private static Map<String, String[]> columns(Database db, String table) {
        Map<String, String[]> columns = new LinkedHashMap<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                columns.put(cursor.getString(cursor.getColumnIndex("name")),
                        new String[]{cursor.getString(cursor.getColumnIndex("type")), cursor.getString(cursor.getColumnIndex("notnull"))});
            }
        } finally {
            cursor.close();
        }
        return columns;
    }

    private static void invoke(Class<?> daoClass, String method, Database db, boolean flag) {
        try {
            daoClass.getMethod(method, Database.class, boolean.class).invoke(null, db, flag);
        } catch (Exception e) {
            throw new IllegalStateException(method + " failed for " + daoClass.getName(), e);
        }
    }
}
