/*
 * Drives the answer bar chart for a task. getStudentAnswer sends a paged request (20 per page,
 * with a timestamp read from the local answer table) through the model. The model reports back
 * through getDataSuccess or getFailed, and a non-empty page triggers another request for the same
 * task until an empty page arrives. The chart and the student list are then built from local
 * tables: option names come from the task's stored creation request, and percentages come from the
 * distinct students recorded for each option.
 */
package com.xh.tea.choice.choice.presenter.impl;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.SelectionEntity;
import com.xh.business_module.db.SingleStuChoiceAnswerEntity;
import com.xh.business_module.dbhelper.SelectionEntityDaoHelper;
import com.xh.business_module.dbhelper.SingleStuChoiceAnswerDaoHelper;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.tea.choice.bean.requestbean.ChoiceCreateReqBean;
import com.xh.tea.choice.bean.requestbean.ChoiceTeaGetStuAnswerReqBean;
import com.xh.tea.choice.choice.model.IChoiceChartAnswerModel;
import com.xh.tea.choice.choice.model.impl.ChoiceChartAnswerModel;
import com.xh.tea.choice.choice.presenter.IChoiceChartFragmentPresenter;
import com.xh.tea.choice.choice.ui.IChoiceChartFragmentView;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：	柱状图 Chart 的 Presenter
 */
public class ChoiceChartFragmentPresenter extends XhBasePresenter<IChoiceChartFragmentView> implements IChoiceChartFragmentPresenter{

    /**
     * Remembered so that getDataSuccess can ask for the next page of the same task.
     */
    private String mTaskId; // 分页的时候使用
    private static final int PAGE_SIZE = 20; // 分页的时候使用
    private IChoiceChartAnswerModel mIChoiceChartAnswerModel = new ChoiceChartAnswerModel(this);

    @Override
    public void getStudentAnswer(String taskId) {
        this.mTaskId = taskId;
        String desktopKey = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        int teacherId = XHSPUtil.getInt("teacher_userId");
        // Read anew on every call, so each repeat request from getDataSuccess uses the timestamp
        // the local table holds at that moment.
        long currentTimeStamp = SingleStuChoiceAnswerDaoHelper.newInstance().queryTimestamp(taskId); // 分页的时候使用
        ChoiceTeaGetStuAnswerReqBean choiceTeaGetStuAnswerReqBean = new ChoiceTeaGetStuAnswerReqBean(taskId, teacherId, desktopKey, PAGE_SIZE, currentTimeStamp); // 分页的时候使用
        mIChoiceChartAnswerModel.getStudentAnswer(choiceTeaGetStuAnswerReqBean);
    }

    @Override
    public void getStudentInfo(String taskId, int optionId, int position) {
        // 查询学生信息
        List<SelectionEntity> datas = SelectionEntityDaoHelper.newInstance().queryBySingleEntity(taskId, optionId, position);
        List<Integer> stuIds = new ArrayList<>();
        for (SelectionEntity selectionEntity : datas) {
            int stuId = selectionEntity.getStuId();
            // A student can appear in several rows for the same option, so ids are deduplicated
            // before the name lookup.
            if (!stuIds.contains(stuId)) {
                stuIds.add(stuId);
            }
        }
        // With no matching student, the view gets null for that position so it can clear the
        // entry.
        if (Utils.isListEmpty(stuIds)) {
            mView.setStudentInfo(null, position);
            return;
        }

        List<SingleStuChoiceAnswerEntity> singleStuChoiceAnswerEntities = SingleStuChoiceAnswerDaoHelper.newInstance()
                .queryByTaskId(taskId, stuIds);
        // If the name query returns nothing, the view is not called at all.
        if (!Utils.isListEmpty(singleStuChoiceAnswerEntities)) {
            List<String> stuNames = new ArrayList<>();
            for (SingleStuChoiceAnswerEntity singleStuChoiceAnswerEntity : singleStuChoiceAnswerEntities) {
                stuNames.add(singleStuChoiceAnswerEntity.getStuName());
            }
            mView.setStudentInfo(stuNames, position);
        }
    }

    /**
     * 任务创建时的请求（TaskDetail 的 extend）：题数和每题的选项
     */
    private ChoiceCreateReqBean request(String taskId) {
        // Parses the JSON kept in the stored TaskDetail's extend field. The task must already be
        // in the local table.
        return GsonUtil.fromJson(ChoiceCreateReqBean.class, TaskDetailDaoHelper.getInstance().queryTaskDetailById(taskId).getExtend());
    }

    public int getTopicNum(String taskId) {
        // Returns at least 1, so a stored num of 0 still gives one topic.
        return Math.max(1, request(taskId).getNum());
    }

    /**
     * 第 topicIndex 题的柱状图数据：每个选项一条，percent 为作答学生中选它的比例
     */
    public List<SelectionEntity> getChartData(String taskId, int topicIndex) {
        // The denominator is the number of answer rows stored for the task, shared by every
        // option.
        int answered = SingleStuChoiceAnswerDaoHelper.newInstance().queryAllByTaskId(taskId).size();
        List<String> options = request(taskId).getOptions();
        List<SelectionEntity> list = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            List<Integer> stuIds = new ArrayList<>();
            // Options are passed 1-based, so the first option is queried as 1.
            for (SelectionEntity entity : SelectionEntityDaoHelper.newInstance().queryBySingleEntity(taskId, topicIndex, i + 1)) {
                if (!stuIds.contains(entity.getStuId())) {
                    stuIds.add(entity.getStuId());
                }
            }
            // Integer division truncates, so 1 of 3 students gives 33; with no answers every
            // option gets 0, which avoids dividing by zero.
            int percent = answered == 0 ? 0 : stuIds.size() * 100 / answered;
            list.add(new SelectionEntity(null, taskId, topicIndex, i + 1, options.get(i), percent, 0));
        }
        return list;
    }

    public void getFailed(int code, String msg, String httpMsg) {
        if (mView != null) {
            mView.hideProgress();
            HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, httpMsg,
                    () -> ToastUtils.showShort("msg: " + msg + " code: " + code));
        }
    }

    /**
     * An empty page ends the loop: progress is hidden and the view renders from local data. Any
     * other page requests the next one.
     */
    public void getDataSuccess(List<SingleStuChoiceAnswerEntity> entities) {
        if (Utils.isListEmpty(entities)) {
            if (mView != null) {
                mView.hideProgress();
                mView.showData();
            }
        }else {
            getStudentAnswer(mTaskId);
        }
    }
}
