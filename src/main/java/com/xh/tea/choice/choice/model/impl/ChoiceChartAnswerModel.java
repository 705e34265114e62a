/*
 * Sends a GET for one page of students' choice answers. For each returned row it reuses the id of
 * the record already stored for that task and student, saves the row's chosen options, and
 * collects the row. The collected rows are then written in one batch and passed to the presenter's
 * getDataSuccess. A non-200 code or a transport failure goes to getFailed instead, together with
 * getHttpMsg. The presenter, fixed at construction, is the only shared state.
 */
package com.xh.tea.choice.choice.model.impl;

import com.xh.business_module.db.SelectionEntity;
import com.xh.business_module.db.SingleStuChoiceAnswerEntity;
import com.xh.business_module.dbhelper.SelectionEntityDaoHelper;
import com.xh.business_module.dbhelper.SingleStuChoiceAnswerDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;
import com.xh.tea.choice.bean.requestbean.ChoiceTeaGetStuAnswerReqBean;
import com.xh.tea.choice.choice.model.IChoiceChartAnswerModel;
import com.xh.tea.choice.choice.presenter.impl.ChoiceChartFragmentPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 拉取一页选择题学生答案，连同每个学生所选的选项（SelectionEntity）存入本地库后交给 Presenter
 */
public class ChoiceChartAnswerModel implements IChoiceChartAnswerModel {
    private static final String TAG = "ChoiceChartAnswerModel";
    private final ChoiceChartFragmentPresenter mPresenter;

    public ChoiceChartAnswerModel(ChoiceChartFragmentPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void getStudentAnswer(ChoiceTeaGetStuAnswerReqBean reqBean) {
        HLog.d(TAG, "请求url: /api/v1/choice/stuAnswers 入参: " + reqBean);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, "/api/v1/choice/stuAnswers",
                reqBean, new BaseRequestCallBack<StuAnswerResBean>() {
                    @Override
                    public void successCallBack(StuAnswerResBean resBean) {
                        // A non-200 body is reported through the same getFailed path as a
                        // transport error, so the presenter handles both the same way.
                        if (resBean.code != 200) {
                            mPresenter.getFailed(resBean.code, resBean.msg, getHttpMsg());
                            return;
                        }
                        List<SingleStuChoiceAnswerEntity> list = new ArrayList<>();
                        // A null data list is treated as an empty page: nothing is stored, and
                        // getDataSuccess still receives an empty list.
                        if (resBean.data != null) {
                            for (StuAnswerRow row : resBean.data) {
                                // a student who answered again replaces the earlier answer
                                row.setId(SingleStuChoiceAnswerDaoHelper.newInstance().querySingleStuAnswer(row.getTaskId(), row.getStuId()).getId());
                                // Options are saved row by row, keyed by task and student, before
                                // any answer row is written.
                                SelectionEntityDaoHelper.newInstance().insert(row.getTaskId(), row.getStuId(), row.selections);
                                list.add(row);
                            }
                        }
                        // Skips the batch insert when the page is empty; the presenter is still
                        // notified.
                        if (!list.isEmpty()) {
                            SingleStuChoiceAnswerDaoHelper.newInstance().insert(list);
                        }
                        mPresenter.getDataSuccess(list);
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        mPresenter.getFailed(code, msg, getHttpMsg());
                    }
                });
    }

    /**
     * Response shape read by the callback: a code, a message and the list of rows, accessed
     * directly as package-private fields.
     */
    static class StuAnswerResBean {
        int code;
        String msg;
        List<StuAnswerRow> data;
    }

    /**
     * 一个学生的答案，以及学生所选的每一项（题号 optionId、选项位置 position）
     */
    static class StuAnswerRow extends SingleStuChoiceAnswerEntity {
        /**
         * This list is saved through SelectionEntityDaoHelper, separately from the row itself,
         * which is stored as a SingleStuChoiceAnswerEntity.
         */
        List<SelectionEntity> selections;
    }
}
