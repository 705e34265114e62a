/*
 * Drives the class desk's picture flow end to end under Robolectric, against the host's test
 * server. Each test starts signed in, with four coloured pictures in the media store, in the
 * picker reached from class cr1004 through 上课 and 图片, and the host is closed after every test. The
 * first test picks, deletes, crops and sends. It then checks the server's newest task, the
 * uploaded WebP files and the local task database. The second test leaves the picker and checks
 * that no task was added.
 */
package com.xh.tea.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.host.AppHost;
import com.xh.host.HostMediaStore;
import com.xh.image.R;
import com.xh.smartclasstch.desktop.ui.impl.MainDeskTopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 图片 on the class desk: up to three pictures from the media store, cropped, converted to WebP, uploaded and
 * made an image task (in the suite's LEGACY graphics the WebP bytes are Robolectric's stand-in for them).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class ImageTaskTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        AppHost.forgetEarlierTests();
        host = AppHost.withServer().signIn();
        // Four colours are given, one more than the three the picker accepts, so the first test
        // can try a fourth pick.
        HostMediaStore.install(new File(host.app.getCacheDir(), "DCIM"), Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        host.launch();
        host.click("cr1004");
        host.click("上课");
        host.click("图片");
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void twoPicturesBecomeAnImageTask() throws Exception {
        RecyclerView grid = host.top().findViewById(R.id.img_image_list);
        // The host runs after each tap so that each selection is handled before the next one; the
        // fourth tap is the one over the limit.
        for (int i = 0; i < 4; i++) {
            grid.getChildAt(i).findViewById(R.id.img_item_image_check).performClick();
            host.run();
        }
        // The picks are numbered 1 to 3 in order and the counter reads 3 of 3, while no badge 4
        // appears, so the fourth pick was refused.
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("1", "2", "3", "(3/3)预览")));
        assertFalse(host.texts().contains("4"));
        host.click("确定");
        host.click("删除");
        host.click("裁剪");
        // Advances the main looper by 600 ms, so work that the crop step posted with a delay runs
        // before 发送 is clicked.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        host.click("发送");

        assertTrue(host.top() instanceof MainDeskTopActivity);
        List<JsonObject> tasks = host.server.desk.getTasks("all-cr1004");
        // The newest task on the class's list is the one just sent.
        JsonObject task = tasks.get(tasks.size() - 1);
        assertEquals(2, task.get("taskType").getAsInt());
        // extend holds JSON as a string, so it is parsed a second time to reach the images.
        JsonArray images = JsonParser.parseString(task.get("extend").getAsString()).getAsJsonObject().getAsJsonArray("images");
        // Three pictures were picked and one was deleted, which leaves two.
        assertEquals(2, images.size());
        for (int i = 0; i < images.size(); i++) {
            JsonObject image = images.get(i).getAsJsonObject();
            // Indices start at 1 and follow the order of the array.
            assertEquals(i + 1, image.get("index").getAsInt());
            String url = image.get("imageUrl").getAsString();
            assertTrue(url, url.endsWith(".webp"));
            // Opening the URL and reading one byte shows that the file server really holds the
            // upload.
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(in.read() >= 0);
            }
        }
        // The local database records the same task id with the same type 2.
        assertEquals(2, TaskDetailDaoHelper.getInstance().queryTaskDetailById(task.get("taskId").getAsString()).getTaskType());
    }

    @Test
    public void leavingThePickerLeavesNoTask() {
        // Counted first, so the check holds whatever tasks the server already lists.
        int before = host.server.desk.getTasks("all-cr1004").size();
        host.top().findViewById(R.id.img_title_back).performClick();
        host.run();
        assertTrue(host.top() instanceof MainDeskTopActivity);
        assertEquals(before, host.server.desk.getTasks("all-cr1004").size());
    }
}
