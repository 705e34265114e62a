/*
 * Stores records of resources kept on the device in a greenDAO table and reads them back by type
 * or by source id. insertResource adds type 3 rows stamped with the current time and then sends an
 * app message. getCourseResource reads type 3 rows and getPPtResource reads type 5 rows, both
 * newest first.
 */
package com.xh.business_module.dbhelper;

import android.text.TextUtils;

import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.common.util.ContextMessage;
import com.xh.greendao.ResourceInfoDao;

import java.util.ArrayList;
import java.util.List;

public class ResourceInfoDaoHelper {

    /**
     * Shared instance, created lazily by getInstance.
     */
    private static ResourceInfoDaoHelper resourceInfoDaoHelper;

    public static synchronized ResourceInfoDaoHelper getInstance() {
        if (resourceInfoDaoHelper == null) {
            synchronized (ResourceInfoDaoHelper.class) {
                if (resourceInfoDaoHelper == null) {
                    resourceInfoDaoHelper = new ResourceInfoDaoHelper();
                }
            }
        }
        return resourceInfoDaoHelper;
    }

    private ResourceInfoDao resourceInfoDao;

    public ResourceInfoDaoHelper() {
        resourceInfoDao = DaoManager.getInstance().getDaoSession().getResourceInfoDao();
    }

    /**
     * Uses insertOrReplace, so an entity whose key already exists overwrites that row.
     */
    public void insert(ResourceInfo resourceInfo) {
        resourceInfoDao.insertOrReplace(resourceInfo);
    }

    /**
     *
     * @return 列表以创建时间降序
     */
    public ArrayList<ResourceInfo> getAllResource() {
        // Returns every type, newest createTime first.
        return (ArrayList<ResourceInfo>) resourceInfoDao.queryBuilder().orderDesc(ResourceInfoDao.Properties.CreateTime).list();
    }

    /**
     * 课程资源
     *
     * @return
     */
    public ArrayList<ResourceInfo> getCourseResource() {
        return (ArrayList<ResourceInfo>) resourceInfoDao.queryBuilder()
                .where(ResourceInfoDao.Properties.Type.eq(3))
                .orderDesc(ResourceInfoDao.Properties.CreateTime).list();
    }

    /**
     * PPT资源
     *
     * @return
     */
    public List<ResourceInfo> getPPtResource() {
        return resourceInfoDao.queryBuilder()
                .where(ResourceInfoDao.Properties.Type.eq(5))
                .orderDesc(ResourceInfoDao.Properties.CreateTime).list();
    }

    /**
     * The message is sent only after the insert returns. If the insert throws, no notification
     * goes out.
     */
    public void insertResource(String sourceId,String url,String path,String courseName) {
        ResourceInfo resourceInfo =new ResourceInfo();
        resourceInfo.setSourceId(sourceId);
        resourceInfo.setName(courseName);
        resourceInfo.setZipUrl(url);
        resourceInfo.setCreateTime(System.currentTimeMillis());
        resourceInfo.setDownloadFilePath(path);
        resourceInfo.setType(3);
        resourceInfoDao.insert(resourceInfo);
        ContextMessage.sendMsg("notifi_doanload_resource_success","");
    }

    public ResourceInfo getResourceById(String sourceId) {
        // A null or empty id returns null without querying.
        if (TextUtils.isEmpty(sourceId)) {
            return null;
        }
        ArrayList<ResourceInfo> resourceInfoArrayList = (ArrayList<ResourceInfo>) resourceInfoDao.queryBuilder()
                .where(ResourceInfoDao.Properties.SourceId.eq(sourceId))
                .list();
        if (resourceInfoArrayList!=null&&resourceInfoArrayList.size()>0) {
            // The query has no ordering, so with several rows sharing a sourceId, which one comes
            // first is up to the database.
            return resourceInfoArrayList.get(0);
        }

        return null;
    }

    /**
     * Deletes every row with that source id.
     */
    public void deleteResourceById(String id) {
        resourceInfoDao.queryBuilder()
                .where(ResourceInfoDao.Properties.SourceId.eq(id))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }
}
