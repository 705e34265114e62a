/*
 * Builds and drives the teacher's full-screen overlay for reviewing quick-handwriting answers.
 * Answers are kept in a thumbnail list, with the newest at index 0. Tapping the board hides the
 * list and shows one answer at a time, with a bottom bar whose arrows step through the list or,
 * for a marked answer, through marked answers by message id. A chronometer tracks answering time.
 * While answering is paused, the teacher's own board is shown and its strokes are sent out through
 * StartServiceHelper. show() must run first, because it inflates the views that every other method
 * uses; listeners are kept in fields and outlive re-inflation.
 */
package com.xh.business_module.quickhandwrite.tea.ui;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.business_module.log.HLog;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteMarkResBean;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SocketSendStrokeBean;
import com.xh.comm.bean.channel.Ma;
import com.xh.comm.weiget.HandWritingToolsView;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.recycledecoration.LinearManagerSpaceItem;
import com.xh.view.util.DisplayUtil;
import com.xh.xhcore.common.util.XHSPUtil;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.ViewUtil;

import java.util.List;
import java.util.Vector;

public class QuickWriteTeaLayout {

    private final static String TAG = "QuickWriteTeaLayout";

    private BaseActivity mActivity;
    private View contentView;
    private RecyclerView recyclerView;
    private MyAdapter mAdapter;
    private ImageView ivState;
    private Chronometer tvState;
    private TextView tvPersonNumber;
    private TextView tvEmpty;
    private SwipeRefreshLayout refreshLayout;
    private HandWritingToolsView toolsView;
    private SyncHandWritingView handWritingViewTea;
    private SyncHandWritingView handWritingViewStu;

    private OnItemClickListener mOnItemClickListener;
    private OnRefreshListener mOnRefreshListener;
    private OnPauseOrResumeClickListener mOnPauseOrResumeClickListener;
    private OnGetMarkListener onGetMarkListener;

    private FrameLayout mRlBottom;
    private ImageView ivLeft, ivRight, ivStar;
    private TextView tvName, tvSynState;

    /**
     * Set before asking the host for more data and cleared only through setGettingData; while it
     * is true, both arrow listeners ignore clicks, so the host must reset it after each reply.
     */
    private boolean isGettingData;

    /**
     * True when the bottom bar is stepping through marked answers by message id rather than by
     * list index.
     */
    private boolean isInMark;

    /**
     * Neighbour and current message ids from the last mark response; the mark-mode arrows and
     * showListStatus read them.
     */
    private String lastMarkedMsgId;
    private String nextMarkedMsgId;
    private String curMarkedMsgId;

    private long startTime;

    public void setGettingData(boolean gettingData) {
        isGettingData = gettingData;
    }

    /**
     * 0 means the timer is running and the button offers a pause; any other value means paused
     * with the teacher board visible. Only setCurrentStatus changes it after show().
     */
    private int currentStatus = 0; // 0-暂停 1-恢复
    private LinearLayout mPauseOrResumeLl;//默认表示，刚开始答题，显示暂停按钮，点击后表示暂停答题。
    private boolean isShow;
    private RelativeLayout mStuQucikWriteAnswerLl;
    /**
     * Adapter position of the answer shown in the bottom bar; it can briefly hold -1 when the left
     * arrow asks for newer data.
     */
    private int curIndex;
    private int listShowStatus = 0;//0-显示状态，1-隐藏状态
    /**
     * Milliseconds already counted on the chronometer when it was paused, so resuming continues
     * from that total.
     */
    private long rangeTime = 0;
    /**
     * Offset that addStuAnswerList adds to the still-selected item's new position after a load; it
     * is reset to 0 after every load.
     */
    private int changeIndex;// 0-从数据库拿到的 -1-从左侧拿到的 1-从右侧拿到的

    private OnListHideListener mOnListHideListener;

    public void addOnPauseOrResumeClickListener(OnPauseOrResumeClickListener onPauseOrResumeClickListener) {
        this.mOnPauseOrResumeClickListener = onPauseOrResumeClickListener;
    }

    public void addOnListHideListener(OnListHideListener onListHideListener) {
        this.mOnListHideListener = onListHideListener;
    }

