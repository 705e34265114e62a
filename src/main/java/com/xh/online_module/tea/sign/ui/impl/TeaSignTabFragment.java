/*
 * Shows the teacher's sign-in grid, in which a header row comes before each group of signed or
 * unsigned students, and keeps it current while sign-in is open. showStuList stores both student
 * lists, builds the header-plus-student rows on a background task and hands them to the adapter.
 * While sign-in is unfinished it starts a chain of one-shot SignWorker runs, 4 s apart, on a
 * single-thread scheduler, and each result calls delayCheckStudentRefresh again to schedule the
 * next run. Student sign-in reports go into a shared queue. Online and volume updates run on a
 * separate one-thread executor and only set a flag, which the next SignWorker receives through
 * fetch(). onDestroy cancels the WorkerCancellation token shared by all workers and shuts both
 * executors down, which ends the chain.
 */
package com.xh.online_module.tea.sign.ui.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.business_module.helper.PersonStatisticsHelper;
import com.xh.business_module.log.HLog;
import com.xh.business_module.log.LLog;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.base.BaseFragment;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.Utils;
import com.xh.online_module.R;
import com.xh.online_module.task.Fetcher;
import com.xh.online_module.task.IWorkerBridge;
import com.xh.online_module.task.WorkerCancellation;
import com.xh.online_module.tea.sign.adapter.TeaSignStuAdapter;
import com.xh.online_module.tea.sign.bean.SignTaskState;
import com.xh.online_module.tea.sign.bean.StudentSignInfo;
import com.xh.online_module.tea.sign.bean.StudentSignTitle;
import com.xh.online_module.tea.sign.presenter.impl.TeaSignTabPresenter;
import com.xh.online_module.tea.sign.ui.ITeaSignTabView;
import com.xh.online_module.tea.sign.worker.OnlineWorker;
import com.xh.online_module.tea.sign.worker.SignCallback;
import com.xh.online_module.tea.sign.worker.SignFetcher;
import com.xh.online_module.tea.sign.worker.SignWorker;
import com.xh.online_module.tea.sign.worker.SingleStudentWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TeaSignTabFragment extends BaseFragment<ITeaSignTabView, TeaSignTabPresenter> implements ITeaSignTabView {
    private static final String TAG = "TeaSignTabFragment";

    /**
     * Given to each SignWorker through SignFetcher.onMainHandler; onDestroy drops everything still
     * queued on it.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private RecyclerView mHaveSingRv;
    private TeaSignStuAdapter mHaveSignAdapter;

    /**
     * 是否刷新音量质量
     */
    private volatile boolean isAdapterDataChanged = false;
    /**
     * 线程池调度取消接口
     */
    private WorkerCancellation mWorkerCancellation = new WorkerCancellation();

    /**
     * 学生上报的签到信息
     */
    private ConcurrentLinkedQueue<String> mAllSignStudentsQ = new ConcurrentLinkedQueue<>();

    /**
     * 延时刷新一波学生列表 单线程调度线程池
     */
    private ScheduledExecutorService mSignSchedulesService = Executors.newSingleThreadScheduledExecutor();

    /**
     * Activity传过来的学生签到信息
     */
    private ArrayList<StudentSignInfo> mStuInfo;
    /**
     * 是否结束签到活动
     */
    private int isFinish;
    /**
     * Core and max sizes are both 1 and the queue is unbounded, so OnlineWorker and
     * SingleStudentWorker tasks run one at a time in submission order. The 200 ms keep-alive has
     * no effect because core threads do not time out by default.
     */
    private ExecutorService mOnlineTaskService = new ThreadPoolExecutor(1, 1, 200,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * 已签到学生列表
     */
    private List<StudentSignInfo> mHaveSignStuList;
    /**
     * Set in showStuList and passed with the signed list to every SignWorker; it is null until
     * showStuList runs.
     */
    private List<StudentSignInfo> mUnSignStuList;

    private PersonStatisticsHelper.OnlineChangedListener mOnlineChangedListener = new PersonStatisticsHelper.OnlineChangedListener() {
        @Override
        public void onChanged(final CopyOnWriteArrayList<Integer> onlineIds, ArrayList<ClassRoomStuListBean> stuList) {
            // After onDestroy the executor would reject a new task, so submission is skipped once
            // it is shut down.
            if (!mOnlineTaskService.isShutdown()) {
                mOnlineTaskService.submit(new OnlineWorker(mVolumeWorkerCallback, mWorkerCancellation, onlineIds,
                        stuList, mHaveSignStuList));
            }
        }
    };

    /**
     * Shared by OnlineWorker and SingleStudentWorker. Their only result is a boolean flag, and
     * fetch() hands them no data.
     */
    private IWorkerBridge<Fetcher, Boolean> mVolumeWorkerCallback = new IWorkerBridge<Fetcher, Boolean>() {
        @Override
        public void onMaybeAsyncCallback(Boolean isRefresh) {
            // The next mSignCallback.fetch() copies this flag into its SignFetcher, so the next
            // SignWorker learns that volume or online data changed. It is cleared again after a
            // full redraw.
            isAdapterDataChanged = isRefresh;
        }

        @Override
        public Fetcher fetch() {
            return null;
        }
    };

    /**
     * @see #delayCheckStudentRefresh
     */
    private IWorkerBridge<SignFetcher, SignCallback> mSignCallback = new IWorkerBridge<SignFetcher, SignCallback>() {
        @Override
        public void onMaybeAsyncCallback(SignCallback callbackData)  {
            // All three branches end in delayCheckStudentRefresh, so each SignWorker result
            // schedules the next run. This chaining is the whole polling loop.
            if (callbackData.isDelayRefreshTask) {
                delayCheckStudentRefresh();
                return;
            }
            if (callbackData.isRefreshVolume) {
                // Volume-only change: the flag is reset and the existing items are redrawn without
                // replacing the list.
                isAdapterDataChanged = false;
                mHaveSignAdapter.notifyDataSetChanged();
                delayCheckStudentRefresh();
                return;
            }
            LLog.d("sign_stu_", "" + callbackData.mAllFinalRefreshStudents.size());
            // Otherwise the adapter's contents are replaced by the list the worker rebuilt.
            mHaveSignAdapter.setNewData(callbackData.mAllFinalRefreshStudents);
            delayCheckStudentRefresh();
        }

        @Override
        public SignFetcher fetch() {
            // A fresh fetcher is built on every call, so each SignWorker sees the flag value as it
            // was at fetch time.
            SignFetcher fetcher = new SignFetcher() {
                @Override
                public Handler onMainHandler() {
                    return mMainHandler;
                }
            };

            // This assigns the queue itself, not a copy, so reports that handSignStu adds later
            // are visible through it.
            fetcher.mAllSignStudentsQ = mAllSignStudentsQ;
            fetcher.isAdapterDataChanged = isAdapterDataChanged;
            return fetcher;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WorkerCancellation instance given to every worker is marked canceled before the
        // executors are stopped.
        mWorkerCancellation.setCanceled(true);

        if (!mOnlineTaskService.isShutdown()) {
            // shutdownNow interrupts the running task and discards queued ones. Later listener and
            // onMsgEvent submissions are then skipped by their isShutdown checks.
            mOnlineTaskService.shutdownNow();
        }

        if (!mSignSchedulesService.isShutdown()) {
            // Once this scheduler is shut down, delayCheckStudentRefresh returns early, so the 4 s
            // chain stops.
            mSignSchedulesService.shutdownNow();
        }
        // A null token removes every pending callback and message on this handler.
        mMainHandler.removeCallbacksAndMessages(null);
        PersonStatisticsHelper.getInstance().removeOnlineChangedListener(mOnlineChangedListener);
        PersonStatisticsHelper.getInstance().clear();
    }

    @Override
    protected void getBundleData() {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            mStuInfo = mBundle.getParcelableArrayList("stuInfo");
            // getInt yields 0 when the key is absent. The value is compared only against
            // SignTaskState codes.
            isFinish = mBundle.getInt("isFinish");
            HLog.d(TAG, "接受Activity的学生签到信息: " + mStuInfo);
        }
    }

    @Override
    public TeaSignTabPresenter initPresenter() {
        return new TeaSignTabPresenter();
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_tea_sign_tab_layout;
    }

    @Override
    protected void initView() {
        findView();
        initAdapter();
        // mStuInfo stays null if the fragment was created without arguments.
        presenter.handData(mStuInfo);
    }

    private void findView() {
        mHaveSingRv = (RecyclerView) generateFindViewById(R.id.have_sign_rv);
    }

    private void initAdapter() {
        // The grid has 8 columns; the span lookup below lets header rows take the full width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 8);
        mHaveSingRv.setLayoutManager(gridLayoutManager);
        mHaveSignAdapter = new TeaSignStuAdapter();
        mHaveSingRv.setAdapter(mHaveSignAdapter);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The span is looked up in the adapter's current data, so it must match the list
                // the adapter is showing.
                MultiItemEntity multiItemEntity = mHaveSignAdapter.getData().get(position);
                /*标题项占满一行*/
                if (multiItemEntity.getItemType() == 100) {
                    // Equal to the span count of 8 set above, so this item fills its own row.
                    return 8;
                }
                return 1;
            }
        });
        /*取消刷新动画*/
        mHaveSingRv.getItemAnimator().setAddDuration(0);
        // With zero durations and change animations disabled below, each periodic setNewData or
        // notifyDataSetChanged redraws at once without animated transitions.
        mHaveSingRv.getItemAnimator().setChangeDuration(0);
        mHaveSingRv.getItemAnimator().setMoveDuration(0);
        mHaveSingRv.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) mHaveSingRv.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * 显示学生签到列表
     */
    @Override
    public void showStuList(final ArrayList<StudentSignInfo> haveSignStuList,
                            final ArrayList<StudentSignInfo> unSignStuList) {
        mHaveSignStuList = haveSignStuList; //初始化数据
        mUnSignStuList = unSignStuList;

        // The counts are set from the list sizes before the rows are built; for example, 30 signed
        // and 5 unsigned students give headers carrying 30 and 5.
        StudentSignTitle.SINGED_TITLE.setStudentCount(haveSignStuList.size());
        StudentSignTitle.NOT_SINGED_TITLE.setStudentCount(unSignStuList.size());

        // The order is signed header, signed students, unsigned header, unsigned students. An
        // empty group adds neither a header nor rows; for example, 0 signed and 3 unsigned give 4
        // items.
        final List<MultiItemEntity> mStudents = new ArrayList<>();
        new AbstractRxAsyncTask<Object>() {
            @Override
            protected Object call() {
                if (!Utils.isListEmpty(haveSignStuList)) { /* 有出席人 */
                    mStudents.add(StudentSignTitle.SINGED_TITLE);
                    mStudents.addAll(haveSignStuList);
                }
                if (!Utils.isListEmpty(unSignStuList)) { /* 缺席人 */
                    mStudents.add(StudentSignTitle.NOT_SINGED_TITLE);
                    mStudents.addAll(unSignStuList);
                }

                // The return value is unused; onResult only needs to know that the list is
                // complete.
                return new Object();
            }

            @Override
            protected void onResult(Object o) {
                mHaveSignAdapter.setNewData(mStudents);
                if (isFinish == SignTaskState.UN_FINISH.getCode()) {
                    // The online listener is registered only after the first list is in the
                    // adapter, and only while sign-in is open.
                    setOnlineStuCountListener();
                }
            }
        }.execute();

        /* 签到未结束时 定时刷新老师列表 */
        if (isFinish == SignTaskState.UN_FINISH.getCode()) {
            // Polling starts here, independent of the async task, so the first SignWorker runs 4 s
            // after this call.
            delayCheckStudentRefresh();
        }
    }

    /**
     * 监听当前老师在线学生数量
     */
    private void setOnlineStuCountListener() {
        PersonStatisticsHelper.getInstance().setOnlineChangedListener(mOnlineChangedListener);
    }

    /**
     * 监听学生主动签到广播
     */
    @Override
    public void onMsgEvent(String code, Object object) {
        super.onMsgEvent(code, object);
        // Once sign-in is finished, both sign and volume broadcasts are ignored.
        if (isFinish == SignTaskState.FINISH.getCode()) {
            return;
        }
        try {
            if ("code_stu_report_sign_result_to_tea".equals(code)) {
                LLog.d(TAG, "接受签到通道信息: " + object);
                // A non-String payload throws ClassCastException, which is caught and logged
                // below.
                handSignStu(((String) object));
            } else if ("code_stu_volume_quality".equals(code)) {
                if (!mOnlineTaskService.isShutdown()) {
                    // One worker is submitted per volume report, queued on the same single thread
                    // as the online workers.
                    mOnlineTaskService.submit(new SingleStudentWorker(mVolumeWorkerCallback, mWorkerCancellation, object,
                            mHaveSignStuList));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            HLog.d("xhhyj", e.getMessage());
        }
    }

    /**
     * 延时处理老师列表刷新的问题 定时器
     * 相当于一个轮询机制 延迟4秒刷新
     */
    private void delayCheckStudentRefresh() {
        // After onDestroy no further run is scheduled, which ends the chain of SignWorker runs.
        if (mSignSchedulesService == null || mSignSchedulesService.isShutdown()) {
            return;
        }

        // This is a one-shot delay, not a fixed rate: a result arriving at t=10 s schedules the
        // next run for t=14 s.
        mSignSchedulesService.schedule(new SignWorker(mSignCallback, mWorkerCancellation, mHaveSignStuList, mUnSignStuList),
                4 * 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * 老师接受学生的签到信息,
     * 把需要更新的学生存下来，副线程去刷新
     *
     * @param studentSignInfo 学生签到信息
     */
    private void handSignStu(String studentSignInfo) {
        LLog.i("sign_stu", "arrive singed student");
        // ConcurrentLinkedQueue rejects null, and this check also skips empty reports.
        if (!TextUtils.isEmpty(studentSignInfo)) {
            mAllSignStudentsQ.add(studentSignInfo);
        }
    }
}
