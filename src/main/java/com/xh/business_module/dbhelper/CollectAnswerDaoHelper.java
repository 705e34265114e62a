/*
 * Stores collected answers as a parent CollectAnswerBean keyed by favoId, each with child
 * CollectStuAnswer rows linked through the parent's database id and told apart by index. Saving
 * merges: an existing parent is reused, and its children are inserted or updated in place, so
 * saving the same favoId again adds no duplicate rows. Deleting removes the children before the
 * parent. Reads filter parents by classroomId.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.CollectAnswerBean;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.greendao.CollectAnswerBeanDao;
import com.xh.greendao.CollectStuAnswerDao;
import com.xh.stu.bean.request.CollectStuAnswer;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.List;

public class CollectAnswerDaoHelper {

    private static CollectAnswerDaoHelper instance;
    private final CollectAnswerBeanDao mPageBeanDao;
    private final CollectStuAnswerDao mImagesBeanDao;

    private CollectAnswerDaoHelper() {
        mPageBeanDao = DaoManager.getInstance().getDaoSession().getCollectAnswerBeanDao();
        mImagesBeanDao = DaoManager.getInstance().getDaoSession().getCollectStuAnswerDao();
    }

    /**
     * Creates the shared helper on the first call. The constructor is private, so this is the only
     * way to obtain one.
     */
    public static CollectAnswerDaoHelper getInstance() {
        if (instance == null) {
            instance = new CollectAnswerDaoHelper();
        }
        return instance;
    }

    public void insertCollectAnswerBeans(List<CollectAnswerBean> collectAnswerBeans) {
        // Read once per call and stamped only onto parents that are newly inserted.
        String classroomId = XHSPUtil.getString("classroomId");
        for (CollectAnswerBean collectAnswerBean : collectAnswerBeans) {
            Long id;
            // unique() returns null when no parent has this favoId; greenDAO throws if more than
            // one does.
            CollectAnswerBean countBean = mPageBeanDao.queryBuilder()
                    .where(CollectAnswerBeanDao.Properties.FavoId.eq(collectAnswerBean.getFavoId()))
                    .unique();
            if (countBean == null) {
                collectAnswerBean.setClassroomId(classroomId);
                mPageBeanDao.insert(collectAnswerBean);
                // greenDAO writes the generated key back into the entity on insert, so getId now
                // holds the new row id used to link the children.
                id = collectAnswerBean.getId();
            } else {
                // The incoming bean itself is not stored; its images are merged under the existing
                // parent instead.
                id = countBean.getId();
            }
            insertCollectStuAnswers(id, collectAnswerBean.getImages());
        }
    }

    private void insertCollectStuAnswers(Long collectAnswerBeanId, List<CollectStuAnswer> collectStuAnswers) {
        for (CollectStuAnswer collectStuAnswer : collectStuAnswers) {
            // A child is identified by its parent id plus index. For example, if parent 7 already
            // has a child with index 2, that child is updated rather than duplicated.
            CollectStuAnswer countCollectStuAnswer = mImagesBeanDao.queryBuilder()
                    .where(
                            CollectStuAnswerDao.Properties.CollectAnswerBeanId.eq(collectAnswerBeanId),
                            CollectStuAnswerDao.Properties.Index.eq(collectStuAnswer.getIndex())
                    )
                    .unique();
            if (countCollectStuAnswer == null) {
                collectStuAnswer.setCollectAnswerBeanId(collectAnswerBeanId);
                mImagesBeanDao.insert(collectStuAnswer);
            } else {
                // Only these four fields are copied onto the stored child; its other columns keep
                // their stored values.
                countCollectStuAnswer.setImageUrl(collectStuAnswer.getImageUrl());
                countCollectStuAnswer.setImgHandwriting(collectStuAnswer.getImgHandwriting());
                countCollectStuAnswer.setDraftHandwriting(collectStuAnswer.getDraftHandwriting());
                countCollectStuAnswer.setMaterialId(collectStuAnswer.getMaterialId());
                mImagesBeanDao.update(countCollectStuAnswer);
            }
        }
    }

    public void deleteCollectAnswerBeans(String favoId) {
        CollectAnswerBean collectAnswerBean = mPageBeanDao.queryBuilder()
                .where(CollectAnswerBeanDao.Properties.FavoId.eq(favoId))
                .unique();
        if (collectAnswerBean != null) {
            Long id = collectAnswerBean.getId();
            List<CollectStuAnswer> collectStuAnswers = mImagesBeanDao.queryBuilder()
                    .where(CollectStuAnswerDao.Properties.CollectAnswerBeanId.eq(id))
                    .list();
            // Children are deleted first, so no CollectStuAnswer is left pointing at a removed
            // parent id.
            for (CollectStuAnswer collectStuAnswer : collectStuAnswers) {
                mImagesBeanDao.delete(collectStuAnswer);
            }
            mPageBeanDao.delete(collectAnswerBean);
        }
    }

    public List<CollectAnswerBean> queryClassRoomCollectAnswerBean(String classroomId) {
        return mPageBeanDao.queryBuilder().where(
                CollectAnswerBeanDao.Properties.ClassroomId.eq(classroomId)
        ).list();
    }

}
