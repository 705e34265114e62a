/*
 * Shows a teacher per-topic option data of a choice task in a ChartView, with a list of topic
 * numbers beside it and a grid of student names for the tapped chart option. Task id, choice style
 * and the synchronous flag are read from the arguments in onCreate, and initView then uses them.
 * In non-synchronous mode initView asks the presenter for answers. In synchronous mode it shows
 * the handwriting board and draws the chart only once the send_choice_basic_info message delivers
 * the topic list. The current topic, tapped option, name list and scroll position are kept in
 * fields, so sendTotalDataToStu can hand a joining student the teacher's present view. While
 * synchronous, topic changes, option taps, scrolling and board strokes are also pushed to
 * students.
 */
package com.xh.tea.choice.choice.ui.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.SelectionEntity;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.ChannelPageInfoBean;
import com.xh.business_module.synchronous.bean.SocketSendStrokeBean;
import com.xh.business_module.synchronous.bean.SynStuFeedbackToTeaBean;
import com.xh.business_module.synchronous.bean.SynTransferDataBean;
import com.xh.business_module.synchronous.manager.SynChannelManager;
import com.xh.business_module.synchronous.manager.SynchronousDataHelper;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.common.base.BaseFragment;
import com.xh.common.util.ContextMessage;
import com.xh.common.widget.ExtRecycleView;
import com.xh.tea.choice.adapter.ChartStudentAdapter;
import com.xh.tea.choice.bean.TeaStudentTopicAnswerInfo;
import com.xh.tea.choice.choice.presenter.impl.ChoiceChartFragmentPresenter;
import com.xh.tea.choice.choice.ui.IChoiceChartFragmentView;
import com.xh.tea.choice.widget.ChartView;
import com.xh.xhcore.common.util.XHLog;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.ArrayList;
import java.util.List;

public class ChoiceChartAnswerFragment extends BaseFragment<IChoiceChartFragmentView, ChoiceChartFragmentPresenter> implements IChoiceChartFragmentView {

    private static final String TAG = "ChoiceChartAnswerFragment";

    private static final int MAX_COUNT = 10;
    /**
     * Drawing board shown only in synchronous mode; its touch events and saved geometry are
     * forwarded through StartServiceHelper.
     */
    private SyncHandWritingView mHandWritingView;
    /**
     * Answer info of the topic shown now; showData sets it, and the chart click listener reads its
     * topic index at click time.
     */
    private TeaStudentTopicAnswerInfo mInfo;
    private ExtRecycleView mTopicIndexRv;
    private ChartView mHistoGram;
    private ExtRecycleView mStudentNameRv;
    /**
     * Per-topic answer info from the send_choice_basic_info message; position i holds topic i + 1,
     * and its size is the topic count sent to students.
     */
    private List<TeaStudentTopicAnswerInfo> mList;
    private TopicIndexAdapter mTopicIndexAdapter;
    private ChartStudentAdapter mStudentAdapter;
    private String mTaskId;
    /**
     * Read from the arguments in onCreate and handed to the chart in initView.
     */
    private int mChoiceStyle;
    /**
     * Chooses between mirroring the teacher's actions to students with the board visible, and
     * fetching answers from the presenter.
     */
    private boolean mIsSynchronous;

    /**
     * 当前的选项数据
     */
    private List<SelectionEntity> mCurrentEntityList = new ArrayList<>();

    /**
     * 当前显示数据所在的索引
     */
    private int mCurrentTopicIndex = 1;

    /**
     * 当前展示的学生姓名
     */
    private List<String> mCurrentStuNameList = new ArrayList<>();

    /**
     * 当前点击子选项的索引
     */
    private int mCurrentChildIndex = 0;

    /**
     * 滑动的位置最小索引
     */
    private int mCurrentRvPos = 0;

    /**
     * 滑动的位置距离顶部的偏移量
     */
    private int mCurrentRvOffset = 0;


