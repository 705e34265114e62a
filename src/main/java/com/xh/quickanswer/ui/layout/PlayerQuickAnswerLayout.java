/*
 * A quick-answer panel added over an activity's content view. It holds a ring showing answered
 * over total students with an elapsed-time label, a list of answer messages, a start/pause toggle
 * and a hide button. Each show call discards the previous view and inflates, wires and fills a
 * fresh one, replaying the stored QuickAnswer and speaker id. Data setters store their QuickAnswer
 * even while no view exists, so the next show renders it. Taps go through onClick, and load-more
 * asks QuickAnswerViewModel for data until setRefreshEnd closes the indicator.
 */
package com.xh.quickanswer.ui.layout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.fen.afmtch.R;
import com.xh.business_module.log.HLog;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.manager.RelationManager;
import com.xh.common.widget.CircleStatisticsView;
import com.xh.quickanswer.data.bean.QuickAnswer;
import com.xh.quickanswer.ui.adapter.PlayerQuickItemAdapter;
import com.xh.quickanswer.viewmodel.QuickAnswerViewModel;

import frame.utils.MathUtil;
import frame.utils.ViewUtil;
import frame.view.DirectRecyclerView;

import java.util.ArrayList;

public class PlayerQuickAnswerLayout extends BaseQuickAnswerLayout implements View.OnClickListener {

    private CircleStatisticsView circleStatisticsView;//计时统计圆环

    private PlayerQuickItemAdapter mQuickItemAdapter;

    private View viewHide;

    private TextView tvDefault;

    private DirectRecyclerView rvMain;

    private View contentView;

    private View imgHide;

    private BGARefreshLayout refreshView;

    private View toggleStartPause;//开启暂停按钮

    private QuickAnswer mQuickAnswer;

    private BaseActivity mActivity;

    private OnHideListener onHideListener;

    private boolean isShow;
    /**
     * True while the list rests at the bottom; a new message auto-scrolls the list only then.
     */
    private boolean isScrollBottom;

    /**
     * Kept here so the new adapter built on each show can receive it.
     */
    private long stuIdOnSpeak;