    public void addOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void addOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.mOnRefreshListener = onRefreshListener;
    }

    public void addOnGetMarkListener(OnGetMarkListener onGetMarkListener) {
        this.onGetMarkListener = onGetMarkListener;
    }

    /**
     * Inflates a fresh layout each time it is called, so every view field is replaced and earlier
     * view state is lost.
     */
    public void init(BaseActivity activity) {
        this.mActivity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.quick_write_layout, null);
        initView(contentView);
    }

    private void initView(View view) {
        handWritingViewStu = view.findViewById(R.id.handWritingViewStu);
        handWritingViewTea = view.findViewById(R.id.handWritingViewTea);
        toolsView = view.findViewById(R.id.toolsView);
        mStuQucikWriteAnswerLl = (RelativeLayout) view.findViewById(R.id.stu_quick_write_answer_ll);
        recyclerView = view.findViewById(R.id.recyclerView);

        ivState = view.findViewById(R.id.ivState);
        tvState = view.findViewById(R.id.tvState);
        tvPersonNumber = view.findViewById(R.id.tvPersonNumber);
        tvEmpty = view.findViewById(R.id.tvEmpty);
        recyclerView = view.findViewById(R.id.recyclerView);
        mPauseOrResumeLl = view.findViewById(R.id.pause_or_resume_ll);
        mRlBottom = view.findViewById(R.id.flBottom);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        ivLeft = view.findViewById(R.id.ivLeft);
        ivRight = view.findViewById(R.id.ivRight);

        ivStar = view.findViewById(R.id.ivStar);
        tvName = view.findViewById(R.id.tvName);
        tvSynState = view.findViewById(R.id.tvSynState);

        // The list is vertical, with 5dp gaps between items.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.addItemDecoration(new LinearManagerSpaceItem(DisplayUtil.dp2px(mActivity, 5)));
        mAdapter = new MyAdapter();
        recyclerView.setAdapter(mAdapter);

        // Pull-to-refresh reports the index value of the newest (first) item, or 0 when the list
        // is empty, so the host can fetch answers newer than it.
        refreshLayout.setOnRefreshListener(() -> {
            if (mOnRefreshListener != null) {
                List<QuickWriteDetail> data = mAdapter.getData();
                int pos = 0;
                if (data.size() > 0) {
                    pos = data.get(0).getIndex();
                }
                mOnRefreshListener.onRefreshNewData(pos);
            }
        });


        // A tap only updates the bottom bar and forwards the item. Selection flags are not changed
        // here; setItemStatus does that.
        mAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            QuickWriteDetail quickWriteDetail = (QuickWriteDetail) adapter.getItem(position);
            if (quickWriteDetail == null) {
                return;
            }
            updateBottomView(adapter.getData(), position);

            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, quickWriteDetail);
            }
        });
        // The student board is display-only, and the tool bar draws on the teacher board.
        handWritingViewStu.setCanDraw(false);
        toolsView.resetUI();
        toolsView.setHandWritingView(handWritingViewTea);
        toolsView.setToolType(-1, false);

        // The quick-click guard drops rapid repeats. With no answers yet, a toast is shown instead
        // of calling the host, which gets the status as it was before the click.
        mPauseOrResumeLl.setOnClickListener(v -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            if (mOnPauseOrResumeClickListener != null) {

                if (mAdapter == null || mAdapter.getData().size() == 0) {
                    ToastUtils.showShort("等待学生上交作业!");
                    return;
                }
                HLog.d(TAG, "点击按钮状态currentStatus:  " + currentStatus);
                mOnPauseOrResumeClickListener.onClick(currentStatus);
            }
        });

        handWritingViewTea.setCanClickEnable(true);

        // While the list is shown, a tap on the teacher board or the root view switches to the
        // single-answer view. Both handlers are identical and need at least one answer.
        handWritingViewTea.setOnClickListener(v -> {
            HLog.d(TAG, " 点击手写 隐藏列表 ");
            if (listShowStatus == 0) {
                if (mAdapter == null || mAdapter.getData().size() == 0) {
                    ToastUtils.showShort("等待学生上交作业!");
                    return;
                }
                hideListStatus();
                if (mOnListHideListener != null) {
                    mOnListHideListener.onHide();
                }
            }
        });

        view.setOnClickListener(v -> {
            HLog.d(TAG, " sssss点击手写 隐藏列表 ");
            if (listShowStatus == 0) {
                if (mAdapter == null || mAdapter.getData().size() == 0) {
                    ToastUtils.showShort("等待学生上交作业!");
                    return;
                }
                hideListStatus();
                if (mOnListHideListener != null) {
                    mOnListHideListener.onHide();
                }
            }
        });

        ivLeft.setOnClickListener(bottomClickListener);
        ivRight.setOnClickListener(bottomClickListener);
    }

    /**
     * Normal-mode arrows move curIndex by one. Left moves toward newer answers. If that would go
     * below 0, more data is requested and changeIndex stays -1 for addStuAnswerList. Right past
     * the last item does nothing.
     */
    private View.OnClickListener bottomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int curIndex;
            if (v.getId() == R.id.ivLeft) {
                curIndex = QuickWriteTeaLayout.this.curIndex - 1;
                changeIndex = -1;
            } else {
                curIndex = QuickWriteTeaLayout.this.curIndex + 1;
                changeIndex = 1;
            }

            HLog.d(TAG, "点击底部切换按钮 lastIndex " + QuickWriteTeaLayout.this.curIndex + " curIndex " + curIndex);
            if (curIndex < 0) {// 向左滑动，拿新数据
                if (isGettingData) {
                    return;
                }
                isGettingData = true;
                queryList();
            } else {
                // Any in-range move clears the pending offset, so a right click never leaves 1
                // behind.
                changeIndex = 0;
                if (curIndex >= mAdapter.getData().size()) {
                    return;
                }

                QuickWriteDetail quickWriteDetail = mAdapter.getData().get(curIndex);
                // The old item is deselected before the host is told, and the new item is flagged
                // only after onItemClick returns.
                mAdapter.getData().get(QuickWriteTeaLayout.this.curIndex).setSelected(false);
                updateBottomView(mAdapter.getData(), curIndex);

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(curIndex, quickWriteDetail);
                }
                mAdapter.getData().get(curIndex).setSelected(true);
            }
        }
    };


    /**
     * Mark-mode arrows ask the host for a marked answer by id. Left uses the "next" id and right
     * uses the "last" id, matching how updateBottomViewInMark enables each arrow. Clicks are
     * dropped while a load is pending.
     */
    private View.OnClickListener bottomClickListenerInMark = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String msgId;
            if (v.getId() == R.id.ivLeft) {
                msgId = nextMarkedMsgId;
            } else {
                msgId = lastMarkedMsgId;
            }

            HLog.d(TAG, "标记状态下，点击底部切换按钮 msgId " + msgId);

            if (onGetMarkListener != null) {
                if (isGettingData) {
                    return;
                }
                isGettingData = true;
                onGetMarkListener.onGetMark(msgId);
            }
        }
    };

    /**
     * 标记状态下，更新底部切换栏
     */
    public void updateBottomViewInMark(QuickWriteMarkResBean.Data data) {

        HLog.d(TAG, "标记状态下，更新底部切换栏 " + data.toString());

        // The ids are stored first because the mark-mode arrows and showListStatus read them
        // later. The right arrow follows hasLast and the left arrow follows hasNext.
        lastMarkedMsgId = data.getLastQuickWriterMsgId();
        nextMarkedMsgId = data.getNextQuickWriterMsgId();
        curMarkedMsgId = data.getQuickWriterMsgDTO().getQuickWriterMsgId();

        if (data.isHasLast()) {
            ivRight.setImageResource(R.mipmap.ic_arrow_right);
            ivRight.setEnabled(true);
        } else {
            ivRight.setImageResource(R.mipmap.ic_arrow_right_unable);
            ivRight.setEnabled(false);
        }

        if (data.isHasNext()) {
            ivLeft.setImageResource(R.mipmap.ic_arrow_left);
            ivLeft.setEnabled(true);
        } else {
            ivLeft.setImageResource(R.mipmap.ic_arrow_left_unable);
            ivLeft.setEnabled(false);
        }

        tvName.setText(data.getQuickWriterMsgDTO().getStudentName());
        // Shows the marked answer's strokes directly, without touching the list selection.
        showDetailInfo(data.getQuickWriterMsgDTO().getContent());
    }

    /**
     * 更新底部切换栏
     */
    public void updateBottomView(List<QuickWriteDetail> data, int position) {
        // With no data, the bar is hidden and curIndex is left unchanged.
        if (data.isEmpty()) {
            mRlBottom.setVisibility(View.GONE);
            return;
        }

        HLog.d(TAG, "更新底部切换栏 index " + position);

        curIndex = position;

        // The bar is only made visible here in single-answer mode; in list mode only its contents
        // are refreshed.
        if (listShowStatus == 1) {
            mRlBottom.setVisibility(View.VISIBLE);
        }
        QuickWriteDetail detail = data.get(position);

        tvName.setText(detail.getStudentName());

        if (detail.isMarked()) {
            ivStar.setVisibility(View.VISIBLE);
        } else {
            ivStar.setVisibility(View.GONE);
        }

        // The left arrow is enabled in every case because, at index 0, it triggers a load of newer
        // answers. Only the right arrow is disabled, and only when the position is the last one,
        // including when there is a single item.
        if (data.size() == 1) {
            ivLeft.setImageResource(R.mipmap.ic_arrow_left);
            ivRight.setImageResource(R.mipmap.ic_arrow_right_unable);

            ivLeft.setEnabled(true);
            ivRight.setEnabled(false);

            return;
        }

        if (position == 0) {// 滑到左侧最新

            ivLeft.setImageResource(R.mipmap.ic_arrow_left);
            ivRight.setImageResource(R.mipmap.ic_arrow_right);

            ivLeft.setEnabled(true);
            ivRight.setEnabled(true);

        } else if (position == data.size() - 1) {

            ivLeft.setImageResource(R.mipmap.ic_arrow_left);
            ivRight.setImageResource(R.mipmap.ic_arrow_right_unable);

            ivLeft.setEnabled(true);
            ivRight.setEnabled(false);

        } else {

            ivLeft.setImageResource(R.mipmap.ic_arrow_left);
            ivRight.setImageResource(R.mipmap.ic_arrow_right);

            ivLeft.setEnabled(true);
            ivRight.setEnabled(true);
        }
    }


    private void queryList() {
        // Sends the index value of the newest item, or 0 when empty, just as pull-to-refresh does.
        int roItem = 0;
        if (!mAdapter.getData().isEmpty()) {
            roItem = mAdapter.getData().get(0).getIndex();
        }
        mOnRefreshListener.onRefreshNewData(roItem);
    }


    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    /**
     * Clears every selection flag, then selects and sets the marked flag on the item at position.
     * The adapter returns null for an out-of-range position, so nothing ends up selected in that
     * case. Any exception is caught and printed.
     */
    public void setItemStatus(boolean isSelected, boolean marked, int position) {
        try {
            List<QuickWriteDetail> data = mAdapter.getData();
            if (data.size() > 0) {
                for (QuickWriteDetail datum : data) {
                    datum.setSelected(false);
                }
            }
            QuickWriteDetail quickWriteDetail = mAdapter.getItem(position);
            HLog.d(TAG, "isSelected: " + isSelected + " marked： " + marked + " position : " + position);
            if (quickWriteDetail != null) {
                quickWriteDetail.setSelected(true);
                quickWriteDetail.setMarked(marked);
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取选中的内容
     */
    public QuickWriteDetail getStuDetailInfo() {
        // Returns null when empty. Otherwise it returns the first selected item, or, if none is
        // selected, selects item 0 and redraws it.
        List<QuickWriteDetail> data = mAdapter.getData();
        if (data.size() == 0) {
            return null;
        }
        for (QuickWriteDetail datum : data) {
            if (datum.isSelected()) {
                return datum;
            }
        }

        QuickWriteDetail quickWriteDetail = data.get(0);
        quickWriteDetail.setSelected(true);
        mAdapter.notifyItemChanged(0);
        return quickWriteDetail;
    }

    /**
     * 切换答题状态，0 时计时继续并隐藏老师手写板，否则暂停计时并显示老师手写板
     */
    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
        if (currentStatus == 0) {
            ivState.setImageResource(R.mipmap.ic_pause);
            // Backdating the base by rangeTime makes the display resume from the paused total. For
            // example, after 30 s of answering and a 10 s pause, rangeTime is 30000 and the
            // display shows 00:30 again, not 00:40.
            tvState.setBase(SystemClock.elapsedRealtime() - rangeTime);
            tvState.start();
            tvSynState.setText("未同屏·");
            hideTeaExplain();
        } else {
            // Saves the elapsed time before stopping. The fixed text replaces the timer reading
            // until it restarts.
            rangeTime = SystemClock.elapsedRealtime() - tvState.getBase();
            tvState.stop();
            ivState.setImageResource(R.mipmap.ic_play);
            tvState.setText("继续答题");
            tvSynState.setText("同屏中·");
            showTeaExplain();
        }
    }

    public void setSubmitStuNum(int curNum, int allNum) {
        if (tvPersonNumber != null) {
            tvPersonNumber.setText(curNum + "人已作答");
        }
    }

    /**
     * 显示详情
     */
    public void showDetailInfo(String content) {
        // Makes the student board visible if it is hidden, then redraws it from the given stroke
        // content.
        if (handWritingViewStu.getVisibility() == View.GONE
                || handWritingViewStu.getVisibility() == View.INVISIBLE) {
            handWritingViewStu.setVisibility(View.VISIBLE);
        }
        handWritingViewStu.restoreToImage(content);
    }

    public void haveNewSubmit() {
    }


    /**
     * 显示老师手写板及工具栏
     */
    private void showTeaExplain() {
        // Resetting the tools and registering the callbacks again on each pause means the board
        // starts each session from a known tool state.
        toolsView.setVisibility(View.VISIBLE);
        toolsView.resetUI();

        handWritingViewTea.setVisibility(View.VISIBLE);
        setMotionEventCallback();
    }

    /**
     * Each touch on the teacher board is passed on together with the current rubber flag, draw
     * type, colour and size. A saved geometry shape is sent as a socket message of type 281 to all
     * recipients. Clearing strokes sends a vector holding Ma(-100) on two broadcast actions.
     */
    private void setMotionEventCallback() {
        handWritingViewTea.setMotionEventCallback(motionEvent -> StartServiceHelper.getInstance().startHandWritingIntentService(motionEvent, handWritingViewTea.isRubber(), handWritingViewTea.getDrawType().getCode(), handWritingViewTea.getPenColor(), handWritingViewTea.getPaintSizeThreshold()));
        handWritingViewTea.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
            @Override
            public void onSaveGeometry(HandWritingView handWritingView) {
                String geometryStrokesOnly = handWritingView.getGeometryStrokesOnly();
                SocketMessage socketMessage = new SocketMessage();
                socketMessage.setDataBean(new SocketSendStrokeBean(geometryStrokesOnly, ""));
                socketMessage.setMessageType(281);
                socketMessage.setMessageCreateBYjj();
                StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
            }

            @Override
            public void onCancelGeometry(HandWritingView handWritingView) {
            }
        });
        toolsView.registerClearStrokesObserver(() -> {
            Vector vector = new Vector();
            vector.add(new Ma(-100));
            ContextMessage.sendMsg("handwriting_callback_data_action_syn_material", vector);
            ContextMessage.sendMsg("handwriting_callback_data_action", vector);
        });
    }

    /**
     * 隐藏并清空老师手写板及工具栏
     */
    private void hideTeaExplain() {
        // Clears the teacher strokes when resuming, so the next pause begins with an empty board.
        toolsView.setVisibility(View.GONE);
        toolsView.resetUI();

        handWritingViewTea.clear();
        handWritingViewTea.setVisibility(View.GONE);
    }

    /**
     * Returns to list mode. In mark mode it also moves the list selection and curIndex to the
     * marked answer last shown, found by comparing message ids. If no id matches, nothing changes.
     */
    public void showListStatus() {
        listShowStatus = 0;
        mStuQucikWriteAnswerLl.setVisibility(View.VISIBLE);
        mRlBottom.setVisibility(View.GONE);

        if (!isInMark) {
            return;
        }

        int i = 0;
        QuickWriteDetail selectedDetail = null;
        for (QuickWriteDetail quickWriteDetail : mAdapter.getData()) {
            if (quickWriteDetail.getQuickWriterMsgId().equals(curMarkedMsgId)) {
                selectedDetail = quickWriteDetail;
                break;
            }
            i++;
        }

        if (selectedDetail != null) {
            if (!selectedDetail.isSelected()) {
                for (QuickWriteDetail quickWriteDetail : mAdapter.getData()) {
                    quickWriteDetail.setSelected(false);
                }
                selectedDetail.setSelected(true);
                this.curIndex = i;
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Enters single-answer mode for curIndex. If that answer is marked and a mark listener exists,
     * the arrows switch to mark navigation and stay disabled until updateBottomViewInMark handles
     * the host's reply. Otherwise the normal index-based arrows are restored.
     */
    private void hideListStatus() {
        listShowStatus = 1;
        mStuQucikWriteAnswerLl.setVisibility(View.GONE);
        mRlBottom.setVisibility(View.VISIBLE);

        updateBottomView(mAdapter.getData(), curIndex);

        QuickWriteDetail quickWriteDetail = mAdapter.getItem(curIndex);
        if (quickWriteDetail != null && quickWriteDetail.isMarked() && onGetMarkListener != null) {
            ivLeft.setOnClickListener(bottomClickListenerInMark);
            ivRight.setOnClickListener(bottomClickListenerInMark);

            ivLeft.setImageResource(R.mipmap.ic_arrow_left_unable);
            ivRight.setImageResource(R.mipmap.ic_arrow_right_unable);

            ivLeft.setEnabled(false);
            ivRight.setEnabled(false);

            // This first mark request does not check or set isGettingData.
            onGetMarkListener.onGetMark(quickWriteDetail.getQuickWriterMsgId());

            isInMark = true;

            HLog.d(TAG, "隐藏列表，进入标记状态 " + quickWriteDetail.toString());
        } else {
            ivLeft.setOnClickListener(bottomClickListener);
            ivRight.setOnClickListener(bottomClickListener);

            isInMark = false;
            HLog.d(TAG, "隐藏列表，进入普通状态 ");
        }
    }

    public void clearTeaStrokes() {
        handWritingViewTea.clear();
    }

    public String getAllStrokes() {
        return handWritingViewTea.getStrokes();
    }

    public String getStuStrokes() {
        return handWritingViewStu.getStrokes();
    }

    /**
     * Prepends a batch of newer answers, then picks the answer to show. Null or empty input only
     * clears the pending offset. For example, with [A,B] and A selected, a left click fetches
     * [C,D], so the list becomes [C,D,A,B]; A is now at 2, and with offset -1 curIndex is 1, which
     * is D.
     */
    public void addStuAnswerList(List<QuickWriteDetail> data) {
        setRefreshing(false);
        if (data != null && data.size() > 0) {
            List<QuickWriteDetail> currentData = mAdapter.getData();
            // The empty placeholder is swapped for the list only when the first answers arrive.
            if (currentData.size() == 0) {
                tvEmpty.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            currentData.addAll(0, data);
            mAdapter.notifyDataSetChanged();
            int selectedIndex = getSelectedIndex();
            // On the first load nothing is selected, so index 0 is used and, since it is
            // unselected, the host is told to open it.
            if (selectedIndex == -1) {
                curIndex = 0;
            } else {
                curIndex = selectedIndex + changeIndex;
            }

            updateBottomView(mAdapter.getData(), curIndex);

            changeIndex = 0;

            if (mOnItemClickListener != null) {
                // The host is notified only when the chosen item is not already selected, which
                // avoids reopening the current answer.
                if (!mAdapter.getData().get(curIndex).isSelected()) {
                    mOnItemClickListener.onItemClick(curIndex, mAdapter.getData().get(curIndex));
                }
            }
        } else {
            changeIndex = 0;
        }
    }

    /**
     * Returns the position of the first selected item, or -1 if none is selected.
     */
    private int getSelectedIndex() {
        int i = 0;
        for (QuickWriteDetail datum : mAdapter.getData()) {
            if (datum.isSelected()) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Removes any previous overlay, inflates a new one into the activity at the medium view level,
     * and starts the timer from zero. Both status fields are reset, but rangeTime is kept.
     */
    public void show(BaseActivity activity, long startTime) {
        currentStatus = 0;
        listShowStatus = 0;
        this.startTime = startTime;
        HLog.d(TAG, "show: activity = " + activity);
        hide();
        init(activity);
        isShow = true;
        ViewGroup contentView = (ViewGroup) activity.getContentView();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.contentView.setLayoutParams(params);
        ViewUtil.addView(contentView, this.contentView, ViewUtil.ViewLevel.MEDIUM);

        tvState.setBase(SystemClock.elapsedRealtime());
        tvState.start();

        // The preference flag is turned off immediately, so the pause tip appears only once. The
        // pause button stays invisible until that tip is confirmed.
        if (XHSPUtil.get("is_first_open_quick_write", true)) {
            XHSPUtil.put("is_first_open_quick_write", false);
            PauseTipLayout.getInstance().setConfirmListener(v -> {
                mPauseOrResumeLl.setVisibility(View.VISIBLE);
            });
            PauseTipLayout.getInstance().show(mActivity);
            mPauseOrResumeLl.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stops the timer only once the views exist, then detaches the overlay. The instance can be
     * shown again later.
     */
    public void hide() {
        if (tvState != null) {
            tvState.stop();
        }
        ViewUtil.removeFromParent(contentView);
        isShow = false;
    }

    public void setChangeIndex(int changeIndex) {
        this.changeIndex = changeIndex;
    }


    /**
     * Each row shows a thumbnail and the student's name. A selected row uses the centre cover with
     * an enabled or disabled star; an unselected row uses the bottom strip and shows a small star
     * only when marked.
     */
    private class MyAdapter extends BaseQuickAdapter<QuickWriteDetail, BaseViewHolder> {

        public MyAdapter() {
            super(R.layout.quick_write_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, QuickWriteDetail item) {
            ImageView ivImage = helper.getView(R.id.ivImage);
            View llBottom = helper.getView(R.id.llBottom);
            TextView tvNameBottom = helper.getView(R.id.tvNameBottom);
            ImageView ivStarBottom = helper.getView(R.id.ivStarBottom);

            View llCover = helper.getView(R.id.llCover);
            ImageView ivStarCenter = helper.getView(R.id.ivStarCenter);
            TextView tvNameCenter = helper.getView(R.id.tvNameCenter);

            // The application context is passed to Glide, so loading is not tied to the activity's
            // lifecycle.
            Glide.with(Utils.getContext()).load(item.getThumbnailUrl()).into(ivImage);

            if (item.isSelected()) {
                llBottom.setVisibility(View.GONE);
                llCover.setVisibility(View.VISIBLE);
                tvNameCenter.setText(item.getStudentName());
                if (item.isMarked()) {
                    ivStarCenter.setImageResource(R.mipmap.ic_star_enable);
                } else {
                    ivStarCenter.setImageResource(R.mipmap.ic_star_unable);
                }
            } else {
                llBottom.setVisibility(View.VISIBLE);
                llCover.setVisibility(View.GONE);
                tvNameBottom.setText(item.getStudentName());
                if (item.isMarked()) {
                    ivStarBottom.setVisibility(View.VISIBLE);
                    ivStarBottom.setImageResource(R.mipmap.ic_star_small);
                } else {
                    ivStarBottom.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Receives the adapter position and the answer that the host should display.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, QuickWriteDetail quickWriteDetail);
    }

    /**
     * Receives the index value of the newest loaded answer, or 0 when nothing is loaded.
     */
    public interface OnRefreshListener {
        void onRefreshNewData(int position);
    }

    /**
     * Receives the status before the click; the layout itself does not change status.
     */
    public interface OnPauseOrResumeClickListener {
        void onClick(int currentStatus);
    }

    /**
     * Called after the list is hidden by a tap on the board or the root view.
     */
    public interface OnListHideListener {
        void onHide();
    }

    /**
     * Receives a message id; the reply is expected through updateBottomViewInMark.
     */
    public interface OnGetMarkListener {
        void onGetMark(String msgId);
    }

}
