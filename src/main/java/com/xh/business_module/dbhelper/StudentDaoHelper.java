/*
 * Keeps a local student table keyed by userId in greenDAO. The list form of insert replaces the
 * whole table. insertOrDelete applies a batch of changes, each chosen by the student's operate
 * code. Codes 0, -1 and 2 add the student if absent, code 1 removes it if present, and any other
 * code is skipped.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.Student;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.business_module.log.ZhLog;
import com.xh.greendao.StudentDao;

import java.util.ArrayList;
import java.util.List;

public class StudentDaoHelper {
    private static StudentDaoHelper studentDaoHelper;
    private StudentDao studentDao;
    /**
     * Locks on the method and then on the class. The first call creates the shared instance.
     */
    public static synchronized StudentDaoHelper getInstance() {
        if (studentDaoHelper == null) {
            synchronized (StudentDaoHelper.class) {
                if (studentDaoHelper == null) {
                    studentDaoHelper = new StudentDaoHelper();
                }
            }
        }
        return studentDaoHelper;
    }

    public StudentDaoHelper() {
        studentDao = DaoManager.getInstance().getDaoSession().getStudentDao();
    }

    /**
     * The table is cleared before the batch insert, so on success it holds exactly the given list.
     */
    public void insert(ArrayList<Student> studentArrayList) {
        studentDao.deleteAll();
        studentDao.insertInTx(studentArrayList);
    }

    public void insert(Student student) {
        // This is a plain insert with no existence check. insertOrDelete checks with hasExit
        // first.
        studentDao.insert(student);
    }

    /**
     * Removes every row with that userId.
     */
    public void deleteStudent(long userId) {
        studentDao.queryBuilder()
                .where(StudentDao.Properties.UserId.eq(userId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Returns true when at least one row has this userId.
     */
    public boolean hasExit(long userId) {
        List<Student> list = studentDao.queryBuilder()
                .where(StudentDao.Properties.UserId.eq(userId))
                .list();
        if (list.size()>0) {
            return true;
        }
        return false;
    }

    /**
     * 根据operate判断删除还是新增
     */
    public void insertOrDelete(ArrayList<Student> student) {
        // One try wraps the whole loop. An exception logs and stops at that item, and the items
        // before it stay applied.
        try {
            if (student == null) {
                return;
            }
            ZhLog.log("student.size：" + student.size());
            for (Student studentTemp : student) {
                // Example: userId 5 with operate 2 is inserted only if no row for 5 exists. With
                // operate 1 it is deleted only if a row exists.
                if (studentTemp.getOperate() == 0 || studentTemp.getOperate() == -1 || studentTemp.getOperate() == 2) {
                    if (!hasExit(studentTemp.getUserId())) {
                        insert(studentTemp);
                    }
                }else if (studentTemp.getOperate() == 1) {
                    if (hasExit(studentTemp.getUserId())) {
                        deleteStudent(studentTemp.getUserId());
                    }
                }
            }
        } catch (Exception e) {
            ZhLog.log("StudentDaoHelper数据库操作失败" + e.getMessage());
        }
    }

    public ArrayList<Student> queryAllStudentList() {
        return (ArrayList<Student>) studentDao.queryBuilder().list();
    }

    /**
     * Returns the first row for that userId, or null when there is none.
     */
    public Student queryStudentByStudentId(long studentId) {
        ArrayList<Student> studentArrayList = (ArrayList<Student>) studentDao.queryBuilder()
                .where(StudentDao.Properties.UserId.eq(studentId))
                .list();
        if (studentArrayList.size() > 0) {
            return studentArrayList.get(0);
        }

        return null;
    }
}
