/*
 * Tests holding the floating panel's voice button on the class desk, with a Student connected over
 * the LAN and the recorder shadowed by CreateAudioTaskTest.WritingRecorder. setUp signs in, starts
 * the class and connects the student. Each test then calls hold, lets the app run, and checks the
 * server's phrases, the local PhraseInfo table and the student's frames. A hold of 1500 ms should
 * produce one stored and forwarded phrase. A hold of 200 ms should produce no new server request
 * at all.
 */
package com.xh.hoverbtn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.xh.business_module.dbhelper.PhraseInfoDaoHelper;
import com.xh.business_module.sockethelper.TeacherWebSocketHelper;
import com.xh.host.AppHost;
import com.xh.host.Student;
import com.xh.tea.weiget.CreateAudioTaskTest;
import com.xh.ztkt.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A voice phrase held on the floating panel's voice button on the class desk, with a student on the teacher's LAN. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi", shadows = CreateAudioTaskTest.WritingRecorder.class)
public class PhraseTest {
    private AppHost host;
    private Student student;

    @Before
    public void setUp() throws Exception {
        AppHost.forgetEarlierTests();
        // The port is taken before the app starts and reused below as the student's LAN address.
        int lanPort = AppHost.freeLanPort();
        host = AppHost.withServer().signIn();
        host.launch();
        host.click("七年级(1)班 数学 第1课");
        host.click("上课");
        // The userId in the query, 20001, becomes the student's id in Student's constructor.
        student = new Student(new URI("ws://127.0.0.1:" + lanPort + "/?userId=20001"));
        // Set-up fails if the socket does not open within 20 s, rather than each test waiting on a
        // dead client.
        assertTrue(student.connectBlocking(20, TimeUnit.SECONDS));
    }

    @After
    public void tearDown() throws Exception {
        // The student is closed before the teacher's socket helper is disconnected and the host
        // closed. The helper is reached through getInstance, so its link is ended explicitly here.
        student.closeBlocking();
        TeacherWebSocketHelper.getInstance().disconnect();
        host.close();
    }

    @Test
    public void aHeldPhraseReachesServerDatabaseAndStudent() throws Exception {
        // 1500 ms is over the 1000 ms threshold in hold, so the button stays down for real time
        // before it is lifted.
        hold(1500);
        host.run();
        List<JsonObject> phrases = host.server.teach.getPhrases();
        assertEquals(1, phrases.size());
        JsonObject phrase = phrases.get(0);
        assertEquals("cr1004", phrase.get("classroomId").getAsString());
        // A 1500 ms hold must be reported as at least one second.
        assertTrue(phrase.toString(), phrase.get("timeLength").getAsInt() >= 1);
        // The content must be a file URL under this server's root, showing that the audio was
        // uploaded before the phrase was posted.
        assertTrue(phrase.toString(), phrase.get("content").getAsString().startsWith(host.server.getRootUrl() + "/files/"));
        assertNotNull(PhraseInfoDaoHelper.getInstance().getPhraseInfo(phrase.get("voiceId").getAsString()));
        // The phrase must also reach the student as a type-3 message that names the same voiceId.
        String sent = student.next(3).toString();
        assertTrue(sent, sent.contains(phrase.get("voiceId").getAsString()));
    }

    @Test
    public void aPhraseTooShortIsRefused() throws Exception {
        // The request count is taken before the hold, so only requests caused by the hold are
        // compared. The failure message lists exactly those new requests.
        int requests = host.server.getRequests().size();
        hold(200);
        host.run();
        assertEquals(0, host.server.teach.getPhrases().size());
        assertEquals(host.server.getRequests().subList(requests, host.server.getRequests().size()).toString(),
                requests, host.server.getRequests().size());
    }

    /** Holds the panel's voice button down for about this long (a short hold: lifted at once), then lifts the finger. */
    private void hold(long ms) throws InterruptedException {
        // Advances the paused main looper 600 ms, so work posted with a delay in that window has
        // run before the button is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View voice = host.top().findViewById(R.id.arr_voice);
        // Both events share t as their down time. The UP event's time is t + ms, so a 200 ms hold
        // is stamped 200 ms long even though no real time passes.
        long t = SystemClock.uptimeMillis();
        voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        // The long click is fired directly rather than waited for, because the DOWN event alone
        // advances no time.
        voice.performLongClick();
        // For holds of a second or more, Thread.sleep lets real time pass, unlike the paused
        // looper. The app is settled before and after, so what the long click started runs on
        // either side of the wait.
        if (ms >= 1000) {
            host.settle();
            Thread.sleep(ms);
            host.settle();
        }
        voice.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 20, 20, 0));
        host.settle();
    }
}
