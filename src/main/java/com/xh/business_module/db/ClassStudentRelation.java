/*
 * Row linking a class or group id to a student id with an operate code, plus a lazily resolved
 * Student that is looked up by stuId through the attached DaoSession.
 */
package com.xh.business_module.db;

import com.xh.greendao.DaoSession;
import com.xh.greendao.StudentDao;

import org.greenrobot.greendao.DaoException;

/**
 * 班级/分组与学生的关系表
 */
public class ClassStudentRelation {

    private Long id;
    private long classId;
    private long stuId;
    private int operate;

    /** 关联的学生，按 stuId 从学生表读取 */
    private Student student;
    /**
     * Records which stuId the cached student was loaded for; null means nothing has been loaded
     * yet.
     */
    private transient Long student__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public ClassStudentRelation(Long id, long classId, long stuId, int operate) {
        this.id = id;
        this.classId = classId;
        this.stuId = stuId;
        this.operate = operate;
    }

    public ClassStudentRelation() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getStuId() {
        return stuId;
    }

    public void setStuId(long stuId) {
        this.stuId = stuId;
    }

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    /** To-one relationship, resolved on first access. */
    public Student getStudent() {
        long __key = this.stuId;
        // Reloads whenever stuId differs from the resolved key. After a load for 5, setStuId(7)
        // makes the next call query again, while repeat calls for 5 reuse the cached object even
        // if load returned null.
        if (student__resolvedKey == null || !student__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StudentDao targetDao = daoSession.getStudentDao();
            Student studentNew = targetDao.load(__key);
            // The load runs outside the lock; the lock only makes the student and its key change
            // together.
            synchronized (this) {
                student = studentNew;
                student__resolvedKey = __key;
            }
        }
        return student;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
