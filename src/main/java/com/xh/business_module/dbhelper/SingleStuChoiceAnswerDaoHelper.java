/*
 * Reads and writes per-student choice-question answers for a task in a greenDAO table. A single
 * instance is built through a holder class. List queries return an empty list when nothing
 * matches, and querySingleStuAnswer returns a new blank entity instead of null. queryTimestamp
 * gives the newest createTime for a task, or 0 when it has no rows.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.SingleStuChoiceAnswerEntity;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.common.util.Utils;
import com.xh.greendao.SingleStuChoiceAnswerEntityDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 单人 学生选择题答案数据库 操作工具类 逻辑都委托给 Dao 实现
 */
public class SingleStuChoiceAnswerDaoHelper {

    private SingleStuChoiceAnswerEntityDao mStuChoiceAnswerEntityDao;

    /**
     * Private, so the only instance is the one the holder class creates.
     */
    private SingleStuChoiceAnswerDaoHelper() {
        mStuChoiceAnswerEntityDao = DaoManager.getInstance().getDaoSession().getSingleStuChoiceAnswerEntityDao();
    }

    /**
     * 获取单例
     *
     * @return
     */
    public static SingleStuChoiceAnswerDaoHelper newInstance() {
        // The holder class is initialised on the first call, which creates the instance lazily,
        // and the JVM's class initialisation makes that thread-safe.
        return SingletonInstance.ENTITY_DAO;
    }

    public void insert(SingleStuChoiceAnswerEntity stuChoiceAnswerEntity) {
        mStuChoiceAnswerEntityDao.insertOrReplace(stuChoiceAnswerEntity);
    }

    public void insert(List<SingleStuChoiceAnswerEntity> list) {
        // Writes the whole list in one transaction, replacing rows whose keys already exist.
        mStuChoiceAnswerEntityDao.insertOrReplaceInTx(list);
    }

    /**
     * Ascending costTime puts the smallest time first.
     */
    public List<SingleStuChoiceAnswerEntity> queryAllByTaskId(String taskId) {
        List<SingleStuChoiceAnswerEntity> list = mStuChoiceAnswerEntityDao.queryBuilder()
                .where(SingleStuChoiceAnswerEntityDao.Properties.TaskId.eq(taskId))
                .orderAsc(SingleStuChoiceAnswerEntityDao.Properties.CostTime)
                .list();

        if (Utils.isListEmpty(list)) {
            return new ArrayList<>();
        }

        return list;
    }

    /**
     * Never returns null. A caller can only tell that no answer exists by inspecting the blank
     * entity's fields.
     */
    public SingleStuChoiceAnswerEntity querySingleStuAnswer(String taskId, int studentId) {
        List<SingleStuChoiceAnswerEntity> list = mStuChoiceAnswerEntityDao.queryBuilder()
                .where(SingleStuChoiceAnswerEntityDao.Properties.TaskId.eq(taskId), SingleStuChoiceAnswerEntityDao.Properties.StuId.eq(studentId))
                .list();

        if (Utils.isListEmpty(list)) {
            return new SingleStuChoiceAnswerEntity();
        }

        return list.get(0);
    }

    /**
     * 根据 taskId 以及学生在该练习中的 id 列表来获取数据库中已记录的答案
     *
     * 如果数据库中没有答案则返回空的
     *
     * @param taskId
     * @param studentIds
     * @return
     */
    public List<SingleStuChoiceAnswerEntity> queryByTaskId(String taskId, List<Integer> studentIds) {
        // Only rows whose StuId is in studentIds and whose task matches are returned.
        List<SingleStuChoiceAnswerEntity> list = mStuChoiceAnswerEntityDao.queryBuilder()
                .where(SingleStuChoiceAnswerEntityDao.Properties.TaskId.eq(taskId),
                        SingleStuChoiceAnswerEntityDao.Properties.StuId.in(studentIds))
                .list();

        if (Utils.isListEmpty(list)) {
            return new ArrayList<>();
        }

        return list;
    }



    /**
     * 时间戳用于更新查询
     *
     * @return
     */
    public long queryTimestamp(String taskId) {
        // Loads all of the task's rows sorted by createTime descending and reads the first.
        // Example: rows at 100 and 250 give 250.
        List<SingleStuChoiceAnswerEntity> list = mStuChoiceAnswerEntityDao.queryBuilder()
                .where(SingleStuChoiceAnswerEntityDao.Properties.TaskId.eq(taskId))
                .orderDesc(SingleStuChoiceAnswerEntityDao.Properties.CreateTime)
                .list();

        if (Utils.isListEmpty(list)) {
            return 0;
        }

        return list.get(0).getCreateTime();
    }

    /**
     * Holds the single instance. It is initialised only when newInstance first touches it.
     */
    private static class SingletonInstance {
        private static final SingleStuChoiceAnswerDaoHelper ENTITY_DAO = new SingleStuChoiceAnswerDaoHelper();
    }

}
