/*
 * Represents one student's submission for a piece of homework, used both as a greenDAO entity and
 * as a row in a multi-type RecyclerView list through MultiItemEntity. The scalar fields hold the
 * student, timing, marking flags and scores. The per-sub-question answers are a to-many relation
 * that getAnswers loads lazily through the DaoSession given to __setDaoSession, while getAnswers2
 * reads the field without a query. The same session supplies the DAO behind delete, refresh and
 * update. The Parcel code copies every field, including the loaded answers, the head bean and the
 * item type, but not the session, so a copy read from a Parcel is detached.
 */
package com.xh.business_module.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.greendao.DaoSession;
import com.xh.greendao.SimpleAnswerInfoBeanDao;
import com.xh.greendao.SimpleStuAnswersBeanDao;
import com.xh.tea.bean.TotalCorrectAnswerHeadBean;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 作用：学生作答信息
 */
public class SimpleStuAnswersBean implements MultiItemEntity, Parcelable {

    /**
     * itemType is the view type a multi-item adapter uses to choose a layout for this row. The
     * twenty-argument constructor does not set it, so rows built that way keep 0 unless it is set
     * here.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    private int itemType;

    /**
     * Boxed Long so that an unsaved row can have a null key; writeValue and readValue keep the
     * null across a Parcel.
     */
    private Long id;
    private Long answerSheetBeanId;
    private String homeworkId;//作业id
    private String className;
    private int stuId;
    private String stuName;
    private int costTime;//题目作答用时
    private int isCorrected;//是否已批阅
    private int correctRole;//批阅角色 0:老师主动批阅 1：家长自动批阅
    private long updateOn;
    private int isCollected;
    private int selfComment;//0:学生没有评语/没写  1:有评语或写评语
    private int isModified;//是否修改过结果
    private int isTag;//是否有标签
    private int isCorrecting;//正在批阅
    private int isLike;
    private int likeCount;
    private int writeType;//1,二维码;3,触屏书写;4,拍照
    private int finalScore;//期末考试学生成绩、试卷批阅后学生成绩、任务单作业成绩等
    private int localFinalScore;//期末考试学生本地最终成绩

    /**
     * Null means the list is not loaded yet; getAnswers queries the database only while this is
     * null.
     */
    private List<SimpleAnswerInfoBean> answers;

    /**
     * The twenty-argument constructor does not take this value, so rows built that way hold null
     * here unless it is set later. It is still written to and read from a Parcel.
     */
    private TotalCorrectAnswerHeadBean mTotalCorrectAnswerHeadBean;//当是一道题时有值,否则为空

    /**
     * Builds a row that carries only a head bean and a view type. Id, student, scores and answers
     * keep their defaults (null or 0), so calling getAnswers on such a row with no session throws.
     */
    public SimpleStuAnswersBean(TotalCorrectAnswerHeadBean totalCorrectAnswerHeadBean, int itemType) {
        mTotalCorrectAnswerHeadBean = totalCorrectAnswerHeadBean;
        this.itemType = itemType;
    }

    public TotalCorrectAnswerHeadBean getTotalCorrectAnswerHeadBean() {
        return mTotalCorrectAnswerHeadBean;
    }

