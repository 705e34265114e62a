/*
 * Singleton wrapper over the choice-statistics DAO with two operations: one query per task,
 * question and option, and a per-student replace of a task's rows.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.SelectionEntity;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.greendao.SelectionEntityDao;

import java.util.List;

/**
 * 选择题统计数据库操作
 */
public class SelectionEntityDaoHelper {

    private SelectionEntityDao mSelectionEntityDao;

    private SelectionEntityDaoHelper() {
        mSelectionEntityDao = DaoManager.getInstance().getDaoSession().getSelectionEntityDao();
    }

    public static SelectionEntityDaoHelper newInstance() {
        return SingletonInstance.ENTITY_DAO;
    }

    /**
     * 某任务某道题（optionId）某个选项（position）的记录
     */
    public List<SelectionEntity> queryBySingleEntity(String taskId, int optionId, int position) {
        return mSelectionEntityDao.queryBuilder()
                .where(SelectionEntityDao.Properties.TaskId.eq(taskId),
                        SelectionEntityDao.Properties.OptionId.eq(optionId),
                        SelectionEntityDao.Properties.Position.eq(position))
                .list();
    }

    /**
     * 存入学生所选的选项，先删去该学生此前在该任务中的记录
     */
    public void insert(String taskId, int stuId, List<SelectionEntity> list) {
        // Old rows are removed with a bulk delete that leaves any cached entity objects attached.
        // For example, resubmitting student 7 on task A deletes all of student 7's rows for A and
        // then inserts the new list.
        mSelectionEntityDao.queryBuilder()
                .where(SelectionEntityDao.Properties.TaskId.eq(taskId), SelectionEntityDao.Properties.StuId.eq(stuId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        // A null list therefore only deletes, clearing that student's selections for the task.
        if (list != null) {
            mSelectionEntityDao.insertInTx(list);
        }
    }

    private static class SingletonInstance {
        private static final SelectionEntityDaoHelper ENTITY_DAO = new SelectionEntityDaoHelper();
    }
}
