/*
 * Text view for one popped message, with white 16sp text on a translucent black strip, at most two
 * lines. It forwards clicks along with its message and redraws its text whenever the mark status
 * is set.
 */
package com.xh.business_module.leaveingmsg.tea.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import com.xh.business_module.leaveingmsg.bean.LeavingMsgBean;

/**
 * 弹出的一条留言：“昵称：内容”，老师标记后前面加星号
 */
public class PopTeaLeavingMsgItemView extends android.support.v7.widget.AppCompatTextView {
    private final LeavingMsgBean mBean;

    public PopTeaLeavingMsgItemView(Context context, LeavingMsgBean bean, OnItemClickListener listener) {
        super(context);
        mBean = bean;
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setBackgroundColor(0x99000000);
        // Padding is in raw pixels, not dp.
        setPadding(20, 10, 20, 10);
        setMaxLines(2);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClickListener(mBean);
            }
        });
        updateView();
    }

    public LeavingMsgBean getBean() {
        return mBean;
    }

    public void setStatus(int status) {
        // Writes into the message object itself, so anything else holding the same object sees the
        // new status.
        mBean.setMarkedStatus(status);
        updateView();
    }

    private void updateView() {
        // A marked message from nickname A with text hi reads "★ A：hi".
        setText((mBean.getMarkedStatus() == 1 ? "★ " : "") + mBean.getNickname() + "：" + mBean.getMsgContent());
    }

    public interface OnItemClickListener {
        void onItemClickListener(LeavingMsgBean leavingMsgBean);
    }
}
