/*
 * Sends one small file through HttpBaseUpload.httpUpload and records the remote URL or the failure
 * code that its listener reports. With the box up, the upload goes to the box's own path. With the
 * box marked down, it goes to the file server root stored in XHSPUtil, and a missing file fails
 * instead. assertDownloads then fetches the reported URL and compares its bytes with the local
 * file.
 */
package com.xh.common.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xh.host.AppHost;
import com.xh.xhcore.common.http.XHMicroServer;
import com.xh.xhcore.common.util.XHSPUtil;
import com.zalnerex.service.box.BoxServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** An upload goes to the box, or to the file server the setting names when the box is down; the http URL answered serves the file. */
@RunWith(RobolectricTestRunner.class)
public class HttpBaseUploadTest {

    private static final String UPLOAD_URL = "http://files.example/XHFileServer/file/upload/CA104004";
    private AppHost host;
    private File file;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Clears BoxServer's static instance so that a box from an earlier test does not carry
        // over into this one.
        ReflectionHelpers.setStaticField(BoxServer.class, "instance", null);
        host = AppHost.withServer().signIn();
        host.launch();
        // The file name holds a space and non-ASCII characters, so the upload has to cope with
        // both.
        file = new File(host.app.getCacheDir(), "录音 1.mp3");
        Files.write(file.toPath(), "a short recording".getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void boxUploadAnswersServerUrl() throws Exception {
        upload(file.getPath());

        // The request path is the box's own, not the path in UPLOAD_URL.
        assertTrue(host.server.getRequests().toString(), host.server.getRequests().contains("POST /file/upload/SB103013"));
        assertDownloads(results.get(0));
    }

    @Test
    public void boxDownFallsBackToFileServerSetting() throws Exception {
        // The box instance is created, and run lets its start-up work finish before service 0 is
        // marked down.
        BoxServer.getInstance();
        host.run();
        BoxServer.getInstance().setServiceStatus(0, false);
        // Points the fallback root at the local test server; the trailing slash joins it to the
        // upload path.
        XHSPUtil.put(XHMicroServer.KEY_FILE_ROOT, host.server.getRootUrl() + "/");

        upload(file.getPath());
        // Only UPLOAD_URL's host is replaced: its path is kept under the new root.
        assertTrue(host.server.getRequests().toString(), host.server.getRequests().contains("POST /XHFileServer/file/upload/CA104004"));
        assertDownloads(results.get(0));

        // A path that does not exist makes the listener report failure code -4.
        upload(file.getPath() + ".gone");
        assertEquals("failed -4", results.get(1));
    }

    private void upload(String path) {
        // The size taken here lets runUntil wait for this call's own callback rather than an
        // earlier one.
        int before = results.size();
        HttpBaseUpload.httpUpload(UPLOAD_URL, path, new RequestCallBack.UploadListener() {
            @Override
            public void onSuccess(String requestId, String result, String remote, String... extArgs) {
                results.add(remote);
            }

            @Override
            public void onFailed(String requestId, int code, String errorMessage) {
                results.add("failed " + code);
            }

            @Override
            public void onProgress(double percent) {
            }
        });
        host.runUntil(() -> results.size() > before);
    }

    private void assertDownloads(String remote) throws Exception {
        // The URL must lie under the server's /files/ path and serve back exactly the bytes that
        // were written.
        assertTrue(remote, remote.startsWith(host.server.getRootUrl() + "/files/"));
        try (InputStream in = new URL(remote).openStream()) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }
}
