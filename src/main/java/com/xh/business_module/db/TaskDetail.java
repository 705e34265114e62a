package com.xh.business_module.db;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.greendao.DaoSession;
import com.xh.greendao.MenuDetailDao;
import com.xh.greendao.ResourceInfoDao;
import com.xh.greendao.TaskDetailDao;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.ToOne;

@Entity
public class TaskDetail implements MultiItemEntity {
    public final static int DEFAULT_SEND_STATUS = 0;
    public final static int HAS_SEND_STATUS = 1;
    private int taskCreateMode;
    private boolean fromPrepareDeskTop;
    private int adapterPosition;

    public int getTaskCreateMode(){
        return taskCreateMode;
    }

    public void setTaskCreateMode(int taskCreateMode){
        this.taskCreateMode = taskCreateMode;
    }
    public boolean isFromPrepareDeskTop () {
        return fromPrepareDeskTop;
    }

    public void setFromPrepareDeskTop (boolean fromPrepareDeskTop) {
        this.fromPrepareDeskTop = fromPrepareDeskTop;
    }
    public int getAdapterPosition () {
        return adapterPosition;
    }

    public void setAdapterPosition (int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }

    @Generated(hash = 1561556417)
    public TaskDetail(String taskId, String classroomId, String desktopId,
                      long taskType, int number, int completedNum, String completedUserIdList,
                      String memo, int isMemoVisible, int isRelated, String content,
                      int timeLength, String defaultDesktopId, long createTime,
                      int isFromPPT, int isStartUpload, int viewedNum, int originTotalNumber,
                      int isShowResult, int positive, int negative, int isVote,
                      String localAudioPath, int index, String sourceId,
                      String defaultDesktopName, String extend, String materialIcon,
                      int sentMark, int taskStatus, String viewedIds) {
        this.taskId = taskId;
        this.classroomId = classroomId;
        this.desktopId = desktopId;
        this.taskType = taskType;
        this.number = number;
        this.completedNum = completedNum;
        this.completedUserIdList = completedUserIdList;
        this.memo = memo;
        this.isMemoVisible = isMemoVisible;
        this.isRelated = isRelated;
        this.content = content;
        this.timeLength = timeLength;
        this.defaultDesktopId = defaultDesktopId;
        this.createTime = createTime;
        this.isFromPPT = isFromPPT;
        this.isStartUpload = isStartUpload;
        this.viewedNum = viewedNum;
        this.originTotalNumber = originTotalNumber;
        this.isShowResult = isShowResult;
        this.positive = positive;
        this.negative = negative;
        this.isVote = isVote;
        this.localAudioPath = localAudioPath;
        this.index = index;
        this.sourceId = sourceId;
        this.defaultDesktopName = defaultDesktopName;
        this.extend = extend;
        this.materialIcon = materialIcon;
        this.sentMark = sentMark;
        this.taskStatus = taskStatus;
        this.viewedIds = viewedIds;
    }

    @Generated(hash = 1368711766)
    public TaskDetail() {
    }

    @Id
    private String taskId;
    private String classroomId;
    private String desktopId;
    private long taskType;
    private int number;
    private int completedNum;
    private String completedUserIdList;
    private String memo;
    private int isMemoVisible;
    private int isRelated;
    private String content;
    private int timeLength;
    private String defaultDesktopId;
    private long createTime;
    private int isFromPPT;
    private int isStartUpload;
    private int viewedNum;
    private int originTotalNumber;
    private int isShowResult;//是否显示结果
    private int positive;
    private int negative;
    private int isVote;
    private String localAudioPath;//添加备注时语音文件保存地址
    private int index;
    private String sourceId;
    private String defaultDesktopName;
    private String extend;
    private String materialIcon;
    // 任务是否已成功发送
    private int sentMark;
    private int taskStatus;
    //所有已看学生ID的集合
    private String viewedIds;

