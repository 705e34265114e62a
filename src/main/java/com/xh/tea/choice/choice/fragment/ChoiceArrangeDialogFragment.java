/*
 * A dialog for setting up a choice task: the user picks an option style from a horizontal list
 * (ABCD, right/wrong, custom sets or an add slot), sees it previewed in three option rows, picks
 * topic-count and time limits from popup lists, and sends a create request through the presenter.
 * currentIndex records the selected style; it picks the adapter entry whose options are sent and
 * decides the request style. The presenter is built in onAttach and then used by initView, which
 * calls findView before initAdapter. On dismissal, clear() resets state, drops listeners and
 * detaches the presenter.
 */
package com.xh.tea.choice.choice.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ArrayRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.log.OperationLogHelper;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.manager.PopupWindowManager;
import com.xh.common.util.NavigationBarUtil;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.common.widget.ChoiceArrangeView;
import com.xh.tea.choice.adapter.SelectionAdapter;
import com.xh.tea.choice.bean.CustomSelectionBean;
import com.xh.tea.choice.bean.requestbean.ChoiceCreateReqBean;
import com.xh.tea.choice.manager.CustomSelectionManager;
import com.xh.tea.choice.widget.ChoiceSelectionView;
import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ChoiceArrangeDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private final String TAG = ChoiceArrangeDialogFragment.class.getSimpleName();
    private TextView mSendTv;
    private ImageView mCancelTv;
    private TextView mTopicNumLimitRl;
    private TextView mScoreLimitTv;
    private TextView mTimeLimitTv;
    private ChoiceCreatePresenter mPresenter;
    private SelectionAdapter mAdapter;
    private PopupWindowManager mPopupWindowManager;
    private LinearLayout mChoiceLl;
    private ChoiceSelectionView mSelectionView;
    private ChoiceArrangeView mChoiceArrangeViewOne;
    private ChoiceArrangeView mChoiceArrangeViewTwo;
    private ChoiceArrangeView mChoiceArrangeViewThree;
    private CustomSelectionManager mCustomSelectionManager;
    public static int MAX_SELECTION_COUNT = 5;
    public static final int NORMAL_TYPE_ABCD = 1; //abcd选择项
    public static final int NORMAL_TYPE_JUDGE = 2; //正确错误选项
    public static final int CUSTOM_TYPE = 3;//自定义选择项
    public static final int ADD_TYPE = 4;//添加项
    String[] selection = new String[]{"A", "B", "C", "D"};
    /**
     * Default option letters for the ABCD style; the preview falls back to this list whenever it
     * is reset.
     */
    ArrayList<String> mInitSelectionList = new ArrayList<>(Arrays.asList(selection));
    /**
     * Adapter position of the chosen style: 0 is ABCD, 1 is right/wrong, and 2 to 4 are sent as
     * custom in getCreateReqBean.
     */
    private int currentIndex = 0;
    /**
     * Guard so only one limit popup is open at a time; it is cleared by the popup's
     * onDialogDismiss and by clear().
     */
    private boolean isShowDialog = false;
    /**
     * Sent as the request's task id; clear() resets it to an empty string.
     */
    private String relationTaskId;
    /**
     * Passed to doCreateChoiceTask on send; clear() sets it back to true, so a caller wanting
     * false must set it again before each showing.
     */
    private boolean mIsNeedSendSocketMsg = true;

    public void setRelationTaskId(String relationTaskId) {
        this.relationTaskId = relationTaskId;
    }

    public void setIsNeedSendSocketMsg(boolean needSend) {
        this.mIsNeedSendSocketMsg = needSend;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter must exist before initView, because initAdapter asks it for the style
        // list.
        mPresenter = new ChoiceCreatePresenter(this);
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        // On one dismissal clear() may also run again from onDismiss.
        clear();
    }

    /**
     * Resets the per-showing flags and removes every listener so callbacks holding this fragment
     * stop firing; the five views are used without a null check, so findView must already have
     * run.
     */
    private void clear() {
        mIsNeedSendSocketMsg = true;
        isShowDialog = false;
        relationTaskId = "";
        if (mSelectionView != null) {
            mSelectionView.setSelectionChangedListener(null);
        }
        if (mAdapter != null) {
            mAdapter.setOnSelectionClickListener(null);
        }
        if (mPopupWindowManager != null) {
            mPopupWindowManager.setOnItemSelectedListener(null);
            mPopupWindowManager.setOnLimitItemSelectedListener(null);
        }
        mSendTv.setOnClickListener(null);
        mCancelTv.setOnClickListener(null);
        mScoreLimitTv.setOnClickListener(null);
        mTopicNumLimitRl.setOnClickListener(null);
        mTimeLimitTv.setOnClickListener(null);
        mPresenter.detach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so size, gravity and cancel rules are applied again each time the
        // dialog comes back.
        Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent colour, so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = (int) getContext().getResources().getDimension(R.dimen.dp_400);
            lp.width = (int) getContext().getResources().getDimension(R.dimen.dp_620);
            // lp is the window's own attributes object, so this animation is also applied by
            // setAttributes below.
            window.getAttributes().windowAnimations = R.style.image_folder_dialog_fragment;
            window.setLayout(lp.width, lp.height);
            window.setGravity(Gravity.CENTER);
            window.setAttributes(lp);
            // Touches outside the dialog do not close it, but the back key still cancels it
            // because of setCancelable(true).
            getDialog().setCanceledOnTouchOutside(false);
            setCancelable(true);
            NavigationBarUtil.hideNavigationBar(window);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any open limit popup so it does not stay on screen while the dialog is paused.
        if (mPopupWindowManager != null) {
            mPopupWindowManager.dismissDialog();
        }
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.fragment_choice_arrange;
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }


    @Override
    protected void initView() {
        OperationLogHelper.getInstance().startOperationLogService("开启创建选择题弹窗");
        // The preview starts in ABCD style, so the index is reset to match.
        currentIndex = 0;
        findView();
        initAdapter();
    }

    @Override
    protected void netWorkChange(boolean isNetWork, int connType) {

    }

    private void findView() {
        mSendTv = mRootView.findViewById(R.id.choice_send_tv);
        mSendTv.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.choice_bg_btn_radius_8_selector));
        mChoiceLl = generateFindViewById(R.id.choice_ll);
        // Builds the initial ABCD preview; this also assigns mChoiceArrangeViewOne, which
        // initAdapter reads next.
        initSelectionView(false, mInitSelectionList);
        //limit option
        mTopicNumLimitRl = generateFindViewById(R.id.choice_limit_topic_spinner);
        mScoreLimitTv = generateFindViewById(R.id.choice_limit_score_spinner);
        mTimeLimitTv = generateFindViewById(R.id.choice_limit_time_spinner);
        mCancelTv = generateFindViewById(R.id.choice_arrange_cancel_iv);
        mCancelTv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.close_dialog_button));
        mSendTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
        mScoreLimitTv.setOnClickListener(this);
        mTopicNumLimitRl.setOnClickListener(this);
        mTimeLimitTv.setOnClickListener(this);
    }

    private void initAdapter() {
        RecyclerView mCustomSelectionRv = generateFindViewById(R.id.choice_selection_rv);
        // Item 0 of this list is the ABCD entry; the selection view's listener later overwrites
        // its options.
        List<CustomSelectionBean> data = mPresenter.getData(NORMAL_TYPE_JUDGE, mChoiceArrangeViewOne.getSelectionList());
        mAdapter = new SelectionAdapter(data);
        mCustomSelectionRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mCustomSelectionRv.setAdapter(mAdapter);
        mAdapter.setOnSelectionClickListener(new SelectionAdapter.OnSelectionClickListener() {
            @Override
            public void clickAdd(int position) {
                showDialog(position);
            }

            @Override
            public void clickDelete(int position) {
                List<CustomSelectionBean> data =mAdapter.getData();
                showDeleteDialog(position, data);
            }

            @Override
            public void clickSelected(int position, List<String> selectionList, boolean isAddOrCustom) {
                // Position 0 rebuilds the ABCD preview, position 1 swaps in the right/wrong
                // layout, and any other position rebuilds a custom preview unless isAddOrCustom is
                // true, in which case nothing is redrawn here.
                currentIndex = position;
                mAdapter.setDefaultIndex(position);
                if (position == 0) {//select abcd
                    initSelectionView(false, selectionList);
                } else if (position == 1) {//judge
                    // After this swap the three arrange-view fields still point at the removed
                    // views until initSelectionView runs again.
                    mChoiceLl.removeAllViews();
                    LayoutInflater.from(Utils.getContext()).inflate(R.layout.choice_create_wrong_right_layout, mChoiceLl);

                } else {
                    if (!isAddOrCustom) {

                        initSelectionView(true, selectionList);
                    }
                }
            }
        });
    }

    /**
     * Asks for confirmation; only the second button makes the presenter delete the item at
     * position from data, and the first button does nothing.
     */
    public void showDeleteDialog(int position, List<CustomSelectionBean> data) {
        CommonDialogHelper.getInstance()
                .setTitle("")
                .setFirstButtonText("取消")
                .setSecButtonText("确定")
                .setMsgContent(String.format(Locale.getDefault(),"<font color='#333333' font-size='24px'>确定删除自定选项？</font> "))
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                    }

                    @Override
                    public void secButtonClick() {
                        mPresenter.handleDeleteData(data, position);
                    }
                }).show();
    }

    /**
     * Always empties the container and inflates the ABCD layout afresh, so every view field is
     * looked up again on each call. The ABCD branch shows the count selector, and the custom
     * branch hides it and sizes the rows to the given list.
     */
    private void initSelectionView(boolean isAddOrCustom, List<String> selectionList) {
        mChoiceLl.removeAllViews();
        LayoutInflater.from(Utils.getContext()).inflate(R.layout.choice_create_abcd_layout, mChoiceLl);

        mChoiceArrangeViewOne = mRootView.findViewById(R.id.choice_item_arrange_view_one);
        mChoiceArrangeViewTwo = mRootView.findViewById(R.id.choice_item_arrange_view_two);
        mChoiceArrangeViewThree = mRootView.findViewById(R.id.choice_item_arrange_view_three);

        mSelectionView = mRootView.findViewById(R.id.choice_limit_selection_view);
        if (!isAddOrCustom) {
            mSelectionView.setVisibility(View.VISIBLE);
            // In this branch the rows always start from the four default letters, whatever list
            // was passed in.
            mChoiceArrangeViewOne.setIndexTv(1).setChoiceNum(4).setContentType(NORMAL_TYPE_ABCD)
                    .setSelectionClickble(false).setCreateSelectionList(mInitSelectionList).setCreate(true).create();

            mChoiceArrangeViewTwo.setIndexTv(2).setChoiceNum(4).setContentType(NORMAL_TYPE_ABCD)
                    .setSelectionClickble(false).setCreateSelectionList(mInitSelectionList).setCreate(true).create();

            mChoiceArrangeViewThree.setIndexTv(3).setChoiceNum(4).setContentType(NORMAL_TYPE_ABCD)
                    .setSelectionClickble(false).setCreateSelectionList(mInitSelectionList).setCreate(true).create();
            // When the count selector changes, all three rows are rebuilt with the new count and
            // list. For example, a count of 3 makes each row show three options, and that list
            // becomes what a send posts at index 0.
            mSelectionView.setSelectionChangedListener((choiceNum, selectionList1) -> {
                mChoiceArrangeViewOne.setIndexTv(1).setChoiceNum(choiceNum).setContentType(NORMAL_TYPE_ABCD)
                        .setSelectionClickble(false).setCreateSelectionList(selectionList1).setCreate(true).create();

                mChoiceArrangeViewTwo.setIndexTv(2).setChoiceNum(choiceNum).setContentType(NORMAL_TYPE_ABCD)
                        .setSelectionClickble(false).setCreateSelectionList(selectionList1).setCreate(true).create();

                mChoiceArrangeViewThree.setIndexTv(3).setChoiceNum(choiceNum).setContentType(NORMAL_TYPE_ABCD)
                        .setSelectionClickble(false).setCreateSelectionList(selectionList1).setCreate(true).create();
                //将选择框中的内容给后台发送
                mAdapter.getData().get(0).setSelectionList(selectionList1);

            });
        } else {
            // The first row's margins are cleared in the custom layout because the hidden count
            // selector no longer sits above it.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mChoiceArrangeViewOne.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);//left , top ,right , bottom
            mChoiceArrangeViewOne.setLayoutParams(layoutParams);
            mSelectionView.setVisibility(View.GONE);
            // Content type 2 is used here, the same value as NORMAL_TYPE_JUDGE, and each row's
            // option count equals the custom list's size.
            mChoiceArrangeViewOne.setIndexTv(1).setChoiceNum(selectionList.size()).setContentType(2)
                    .setSelectionClickble(false).setCreateSelectionList(selectionList).setCreate(true).create();

            mChoiceArrangeViewTwo.setIndexTv(2).setChoiceNum(selectionList.size()).setContentType(2)
                    .setSelectionClickble(false).setCreateSelectionList(selectionList).setCreate(true).create();

            mChoiceArrangeViewThree.setIndexTv(3).setChoiceNum(selectionList.size()).setContentType(2)
                    .setSelectionClickble(false).setCreateSelectionList(selectionList).setCreate(true).create();
        }
    }

    /**
     * The manager is created lazily and kept, and a new dialog opens only if none is showing, so
     * repeated add clicks cannot stack dialogs.
     */
    private void showDialog(int position) {
        if (mCustomSelectionManager == null) {
            mCustomSelectionManager = new CustomSelectionManager(getContext());
        }
        if (!mCustomSelectionManager.isDialogShowing()) {
            mCustomSelectionManager.showDialog(this);
            mCustomSelectionManager.setOnDialogListener(new CustomSelectionManager.OnDialogListener() {
                @Override
                public void clickCancel() {
                    // Cancelling the custom dialog returns the preview and the adapter selection
                    // to ABCD at index 0.
                    initSelectionView(false, mInitSelectionList);
                    currentIndex = 0;
                    mAdapter.setDefaultIndex(0);
                }

                @Override
                public void clickSure(List<String> originSelection) {
                    List<CustomSelectionBean> data = mAdapter.getData();
                    // The presenter gets the adapter data, the entered options and the add slot's
                    // position; setAddData is the method that shows the result.
                    mPresenter.doHandAddCustomSelection(data, originSelection, position);
                }
            });

        }
    }


    @Override
    public void onClick(View v) {
        // Clicks that come too close to the previous one are dropped before any branch runs.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.choice_send_tv) {//发送
            //检测是否有网
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return;
            }
            ChoiceCreateReqBean createReqBean = getCreateReqBean();
            mPresenter.doCreateChoiceTask(createReqBean, mIsNeedSendSocketMsg);
        } else if (id == R.id.choice_arrange_cancel_iv) {
            // Dismissing goes through the override above, so clear() runs.
            dismissAllowingStateLoss();
        } else if (id == R.id.choice_limit_topic_spinner) {
            String currentText = mTopicNumLimitRl.getText().toString().trim();
            // The current text is passed along so the popup can mark the entry now shown.
            showPopupDialog(mTopicNumLimitRl, getLimitData(R.array.topic_array), currentText);
        } else if (id == R.id.choice_limit_time_spinner) {
            String timeText = mTimeLimitTv.getText().toString().trim();
            showPopupDialog(mTimeLimitTv, getLimitData(R.array.time_array), timeText);
        }
    }

    @NonNull
    private ChoiceCreateReqBean getCreateReqBean() {
        // Fills the request from the screen: task id from relationTaskId, question count and time
        // from the two limit labels via Utils.getSelected, points fixed at 1, and options from the
        // adapter entry at currentIndex.
        ChoiceCreateReqBean createReqBean = new ChoiceCreateReqBean();
        createReqBean.setTaskId(relationTaskId);
        String time = mTimeLimitTv.getText().toString().trim();
        int selected1 = Utils.getSelected(time);
        String topic = mTopicNumLimitRl.getText().toString().trim();
        int selected = Utils.getSelected(topic);
        createReqBean.setNum(selected);
        createReqBean.setPoint(1);
        createReqBean.setTime(selected1);
        // currentIndex must be within the adapter's size, or get throws IndexOutOfBoundsException.
        CustomSelectionBean customSelectionBean = mAdapter.getData().get(currentIndex);
        XHLog.d(TAG, "发送的选择项内容为: " + customSelectionBean.getSelectionList().toString());
        createReqBean.setOptions(customSelectionBean.getSelectionList());
        int selectionType = 1;
        // Index 0 gives style 1 (ABCD), index 1 gives style 2 (right/wrong), and indexes 2 to 4
        // give style 3; for example currentIndex 3 sends style 3. Any other index keeps the
        // initial value of 1.
        switch (currentIndex) {
            case 0:
                selectionType = NORMAL_TYPE_ABCD;
                break;
            case 1:
                selectionType = NORMAL_TYPE_JUDGE;
                break;
            case 2:
            case 3:
            case 4:
                selectionType = CUSTOM_TYPE;//CUSTOM & ADD both are custom
                break;
            default:
        }
        createReqBean.setStyle(selectionType);
        return createReqBean;
    }

    /**
     * The label is marked selected while its popup is open. Picking an entry writes it into the
     * label, and closing the popup clears the guard so another popup may open.
     */
    private void showPopupDialog(TextView limitTextView, List<String> limitData, String currentShowText) {
        if (isShowDialog) {
            return;
        }
        isShowDialog = true;
        if (mPopupWindowManager == null) {
            mPopupWindowManager = new PopupWindowManager(getContext());
        }
        mPopupWindowManager.getLimitPopupWindow(limitTextView, limitData, currentShowText);
        limitTextView.setSelected(true);
        // The listener is replaced on each opening, so it always writes to the label that opened
        // this popup.
        mPopupWindowManager.setOnLimitItemSelectedListener(new PopupWindowManager.OnLimitItemSelectedListener() {
            @Override
            public void itemSelected(String selectedText) {
                limitTextView.setText(selectedText);
                limitTextView.setSelected(false);
            }

            @Override
            public void onDialogDismiss() {
                isShowDialog = false;
                limitTextView.setSelected(false);
            }
        });
    }


    public List<String> getLimitData(@ArrayRes int resString) {
        String[] topicResources = getContext().getResources().getStringArray(resString);
        // Arrays.asList returns a fixed-size list backed by the array, so adding to it throws
        // UnsupportedOperationException.
        return Arrays.asList(topicResources);
    }


    /**
     * Resets to the ABCD style: the preview is rebuilt first, then the adapter highlight and
     * currentIndex are moved back to 0.
     */
    public void setNewData() {
        initSelectionView(false, mInitSelectionList);
        mAdapter.setDefaultIndex(0);
        this.currentIndex = 0;
    }

    /**
     * Selects the given position and shows its custom options in the preview, then closes the
     * custom dialog; mCustomSelectionManager must already exist from showDialog, or the last line
     * throws NullPointerException.
     */
    public void setAddData(List<String> originSelection, int position) {
        currentIndex = position;
        mAdapter.setDefaultIndex(currentIndex);
        initSelectionView(true, originSelection);
        mCustomSelectionManager.dismissDialog();
    }
}
