/*
 * Loads one student's answer sheet and builds one CompletionSingle per blank, pairing the
 * student's trimmed answer with the accepted answers stored locally. The blanks are shown in a
 * grid whose column count comes from the task's stored extend JSON. Tapping a blank opens
 * SetAnswerDialogFragment; the chosen answers are posted, and only after a 200 reply are they
 * saved locally and put into the blank. Submitting scores each blank by exact match and sends one
 * reply for this student through SendReplyManager, closing the screen on success.
 */
package com.xh.tea.completion.teacher.ui.impl;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.CompletionAnswerEntity;
import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.db.SimpleAnswerUrlBean;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.http.HttpRequestResources;
import com.xh.comm.bean.reqBean.QuerySingleAnswerReqBean;
import com.xh.comm.manager.CommonReqManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.BaseResBean;
import com.xh.common.base.RouterHub;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.greendao.CompletionAnswerEntityDao;
import com.xh.networkclient.HttpRequest;
import com.xh.tea.bean.req.TeacherReplyReqBean;
import com.xh.tea.bean.res.CorrectAnswerResBean;
import com.xh.tea.completion.adapter.CompletionCheckAdapter;
import com.xh.tea.completion.bean.requestbean.CompletionCreateReqBean;
import com.xh.tea.completion.bean.requestbean.CompletionSetAnswerReqBean;
import com.xh.tea.completion.bean.responsebean.CompletionSingle;
import com.xh.tea.completion.teacher.fragment.SetAnswerDialogFragment;
import com.xh.tea.manager.SendReplyManager;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 填空题批改：一个学生的各空作答；点一空设置该空的正确答案（发给服务器并存入本地），“提交”按正确答案给分并把批改发给该学生。
 */
