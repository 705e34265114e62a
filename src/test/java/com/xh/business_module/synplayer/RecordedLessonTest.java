package com.xh.business_module.synplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.sockethelper.TeacherWebSocketHelper;
import com.xh.business_module.synplayer.tea.ui.SynTeaPlayerActivity;
import com.xh.business_module.synplayer.tea.ui.TeaPreviewRecordActivity;
import com.xh.host.AppHost;
import com.xh.host.Student;
import com.xh.player.widget.MakerHandWritingView;
import com.xh.smartclasstch.desktop.ui.impl.MainDeskTopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * A lesson recorded on this tablet opens from its task on the class desk, plays its audio time line and its
 * stroke, and is played in sync to two students on the box; a file that is no lesson, or a lesson without its
 * audio, is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class RecordedLessonTest {
    private AppHost host;
    private final List<Student> students = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppHost.forgetEarlierTests();
        host = AppHost.withServer().signIn();
        File cwp = lesson(new File(host.app.getCacheDir(), "lesson.cwp"));
        recorded("rc1", "第一节微课", cwp);
        File notes = new File(host.app.getCacheDir(), "notes.cwp");
        Files.write(notes.toPath(), "not a lesson".getBytes(StandardCharsets.UTF_8));
        recorded("rc2", "笔记", notes);
        host.launch();
        host.click("cr1004");
        host.click("上课");
    }

    @After
    public void tearDown() throws Exception {
        for (Student s : students) {
            s.closeBlocking();
        }
        TeacherWebSocketHelper.getInstance().disconnect();
        host.close();
    }

    @Test
    public void playsAndSyncsToTwoStudents() throws Exception {
        host.click("第一节微课");
        // while it plays, its progress thread (on its own time) reports the time played on the host's clock
        Thread.sleep(100);
        host.settle();
        SeekBar seek = host.top().findViewById(R.id.seek_bar);
        assertEquals(5000, seek.getMax());
        int played = seek.getProgress();
        assertTrue(String.valueOf(played), played < 5000);
        assertEquals(String.format("00:%02d", played / 1000), text(R.id.current_time_tv));
        host.run(3000);
        assertEquals(5000, seek.getProgress());
        assertEquals(List.of("00:05", "00:05"), List.of(text(R.id.current_time_tv), text(R.id.total_time_tv)));
        MakerHandWritingView board = host.top().findViewById(com.xh.player.R.id.hand_write_view_zalnerex);
        assertTrue(board.getStrokes(), board.getStrokes().contains("[100,100,200,150,300,200]"));
        host.click("1.5X");

        Student first = student(20001);
        Student second = student(20002);
        // the tap does nothing until the box link, made on its own thread, is up
        assertTrue(host.runUntil(() -> TeacherWebSocketHelper.getInstance().getBoxConnectStatus()));
        host.click("同屏给学生");
        assertTrue(host.top() instanceof SynTeaPlayerActivity);
        host.click("开始");
        host.click("结束同步");
        host.click("确定");
        String taskId = host.server.media.getWordsGroup("wg1").get("taskId").getAsString();
        assertTrue(host.server.getRequests().contains("PUT /api/v1/users/10001/classrooms/cr1004/desktops/all-cr1004/tasks/"
                + taskId + "/wordsGroups/wg1"));
        assertEquals(false, host.server.media.getWordsGroup("wg1").get("open").getAsBoolean());
        for (Student student : Arrays.asList(first, second)) {
            long end = System.currentTimeMillis() + 10000;
            while (!student.types().contains(106) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertEquals(Arrays.asList(102, 600, 106), student.types());
        }
        assertTrue(host.top() instanceof MainDeskTopActivity);
    }

    @Test
    public void aFileThatIsNoLessonIsRefused() {
        host.click("笔记");
        assertTrue(host.texts().contains("课件解压失败!"));
        host.click("退出");
        assertTrue(host.top() instanceof MainDeskTopActivity);
    }

    @Test
    public void aLessonWhoseAudioIsMissingIsRefused() throws Exception {
        // the recorder's lesson comes without its voice file: the player has no audio to prepare
        File made = new File(host.app.getCacheDir(), "mute.cwp");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(made))) {
            copyLesson(zip, (name, bytes) -> name.endsWith(".amr") ? null : bytes);
        }
        nameAndOpen(made, 5, "无声微课");
        assertTrue(host.texts().contains("课件解压失败!"));
        host.click("退出");
        assertTrue(host.top() instanceof MainDeskTopActivity);
    }

    @Test
    public void aRecordingNoLongerOnTheTabletIsFetchedAgain() throws Exception {
        // the recorder app finishes a lesson; the teacher names it and it becomes a task on the class desk
        File made = lesson(new File(host.app.getCacheDir(), "record1.cwp"));
        host.app.sendBroadcast(new Intent("com.xh.record.finish_receiver").putExtra("path", made.getPath()).putExtra("time", 5));
        host.run();
        ((EditText) host.find("录屏名称").getRootView().findViewById(R.id.et_text)).setText("勾股定理微课");
        host.tap("确定");
        // the tablet loses its copy: a tap on the task fetches the lesson again and plays it
        TaskDetail task = TaskDetailDaoHelper.getInstance().queryAllTaskByDescCreateTime("all-cr1004").get(0);
        assertTrue(new File(ResourceInfoDaoHelper.getInstance().getResourceById(task.getSourceId()).getDownloadFilePath()).delete());
        RecyclerView rows = host.top().findViewById(com.xh.smartclasstch.R.id.rvTasks);
        rows.getChildAt(0).performClick();
        host.run(1000);
        assertTrue(host.top() instanceof TeaPreviewRecordActivity);
        assertEquals(5000, ((SeekBar) host.top().findViewById(R.id.seek_bar)).getMax());
        assertTrue(new File(ResourceInfoDaoHelper.getInstance().getResourceById(task.getSourceId()).getDownloadFilePath()).isFile());
    }

    @Test
    public void aLessonOfTwoSectionsPlaysItsFirstSection() throws Exception {
        // a 5 s first section and a 3 s second one: the player opens on the first
        File made = new File(host.app.getCacheDir(), "record2.cwp");
        ByteArrayOutputStream amr = new ByteArrayOutputStream();
        amr.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
        byte[] frames = new byte[32 * 150];
        for (int i = 0; i < frames.length; i += 32) {
            frames[i] = 0x3C;
        }
        amr.write(frames);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(made))) {
            copyLesson(zip, (name, bytes) -> name.endsWith(".tcwe") ? (new String(bytes, Charset.forName("GBK"))
                    + "NewLayer 1|第二节,1,1,voice2,action2.txt,1,1,s2,3000,1,compile_xh_hand_write,0,1\r\n").getBytes(Charset.forName("GBK")) : bytes);
            put(zip, "s2/VoiceFile/voice2.amr", amr.toByteArray());
            put(zip, "s2/VideoRecordFile/action2.txt", new byte[0]);
        }
        nameAndOpen(made, 8, "两节微课");
        assertTrue(host.top() instanceof TeaPreviewRecordActivity);
        assertEquals(5000, ((SeekBar) host.top().findViewById(R.id.seek_bar)).getMax());
    }

    private String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    /** A lesson recorded here: its task on the class desk, its file kept as a resource (as the recorder's upload leaves them). */
    private void recorded(String sourceId, String name, File file) throws Exception {
        assertEquals(200, host.post("/api/v1/create/task?type=10", "{\"type\":10,\"data\":\"{\\\"userId\\\":10001,\\\"desktopId\\\":\\\"all-cr1004\\\",\\\"sourceId\\\":\\\""
                + sourceId + "\\\",\\\"memo\\\":\\\"" + name + "\\\"}\"}").getResponseCode());
        ResourceInfoDaoHelper.getInstance().insertResource(sourceId, "", file.getPath(), name);
    }

    /** A student's tablet on the box. */
    private Student student(int id) throws Exception {
        Student s = new Student(URI.create(ClassRoomConfig.getInstance().getBoxIpAddress().replace("http:", "ws:")
                + "/ws?role=1&userId=" + id + "&classroomId=cr1004"));
        assertTrue(s.connectBlocking(10, TimeUnit.SECONDS));
        students.add(s);
        return s;
    }

    /**
     * A recorded lesson of one section: 5 s of AMR audio and a red pen stroke drawn from 0.5 s to 0.7 s.
     */
    static File lesson(File file) throws Exception {
        byte[] frame = new byte[32];
        frame[0] = 0x3C;
        ByteArrayOutputStream amr = new ByteArrayOutputStream();
        amr.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
        for (int i = 0; i < 250; i++) {
            amr.write(frame);
        }
        StringBuilder stroke = new StringBuilder();
        String[] actions = {"WM_LBUTTONDOWN", "WM_MOUSEMOVE", "WM_LBUTTONUP"};
        for (int i = 0; i < 3; i++) {
            int t = 500 + i * 100;
            stroke.append(actions[i]).append(',').append(100 + i * 100).append(',').append(100 + i * 50)
                    .append(",0,").append(t).append(",1,1,0,2,2,0,clRed,0,").append(t).append(",0,0,0,0,0,0,0\r\n");
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            put(zip, "CourseWare100FenPackage.tmp", "CourseWarecweFileName=lesson.cwe\r\n".getBytes("GBK"));
            put(zip, "lesson.tcwe", ("ScaleInfo 1024, 768\r\nNewLayer 0|第一节,1,1,voice1,action1.txt,1,1,s1,5000,1,"
                    + "compile_xh_hand_write,0,1\r\n").getBytes("GBK"));
            put(zip, "s1/VoiceFile/voice1.amr", amr.toByteArray());
            put(zip, "s1/VideoRecordFile/action1.txt", stroke.toString().getBytes("GBK"));
        }
        return file;
    }

    /** Writes the five-second lesson's entries into zip, each as change gives it back; null leaves one out. */
    private void copyLesson(ZipOutputStream zip, BiFunction<String, byte[], byte[]> change) throws Exception {
        byte[] five = Files.readAllBytes(lesson(new File(host.app.getCacheDir(), "one.cwp")).toPath());
        try (ZipInputStream one = new ZipInputStream(new ByteArrayInputStream(five))) {
            for (ZipEntry e = one.getNextEntry(); e != null; e = one.getNextEntry()) {
                byte[] bytes = change.apply(e.getName(), one.readAllBytes());
                if (bytes != null) {
                    put(zip, e.getName(), bytes);
                }
            }
        }
    }

    /** The recorder app finishes the lesson; the teacher names it and opens its task on the class desk. */
    private void nameAndOpen(File made, int seconds, String name) {
        host.app.sendBroadcast(new Intent("com.xh.record.finish_receiver").putExtra("path", made.getPath()).putExtra("time", seconds));
        host.run();
        ((EditText) host.find("录屏名称").getRootView().findViewById(R.id.et_text)).setText(name);
        host.tap("确定");
        RecyclerView rows = host.top().findViewById(com.xh.smartclasstch.R.id.rvTasks);
        rows.getChildAt(0).performClick();
        host.run(1000);
    }

    private static void put(ZipOutputStream zip, String name, byte[] bytes) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(bytes);
        zip.closeEntry();
    }
}
