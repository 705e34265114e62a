/*
 * Row for one saved favorite with its favoId and classroomId, whose image rows are fetched on
 * demand through the attached DaoSession.
 */
package com.xh.business_module.db;

import com.xh.greendao.CollectStuAnswerDao;
import com.xh.greendao.DaoSession;
import com.xh.stu.bean.request.CollectStuAnswer;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 收藏夹表：每个收藏（favoId）的作答图片在 collect_stu_answer 中
 */
public class CollectAnswerBean {

    private Long id;
    private String favoId;
    private String classroomId;

    /** 收藏的作答图片 */
    private List<CollectStuAnswer> images;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public CollectAnswerBean(Long id, String favoId, String classroomId) {
        this.id = id;
        this.favoId = favoId;
        this.classroomId = classroomId;
    }

    public CollectAnswerBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFavoId() {
        return favoId;
    }

    public void setFavoId(String favoId) {
        this.favoId = favoId;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    /**
     * To-many relationship, resolved on first access.
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<CollectStuAnswer> getImages() {
        // Loads once per instance: after images becomes non-null, later calls return the same
        // list, so rows added or removed in the database afterwards are not seen by this object.
        if (images == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CollectStuAnswerDao targetDao = daoSession.getCollectStuAnswerDao();
            // Queried by this row's own primary key id, not by favoId.
            List<CollectStuAnswer> imagesNew = targetDao._queryCollectAnswerBean_Images(id);
            synchronized (this) {
                // Checked again under the lock so that when two threads load at once, the first
                // list stored is kept and both callers return that same list.
                if (images == null) {
                    images = imagesNew;
                }
            }
        }
        return images;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // getImages throws DaoException until a session has been set here.
        this.daoSession = daoSession;
    }
}
