package com.xh.business_module.dbhelper;

import static com.xh.business_module.dbhelper.RosterDbTest.list;
import static org.junit.Assert.assertEquals;

import com.xh.business_module.db.MenuDetail;
import com.xh.business_module.db.TaskDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Desktop tasks, the tool menu and table versions. */
@RunWith(RobolectricTestRunner.class)
public class TasksAndMenusDbTest extends FreshDbTestBase {

    @Test
    public void desktopTasksAreStoredListedAndCountedDown() {
        MenuDetailDaoHelper.getInstance().insert(list(menu(1, "投票", 0, "")));
        TaskDetail ppt = task("t3", "d1", 1, 0);
        ppt.setIsFromPPT(1);
        TaskDetailDaoHelper tasks = TaskDetailDaoHelper.getInstance();
        tasks.insert(list(task("t1", "d1", 1, 2), task("t2", "d1", 1, 1), ppt, task("t4", "d1", 9, 0), task("t5", "d2", 1, 0)));

        // the desk list (MainDeskTopActivity): no PPT or type 9 tasks, highest index first
        List<TaskDetail> desk = tasks.queryAllTaskByDescCreateTime("d1");
        assertEquals(Arrays.asList("t1", "t2"), ids(desk));
        assertEquals("投票", desk.get(0).getMenuDetail().getName());

        tasks.updateUnscoreCount("t1");
        assertEquals(2, tasks.queryTaskDetailById("t1").getNumber());
    }

    @Test
    public void menuListLeavesOutHiddenToolsInToolIndexOrder() {
        // a tool without extend is left out with the HIDDEN ones (SQL <>); a new list replaces the old one
        MenuDetailDaoHelper menus = MenuDetailDaoHelper.getInstance();
        menus.insert(list(menu(2, "计时", 2, ""), menu(1, "投票", 1, ""), menu(3, "隐藏", 0, "HIDDEN"), menu(4, "无扩展", 3, null)));
        assertEquals(Arrays.asList("投票", "计时"), names(menus.queryAllMenuList()));
        menus.insert(list(menu(5, "白板", 1, "")));
        assertEquals(Arrays.asList("白板"), names(menus.queryAllMenuList()));
    }

    @Test
    public void taskRulesReplaceCountAndFilter() {
        TaskDetailDaoHelper tasks = TaskDetailDaoHelper.getInstance();
        TaskDetail done = task("t1", "d1", 13, 1);
        done.setNumber(0);
        tasks.insert(list(done, task("t2", "d1", 2, 5)));
        // a task sent again replaces the stored row
        TaskDetail again = task("t2", "d1", 2, 5);
        again.setMemo("新备注");
        tasks.insert(again);
        assertEquals("新备注", tasks.queryTaskDetailById("t2").getMemo());
        // the unscored count stops at 0; an unknown task is left alone
        tasks.updateUnscoreCount("t1");
        tasks.updateUnscoreCount("none");
        assertEquals(0, tasks.queryTaskDetailById("t1").getNumber());
        // type 13 stays in the desk list but is left out of the ascending one
        assertEquals(Arrays.asList("t2", "t1"), ids(tasks.queryAllTaskByDescCreateTime("d1")));
        assertEquals(Arrays.asList("t2"), ids(tasks.queryAllTaskListAsc("d1")));
    }

    private static TaskDetail task(String id, String desktopId, long type, int index) {
        TaskDetail t = new TaskDetail();
        t.setTaskId(id);
        t.setDesktopId(desktopId);
        t.setTaskType(type);
        t.setIndex(index);
        t.setNumber(3);
        t.setCreateTime(1000 + index);
        return t;
    }

    private static MenuDetail menu(long toolType, String name, int toolIndex, String extend) {
        return new MenuDetail(toolType, null, name, 0, "tool" + toolType, null, toolIndex, extend);
    }

    private static List<String> ids(List<TaskDetail> tasks) {
        List<String> ids = new ArrayList<>();
        for (TaskDetail t : tasks) {
            ids.add(t.getTaskId());
        }
        return ids;
    }

    private static List<String> names(List<MenuDetail> menus) {
        List<String> names = new ArrayList<>();
        for (MenuDetail m : menus) {
            names.add(m.getName());
        }
        return names;
    }
}
