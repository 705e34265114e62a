package com.xh.business_module.db;

import com.xh.greendao.DaoSession;
import com.xh.greendao.ShortAnswerSheetBeanDao;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.ToOne;
import org.greenrobot.greendao.annotation.Transient;

/**
 * 简答题答题卡数据记录
 */
@Entity
public class ShortAnswerSheetBean {

    @Id
    private Long id;
    private String taskId;
    private boolean finalScoreStart;    // 终评开始状态
    private int modifyCount;
    private boolean modifyStart;    // 复评开始状态
    private int points;


    private List<Integer> rankList;
    private List<Integer> totalDefaultRankList;
    private List<Integer> totalLikeRankList;
    private List<Integer> remarkDefaultRankList;
    private List<Integer> remarkLikeRankList;

    private Map<Integer,Integer> selfCommentMap; // 自己批阅状态
    private Map<Integer,Integer> submitMap; // 教师批阅状态
    private Map<Integer,Integer> scoreMap; // 终评状态

    private long createTime;    // 创建时间
    private long endTime;    // 结束时间
    private long costTime;// 花费的时间
    private long nowTime;
    private int time;

    private int num;    // 题目数量

    private int totalCount;

    private int writeType;

    private int style;  // 题目的类型

    // 是否已经设置答案
    private boolean setAnswer;
    private Long teaAnswerBeanId;

    @ToOne(joinProperty = "teaAnswerBeanId")
    private SimpleTeaAnswerBean teacherAnswer;

    @ToMany(referencedJoinProperty = "shortAnswerSheetBeanId")
    private List<SimpleStuAnswersBean> stuAnswers;

    @ToMany(referencedJoinProperty = "shortAnswerSheetBeanId")
    private List<SimpleTempAnswerBean> tempAnswers;

    @Transient
    private SimpleStuAnswersBean myAnswer;

    @Transient
    private SimpleTempAnswerBean tempAnswer;

    /**
     * Used to resolve relations
     */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    @Generated(hash = 1536133374)
    private transient ShortAnswerSheetBeanDao myDao;

    private transient Long teacherAnswer__resolvedKey;

    private int stuId;
    private String stuName;
    private boolean submited;
    private int score;
    private int ranking;


    public ShortAnswerSheetBean() {
    }

    @Generated(hash = 77321315)
    public ShortAnswerSheetBean(Long id, String taskId, boolean finalScoreStart, int modifyCount, boolean modifyStart, int points, long createTime, long endTime, long nowTime, int time, int num, int totalCount,
            int writeType, int style, List<Integer> totalDefaultRankList, List<Integer> totalLikeRankList, List<Integer> remarkDefaultRankList, List<Integer> remarkLikeRankList, Map<Integer, Integer> selfCommentMap,
            Map<Integer, Integer> submitMap, Map<Integer, Integer> scoreMap, boolean setAnswer, Long teaAnswerBeanId, int stuId, String stuName, boolean submited, long costTime, int score, int ranking) {
        this.id = id;
        this.taskId = taskId;
        this.finalScoreStart = finalScoreStart;
        this.modifyCount = modifyCount;
        this.modifyStart = modifyStart;
        this.points = points;
        this.createTime = createTime;
        this.endTime = endTime;
        this.nowTime = nowTime;
        this.time = time;
        this.num = num;
        this.totalCount = totalCount;
        this.writeType = writeType;
        this.style = style;
        this.totalDefaultRankList = totalDefaultRankList;
        this.totalLikeRankList = totalLikeRankList;
        this.remarkDefaultRankList = remarkDefaultRankList;
        this.remarkLikeRankList = remarkLikeRankList;
        this.selfCommentMap = selfCommentMap;
        this.submitMap = submitMap;
        this.scoreMap = scoreMap;
        this.setAnswer = setAnswer;
        this.teaAnswerBeanId = teaAnswerBeanId;
        this.stuId = stuId;
        this.stuName = stuName;
        this.submited = submited;
        this.costTime = costTime;
        this.score = score;
        this.ranking = ranking;
    }

    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getTaskId() {
        return this.taskId;
    }
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
    public boolean getFinalScoreStart() {
        return this.finalScoreStart;
    }
    public void setFinalScoreStart(boolean finalScoreStart) {
        this.finalScoreStart = finalScoreStart;
    }
    public int getModifyCount() {
        return this.modifyCount;
    }
    public void setModifyCount(int modifyCount) {
        this.modifyCount = modifyCount;
    }
    public boolean getModifyStart() {
        return this.modifyStart;
    }
    public void setModifyStart(boolean modifyStart) {
        this.modifyStart = modifyStart;
    }
    public int getPoints() {
        return this.points;
    }
    public void setPoints(int points) {
        this.points = points;
    }

