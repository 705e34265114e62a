/*
 * Holds one student's answer to one sub-question as a greenDAO entity that can also be passed
 * between Android components as a Parcelable. The scalar fields map to columns. The answers list
 * is a to-many relation that getAnswers loads lazily through the DaoSession given to
 * __setDaoSession, and delete, refresh and update use the DAO taken from that same session.
 * Parceling copies the fields and any loaded answers list but not the session, so a copy read from
 * a Parcel is detached until a session is set again.
 */
package com.xh.business_module.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.greendao.DaoSession;
import com.xh.greendao.SimpleAnswerInfoBeanDao;
import com.xh.greendao.SimpleAnswerUrlBeanDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 作用：每小题学生作答的情况
 */
public class SimpleAnswerInfoBean implements Parcelable {

    /**
     * Boxed Long so that an unsaved entity can have a null key; writeValue and readValue carry the
     * null across a Parcel.
     */
    private Long id;
    private Long stuAnswersBeanId;
    /**
     * 该题的顺序索引，如第一小题
     */
    private int index;
    private String wkJson;//作答详情

    /**
     * Null means the list is not loaded yet: getAnswers queries only while this is null, and
     * resetAnswers sets it back to null to force a reload.
     */
    private List<SimpleAnswerUrlBean> answers;//主观题作答的图片地址

    public SimpleAnswerInfoBean(Long id, Long stuAnswersBeanId, int index, String wkJson) {
        this.id = id;
        this.stuAnswersBeanId = stuAnswersBeanId;
        this.index = index;
        this.wkJson = wkJson;
    }

    public SimpleAnswerInfoBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStuAnswersBeanId() {
        return this.stuAnswersBeanId;
    }

    public void setStuAnswersBeanId(Long stuAnswersBeanId) {
        this.stuAnswersBeanId = stuAnswersBeanId;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getWkJson() {
        return this.wkJson;
    }

    public void setWkJson(String wkJson) {
        this.wkJson = wkJson;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SimpleAnswerUrlBean> getAnswers() {
        // The query runs outside the lock, so two threads may both query. The re-check inside the
        // synchronized block keeps only the first result, and later callers get that same list
        // until resetAnswers clears it.
        if (answers == null) {
            final DaoSession daoSession = this.daoSession;
            // With no session, for example after unparceling, a null list cannot be loaded, so
            // this throws instead of returning null; getAnswers2 reads the field without throwing.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SimpleAnswerUrlBeanDao targetDao = daoSession.getSimpleAnswerUrlBeanDao();
            List<SimpleAnswerUrlBean> answersNew = targetDao._querySimpleAnswerInfoBean_Answers(id);
            synchronized (this) {
                if (answers == null) {
                    answers = answersNew;
                }
            }
        }
        return answers;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetAnswers() {
        answers = null;
    }

    /**
     * convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        } else {
            myDao.delete(this);
        }
    }

    /**
     * convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        } else {
            myDao.refresh(this);
        }
    }

    /**
     * convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        } else {
            myDao.update(this);
        }
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which delete, refresh and update throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getSimpleAnswerInfoBeanDao() : null;
    }

    protected SimpleAnswerInfoBean(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        stuAnswersBeanId = (Long) in.readValue(Long.class.getClassLoader());
        index = in.readInt();
        wkJson = in.readString();
        // Reads must follow writeToParcel's order exactly: id, stuAnswersBeanId, index, wkJson,
        // answers. A null list written by writeTypedList comes back as null, so the next
        // getAnswers call will try the database.
        answers = in.createTypedArrayList(SimpleAnswerUrlBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(stuAnswersBeanId);
        dest.writeInt(index);
        dest.writeString(wkJson);
        dest.writeTypedList(answers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SimpleAnswerInfoBean> CREATOR = new Creator<SimpleAnswerInfoBean>() {
        @Override
        public SimpleAnswerInfoBean createFromParcel(Parcel in) {
            return new SimpleAnswerInfoBean(in);
        }

        @Override
        public SimpleAnswerInfoBean[] newArray(int size) {
            return new SimpleAnswerInfoBean[size];
        }
    };

    /**
     * Once a non-null list is set here, getAnswers returns it without any query; this call writes
     * nothing to the database.
     */
    public void setAnswers(List<SimpleAnswerUrlBean> answers) {
        this.answers = answers;
    }

    /**
     * 直接返回已有的作答列表，不查询数据库
     */
    public List<SimpleAnswerUrlBean> getAnswers2() {
        return answers;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SimpleAnswerInfoBeanDao myDao;
}
