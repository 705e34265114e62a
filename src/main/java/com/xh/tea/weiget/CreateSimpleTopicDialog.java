/*
 * Dialog in which the teacher sets up a simple topic task and sends it. The teacher picks
 * handwriting or keyboard answering, a time limit and, in keyboard mode, a question count from
 * popup lists, and can toggle student peer marking; these choices wait in fields and text views
 * until send. Sending builds a CreateSimpleTopicReqBean and passes it with the literal 7 to
 * CreateTaskHelper, dismissing on success. Callers may set a related task id and turn off the
 * socket message before showing it, and dismiss resets both so a reused instance starts fresh.
 */
package com.xh.tea.weiget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.business_module.log.HLog;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.manager.PopupWindowManager;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.tea.bean.req.CreateSimpleTopicReqBean;

import java.util.Arrays;

/**
 * 创建简单题目的对话框
 *
 */
public class CreateSimpleTopicDialog extends BaseDialogFragment
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    
    private static final String TAG = "CreateSimpleTopicDialog";
    
    // 作答模式：0为手写作答，1为键盘作答
    private int writeType;
    
    private SimpleTopicChoiceBtn mChoiceBtnKeyboard;
    private SimpleTopicChoiceBtn mChoiceBtnHandwriting;
    
    /**
     * Created on the first popup and shared by the time and count lists; each showPopupDialog call
     * replaces its selection listener.
     */
    private PopupWindowManager mPopupWindowManager;
    
    private ImageView mBtnSimpleTopicClose;
    
    private TextView mBtnSimpleTopicSend;
    
    /**
     * Its displayed text is the time limit; the number sent is converted from this text at send
     * time.
     */
    private TextView mTvLimitTime;
    
    /**
     * Holds the question count and is visible only in keyboard mode, since handwriting mode always
     * sends a count of 1.
     */
    private FrameLayout mFlNum;
    
    private TextView mTvNum;
    
    /**
     * Its listener sets selfComment; dismiss unchecks it, which through that listener resets
     * selfComment to 0 when it was on.
     */
    private SwitchCompat mSwitchCorrectShelf;

    //学生互批开关：1 打开，0 关闭
    private int selfComment;
    
    //关联的题目id，可以基于某一个题目再次发起答题
    private String relationTaskId;
    
    //是否需要发送socket消息的标志位
    private boolean mIsNeedSendSocketMsg = true;
    
    /**
     * Back key and outside touches are disabled, so the user closes it with the close button or by
     * sending.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    protected int getRootViewLayout()
    {
        return R.layout.layout_create_simple_topic_dialog;
    }
    
    @Override
    protected void netWorkChange(boolean isAvailable, int type)
    {
    
    }
    
    @Override
    protected boolean isNeedHeadView()
    {
        return false;
    }
    
    /**
     * Starts in handwriting mode; changeSimpleTopicMode(false) also sets writeType to 0 and hides
     * the count.
     */
    @Override
    protected void initView()
    {
        initFindViewById();
        initListener();
        initClickDrawable();
        mChoiceBtnHandwriting.setSelect(true);
        changeSimpleTopicMode(false);
    }
    
    private void initFindViewById()
    {
        mChoiceBtnKeyboard = mRootView.findViewById(R.id.choice_btn_keyboard);
        mChoiceBtnHandwriting = mRootView.findViewById(R.id.choice_btn_handwriting);
        mBtnSimpleTopicClose = mRootView.findViewById(R.id.btn_simple_topic_close);
        mTvLimitTime = mRootView.findViewById(R.id.tv_simple_topic_limit_time);
        mFlNum = mRootView.findViewById(R.id.fl_simple_topic_choice_num);
        mTvNum = mRootView.findViewById(R.id.tv_simple_topic_choice_num);
        mSwitchCorrectShelf = mRootView.findViewById(R.id.switch_simple_topic_correct_shelf);
        mBtnSimpleTopicSend = mRootView.findViewById(R.id.btn_simple_topic_send);
    }
    
    private void initListener()
    {
        mTvLimitTime.setOnClickListener(this);
        mTvNum.setOnClickListener(this);
        mChoiceBtnKeyboard.setOnClickListener(this);
        mChoiceBtnHandwriting.setOnClickListener(this);
        mBtnSimpleTopicClose.setOnClickListener(this);
        mBtnSimpleTopicSend.setOnClickListener(this);
        mSwitchCorrectShelf.setOnCheckedChangeListener(this);
    }
    
    private void initClickDrawable()
    {
        mBtnSimpleTopicSend.setBackground(OneDrawableUnits.getInstance().createDrawable(
                R.drawable.choice_bg_btn_radius_8_selector));
        mBtnSimpleTopicClose.setImageDrawable(
                OneDrawableUnits.getInstance().createDrawable(R.drawable.close_dialog_button));
    }
    
    /**
     * Keeps writeType, the two choice buttons and the count's visibility in step; e.g. true gives
     * writeType 1, keyboard selected and the count shown.
     */
    public void changeSimpleTopicMode(boolean isKeyboard)
    {
        writeType = isKeyboard ? 1 : 0;
        mChoiceBtnHandwriting.setSelect(!isKeyboard);
        mChoiceBtnKeyboard.setSelect(isKeyboard);
        mFlNum.setVisibility(isKeyboard ? View.VISIBLE : View.GONE);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Returns early when there is no dialog or window to style; otherwise sets a transparent
        // background and a fixed size from the dp_620 and dp_400 dimens on each resume.
        if (getDialog() == null || getDialog().getWindow() == null)
        {
            return;
        }
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getAttributes().windowAnimations = R.style.image_folder_dialog_fragment;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) getResources().getDimension(R.dimen.dp_620);
        layoutParams.height = (int) getResources().getDimension(R.dimen.dp_400);
        window.setLayout(layoutParams.width, layoutParams.height);
    }
    
    @Override
    public void onClick(View v)
    {
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent())
        {
            return;
        }
        int id = v.getId();
        
        if (id == R.id.choice_btn_keyboard)
        {
            changeSimpleTopicMode(true);
        }
        else if (id == R.id.choice_btn_handwriting)
        {
            changeSimpleTopicMode(false);
        }
        else if (id == R.id.btn_simple_topic_close)
        {
            dismissAllowingStateLoss();
        }
        else if (id == R.id.tv_simple_topic_limit_time)
        {
            String text = mTvLimitTime.getText()
                    .toString()
                    .trim();
            // The trimmed current text goes to the popup along with the time list.
            showPopupDialog(mTvLimitTime, R.array.time_array, text);
        }
        else if (id == R.id.tv_simple_topic_choice_num)
        {
            String num = mTvNum.getText()
                    .toString()
                    .trim();
            showPopupDialog(mTvNum, R.array.question_num_array, num);
        }
        else if (id == R.id.btn_simple_topic_send)
        {
            // Nothing is sent while the network is reported down.
            if (getHasNoNetWorkStatus())
            {
                return;
            }
            createSimpleTopicTask();
        }
    }
    
    
    /**
     * Resets the per-use settings before closing: broadcast on, no related task, handwriting type,
     * count hidden and peer marking off. The close button uses dismissAllowingStateLoss, which
     * does not pass through this method.
     */
    @Override
    public void dismiss()
    {
        mIsNeedSendSocketMsg = true;
        relationTaskId = "";
        writeType = 0;
        mFlNum.setVisibility(View.GONE);
        mSwitchCorrectShelf.setChecked(false);
        super.dismiss();
    }
    
    /**
     * Opens the limit popup anchored to textView with the string array and current text, marking
     * the view selected while open. Choosing an item writes it into the view; choosing and closing
     * both clear the selected state.
     */
    private void showPopupDialog(final TextView textView, int arrayId, String showText)
    {
        if (mPopupWindowManager == null)
        {
            mPopupWindowManager = new PopupWindowManager(getContext());
        }
        mPopupWindowManager.getLimitPopupWindow(textView,
                Arrays.asList(getResources().getStringArray(arrayId)), showText);
        textView.setSelected(true);
        mPopupWindowManager.setOnLimitItemSelectedListener(
                new PopupWindowManager.OnLimitItemSelectedListener()
                {
                    @Override
                    public void itemSelected(String item)
                    {
                        textView.setText(item);
                        textView.setSelected(false);
                    }
                    
                    @Override
                    public void onDialogDismiss()
                    {
                        textView.setSelected(false);
                    }
                });
    }
    
    /**
     * 创建简单的习题任务
     */
    private void createSimpleTopicTask()
    {
        // The spinner is shown only when attached to an activity and resumed.
        if (getActivity() != null && isResumed())
        {
            showProgress();
        }
        String limitT = mTvLimitTime.getText()
                .toString()
                .trim();
        String numCount = mTvNum.getText()
                .toString()
                .trim();
        // Utils.getSelected converts the displayed count and time texts into ints.
        int num = Utils.getSelected(numCount);
        int limitTime = Utils.getSelected(limitT);
        // Handwriting mode always sends a count of 1, whatever count is shown; only keyboard mode
        // sends the chosen count.
        CreateSimpleTopicReqBean createSimpleTopicReqBean = new CreateSimpleTopicReqBean(selfComment,
                relationTaskId, limitTime, writeType, writeType == 0 ? 1 : num);
        // The broadcast flag, the literal 7 and the request bean go to createTask together.
        CreateTaskHelper.getInstance()
                .createTask(mIsNeedSendSocketMsg, 7, createSimpleTopicReqBean,
                        new CreateTaskHelper.ICreateTaskCallBackListener()
                        {
                            @Override
                            public void createTaskSuccess(TaskDetail taskDetail)
                            {
                                // With the socket message turned off, the created TaskDetail is
                                // posted locally under action_task_create_success.
                                if (!mIsNeedSendSocketMsg)
                                {
                                    ContextMessage.sendMsg(
                                            "action_task_create_success",
                                            taskDetail);
                                }
                                HLog.d(TAG, "TQW 老师创建简答题成功:taskId=" + taskDetail.getTaskId());
                                // The reply can arrive after the dialog is gone, so UI work is
                                // skipped unless it is still added.
                                if (isAdded())
                                {
                                    hideProgress();
                                    dismiss();
                                }
                            }
                            
                            @Override
                            public void createTaskFailed(int code, String msg)
                            {
                                HLog.d(TAG, "TQW 老师创建简答题失败:code=" + code + " msg= " + msg);
                                if (isAdded())
                                {
                                    hideProgress();
                                    ToastUtils.showShort("创建简答失败" + "msg: " + msg + " code: " + code);
                                }
                            }
                        });
    }
    
    /**
     * Set before sending to base the new task on an earlier one; dismiss clears it to an empty
     * string.
     */
    public void setRelationTaskId(String relationTaskId)
    {
        this.relationTaskId = relationTaskId;
    }
    
    /**
     * Pass false before sending to skip the socket message; dismiss sets it back to true.
     */
    public void setIsNeedSendSocketMsg(boolean mIsNeedSendSocketMsg)
    {
        this.mIsNeedSendSocketMsg = mIsNeedSendSocketMsg;
    }
    
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Maps the switch to the 1 or 0 value the request bean takes.
        selfComment = isChecked ? 1 : 0;
    }
    
}
