package com.xh.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.sockethelper.TeacherWebSocketHelper;
import com.xh.host.AppHost;
import com.xh.host.Student;
import com.xh.smartclasstch.R;
import com.xh.xhcore.common.util.XHSPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/** The teacher's file share that students download courseware from over the classroom LAN. */
@RunWith(RobolectricTestRunner.class)
public class FileShareTest {

    private final FtpManager ftp = FtpManager.getInstance();

    /** The share is a singleton: an earlier test of the same run may have left it open. */
    @Before
    @After
    public void closeShare() {
        ftp.clearAll(done -> { });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void sharedFilesAreServedWithinTheSizeLimitUntilSharingIsOff() throws Exception {
        int port = freePort();
        XHSPUtil.put(FtpManager.PORT_KEY, port);
        ftp.setCanOpenFtp(true);
        ftp.init();
        assertEquals(404, waitForStatus(port, "/missing.txt"));

        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lesson.txt");
        Files.write(local.toPath(), "第6课 讲义".getBytes(StandardCharsets.UTF_8));
        String shared = ftp.copyToShareDir("courseware", local.getPath(), "a/b/lesson.txt");
        assertEquals(ftp.getSharePath("courseware", "lesson.txt"), shared);
        assertFalse(local.exists());
        HttpURLConnection c = open(port, shared);
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            assertEquals("第6课 讲义", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        // over the tablet's limit the student is sent to the outside server instead
        File big = new File(ftp.getSharePath("courseware", "big.mp4"));
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            f.setLength((FTPConfig.getMaxFileSize() + 1) * 1024L * 1024L);
        }
        assertEquals(403, open(port, big.getPath()).getResponseCode());

        ftp.setCanOpenFtp(false);
        assertFalse(ftp.canOpenFtp());
        // the stop is queued behind the share's earlier work: a connection may still be taken and left unanswered
        for (int i = 0; i < 100; i++) {
            HttpURLConnection again = open(port, shared);
            again.setReadTimeout(1000);
            try {
                again.getResponseCode();
                Thread.sleep(100);
            } catch (ConnectException closed) {
                return;
            } catch (SocketTimeoutException stopping) {
                // not closed yet
            }
        }
        fail("the share still answers after sharing was switched off");
    }

    @Test
    public void aNameWithAPlusIsServed() throws Exception {
        int port = freePort();
        XHSPUtil.put(FtpManager.PORT_KEY, port);
        ftp.setCanOpenFtp(true);
        ftp.init();
        assertEquals(404, waitForStatus(port, "/missing.txt"));

        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "C++notes.txt");
        Files.write(local.toPath(), "C++".getBytes(StandardCharsets.UTF_8));
        String shared = ftp.copyToShareDir("courseware", local.getPath(), "C++notes.txt");
        assertEquals(200, open(port, shared).getResponseCode());
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-mdpi")
    public void withSharingOnTheShareRunsWhileAClassIsOpen() throws Exception {
        int port = freePort();
        XHSPUtil.put(FtpManager.PORT_KEY, port);
        int lanPort = AppHost.freeLanPort();
        ftp.setCanOpenFtp(true);
        TeacherWebSocketHelper.getInstance().disconnect();
        AppHost host = AppHost.withServer().signIn();
        try {
            host.launch();
            host.click("cr1001");
            assertEquals(404, waitForStatus(port, "/missing.txt"));
            String[] names = {"lesson.txt", "第6课讲义.txt"};
            for (String name : names) {
                File local = new File(host.app.getCacheDir(), name);
                Files.write(local.toPath(), name.getBytes(StandardCharsets.UTF_8));
                ftp.copyToShareDir("courseware", local.getPath(), name);
            }

            Student student = new Student(URI.create("ws://127.0.0.1:" + lanPort + "/?userId=20001"), host);
            assertTrue(student.connectBlocking(20, TimeUnit.SECONDS));
            // the student asks to be brought up to date and hears of the share
            student.send("{\"cmd\":1,\"smsg\":{\"type\":8,\"data\":\"{\\\"studentId\\\":20001}\",\"createTag\":\"canvas_tag\"}}");
            JsonObject open = shareMessage(student);
            assertEquals(FtpManager.OPEN_FTP_CODE, open.get("type").getAsInt());
            JsonObject share = JsonParser.parseString(open.get("data").getAsString()).getAsJsonObject();
            assertEquals(port, share.get("port").getAsInt());
            for (String name : names) {
                // the request line as a student's tablet sends it: the name in plain UTF-8
                try (Socket get = new Socket("127.0.0.1", port)) {
                    String request = "GET " + share.get("rootPath").getAsString() + "/courseware/" + name + " HTTP/1.1\r\n\r\n";
                    get.getOutputStream().write(request.getBytes(StandardCharsets.UTF_8));
                    String reply = new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                    assertTrue(reply, reply.startsWith("HTTP/1.1 200") && reply.endsWith("\r\n\r\n" + name));
                }
            }

            host.top().findViewById(R.id.ivBack).performClick();
            host.run();
            assertEquals(FtpManager.CLOSE_FTP_CODE, shareMessage(student).get("type").getAsInt());
            assertEquals("TeacherHomePageActivity", host.top().getClass().getSimpleName());
            long end = System.currentTimeMillis() + 10000;
            while (true) {
                try (Socket stillOpen = new Socket("127.0.0.1", port)) {
                    assertTrue("the share still listens after the class was left", System.currentTimeMillis() < end);
                    Thread.sleep(100);
                } catch (ConnectException closed) {
                    break;
                }
            }
        } finally {
            TeacherWebSocketHelper.getInstance().disconnect();
            host.close();
        }
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-mdpi")
    public void aStudentOnTheBoxHearsOfTheShareAtEachClassEntry() throws Exception {
        XHSPUtil.put(FtpManager.PORT_KEY, freePort());
        ftp.setCanOpenFtp(true);
        TeacherWebSocketHelper.getInstance().disconnect();
        AppHost host = AppHost.withServer().signIn();
        try {
            host.launch();
            for (String classroom : new String[]{"cr1001", "cr1004"}) {
                Student student = new Student(URI.create(ClassRoomConfig.getInstance().getBoxIpAddress().replace("http:", "ws:")
                        + "/ws?role=1&userId=20001&classroomId=" + classroom), host);
                assertTrue(student.connectBlocking(20, TimeUnit.SECONDS));
                host.click(classroom);
                assertEquals(FtpManager.OPEN_FTP_CODE, shareMessage(student).get("type").getAsInt());
                host.top().findViewById(R.id.ivBack).performClick();
                host.run();
                student.closeBlocking();
            }
        } finally {
            TeacherWebSocketHelper.getInstance().disconnect();
            host.close();
        }
    }

    /** The next share message (50001/50002) the student receives, letting the app run meanwhile. */
    private static JsonObject shareMessage(Student student) throws InterruptedException {
        return student.next(frame -> frame.toString().contains("\"type\":5000")).getAsJsonObject("smsg");
    }

    @Test
    public void aBusyPortMovesTheShareToTheNextPort() throws Exception {
        int port = freePort();
        try (ServerSocket busy = new ServerSocket(port)) {
            XHSPUtil.put(FtpManager.PORT_KEY, port);
            ftp.setCanOpenFtp(true);
            ftp.init();
            for (int i = 0; i < 50 && XHSPUtil.get(FtpManager.PORT_KEY, 0).intValue() == port; i++) {
                Thread.sleep(100);
            }
            assertEquals(port + 1, XHSPUtil.get(FtpManager.PORT_KEY, 0).intValue());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(404, waitForStatus(port + 1, "/missing.txt"));
            assertTrue(ftp.getAddress().endsWith(":" + (port + 1)));
        }
    }

    private static int freePort() throws IOException {
        // a free pair below the range the system hands out for outgoing links (32768 and up), so that none of the
        // app's own connections takes the port before the share binds it
        for (int port = 20000 + new Random().nextInt(10000); ; port += 2) {
            try (ServerSocket s = new ServerSocket(port); ServerSocket next = new ServerSocket(port + 1)) {
                return port;
            } catch (IOException taken) {
                // try another pair
            }
        }
    }

    private static HttpURLConnection open(int port, String path) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        c.setConnectTimeout(2000);
        c.setReadTimeout(20000);
        return c;
    }

    private static int waitForStatus(int port, String path) throws Exception {
        for (int i = 0; i < 50; i++) {
            try {
                return open(port, path).getResponseCode();
            } catch (ConnectException notYet) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("the share never started on port " + port);
    }
}
