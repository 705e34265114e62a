/*
 * Shows a right-edge dialog listing students' answers to one task, 20 per page, sorted by time
 * (sort 1) or by score (sort 0). When isSingle is false, onRefresh and onLoadMore build an
 * overview request from ClassRoomConfig and taskId, ignore replies whose page or sort no longer
 * match, store each page through WorkListHelper.saveToFile, and pass the content to handData.
 * handData fills mStudentInfos, the list given to WorkListAdapter. When isSingle is true, the same
 * page, rank list and total are read from WorkListHelper by taskId, page and sort, with no
 * request. rankList holds the student ids from the latest load and drives the header count and the
 * search dialog. initView must run first, because it reads the arguments and builds the adapter
 * before the first refresh.
 */
package com.xh.common.widget;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.business_module.log.LLog;
import com.xh.common.adapter.WorkListAdapter;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.bean.StudentAnswer;
import com.xh.common.bean.StudentAnswerOverview;
import com.xh.common.bean.StudentAnswerOverviewResBean;
import com.xh.common.helper.WorkListHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.widget.swipetoloadlayout.OnLoadMoreListener;
import com.xh.common.widget.swipetoloadlayout.OnRefreshListener;
import com.xh.common.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 教师端全班学生列表、或者单个学生列表弹窗
 */
