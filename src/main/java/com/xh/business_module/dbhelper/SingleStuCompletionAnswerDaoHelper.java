/*
 * Reads and writes per-student fill-in-the-blank answers for a task in a greenDAO table, through
 * one instance built by a holder class. Queries order answers by costTime or by totalPoints. They
 * also filter on two flags: rows with NeedModify 1 and IsModified 0 are listed by queryUnModify,
 * and rows with both flags at 1 are counted by queryModifyCount. Most queries substitute an empty
 * list or a blank entity for no result. queryTimestamp reports the newest createTime, or 0 when
 * the task has none.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.SingleStuCompletionAnswerEntity;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.common.util.Utils;
import com.xh.greendao.SingleStuCompletionAnswerEntityDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生填空题答案
 */
public class SingleStuCompletionAnswerDaoHelper {

    private SingleStuCompletionAnswerEntityDao mStuCompletionAnswerEntityDao;

    /**
     * Private, so only the holder class creates the instance.
     */
    private SingleStuCompletionAnswerDaoHelper() {
        mStuCompletionAnswerEntityDao = DaoManager.getInstance().getDaoSession().getSingleStuCompletionAnswerEntityDao();
    }

    /**
     * 获取单例
     *
     * @return
     */
    public static SingleStuCompletionAnswerDaoHelper newInstance() {
        // The first call initialises the holder class and thus the instance. Class initialisation
        // makes that thread-safe.
        return SingletonInstance.ENTITY_DAO;
    }

    public void insert(SingleStuCompletionAnswerEntity stuCompletionAnswerEntity) {
        // Replaces any existing row with the same key.
        mStuCompletionAnswerEntityDao.insertOrReplace(stuCompletionAnswerEntity);
    }

    public void insert(List<SingleStuCompletionAnswerEntity> list) {
        // One transaction for the whole list.
        mStuCompletionAnswerEntityDao.insertOrReplaceInTx(list);
    }

    /**
     * Smallest costTime first.
     */
    public List<SingleStuCompletionAnswerEntity> queryAllByTaskId(String taskId) {
        List<SingleStuCompletionAnswerEntity> list = mStuCompletionAnswerEntityDao.queryBuilder()
                .where(SingleStuCompletionAnswerEntityDao.Properties.TaskId.eq(taskId))
                .orderAsc(SingleStuCompletionAnswerEntityDao.Properties.CostTime)
                .list();

        if (Utils.isListEmpty(list)) {
            return new ArrayList<>();
        }

        return list;
    }

    /**
     * Highest totalPoints first. An empty result becomes a new empty list.
     */
    public List<SingleStuCompletionAnswerEntity> queryByTaskIdOrderByPoint(String taskId) {
        List<SingleStuCompletionAnswerEntity> list = mStuCompletionAnswerEntityDao.queryBuilder()
                .where(SingleStuCompletionAnswerEntityDao.Properties.TaskId.eq(taskId))
                .orderDesc(SingleStuCompletionAnswerEntityDao.Properties.TotalPoints)
                .list();
        if (Utils.isListEmpty(list)) {
            return new ArrayList<>();
        }

        return list;
    }

    /**
     * 获取未点评的答案
     *
     * @param taskId
     * @return
     */
    public List<SingleStuCompletionAnswerEntity> queryUnModify(String taskId) {
        // Returned just as greenDAO builds it, without the empty-list substitution the other
        // queries use.
        List<SingleStuCompletionAnswerEntity> answerList = mStuCompletionAnswerEntityDao.queryBuilder()
                .where(SingleStuCompletionAnswerEntityDao.Properties.TaskId.eq(taskId)
                        , SingleStuCompletionAnswerEntityDao.Properties.NeedModify.eq(1)
                        , SingleStuCompletionAnswerEntityDao.Properties.IsModified.eq(0))
                .list();

        return answerList;
    }

    /**
     * 获取需要点评的且点评过的题目数目
     *
     * @param taskId
     * @return
     */
    public int queryModifyCount(String taskId) {
        // Counts in the database without loading rows. The long count is narrowed to int.
        long count = mStuCompletionAnswerEntityDao.queryBuilder()
                .where(SingleStuCompletionAnswerEntityDao.Properties.TaskId.eq(taskId)
                        , SingleStuCompletionAnswerEntityDao.Properties.NeedModify.eq(1)
                        , SingleStuCompletionAnswerEntityDao.Properties.IsModified.eq(1))
                .count();

        return (int) count;
    }

    /**
     * When nothing matches, returns a new blank entity rather than null. With several matches it
     * returns the first in query order.
     */
    public SingleStuCompletionAnswerEntity query(String taskId, int studentId) {
        List<SingleStuCompletionAnswerEntity> list = mStuCompletionAnswerEntityDao.queryBuilder()
                .where(SingleStuCompletionAnswerEntityDao.Properties.TaskId.eq(taskId), SingleStuCompletionAnswerEntityDao.Properties.StuId.eq(studentId))
                .list();

        if (Utils.isListEmpty(list)) {
            return new SingleStuCompletionAnswerEntity();
        }

        return list.get(0);
    }

    /**
     * 时间戳用于更新查询
     *
     * @return
     */
    public long queryTimestamp(String taskId) {
        // Sorts the task's rows by createTime descending and reads the first. Example: rows at 40
        // and 90 give 90, and no rows gives 0.
        List<SingleStuCompletionAnswerEntity> list = mStuCompletionAnswerEntityDao.queryBuilder()
                .where(SingleStuCompletionAnswerEntityDao.Properties.TaskId.eq(taskId))
                .orderDesc(SingleStuCompletionAnswerEntityDao.Properties.CreateTime)
                .list();

        if (Utils.isListEmpty(list)) {
            return 0;
        }

        return list.get(0).getCreateTime();
    }


    /**
     * Holds the single instance for newInstance.
     */
    private static class SingletonInstance {
        private static final SingleStuCompletionAnswerDaoHelper ENTITY_DAO = new SingleStuCompletionAnswerDaoHelper();
    }
}
