/*
 * Checks PersonStatisticsHelper's online count against one desktop, d1, of four students. The
 * box's list comes in as JSON text through setServerOnline, and students enter and leave through
 * setEnterSyn and setOutSyn. The tests compare the listener's last report and the online and
 * offline lists. The helper is a singleton, so tearDown undoes the listener, the box list and the
 * helper's state.
 */
package com.xh.business_module.helper;

import static org.junit.Assert.assertEquals;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.commbean.ClassRoomShowBean;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.bean.StudentAnswerInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The online count the desktop shows: box-reported students who entered, plus pad students. */
@RunWith(RobolectricTestRunner.class)
public class OnlineCountTest {

    private final PersonStatisticsHelper helper = PersonStatisticsHelper.getInstance();
    private final List<Integer> heard = new ArrayList<>();
    /**
     * Replaces heard on every report, so heard holds only the latest online ids, not a running
     * total.
     */
    private final PersonStatisticsHelper.OnlineChangedListener listener = (online, relation) -> {
        heard.clear();
        heard.addAll(online);
    };

    @After
    public void tearDown() {
        // Removed first, so whatever the two resetting calls below report no longer reaches heard.
        helper.removeOnlineChangedListener(listener);
        helper.setServerOnline(null);
        helper.clear();
    }

    @Test
    public void enteringLeavingAndTheServerListMoveTheCount() {
        ClassRoomConfig.getInstance().setPrepareClassDesktopId("d1");
        ClassRoomConfig.getInstance().setBeginClassDesktopId("d1");
        ClassRoomShowBean desk = new ClassRoomShowBean();
        desk.setDeskTopId("d1");
        String[] names = {"安", "白", "陈", "丁"};
        for (int i = 0; i < names.length; i++) {
            ClassRoomStuListBean stu = new ClassRoomStuListBean();
            // Ids run 1 to 4 beside names and letters: i = 2 gives id 3, 陈, letter C.
            stu.setStuUserId(i + 1);
            stu.setStuName(names[i]);
            stu.setLetters(String.valueOf((char) ('A' + i)));
            desk.addSubItem(stu);
        }
        ArrayList<ClassRoomShowBean> lists = new ArrayList<>();
        lists.add(desk);
        DeskTopRelationHelper.getInstance().setLists(lists);
        helper.setOnlineChangedListener(listener);

        helper.setServerOnline("[1,2]");
        helper.setEnterSyn(1);
        helper.setEnterSyn(3);
        // The box reports 1 and 2, and 1 also entered, so it counts. 3 entered as a pad student
        // and counts without the box. 2 never entered, so it is left out.
        assertEquals(List.of(1, 3), heard);
        List<String> online = new ArrayList<>();
        for (ClassRoomStuListBean b : helper.getOnlineList()) {
            online.add(b.getStuName());
        }
        assertEquals(List.of("安", "陈"), online);
        List<String> offline = new ArrayList<>();
        for (StudentAnswerInfo info : helper.getUnonlineList()) {
            offline.add(info.getStuName());
        }
        assertEquals(List.of("白", "丁"), offline);

        // a pad student leaves; the box no longer reports student 1
        helper.setOutSyn(3);
        // With 3 gone and 1 no longer reported, no one counts and all four students are offline.
        helper.setServerOnline("[2]");
        assertEquals(List.of(), heard);
        assertEquals(4, helper.getUnonlineList().size());

        // 2 enters, but the box list then drops it, so no one is reported online.
        helper.setEnterSyn(2);
        helper.setServerOnline("[]");
        assertEquals(List.of(), heard);
    }

    @Test
    public void aPadStudentReportedEnteringTwiceStaysOnline() {
        helper.setOnlineChangedListener(listener);
        helper.setServerOnline("[]");
        helper.setEnterSyn(3);
        // The repeated enter leaves one entry for 3, not two.
        helper.setEnterSyn(3);
        assertEquals(List.of(3), heard);
    }
}
