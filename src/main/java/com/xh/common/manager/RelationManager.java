/*
 * Sorts the students of the desktop now shown into finished and unfinished answer lists for one
 * task. getCurrentRelation fills subItems, and getStudentInfoList must run after it, because it
 * reads subItems to match each student with that student's stored answers for the task. Finished
 * students are ordered by time and then numbered. Unfinished students are ordered by their
 * letters. Both lists live in the one shared instance, and callers read them back through the
 * getters.
 */
package com.xh.common.manager;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.db.SingleStuChoiceAnswerEntity;
import com.xh.business_module.db.SingleStuCompletionAnswerEntity;
import com.xh.business_module.dbhelper.SingleStuChoiceAnswerDaoHelper;
import com.xh.business_module.dbhelper.SingleStuCompletionAnswerDaoHelper;
import com.xh.business_module.dbhelper.TeacherAnswerSheetDaoHelper;
import com.xh.business_module.helper.DeskTopRelationHelper;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.bean.StudentAnswerInfo;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description: 讲台和学生关系管理类、统计出每一个最终归类到每个容器的学生
 */

public class RelationManager {

    private static RelationManager instance;

    /**
     * 存储已完成的学生列表
     */
    private ArrayList<StudentAnswerInfo> mFinishStuList = new ArrayList<>();

    /**
     * 存储未完成的学生列表
     */
    private ArrayList<StudentAnswerInfo> mUnFinishStuList = new ArrayList<>();

    /**
     * Students of the current desktop. Only the listener in getCurrentRelation writes this field,
     * and it stays null until a query result has arrived.
     */
    private ArrayList<ClassRoomStuListBean> subItems;

    /**
     * The method lock and the class lock both guard creation, so only one instance is built even
     * when several threads call at once.
     */
    public static synchronized RelationManager getInstance() {
        if (instance == null) {
            synchronized (RelationManager.class) {
                if (instance == null) {
                    instance = new RelationManager();
                }
            }
        }
        return instance;
    }

    private RelationManager() {
    }

    /**
     * subItems is assigned inside the listener, so the list returned is whatever the listener has
     * stored by the time queryItemByDeskTopId returns.
     */
    public ArrayList<ClassRoomStuListBean> getCurrentRelation() {
        ClassRoomConfig classRoomConfig = ClassRoomConfig.getInstance();
        String deskTopId = classRoomConfig.getDesktopIdByViewPagerPosition();
        DeskTopRelationHelper.getInstance().setRelationCallBackListener(classRoomShowBean -> RelationManager.this.subItems = (ArrayList<ClassRoomStuListBean>) classRoomShowBean.getSubItems()).queryItemByDeskTopId(deskTopId);
        return subItems;
    }

