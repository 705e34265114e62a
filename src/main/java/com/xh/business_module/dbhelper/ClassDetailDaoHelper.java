/*
 * Wraps the ClassDetailDao taken from DaoManager's session and offers class-level reads and
 * writes. Data can be synced in two ways: insert(ArrayList) replaces the whole table, while
 * insertOrDelete applies a per-item operate code and checks hasExit before each change.
 * queryClassListIds also feeds ClassStudentRelationDaoHelper, which uses it to limit relations to
 * classes of type 0.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.ClassDetail;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.business_module.log.ZhLog;
import com.xh.greendao.ClassDetailDao;

import java.util.ArrayList;

import org.greenrobot.greendao.query.QueryBuilder;

public class ClassDetailDaoHelper {
    private static ClassDetailDaoHelper classDetailDaoHelper;
    private ClassDetailDao classDetailDao;

    /**
     * Returns one shared helper, created on the first call. The constructor is public, so other
     * instances can still be made directly.
     */
    public static synchronized ClassDetailDaoHelper getInstance() {
        if (classDetailDaoHelper == null) {
            synchronized (ClassDetailDaoHelper.class) {
                if (classDetailDaoHelper == null) {
                    classDetailDaoHelper = new ClassDetailDaoHelper();
                }
            }
        }
        return classDetailDaoHelper;
    }

    public ClassDetailDaoHelper() {
        classDetailDao = DaoManager.getInstance().getDaoSession().getClassDetailDao();
    }

    /**
     * Replaces every stored class with the given list: all rows are deleted first, then the list
     * is inserted in one transaction.
     */
    public void insert (ArrayList<ClassDetail> classDetail) {
        classDetailDao.deleteAll();
        classDetailDao.insertInTx(classDetail);
    }

    /**
     * True when at least one row has this classId; it loads all matching rows to count them.
     */
    public boolean hasExit (long classId) {
        QueryBuilder<ClassDetail> qb = classDetailDao.queryBuilder();
        return qb.where(ClassDetailDao.Properties.ClassId.eq(classId)).list().size() > 0;
    }

    /**
     * Operate codes 0, -1 and 2 add the class when its classId is not yet stored, 1 removes it
     * when it is, and any other code is skipped. The try wraps the whole loop, so the first
     * exception is logged and the items after it are not processed.
     */
    public void insertOrDelete(ArrayList<ClassDetail> classDetails) {
        try {
            for (ClassDetail classDetail : classDetails) {
                if (classDetail.getOperate() == 0 || classDetail.getOperate() == -1 || classDetail.getOperate() == 2) {
                    if (!hasExit(classDetail.getClassId())) {
                        insert(classDetail);
                    }
                } else if (classDetail.getOperate() == 1) {
                    if (hasExit(classDetail.getClassId())) {
                        deleteClassById(classDetail.getClassId());
                    }
                }
            }
        } catch (Exception e) {
            ZhLog.log("ClassDetailDaoHelper数据库操作失败" + e.getMessage());
        }
    }

    public long insert(ClassDetail classDetail) {
        return classDetailDao.insert(classDetail);
    }

    public void update(ClassDetail classDetail) {
        classDetailDao.update(classDetail);
    }

    public ArrayList<ClassDetail> queryClassList() {
        QueryBuilder<ClassDetail> qb = classDetailDao.queryBuilder();
        return (ArrayList<ClassDetail>) qb.list();
    }

    public ArrayList<ClassDetail> queryClassListByType(int classType) {
        QueryBuilder<ClassDetail> qb = classDetailDao.queryBuilder();
        return (ArrayList<ClassDetail>) qb.where(ClassDetailDao.Properties.ClassType.eq(classType)).list();
    }

    public ArrayList<Long> queryClassListIds() {
        ArrayList<Long> classIds = new ArrayList<>();
        // Only classes with classType 0 supply ids. When none are stored, the result is an empty
        // list rather than null.
        ArrayList<ClassDetail> classDetails = (ArrayList<ClassDetail>) classDetailDao.queryBuilder().where(ClassDetailDao.Properties.ClassType.eq(0)).list();
        if (classDetails != null && classDetails.size() > 0) {
            for (ClassDetail classDetail : classDetails) {
                classIds.add(classDetail.getClassId());
            }
        }
        return classIds;
    }

    public void deleteClassById(long classId) {
        // Deletes by SQL without detaching entities, so ClassDetail objects already loaded in the
        // session stay cached.
        classDetailDao.queryBuilder().where(ClassDetailDao.Properties.ClassId.eq(classId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Returns the first row with this classId, or null when none match or the query throws.
     */
    public ClassDetail queryClassDetailById(long classId) {
        ArrayList<ClassDetail> classDetails = null;
        try {
            classDetails = (ArrayList<ClassDetail>) classDetailDao.queryBuilder().where(ClassDetailDao.Properties.ClassId.eq(classId)).list();
            if (classDetails != null && classDetails.size() > 0) {
                return classDetails.get(0);
            }
        }catch (Exception e) {
            return null;
        }
        return null;
    }
}