public class WorkListDialogFragment extends BaseDialogFragment implements View.OnClickListener,
        OnRefreshListener, OnLoadMoreListener {
    /**
     * Sent as the size parameter in both overview URLs.
     */
    private static final int PAGE_SIZE = 20;
    private ImageView mSearchTv;
    private RecyclerView mStudentRv;
    private TextView mScoreSelectedTv;
    private TextView mTimeSelectedTv;

    /**
     * Given to WorkListAdapter in initStudentListAdapter, then changed in place by handData. It is
     * set to null on dismiss, and the null checks in handData then skip late replies.
     */
    private ArrayList<StudentAnswer> mStudentInfos;

    private SearchStudentDialogFragment mSearchStudentDialogFragment;
    /**
     * Zero-based page index. It is increased before a load-more and decreased again when that load
     * fails or returns no rows.
     */
    private int page = 0;

    private WorkListAdapter mAdapter;
    /**
     * Passed through to OnItemClickListener unchanged. When arguments exist, initView replaces any
     * value set earlier by setType.
     */
    private int mType;
    private int mTaskType;
    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListener2 mOnItemClickListener2;
    private TextView mSortTimeTv, mSortScoreTv;
    /**
     * 1 sorts by time and 0 sorts by score, as set by the two sort tabs; it is sent as the sort
     * URL parameter.
     */
    private int sort = 1;
    private TextView studentNumTv;
    private SwipeToLoadLayout swipeToLoadLayout;
    private String taskId = "";
    /**
     * Chooses the data source: false loads from the server, true reads the lists kept by
     * WorkListHelper.
     */
    private boolean isSingle = false;

    public interface OnItemClickListener {
        void itemClick(StudentAnswer studentAnswer, int taskType, int type);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener2 {
        void itemClick(int position);
    }

    public void setOnItemClickListener2(OnItemClickListener2 onItemClickListener2) {
        mOnItemClickListener2 = onItemClickListener2;
    }

    /**
     * The argument keys must match the ones initView reads back.
     */
    public static WorkListDialogFragment newInstance(int allOrSingleAnswer, int taskType,String taskId) {
        final WorkListDialogFragment fragment = new WorkListDialogFragment();
        final Bundle args = new Bundle();
        args.putInt("type_tea_all_or_single_answer", allOrSingleAnswer);
        args.putInt("task_type", taskType);
        args.putString("taskId", taskId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.work_list_layout;
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    /**
     * Runs on every resume. It sizes the window to dp_344 wide and full height, pins it to the end
     * edge, and gives it no dimming and a transparent background.
     */
    @Override
    public void onResume() {
        super.onResume();

        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            final WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = (int) getContext().getResources().getDimension(R.dimen.dp_344);
            layoutParams.dimAmount = 0f;
            window.getAttributes().windowAnimations = R.style.choice_student_list_dialog_fragment;
            window.setLayout(layoutParams.width, WindowManager.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.END);
            window.setAttributes(layoutParams);
        }
        getDialog().setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public WorkListDialogFragment setType(int type) {
        mType = type;
        return this;
    }

    @Override
    protected void netWorkChange(boolean havedNetWork, int status) {

    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        clear();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        clear();
    }

    /**
     * After this, handData and the item-click lookup have no backing list until initView makes a
     * new one.
     */
    private void clear() {
        mStudentInfos = null;
    }

    @Override
    protected void initView() {

        // Without arguments, the type, task type and the empty taskId default stay in place.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt("type_tea_all_or_single_answer");
            mTaskType = bundle.getInt("task_type");
            taskId = bundle.getString("taskId");
        }

        // The existing list object is kept, because it is the one bound to the adapter. Clearing
        // it drops rows left from an earlier showing.
        if (mStudentInfos == null) {
            mStudentInfos = new ArrayList<>();
        }
        mStudentInfos.clear();

        mSearchTv = generateFindViewById(R.id.choice_student_searcher_tv);
        mSearchTv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.choice_search_student));
        studentNumTv = generateFindViewById(R.id.choice_student_num_tv);
        mSearchTv.setOnClickListener(this);
        mStudentRv = mRootView.findViewById(R.id.swipe_target);
        mScoreSelectedTv = generateFindViewById(R.id.score_selected_tv);
        mTimeSelectedTv = generateFindViewById(R.id.time_selected_tv);

        mSortTimeTv = generateFindViewById(R.id.sort_by_time_tv);
        mSortScoreTv = generateFindViewById(R.id.sort_by_score_tv);
        // Time sort is the default, and the tab states and indicators are set to match.
        sort = 1;
        mSortTimeTv.setSelected(true);
        mSortScoreTv.setSelected(false);
        mSortTimeTv.setOnClickListener(this);
        mSortScoreTv.setOnClickListener(this);
        mScoreSelectedTv.setVisibility(View.GONE);
        mTimeSelectedTv.setVisibility(View.VISIBLE);

        // For task type 4 the score tab is hidden. INVISIBLE keeps its space in the layout.
        if (mTaskType == 4) {
            mSortScoreTv.setVisibility(View.INVISIBLE);
        }
        swipeToLoadLayout = generateFindViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        initStudentListAdapter();
        initData();
    }

    /**
     * Loads the first page of the current sort. In online mode it also fetches the first
     * score-sorted page in the background, so that page is stored as well.
     */
    private void initData() {
        onRefresh();
        if(!isSingle){
            getScoreData();
        }
    }

    private void initStudentListAdapter() {
        mStudentRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new WorkListAdapter(mStudentInfos,mTaskType);

        mStudentRv.setAdapter(mAdapter);
        // A row opens only when the network is available and the student's cost is above zero;
        // otherwise a toast says nothing has been handed in yet. If both listeners are set, both
        // fire and dismiss is called twice.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return;
            }
            StudentAnswer studentInfo = mStudentInfos.get(position);
            if (studentInfo.getCost() <= 0) {
                ToastUtils.showShort("该学生还未上交作业！");
                return;
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.itemClick(studentInfo, mTaskType, mType);
                dismissAllowingStateLoss();
            }
            if (mOnItemClickListener2 != null) {
                mOnItemClickListener2.itemClick(position);
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Quick repeated taps are dropped before any branch runs.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }

        if (v == mSearchTv) {
            // Search works on rankList, so it is refused while the latest load returned no ranked
            // students.
            if (Utils.isListEmpty(rankList)) {
                ToastUtils.showShort("暂无学生上交作业！");
                return;
            }
            // Created once and reused. Its callback closes both dialogs, then forwards the chosen
            // student to the listeners.
            if (mSearchStudentDialogFragment == null) {
                mSearchStudentDialogFragment = SearchStudentDialogFragment.newInstance(null);
                mSearchStudentDialogFragment.setOnStudentNameClickListener(studentAnswer -> {
                    if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                        return;
                    }
                    mSearchStudentDialogFragment.dismissAllowingStateLoss();
                    dismissAllowingStateLoss();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.itemClick(studentAnswer, mTaskType, mType);
                    }
                    if (mOnItemClickListener2 != null) {
                        // The position passed to the second listener comes from the time-sorted
                        // rank list (sort 1). For example, ids [42, 17, 8] and stuId 17 give
                        // itemClick(1); if no id matches, nothing is called.
                        List<Integer> rankList = WorkListHelper.getRankList(taskId,1);
                        if(rankList != null){
                            for(int i = 0;i<rankList.size();i++){
                                if (rankList.get(i) == studentAnswer.getStuId()){
                                    mOnItemClickListener2.itemClick(i);
                                    break;
                                }
                            }
                        }

                    }
                });
            }
            // Showing only while resumed and not yet added avoids adding the same fragment twice.
            if (isResumed() && !mSearchStudentDialogFragment.isAdded()) {
                mSearchStudentDialogFragment.setStudentAnswerInfos(rankList).
                        show(getFragmentManager(), "ChoiceSearchStudentDialogFragment");
            }
        } else if (v == mSortTimeTv) {
            // Tapping the tab that is already selected does nothing, so the list is not reloaded.
            if (mSortTimeTv.isSelected()) {
                return;
            }
            setViewState(true);
            sort = 1;
            onRefresh();
        } else if (v == mSortScoreTv) {
            if (mSortScoreTv.isSelected()) {
                return;
            }
            setViewState(false);
            sort = 0;
            onRefresh();
        }

    }
    public int getSort(){
        return sort;
    }

    /**
     * Moves the selected state and the underline indicator to the time tab or the score tab.
     */
    private void setViewState(boolean isTime) {
        mSortTimeTv.setSelected(isTime);
        mSortScoreTv.setSelected(!isTime);
        mTimeSelectedTv.setVisibility(isTime ? View.VISIBLE : View.INVISIBLE);
        mScoreSelectedTv.setVisibility(isTime ? View.INVISIBLE : View.VISIBLE);
    }

    public boolean isSingle() {
        return isSingle;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    /**
     * Always restarts from page 0. In single mode the indicators are stopped at once, because the
     * data is read synchronously.
     */
    @Override
    public void onRefresh() {
        page = 0;
        if(!isSingle){
            getOnlineData();
        }else{
            endLoading();
            List<StudentAnswer> studentAnswers = WorkListHelper.getStudentAnswers(taskId,page,sort);
            rankList = WorkListHelper.getRankList(taskId,sort);
            handData(studentAnswers);
            setStudentNum();
        }
    }

    private void setStudentNum() {
        // The header text is "rank-list size/total", for example 15 ids and a total of 40 give
        // "15/40".
        String size = String.valueOf(rankList.size()) + "/" +String.valueOf(WorkListHelper.getTotalElements(taskId,sort));
        if(studentNumTv != null){
            studentNumTv.setText(size);
        }
    }

    private List<Integer> rankList = new ArrayList<>();
    @Override
    public void onLoadMore() {

        // The page is advanced before loading. handData or the failure callbacks move it back if
        // nothing arrives.
        page++;
        if(!isSingle){
            getOnlineData();
        }else{
            endLoading();
            List<StudentAnswer> studentAnswers = WorkListHelper.getStudentAnswers(taskId,page,sort);
            // This local shadows the field and is then copied into it, so the field ends up
            // holding the new rank list.
            List<Integer> rankList = WorkListHelper.getRankList(taskId,sort);
            this.rankList = rankList;
            handData(studentAnswers);
            setStudentNum();
        }
    }

    private void getOnlineData() {
        // For example, page 1 sorted by score asks for
        // "...tasks/<taskId>/overview?page=1&size=20&sort=0".
        String urlPath = String.format(Locale.getDefault(),
                "/api/v3/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/overview?page=%d&size=%d&sort=%d",
                ClassRoomConfig.getInstance().getUserId(),
                ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(),
                taskId, page, PAGE_SIZE, sort);
        // Page and sort are captured so a reply that arrives after a refresh, load-more or sort
        // change is dropped. Only the request matching the current state updates the list and
        // stops the indicators.
        final int requestPage = page;
        final int requestSort = sort;
        XHLog.d("getOnlineData","拉取任务上交概览："+urlPath);
        HttpBusinessBaseReq.baseHttpBusinessRequest("",
                HttpRequest.RequestMethod.GET,
                urlPath, null, new BaseRequestCallBack<StudentAnswerOverviewResBean>() {
                    @Override
                    public void successCallBack(StudentAnswerOverviewResBean resBean) {
                        if (requestPage != page || requestSort != sort) {
                            return;
                        }
                        endLoading();
                        if (resBean == null) {
                            // Rolling back means the next load-more asks for the same page again.
                            page--;
                            ToastUtils.showLong("服务端返回为空");
                            HLog.d("xhhyj", "服务端返回为空,page:" + page);
                            return;
                        }
                        HLog.d("getOnlineData: ",resBean.toString());
                        if (resBean.getCode() == 200 && resBean.getData() != null) {
                            StudentAnswerOverview overview = resBean.getData();
                            // Stored under the current page and sort before the content is
                            // checked, which is where single mode later reads it.
                            WorkListHelper.saveToFile(taskId,page,sort,overview);
                            if (overview != null) {
                                // The field is replaced by the server's rank list, and the header
                                // uses its size against the server total.
                                rankList = overview.getRankList();
                                String size = String.valueOf(rankList.size()) + "/" +String.valueOf(overview.getTotalElements());
                                if(studentNumTv != null){
                                    studentNumTv.setText(size);
                                }
                                List<StudentAnswer> infos = overview.getContent();
                                handData(infos);
                            } else {
                                page--;
                                ToastUtils.showLong("获取服务端数据为空");
                                HLog.d("xhhyj", "获取服务端数据为空，page:" + page);
                            }
                        } else {
                            page--;
                            ToastUtils.showLong("获取服务端数据失败,code:" + resBean.getCode() + ",msg:" + resBean.getMsg());
                            HLog.d("xhhyj", "获取服务端数据失败,code:" + resBean.getCode() + ",msg:" + resBean.getMsg() + "，page:" + page);
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String message) {
                        if (requestPage != page || requestSort != sort) {
                            return;
                        }
                        endLoading();
                        page--;
                        ToastUtils.showLong("获取服务端数据失败,code:" + code + ",msg:" + message);
                        HLog.d("xhhyj", "获取服务端数据失败,code:" + code + ",msg:" + message + "，page:" + page);
                    }
                });
    }

    /**
     * Page 0 clears the rows first, so refreshes and sort changes never stack old rows under new
     * ones. An empty or null result on a later page moves the page back by one. For example, an
     * empty page 3 leaves page at 2, so the next load-more asks for 3 again. Page 0 stays at 0,
     * but it still shows the no-more toast.
     */
    private void handData(List<StudentAnswer> infos) {
        if (page == 0 && mStudentInfos != null) {
            mStudentInfos.clear();
            mAdapter.notifyDataSetChanged();
        }
        if (infos != null && infos.size() > 0 && mStudentInfos != null) {
            mStudentInfos.addAll(infos);
            mAdapter.notifyDataSetChanged();
        } else {
            if (page > 0) {
                page--;
            }
            ToastUtils.showLong("没有更多学生了");
            HLog.d("xhhyj", "没有更多学生了，page:" + page);
        }
    }

    /**
     * Always requests page 0 with sort 0, whatever the current state. It only stores the result;
     * failures are logged, and it touches neither the list nor the page.
     */
    private void getScoreData() {
        String urlPath = String.format(Locale.getDefault(),
                "/api/v3/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/overview?page=%d&size=%d&sort=%d",
                ClassRoomConfig.getInstance().getUserId(),
                ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(),
                taskId, 0, PAGE_SIZE, 0);
        LLog.d("xhhyj","getScoreData："+urlPath);
        HttpBusinessBaseReq.baseHttpBusinessRequest("",
                HttpRequest.RequestMethod.GET,
                urlPath, null, new BaseRequestCallBack<StudentAnswerOverviewResBean>() {
                    @Override
                    public void successCallBack(StudentAnswerOverviewResBean resBean) {
                        if (resBean == null) {
                            HLog.d("xhhyj", "服务端返回为空,page:" + page);
                            return;
                        }
                        XHLog.d("getScoreData: ",resBean.toString());
                        if (resBean.getCode() == 200 && resBean.getData() != null) {
                            StudentAnswerOverview overview = resBean.getData();
                            WorkListHelper.saveToFile(taskId,0,0,overview);
                        } else {
                            HLog.d("xhhyj", "getScoreData失败,code:" + resBean.getCode() + ",msg:" + resBean.getMsg() + "，page:" + page);
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String message) {
                        HLog.d("xhhyj", "getScoreData失败,code:" + code + ",msg:" + message + "，page:" + page);
                    }
                });
    }

    /**
     * The null check covers calls made before initView has found the layout.
     */
    private void endLoading() {
        if(swipeToLoadLayout != null){
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
        }
    }
}
