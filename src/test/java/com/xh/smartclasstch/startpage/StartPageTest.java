/*
 * Launches the app from its start page under four conditions and checks where it ends up. Each
 * test builds its own AppHost (the default server, a server whose seed names an open classroom, no
 * signed-in user, or a root URL where nothing listens), so there is no shared setUp and tearDown
 * closes whichever host the test made. The assertions read the screens opened in order, the
 * server's request log, the texts on screen and the local tables that the start service fills.
 */
package com.xh.smartclasstch.startpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.dbhelper.ClassDetailDaoHelper;
import com.xh.business_module.dbhelper.StudentDaoHelper;
import com.xh.communits.FilterItemsAbilitiesHelper;
import com.xh.host.AppHost;
import com.xh.smartclasstch.R;
import com.xh.standin.ClassroomServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The start page: with the platform user, with a classroom left open, with none, and with the micro-service list unreachable. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class StartPageTest {

    private AppHost host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void startWithUserReachesHomePageWithSeededClassrooms() throws Exception {
        host = AppHost.withServer().signIn();
        Activity top = host.launch();

        assertEquals("TeacherHomePageActivity", top.getClass().getSimpleName());
        assertEquals("StartPageActivity", host.getScreens().get(0));
        List<String> requests = host.server.getRequests();
        // The request order is fixed: the micro-service list is posted first, the start call comes
        // second, and the classroom page is the last request.
        assertTrue(requests.get(0), requests.get(0).startsWith("POST /api/v1/micro/servers"));
        assertTrue(requests.get(1), requests.get(1).startsWith("GET /api/v1/app/tea/start?userId=10001&"));
        // The query asks for page 0 with a size of 20, which is why only 20 of the 22 classrooms
        // are listed.
        assertTrue(requests.toString(), requests.get(requests.size() - 1).startsWith("GET /api/v1/tea/classroom/page?userId=10001&page=0&size=20&type=0"));
        // the "add" tile and the newest 20 of the 22 classrooms of the last week
        RecyclerView list = top.findViewById(R.id.recycleList);
        assertEquals(21, list.getAdapter().getItemCount());
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("七年级(1)班 语文 第1课"));
        assertTrue(texts.toString(), texts.contains("八年级(1)班 数学 第1课"));
        // the start service stored the teacher's students, classes and filters
        assertEquals(17, StudentDaoHelper.getInstance().queryAllStudentList().size());
        assertEquals(4, ClassDetailDaoHelper.getInstance().queryClassList().size());
        assertEquals(4, FilterItemsAbilitiesHelper.getInstance().getFilterItems().size());
    }

    @Test
    public void startWithClassroomLeftOpenReopensItsDesk() throws Exception {
        // The default seed is read from ClassroomServer's resource as UTF-8, openClassroomId is
        // added, and the edited text is passed to a new server, so this field is the only change
        // to the default data.
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(ClassroomServer.class.getResourceAsStream(ClassroomServer.SEED), StandardCharsets.UTF_8)).getAsJsonObject();
        seed.addProperty("openClassroomId", "cr1005");
        host = AppHost.withServer(new ClassroomServer(new StringReader(seed.toString()))).signIn();
        Activity top = host.launch();

        // With an open classroom, the app goes from the home page on to the desk by itself.
        assertEquals(List.of("StartPageActivity", "TeacherHomePageActivity", "MainDeskTopActivity"), host.getScreens());
        assertEquals("cr1005", ClassRoomConfig.getInstance().getClassRoomId());
        assertTrue(host.texts().toString(), host.texts().contains("七年级 数学 公开课"));
    }

    @Test
    public void startWithNoUserShowsLoginDialogAndOkExits() throws Exception {
        // signIn(null) leaves the app with no platform user.
        host = AppHost.withServer().signIn(null);
        Activity top = host.launch();

        assertEquals("StartPageActivity", top.getClass().getSimpleName());
        assertTrue(host.texts().toString(), host.texts().contains("请先从平台登录"));
        // Without a user, no request is made, not even the micro-service list.
        assertTrue(host.server.getRequests().isEmpty());
        // exitStatusOf runs the click and returns the exit status the app ended with; 0 is
        // expected.
        assertEquals(Integer.valueOf(0), AppHost.exitStatusOf(() -> host.click("确定")));
        assertTrue(top.isFinishing());
    }

    @Test
    public void unreachableServiceListKeepsStartPageAndShowsError() throws Exception {
        int port;
        // Port 0 lets the system pick a free port. try-with-resources closes the socket when the
        // block ends, so nothing listens there and connections to it are refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        host = AppHost.withRoot("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port).signIn();
        Activity top = host.launch();

        assertEquals("StartPageActivity", top.getClass().getSimpleName());
        // No screen opens after the start page.
        assertEquals(1, host.getScreens().size());
        // The error dialog's title carries -1 as its code.
        assertNotNull(host.texts().toString(), host.find("提示(-1)"));
    }
}