    /**
     * taskType chooses where answers come from: 5 reads choice answers, 6 reads completion answers
     * and 7 reads voice answers. Any other value shows an error toast and leaves both lists empty.
     */
    public void getStudentInfoList(String taskId, int taskType) {
        ArrayList<StudentAnswerInfo> allInfoList = new ArrayList<>();
        // Clearing runs before any early return, so an empty desktop or a bad task type leaves
        // empty lists instead of the last task's results. These are the same list objects the
        // getters hand out, so references held by callers are emptied too.
        mFinishStuList.clear();
        mUnFinishStuList.clear();
        if (Utils.isListEmpty(subItems)) {
            ToastUtils.showShort("正在计算学生成绩!");
            return;
        }
        StudentAnswerInfo stuInfo;
        List<SingleStuChoiceAnswerEntity> choiceAnswersList = null;
        List<SimpleStuAnswersBean> voiceAnswersList = null;
        List<SingleStuCompletionAnswerEntity> completionAnswersList = null;
        //先获取当前任务下所有学生答案信息
        switch (taskType) {
            case 5:
                //数据库中查询当前选择题任务下的学生选择答案
                choiceAnswersList = SingleStuChoiceAnswerDaoHelper.newInstance().queryAllByTaskId(taskId);
                break;
            case 6:
                completionAnswersList = SingleStuCompletionAnswerDaoHelper.newInstance().queryAllByTaskId(taskId);
                break;
            case 7:
                //数据库中查询当前语音任务下的学生信息
                List<SimpleStuAnswersBean> voiceAnswersBeanList = TeacherAnswerSheetDaoHelper.getInstance().queryAllStudentAnswersList(taskId, false);
                // When Utils.isListEmpty reports the voice result empty, a new empty list takes
                // its place, so the loop in case 7 always has a list to walk.
                voiceAnswersList = Utils.isListEmpty(voiceAnswersBeanList) ? new ArrayList<>() : voiceAnswersBeanList;
                break;
            default:
                ToastUtils.showShort("任务类型传递错误!");
                return;
        }

        //遍历小讲台及子容器，得到学生列表
        if (!Utils.isListEmpty(subItems)) {
            for (ClassRoomStuListBean stuItem : subItems) {
                // A student goes to the unfinished list when no answer row matches. Otherwise the
                // student goes to the finished list once for each matching row.
                stuInfo = new StudentAnswerInfo();
                stuInfo.setTaskId(taskId);
                stuInfo.setStuName(stuItem.getStuName());
                int stuUserId = (int) stuItem.getStuUserId();
                stuInfo.setStuUserId(stuUserId);
                stuInfo.setLetters(stuItem.getLetters());
                switch (taskType) {
                    case 5:
                        // Example: student 12 with choice rows for students 7 and 12. The second
                        // row copies its time and points, marks the student finished and adds the
                        // student to mFinishStuList. With no row for 12 the flag stays true, and
                        // the student goes to mUnFinishStuList. A second row for 12 adds the same
                        // object again and overwrites its time and score.
                        boolean addToUnfinishList = true;
                        for (SingleStuChoiceAnswerEntity singleStuAnswerEntity : choiceAnswersList) {
                            if (stuUserId == singleStuAnswerEntity.getStuId()) {
                                stuInfo.setCostTime(singleStuAnswerEntity.getCostTime());
                                stuInfo.setFinish(true);
                                stuInfo.setStuScore(singleStuAnswerEntity.getTotalPoints());
                                addToUnfinishList = false;
                                mFinishStuList.add(stuInfo);
                            }
                        }
                        if (addToUnfinishList) {
                            stuInfo.setFinish(false);
                            mUnFinishStuList.add(stuInfo);
                        }
                        break;
                    case 6:
                        boolean addToUnFinishList = true;
                        for (SingleStuCompletionAnswerEntity singleStuAnswerEntity : completionAnswersList) {
                            if (stuUserId == singleStuAnswerEntity.getStuId()) {
                                stuInfo.setCostTime(singleStuAnswerEntity.getCostTime());
                                stuInfo.setStuScore(singleStuAnswerEntity.getTotalPoints());
                                stuInfo.setFinish(true);
                                addToUnFinishList = false;
                                mFinishStuList.add(stuInfo);
                            }
                        }
                        if (addToUnFinishList) {
                            stuInfo.setFinish(false);
                            mUnFinishStuList.add(stuInfo);
                        }
                        break;
                    case 7:
                        boolean addToUnFinishList4Voice = true;
                        for (SimpleStuAnswersBean voiceStuAnswer : voiceAnswersList) {
                            //该学生已作答
                            if (stuUserId == voiceStuAnswer.getStuId()) {
                                stuInfo.setCostTime(voiceStuAnswer.getCostTime());
                                // Voice answers take their score from getFinalScore, while choice
                                // and completion answers use getTotalPoints.
                                stuInfo.setStuScore(voiceStuAnswer.getFinalScore());
                                stuInfo.setFinish(true);
                                addToUnFinishList4Voice = false;
                                mFinishStuList.add(stuInfo);
                            }
                        }
                        if (addToUnFinishList4Voice) {//该学生未作答
                            stuInfo.setFinish(false);
                            mUnFinishStuList.add(stuInfo);
                        }
                        break;
                    default:
                        ToastUtils.showShort("任务类型传递错误!");
                        return;
                }
            }
        }
        // Collections.sort is stable, so sorting by score and then by time leaves time as the main
        // order, with the higher score first among equal times. Voice tasks skip the score pass,
        // so their ties keep desktop order.
        if (taskType != 7) {
            //已完成答题学生按成绩排序
            sortByScore();
        }
        //已完成学生列表按耗时排序
        sortByTime();

        //未完成作答的学生按姓名排序
        sortByName();

        /*混合一组数据*/
        if (!Utils.isListEmpty(mFinishStuList)) {
            allInfoList.addAll(mFinishStuList);
        }
        if (!Utils.isListEmpty(mUnFinishStuList)) {
            allInfoList.addAll(mUnFinishStuList);
        }
    }

    /**
     * Sorts highest score first: scores 80, 95, 70 become 95, 80, 70.
     */
    private void sortByScore() {
        Collections.sort(mFinishStuList, (o1, o2) -> {
            if (o1 == null || o2 == null) {
                return 0;
            }
            return Integer.compare(o2.getStuScore(), o1.getStuScore());
        });
    }

    /**
     * 按照时间升序排序
     */
    private void sortByTime() {
        // Non-zero times go up in order, and zero times go after all of them: times 0, 30, 10
        // become 10, 30, 0.
        Collections.sort(mFinishStuList, (o1, o2) -> {
            if (o1 == null || o2 == null) {
                return 0;
            }
            if (o2.getTime() == 0) {
                return o1.getTime() == 0 ? 0 : 1;
            }
            if (o1.getTime() == 0) {
                return -1;
            }
            long t1 = o1.getTime();
            long t2 = o2.getTime();
            return (t1 < t2) ? -1 : ((t1 == t2) ? 0 : 1);
        });

        // Each finished student's index becomes its position after sorting, starting at 0.
        for (int i = 0; i < mFinishStuList.size(); i++) {
            mFinishStuList.get(i).setIndex(i);
        }
    }

    private void sortByName() {
        // Sorts by letters with "#" last: letters B, #, A become A, B, #.
        Collections.sort(mUnFinishStuList, (o1, o2) -> {
            if (o1 == null || o2 == null) {
                return -1;
            }
            if ("#".equals(o2.getLetters())) {//"#"排在最后
                return "#".equals(o1.getLetters()) ? 0 : 1;
            }
            if ("#".equals(o1.getLetters())) {//"#"排在最后
                return -1;
            }
            return o1.getLetters().compareTo(o2.getLetters());
        });
    }

    /**
     * Returns the list object that getStudentInfoList clears and refills, so a reference held by a
     * caller changes on the next call.
     */
    public ArrayList<StudentAnswerInfo> getFinishStuList() {
        if (mFinishStuList == null) {
            mFinishStuList = new ArrayList<>();
        }
        return mFinishStuList;
    }

    public ArrayList<StudentAnswerInfo> getUnFinishStuList() {
        if (mUnFinishStuList == null) {
            mUnFinishStuList = new ArrayList<>();
        }
        return mUnFinishStuList;
    }

    /**
     * Before any relation has loaded, subItems is null and this returns 1, not 0. A loaded list
     * that is empty gives 0.
     */
    public int getStuTotalCount() {
        return subItems == null ? 1 : subItems.size();
    }
}
