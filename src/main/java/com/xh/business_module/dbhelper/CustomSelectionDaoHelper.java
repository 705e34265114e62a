/*
 * Singleton wrapper over the custom-selection DAO for a bulk replace, a single upsert, a full read
 * and a delete by String key; the DAO comes from DaoManager's shared session on first use.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.CustomSelectionEntity;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.greendao.CustomSelectionEntityDao;

import java.util.List;

/**
 * 自定义选项数据库操作
 */
public class CustomSelectionDaoHelper {

    private CustomSelectionEntityDao mCustomSelectionEntityDao;

    private CustomSelectionDaoHelper() {
        mCustomSelectionEntityDao = DaoManager.getInstance().getDaoSession().getCustomSelectionEntityDao();
    }

    public static CustomSelectionDaoHelper newInstance() {
        return SingletonInstance.ENTITY_DAO;
    }

    /**
     * 用服务器返回的自定义选项替换本地全部数据
     */
    public void insert(List<CustomSelectionEntity> list) {
        // The table is cleared first, so rows absent from the list are dropped, and convert2String
        // runs on each entity before it is written.
        mCustomSelectionEntityDao.deleteAll();
        for (CustomSelectionEntity entity : list) {
            entity.convert2String();
        }
        // insertOrReplaceInTx writes the whole list in one transaction; if two entities in the
        // list share a key, the later one is the row that remains.
        mCustomSelectionEntityDao.insertOrReplaceInTx(list);
    }

    public void insert(CustomSelectionEntity entity) {
        mCustomSelectionEntityDao.insertOrReplace(entity);
    }

    public List<CustomSelectionEntity> query() {
        return mCustomSelectionEntityDao.queryBuilder().list();
    }

    public void delete(String tempId) {
        mCustomSelectionEntityDao.deleteByKey(tempId);
    }

    private static class SingletonInstance {
        private static final CustomSelectionDaoHelper ENTITY_DAO = new CustomSelectionDaoHelper();
    }
}
