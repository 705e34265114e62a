/*
 * Opens an SQLite database through a private constructor that the shown code reaches only via
 * init. onCreate creates nothing, and onUpgrade only stores the new and old version numbers in an
 * array that callers read back through getVersions.
 */
package frame.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {
    //0 is newVersion, 1 is oldVersion
    private int[] versions = new int[2];

    private DbOpenHelper(Context context, String dbName, int version) {
        super(context, dbName, null, version);
    }

    public static DbOpenHelper init(Context context, String name, int version) {
        return new DbOpenHelper(context, name, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        versions[0] = newVersion;
        versions[1] = oldVersion;
    }

    public int[] getVersions() {
        return versions;
    }
}
