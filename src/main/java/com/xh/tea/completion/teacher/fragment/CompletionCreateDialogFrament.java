/*
 * A dialog where the teacher picks columns per row (1 to 4), a time limit and a blank count,
 * previews numbered blanks in a grid, and sends a create-task request. findView wires the views
 * and listeners, and initView builds the grid for one column. The radio group rebuilds the grid
 * and the character-limit label, and the selectors open a shared popup that writes the chosen
 * value back into the selector's text. On send, getCreateBean reads those texts and fields into a
 * CompletionCreateReqBean, which goes to CreateTaskHelper. Both dismiss paths reset the label and
 * call clear, which resets fields and detaches every listener.
 */
package com.xh.tea.completion.teacher.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ArrayRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.manager.PopupWindowManager;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.tea.completion.bean.requestbean.CompletionCreateReqBean;
import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CompletionCreateDialogFrament extends BaseDialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private final String TAG = CompletionCreateDialogFrament.class.getSimpleName();
    private LinearLayout mLinearLayout;
    private TextView mSendTv;
    private TextView mTimeLimitTv;
    private TextView mScoreLimitTv;
    private TextView mTopicNumLimitTv;
    private TextView mWordLimitTv;
    private RecyclerView mContentRv;
    private ImageView mBackTv;
    private RadioGroup mRadioGroup;
    private CompletionCreateAdapter mAdapter;
    private PopupWindowManager mPopupWindowManager;
    /**
     * Current column count; it feeds the grid span and the request's eachRowNum.
     */
    private int eachRowNum = 1;
    /**
     * Blocks opening a second popup while one is open; cleared by the popup's dismiss callback or
     * by clear.
     */
    private boolean isShowDialog = false;
    /**
     * Passed to CreateTaskHelper. When false, a successful create is also broadcast locally.
     */
    private boolean mIsNeedSendSocketMsg = true;
    /**
     * Copied into the request. clear sets it back to null, so the caller must set it again before
     * each showing.
     */
    private String relationTaskId;

    public void setRelationTaskId(String relationTaskId) {
        this.relationTaskId = relationTaskId;
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected void netWorkChange(boolean isConnected, int connectedType) {

    }

    @Override
    public void onResume() {
        // Runs on every resume. It sizes the window to fixed dp dimensions with a transparent
        // background, centred. Outside touches do not close the dialog, but back does.
        super.onResume();
        Window window = getDialog().getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.height = (int) getContext().getResources().getDimension(R.dimen.dp_390);
            layoutParams.width = (int) getContext().getResources().getDimension(R.dimen.dp_620);
            window.getAttributes().windowAnimations = R.style.image_folder_dialog_fragment;
            window.setLayout(layoutParams.width, layoutParams.height);
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            window.setAttributes(layoutParams);
            getDialog().setCanceledOnTouchOutside(false);
            setCancelable(true);
        }
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.fragment_completion_create_dialog_layout;
    }

    @Override
    protected void initView() {
        // findView must run before setAdapter, which uses mContentRv and mLinearLayout.
        findView();
        eachRowNum = 1;
        setAdapter(eachRowNum);
    }

    /**
     * Number of preview labels: 1 column gives 3 and 4 columns give 8. Any other value gives 6,
     * e.g. 2 gives "1." through "6.".
     */
    public List<String> getData(int textViewNum) {
        List<String> list = new ArrayList<>();
        int size = 6;
        switch (textViewNum) {
            case 1:
                size = 3;
                break;
            case 4:
                size = 8;
                break;
            default:
                break;
        }
        for (int i = 0; i < size; i++) {
            list.add((i + 1) + ".");
        }
        return list;
    }

    /**
     * A new GridLayoutManager with columnNum spans is installed on every call, while the adapter
     * is created once and reused with its data replaced.
     */
    private void setAdapter(int columnNum) {
        mContentRv.setLayoutManager(new GridLayoutManager(getContext(), columnNum));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // setMargins takes pixels, so the 12 px top gap is not scaled by density.
        layoutParams.setMargins(0, 12, 0, 0);
        mLinearLayout.setGravity(Gravity.CENTER);
        mContentRv.setLayoutParams(layoutParams);
        if (null == mAdapter) {
            mAdapter = new CompletionCreateAdapter(null);
        }
        mContentRv.setAdapter(mAdapter);
        mAdapter.setNewData(getData(columnNum));
    }


    private void findView() {
        mLinearLayout = (LinearLayout) generateFindViewById(R.id.choice_ll);
        mSendTv = (TextView) generateFindViewById(R.id.completion_send_tv);
        mSendTv.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.choice_bg_btn_radius_8_selector));
        mTimeLimitTv = (TextView) generateFindViewById(R.id.completion_limit_time_spinner);
        mScoreLimitTv = (TextView) generateFindViewById(R.id.completion_limit_score_spinner);
        mTopicNumLimitTv = (TextView) generateFindViewById(R.id.completion_limit_topic_spinner);
        mWordLimitTv = (TextView) generateFindViewById(R.id.completion_create_item_word_limit_tv);
        // The starting limit of 18 matches the default one-column choice.
        String word = getString(R.string.word_limit, 18);
        mWordLimitTv.setText(word);
        mContentRv = (RecyclerView) generateFindViewById(R.id.completion_create_item_rv);
        mBackTv = (ImageView) generateFindViewById(R.id.completion_create_back_iv);
        mBackTv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.close_dialog_button));
        mRadioGroup = (RadioGroup) generateFindViewById(R.id.completion_rg);
        // The listener is attached before the first button is checked, so if checking changes
        // state it runs onCheckedChanged.
        mRadioGroup.setOnCheckedChangeListener(this);
        RadioButton radioButton = (RadioButton) generateFindViewById(R.id.check_one_rb);
        radioButton.setChecked(true);
        mSendTv.setOnClickListener(this);
        mTimeLimitTv.setOnClickListener(this);
        mScoreLimitTv.setOnClickListener(this);
        mTopicNumLimitTv.setOnClickListener(this);
        mBackTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before any branch runs.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        if (v == mSendTv) {
            // Sending stops when the network check returns true.
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return;
            }
            doCreateCompletionTask();
        } else if (v == mBackTv) {
            dismissAllowingStateLoss();
        } else if (v == mTopicNumLimitTv) {
            String txt = mTopicNumLimitTv.getText().toString().trim();
            // The trimmed current text is passed as the checked value, with the option list loaded
            // from the matching string array.
            showPopupDialog(mTopicNumLimitTv, getLimitData(R.array.topic_compeltion_array), txt);
        } else if (v == mTimeLimitTv) {
            String txt = mTimeLimitTv.getText().toString().trim();
            showPopupDialog(mTimeLimitTv, getLimitData(R.array.time_array), txt);
        }
    }


    private void doCreateCompletionTask() {
        // Builds the request, logs it, shows progress and calls the helper with the fixed type
        // code 6; the result comes back through the callback.
        CompletionCreateReqBean createReqBean = getCreateBean();
        XHLog.d(TAG, "请求url: /api/v1/completion/completion 入参： " + createReqBean.toString());
        showProgress();
        CreateTaskHelper.getInstance().createTask(mIsNeedSendSocketMsg, 6, createReqBean, new CreateTaskHelper.ICreateTaskCallBackListener() {

            @Override
            public void createTaskSuccess(TaskDetail createTaskRspBean) {
                // With socket messaging off, the created task is broadcast under
                // "action_task_create_success".
                if (!mIsNeedSendSocketMsg) {
                    ContextMessage.sendMsg("action_task_create_success", createTaskRspBean);
                }
                // The callback can arrive after the fragment is detached, so progress is hidden
                // and the dialog dismissed only while it is still added.
                if (isAdded()) {
                    hideProgress();
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void createTaskFailed(int code, String errorMsg) {
                // On failure the toast shows the message and code, and the dialog stays open so
                // the user can retry.
                if (isAdded()) {
                    hideProgress();
                    ToastUtils.showShort("msg: " + errorMsg + " code: " + code);
                }
            }
        });
    }

    /**
     * Time and blank count come from the selector texts through Utils.getSelected, the points are
     * fixed at 1, and the column count and task id come from the fields.
     */
    private CompletionCreateReqBean getCreateBean() {
        CompletionCreateReqBean createReqBean = new CompletionCreateReqBean();
        int time = Utils.getSelected(mTimeLimitTv.getText().toString().trim());
        int topicNum = Utils.getSelected(mTopicNumLimitTv.getText().toString().trim());
        createReqBean.setTime(time);
        createReqBean.setPoint(1);
        createReqBean.setNum(topicNum);
        createReqBean.setEachRowNum(eachRowNum);
        createReqBean.setTaskId(relationTaskId);
        return createReqBean;
    }

    /**
     * Opens at most one popup at a time and marks the selector as selected while it is open. The
     * listener is replaced on each call so it always targets the current selector.
     */
    private void showPopupDialog(final TextView textView, List<String> list, String checkedValue) {
        if (isShowDialog) {
            return;
        }
        isShowDialog = true;
        if (null == mPopupWindowManager) {
            mPopupWindowManager = new PopupWindowManager(getContext());
        }
        mPopupWindowManager.getLimitPopupWindow(textView, list, checkedValue);
        textView.setSelected(true);
        mPopupWindowManager.setOnLimitItemSelectedListener(new PopupWindowManager.OnLimitItemSelectedListener() {
            @Override
            public void itemSelected(String selectedItem) {
                // The chosen text becomes the selector's text, which getCreateBean later reads.
                textView.setText(selectedItem);
                textView.setSelected(false);
            }

            @Override
            public void onDialogDismiss() {
                isShowDialog = false;
                textView.setSelected(false);
            }
        });
    }

    public List<String> getLimitData(@ArrayRes int textViewNum) {
        // Arrays.asList returns a fixed-size list backed by the resource array.
        String[] items = getContext().getResources().getStringArray(textViewNum);
        return Arrays.asList(items);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == R.id.check_one_rb) {
            setAdapter(1);
            eachRowNum = 1;
            String word = getString(R.string.word_limit, 18);
            mWordLimitTv.setText(word);
        } else if (i == R.id.check_two_rb) {
            setAdapter(2);
            eachRowNum = 2;
            String word = getString(R.string.word_limit, 15);
            mWordLimitTv.setText(word);
        } else if (i == R.id.check_three_rb) {
            setAdapter(3);
            eachRowNum = 3;
            String word = getString(R.string.word_limit, 9);
            mWordLimitTv.setText(word);
        } else if (i == R.id.check_four_rb) {
            setAdapter(4);
            eachRowNum = 4;
            String word = getString(R.string.word_limit, 6);
            mWordLimitTv.setText(word);
        }

    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        mWordLimitTv.setText("*每个空限18个字符,每空1分");
        clear();
    }

    /**
     * Restores the default flags and column count, drops the task id, and detaches listeners from
     * the views, the popup and the shared CreateTaskHelper. Until findView runs again, clicks and
     * radio changes do nothing.
     */
    private void clear() {
        mIsNeedSendSocketMsg = true;
        eachRowNum = 1;
        isShowDialog = false;
        relationTaskId = null;
        mSendTv.setOnClickListener(null);
        mTimeLimitTv.setOnClickListener(null);
        mScoreLimitTv.setOnClickListener(null);
        mTopicNumLimitTv.setOnClickListener(null);
        mRadioGroup.setOnCheckedChangeListener(null);
        mBackTv.setOnClickListener(null);
        if (null != mPopupWindowManager) {
            mPopupWindowManager.setOnItemSelectedListener(null);
            mPopupWindowManager.setOnLimitItemSelectedListener(null);
        }

        CreateTaskHelper.getInstance().clearListener();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        mWordLimitTv.setText("*每个空限30个字符,每空1分");
        clear();
    }

    /**
     * clear sets this back to true, so it must be set again before each showing.
     */
    public void setIsNeedSendSocketMsg(boolean isNeedSendSocketMsg) {
        this.mIsNeedSendSocketMsg = isNeedSendSocketMsg;
    }

    /**
     * Static adapter that shows each label string in one item layout, with no reference to the
     * dialog.
     */
    public static class CompletionCreateAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        CompletionCreateAdapter(@Nullable List<String> data) {
            super(R.layout.completion_create_item_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.completion_create_index_tv, item);
        }
    }
}
