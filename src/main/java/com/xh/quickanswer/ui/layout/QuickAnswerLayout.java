/*
 * Builds and manages an overlay panel of answers that is added over an activity's content view and
 * removed on demand. Each show first removes the earlier panel, then inflates a fresh view and
 * rebuilds its views, the assist helper, pull-to-load behaviour and the close handler. Views and
 * helper therefore last for one showing, while the current QuickAnswer and the hide listener are
 * kept across showings. Loading more asks QuickAnswerViewModel for the answer again, and
 * setRefreshEnd must be called to stop the loading indicator.
 */
package com.xh.quickanswer.ui.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.fen.afmtch.R;
import com.xh.business_module.log.HLog;
import com.xh.common.base.BaseActivity;
import com.xh.quickanswer.data.bean.QuickAnswer;
import com.xh.quickanswer.ui.assist.QuickAnswerAssist;
import com.xh.quickanswer.viewmodel.QuickAnswerViewModel;

import frame.utils.ScreenUtil;
import frame.utils.ViewUtil;
import frame.view.DirectRecyclerView;

public class QuickAnswerLayout {

    /**
     * Share of the screen width given to the content panel; for example, a 1280-pixel-wide screen
     * gives 1280 × 0.390625 = 500 pixels.
     */
    private static final float WIDTH_SCREEN_RATE = 0.390625F;

    private View contentView;
    private BaseActivity mActivity;
    private RelativeLayout rlContent;
    private BGARefreshLayout refreshView;
    private DirectRecyclerView rvMain;
    private View viewHide;
    private TextView tvPersonNum;
    private TextView tvAllCount;
    private TextView tvDefault;


    /**
     * Set true by show after the panel is built, and false by hide or a tap on the hide area.
     */
    private boolean isShow;

    private QuickAnswerAssist mQuickAnswerAssist;
    /**
     * Kept outside init so it survives new showings and is handed to each newly created assist.
     */
    private QuickAnswer mQuickAnswer;

    /**
     * Order matters: views must be found before initView passes them to the assist, and the
     * refresh view and hide view must exist before their delegate and listener are set. A second
     * call replaces every view reference.
     */
    public void init(BaseActivity activity) {
        mActivity = activity;
        contentView = LayoutInflater.from(mActivity).inflate(R.layout.quickanswer_layout, null);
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
        // Removes the panel of an earlier show, so a second show does not leave the old panel
        // attached.
        hide();
        init(activity);
        isShow = true;
        ViewGroup parent = (ViewGroup) activity.getContentView();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams rlContentLayoutParams = rlContent.getLayoutParams();
        // Width is the larger of the screen share and the dp_400 dimension; with a 1280-pixel
        // screen (500) and dp_400 resolving to 600 pixels, the panel is 600 wide.
        rlContentLayoutParams.width = (int) Math.max((int) (ScreenUtil.getScreenWidth(activity) * WIDTH_SCREEN_RATE), activity.getResources().getDimension(com.xh.view.R.dimen.dp_400));
        rlContent.setLayoutParams(rlContentLayoutParams);
        ViewUtil.addView(parent, contentView, ViewUtil.ViewLevel.MEDIUM);
    }

    public void hide() {
        // Leaves the inflated view and assist in place, so setQuickAnswer and addAnswerMsg still
        // reach the assist while hidden.
        ViewUtil.removeFromParent(contentView);
        isShow = false;
    }

    /**
     * Storing the answer before the first show lets initView pass it on once the assist exists.
     */
    public void setQuickAnswer(QuickAnswer quickAnswer) {
        mQuickAnswer = quickAnswer;
        if (mQuickAnswerAssist != null) {
            mQuickAnswerAssist.setQuickAnswer(mQuickAnswer);
        }
    }

    /**
     * The stored answer is replaced by the one the message belongs to; before the first show there
     * is no assist, so only the answer is kept.
     */
    public void addAnswerMsg(QuickAnswer answer, QuickAnswer.AnswerMsg item) {
        mQuickAnswer = answer;
        if (mQuickAnswerAssist != null) {
            mQuickAnswerAssist.addAnswerMsg(answer, item);
        }
    }


    public boolean isShow() {
        return isShow;
    }

    private void findView() {
        rlContent = (RelativeLayout) contentView.findViewById(R.id.rl_content);
        tvPersonNum = (TextView) contentView.findViewById(R.id.tv_person_num);
        tvAllCount = (TextView) contentView.findViewById(R.id.tv_all_count);
        tvDefault = (TextView) contentView.findViewById(R.id.tv_default);
        rvMain = (DirectRecyclerView) contentView.findViewById(R.id.rv_main);
        viewHide = contentView.findViewById(R.id.View_hide);
        refreshView = (BGARefreshLayout) contentView.findViewById(R.id.refresh_view);
    }

    private void initView() {
        // A new assist is made for each init and is bound to the views just found.
        mQuickAnswerAssist = new QuickAnswerAssist(mActivity, tvPersonNum, tvAllCount, rvMain, tvDefault);
        // Pushes any answer set before this showing into the new assist.
        setQuickAnswer(mQuickAnswer);
    }

    private void initRefreshLayout() {
        refreshView.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
                HLog.d("QuickAnswerLayout", "onBGARefreshLayoutBeginRefreshing: 刷新中");
                if (mQuickAnswer != null) {
                    // Nothing is requested when no answer has been set yet, so the return below
                    // then reports no loading.
                    QuickAnswerViewModel.getInstance().getQuick(mQuickAnswer);
                }
                return mQuickAnswer != null;
            }
        });
        BGANormalRefreshViewHolder holder = new BGANormalRefreshViewHolder(mActivity, true);
        holder.setPullDownRefreshText("下拉加载更多");
        holder.setLoadingMoreText("刷新中...");
        refreshView.setRefreshViewHolder(holder);
        // With pull-down refresh off, the begin-refreshing callback above is left empty.
        refreshView.setPullDownRefreshEnable(false);
    }

    public void setRefreshEnd() {
        // Null before the first show, when no refresh view has been found yet.
        if (refreshView != null) {
            refreshView.endLoadingMore();
        }
    }


    private void initListener() {
        // Tapping the hide area closes the panel first and then notifies the listener, if one is
        // set.
        viewHide.setOnClickListener(v -> {
            hide();
            if (onHideListener != null) {
                onHideListener.onHide();
            }
        });
    }

    public interface OnHideListener {
        void onHide();
    }

    /**
     * Not reset by init, so it stays set across showings until replaced or cleared.
     */
    private OnHideListener onHideListener;

    public void setOnHideListener(OnHideListener onHideListener) {
        this.onHideListener = onHideListener;
    }

    public void clearOnHideListener() {
        this.onHideListener = null;
    }

    public void clearAll() {

    }

}
