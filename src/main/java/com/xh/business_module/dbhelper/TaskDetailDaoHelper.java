/*
 * Stores task rows through greenDAO's TaskDetailDao and reads them back by task id, classroom or
 * desktop, each query with its own filters and ordering. Most update methods first load the row
 * with queryTaskDetailById, change fields on that object and write it back with update, so a task
 * id with no row makes them return without writing. Callers normally share the instance from
 * getInstance. Each instance takes its DAO from DaoManager's session when it is built, so that
 * session must be ready before first use.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.business_module.log.ZhLog;
import com.xh.common.util.GsonUtil;
import com.xh.greendao.TaskDetailDao;
import com.xh.responsebean.DragSortResponseData;

import java.util.ArrayList;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public class TaskDetailDaoHelper {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static TaskDetailDaoHelper taskDetailDaoHelper;
    private TaskDetailDao taskDetailDao;

    public TaskDetailDaoHelper() {
        taskDetailDao = DaoManager.getInstance().getDaoSession().getTaskDetailDao();
    }

    /**
     * The method is synchronized and also locks the class inside, so only one instance is ever
     * built through it; later calls return that same instance.
     */
    public synchronized static TaskDetailDaoHelper getInstance() {
        if (taskDetailDaoHelper == null) {
            synchronized (TaskDetailDaoHelper.class) {
                if (taskDetailDaoHelper == null) {
                    taskDetailDaoHelper = new TaskDetailDaoHelper();
                }
            }
        }
        return taskDetailDaoHelper;
    }


    /**
     * 保存任务
     *
     * @param taskDetailList
     */
    public void insert(ArrayList<TaskDetail> taskDetailList) {
        // A null list is ignored and an empty list writes nothing.
        if (taskDetailList == null) {
            return;
        }
        if (taskDetailList != null && taskDetailList.size() > 0) {
            // Rows are written one by one; a row whose primary key already exists is overwritten,
            // and if a call throws partway, the rows before it stay written.
            for (int i = 0; i < taskDetailList.size(); i++) {
                TaskDetail taskDetail = taskDetailList.get(i);
                taskDetailDao.insertOrReplace(taskDetail);
            }
        }
    }

    public long insert(TaskDetail taskDetail) {
        // Returns the row id that insertOrReplace reports for the inserted or replaced row.
        return taskDetailDao.insertOrReplace(taskDetail);
    }

    /**
     * 查询所有任务
     *
     * @return
     */
    public ArrayList<TaskDetail> queryAllTaskListAsc(String desktopId) {

        QueryBuilder<TaskDetail> taskDetailQueryBuilder = taskDetailDao.queryBuilder();

        // The conditions are joined with AND. Rows marked IsFromPPT = 1 and task types 9 and 13
        // are left out, and the rest are sorted by Index ascending. In SQL a NULL value fails the
        // notEq test, so such rows would also be dropped.
        taskDetailQueryBuilder.where(TaskDetailDao.Properties.DesktopId.eq(desktopId))
                .where(TaskDetailDao.Properties.IsFromPPT.notEq(1))
                .where(TaskDetailDao.Properties.TaskType.notEq(9))
                .where(TaskDetailDao.Properties.TaskType.notEq(13))
                .orderAsc(TaskDetailDao.Properties.Index);

        // greenDAO's list() builds an ArrayList, which the cast relies on; with no match the
        // result is an empty list, not null.
        return (ArrayList<TaskDetail>) taskDetailQueryBuilder.list();
    }

    /**
     * 查询所有任务 根据index倒序排列 排除掉类型为9的任务
     *
     * @param desktopId
     * @return
     */
    public ArrayList<TaskDetail> queryAllTaskByDescCreateTime(String desktopId) {
        QueryBuilder<TaskDetail> taskDetailQueryBuilder = taskDetailDao.queryBuilder();
        // Unlike queryAllTaskListAsc, type 13 rows are kept, and the sort is by Index descending
        // even though the method name speaks of create time.
        taskDetailQueryBuilder.where(TaskDetailDao.Properties.DesktopId.eq(desktopId))
                .where(TaskDetailDao.Properties.TaskType.notEq(9))
                .where(TaskDetailDao.Properties.IsFromPPT.notEq(1))
                .orderDesc(TaskDetailDao.Properties.Index);

        return (ArrayList<TaskDetail>) taskDetailQueryBuilder.list();
    }

    /**
     * 查询任务  根据备课区id 查询任务
     *
     * @param defaultDesktopId
     * @return
     */
    public ArrayList<TaskDetail> queryPrepareDesktopList(String defaultDesktopId) {
        QueryBuilder<TaskDetail> taskDetailQueryBuilder = taskDetailDao.queryBuilder();
        // Matches on DefaultDesktopId rather than DesktopId and applies no task type filter.
        taskDetailQueryBuilder.where(TaskDetailDao.Properties.DefaultDesktopId.eq(defaultDesktopId))
                .where(TaskDetailDao.Properties.IsFromPPT.notEq(1))
                .orderAsc(TaskDetailDao.Properties.Index);
        return (ArrayList<TaskDetail>) taskDetailQueryBuilder.list();
    }

    public long queryNewestTaskCreateTime(String desktopId) {
        QueryBuilder<TaskDetail> taskDetailQueryBuilder = taskDetailDao.queryBuilder();
        // Sorts by CreateTime descending and keeps one row, so the result is the largest
        // createTime. A desktop with no rows returns 0.
        taskDetailQueryBuilder.where(TaskDetailDao.Properties.DesktopId.eq(desktopId))
                .orderDesc(TaskDetailDao.Properties.CreateTime);
        ArrayList<TaskDetail> list = (ArrayList<TaskDetail>) taskDetailQueryBuilder.limit(1).list();
        if (list != null && list.size() > 0) {
            return list.get(0).getCreateTime();
        }
        return 0;
    }


    /**
     * 修改任务详情中的默认桌面
     *
     * @param taskId
     * @param desktopId
     * @param deskName
     */
    public void updateDeskTopDefaultByTaskId(String taskId, String desktopId, String deskName) {
        // A missing task leaves the table unchanged; update writes the whole row back by its
        // primary key.
        TaskDetail taskDetail = queryTaskDetailById(taskId);
        if (taskDetail != null) {
            taskDetail.setDefaultDesktopName(deskName);
            taskDetail.setDefaultDesktopId(desktopId);
            taskDetailDao.update(taskDetail);
        }
    }

    /**
     * 通过taskId 查询
     *
     * @param taskId
     * @return
     */
    public TaskDetail queryTaskDetailById(String taskId) {
        QueryBuilder<TaskDetail> taskDetailQueryBuilder = taskDetailDao.queryBuilder();
        // No ordering is set, so if several rows share a taskId, the one returned is whichever
        // SQLite yields first.
        taskDetailQueryBuilder.where(TaskDetailDao.Properties.TaskId.eq(taskId));

        ArrayList<TaskDetail> taskDetailList = (ArrayList<TaskDetail>) taskDetailQueryBuilder.list();
        if (taskDetailList != null && taskDetailList.size() > 0) {
            return taskDetailList.get(0);
        }
        return null;
    }

    public int getTaskStatusById(String taskId) {
        QueryBuilder<TaskDetail> taskDetailQueryBuilder = taskDetailDao.queryBuilder();
        taskDetailQueryBuilder.where(TaskDetailDao.Properties.TaskId.eq(taskId));

        ArrayList<TaskDetail> taskDetailList = (ArrayList<TaskDetail>) taskDetailQueryBuilder.list();
        if (taskDetailList != null && taskDetailList.size() > 0) {
            return taskDetailList.get(0).getTaskStatus();
        }
        // A missing task reports status 1, so callers cannot tell a missing task from one whose
        // stored status is 1.
        return 1;
    }

    public TaskDetail queryTaskDetailByClassRoomId(String classRoomId) {
        QueryBuilder<TaskDetail> taskDetailQueryBuilder = taskDetailDao.queryBuilder();
        // When a classroom has several tasks, only the one with the largest CreateTime is
        // returned.
        taskDetailQueryBuilder.where(TaskDetailDao.Properties.ClassroomId.eq(classRoomId))
                .orderDesc(TaskDetailDao.Properties.CreateTime);//最新的在前面
        ArrayList<TaskDetail> taskDetailList = (ArrayList<TaskDetail>) taskDetailQueryBuilder.list();
        if (taskDetailList != null && taskDetailList.size() > 0) {
            return taskDetailList.get(0);
        }
        return null;
    }

    /**
     * 设置 taskDetail 备注
     *
     * @param taskId
     * @param memo
     */
    public void updateDeskTopMemoByTaskId(String taskId, String memo) {
        TaskDetail taskDetail = queryTaskDetailById(taskId);
        if (taskDetail != null) {
            taskDetail.setMemo(memo);
            taskDetailDao.update(taskDetail);
        }
    }

    /**
     * 查询桌面中的素材任务（类型1-4），按index倒序排列
     *
     * @param defaultDesktopId
     * @return
     */
    public ArrayList<TaskDetail> queryMaterialTaskList(String defaultDesktopId) {
        // The argument is matched against DesktopId, not DefaultDesktopId, and only task types 1
        // to 4 not marked IsFromPPT = 1 are returned.
        return (ArrayList<TaskDetail>) taskDetailDao.queryBuilder()
                .where(TaskDetailDao.Properties.IsFromPPT.notEq(1))
                .where(TaskDetailDao.Properties.DesktopId.eq(defaultDesktopId))
                .where(TaskDetailDao.Properties.TaskType.in(1,
                        2,
                        3,
                        4))
                .orderDesc(TaskDetailDao.Properties.Index)
                .list();
    }

    /**
     * 删除任务
     *
     * @param taskId
     */
    public void deleteTaskByTaskId(String taskId) {
        // The lookup only decides whether to go on; the delete then removes every row with this
        // taskId.
        TaskDetail taskDetail = queryTaskDetailById(taskId);
        if (taskDetail == null) {
            return;
        }

        DeleteQuery<TaskDetail> taskDetailDeleteQuery = taskDetailDao.queryBuilder()
                .where(TaskDetailDao.Properties.TaskId.eq(taskId))
                .buildDelete();
        //执行删除,不从缓存中分离实体
        taskDetailDeleteQuery.executeDeleteWithoutDetachingEntities();
    }

    /**
     * 更新memo
     *
     * @param taskId
     * @param memo
     */
    public void updateMemo(String taskId, String memo) {
        TaskDetail taskDetail = queryTaskDetailById(taskId);
        if (taskDetail == null) {
            return;
        }
        taskDetail.setMemo(memo);
        // Ends in the same write as updateDeskTopMemoByTaskId, going through updateTaskDetail's
        // null check.
        updateTaskDetail(taskDetail);
    }

    /**
     * 更新 taskDetail
     *
     * @param taskDetail
     */
    public void updateTaskDetail(TaskDetail taskDetail) {
        // Null is ignored; otherwise the row with the entity's primary key is overwritten.
        if (taskDetail == null) {
            return;
        }
        taskDetailDao.update(taskDetail);
    }

    /**
     * 更新拖拽后的index
     */
    public void updateIndex(ArrayList<DragSortResponseData> list) {

        ZhLog.log("更新数据库操作:" + GsonUtil.toJsonStr(list));
        // The list must not be null. Each entry costs one query and one update, and entries whose
        // taskId has no row are skipped.
        for (int i = 0; i < list.size(); i++) {
            DragSortResponseData dragSortResponseData = list.get(i);
            TaskDetail taskDetail = queryTaskDetailById(dragSortResponseData.getTaskId());
            if (taskDetail != null) {
                ZhLog.log("更新本地数据库");
                // The index from the drag result replaces the stored Index, which the
                // Index-ordered queries above sort by.
                taskDetail.setIndex(dragSortResponseData.getIndex());
                updateTaskDetail(taskDetail);
            }
        }

    }

    /**
     * 给任务关联资源信息
     *
     * @param resourceInfo
     */
    public void setTaskDetailRelation(ResourceInfo resourceInfo) {
        // resourceInfo must not be null, since its taskId picks the task; a task id with no row is
        // skipped.
        TaskDetail taskDetail = queryTaskDetailById(resourceInfo.getTaskId());
        if (taskDetail == null) {
            return;
        }
        taskDetail.setResourceInfo(resourceInfo);
        taskDetailDao.update(taskDetail);
    }

    /**
     * 修改音频本地路径
     */
    public void updateAudioLocalUrl(String taskId, String localPath) {
        TaskDetail taskDetail = queryTaskDetailById(taskId);
        if (taskDetail != null) {
            taskDetail.setLocalAudioPath(localPath);
            taskDetailDao.update(taskDetail);
        }
    }

    /**
     * 老师批改了一个学生后，任务的未批改数（number）减一，不小于0
     */
    public void updateUnscoreCount(String taskId) {
        TaskDetail taskDetail = queryTaskDetailById(taskId);
        // Decrements only when the count is above zero: 3 becomes 2, while 0 stays 0 and nothing
        // is written.
        if (taskDetail != null && taskDetail.getNumber() > 0) {
            taskDetail.setNumber(taskDetail.getNumber() - 1);
            taskDetailDao.update(taskDetail);
        }
    }

    /**
     * 上课桌面是否含有上课状态的锁屏ppt任务
     *
     * @return
     */
    public boolean hasExitLockPptTask() {
        long count;
        try {
            // Counts rows on the desktop id that ClassRoomConfig gives as the class desktop, with
            // TaskStatus 2 and TaskType 8. Any exception while building or running the count makes
            // the method return false.
            count = taskDetailDao.queryBuilder()
                    .where(TaskDetailDao.Properties.DesktopId.eq(ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId()))
                    .where(TaskDetailDao.Properties.TaskStatus.eq(2))
                    .where(TaskDetailDao.Properties.TaskType.eq(8))
                    .count();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return count > 0;

    }
}