    @Override
    public int layoutId() {
        return R.layout.fragment_choice_chart_answer;
    }

    @Override
    public void initView() {
        mHandWritingView = generateFindViewById(R.id.syn_hand_writing_view);
        mTopicIndexRv = generateFindViewById(R.id.choice_chart_topic_index_rv);
        mStudentNameRv = generateFindViewById(R.id.choice_chart_student_rv);
        mHistoGram = generateFindViewById(R.id.choice_chart_view);
        // Relies on mChoiceStyle having already been read from the arguments in onCreate;
        // otherwise it is 0.
        mHistoGram.setChoiceStyle(mChoiceStyle);
        // 学生姓名列表
        mStudentNameRv.setLayoutManager(new GridLayoutManager(getContext(), 5));
        // Starts with no data; names appear only after setStudentInfo is called for a tapped
        // option.
        mStudentAdapter = new ChartStudentAdapter(null);
        mStudentNameRv.setAdapter(mStudentAdapter);

        // The matching send_choice_basic_info message, handled in onMsgEvent, carries the topic
        // list that fills mList.
        ContextMessage.sendMsg("get_choice_basic_info", "");
        if (mIsSynchronous) {
            // 同步模式，展示画板
            mHandWritingView.setVisibility(View.VISIBLE);
            setMotionEventCallback();
        } else {
            // 非同步模式，拉取数据
            if (getHasNoNetWorkStatus()) {
                // Without a network nothing is fetched and no progress is shown; the early return
                // also skips attaching the scroll listener below.
                return;
            }
            showProgress();
            presenter.getStudentAnswer(mTaskId);
        }

        mStudentNameRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滚动状态变化时将位置同步给学生
                if (mIsSynchronous) {
                    // Only in synchronous mode, each scroll state change records the first visible
                    // name position and its top offset, then sends both with the task id and the
                    // value 108, so students can scroll to the same place.
                    GridLayoutManager layoutManager = (GridLayoutManager) mStudentNameRv.getLayoutManager();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    final View viewByPosition = layoutManager.findViewByPosition(firstVisibleItemPosition);
                    XHLog.d(TAG, "老师同步中滑动到的第一个可见的索引: " + firstVisibleItemPosition);
                    mCurrentRvPos = firstVisibleItemPosition;
                    // getTop() is measured from the list's top edge, so a row scrolled 30 px past
                    // that edge gives -30.
                    mCurrentRvOffset = viewByPosition.getTop();
                    SynchronousDataHelper.getInstance().teaSendRecycleViewSynData(firstVisibleItemPosition, mCurrentRvOffset, mTaskId, 108);
                }
            }
        });
    }

    @Override
    public ChoiceChartFragmentPresenter initPresenter() {
        return new ChoiceChartFragmentPresenter();
    }

    /**
     * 同步画板
     */
    public void setMotionEventCallback() {
        // Each touch on the board is passed to the handwriting service together with the board's
        // current eraser state, draw type code, pen colour and paint size threshold.
        mHandWritingView.setMotionEventCallback(motionEvent -> StartServiceHelper.getInstance().startHandWritingIntentService(motionEvent,
                ChoiceChartAnswerFragment.this.mHandWritingView.isRubber(),
                ChoiceChartAnswerFragment.this.mHandWritingView.getDrawType().getCode(),
                ChoiceChartAnswerFragment.this.mHandWritingView.getPenColor(),
                ChoiceChartAnswerFragment.this.mHandWritingView.getPaintSizeThreshold()));
        mHandWritingView.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
            @Override
            public void onSaveGeometry(HandWritingView view) {
                // 保存当前笔画
                String strokes = view.getGeometryStrokesOnly();
                // Saved geometry strokes are wrapped with the task id and sent to all students as
                // message type 281; cancelling a geometry sends nothing.
                SocketMessage message = SocketMessage.getInstance()
                        .setDataBean(new SocketSendStrokeBean(strokes, mTaskId))
                        .setMessageType(281)
                        .setMessageCreateBYjj();
                StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
            }

            @Override
            public void onCancelGeometry(HandWritingView view) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mTaskId stays null, mChoiceStyle 0 and mIsSynchronous false.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTaskId = arguments.getString("taskId");
            mChoiceStyle = arguments.getInt("choice_topice_type");
            // 是否处于同步模式
            mIsSynchronous = arguments.getBoolean("is_synchronouing", false);
        }
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    public void onMsgEvent(String msgType, @Nullable Object data) {
        super.onMsgEvent(msgType, data);

        // Three message types are handled here; any other is left to the base class call above.
        if ("send_choice_basic_info".equals(msgType)) {
            // 基本配置项
            mList = (List<TeaStudentTopicAnswerInfo>) data;
            if (mIsSynchronous) {
                // 同步模式，展示数据
                showData();
            }
        } else if ("action_socket_student_in_syn_get_data_from_tea".equals(msgType)) {
            // 关于组合图的所有数据
            XHLog.d(TAG, "收到学生的获取数据请求");
            SynStuFeedbackToTeaBean stuSynStartBean = (SynStuFeedbackToTeaBean) data;
            // Replies only when both the task id and the teacher id in the request match this
            // fragment and the logged-in user.
            if (stuSynStartBean.getTaskId().equals(mTaskId)
                    && stuSynStartBean.getTeacherId() == ClassRoomConfig.getInstance().getUserId()) {
                sendTotalDataToStu(stuSynStartBean.getStuId());
            }
        } else if ("action_socket_student_syn_feedback_to_teacher".equals(msgType)) {
            // 题目的板书信息
            if (mIsSynchronous) {               // 同步状态下
                SynStuFeedbackToTeaBean stuSynFeedbackBean = (SynStuFeedbackToTeaBean) data;
                String taskId = stuSynFeedbackBean.getTaskId();
                if (mTaskId.equals(taskId)) {
                    // Sends the board's current strokes as one page for this task to the student
                    // who asked; the remaining constructor arguments are fixed values.
                    ChannelPageInfoBean channelPageInfoBean = new ChannelPageInfoBean(mTaskId,
                            false,
                            0,
                            mHandWritingView.getStrokes(),
                            0,
                            0,
                            false);
                    SynChannelManager.getInstance().sendOnePageInfo(channelPageInfoBean, stuSynFeedbackBean.getStuId());
                }
            }
        }
    }

    /**
     * 向指定学生端发送，一共多少题,当前是第几题，当前的选中项
     *
     * @param stuId 学生id
     */
    private void sendTotalDataToStu(int stuId) {
        // Builds a snapshot of the teacher's view tagged with code 6: topic count from mList, the
        // 1-based current topic, option data, shown names, first visible name position and tapped
        // option index. It goes to that one student as message type 107.
        SynTransferDataBean synTransferDataBean = new SynTransferDataBean();
        synTransferDataBean.setCode(6);
        synTransferDataBean.setTopicNum(mList.size());
        synTransferDataBean.setIndex(mCurrentTopicIndex);
        synTransferDataBean.setChoiceEntityList(mCurrentEntityList);
        synTransferDataBean.setStuNameList(mCurrentStuNameList);
        synTransferDataBean.setTaskId(mTaskId);
        synTransferDataBean.setPosition(mCurrentRvPos);
        synTransferDataBean.setChoiceChartSelectionIndex(mCurrentChildIndex);
        SocketMessage socketMessage = SocketMessage.getInstance().setDataBean(synTransferDataBean)
                .setMessageType(107).setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(socketMessage, stuId);
    }

    @Override
    public void showData() {
        // The topic list is built only on the first call; later calls just reload mInfo and the
        // chart for mCurrentTopicIndex.
        if (mTopicIndexAdapter == null) {
            // 题号列表：点击切换到该题的柱状图
            List<TeaStudentTopicAnswerInfo> topics = new ArrayList<>();
            // Topics are numbered from 1 up to the presenter's count for this task, so a count of
            // 3 gives items 1, 2 and 3.
            for (int i = 1; i <= presenter.getTopicNum(mTaskId); i++) {
                topics.add(new TeaStudentTopicAnswerInfo(i));
            }
            mTopicIndexAdapter = new TopicIndexAdapter(topics);
            mTopicIndexRv.setLayoutManager(new LinearLayoutManager(getContext()));
            mTopicIndexRv.setAdapter(mTopicIndexAdapter);
            mTopicIndexAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Clicking position 2 selects topic 3. The name grid is cleared with stuNum 0, so
                // nothing is sent to students for that, and showData redraws the chart for the new
                // topic.
                mCurrentTopicIndex = position + 1;
                mTopicIndexAdapter.setSelectedIndex(mCurrentTopicIndex);
                setStudentInfo(null, 0);
                showData();
            });
        }
        // Uses the stored info when mList covers the topic, else a bare item holding only the
        // index. With 2 entries and topic 3, for example, the bare item is used.
        mInfo = mList != null && mList.size() >= mCurrentTopicIndex ? mList.get(mCurrentTopicIndex - 1) : new TeaStudentTopicAnswerInfo(mCurrentTopicIndex);
        // Kept in a field so that a student joining later receives the same option data.
        mCurrentEntityList = presenter.getChartData(mTaskId, mCurrentTopicIndex);
        initChart(mCurrentEntityList);
    }

    @Override
    public void setStudentInfo(List<String> stuNameList, int stuNum) {
        // The list may be null, as after a topic click, and then null is also what
        // sendTotalDataToStu would pass on.
        mCurrentStuNameList = stuNameList;
        mStudentAdapter.setNewData(stuNameList);
        // A stuNum of 0 keeps the clearing on a topic change local to the teacher.
        if (mIsSynchronous && stuNum != 0) {
            // 同步发送当前选中项
            SynchronousDataHelper.getInstance().teaSendChoiceSelectedIndex(stuNum, stuNameList, mTaskId);
        }
    }

    private void initChart(List<SelectionEntity> list) {

        // The click listener is set again on every redraw; it reads mInfo when clicked, so it
        // follows whichever topic is current then.
        mHistoGram.setEntity(list);

        // 选中子view，拉取数据
        mHistoGram.setOnChartClickListener(index -> {
            // Remembered so that a student joining later gets the same tapped option.
            mCurrentChildIndex = index;
            presenter.getStudentInfo(mTaskId, mInfo.getTopicIndex(), index);
        });
    }

    /**
     * 题号列表适配器
     */
    public class TopicIndexAdapter extends BaseQuickAdapter<TeaStudentTopicAnswerInfo, BaseViewHolder> {

        /**
         * Topic numbers are 1-based like mCurrentTopicIndex, so topic 1 starts out marked.
         */
        private int selectedIndex = 1;

        TopicIndexAdapter(@Nullable List<TeaStudentTopicAnswerInfo> data) {
            super(R.layout.choice_chart_topic_adapter_item_layout, data);
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            // A full refresh rebinds both the previously selected row and the new one.
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, TeaStudentTopicAnswerInfo item) {
            TextView indexTv = helper.getView(R.id.choice_chart_index_item_tv);
            int index = item.getTopicIndex();
            String indexStr = String.valueOf(item.getTopicIndex());
            helper.setText(R.id.choice_chart_index_item_tv, indexStr);
            // Only the row whose topic number equals selectedIndex is drawn as selected.
            if (selectedIndex == index) {
                indexTv.setSelected(true);
            } else {
                indexTv.setSelected(false);
            }
        }
    }

    /**
     * Repeats the non-synchronous fetch from initView and is skipped without a network.
     */
    public void getStudentAnswer() {
        if (getHasNoNetWorkStatus()) {
            return;
        }
        showProgress();
        presenter.getStudentAnswer(mTaskId);
    }
}
