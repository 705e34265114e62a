/*
 * Shows a vertical popup menu of MenuBean rows next to the last touch point on a host view, which
 * defaults to the activity's content view. The constructor installs a touch listener that records
 * raw coordinates. Each items call rebuilds the rows from the beans and measures the menu, and
 * show chooses a corner and an animation from the touch point and the measured size. Rows are
 * tagged with their index in the item list, and tapping an enabled row dismisses the menu and
 * reports that index to OnItemClickListener. Items must be set before show, because the menu's
 * size comes from that measurement.
 */
package com.xh.business_module.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uilib.mentitem.Display;
import com.xh.business_module.R;
import com.xh.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class XhExtendMenu extends PopupWindow {

    private Point screenPoint;

    private View view;

    private static final int ANCHORED_GRAVITY = Gravity.START | Gravity.TOP;

    /**
     * Raw screen coordinates of the last press on the host view, or the point passed to
     * show(Point).
     */
    private int clickX;

    private int clickY;

    private int menuWidth;

    private int menuHeight;

    /**
     * 10 dp in pixels. It keeps the menu clear of the finger by pushing it down when it opens
     * below the point and up when it opens above.
     */
    private final int VERTICAL_OFFSET;

    /**
     * 140 dp in pixels; this is the width passed by the items overloads that take no width.
     */
    private final int DEFAULT_MENU_WIDTH;

    /**
     * When false, enabled rows use red text instead of the menu text color. It is only read while
     * rows are built, so it must be set before items is called.
     */
    private boolean defaultColor = true;

    /**
     * Holds a copy of the caller's beans: items replaces the contents instead of keeping the
     * caller's list.
     */
    private ArrayList<MenuBean> menuItemList;

    private LinearLayout menuLayout;

    private XhExtendMenu.OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(View view, int index);
    }

    public XhExtendMenu(Activity activity) {
        this(activity, activity.findViewById(android.R.id.content));
    }

    public XhExtendMenu(Context context, View view) {
        super(context);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        view.setOnTouchListener(new MenuTouchListener());
        this.view = view;
        VERTICAL_OFFSET = Display.dip2px(context, 10);
        DEFAULT_MENU_WIDTH = Display.dip2px(context, 140);
        screenPoint = Display.getScreenMetrics(context);
        menuItemList = new ArrayList<>();
        menuLayout = new LinearLayout(context);
        menuLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        menuLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.teacher_menu_bg_icon));
        menuLayout.setOrientation(LinearLayout.VERTICAL);
    }

    public void items(ArrayList<MenuBean> items) {
        items(DEFAULT_MENU_WIDTH, items);
    }

    /**
     * Every items overload clears the old rows and rebuilds, so a second call replaces the menu
     * instead of adding to it.
     */
    public void items(int width, ArrayList<MenuBean> items) {
        menuItemList.clear();
        menuItemList.addAll(items);
        generateLayout(width);
    }

    public void items(List<MenuBean> items) {
        menuItemList.clear();
        menuItemList.addAll(items);
        generateLayout(DEFAULT_MENU_WIDTH);
    }

    public void items(List<MenuBean> items, int width) {
        menuItemList.clear();
        menuItemList.addAll(items);
        generateLayout(width);
    }

    /**
     * Inflates one row per bean, styles it and measures the whole column. The measured size
     * becomes the popup's size and also menuWidth and menuHeight, which show uses.
     */
    private void generateLayout(int menuWidth) {
        menuLayout.removeAllViews();
        for (int i = 0; i < menuItemList.size(); i++) {
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(Utils.getContext()).inflate(R.layout.xh_extendmenu_layout, null);
            TextView tvmentName_item = layout.findViewById(R.id.tvmentName);
            RelativeLayout rlmentContentLayout = layout.findViewById(R.id.rlmentContentLayout);
            ImageView ivMenuIcon = layout.findViewById(R.id.ivMenuIcon);
            ImageView ivnewTag = layout.findViewById(R.id.ivnewTag);
            View itemLine = layout.findViewById(R.id.viewline);
            MenuBean menuBean = menuItemList.get(i);
            int clickEnable = Color.GRAY;
            if (menuBean.isClickEnable()) {
                // Enabled rows take the menu text color, or red when defaultColor is false;
                // disabled rows get a light gray on the next line.
                clickEnable = defaultColor ? Utils.getContext().getResources().getColor(R.color.comm_btn_menu_text_color) : Color.RED;
            }
            tvmentName_item.setTextColor(menuBean.isClickEnable() ? clickEnable : Color.parseColor("#aaaaaa"));
            tvmentName_item.setText(menuBean.getMenuName());
            // Only a value of 1 shows the new tag. INVISIBLE, rather than GONE, keeps the tag's
            // space in the row.
            if (1 == menuBean.getHasNew()) {
                ivnewTag.setVisibility(View.VISIBLE);
            } else {
                ivnewTag.setVisibility(View.INVISIBLE);
            }
            ivMenuIcon.setImageResource(menuBean.getMentIcon());
            // A resource id of 0 means no icon: the image is removed from the layout and the label
            // is centered.
            if (0 == menuBean.getMentIcon()) {
                ivMenuIcon.setVisibility(View.GONE);
                tvmentName_item.setGravity(Gravity.CENTER);
            } else {
                tvmentName_item.setGravity(Gravity.CENTER_VERTICAL);
                ivMenuIcon.setVisibility(View.VISIBLE);
            }

            // Listeners are attached here only if one is already set; otherwise
            // setOnItemClickListener adds them later.
            if (onItemClickListener != null) {
                rlmentContentLayout.setOnClickListener(new XhExtendMenu.ItemOnClickListener(i));
            }
            // This must follow setOnClickListener, because attaching a click listener makes the
            // view clickable. Running it afterwards turns disabled rows back off, so they ignore
            // taps and setOnItemClickListener skips them.
            rlmentContentLayout.setClickable(menuBean.isClickEnable());

            // The last row hides its divider, so three items show lines under the first two only.
            if (i == menuItemList.size() - 1) {
                itemLine.setVisibility(View.INVISIBLE);
            } else {
                itemLine.setVisibility(View.VISIBLE);
            }
            menuLayout.addView(layout);
        }

        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        menuLayout.measure(widthSpec, heightSpec);
        this.menuWidth = menuLayout.getMeasuredWidth();
        this.menuHeight = menuLayout.getMeasuredHeight();
        setContentView(menuLayout);
        setWidth(this.menuWidth);
        setHeight(this.menuHeight);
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

        // Example of the same quadrant rule: with a screen of x 1080 and y 1920, a menu 300 wide
        // and 400 tall, and a press at (900, 500), 900 > 540 and 500 + 400 < 1920. So the
        // top-right animation is used, the menu's left edge is 900 - 300 = 600, and its top is 500
        // plus the offset.
        if (clickX <= screenPoint.x / 2) {
            if (clickY + menuHeight < screenPoint.y) {
                setAnimationStyle(com.uilib.headtoast.R.style.Animation_top_left);
                this.showAtLocation(view, ANCHORED_GRAVITY, clickX, clickY + VERTICAL_OFFSET);
            } else {
                setAnimationStyle(com.uilib.headtoast.R.style.Animation_bottom_left);
                this.showAtLocation(view, ANCHORED_GRAVITY, clickX, clickY - menuHeight -
                        VERTICAL_OFFSET);
            }
        } else {
            if (clickY + menuHeight < screenPoint.y) {
                setAnimationStyle(com.uilib.headtoast.R.style.Animation_top_right);
                this.showAtLocation(view, ANCHORED_GRAVITY, clickX - menuWidth, clickY +
                        VERTICAL_OFFSET);
            } else {
                setAnimationStyle(com.uilib.headtoast.R.style.Animation_bottom_right);
                this.showAtLocation(view, ANCHORED_GRAVITY, clickX - menuWidth, clickY - menuHeight -
                        VERTICAL_OFFSET);
            }
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);

    }

    /**
     * Child i of the column matches item i, because generateLayout adds one row per bean in order,
     * so the attached index is the bean's index in menuItemList.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        if (onItemClickListener != null) {
            for (int i = 0; i < menuLayout.getChildCount(); i++) {
                View child = menuLayout.getChildAt(i).findViewById(R.id.rlmentContentLayout);
                // Rows made non-clickable in generateLayout get no listener here.
                if (!child.isClickable()) {
                    continue;
                }
                child.setOnClickListener(new XhExtendMenu.ItemOnClickListener(i));
            }
        }
    }

    class ItemOnClickListener implements View.OnClickListener {

        int position;

        public ItemOnClickListener(int i) {
            position = i;
        }

        @Override
        public void onClick(View view) {
            // Dismisses before reporting, so the callback runs with the menu already closing.
            dismiss();
            if (onItemClickListener != null) {
                onItemClickListener.onClick(view, position);
            }
        }
    }

    class MenuTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                clickX = (int) motionEvent.getRawX();
                clickY = (int) motionEvent.getRawY();
            }
            return false;
        }
    }

    public int getMenuItemListSize() {
        // Returns the bean count from the last items call, or 0 before any call.
        return menuItemList == null ? 0 : menuItemList.size();
    }

    public void setDefaultColor(boolean defaultColor) {
        this.defaultColor = defaultColor;
    }
}
