/*
 * Tests the classroom search screen opened from the home page. Typing three keys one at a time,
 * with the looper run after each, must send one search request per key. The results grid must have
 * four columns. Two pushed app messages, a renamed classroom and a school-mode change, are then
 * sent through ContextMessage, and must update the tiles already shown without a new search.
 */
package com.xh.smartclasstch.homesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.xh.commbean.UpdateSchoolModeBean;
import com.xh.common.util.ContextMessage;
import com.xh.host.AppHost;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.adapter.ClassRoomAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The home page's search: a request per keystroke, the 4-column grid, and the pushed updates. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class SearchClassRoomTest {

    private AppHost host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void eachKeystrokeSearchesAndPushedChangesReachTheGrid() throws Exception {
        host = AppHost.withServer().signIn();
        host.launch();
        host.click("搜索");
        assertEquals("SearchClassRoomActivity", host.top().getClass().getSimpleName());
        EditText box = host.top().findViewById(R.id.etSearchContent);
        RecyclerView grid = host.top().findViewById(R.id.recycleList);
        ClassRoomAdapter adapter = (ClassRoomAdapter) grid.getAdapter();

        for (String key : new String[]{"第", "6", "课"}) {
            box.append(key);
            // Running after each key lets that key's request go out before the next is typed.
            host.run();
        }

        List<String> requests = host.server.getRequests();
        // The last three requests are the three searches. The third from the end is the first
        // key's, asking for page 0 with size 1000.
        assertTrue(requests.toString(), requests.get(requests.size() - 3).startsWith("GET /api/v1/tea/search/classroom?userId=10001&content=%E7%AC%AC&page=0&size=1000"));
        // The final request carries all three keys typed so far.
        assertTrue(requests.get(requests.size() - 1).startsWith("GET /api/v1/tea/search/classroom?userId=10001&content=%E7%AC%AC6%E8%AF%BE&"));
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, adapter.getItemCount());
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("结果 3 条", "七年级(1)班 数学 第6课", "七年级(2)班 数学 第6课", "八年级(1)班 数学 第6课")));

        // The pushed classroom starts as the server's own JSON for cr1023, read into a
        // ClassRoomDetail by Gson, with only its name changed.
        ClassRoomDetail renamed = new Gson().fromJson(host.server.getClassroom("cr1023"), ClassRoomDetail.class);
        renamed.setClassroomName("七年级(2)班 数学 复习课");
        ContextMessage.sendMsg("refresh_single_classroom", renamed);
        UpdateSchoolModeBean schoolMode = new UpdateSchoolModeBean();
        schoolMode.setClassroomId("cr1024");
        schoolMode.setServerClassId(7);
        schoolMode.setSchoolMode(true);
        // A school-mode update for cr1024, with its server class id and the mode on.
        ContextMessage.sendMsg("schoolmode_change_success_update_classroom", schoolMode);
        host.run();

        assertTrue(host.texts().toString(), host.texts().contains("七年级(2)班 数学 复习课"));
        // The tile is found through the adapter position of cr1024. Its in-or-out icon must show
        // after the mode change.
        View tile = grid.getLayoutManager().findViewByPosition(adapter.getAdapterPositionByClassRoomId("cr1024"));
        assertEquals(View.VISIBLE, tile.findViewById(R.id.ivInOrOut).getVisibility());
    }
}