    public long getCostTime() {
        return this.costTime;
    }
    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public long getCreateTime() {
        return this.createTime;
    }
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    public long getEndTime() {
        return this.endTime;
    }
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
    public long getNowTime() {
        return this.nowTime;
    }
    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }
    public int getTime() {
        return this.time;
    }
    public void setTime(int time) {
        this.time = time;
    }
    public int getTotalCount() {
        return this.totalCount;
    }
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
    public int getWriteType() {
        return this.writeType;
    }
    public void setWriteType(int writeType) {
        this.writeType = writeType;
    }
    public int getStyle() {
        return this.style;
    }
    public void setStyle(int style) {
        this.style = style;
    }
    public boolean getSetAnswer() {
        return this.setAnswer;
    }
    public void setSetAnswer(boolean setAnswer) {
        this.setAnswer = setAnswer;
    }
    public Long getTeaAnswerBeanId() {
        return this.teaAnswerBeanId;
    }
    public void setTeaAnswerBeanId(Long teaAnswerBeanId) {
        this.teaAnswerBeanId = teaAnswerBeanId;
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

    public boolean getSubmited() {
        return this.submited;
    }

    public void setSubmited(boolean submited) {
        this.submited = submited;
    }

    public int getScore() {
        return this.score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getRanking() {
        return this.ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public SimpleTeaAnswerBean getTeacherAnswer() {
        Long __key = this.teaAnswerBeanId;
        if (teacherAnswer__resolvedKey == null || !teacherAnswer__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SimpleTeaAnswerBean teacherAnswerNew = daoSession.getSimpleTeaAnswerBeanDao().load(__key);
            synchronized (this) {
                teacherAnswer = teacherAnswerNew;
                teacherAnswer__resolvedKey = __key;
            }
        }
        return teacherAnswer;
    }

    /**
     * To-one relationship, returned entity is not refreshed.
     */
    public SimpleTeaAnswerBean getTeacherAnswer2() {
        return teacherAnswer;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    @Generated(hash = 804541963)
    public void setTeacherAnswer(SimpleTeaAnswerBean teacherAnswer) {
        synchronized (this) {
            this.teacherAnswer = teacherAnswer;
            teaAnswerBeanId = teacherAnswer == null ? null : teacherAnswer.getId();
            teacherAnswer__resolvedKey = teaAnswerBeanId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SimpleStuAnswersBean> getStuAnswers() {
        if (stuAnswers == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<SimpleStuAnswersBean> stuAnswersNew = daoSession.getSimpleStuAnswersBeanDao()
                    ._queryShortAnswerSheetBean_StuAnswers(id);
            synchronized (this) {
                if (stuAnswers == null) {
                    stuAnswers = stuAnswersNew;
                }
            }
        }
        return stuAnswers;
    }

    /**
     * To-many relationship, returned entity is not refreshed and may carry only the PK property.
     */
    public List<SimpleStuAnswersBean> getStuAnswers2() {
        return stuAnswers;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    @Generated(hash = 2016116830)
    public synchronized void resetStuAnswers() {
        stuAnswers = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SimpleTempAnswerBean> getTempAnswers() {
        if (tempAnswers == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<SimpleTempAnswerBean> tempAnswersNew = daoSession.getSimpleTempAnswerBeanDao()
                    ._queryShortAnswerSheetBean_TempAnswers(id);
            synchronized (this) {
                if (tempAnswers == null) {
                    tempAnswers = tempAnswersNew;
                }
            }
        }
        return tempAnswers;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 570934445)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getShortAnswerSheetBeanDao() : null;
    }

    public int getNum() {
        return this.num;
    }
    public void setNum(int num) {
        this.num = num;
    }


    public List<Integer> getTotalDefaultRankList() {
        return this.totalDefaultRankList;
    }


    public void setTotalDefaultRankList(List<Integer> totalDefaultRankList) {
        this.totalDefaultRankList = totalDefaultRankList;
    }


    public List<Integer> getTotalLikeRankList() {
        return this.totalLikeRankList;
    }


    public void setTotalLikeRankList(List<Integer> totalLikeRankList) {
        this.totalLikeRankList = totalLikeRankList;
    }


    public List<Integer> getRemarkDefaultRankList() {
        return this.remarkDefaultRankList;
    }


    public void setRemarkDefaultRankList(List<Integer> remarkDefaultRankList) {
        this.remarkDefaultRankList = remarkDefaultRankList;
    }


    public List<Integer> getRankList() {
        return this.rankList;
    }


    public void setRankList(List<Integer> rankList) {
        this.rankList = rankList;
    }


    public List<Integer> getRemarkLikeRankList() {
        return this.remarkLikeRankList;
    }


    public void setRemarkLikeRankList(List<Integer> remarkLikeRankList) {
        this.remarkLikeRankList = remarkLikeRankList;
    }


    public SimpleStuAnswersBean getMyAnswer() {
        return this.myAnswer;
    }

    public void setMyAnswer(SimpleStuAnswersBean myAnswer) {
        this.myAnswer = myAnswer;
    }

    public SimpleTempAnswerBean getTempAnswer() {
        return this.tempAnswer;
    }

    public synchronized void resetTempAnswers() {
        tempAnswers = null;
    }

    public Map<Integer, Integer> getSelfCommentMap() {
        return this.selfCommentMap;
    }


    public void setSelfCommentMap(Map<Integer, Integer> selfCommentMap) {
        this.selfCommentMap = selfCommentMap;
    }


    public Map<Integer, Integer> getSubmitMap() {
        return this.submitMap;
    }


    public void setSubmitMap(Map<Integer, Integer> submitMap) {
        this.submitMap = submitMap;
    }


    public Map<Integer, Integer> getScoreMap() {
        return this.scoreMap;
    }


    public void setScoreMap(Map<Integer, Integer> scoreMap) {
        this.scoreMap = scoreMap;
    }
}
