package com.xh.tea.weiget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.xh.business_module.R;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.comm.weiget.PreviewRelevanceAudioDialog;
import com.xh.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 音频 from the desk's tool menu: record, preview, then send: the file is uploaded and the task created. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi", shadows = CreateAudioTaskTest.WritingRecorder.class)
public class CreateAudioTaskTest {

    private AppHost host;
    private CreateAudioDialog dialog;

    @Before
    public void setUp() throws Exception {
        AppHost.forgetEarlierTests();
        WritingRecorder.frames = 50;
        host = AppHost.withServer().signIn();
        host.launch();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void recordedAudioIsUploadedAndCreated() throws Exception {
        host.click("七年级(1)班 数学 第1课");
        // two recordings in a row whose file leaves no time over (3 s of audio for the 1.2 s recorded, as the join
        // reads the clock a while after the stop): each is kept as recorded, sent, and leaves no temp file
        WritingRecorder.frames = 150;
        for (int i = 0; i < 2; i++) {
            record();
            host.tap(button(R.id.btn_send_audio));
            assertEquals(6 + 150 * 32, sent().length());
        }
        // then a second of audio for the 1.2 s recorded: padded with an empty frame for each 20 ms the clock ran
        // past it, over the temp file an earlier build left behind
        WritingRecorder.frames = 50;
        assertTrue(new File(FilePathUtil.getAudioPath(), "temp_maker_audio.amr").createNewFile());
        record();
        host.tap(button(R.id.btn_preview_audio));
        host.tap(button(R.id.btn_preview_audio));

        host.tap(button(R.id.btn_cancel_record_audio));
        assertTrue(host.texts().contains("确认取消发送吗？"));
        host.click("取消");
        host.tap(button(R.id.btn_send_audio));

        List<String> requests = host.server.getRequests();
        assertTrue(requests.toString(), requests.contains("POST /file/upload/SB103013") && requests.contains("POST /api/v1/create/task?type=4"));
        assertTrue(sent().length() >= 6 + 50 * 32 + 10);
        assertEquals("音频", host.texts().get(host.texts().indexOf("片段演练") + 1));
    }

    @Test
    public void aTappedAudioOpensItsPreviewOnEitherDesk() throws Exception {
        host.click("七年级(1)班 数学 第1课");
        record();
        host.tap(button(R.id.btn_send_audio));
        File recorded = new File(ReflectionHelpers.<String>getField(dialog, "mRecordAudioPath"));
        // on the prepare desk, the recording kept on this tablet
        tapAudio(R.id.rvPrepareTasks);
        assertTrue(host.runUntil(() -> preview() != null));
        assertEquals(recorded.getPath(), preview().getArguments().getString("AudioPath"));
        // played, it reads the recording's length (the player's ms)
        host.tap(preview().getView().findViewById(R.id.btn_preview_relevance_audio));
        TextView total = preview().getView().findViewById(R.id.tv_total_time_preview_relevance_audio);
        assertEquals("00:01", total.getText().toString());
        preview().dismiss();
        // its copy sent to the class desk, with the recording no longer on this tablet: the audio comes from the file server
        byte[] audio = Files.readAllBytes(recorded.toPath());
        assertTrue(recorded.delete());
        host.click("上课");
        tapAudio(R.id.rvPreTasks);
        tapAudio(R.id.rvTasks);
        assertTrue(host.runUntil(() -> preview() != null));
        assertTrue(host.server.getRequests().toString(), host.server.getRequests().stream().anyMatch(r -> r.matches("GET /files/.*\\.amr")));
        assertArrayEquals(audio, Files.readAllBytes(new File(preview().getArguments().getString("AudioPath")).toPath()));
    }

    @Test
    public void aPlayedPreviewSpansItsLengthOnTheBar() throws Exception {
        host.click("七年级(1)班 数学 第1课");
        record();
        host.tap(button(R.id.btn_send_audio));
        tapAudio(R.id.rvPrepareTasks);
        assertTrue(host.runUntil(() -> preview() != null));
        host.tap(preview().getView().findViewById(R.id.btn_preview_relevance_audio));
        SeekBar bar = preview().getView().findViewById(R.id.progressBar_preview_relevance_audio);
        assertTrue(String.valueOf(bar.getMax()), bar.getMax() >= 1000);
    }

    @Test
    public void cancellingAnEmptyDialogKeepsTheSentRecording() throws Exception {
        host.click("七年级(1)班 数学 第1课");
        record();
        host.tap(button(R.id.btn_send_audio));
        File recorded = sent();
        host.click("音频");
        dialog = findDialog();
        host.tap(button(R.id.btn_cancel_record_audio));
        assertTrue(recorded.exists());
    }

    /** Records in a new 音频 dialog for 1.2 s of the clock (the recorder writes its frames), until the recorder has joined its files. */
    private void record() throws Exception {
        host.click("音频");
        dialog = findDialog();
        showSurface();
        host.tap(button(R.id.btn_start_record));
        Thread.sleep(1200);
        host.run();
        assertTrue(host.texts().toString(), host.texts().contains("01"));
        int toasts = ShadowToast.shownToastCount();
        host.tap(button(R.id.btn_start_record));
        // The recorder joins its files on its own executor, which the host does not watch.
        assertTrue(host.runUntil(() -> ShadowToast.shownToastCount() > toasts && "音频合并成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * The recording just sent: its audio task is the desk's last, its upload the file as it lies on this
     * tablet; no temp file is left beside it.
     */
    private File sent() throws Exception {
        List<JsonObject> tasks = host.server.desk.getTasks("bk-cr1004");
        Matcher url = Pattern.compile("http://[^\"\\\\]+\\.amr").matcher(tasks.get(tasks.size() - 1).toString());
        assertTrue(tasks.toString(), url.find());
        File recorded = new File(ReflectionHelpers.<String>getField(dialog, "mRecordAudioPath"));
        assertTrue(url.group(), url.group().contains(recorded.getName()));
        try (InputStream in = new URL(url.group()).openStream()) {
            assertArrayEquals(Files.readAllBytes(recorded.toPath()), in.readAllBytes());
        }
        assertFalse(new File(recorded.getParent(), "temp_maker_audio.amr").exists());
        return recorded;
    }

    /** Taps the row of the list's audio task. */
    private void tapAudio(int listId) {
        RecyclerView list = host.top().findViewById(listId);
        List<TaskDetail> tasks = ((BaseQuickAdapter<TaskDetail, ?>) list.getAdapter()).getData();
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).getTaskType() == 4) {
                host.tap(list.findViewHolderForAdapterPosition(i).itemView);
                return;
            }
        }
        throw new AssertionError("no audio task in the list");
    }

    private PreviewRelevanceAudioDialog preview() {
        return (PreviewRelevanceAudioDialog) ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentByTag("PreviewRelevanceAudioDialog");
    }

    /** The device's recorder: writes AMR-NB frames (12.2 kbit/s, 20 ms each) to its output file. */
    @Implements(MediaRecorder.class)
    public static class WritingRecorder extends ShadowMediaRecorder {
        /** How many frames a recording writes: 50, a second, unless a test sets it. */
        static int frames;

        @Implementation
        @Override
        protected void start() {
            super.start();
            try (OutputStream out = new FileOutputStream(getOutputPath())) {
                out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
                for (int frame = 0; frame < frames; frame++) {
                    out.write(0x3C);
                    out.write(new byte[31]);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private CreateAudioDialog findDialog() {
        for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof CreateAudioDialog) {
                return (CreateAudioDialog) f;
            }
        }
        throw new AssertionError("no audio dialog");
    }

    /** As Android does once the dialog's window is shown: its wave view's surface is created and sized. */
    private void showSurface() {
        SurfaceView view = dialog.getView().findViewById(R.id.wave_surface_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, view.getWidth(), view.getHeight());
        }
        host.run();
    }

    /** One of the dialog's buttons. */
    private View button(int id) {
        return dialog.getView().findViewById(id);
    }
}
