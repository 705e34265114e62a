/*
 * Stores material header rows keyed by material id and hands each header's detail lists to
 * MaterialInfoDetailEntityDaoHelper according to the type passed in. insert(entity, type) saves
 * the header if it is absent, then sends types 2 and 3 to insertImages and type 4 to insertAudio.
 * updateAudioLocalUrl reads the stored header's type and forwards the audio path to the detail row
 * only for type 4. A single shared instance holds the DAO taken from DaoManager.
 */
package com.xh.business_module.dbhelper;

import android.util.Log;

import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.greendao.MaterialInfoEntityDao;

import java.util.List;

public class MaterialInfoEntityDaoHelper {
    private MaterialInfoEntityDao mMaterialInfoEntityDao;

    public static MaterialInfoEntityDaoHelper newInstance() {
        return MaterialInfoEntityDaoHelper.SingletonInstance.ENTITY_DAO;
    }
    private MaterialInfoEntityDaoHelper() {
        mMaterialInfoEntityDao = DaoManager.getInstance().getDaoSession().getMaterialInfoEntityDao();
    }
    /**
     * Holder class, created once on the first newInstance call.
     */
    private static class SingletonInstance {
        private static final MaterialInfoEntityDaoHelper ENTITY_DAO = new MaterialInfoEntityDaoHelper();
    }

    /**
     * 插入资料数据，并根据type值的不同插入到不同的详情数据
     * @param type int 资料类型，-1时不插入
     */
    public void insert(MaterialInfoEntity entity, int type) {
        // A type of -1 or a null entity stores nothing at all.
        if (type == -1 || entity == null) {
            return;
        }
        // This returns the same singleton as this, so the call below is simply the one-argument
        // insert on this object.
        MaterialInfoEntityDaoHelper materialInfoEntityDaoHelper = newInstance();
        // An existing header is not updated, but the detail lists below are still processed.
        materialInfoEntityDaoHelper.insert(entity);
        // Types other than 2, 3 and 4 store only the header row.
        if (type == 2 || type == 3) {// 需要插入图片详情
            List<MaterialInfoDetailEntity> images = entity.getImages();
            MaterialInfoDetailEntityDaoHelper materialInfoDetailEntityDaoHelper = MaterialInfoDetailEntityDaoHelper.newInstance();
            materialInfoDetailEntityDaoHelper.insertImages(images);
        } else if (type == 4) {
            List<MaterialInfoDetailEntity> audios = entity.getAudios();
            MaterialInfoDetailEntityDaoHelper materialInfoDetailEntityDaoHelper = MaterialInfoDetailEntityDaoHelper.newInstance();
            materialInfoDetailEntityDaoHelper.insertAudio(audios);
        }

    }

    public void insert(MaterialInfoEntity entity) {
        // Clears cached entities so the existence check reads current data.
        mMaterialInfoEntityDao.detachAll();
        MaterialInfoEntity unique = mMaterialInfoEntityDao.queryBuilder()
                .where(MaterialInfoEntityDao.Properties.MaterialId.eq(entity.getMaterialId())).build().unique();
        Log.d("MaterialInfoEntity", "insertAudio: unique="+unique);
        // Only inserts when the material id is new; an existing row stays as it was.
        if (unique == null) {
            mMaterialInfoEntityDao.insert(entity);
        }
    }

    public MaterialInfoEntity query(String uniqueId) {
        // Returns null when no row matches; greenDAO throws if several rows share this id.
        return mMaterialInfoEntityDao.queryBuilder().where(MaterialInfoEntityDao.Properties.MaterialId.eq(uniqueId)).unique();
    }

    /**
     * 更新数据库中音频的本地地址
     * @param materialInfoId 音频id
     * @param localUrl 音频本地的文件地址
     */
    public void updateAudioLocalUrl(String materialInfoId, String localUrl) {
        // Any exception from the lookup or the update is printed and swallowed, so the caller gets
        // no signal of failure.
        try {
            mMaterialInfoEntityDao.detachAll();
            MaterialInfoEntity unique = mMaterialInfoEntityDao.queryBuilder()
                    .where(MaterialInfoEntityDao.Properties.MaterialId.eq(materialInfoId)).unique();
            if (unique != null) {
                int type = unique.getType();
                // Only headers stored as type 4 forward the path; other types and unknown ids do
                // nothing.
                if (type == 4) {
                    MaterialInfoDetailEntityDaoHelper instance = MaterialInfoDetailEntityDaoHelper.newInstance();
                    instance.updateAudioLocalPath(materialInfoId, localUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
