/*
 * Keeps the class-to-student relation table in step with incoming data through the
 * ClassStudentRelationDao from DaoManager's session. A relation is identified by its classId and
 * stuId pair, and hasExit, deleteItem and insertOrDelete all match on both. insert(ArrayList)
 * instead replaces the whole table. queryAll reads only relations whose class ClassDetailDaoHelper
 * lists with classType 0.
 */
package com.xh.business_module.dbhelper;

import android.util.Log;

import com.xh.business_module.db.ClassStudentRelation;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.business_module.log.ZhLog;
import com.xh.greendao.ClassStudentRelationDao;

import java.util.ArrayList;

import org.greenrobot.greendao.query.QueryBuilder;

public class ClassStudentRelationDaoHelper {
    private static ClassStudentRelationDaoHelper classStudentRelationDaoHelper;
    private ClassStudentRelationDao classStudentRelationDao;

    /**
     * Returns one shared helper, created on the first call. Because the constructor is public,
     * callers can still create separate instances.
     */
    public static synchronized ClassStudentRelationDaoHelper getInstance() {
        if (classStudentRelationDaoHelper == null) {
            synchronized (ClassStudentRelationDaoHelper.class) {
                if (classStudentRelationDaoHelper == null) {
                    classStudentRelationDaoHelper = new ClassStudentRelationDaoHelper();
                }
            }
        }
        return classStudentRelationDaoHelper;
    }

    public ClassStudentRelationDaoHelper() {
        classStudentRelationDao = DaoManager.getInstance().getDaoSession().getClassStudentRelationDao();
    }

    /**
     * All existing relations are deleted before the list is inserted in one transaction, so the
     * table ends up holding just this list.
     */
    public void insert (ArrayList<ClassStudentRelation> classStudentRelations) {
        classStudentRelationDao.deleteAll();
        classStudentRelationDao.insertInTx(classStudentRelations);
    }

    /**
     * Uses the same operate codes as classes: 0, -1 and 2 insert the pair if it is missing, 1
     * deletes it if present, and other codes are ignored. A single exception ends the loop; it is
     * logged, and later items are left unapplied.
     */
    public void insertOrDelete(ArrayList<ClassStudentRelation> classStudentRelations) {
        try {
            for (ClassStudentRelation classStudentRelation : classStudentRelations) {
                if (classStudentRelation.getOperate() == 0 || classStudentRelation.getOperate() == -1 || classStudentRelation.getOperate() == 2) {
                    if (!hasExit(classStudentRelation)) {
                        insertItem(classStudentRelation);
                    }
                } else if (classStudentRelation.getOperate() == 1) {
                    if (hasExit(classStudentRelation)) {
                        deleteItem(classStudentRelation);
                    }
                }

            }
        } catch (Exception e) {
            ZhLog.log("ClassStudentRelationDaoHelper数据库操作失败" + e.getMessage());
        }
    }

    public boolean hasExit (ClassStudentRelation classStudentRelation) {
        QueryBuilder<ClassStudentRelation> qb = classStudentRelationDao.queryBuilder();
        // Successive where calls are combined with AND, so a row counts only if both classId and
        // stuId match.
        qb.where(ClassStudentRelationDao.Properties.ClassId.eq(classStudentRelation.getClassId()));
        qb.where(ClassStudentRelationDao.Properties.StuId.eq(classStudentRelation.getStuId()));
        return qb.list().size() > 0;
    }

    public void insertItem(ClassStudentRelation classStudentRelation) {
        // insert returns the new row id, which is only logged here.
        long exec = classStudentRelationDao.insert(classStudentRelation);
        Log.e("DBHELPER", "exec:" + exec);
    }

    public void deleteItem (ClassStudentRelation classStudentRelation) {
        // Removes every row with this classId and stuId pair directly in SQL, leaving any already
        // loaded entities in the session cache.
        classStudentRelationDao.queryBuilder().where(ClassStudentRelationDao.Properties.ClassId.eq(classStudentRelation.getClassId())).
                where(ClassStudentRelationDao.Properties.StuId.eq(classStudentRelation.getStuId())).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteClassRelationByClassId(long classId) {
        // Clears all student relations of one class in a single SQL delete.
        classStudentRelationDao.queryBuilder().where(ClassStudentRelationDao.Properties.ClassId.eq(classId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public ArrayList<ClassStudentRelation> queryList(long classId) {
        QueryBuilder<ClassStudentRelation> qb = classStudentRelationDao.queryBuilder();
        qb.where(ClassStudentRelationDao.Properties.ClassId.eq(classId));
        return (ArrayList<ClassStudentRelation>) qb.list();
    }

    public ArrayList<ClassStudentRelation> queryAll() {
        QueryBuilder<ClassStudentRelation> qb = classStudentRelationDao.queryBuilder();
        // Relations are limited to classes with classType 0, so relations of other class types are
        // never returned here.
        ArrayList<Long> classIds = ClassDetailDaoHelper.getInstance().queryClassListIds();
        qb.where(ClassStudentRelationDao.Properties.ClassId.in(classIds));
        return (ArrayList<ClassStudentRelation>) qb.list();
    }
}