    @Override
    public int getItemType() {
        return (int) taskType;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public long getTaskType() {
        return taskType;
    }

    public void setTaskType(long taskType) {
        this.taskType = taskType;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getCompletedNum() {
        return completedNum;
    }

    public void setCompletedNum(int completedNum) {
        this.completedNum = completedNum;
    }

    public String getCompletedUserIdList() {
        return completedUserIdList;
    }

    public void setCompletedUserIdList(String completedUserIdList) {
        this.completedUserIdList = completedUserIdList;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getIsMemoVisible() {
        return isMemoVisible;
    }

    public void setIsMemoVisible(int isMemoVisible) {
        this.isMemoVisible = isMemoVisible;
    }

    public int getIsRelated() {
        return isRelated;
    }

    public void setIsRelated(int isRelated) {
        this.isRelated = isRelated;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public String getDefaultDesktopId() {
        return defaultDesktopId;
    }

    public void setDefaultDesktopId(String defaultDesktopId) {
        this.defaultDesktopId = defaultDesktopId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getIsFromPPT() {
        return isFromPPT;
    }

    public void setIsFromPPT(int isFromPPT) {
        this.isFromPPT = isFromPPT;
    }

    public int getIsStartUpload() {
        return isStartUpload;
    }

    public void setIsStartUpload(int isStartUpload) {
        this.isStartUpload = isStartUpload;
    }

    public int getViewedNum() {
        return viewedNum;
    }

    public void setViewedNum(int viewedNum) {
        this.viewedNum = viewedNum;
    }

    public int getOriginTotalNumber() {
        return originTotalNumber;
    }

    public void setOriginTotalNumber(int originTotalNumber) {
        this.originTotalNumber = originTotalNumber;
    }

    public int getIsShowResult() {
        return isShowResult;
    }

    public void setIsShowResult(int isShowResult) {
        this.isShowResult = isShowResult;
    }

    public int getPositive() {
        return positive;
    }

    public void setPositive(int positive) {
        this.positive = positive;
    }

    public int getNegative() {
        return negative;
    }

    public void setNegative(int negative) {
        this.negative = negative;
    }

    public int getIsVote() {
        return isVote;
    }

    public void setIsVote(int isVote) {
        this.isVote = isVote;
    }

    public String getLocalAudioPath() {
        return localAudioPath;
    }

    public void setLocalAudioPath(String localAudioPath) {
        this.localAudioPath = localAudioPath;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getDefaultDesktopName() {
        return defaultDesktopName;
    }

    public void setDefaultDesktopName(String defaultDesktopName) {
        this.defaultDesktopName = defaultDesktopName;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getMaterialIcon() {
        return materialIcon;
    }

    public void setMaterialIcon(String materialIcon) {
        this.materialIcon = materialIcon;
    }

    public int getSentMark() {
        return sentMark;
    }

    public void setSentMark(int sentMark) {
        this.sentMark = sentMark;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getViewedIds() {
        return viewedIds;
    }

    public void setViewedIds(String viewedIds) {
        this.viewedIds = viewedIds;
    }

    @ToOne(joinProperty = "taskType")
    private MenuDetail menuDetail;

    @ToOne(joinProperty = "sourceId")
    private ResourceInfo resourceInfo;

    /** Used to resolve relations */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated(hash = 15513029)
    private transient TaskDetailDao myDao;

    @Generated(hash = 649846591)
    private transient Long menuDetail__resolvedKey;

    @Generated(hash = 257319681)
    private transient String resourceInfo__resolvedKey;

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 2114115124)
    public MenuDetail getMenuDetail() {
        long __key = this.taskType;
        if (menuDetail__resolvedKey == null
                || !menuDetail__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MenuDetailDao targetDao = daoSession.getMenuDetailDao();
            MenuDetail menuDetailNew = targetDao.load(__key);
            synchronized (this) {
                menuDetail = menuDetailNew;
                menuDetail__resolvedKey = __key;
            }
        }
        return menuDetail;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 738760846)
    public void setMenuDetail(@NotNull MenuDetail menuDetail) {
        if (menuDetail == null) {
            throw new DaoException(
                    "To-one property 'taskType' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.menuDetail = menuDetail;
            taskType = menuDetail.getToolType();
            menuDetail__resolvedKey = taskType;
        }
    }

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 1771034171)
    public ResourceInfo getResourceInfo() {
        String __key = this.sourceId;
        if (resourceInfo__resolvedKey == null
                || resourceInfo__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ResourceInfoDao targetDao = daoSession.getResourceInfoDao();
            ResourceInfo resourceInfoNew = targetDao.load(__key);
            synchronized (this) {
                resourceInfo = resourceInfoNew;
                resourceInfo__resolvedKey = __key;
            }
        }
        return resourceInfo;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 693069034)
    public void setResourceInfo(ResourceInfo resourceInfo) {
        synchronized (this) {
            this.resourceInfo = resourceInfo;
            sourceId = resourceInfo == null ? null : resourceInfo.getSourceId();
            resourceInfo__resolvedKey = sourceId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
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
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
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
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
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
    @Generated(hash = 1208978124)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTaskDetailDao() : null;
    }
}
