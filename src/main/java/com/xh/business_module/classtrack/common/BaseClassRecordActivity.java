/*
 * Drives a class-record screen for one task. The task id from the intent goes to the presenter,
 * and the task detail it returns fills a pager of questions (events) and a list of student scores.
 * The first student's answers are then requested and pushed into the pager. Picking a student or
 * swiping to another question takes the same path: get the student detail, pick the answer whose
 * event id matches the question on screen, then call the refresh and init hooks that subclasses
 * fill in. Teacher-score messages update one row of the list in place.
 */
package com.xh.business_module.classtrack.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xh.business_module.R;
import com.xh.business_module.classtrack.common.bean.ClassRecordBean;
import com.xh.business_module.classtrack.common.bean.MsgTeacherScoreBean;
import com.xh.comm.utils.Utils;
import com.xh.comm.weiget.ViewPagerSlide;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.GsonUtil;
import com.xh.common.widget.IndicatorView;
import com.xh.xhcore.common.util.DensityUtil;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Describe:课堂记录的基类activity
 */
public abstract class BaseClassRecordActivity<V extends IClassRecordView, T extends BaseClassRecordPresenter<V>>
        extends BaseActivity<V, T> implements IClassRecordView,
        ViewPager.OnPageChangeListener {

    protected ViewPagerSlide mExtViewPager;
    protected String mTaskId;
    private ImageView ivOpen;
    private ImageView ivRetract;
    private ImageView ivBack;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView rlStuScore;
    private TextView tvStudentCount;
    private TextView tvQuestionsCount;

    private IndicatorView mIndicatorView;
    protected ClassRecordViewPagerAdapter classRecordAdapter;
    private StuScoreInfoAdapter adapter;
    /**
     * Row index of the selected student; setStuClassRecordDetail checks this row when the detail
     * reply arrives, so it must be set before that reply lands.
     */
    private int lastClickPosition;
    /**
     * 0 means no student is chosen; setClassRecordBean relies on it to skip the detail request
     * when the student list is empty.
     */
    protected int currentStuId=0;
    protected List<ClassRecordBean.Data.EventListBean> mImageInfoList;
    protected ClassRecordBean.Data mClassTrackBeanData;
    private List<ClassRecordBean.Data.StuScoreInfoListBean> mStudentInfoList;
    private RelativeLayout mRlStudent;
    /**
     * Kept so onPageSelected can pass the previous index to onViewPagerChange before overwriting
     * it.
     */
    private int currentPosition;//当前显示的是第几题
    protected ViewStub mViewStub;
    protected StuClassRecordDetailBean.Data mStuClassRecordDetail;

    /**
     * Answer of the current student for the question on screen, or null when they have none or no
     * detail has loaded yet.
     */
    protected StuClassRecordDetailBean.Data.AnswersBean currentAnswer;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_class_record;
    }

    @Override
    public void initView() {
        // initData sends the task-detail request, and the views below are looked up in the same
        // call; the pager and list are only built when that reply reaches setClassRecordBean.
        initData();
        mExtViewPager = findViewById(R.id.view_pager);
        mIndicatorView = findViewById(R.id.image_image_check_indicator);
        rlStuScore = findViewById(R.id.rlStuScore);
        ivBack = findViewById(R.id.ivBack);
        ivRetract = findViewById(R.id.ivRetract);
        tvStudentCount = findViewById(R.id.tvStudentCount);
        tvQuestionsCount = findViewById(R.id.tvQuestionsCount);
        tvQuestionsCount.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
        tvStudentCount.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
        ivOpen = findViewById(R.id.ivOpen);
        ivBack.setOnClickListener(v -> {
            finish();
        });
        ivRetract.setOnClickListener(v -> retract());
        ivOpen.setOnClickListener(v -> open());
        refreshLayout = findViewById(R.id.refreshLayout);
        // Pulling to refresh reruns the whole task-detail request, which rebuilds the pager and
        // the student list.
        refreshLayout.setOnRefreshListener(this::refreshTask);
        mRlStudent = findViewById(R.id.rlStudent);
    }

    /**
     * Shows the student panel and hides the open button at once, without animation; retract does
     * the reverse.
     */
    private void open() {
        ivOpen.setVisibility(View.INVISIBLE);
        mRlStudent.setVisibility(View.VISIBLE);
    }

    private void retract() {
        ivOpen.setVisibility(View.VISIBLE);
        mRlStudent.setVisibility(View.INVISIBLE);
    }


    /**
     * Animates the student panel toward a point near the right edge of the screen. Retracting
     * moves it across by screen width minus half its width minus 20dp and down by half its height
     * minus 20dp, while it shrinks to scale 0 and fades out. Opening plays the same values
     * backwards.
     */
    private void studentBarAnim(boolean isRetract) {
        //开始X，结束X，开始Y，结束Y，xy轴缩放，alpha
        List<Float> list = Arrays.asList(0f,
                Utils.getRealWidth() -
                        (mRlStudent.getWidth() / 2f + DensityUtil.dp2px(20)),
                0f,
                mRlStudent.getHeight() / 2f - DensityUtil.dp2px(20),
                1f,
                0f,
                1f,
                0f,
                1f,
                0f);

        //展开时交换每组的开始值与结束值
        if (!isRetract) {
            // Each start/end pair sits at indexes i and i+1, so swapping them reverses every
            // property; the list from Arrays.asList has a fixed size but still allows set.
            for (int i = 0; i < list.size(); i += 2) {
                float temp = list.get(i);
                list.set(i, list.get(i + 1));
                list.set(i + 1, temp);
            }
        }

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mRlStudent,
                "translationX", list.get(0), list.get(1));
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mRlStudent,
                "translationY", list.get(2), list.get(3));
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(mRlStudent,
                "scaleX", list.get(4), list.get(5));
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(mRlStudent,
                "scaleY", list.get(6), list.get(7));
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(mRlStudent,
                "alpha", list.get(8), list.get(9));

        animatorSet.playTogether(animator1, animator2, animator3, animator4, animator5);
        //持续时间
        animatorSet.setDuration(300);
        //运动轨迹
        animatorSet.setInterpolator(input -> {
            // Retracting uses t², which starts slow and speeds up; opening uses √t, which starts
            // fast. At 150 ms of the 300, retract has covered 0.25 of the path and open about
            // 0.71.
            if (isRetract) {
                return input * input;
            } else {
                return (float) Math.sqrt(input);
            }
        });

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The open button is hidden as soon as opening starts but shown again only after
                // retracting ends, so it never overlaps the moving panel.
                if (!isRetract) {
                    ivOpen.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (isRetract) {
                    ivOpen.setVisibility(View.VISIBLE);
                }
            }
        });
        animatorSet.start();
    }


    private void initData() {
        // A missing extra leaves mTaskId null, and that null is still passed to the presenter.
        mTaskId = getIntent().getStringExtra("taskId");
        refreshTask();
    }

    protected void refreshTask() {
        presenter.getTaskDetail(mTaskId);
    }

    private void initViewPager() {
        // Runs on every task-detail reply, so both adapters are replaced each time with the new
        // lists.
        classRecordAdapter = new ClassRecordViewPagerAdapter(mExtViewPager, mImageInfoList);
        adapter = new StuScoreInfoAdapter(mStudentInfoList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rlStuScore.setLayoutManager(manager);
        rlStuScore.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Order matters here. The subclass hook sees the old and new rows, and the pager
                // jumps back to the first question without animation. lastClickPosition is then
                // updated so setStuClassRecordDetail checks the right row when the reply comes
                // back.
                lastClickStudent(lastClickPosition, position);
                mExtViewPager.setCurrentItem(0, false);
                presenter.getStuDetail(mTaskId, mStudentInfoList.get(position).getStuId());
                lastClickPosition = position;
            }
        });
        mExtViewPager.setAdapter(classRecordAdapter);
        mExtViewPager.setCurrentItem(0);
        //设置页面滑动监听
        mExtViewPager.removeOnPageChangeListener(this);
        mExtViewPager.addOnPageChangeListener(this);
        // With exactly one question the indicator is hidden; an empty list still shows it with a
        // total of 0.
        if (mImageInfoList.size() == 1) {
            mIndicatorView.setVisibility(View.INVISIBLE);
        } else {
            mIndicatorView.setVisibility(View.VISIBLE);
            mIndicatorView.setTotalCount(mImageInfoList.size());
            mIndicatorView.setSelectedIndex(0);
        }

        //ViewPager加载数据，需要在初始化数据后调用初始化学生，否则可能出现classRecordAdapter的内容为空情况
        initStudentView(classRecordAdapter.getViewHolder(mExtViewPager.getCurrentItem()));
    }

    /**
     * 当前页面的ViewGroup，用于子类获取所需的view
     */
    public ClassRecordViewGroup getClassRecordViewGroup() {
        // classRecordAdapter only exists after the first task detail has been applied, so callers
        // must wait until initViewPager has run.
        return classRecordAdapter.getViewHolder(mExtViewPager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {

        //执行页面切换逻辑
        onViewPagerChange(currentPosition, position);
        //更新底部指示器
        mIndicatorView.setSelectedIndex(position);
        //更新当前的answer
        setCurrentAnswer(position);
        //刷新版面
        stuClassRecordDetailRefresh();
        //ViewPager加载数据，初始化学生
        initStudentView(classRecordAdapter.getViewHolder(mExtViewPager.getCurrentItem()));
        currentPosition = position;

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * 刷新状态不同，所以子类自己调用需要的数据，按需刷新
     */
    public abstract void stuClassRecordDetailRefresh();


    /**
     * ViewPager 切换，子类需要像钩子一样实现
     *
     * @param oldIndex 旧的页
     * @param newIndex 新的页
     */
    protected void onViewPagerChange(int oldIndex, int newIndex) {
    }

    /**
     * 设置当前题目的学生作答对象，方便子类使用
     */
    protected void setCurrentAnswer(int currentPosition) {
        // The index must be valid for mImageInfoList. currentAnswer is cleared before the search,
        // so a question with no answer from this student leaves it null. The loop doesn't stop at
        // a match, so if two answers share an event id the last one wins.
        String eventId = mImageInfoList.get(currentPosition).getEventId();
        currentAnswer = null;
        if (mStuClassRecordDetail == null) {
            return;
        }
        for (StuClassRecordDetailBean.Data.AnswersBean answersBean : mStuClassRecordDetail.getAnswers()) {
            if (answersBean.getEventId().equals(eventId)) {
                currentAnswer = answersBean;
            }
        }
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    /**
     * 设置任务详情
     */
    @Override
    public void setClassRecordBean(ClassRecordBean.Data dataBean) {
        setRefreshing(false);
        // Reset to row 0 because the first student is selected automatically below, so the later
        // detail reply checks that row.
        lastClickPosition = 0;
        mClassTrackBeanData = dataBean;

        // Counts are shown with a unit suffix appended, e.g. a count of 30 becomes "30人".
        tvStudentCount.setText(dataBean.getStuCount() + "人");
        tvQuestionsCount.setText(dataBean.getEventCount() + "题");

        mImageInfoList = dataBean.getEventList();
        // Null lists from the server are replaced with empty ones, so initViewPager and the
        // message handler can call size and get without null checks.
        if (mImageInfoList == null) {
            mImageInfoList = new ArrayList<>();
        }
        mStudentInfoList = dataBean.getStuScoreInfoList();
        if (mStudentInfoList == null) {
            mStudentInfoList = new ArrayList<>();
        }

        initViewPager();
        // With no students, currentStuId stays 0 and no student detail is requested; otherwise the
        // first student's id triggers the request.
        if (mStudentInfoList.size() > 0) {
            currentStuId = mStudentInfoList.get(0).getStuId();
        } else {
            currentStuId = 0;
        }
        if (currentStuId != 0) {
            presenter.getStuDetail(mTaskId, currentStuId);
        }
    }

    @Override
    public void getClassRecordBeanFail() {
        //获取信息失败，隐藏刷新
        setRefreshing(false);
    }

    /**
     * 获取学生作答的json解析，子层需要重载，查看状态是统计图/图片预览都是有差异的
     */
    @Override
    public void setStuClassRecordDetail(StuClassRecordDetailBean.Data data) {
        // Stored first because setCurrentAnswer and the subclass refresh both read
        // mStuClassRecordDetail.
        mStuClassRecordDetail = data;
        // The id is taken from the reply, not from the clicked row.
        this.currentStuId = mStuClassRecordDetail.getStuId();
        adapter.setItemChecked(lastClickPosition);
        setCurrentAnswer(mExtViewPager.getCurrentItem());
        stuClassRecordDetailRefresh();
        classRecordAdapter.setStuClassRecordDetail(data);
        classRecordAdapter.notifyDataSetChanged();
    }

    @Override
    protected void netWorkChange(boolean isConnected, int netType) {
    }

    @Override
    public void onMsgEvent(String tag, Object value) {
        super.onMsgEvent(tag, value);
        switch (tag) {
            case "teacher_score":
                // The value is cast to a String and parsed as JSON into a student id and a score.
                MsgTeacherScoreBean msgScoreBean = GsonUtil.fromJson(MsgTeacherScoreBean.class, (String) value);
                // Only the first row with a matching id is changed. Its status is set to 1, the
                // row is redrawn, the task's stored unscored count is updated off the main thread,
                // and the method returns. With no match, nothing changes.
                for (int i = 0; i < mStudentInfoList.size(); i++) {
                    if (mStudentInfoList.get(i).getStuId() == msgScoreBean.getStuId()) {
                        mStudentInfoList.get(i).setScore(msgScoreBean.getScore());
                        mStudentInfoList.get(i).setStatus(1);
                        adapter.notifyItemChanged(i);
                        presenter.updateDateBaseUnscore(mTaskId);
                        return;
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * 初始化学生
     *
     * @param viewGroup ViewPager
     */
    public void initStudentView(ClassRecordViewGroup viewGroup) {
    }


    /**
     * 点击学生
     * @param lastPosition 上一个学生
     * @param position 当前学生
     */
    protected void lastClickStudent(int lastPosition, int position) {
    }
}