    /**
     * The order matters. findView must run first because initView and initRefreshLayout use the
     * views it looks up, and initView then fills them from mQuickAnswer.
     */
    private void init(BaseActivity activity) {
        mActivity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.player_quickanswer_layout, null);
        findView();
        initView();
        initRefreshLayout();
        initListener();
    }

    public View getContentView() {
        return contentView;
    }

    public void show(BaseActivity activity) {
        HLog.d("BtnLayout", "show: activity = " + activity);
        // Removes any earlier panel first so repeated calls don't stack two views. The old view
        // and adapter are then replaced.
        hide();
        init(activity);
        isShow = true;
        ViewGroup viewGroup = (ViewGroup) activity.getContentView();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(layoutParams);
        ViewUtil.addView(viewGroup, contentView, ViewUtil.ViewLevel.MEDIUM);
    }


    @Override
    public void setQuickAnswerStartTime(long quickAnswerStartTime) {
        super.setQuickAnswerStartTime(quickAnswerStartTime);
        // Before the first show there is no ring, so the time is dropped. The ring created later
        // counts from its own construction time.
        if (contentView != null) {
            circleStatisticsView.setStartTime(quickAnswerStartTime);
        }
    }

    @Override
    public void clearAll() {

    }

    public void hide() {
        // contentView is kept after removal, so later setters still update the detached view.
        ViewUtil.removeFromParent(contentView);
        isShow = false;
    }


    @Override
    public void setQuickAnswer(QuickAnswer quickAnswer) {
        this.mQuickAnswer = quickAnswer;
        if (contentView == null) {
            return;
        }
        HLog.d("QuickAnswerAssist", "setQuickAnswer: quickAnswer = " + quickAnswer);
        checkToContentMsg(quickAnswer);
        if (quickAnswer == null) {
            mQuickItemAdapter.setData(null);
        } else {
            // The toggle is selected unless status is 2; onClick reads this selection to choose
            // the request value.
            toggleStartPause.setSelected(quickAnswer.getStatus() != 2);
            mQuickItemAdapter.setData(mQuickAnswer.getAnswerMsgList());
            int size = mQuickItemAdapter.getItemCount();
            rvMain.scrollToPosition(MathUtil.limitValue(0,size,size-1));
        }
        refreshNumber();
    }

    @Override
    public void addAnswerMsg(QuickAnswer quickAnswer, QuickAnswer.AnswerMsg item) {
        this.mQuickAnswer = quickAnswer;
        if (contentView == null) {
            return;
        }
        checkToContentMsg(quickAnswer);
        mQuickItemAdapter.addAnswerMsg(item);
        refreshNumber();

        HLog.d("QuickAnswerAssist", "addAnswerMsg: isScrollBottom = " + isScrollBottom + " count = " + mQuickItemAdapter.getItemCount());
        if (isScrollBottom) {
            int size = mQuickItemAdapter.getItemCount();
            rvMain.scrollToPosition(MathUtil.limitValue(0,size,size-1));
        }
    }

    @Override
    public void onSendOneStuQuick(QuickAnswer quickAnswer) {
        // Copies the ring's start time into the QuickAnswer. It needs show to have run first,
        // because circleStatisticsView is null before then.
        quickAnswer.setStartTime(circleStatisticsView.getStartTime());
    }

    /** 刷新参与人数数字 */
    private void refreshNumber() {
        if (mQuickAnswer != null) {
            int count = mQuickAnswer.getCount();
            ArrayList<ClassRoomStuListBean> relationList = RelationManager.getInstance().getCurrentRelation();
            int allCount = relationList != null ? relationList.size() : 0;
            HLog.d("QuickAnswerAssist", "refreshNumber: nowCount = " + count + " allCount = " + allCount);
            // The total is the larger of class size and answer count, so the ring never exceeds a
            // full circle. Twelve answers in a class of 10 give 12/12. A count of 0 with no class
            // list gives total 0, and the ring is then skipped.
            circleStatisticsView.updateStatistics(count, allCount > count ? allCount : count);
        }
    }

    private void checkToContentMsg(QuickAnswer quickAnswer) {
        // A null QuickAnswer or an empty list shows the placeholder. A QuickAnswer whose list is
        // null still shows the list view, empty.
        boolean isLastQuick = quickAnswer == null || (quickAnswer.getAnswerMsgList() != null && quickAnswer.getAnswerMsgList().size() <= 0);
        if (!isLastQuick) {
            tvDefault.setVisibility(View.GONE);
            rvMain.setVisibility(View.VISIBLE);
        } else {
            tvDefault.setVisibility(View.VISIBLE);
            rvMain.setVisibility(View.GONE);
        }
    }

    public boolean isShow() {
        return isShow;
    }

    private void findView() {
        tvDefault = contentView.findViewById(R.id.tv_default);
        rvMain = contentView.findViewById(R.id.rv_main);
        // viewHide and imgHide are the same view. initListener later replaces the listener set
        // below with performHide, so hide clicks also notify onHideListener.
        viewHide = contentView.findViewById(R.id.img_hide);
        refreshView = contentView.findViewById(R.id.refresh_view);
        toggleStartPause = contentView.findViewById(R.id.img_toggle_start_pause);
        // Starts selected; setQuickAnswer may clear it according to the status.
        toggleStartPause.setSelected(true);
        toggleStartPause.setOnClickListener(this);
        circleStatisticsView = contentView.findViewById(R.id.circle_statistics);
        imgHide = contentView.findViewById(R.id.img_hide);
        imgHide.setOnClickListener(this);
    }

    private void initView() {
        initView(getContentView().getContext());
        // Replays the stored QuickAnswer into the newly created views and also refreshes the ring.
        setQuickAnswer(mQuickAnswer);
    }

    private void initView(Context context) {
        mQuickItemAdapter = new PlayerQuickItemAdapter(context, mQuickAnswer == null ? null : mQuickAnswer.getAnswerMsgList());
        mQuickItemAdapter.setOnItemClickListener(this);
        mQuickItemAdapter.setStuIdOnSpeak(stuIdOnSpeak);
        rvMain.setLayoutManager(new LinearLayoutManager(context));
        rvMain.setAdapter(mQuickItemAdapter);
        // A new list starts pinned to the bottom, so early messages auto-scroll.
        isScrollBottom = true;

        rvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The flag is set only when scrolling stops, the list can't go further down and
                // getDownOrUp is false. Any other state, including dragging, clears it.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && !rvMain.canScrollVertically(1) && !rvMain.getDownOrUp()){
                    isScrollBottom = true;
                }else{
                    isScrollBottom = false;
                }
            }
        });
    }

    private void initRefreshLayout() {
        refreshView.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                HLog.d("QuickAnswerLayout", "onBGARefreshLayoutBeginRefreshing: 刷新中");
                if (mQuickAnswer != null) {
                    QuickAnswerViewModel.getInstance().getQuick(mQuickAnswer);
                }
                return mQuickAnswer != null;
            }
        });

        BGANormalRefreshViewHolder normalRefreshViewHolder = new BGANormalRefreshViewHolder(mActivity, true);
        normalRefreshViewHolder.setPullDownRefreshText("下拉加载更多");
        normalRefreshViewHolder.setLoadingMoreText("刷新中...");
        refreshView.setRefreshViewHolder(normalRefreshViewHolder);
        // Pull-down refresh is off, so only the load-more path above is used.
        refreshView.setPullDownRefreshEnable(false);
    }

    @Override
    public void setRefreshEnd() {
        if (refreshView != null) {
            refreshView.endLoadingMore();
        }
    }

    private void initListener() {
        viewHide.setOnClickListener(v -> performHide());
    }

    private void performHide() {
        hide();
        if (onHideListener != null) {
            onHideListener.onHide();
        }
    }

    public void setOnHideListener(OnHideListener onHideListener) {
        this.onHideListener = onHideListener;
    }

    @Override
    public void onToggleResumePause(boolean isPause) {
        super.onToggleResumePause(isPause);
        // Needs show to have run, since toggleStartPause exists only after findView.
        toggleStartPause.setSelected(!isPause);
    }

    @Override
    public void clearOnHideListener() {
        onHideListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toggle_start_pause:
                //开始或暂停
                if (mQuickAnswer == null) {
                    break;
                }
                // Selected sends 2, otherwise 1. The selection is not changed here;
                // onToggleResumePause and setQuickAnswer set it.
                boolean isStart = v.isSelected();
                CommonDialogHelper.getInstance().showProgress();
                QuickAnswerViewModel.getInstance().toggleResumePauseQuick(mQuickAnswer.getQuickAnswerId(),
                        isStart ? 2 : 1);
                break;
            // Rows reach this case because the adapter's click listener is this layout. The tag
            // holds the AnswerMsg bound in onBindViewHolder.
            case R.id.item_quick_answer://点击某个QuickAnswer的item
                OnItemClickListener itemClickListener = getOnItemClickListener();
                if (itemClickListener != null) {
                    QuickAnswer.AnswerMsg answerMsg = (QuickAnswer.AnswerMsg) v.getTag();
                    itemClickListener.onItemClick(answerMsg);
                }
                break;
        }
    }

    public long getStuIdOnSpeak() {
        return stuIdOnSpeak;
    }

    public void setStuIdOnSpeak(long stuIdOnSpeak) {
        // The id is stored even when no adapter exists yet; initView applies it on the next show.
        this.stuIdOnSpeak = stuIdOnSpeak;
        if (mQuickItemAdapter != null) {
            mQuickItemAdapter.setStuIdOnSpeak(stuIdOnSpeak);
        }
    }
}
