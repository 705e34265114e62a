/*
 * Checks the 500-student cap of the student picker on the create-classroom path. After launch, the
 * test inserts 495 extra students into the database, one transaction per table, and links each one
 * to class 301, so selecting all of the first class gives 501 students. Confirming 501 is refused
 * with a toast and the picker stays open. Deselecting one student brings the count to 500, which
 * is accepted and returns to CreateClassroomActivity.
 */
package com.xh.smartclasstch.studentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xh.business_module.db.ClassStudentRelation;
import com.xh.business_module.db.Student;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The student picker takes at most 500 students. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class ManageStudentLimitTest {

    private AppHost host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void fiveHundredAndOneAreRefusedAndFiveHundredTaken() throws Exception {
        host = AppHost.withServer().signIn();
        host.launch();
        // the first class grows from 6 to 501 students
        List<Student> students = new ArrayList<>();
        List<ClassStudentRelation> relations = new ArrayList<>();
        // The ids run from 30001 to 30495, and %03d pads the numbers, so i = 7 gives the name
        // 学生007 and the login xuesheng007.
        for (int i = 1; i <= 495; i++) {
            students.add(new Student(30000 + i, String.format("学生%03d", i), "", "", 0, 0, "七年级(1)班", String.format("xuesheng%03d", i), ""));
            // Each relation binds one new student id to class 301.
            relations.add(new ClassStudentRelation(null, 301, 30000 + i, 0));
        }
        DaoManager.getInstance().getDaoSession().getStudentDao().insertInTx(students);
        DaoManager.getInstance().getDaoSession().getClassStudentRelationDao().insertInTx(relations);
        host.click("创建课堂");
        host.click("添加学生");
        host.click("全选");
        assertTrue(host.texts().contains("已选择 501 人"));

        host.click("确定");
        assertEquals("最多选择500名学生", ShadowToast.getTextOfLatestToast());
        assertEquals("ManageStudentActivity", host.top().getClass().getSimpleName());

        // Tapping a student who is already selected deselects them: 501 − 1 = 500.
        host.click("陈静");
        assertTrue(host.texts().contains("已选择 500 人"));
        host.click("确定");
        assertEquals("CreateClassroomActivity", host.top().getClass().getSimpleName());
        // the 500 students are looked up in the database in the background
        assertTrue(host.texts().toString(), host.runUntil(() -> host.texts().contains("额外学生(500)")));
    }
}
