/*
 * Drives ResourceInfoDaoHelper, NoteCacheDaoHelper and FileMD5DaoHelper on the fresh database.
 * Resources are listed by kind and replaced by source id. A note page moves through numeric upload
 * statuses as it is changed, uploaded, reported and synced, or overwritten by the server's copy. A
 * file's stored MD5 follows a rewrite. Some statuses are set directly here where the app's upload
 * code would set them.
 */
package com.xh.business_module.dbhelper;

import static com.xh.business_module.dbhelper.RosterDbTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.xh.business_module.db.NoteCache;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.notemanager.bean.GetNoteCacheDataChildResponseBean;
import com.xh.xhcore.common.util.XHFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Downloaded resources, note cache upload states and file MD5s. */
@RunWith(RobolectricTestRunner.class)
public class FilesAndResourcesDbTest extends FreshDbTestBase {

    @Test
    public void downloadedResourcesAreListedByTypeAndDeleted() {
        ResourceInfoDaoHelper resources = ResourceInfoDaoHelper.getInstance();
        // p1 and p2 share 5 as their fourth argument and appear in one list below; p2, whose last
        // argument is 200 against p1's 100, is listed first.
        resources.insert(new ResourceInfo("p1", "t1", "课件", 5, "http://127.0.0.1/p1.zip", "/sd/p1.zip", "/sd/p1", 1, 3, 100));
        resources.insert(new ResourceInfo("p2", "t2", "课件二", 5, null, null, null, 1, 3, 200));
        // insertResource takes only id, url, local file and name, and its row is the one
        // getCourseResource returns.
        resources.insertResource("c1", "http://127.0.0.1/c1.zip", "/sd/c1.zip", "微课");

        assertEquals(Arrays.asList("p2", "p1"), sourceIds(resources.getPPtResource()));
        assertEquals("微课", resources.getCourseResource().get(0).getName());
        assertEquals("/sd/p1", resources.getResourceById("p1").getLocalPath());
        resources.deleteResourceById("p1");
        // After deletion, the lookup returns null rather than throwing.
        assertNull(resources.getResourceById("p1"));
    }

    @Test
    public void noteCacheMovesFromChangedToUploadedToSynced() {
        NoteCacheDaoHelper notes = NoteCacheDaoHelper.getInstance();
        // A normal write and a draft write of the same page are two rows, and both need upload.
        notes.noteChangeOper("t1", 1, "/n/1.png");
        notes.noteChangeOperByDraft("t1", 1, "/n/d1.png");
        assertEquals(2, notes.queryAllNeedUploadNoteCache("t1").size());

        // The empty string selects the non-draft row, and NOTE_FROM_DRAFT selects the draft, as
        // the last assert shows.
        NoteCache page = notes.queryByTaskIdAndPage("t1", 1, "");
        page.setServerPath("http://127.0.0.1/1.png");
        page.setUploadStatus(1); // as NoteFileUploadManager marks an uploaded page
        notes.updateNoteCache(page);
        // Status 1 with a server path moves the page to the list that needs reporting.
        assertEquals(1, notes.queryAllNeedReportNoteCache("t1").size());

        // Marking the task synced sets the reported page to 3 and leaves the draft, which was
        // never uploaded, at 0.
        notes.updateNoteCacheHasSyncByTaskId("t1");
        assertEquals(0, notes.queryAllNeedReportNoteCache("t1").size());
        assertEquals(3, notes.queryByTaskIdAndPage("t1", 1, "").getUploadStatus());
        assertEquals(0, notes.queryByTaskIdAndPage("t1", 1, NoteCacheDaoHelper.NOTE_FROM_DRAFT).getUploadStatus());
    }

    @Test
    public void rowsSentAgainReplaceTheStoredOnes() throws Exception {
        // a resource downloaded again replaces its row
        ResourceInfoDaoHelper resources = ResourceInfoDaoHelper.getInstance();
        resources.insert(new ResourceInfo("p1", "t1", "旧", 5, null, null, "/old", 0, 0, 100));
        resources.insert(new ResourceInfo("p1", "t1", "新", 5, null, null, "/new", 0, 0, 100));
        // Source id p1 inserted twice leaves one row, holding the second insert's local path.
        assertEquals(Arrays.asList("p1"), sourceIds(resources.getAllResource()));
        assertEquals("/new", resources.getResourceById("p1").getLocalPath());

        // a synced page changed again is one row needing upload again; the server's copy replaces it
        NoteCacheDaoHelper notes = NoteCacheDaoHelper.getInstance();
        notes.noteChangeOper("t1", 2, "/n/2.png");
        NoteCache synced = notes.queryByTaskIdAndPage("t1", 2, "");
        // 3 is the status updateNoteCacheHasSyncByTaskId gives a page, as the previous test shows.
        synced.setUploadStatus(3);
        notes.updateNoteCache(synced);
        // Changing the synced page again makes it need upload again, still as one row with the new
        // path.
        notes.noteChangeOper("t1", 2, "/n/2b.png");
        List<NoteCache> pending = notes.queryAllNeedUploadNoteCache("t1");
        assertEquals(1, pending.size());
        assertEquals("/n/2b.png", pending.get(0).getLocalPath());
        // The server's copy for index 2, with draft false, sets status 2 and the server path,
        // which takes the page off the upload list.
        notes.updateLocalCacheFromServerCache(new Gson().fromJson(
                "{'taskId':'t1','index':2,'asyncHandwritingUrl':'http://127.0.0.1/2.png','draft':false}", GetNoteCacheDataChildResponseBean.class));
        NoteCache page = notes.queryByTaskIdAndPage("t1", 2, "");
        assertEquals(2, page.getUploadStatus());
        assertEquals("http://127.0.0.1/2.png", page.getServerPath());
        assertEquals(0, notes.queryAllNeedUploadNoteCache("t1").size());

        // a changed file gets its new MD5
        File file = write("b.txt", "一");
        // The MD5 is stored for the content 一, the file is rewritten and stored again, and the
        // stored value must then match the MD5 of the new content.
        FileMD5DaoHelper md5 = FileMD5DaoHelper.newInstance();
        md5.insertFileMd5(list(file.getPath()));
        write("b.txt", "二");
        md5.insertFileMd5(list(file.getPath()));
        assertEquals(XHFileUtil.getFileMD5ToString(file.getPath()), md5.getFileMd5(file.getPath()));
    }

    /**
     * Overwrites any earlier file of that name in the app's files directory.
     */
    private File write(String name, String text) throws Exception {
        File file = new File(app.getFilesDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static List<String> sourceIds(List<ResourceInfo> list) {
        List<String> ids = new ArrayList<>();
        for (ResourceInfo r : list) {
            ids.add(r.getSourceId());
        }
        return ids;
    }
}
