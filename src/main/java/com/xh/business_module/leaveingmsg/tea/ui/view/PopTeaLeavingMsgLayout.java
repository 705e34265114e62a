/*
 * Vertical stack of popped messages. Each new message is appended at the bottom, and the oldest is
 * dropped when three are already shown. Each item removes itself 8000 ms after it was added.
 * Clicks on any item go to the one listener held here, and setItemStatus updates the mark on every
 * shown item with a given id.
 */
package com.xh.business_module.leaveingmsg.tea.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.xh.business_module.leaveingmsg.bean.LeavingMsgBean;

/**
 * 老师同步界面上弹出的学生留言：最多显示 MAX_COUNT 条，每条 SHOW_TIME 毫秒后消失，点一条标记它
 */
public class PopTeaLeavingMsgLayout extends LinearLayout {
    private static final int MAX_COUNT = 3;
    private static final long SHOW_TIME = 8000;
    private PopTeaLeavingMsgItemView.OnItemClickListener mOnItemClickListener;

    public PopTeaLeavingMsgLayout(Context context) {
        this(context, null);
    }

    public PopTeaLeavingMsgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(PopTeaLeavingMsgItemView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void addItem(LeavingMsgBean leavingMsgBean) {
        // With three shown, a fourth drops index 0, the oldest, so no more than MAX_COUNT are
        // shown.
        if (getChildCount() >= MAX_COUNT) {
            removeViewAt(0);
        }
        // The listener is read at click time, so a listener set later still gets clicks on earlier
        // items.
        PopTeaLeavingMsgItemView itemView = new PopTeaLeavingMsgItemView(getContext(), leavingMsgBean, bean -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClickListener(bean);
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = 10;
        addView(itemView, params);
        // If the view was already evicted or cleared, removeView finds no such child and does
        // nothing.
        postDelayed(() -> removeView(itemView), SHOW_TIME);
    }

    /**
     * 移除所有弹出的留言
     */
    public void removeView() {
        removeAllViews();
    }

    public void setItemStatus(long wordsId, int status) {
        for (int i = 0; i < getChildCount(); i++) {
            PopTeaLeavingMsgItemView itemView = (PopTeaLeavingMsgItemView) getChildAt(i);
            // Every shown item with this id is updated, duplicates included.
            if (itemView.getBean().getWordsId() == wordsId) {
                itemView.setStatus(status);
            }
        }
    }
}
