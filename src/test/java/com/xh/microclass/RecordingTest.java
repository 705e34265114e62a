/*
 * Tests the hand-off from the recorder to the class desk. A known byte file is written to the
 * app's cache and announced with the finish broadcast, giving its path and a time of 42. The test
 * fills in the "录屏名称" dialog that appears and confirms it. The desk's newest task must then be of
 * type 10, and its extend JSON must carry the entered file name and a cwpUrl. Downloading that URL
 * must return the original bytes.
 */
package com.xh.microclass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** A recording the recorder app made while the class desk was open: named, uploaded and made a desk task. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class RecordingTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        AppHost.forgetEarlierTests();
        host = AppHost.withServer().signIn();
        host.launch();
        host.click("七年级(1)班 数学 第1课");
        host.click("上课");
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void aNamedRecordingReachesTheServerAndTheDesk() throws Exception {
        // Known bytes, so the uploaded copy can be compared byte for byte at the end.
        byte[] bytes = "a recorded lesson".getBytes(StandardCharsets.UTF_8);
        File recorded = new File(host.app.getCacheDir(), "record1.cwp");
        Files.write(recorded.toPath(), bytes);
        // The broadcast carries only the file path and a time value. The test follows it with
        // host.run so the receiver and the dialog it opens are processed.
        host.app.sendBroadcast(new Intent("com.xh.record.finish_receiver").putExtra("path", recorded.getPath()).putExtra("time", 42));
        host.run();
        // On failure, the message lists every visible text.
        assertTrue(host.texts().toString(), host.texts().contains("录屏名称"));
        ((EditText) host.find("录屏名称").getRootView().findViewById(com.xh.business_module.R.id.et_text)).setText("勾股定理微课");
        // Lets delayed main-looper work up to 600 ms run after the name is typed and before "确定"
        // is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        host.click("确定");

        // The test takes the last entry of the desk's task list as the recording's task.
        List<JsonObject> tasks = host.server.desk.getTasks("all-cr1004");
        JsonObject task = tasks.get(tasks.size() - 1);
        assertEquals(10, task.get("taskType").getAsInt());
        // extend is a string that itself holds JSON, so it is parsed a second time.
        JsonObject data = JsonParser.parseString(task.get("extend").getAsString()).getAsJsonObject();
        assertEquals("勾股定理微课", data.get("fileName").getAsString());
        // Reading the URL back proves the server stored the upload and serves the same bytes.
        try (InputStream in = new URL(data.get("cwpUrl").getAsString()).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
