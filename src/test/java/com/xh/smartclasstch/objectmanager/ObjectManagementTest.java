/*
 * Tests group management reached from the home page, through the fake server's management store
 * and the local class and relation tables. One long test adds a group, picks members across two
 * class tabs, renames the group by a long press and deletes it. After each step it checks that the
 * server, the database and the screen agree. Two short tests cover an empty name and a name with
 * two inner spaces. The helpers open the add dialog, find a dialog's input by its title, and
 * settle the tab pager.
 */
package com.xh.smartclasstch.objectmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.xh.business_module.dbhelper.ClassDetailDaoHelper;
import com.xh.business_module.dbhelper.ClassStudentRelationDaoHelper;
import com.xh.host.AppHost;
import com.xh.smartclasstch.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Group management from the home page: a self-built group added, filled, renamed and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class ObjectManagementTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.withServer().signIn();
        host.launch();
        host.click("分组管理");
        assertEquals("ObjectManagementActivity", host.top().getClass().getSimpleName());
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void groupIsAddedFilledRenamedAndDeletedOnServerAndDatabase() {
        // The home of the page lists 全部 with 17 people, 七年级(1)班 with 6, and the group 数学兴趣小组 with
        // 4.
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("全部", "17人", "七年级(1)班", "6人", "数学兴趣小组", "4人")));
        addGroup("语文兴趣小组");
        // The fake server gives the first new group the id 9002, which the rest of the test reads
        // by.
        long groupId = 9002;
        assertEquals("语文兴趣小组", host.server.management.getClassName(groupId));
        assertEquals("语文兴趣小组", ClassDetailDaoHelper.getInstance().queryClassDetailById(groupId).getClassName());
        assertTrue(host.texts().toString(), host.texts().contains("0人"));

        // members: two of the first class, searched one of the second
        host.click("暂无学生 去编辑>");
        assertEquals("ManageStudentActivity", host.top().getClass().getSimpleName());
        host.click("反选");
        // With nobody chosen, 反选 selects all six of the first class. 全选 then brings the count back
        // to 0.
        assertTrue(host.texts().contains("已选择 6 人"));
        host.click("全选");
        assertTrue(host.texts().contains("已选择 0 人"));
        host.click("张小明");
        host.click("李华");
        showTab("七年级(2)班");
        ((EditText) host.top().findViewById(R.id.etSearchContent)).setText("孙");
        host.run();
        // Searching 孙 on the second class's tab hides 周杰, leaving 孙悦 to be picked.
        assertFalse(host.texts().contains("周杰"));
        host.click("孙悦");
        assertTrue(host.texts().toString(), host.texts().contains("已选择 3 人"));
        host.click("确定");

        assertEquals("ObjectManagementActivity", host.top().getClass().getSimpleName());
        assertTrue(last().startsWith("PUT /api/v1/custom/class"));
        // The server holds the three chosen ids in this order, and the relation table has three
        // rows for the group.
        assertEquals(List.of(20001L, 20002L, 20007L), host.server.management.getMembers(groupId));
        assertEquals(3, ClassStudentRelationDaoHelper.getInstance().queryList(groupId).size());
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("张小明", "李华", "孙悦", "3人")));

        // rename by a long press on the selected group
        View row = host.find("语文兴趣小组");
        // The name text is not long-clickable, so the walk climbs to the row that opens the rename
        // dialog.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        host.run();
        dialogInput("更新自建组").setText("语文阅读小组");
        host.click("更新");
        assertEquals("语文阅读小组", host.server.management.getClassName(groupId));
        assertEquals("语文阅读小组", ClassDetailDaoHelper.getInstance().queryClassDetailById(groupId).getClassName());
        assertFalse(host.texts().contains("语文兴趣小组"));
        assertTrue(host.texts().toString(), host.texts().contains("语文阅读小组"));
        // After the rename the list must be reloaded and settled, with no loading text left.
        assertFalse(host.texts().toString(), host.texts().contains("加载中..."));

        // The delete icon asks for confirmation first. Only 确定 sends the DELETE.
        host.top().findViewById(R.id.ivDelete).performClick();
        host.run();
        host.click("确定");
        assertTrue(last().startsWith("DELETE /api/v1/custom/class?userId=10001&classId=9002"));
        assertNull(host.server.management.getClassName(groupId));
        assertNull(ClassDetailDaoHelper.getInstance().queryClassDetailById(groupId));
        // Deleting the group also leaves no member relations for its id locally.
        assertTrue(ClassStudentRelationDaoHelper.getInstance().queryList(groupId).isEmpty());
        assertFalse(host.texts().contains("语文阅读小组"));
    }

    @Test
    public void emptyGroupNameIsNotSent() {
        int requests = host.server.getRequests().size();
        addGroup("");

        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(host.texts().contains("添加自建组"));
        // An empty name is stopped with a toast, the add dialog stays open and no request is sent.
        assertEquals(requests, host.server.getRequests().size());
    }

    @Test
    public void groupNameWithTwoSpacesOpensForRenaming() {
        addGroup("语文  小组");
        // The name is found with both spaces kept, so the row shows it unchanged.
        View row = host.find("语文  小组");
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        host.run();
        dialogInput("更新自建组").setText("语文小组");
        host.click("更新");
        assertEquals("语文小组", host.server.management.getClassName(9002));
    }

    /** The "+" of the self-built groups' header, a name, and the dialog's confirm button. */
    private void addGroup(String name) {
        RecyclerView groups = host.top().findViewById(R.id.recycleClassList);
        // Only rows currently attached to the list are scanned, and each visible add icon found is
        // clicked.
        for (int i = 0; i < groups.getChildCount(); i++) {
            View add = groups.getChildAt(i).findViewById(R.id.ivAddBuildClassRoom);
            if (add != null && add.getVisibility() == View.VISIBLE) {
                add.performClick();
            }
        }
        host.run();
        dialogInput("添加自建组").setText(name);
        host.click("确定");
    }

    private EditText dialogInput(String title) {
        // The title's root view is the dialog's window, so the input found there belongs to that
        // dialog and not to the activity below.
        return host.find(title).getRootView().findViewById(R.id.etDialogContent);
    }

    /** Taps the class's tab and lets the pager's scroll run its frames to the end. */
    private void showTab(String className) {
        host.click(className);
        ViewPager pager = host.top().findViewById(R.id.view_pager);
        // The main looper clock is moved a second, then the pager's scroll is computed by hand
        // before the looper runs, so the new tab's page is in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
        host.run();
    }

    private String last() {
        List<String> requests = host.server.getRequests();
        return requests.get(requests.size() - 1);
    }
}
