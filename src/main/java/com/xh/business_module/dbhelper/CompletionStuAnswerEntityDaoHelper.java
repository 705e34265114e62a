/*
 * Singleton wrapper over the completion-answer DAO with one query that returns every student's
 * answer in a given blank of a task. The DAO is fetched once, from DaoManager's shared session,
 * when the holder class is first loaded.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.CompletionStuAnswerEntity;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.greendao.CompletionStuAnswerEntityDao;

import java.util.List;

/**
 * 学生填空题每一空的答案
 */
public class CompletionStuAnswerEntityDaoHelper {

    private CompletionStuAnswerEntityDao mCompletionStuAnswerEntityDao;

    private CompletionStuAnswerEntityDaoHelper() {
        mCompletionStuAnswerEntityDao = DaoManager.getInstance().getDaoSession().getCompletionStuAnswerEntityDao();
    }

    /**
     * Despite the name, it returns the same instance on every call, because the JVM initialises
     * SingletonInstance only once, on first access.
     */
    public static CompletionStuAnswerEntityDaoHelper newInstance() {
        return SingletonInstance.ENTITY_DAO;
    }

    /**
     * 所有学生在某一空（index）的答案
     */
    public List<CompletionStuAnswerEntity> querySingleIndex(String taskId, int index) {
        return mCompletionStuAnswerEntityDao.queryBuilder()
                .where(CompletionStuAnswerEntityDao.Properties.TaskId.eq(taskId),
                        CompletionStuAnswerEntityDao.Properties.Index.eq(index))
                .list();
    }

    private static class SingletonInstance {
        private static final CompletionStuAnswerEntityDaoHelper ENTITY_DAO = new CompletionStuAnswerEntityDaoHelper();
    }
}