@Route(path = RouterHub.COMPLETION_CHECK_ACTIVITY)
public class CompletionCheckActivity extends BaseActivity<Object, XhBasePresenter<Object>> implements View.OnClickListener {
    /**
     * Task being checked, from the "taskId" intent extra; it keys both the local answer rows and
     * every request.
     */
    private String mTaskId;
    /**
     * Parsed from the "stuId" string extra, which must hold a decimal integer or initView throws
     * NumberFormatException.
     */
    private int mStuId;
    /**
     * Points for each correctly answered blank, taken from the sheet; stays 0 until the sheet
     * loads.
     */
    private int mPoints;
    private CompletionCheckAdapter mAdapter;
    /**
     * One entry per blank in index order starting at 1; empty until the sheet arrives, which also
     * blocks submit.
     */
    private final List<CompletionSingle> mBlanks = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_completion_check;
    }

    @Override
    protected XhBasePresenter<Object> initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        mTaskId = getIntent().getStringExtra("taskId");
        mStuId = Integer.parseInt(getIntent().getStringExtra("stuId"));
        findViewById(R.id.iv_completion_check_back).setOnClickListener(this);
        findViewById(R.id.tv_completion_check_submit).setOnClickListener(this);
        RecyclerView blanksRv = findViewById(R.id.rv_completion_check);
        // The task must already be stored locally with extend data that parses as
        // CompletionCreateReqBean. The same column count is later given to the set-answer dialog
        // as its input limit.
        int eachRowNum = GsonUtil.fromJson(CompletionCreateReqBean.class, TaskDetailDaoHelper.getInstance().queryTaskDetailById(mTaskId).getExtend()).getEachRowNum();
        blanksRv.setLayoutManager(new GridLayoutManager(this, eachRowNum));
        mAdapter = new CompletionCheckAdapter(mBlanks, this);
        mAdapter.setSetAnswerState(true);
        mAdapter.setOnItemClickListener((adapter, view, position) -> setAnswer(mBlanks.get(position), eachRowNum));
        blanksRv.setAdapter(mAdapter);
        ClassRoomConfig config = ClassRoomConfig.getInstance();
        CommonReqManager.getInstance().querySingleStudentAnswer(new QuerySingleAnswerReqBean(config.getClassRoomId(), config.getDesktopIdByViewPagerPosition(),
                mTaskId, config.getUserId(), mStuId, config.getUserId()), new CommonReqManager.GetSingleStuAnswerObserver() {
            @Override
            public void successCallBack(ShortAnswerSheetBean sheet) {
                mPoints = sheet.getPoints();
                ((TextView) findViewById(R.id.tv_completion_check_title)).setText(sheet.getMyAnswer().getStuName());
                // Blanks are numbered 1..num; e.g. num 3 yields indexes 1, 2 and 3, each with the
                // student's answer and any accepted answers already saved for that index.
                for (int index = 1; index <= sheet.getNum(); index++) {
                    mBlanks.add(new CompletionSingle(eachRowNum, index, answerOf(sheet, index), acceptedAnswers(index)));
                }
                // Runs in the callback after the adapter was attached, so the adapter must be told
                // that the list changed.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void failedCallBack(int code, String msg) {
                ToastUtils.showShort("获取学生答案失败 msg: " + msg + " code: " + code);
            }
        });
    }

    /**
     * Finds the first answer info with this index and at least one answer, and returns its first
     * text trimmed, so " 12 " becomes "12". A missing index, an empty list or null text gives "".
     * Infos with an empty answer list are passed over, so a later info with the same index can
     * still match.
     */
    private static String answerOf(ShortAnswerSheetBean sheet, int index) {
        for (SimpleAnswerInfoBean info : sheet.getMyAnswer().getAnswers()) {
            if (info.getIndex() == index && !info.getAnswers().isEmpty()) {
                SimpleAnswerUrlBean answer = info.getAnswers().get(0);
                return answer.getTextAnswer() == null ? "" : answer.getTextAnswer().trim();
            }
        }
        return "";
    }

    /** 本地存的这一空的正确答案（每空一行，答案为 JSON 数组） */
    private List<String> acceptedAnswers(int index) {
        // unique() expects at most one stored row for this task and index.
        CompletionAnswerEntity entity = answerDao().queryBuilder().where(CompletionAnswerEntityDao.Properties.TaskId.eq(mTaskId),
                CompletionAnswerEntityDao.Properties.Index.eq(index)).unique();
        // No stored row gives an empty list; a row holding ["3","three"] gives a new modifiable
        // list of those two strings.
        return entity == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(GsonUtil.fromJson(String[].class, entity.getAnswer())));
    }

    /**
     * Looked up on each call from the shared DaoManager session rather than kept in a field.
     */
    private static CompletionAnswerEntityDao answerDao() {
        return DaoManager.getInstance().getDaoSession().getCompletionAnswerEntityDao();
    }

    private void setAnswer(CompletionSingle blank, int eachRowNum) {
        // The dialog gets a zero-based index (blank 1 becomes 0) and a copy of the accepted
        // answers, so edits in the dialog leave the blank untouched until the server accepts them.
        SetAnswerDialogFragment dialog = new SetAnswerDialogFragment().setTaskId(mTaskId).setIndex(blank.getIndex() - 1)
                .setData(new ArrayList<>(blank.getRightAnswer()));
        dialog.setLimitInput(eachRowNum);
        dialog.setOnAnswerSelectedListener(selected -> {
            // Copies the selection so that later changes to the dialog's list cannot alter what is
            // posted, stored and shown.
            List<String> answers = new ArrayList<>(selected);
            // The request uses the one-based blank index, unlike the dialog.
            HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, HttpRequestResources.TEACHER_POST_SET_COMPLETION_ANSWER,
                    new CompletionSetAnswerReqBean(mTaskId, blank.getIndex(), answers), new BaseRequestCallBack<BaseResBean>() {
                        @Override
                        public void successCallBack(BaseResBean result) {
                            // A reply whose code is not 200 goes through failedCallBack, so it
                            // only shows the failure toast and leaves local data and the grid
                            // unchanged.
                            if (result.getCode() != 200) {
                                failedCallBack(result.getCode(), result.getMsg());
                                return;
                            }
                            // Saved only after the server accepts the answers, as a JSON array
                            // string, which is the form acceptedAnswers parses on the next load.
                            answerDao().insertOrReplace(new CompletionAnswerEntity(null, mTaskId, blank.getIndex(), GsonUtil.toJsonStr(answers)));
                            blank.setRightAnswer(answers);
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void failedCallBack(int code, String msg) {
                            ToastUtils.showShort("设置答案失败 msg: " + msg + " code: " + code);
                        }
                    });
        });
        dialog.show(getSupportFragmentManager(), "SetAnswerDialogFragment");
    }

    @Override
    public void onClick(View v) {
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        if (v.getId() == R.id.iv_completion_check_back) {
            finish();
        } else if (v.getId() == R.id.tv_completion_check_submit && !mBlanks.isEmpty()) {
            sendReply();
        }
    }

    /** 每答对一空得该题分值；每空的批注为该空的正确答案 */
    private void sendReply() {
        int score = 0;
        // One timestamp is shared by every blank's annotation in this reply.
        long now = System.currentTimeMillis();
        List<TeacherReplyReqBean.ReplyListBean.IndexesBean> indexes = new ArrayList<>();
        for (CompletionSingle blank : mBlanks) {
            // Exact, case-sensitive match of the trimmed student answer against the untrimmed
            // accepted list, so a blank with no accepted answers never scores. E.g. with points 2
            // and three blanks of which two match, the score is 4.
            if (blank.getRightAnswer().contains(blank.getStuAnswer())) {
                score += mPoints;
            }
            // The annotation text is the accepted answers joined by commas: ["3","three"] gives
            // "3,three", and an empty list gives "".
            indexes.add(new TeacherReplyReqBean.ReplyListBean.IndexesBean(blank.getIndex(), Collections.singletonList(
                    new TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean(null, null, now, TextUtils.join(",", blank.getRightAnswer())))));
        }
        // One reply for this student carries the total score and all blank annotations. On success
        // the screen closes; on failure it stays open, so submit can be tried again.
        SendReplyManager.getInstance().sendReply(new TeacherReplyReqBean(mTaskId, Collections.singletonList(new TeacherReplyReqBean.ReplyListBean(score, indexes, mStuId))),
                new SendReplyManager.SendReplyResultObserver() {
                    @Override
                    public void successCallBack(List<CorrectAnswerResBean.IsCorrectBean> dataList) {
                        ToastUtils.showShort("批改已发送");
                        finish();
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        ToastUtils.showShort("批改发送失败 msg: " + msg + " code: " + code);
                    }
                });
    }

    @Override
    protected void netWorkChange(boolean isOk, int service) {
    }
}
