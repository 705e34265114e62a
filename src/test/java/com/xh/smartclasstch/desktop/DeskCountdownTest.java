/*
 * Checks that the countdown appears on the desk of a classroom whose class is already under way.
 * The test signs in against the test server and posts a new classroom straight to the server's
 * classroom endpoint. Only after that does it launch the app, open the tile by its name and read
 * the countdown view.
 */
package com.xh.smartclasstch.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.xh.host.AppHost;
import com.xh.smartclasstch.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/** The desk of a class in progress counts its time left down. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class DeskCountdownTest {

    private AppHost host;

    @After
    public void tearDown() {
        // The host is created inside the test, so tear down relies on the test having reached its
        // first line.
        host.close();
    }

    @Test
    public void aClassInProgressCountsDown() throws Exception {
        host = AppHost.withServer().signIn();
        long now = System.currentTimeMillis();
        // the teacher made a classroom whose class began 5 minutes ago and lasts 45
        String classroom = "{\"userId\":10001,\"classroomName\":\"随堂课\",\"subject\":2,\"classIds\":[301],\"startTime\":" + (now - 300000)
                + ",\"endTime\":" + (now + 2400000) + "}";
        // The raw JSON goes to the test server's root URL, and the response is not read, so a
        // refused post shows up only as a missing tile.
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(host.server.getRootUrl() + "/api/v1/classroom"))
                .POST(HttpRequest.BodyPublishers.ofString(classroom)).build(), HttpResponse.BodyHandlers.ofString());
        host.launch();
        host.click("随堂课");

        TextView countdown = host.top().findViewById(R.id.cvCountdown);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // The end time is now plus 2,400,000 ms, which is 40 minutes, so the view reads 40:00 at
        // once or 39:xx once any time has passed. Any other minute fails, with the shown text as
        // the message.
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("(40|39):\\d\\d"));
    }
}
