/*
 * Shows a list of FilterItem entries in a popup placed next to the last touch point on a host
 * view, with one entry shown as preselected. The constructor gives the host view a touch listener
 * that records raw touch coordinates. initData then builds the RecyclerView content and measures
 * the popup, and show picks a corner and an animation from the recorded point and the measured
 * size. initData must run before show, or placement uses a width and height of zero. Selecting a
 * row dismisses the popup and reports the position and item to OnItemSelectedListener, whose
 * onDialogDismiss hears every dismissal.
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
import com.xh.responsebean.FilterItem;
import com.xh.xhcore.common.base.XhBaseApplication;

import java.util.ArrayList;
import java.util.List;

public class FilterGeneralMenu extends PopupWindow {

    private View view;


    /**
     * Last touch position in raw screen pixels, set by MenuTouchListener on ACTION_DOWN or by
     * show(Point).
     */
    private int clickX;

    private int clickY;

    /**
     * Measured popup size from initData, which show uses to keep the popup on screen.
     */
    private int menuWidth;

    private int menuHeight;

    /**
     * Gap between the touch point and the popup's edge, converted from 0 dp in the constructor.
     */
    private final int VERTICAL_OFFSET;

    /**
     * Screen extent from Display; show compares the touch point against half of its x value and
     * against its full y value.
     */
    private Point screenPoint;


    private static final int ANCHORED_GRAVITY = Gravity.START | Gravity.TOP;

    private OnItemSelectedListener mOnItemSelectedListener;

    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.mOnItemSelectedListener = listener;
    }

    public FilterGeneralMenu(Context context, View view) {
        super(context);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // The listener only observes the host view's touches, so a later show() with no argument
        // opens at the last press.
        view.setOnTouchListener(new MenuTouchListener());
        this.view = view;
        VERTICAL_OFFSET = Display.dip2px(context, 0);
        screenPoint = Display.getScreenMetrics(context);
    }

    public void show(Point point) {
        clickX = point.x;
        clickY = point.y;
        show();
    }


    public void show() {
        if (isShowing()) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setBackgroundDrawable(new BitmapDrawable());
        }

        // Example of the quadrant choice: with a screen of x 1080 and y 1920, a menu 500 px tall
        // and a touch at (300, 1600), 300 <= 540 picks the left branch. Because 1600 + 500 = 2100
        // is not below 1920, the popup opens upward with its top at 1600 - 500 - offset, using the
        // bottom-left animation.
        if (clickX <= screenPoint.x / 2) {
            if (clickY + menuHeight < screenPoint.y) {
                setAnimationStyle(R.style.Animation_top_left);
                this.showAtLocation(view, ANCHORED_GRAVITY, clickX, clickY + VERTICAL_OFFSET);
            } else {
                setAnimationStyle(R.style.Animation_bottom_left);
                this.showAtLocation(view, ANCHORED_GRAVITY, clickX, clickY - menuHeight -
                        VERTICAL_OFFSET);
            }
        } else {
            if (clickY + menuHeight < screenPoint.y) {
                setAnimationStyle(R.style.Animation_top_right);
                // On the right half, the popup's right edge sits at the touch x, so its left edge
                // is clickX minus the measured width.
                this.showAtLocation(view, ANCHORED_GRAVITY, clickX - menuWidth, clickY +
                        VERTICAL_OFFSET);
            } else {
                setAnimationStyle(R.style.Animation_bottom_right);
                this.showAtLocation(view, ANCHORED_GRAVITY, clickX - menuWidth, clickY - menuHeight -
                        VERTICAL_OFFSET);
            }
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);

    }

    public interface OnItemSelectedListener {
        void itemSelected(int position, FilterItem name);

        void onDialogDismiss();
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    //最大的高度320.当item高度超出320的时候就显示滚动条
    private final int MAX_HEIGHT = 320;
    private RecyclerView mRecyclerView;
    private int popHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Builds and sizes the content. defaultPosition is the row shown as selected and scrolled into
     * view. list is read directly, so passing null throws.
     */
    public void initData(final ArrayList<FilterItem> list, final int defaultPosition) {
        LayoutInflater inflater = (LayoutInflater) XhBaseApplication.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(com.xh.business_module.R.layout.popup_window_layout, null);
        mRecyclerView = view.findViewById(com.xh.business_module.R.id.popup_window_rv);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(XhBaseApplication.mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(XhBaseApplication.mContext, DividerItemDecoration.VERTICAL));

        setContentView(view);


        // The size threshold is seven rows: 10 items give a fixed 320 px list, while 3 items wrap
        // their content. The cast requires the RecyclerView's parent in popup_window_layout to be
        // a LinearLayout.
        if (list.size() >= 7) {
            popHeight = MAX_HEIGHT;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
            params.height = popHeight;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mRecyclerView.setLayoutParams(params);
        } else {
            popHeight = list.size() * 40 + 40;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mRecyclerView.setLayoutParams(params);
        }


        // Every dismissal, including the one after a row is tapped, is reported through
        // onDialogDismiss.
        setOnDismissListener(() -> {
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onDialogDismiss();
            }
        });
        final LimitAdapter dataAdapter = new LimitAdapter(list, defaultPosition);
        dataAdapter.setOnItemClickListener((adapter, view1, position) -> {
            FilterItem filterItem = list.get(position);
            dismiss();
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.itemSelected(position, filterItem);
            }
        });


        mRecyclerView.setAdapter(dataAdapter);

        // Brings the preselected row into view when it lies below the 320 px cap.
        mRecyclerView.scrollToPosition(defaultPosition);


        setWidth((int) XhBaseApplication.mContext.getResources().getDimension(com.xh.business_module.R.dimen.dp_190));
        setFocusable(false);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
        // UNSPECIFIED specs let the content report its natural size. That size becomes the popup's
        // width and height, and also menuWidth and menuHeight, which show uses for placement.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        menuWidth = view.getMeasuredWidth();
        menuHeight = view.getMeasuredHeight();
        setContentView(view);

        this.setWidth(menuWidth);
        this.setHeight(menuHeight);
    }

    class MenuTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only the press is recorded, so the popup anchors where the finger first touched;
            // returning false leaves the event to the host view's normal handling.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                clickX = (int) motionEvent.getRawX();
                clickY = (int) motionEvent.getRawY();
            }
            return false;
        }
    }


    public static class LimitAdapter extends BaseQuickAdapter<FilterItem, BaseViewHolder> {

        /**
         * Row index drawn as selected. It is fixed at construction, so tapping a different row
         * does not move the highlight before the popup closes.
         */
        private int defaultPosition;

        public LimitAdapter(@Nullable List<FilterItem> list, int defaultPosition) {
            super(com.xh.business_module.R.layout.xhgeneral_menu_item, list);
            this.defaultPosition = defaultPosition;
        }

        @Override
        protected void convert(BaseViewHolder helper, FilterItem item) {
            TextView textView = helper.getView(com.xh.business_module.R.id.popup_window_item_selection_tv);
            textView.setText(item.getContent());
            // Comparing against the adapter position sets the selected state on every bound
            // holder, so a recycled holder never keeps a stale highlight.
            if (defaultPosition == helper.getAdapterPosition()) {
                textView.setSelected(true);
            } else {
                textView.setSelected(false);
            }
        }
    }
}
