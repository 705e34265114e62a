/*
 * Exercises the resource center that is reached from a classroom desk's courseware dialog. setUp
 * clears earlier test state, signs in, opens the first lesson, deletes the rs3001 row that the
 * desk fetched on arrival and taps 下载交互课件, so both tests start on the deck list with rs3001 not
 * yet on the tablet. A download and unpack ends with a 解压成功 toast. until() lets the app run until
 * that toast is the latest one, and ShadowToast.reset before a second wait keeps the earlier toast
 * from meeting the condition at once. The server's request log shows which zips and searches were
 * fetched.
 */
package com.xh.smartclasstch.resourcecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.host.AppHost;
import com.xh.ppt.ui.impl.base.BasePptDisplayActivity;
import com.xh.smartclasstch.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

/** 下载交互课件 from the desk's courseware dialog: the resource center's list, search, download and unpack. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class ResourceCenterTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        AppHost.forgetEarlierTests();
        host = AppHost.withServer().signIn();
        host.launch();
        host.click("七年级(1)班 数学 第1课");
        // the desk's courseware rs3001 was fetched on arrival: not on this tablet yet for these tests
        ResourceInfoDaoHelper.getInstance().deleteResourceById("rs3001");
        host.click("课件");
        host.tap("下载交互课件");
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void downloadedDeckIsListedAndPreviewed() throws Exception {
        // The last entry of getScreens is the screen on top.
        assertEquals("ResourceCenterActivity", last(host.getScreens()));
        assertTrue(host.texts().containsAll(List.of("平行四边形 交互课件", "勾股定理 交互课件", "一元一次方程 交互课件")));

        host.tap("勾股定理 交互课件");
        // The download runs off the main thread, so the test waits for the unpack toast instead of
        // checking the database at once.
        until(() -> "解压成功".equals(ShadowToast.getTextOfLatestToast()));
        ResourceInfo row = ResourceInfoDaoHelper.getInstance().getResourceById("rs3001");
        // The trailing .zip is cut from the download path and localPath is appended; for example,
        // dir/rs3001.zip with a localPath of /x.html gives dir/rs3001/x.html. The $ anchor means
        // only a final .zip is removed.
        String deck = row.getDownloadFilePath().replaceAll("\\.zip$", "") + row.getLocalPath();
        assertTrue(new String(Files.readAllBytes(new File(deck).toPath()), StandardCharsets.UTF_8).contains("a² + b² = c²"));

        ((EditText) host.top().findViewById(R.id.etSearchContent)).setText("方程");
        // Setting the text starts the search; run lets it send its request and refresh the list.
        host.run();
        // The search word arrives URL-encoded in the content parameter of the newest request.
        assertTrue(last(host.server.getRequests()).contains("content=%E6%96%B9%E7%A8%8B"));
        assertTrue(host.texts().contains("一元一次方程 交互课件"));
        assertFalse(host.texts().contains("勾股定理 交互课件"));
        // Without this reset, the toast left by the first unpack would meet the next until()
        // condition straight away.
        ShadowToast.reset();
        host.tap("一元一次方程 交互课件");
        until(() -> "解压成功".equals(ShadowToast.getTextOfLatestToast()));

        host.top().onBackPressed();
        host.run();
        assertTrue(host.texts().contains("勾股定理 交互课件"));
        // rs3001 previewed to its third page; rs3002's preview then opens at its first, not there
        host.tap("勾股定理 交互课件");
        assertEquals("TeaPreviewPptDisplayActivity", last(host.getScreens()));
        ((BasePptDisplayActivity) host.top()).sendCurrentTimeLine(2, 0, 0, false, 0);
        host.top().onBackPressed();
        host.run();
        host.tap("一元一次方程 交互课件");
        BasePptDisplayActivity preview = (BasePptDisplayActivity) host.top();
        // onPageLoaded is called by hand so the preview picks its start page; the web view's last
        // loaded URL must be rs3002's index page and not the page carried over from rs3001.
        preview.onPageLoaded();
        host.run();
        String shown = shadowOf(preview.getX5WebView()).getLastLoadedUrl();
        assertTrue(shown, shown.contains("/rs3002/index.html"));
    }

    @Test
    public void downloadedDeckIsReplacedAndUnconvertedRefused() {
        host.tap("勾股定理 交互课件");
        until(() -> "解压成功".equals(ShadowToast.getTextOfLatestToast()));
        host.tap("勾股定理 交互课件");
        assertTrue(host.texts().contains("该文件已下载,是否替换"));
        ShadowToast.reset();
        host.tap("替换");
        until(() -> "解压成功".equals(ShadowToast.getTextOfLatestToast()));
        // twice here, once on the desk's arrival
        assertEquals(3, host.server.getRequests().stream().filter(r -> r.endsWith("/rs3001.zip")).count());
        // The replaced download leaves a file at the stored download path.
        assertTrue(new File(ResourceInfoDaoHelper.getInstance().getResourceById("rs3001").getDownloadFilePath()).isFile());

        // A refused deck must not cause any request, so the count is taken before the tap and
        // compared after it.
        int requests = host.server.getRequests().size();
        host.tap("平行四边形 交互课件");
        assertEquals("不可下载", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, host.server.getRequests().size());
    }

    /** Lets the app run until the condition holds (a download runs on its own threads). */
    private void until(BooleanSupplier condition) {
        // runUntil returns false when the condition never held, which fails the test here.
        assertTrue(host.runUntil(condition));
    }

    private static String last(List<String> list) {
        // The newest entry of a screen or request list; an empty list throws
        // IndexOutOfBoundsException.
        return list.get(list.size() - 1);
    }
}
