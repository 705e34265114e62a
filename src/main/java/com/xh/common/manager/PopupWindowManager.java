/*
 * Builds and shows a dropdown list under an anchor view: one TextView row per item, inside a
 * ScrollView, inside a focusable PopupWindow. Only one popup is kept, because a new call first
 * dismisses the one showing. A row tap notifies both kinds of listener and then dismisses the
 * popup, and every dismissal reaches onDialogDismiss, whether it comes from a tap, an outside
 * touch or a replacement.
 */
package com.xh.common.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉选择框：在触发的控件下方列出可选项（如限时、题数），当前值高亮
 */
public class PopupWindowManager {

    /** 最多同时显示的条数，多出的滚动 */
    private static final int MAX_VISIBLE_ITEMS = 6;
    private static final int ITEM_HEIGHT_DP = 40;

    private final Context mContext;
    private PopupWindow mPopupWindow;
    private OnLimitItemSelectedListener mOnLimitItemSelectedListener;
    private OnItemSelectedListener mOnItemSelectedListener;

    public interface OnLimitItemSelectedListener {
        void itemSelected(String item);

        void onDialogDismiss();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position, String item);
    }

    public PopupWindowManager(Context context) {
        mContext = context;
    }

    public void setOnLimitItemSelectedListener(OnLimitItemSelectedListener listener) {
        mOnLimitItemSelectedListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    /**
     * 在 anchor 下方弹出 items，宽度与 anchor 相同；选中后关闭并回调监听
     */
    public PopupWindow getLimitPopupWindow(View anchor, List<String> items, String currentText) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            // Dismissing here fires the old window's dismiss listener, so onDialogDismiss runs for
            // it before the new window appears.
            mPopupWindow.dismiss();
        }
        float density = mContext.getResources().getDisplayMetrics().density;
        // Row height in pixels: 40dp at density 2 gives 80.
        int itemHeight = (int) (ITEM_HEIGHT_DP * density);
        LinearLayout list = new LinearLayout(mContext);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final String item = items.get(i);
            TextView tv = new TextView(mContext);
            tv.setText(item);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // TextUtils.equals treats two nulls as equal and does not throw, so a null current
            // text highlights nothing unless an item is also null.
            boolean current = TextUtils.equals(item, currentText);
            tv.setTextColor(current ? Color.WHITE : Color.parseColor("#333333"));
            tv.setBackgroundColor(current ? Color.parseColor("#3F80EA") : Color.WHITE);
            tv.setOnClickListener(v -> {
                if (mOnLimitItemSelectedListener != null) {
                    mOnLimitItemSelectedListener.itemSelected(item);
                }
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(position, item);
                }
                // The field is read at tap time. Because a newer popup always dismisses this one
                // first, the field then still refers to this window.
                mPopupWindow.dismiss();
            });
            list.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        ScrollView scrollView = new ScrollView(mContext);
        scrollView.addView(list);
        // The visible height is capped at six rows: 10 items at 80px each give 480px, and the rest
        // scroll. An empty list gives a height of 0.
        int height = Math.min(items.size(), MAX_VISIBLE_ITEMS) * itemHeight;
        // An anchor not yet laid out reports a width of 0, so the popup falls back to wrapping its
        // content.
        int width = anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
        // The last argument makes the window focusable, so it receives key events such as back.
        mPopupWindow = new PopupWindow(scrollView, width, height, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setOnDismissListener(() -> {
            if (mOnLimitItemSelectedListener != null) {
                mOnLimitItemSelectedListener.onDialogDismiss();
            }
        });
        mPopupWindow.showAsDropDown(anchor);
        return mPopupWindow;
    }

    /**
     * 关闭正在显示的下拉框
     */
    public void dismissDialog() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
