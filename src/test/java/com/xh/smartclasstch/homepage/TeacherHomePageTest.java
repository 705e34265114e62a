/*
 * Tests the long-press menu of the home page's classroom list. Each test long-presses a tile found
 * by its classroom id, picks copy or delete, and checks three things: the last server request, the
 * fake server's classroom store, and the list adapter captured in setUp.
 */
package com.xh.smartclasstch.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.xh.host.AppHost;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.adapter.ClassRoomAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Copy and delete of a classroom from the home list's long-press menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class TeacherHomePageTest {

    private AppHost host;
    private ClassRoomAdapter adapter;

    @Before
    public void setUp() throws Exception {
        host = AppHost.withServer().signIn();
        host.launch();
        // The adapter is taken once after launch. The tests read the same object after each
        // change, so it must be the one the list keeps showing.
        adapter = (ClassRoomAdapter) ((RecyclerView) host.top().findViewById(R.id.recycleList)).getAdapter();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void copyReachesServerAndList() {
        longPress("cr1005");
        host.click("复制");

        assertTrue(host.server.getRequests().toString(), last().startsWith("POST /api/v1/classroom/copy"));
        assertEquals(26, host.server.getClassroomCount());
        // The copy is expected at adapter position 1, with a new id and the source's name both in
        // the list and on the server.
        ClassRoomDetail copy = adapter.getData().get(1);
        assertNotEquals("cr1005", copy.getClassroomId());
        assertEquals("七年级 数学 公开课", copy.getClassroomName());
        assertEquals("七年级 数学 公开课", host.server.getClassroom(copy.getClassroomId()).get("classroomName").getAsString());
        // 22 rows after a copy and 20 after a delete, both measured from the same fresh launch.
        assertEquals(22, adapter.getItemCount());
    }

    @Test
    public void deleteReachesServerAndList() {
        longPress("cr1003");
        host.click("删除");

        assertTrue(host.server.getRequests().toString(), last().startsWith("DELETE /api/v1/classroom?userId=10001&classroomId=cr1003"));
        assertNull(host.server.getClassroom("cr1003"));
        // An id that is gone yields position -1 from the adapter.
        assertEquals(-1, adapter.getAdapterPositionByClassRoomId("cr1003"));
        assertEquals(20, adapter.getItemCount());
    }

    private void longPress(String classroomId) {
        TextView id = host.find(classroomId);
        View tile = id;
        // The id text is not long-clickable, so the walk climbs to the nearest ancestor that
        // handles long clicks, the tile.
        while (!tile.isLongClickable()) {
            tile = (View) tile.getParent();
        }
        tile.performLongClick();
        // Running the looper lets the menu appear before its items are clicked.
        host.run();
    }

    private String last() {
        return host.server.getRequests().get(host.server.getRequests().size() - 1);
    }
}
