/*
 * Checks the roster DAO helpers on the fresh database: full inserts, incremental insertOrDelete
 * driven by each row's operate value, and class listing filtered by type. It also provides the
 * list helper that other tests in this package import.
 */
package com.xh.business_module.dbhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.xh.business_module.db.ClassDetail;
import com.xh.business_module.db.ClassStudentRelation;
import com.xh.business_module.db.Student;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Students, classes and their relations, as the start page sync and the class screens store and read them. */
@RunWith(RobolectricTestRunner.class)
public class RosterDbTest extends FreshDbTestBase {

    @Test
    public void onlyType0ClassesAndTheirRelationsAreListed() {
        // The third ClassDetail argument is the type: class 10 has 0 and group 20 has 1, so only
        // 10 is listed.
        ClassDetailDaoHelper.getInstance().insert(list(new ClassDetail(10, "一班", 0, 0, 2, null),
                new ClassDetail(20, "小组", 1, 0, 1, null)));
        ClassStudentRelationDaoHelper.getInstance().insert(list(relation(10, 1, 0), relation(10, 2, 0), relation(20, 2, 0)));
        assertEquals(Arrays.asList(10L), ClassDetailDaoHelper.getInstance().queryClassListIds());
        // Only class 10's two relations come back; group 20's relation, though inserted, is left
        // out.
        assertEquals(2, ClassStudentRelationDaoHelper.getInstance().queryAll().size());
    }

    @Test
    public void incrementalSyncAddsMissingRowsDeletesOnOperateOneAndIgnoresOtherCodes() {
        StudentDaoHelper students = StudentDaoHelper.getInstance();
        students.insert(list(student(1, "张三", 0), student(4, "赵六", 0)));
        // Traced by operate: student 1 is present with 2 and keeps its old name; new student 2
        // with -1 is added; new student 3 with 5 is not added; present student 4 with 1 is
        // deleted.
        students.insertOrDelete(list(student(1, "张三改", 2), student(2, "李四", -1), student(3, "王五", 5), student(4, null, 1)));
        assertEquals("张三", students.queryStudentByStudentId(1).getUserName()); // present: kept, not updated
        assertNotNull(students.queryStudentByStudentId(2));
        assertNull(students.queryStudentByStudentId(3));
        assertNull(students.queryStudentByStudentId(4));

        ClassDetailDaoHelper classes = ClassDetailDaoHelper.getInstance();
        classes.insert(list(new ClassDetail(10, "一班", 0, 0, 0, null)));
        // In one batch, class 10 appears unchanged and then with operate 1, and it ends deleted,
        // while new class 30 is added.
        classes.insertOrDelete(list(new ClassDetail(10, "一班", 0, 0, 0, null), new ClassDetail(30, "三班", 0, 0, 0, null),
                new ClassDetail(10, null, 0, 1, 0, null)));
        assertEquals(Arrays.asList(30L), classes.queryClassListIds());

        // relations are keyed on the (class, student) pair
        ClassStudentRelationDaoHelper relations = ClassStudentRelationDaoHelper.getInstance();
        relations.insert(list(relation(30, 1, 0), relation(40, 1, 0)));
        // Pair (30,1) with operate 1 is deleted and (30,2) is added; (40,1), the same student in
        // another class, stays.
        relations.insertOrDelete(list(relation(30, 2, 0), relation(30, 1, 1)));
        assertEquals(1, relations.queryList(30).size());
        assertEquals(2, relations.queryList(30).get(0).getStuId());
        assertEquals(1, relations.queryList(40).size());

        // a full sync replaces the table
        students.insert(list(student(9, "新生", 0)));
        // Students 1 and 2, stored before, are gone, and only the new student remains.
        assertEquals(1, students.queryAllStudentList().size());
    }

    private static Student student(long id, String name, int operate) {
        return new Student(id, name, "No" + id, null, 1, operate, "一班", null, null);
    }

    private static ClassStudentRelation relation(long classId, long stuId, int operate) {
        return new ClassStudentRelation(null, classId, stuId, operate);
    }

    @SafeVarargs
    static <T> ArrayList<T> list(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
