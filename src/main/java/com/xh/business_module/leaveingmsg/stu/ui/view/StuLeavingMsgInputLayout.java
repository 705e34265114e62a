/*
 * Shows a full-screen student overlay for typing a leaving message, with a countdown of characters
 * left out of 30, and hands the trimmed text to StuLeavingMsgModel. show() detaches any earlier
 * overlay, inflates a new one and wires its listeners through init. It then attaches the overlay
 * to the activity content view, focuses the field and asks for the soft keyboard. Both the
 * keyboard's send action and the send button go through sendMsg, which drops rapid repeats and
 * empty input. Tapping the overlay itself hides it and closes the keyboard.
 */
package com.xh.business_module.leaveingmsg.stu.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.leaveingmsg.stu.model.StuLeavingMsgModel;
import com.xh.business_module.log.HLog;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;

import frame.utils.KeyBoardListenerUtil;
import frame.utils.KeyBoardUtils;
import frame.utils.ViewUtil;
import frame.view.alpha.AlphaTextView;

public class StuLeavingMsgInputLayout {

    private static final String TAG = "StuLeavingMsgInputLayout";
    /**
     * Only drives the remaining-count label; nothing in this class cuts off text longer than this.
     */
    private static final int MAX_INPUT_SIZE = 30;
    private View mContentView;
    private EditText mInputEt;
    private TextView mTextNumTv;
    private AlphaTextView mSendTv;

    private BaseActivity mBaseActivity;


    public void init(BaseActivity activity) {
        mBaseActivity = activity;

        mContentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.stu_leaving_msg_input_layout, null);
        findView();
        initListener();
    }

    public void show(BaseActivity activity) {

        HLog.d(TAG, "StuLeavingMsgInputLayout 开启");

        // Must run before init() replaces mContentView, otherwise the old overlay would remain in
        // the parent with no reference left to remove it.
        hide();//隐藏之前展示的View

        init(activity);//初始化View

        ViewGroup parent = (ViewGroup) activity.getContentView();

        ViewGroup.LayoutParams slp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(slp);

        ViewUtil.addView(parent, mContentView, ViewUtil.ViewLevel.MEDIUM);


        // Focus and the keyboard request come only after the overlay has been added to the parent;
        // the null check covers getSystemService returning no manager.
        mInputEt.setCursorVisible(true);
        mInputEt.setFocusable(true);
        mInputEt.setFocusableInTouchMode(true);
        mInputEt.requestFocus();
        InputMethodManager imm = (InputMethodManager) mInputEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(mInputEt, 0);
    }


    public void hide() {
        // The keyboard is closed through the current view before that view is detached.
        KeyBoardUtils.closeKeyboard(mContentView);
        ViewUtil.removeFromParent(mContentView);
    }


    private void initListener() {
        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Characters left out of 30, clamped at zero. With 12 characters the label shows
                // 18; with 35 it shows 0 rather than -5.
                int leftSize = MAX_INPUT_SIZE - s.length();
                if (leftSize <= 0) {
                    leftSize = 0;
                }
                mTextNumTv.setText(leftSize + "");
            }
        });

        //软键盘开启监听
        KeyBoardListenerUtil.setListener(mBaseActivity, new KeyBoardListenerUtil.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                setShowKeyBoard(true);
            }

            @Override
            public void keyBoardHide(int height) {
                //关闭软键盘，关闭光标显示
                setShowKeyBoard(false);
            }
        });

        mInputEt.setOnEditorActionListener((v, actionId, event) -> {
            // Only the send action is consumed by returning true; any other action returns false
            // so the editor keeps its default handling.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                //发送消息
                HLog.d(TAG, "initListener: event = " + event);
                sendMsg();
                return true;
            }
            return false;
        });

        mSendTv.setOnClickListener(v -> {
            HLog.d(TAG, "点击发送留言");
            sendMsg();
        });


        // The root fills the parent, so a tap anywhere on it that the field or button does not
        // take dismisses the overlay. hide() closes the keyboard for the root, and the second call
        // closes it for the field.
        mContentView.setOnClickListener(v -> {
            hide();
            KeyBoardUtils.closeKeyboard(mInputEt);
        });

    }

    /**
     * 设置光标显示
     *
     * @param cursor 是否显示光标
     */
    private void setShowKeyBoard(boolean cursor) {
        if (cursor) {
            mInputEt.setCursorVisible(true);
        } else {
            mInputEt.setCursorVisible(false);
        }
    }


    /**
     * 发送消息
     */
    private void sendMsg() {


        // Stops here when the shared helper treats this as a repeated quick tap, so a double tap
        // on send or a repeated send action does not send twice.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }

        // Trimmed first, so input made only of spaces counts as empty and shows the toast instead
        // of sending.
        String content = mInputEt.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入内容!");
            return;
        }

        //发送socket消息
        StuLeavingMsgModel.getInstance().sendLeavingMsg(content);
    }

    private void findView() {
        mInputEt = mContentView.findViewById(R.id.et_input);
        mTextNumTv = mContentView.findViewById(R.id.text_num_tv);
        mSendTv = mContentView.findViewById(R.id.tv_send);
    }

}
