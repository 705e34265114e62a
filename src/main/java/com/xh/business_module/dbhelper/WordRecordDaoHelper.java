/*
 * Singleton wrapper over the word-record DAO with an upsert, a delete by entity and a full read;
 * the DAO is taken from DaoManager's shared session when the holder class loads.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.WordRecordEntity;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.greendao.WordRecordEntityDao;

import java.util.List;

/**
 * 生字词历史记录，同一内容只保留一条
 */
public class WordRecordDaoHelper {

    private WordRecordEntityDao mWordRecordEntityDao;

    private WordRecordDaoHelper() {
        mWordRecordEntityDao = DaoManager.getInstance().getDaoSession().getWordRecordEntityDao();
    }

    public static WordRecordDaoHelper newInstance() {
        return SingletonInstance.ENTITY_DAO;
    }

    /**
     * 相同内容再次输入时更新其时间
     */
    public void insert(WordRecordEntity entity) {
        // Because this replaces rather than inserts, re-entering a word keeps one row, and that
        // row takes the new entity's createTime and extend.
        mWordRecordEntityDao.insertOrReplace(entity);
    }

    public void delete(WordRecordEntity entity) {
        mWordRecordEntityDao.delete(entity);
    }

    /**
     * 最新的在前面
     */
    public List<WordRecordEntity> queryData() {
        // No limit is applied, so every stored row is returned.
        return mWordRecordEntityDao.queryBuilder()
                .orderDesc(WordRecordEntityDao.Properties.CreateTime)
                .list();
    }

    private static class SingletonInstance {
        private static final WordRecordDaoHelper ENTITY_DAO = new WordRecordDaoHelper();
    }
}
