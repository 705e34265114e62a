/*
 * Shows a list of strings in a popup next to the last press on the anchor view, marking the string
 * that matches the current selection. initData inflates a RecyclerView layout, sets its height
 * rule, wires the adapter and the dismiss callback, and measures the content to fix the popup
 * size; show() then uses that size and the recorded point to pick one of four placements and
 * animations. Call initData before show(), since the size fields stay zero until then. Picking a
 * row dismisses the popup and passes its position and string to the selection listener, which is
 * also told of every dismissal.
 */
package com.xh.business_module.menu;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.uilib.headtoast.R;
import com.uilib.mentitem.Display;
import com.xh.xhcore.common.base.XhBaseApplication;

import java.util.List;

public class XhGeneralMenu extends PopupWindow {


    private View view;

    /*记录点击位置的坐标*/
    private int clickX;
    private int clickY;
    /*菜单方向*/
    private static final int ANCHORED_GRAVITY = Gravity.TOP
            | Gravity.START;
    private final int VERTICAL_OFFSET;//菜单出现的垂直偏移量
    private int menuHeight;
    private int menuWidth;
    private Point screenPoint;//记录屏幕宽度和高度

    /**
     * Replaces any touch listener on the anchor; the vertical gap is zero dp here, so the popup
     * edge meets the press point.
     */
    public XhGeneralMenu(Context context, View view) {
        super(context);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());//无效果会导致不能点击外部取消
        view.setOnTouchListener(new MenuTouchListener());//触发布局的事件监听
        this.view = view;
        VERTICAL_OFFSET = Display.dip2px(context,0);
        screenPoint = Display.getScreenMetrics(context);//获得屏幕
    }

    /**
     * 选中监听
     */
    private OnItemSelectedListener mOnItemSelectedListener;

    /**
     * May be set before or after initData, because the callbacks read this field only when they
     * fire.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.mOnItemSelectedListener = onItemSelectedListener;
    }

    /**
     * 选中监听接口
     */

    public interface OnItemSelectedListener {
        /**
         * Called after dismiss() on a row pick; that dismiss also reaches onDialogDismiss through
         * the dismiss listener set in initData.
         */
        void itemSelected(int pos, String item);

        void onDialogDismiss();
    }

    private RecyclerView mRecyclerView;
    /**
     * Raw pixel height used for lists of seven or more strings; shorter lists wrap their content.
     */
    private final int MAX_HEIGHT = 320;
    private int popHeight = ViewGroup.LayoutParams.WRAP_CONTENT;


    /**
     * 记录点击坐标点，所在控件位置不同，显示的位置也会有变化
     */
    public void show(Point point) {
        // The given point overrides the one recorded from the last touch.
        this.clickX = point.x;
        this.clickY = point.y;
        show();
    }

    public void show() {
        // A call while already open is ignored, so the earlier position and animation stay.
        if (isShowing()) {
            return;
        }
        if (Build.VERSION.SDK_INT < 21) {
            //解决Android pre-L(API < 21)不能弹出泡泡的问题
            setBackgroundDrawable(new BitmapDrawable());
        }
        // Example on a 1080x1920 screen with a 400-pixel-high list: a press at (200, 500) is left
        // of 540 and 500+400 is below 1920, so the top-left corner lands exactly at (200, 500)
        // since the offset is zero.
        if (clickX <= screenPoint.x / 2) {
                /*在左边*/
            if (clickY + menuHeight < screenPoint.y) {
                    /*在上边*/
                setAnimationStyle(R.style.Animation_top_left);
                showAtLocation(view, ANCHORED_GRAVITY, clickX, clickY + VERTICAL_OFFSET);
            } else {
                    /*在下边*/
                setAnimationStyle(R.style.Animation_bottom_left);
                showAtLocation(view, ANCHORED_GRAVITY, clickX, clickY - menuHeight - VERTICAL_OFFSET);
            }
        } else {
                /*在右边*/
            if (clickY + menuHeight < screenPoint.y) {
                    /*在上边*/
                setAnimationStyle(R.style.Animation_top_right);
                showAtLocation(view, ANCHORED_GRAVITY, clickX - menuWidth, clickY + VERTICAL_OFFSET);
            } else {
                    /*在下边*/
                setAnimationStyle(R.style.Animation_bottom_right);
                showAtLocation(view, ANCHORED_GRAVITY, clickX - menuWidth, clickY - menuHeight - VERTICAL_OFFSET);
            }
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    /**
     * 初始化数据
     */
    public void initData(List<String> list, String currentSelectedStr) {
        // Uses the application context for inflation and resources; each call inflates a fresh
        // view, replacing any earlier content.
        LayoutInflater inflater = (LayoutInflater) XhBaseApplication.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(com.xh.business_module.R.layout.popup_window_layout,
                null);

        mRecyclerView = (RecyclerView) contentView.findViewById(com.xh.business_module.R.id.popup_window_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(XhBaseApplication.mContext, LinearLayout.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(XhBaseApplication.mContext, DividerItemDecoration.VERTICAL));
        setContentView(contentView);

        /*
         * 7项及以上时列表使用固定高度
         */
        if (list.size() >= 7) {
            popHeight = MAX_HEIGHT;
            // The cast requires the RecyclerView's parent in popup_window_layout to be a
            // LinearLayout.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
            linearParams.height = popHeight;
            linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            mRecyclerView.setLayoutParams(linearParams);
        } else {
            // Example: three strings give 160 here, while the list itself is sized by wrap-content
            // params.
            popHeight = list.size() * 40 + 40;
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
            linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            mRecyclerView.setLayoutParams(linearParams);
        }
        /*
         * Dismiss监听
         */
        setOnDismissListener(() -> {
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onDialogDismiss();
            }
        });

        LimitAdapter limitAdapter = new LimitAdapter(list, currentSelectedStr);
        // The position indexes the same list the adapter shows, so that list must not change while
        // the popup is open.
        limitAdapter.setOnItemClickListener((BaseQuickAdapter baseQuickAdapter, View view, int position) -> {
            String s = list.get(position);
            dismiss();
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.itemSelected(position, s);
            }
        });
        mRecyclerView.setAdapter(limitAdapter);
        // Overwritten below by the measured width once the content has been measured.
        setWidth((int) XhBaseApplication.mContext.getResources().getDimension(com.xh.business_module.R.dimen.dp_190));
        setFocusable(false);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());

        /*获取宽度和高度*/
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // Measures with UNSPECIFIED specs so the content reports its natural size, including the
        // fixed list height for long lists.
        contentView.measure(w, h);

        this.menuWidth = contentView.getMeasuredWidth();
        this.menuHeight = contentView.getMeasuredHeight();
        setContentView(contentView);
        setWidth(this.menuWidth);
        setHeight(this.menuHeight);

    }

    /**
     * Binds each string to a row and marks a row selected when its string equals the current
     * selection, letting a selector style it; equal duplicates are all marked.
     */
    public static class LimitAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        private String mCurSelected;

        public LimitAdapter(@Nullable List<String> data, String currentSelectedStr) {
            super(com.xh.business_module.R.layout.xhgeneral_menu_item, data);
            mCurSelected = currentSelectedStr;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView tv = helper.getView(com.xh.business_module.R.id.popup_window_item_selection_tv);
            tv.setText(item);
            // Calling equals on the item means a null currentSelectedStr simply marks no row.
            if (item.equals(mCurSelected)) {
                tv.setSelected(true);
            } else {
                tv.setSelected(false);
            }
        }
    }

    /**
     * 触摸布局时,记录坐标
     */
    class MenuTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the press position is kept; returning false leaves the event to the anchor's
            // own handling.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                clickX = (int) event.getRawX();
                clickY = (int) event.getRawY();
            }
            return false;
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
