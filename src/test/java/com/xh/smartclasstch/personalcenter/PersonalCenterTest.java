/*
 * Drives the personal center screen through AppHost. setUp signs in a user parsed from the
 * server's user JSON with its environment set to 2, launches the app and taps into
 * PersonalCenterActivity; tearDown closes the host. The first test walks one session in a fixed
 * order, so each step starts from the screen the previous step left: the nickname edit, the FTP
 * switch, the share info, the long press that turns the log overlay on and off, and the DNS dialog
 * reached by repeated taps on the name. The second test checks that an empty nickname is refused
 * without any request. Requests are read from host.server's list, newest last.
 */
package com.xh.smartclasstch.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.dns.DnsManager;
import com.xh.dns.bean.IpBean;
import com.xh.dns.bean.TagIpBean;
import com.xh.dns.database.IpDbHelper;
import com.xh.dns.database.TagIpDbHelper;
import com.xh.ftp.FtpManager;
import com.xh.host.AppHost;
import com.xh.log.LogLayout;
import com.xh.log.LogManager;
import com.xh.smartclasstch.R;
import com.zalnerex.provider.core.dto.CPVDUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The personal center from the home page, with a platform user of a test environment (2). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class PersonalCenterTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.withServer();
        // Only the environment field of the server's user is changed before signIn; every other
        // field stays as the server sent it.
        CPVDUser user = new Gson().fromJson(host.server.getUser(), CPVDUser.class);
        user.setEnvironment(2);
        host.signIn(user).launch();
        host.click("个人中心");
        // Later findViewById calls go to host.top(), so this check makes sure they search
        // PersonalCenterActivity and not the home page.
        assertEquals("PersonalCenterActivity", host.top().getClass().getSimpleName());
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void nicknameShareSwitchLogOverlayAndDnsDialog() {
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("王老师", "实验中学", "数学")));

        host.top().findViewById(R.id.ivEdit).performClick();
        // ivEdit only asks for the dialog; run lets it appear before dialogInput looks it up by
        // its title.
        host.run();
        dialogInput("修改备注").setText("王老师（班主任）");
        host.click("确定");
        // Only the start of the request is compared: the nickName parameter is URL-encoded, so its
        // characters arrive as percent escapes and the rest of the query is left unchecked.
        assertTrue(last().startsWith("PUT /api/v1/tea/update/nickname?userId=10001&nickName=%E7%8E%8B%E8%80%81%E5%B8%88"));
        assertEquals("王老师（班主任）", host.server.management.getNickName());
        assertTrue(host.texts().contains("王老师（班主任）"));

        host.top().findViewById(R.id.switch_open).performClick();
        // The FTP flag is expected to be set by the click alone, with no run in between.
        assertTrue(FtpManager.getInstance().canOpenFtp());
        host.top().findViewById(R.id.iv_share_info).performClick();
        host.run();
        assertTrue(host.texts().toString(), host.texts().stream().anyMatch(t -> t.startsWith("平台实验计划：")));

        // One long press turns the log on and the second turns it off again, so the order of the
        // two checks matters.
        pressPicture();
        assertTrue(LogManager.getInstance().isInit());
        ViewGroup content = host.top().findViewById(android.R.id.content);
        // The overlay is expected as the last child of the window's content view, which places it
        // above the screen's own layout.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof LogLayout);
        pressPicture();
        assertFalse(LogManager.getInstance().isInit());

        // Eight clicks on the name open a password dialog; run lets it show before the field is
        // found through the view whose text is Password.
        for (int i = 0; i < 8; i++) {
            host.top().findViewById(R.id.tvName).performClick();
        }
        host.run();
        host.find("Password").getRootView().<EditText>findViewById(R.id.et_text).setText("your_password");
        host.click("确定");
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("修改IP", "问贴", "小调查", "快答", "新增Ip选项", "重启生效")));
        host.find("https://").setText("https://dns.example.test");
        host.click("问贴");

        // Each get(0) reads the first row of its table: the typed address is saved as an IpBean,
        // the tapped tag as a TagIpBean, and the two rows are linked by an equal position.
        IpBean ip = new IpDbHelper().findAll().get(0);
        assertEquals("https://dns.example.test", ip.getIp());
        TagIpBean tag = new TagIpDbHelper().findAll().get(0);
        assertEquals("问贴", tag.getTag());
        assertEquals(ip.getPosition(), tag.getPosition());
        assertEquals("https://dns.example.test", DnsManager.getInstance().getIp("问贴"));
    }

    @Test
    public void emptyNicknameIsNotSent() {
        // The request count before the attempt; an equal count afterwards proves that nothing was
        // sent.
        int requests = host.server.getRequests().size();
        host.top().findViewById(R.id.ivEdit).performClick();
        host.run();
        dialogInput("修改备注").setText("");
        host.click("确定");

        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, host.server.getRequests().size());
        // The stored nickname keeps its old value when the input is refused.
        assertEquals("王老师", ClassRoomConfig.getInstance().getNickName());
    }

    /** Holds a finger on the picture for 10 s. */
    private void pressPicture() {
        View picture = host.top().findViewById(R.id.iv_pic1);
        long down = SystemClock.uptimeMillis();
        // The ACTION_UP event reuses the same downTime, so the view treats the two events as one
        // gesture.
        picture.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // 10500 ms keeps the finger down half a second longer than the 10 s hold.
        host.run(10500);
        picture.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        host.run();
    }

    private EditText dialogInput(String title) {
        // Two dialogs can share the etDialogContent id, so the window is picked first through the
        // view that shows the title.
        return host.find(title).getRootView().findViewById(R.id.etDialogContent);
    }

    private String last() {
        List<String> requests = host.server.getRequests();
        // The newest request; an empty list makes get(-1) throw IndexOutOfBoundsException.
        return requests.get(requests.size() - 1);
    }
}