    public void setTotalCorrectAnswerHeadBean(TotalCorrectAnswerHeadBean totalCorrectAnswerHeadBean) {
        mTotalCorrectAnswerHeadBean = totalCorrectAnswerHeadBean;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAnswerSheetBeanId() {
        return this.answerSheetBeanId;
    }

    public void setAnswerSheetBeanId(Long answerSheetBeanId) {
        this.answerSheetBeanId = answerSheetBeanId;
    }

    public String getHomeworkId() {
        return this.homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public int getStuId() {
        return this.stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public String getStuName() {
        return this.stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public int getCostTime() {
        return this.costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public int getIsCorrected() {
        return this.isCorrected;
    }

    public void setIsCorrected(int isCorrected) {
        this.isCorrected = isCorrected;
    }

    public int getIsCollected() {
        return this.isCollected;
    }

    public void setIsCollected(int isCollected) {
        this.isCollected = isCollected;
    }

    public int getSelfComment() {
        return this.selfComment;
    }

    public void setSelfComment(int selfComment) {
        this.selfComment = selfComment;
    }

    public int getIsModified() {
        return this.isModified;
    }

    public void setIsModified(int isModified) {
        this.isModified = isModified;
    }

    public int getIsCorrecting() {
        return this.isCorrecting;
    }

    public void setIsCorrecting(int isCorrecting) {
        this.isCorrecting = isCorrecting;
    }

    public int getIsLike() {
        return this.isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getLikeCount() {
        return this.likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getWriteType() {
        return this.writeType;
    }

    public void setWriteType(int writeType) {
        this.writeType = writeType;
    }

    public int getFinalScore() {
        return this.finalScore;
    }

    public void setFinalScore(int finalScore) {
        this.finalScore = finalScore;
    }

    public int getLocalFinalScore() {
        return this.localFinalScore;
    }

    public void setLocalFinalScore(int localFinalScore) {
        this.localFinalScore = localFinalScore;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SimpleAnswerInfoBean> getAnswers() {
        // The database query runs outside the lock, so concurrent first calls may each query. The
        // null check inside the synchronized block keeps the first list stored, and every later
        // call returns that same list until resetAnswers clears it.
        if (answers == null) {
            final DaoSession daoSession = this.daoSession;
            // A detached entity, such as one created with new or read from a Parcel, throws here
            // while its list is still null rather than returning an empty list.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SimpleAnswerInfoBeanDao targetDao = daoSession.getSimpleAnswerInfoBeanDao();
            List<SimpleAnswerInfoBean> answersNew = targetDao
                    ._querySimpleStuAnswersBean_Answers(id);
            synchronized (this) {
                if (answers == null) {
                    answers = answersNew;
                }
            }
        }
        return answers;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a
     * fresh result.
     */
    public synchronized void resetAnswers() {
        answers = null;
    }

    /**
     * convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}
     */
    public void delete() {
        // Only myDao is checked, and it is non-null only after __setDaoSession received a non-null
        // session, so the entity must be attached before any of the three active operations.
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

    public int getIsTag() {
        return this.isTag;
    }

    public void setIsTag(int isTag) {
        this.isTag = isTag;
    }

    /**
     * A non-null list set here makes getAnswers return it without a query; nothing is written to
     * the database.
     */
    public void setAnswers(List<SimpleAnswerInfoBean> answers) {
        this.answers = answers;
    }

    /**
     * 直接返回已有的作答列表，不查询数据库
     */
    public List<SimpleAnswerInfoBean> getAnswers2() {
        return answers;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Null detaches the entity: myDao becomes null, and delete, refresh and update then throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getSimpleStuAnswersBeanDao() : null;
    }

    /**
     * Field order here is a fixed contract with the Parcel constructor. Any field added, removed
     * or moved must change in both places at once, or later values are read into the wrong fields.
     * className, correctRole and updateOn are written last, after the answers list, head bean and
     * item type, not in declaration order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.answerSheetBeanId);
        dest.writeString(this.homeworkId);
        dest.writeInt(this.stuId);
        dest.writeString(this.stuName);
        dest.writeInt(this.costTime);
        dest.writeInt(this.isCorrected);
        dest.writeInt(this.isCollected);
        dest.writeInt(this.selfComment);
        dest.writeInt(this.isModified);
        dest.writeInt(this.isTag);
        dest.writeInt(this.isCorrecting);
        dest.writeInt(this.isLike);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.writeType);
        dest.writeInt(this.finalScore);
        dest.writeInt(this.localFinalScore);
        // Each SimpleAnswerInfoBean is written through its own writeToParcel, so its loaded url
        // list travels with it; a null list is written as a null marker.
        dest.writeTypedList(this.answers);
        // writeParcelable records the head bean's class name, which is why the reader passes that
        // class's loader when rebuilding it.
        dest.writeParcelable(this.mTotalCorrectAnswerHeadBean, flags);
        dest.writeInt(this.itemType);
        dest.writeString(this.className);
        dest.writeInt(this.correctRole);
        dest.writeLong(this.updateOn);
    }

    public long getUpdateOn() {
        return updateOn;
    }

    public void setUpdateOn(long updateOn) {
        this.updateOn = updateOn;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    //==========================获取批阅角色=================================
    public int getCorrectRole() {
        return correctRole;
    }

    public void setCorrectRole(int correctRole) {
        this.correctRole = correctRole;
    }

    /**
     * Sets every persisted column. itemType, the head bean and the answers list stay at their
     * defaults, and answers is null, so the first getAnswers call loads the list once a session is
     * attached.
     */
    public SimpleStuAnswersBean(Long id, Long answerSheetBeanId, String homeworkId, String className, int stuId, String stuName, int costTime,
                                int isCorrected, int correctRole, long updateOn, int isCollected, int selfComment, int isModified, int isTag, int isCorrecting, int isLike, int likeCount, int writeType, int finalScore, int localFinalScore) {
        this.id = id;
        this.answerSheetBeanId = answerSheetBeanId;
        this.homeworkId = homeworkId;
        this.className = className;
        this.stuId = stuId;
        this.stuName = stuName;
        this.costTime = costTime;
        this.isCorrected = isCorrected;
        this.correctRole = correctRole;
        this.updateOn = updateOn;
        this.isCollected = isCollected;
        this.selfComment = selfComment;
        this.isModified = isModified;
        this.isTag = isTag;
        this.isCorrecting = isCorrecting;
        this.isLike = isLike;
        this.likeCount = likeCount;
        this.writeType = writeType;
        this.finalScore = finalScore;
        this.localFinalScore = localFinalScore;
    }

    public SimpleStuAnswersBean() {
    }

    /**
     * Mirror of writeToParcel, reading the same types in the same order.
     */
    protected SimpleStuAnswersBean(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.answerSheetBeanId = (Long) in.readValue(Long.class.getClassLoader());
        this.homeworkId = in.readString();
        this.stuId = in.readInt();
        this.stuName = in.readString();
        this.costTime = in.readInt();
        this.isCorrected = in.readInt();
        this.isCollected = in.readInt();
        this.selfComment = in.readInt();
        this.isModified = in.readInt();
        this.isTag = in.readInt();
        this.isCorrecting = in.readInt();
        this.isLike = in.readInt();
        this.likeCount = in.readInt();
        this.writeType = in.readInt();
        this.finalScore = in.readInt();
        this.localFinalScore = in.readInt();
        // Returns null when a null list was written, which leaves getAnswers to query on its next
        // access.
        this.answers = in.createTypedArrayList(SimpleAnswerInfoBean.CREATOR);
        this.mTotalCorrectAnswerHeadBean = in.readParcelable(TotalCorrectAnswerHeadBean.class.getClassLoader());
        this.itemType = in.readInt();
        this.className = in.readString();
        this.correctRole = in.readInt();
        this.updateOn = in.readLong();
    }

    /**
     * The Parcelable contract requires this static CREATOR field; the platform finds it to rebuild
     * instances from a Parcel.
     */
    public static final Creator<SimpleStuAnswersBean> CREATOR = new Creator<SimpleStuAnswersBean>() {
        @Override
        public SimpleStuAnswersBean createFromParcel(Parcel source) {
            return new SimpleStuAnswersBean(source);
        }

        @Override
        public SimpleStuAnswersBean[] newArray(int size) {
            return new SimpleStuAnswersBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SimpleStuAnswersBeanDao myDao;
}
