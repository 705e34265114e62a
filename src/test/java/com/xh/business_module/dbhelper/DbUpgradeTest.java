/*
 * Overrides beforeOpen to write a schema-9 database file by hand under DaoManager's name, so
 * opening the database goes through an upgrade. The one test checks that the version becomes
 * DaoMaster.SCHEMA_VERSION, that rows in columns the old tables shared survive, and that tables
 * the file lacked can be queried.
 */
package com.xh.business_module.dbhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.xh.business_module.db.NoteCache;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.greendao.DaoMaster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** DaoManager opening a database left by an older app version (schema 9). */
@RunWith(RobolectricTestRunner.class)
public class DbUpgradeTest extends FreshDbTestBase {

    @Override
    protected void beforeOpen() {
        // The app's own database path, so DaoManager opens this file instead of creating a new
        // one.
        File path = app.getDatabasePath(DaoManager.DB_NAME);
        path.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        // an older note_cache layout: no NOTE_FROM / UPLOAD_STATUS yet, and a column since dropped
        db.execSQL("CREATE TABLE note_cache (_id INTEGER PRIMARY KEY, TASK_ID TEXT, PAGE_NO INTEGER NOT NULL, LOCAL_PATH TEXT, OLD_FLAG INTEGER)");
        db.execSQL("INSERT INTO note_cache VALUES (1, 't1', 3, '/n/3.png', 7)");
        db.execSQL("CREATE TABLE collect_answer_bean (_id INTEGER PRIMARY KEY, FAVO_ID TEXT, CLASSROOM_ID TEXT)");
        db.execSQL("INSERT INTO collect_answer_bean VALUES (1, 'f1', 'room1')");
        // Version 9 is what makes the later open an upgrade from 9 rather than a fresh create.
        db.setVersion(9);
        db.close();
    }

    @Test
    public void upgradeKeepsTheRowsOfSharedColumns() {
        assertEquals(DaoMaster.SCHEMA_VERSION,
                ((SQLiteDatabase) DaoManager.getInstance().getDaoSession().getDatabase().getRawDatabase()).getVersion());
        // The old row had no UPLOAD_STATUS, yet it is listed as needing upload, with its path and
        // page number unchanged.
        List<NoteCache> notes = NoteCacheDaoHelper.getInstance().queryAllNeedUploadNoteCache("t1");
        assertEquals(1, notes.size());
        assertEquals("/n/3.png", notes.get(0).getLocalPath());
        assertEquals(3, notes.get(0).getPageNo());
        // The old collect_answer_bean had only an id, FAVO_ID and CLASSROOM_ID, and the favourite
        // is still found by its room.
        assertEquals("f1", CollectAnswerDaoHelper.getInstance().queryClassRoomCollectAnswerBean("room1").get(0).getFavoId());
        // tables the old version did not have are created
        assertTrue(TaskDetailDaoHelper.getInstance().queryAllTaskListAsc("d1").isEmpty());
    }
}
