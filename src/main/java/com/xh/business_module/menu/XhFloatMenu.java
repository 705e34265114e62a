/*
 * Builds a popup list of text items and shows it beside the last point where the user pressed the
 * anchor view. A touch listener on the anchor records the raw screen coordinates of each press,
 * items() inflates one row per string and measures the whole layout to fix the popup size, and
 * show() combines that size with the stored point to pick one of four placements and animations.
 * Call items() before show(), because until then the measured width and height are zero. A row
 * click dismisses the popup, then reports the row's index to the listener.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uilib.mentitem.Display;
import com.uilib.mentitem.MenuItem;
import com.xh.business_module.R;
import com.xh.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class XhFloatMenu extends PopupWindow{
    /*菜单的XML布局*/
    private LinearLayout menuLayout;
    /*菜单监听者*/
    private OnItemClickListener onItemClickListener;
    /*触发菜单操作的View*/
    private View view;
    /*菜单项集合*/
    private List<MenuItem> menuItemList;

    /**
     * Raw screen coordinates of the last press on the anchor, or of the point passed to
     * show(Point); both start at zero.
     */
    private int clickX;
    private int clickY;

    private final int VERTICAL_OFFSET;//菜单出现的垂直偏移量
    private final int DEFAULT_MENU_WIDTH;//默认的菜单宽度
    /**
     * Measured pixel size of the row layout, set by generateLayout and read by show() to choose a
     * side and to shift the popup left or up.
     */
    private int menuHeight;
    private int menuWidth;

    /**
     * Read only while rows are built, so a change takes effect on the next items() call.
     */
    private boolean defaultColor = true;//菜单默认颜色

    /*菜单方向*/
    private static final int ANCHORED_GRAVITY = Gravity.TOP | Gravity.START;
    /*屏幕宽高*/
    private Point screenPoint;

    /**
     * Replaces any touch listener already set on the anchor view; the offset and default width are
     * converted from dp to pixels once here.
     */
    public XhFloatMenu(Context context, View view) {
        super(context);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());//无效果会导致不能点击外部取消
        view.setOnTouchListener(new MenuTouchListener());//触发布局的事件监听
        this.view = view;
        VERTICAL_OFFSET = Display.dip2px(context,10);
        DEFAULT_MENU_WIDTH = Display.dip2px(context,160);
        screenPoint = Display.getScreenMetrics(context);//获得屏幕
        menuItemList = new ArrayList<>();
        menuLayout = new LinearLayout(context);
        menuLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        menuLayout.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.teacher_menu_bg_icon));
        menuLayout.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Anchors to the activity's content view, so presses anywhere in it update the stored point.
     */
    public XhFloatMenu(Activity context){
        this(context,context.findViewById(android.R.id.content));
    }

    public void items(String... items){
        items(DEFAULT_MENU_WIDTH,items);
    }

    /**
     * 设置菜单项
     */
    public void items(int menuWidth,String... items){
        // Clearing first makes each call replace the menu rather than append to it; an empty
        // argument list leaves an empty layout.
        menuItemList.clear();
        for (int i = 0; i < items.length ; i++) {
            MenuItem menuItem = new MenuItem();
            menuItem.setItem(items[i]);
            menuItemList.add(menuItem);
        }
        generateLayout(menuWidth);
    }
    /*生成布局*/
    private void generateLayout(int menuWidth) {
        menuLayout.removeAllViews();//清空下原菜单布局，重新生成
        for (int i = 0; i < menuItemList.size(); i++) {
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(Utils.getContext())
                    .inflate(R.layout.xh_floatmenu_textview_layout, null);

            TextView tvMenuName = (TextView) layout.findViewById(R.id.tvmentName);
            View line = layout.findViewById(R.id.viewline);

            // Every row gets the same text width, so the measured menu width follows from this
            // value plus the row layout's padding.
            tvMenuName.setWidth(menuWidth);
            tvMenuName.setTextColor(defaultColor?Utils.getContext().getResources().getColor(R.color.comm_btn_menu_text_color): Color.RED);
            tvMenuName.setText(menuItemList.get(i).getItem());

            // Rows get a click handler here only if a listener already exists;
            // setOnItemClickListener covers the reverse order.
            if(onItemClickListener!=null){
                tvMenuName.setOnClickListener(new ItemOnClickListener(i));//菜单事件监听
            }

            // The divider is hidden under the last row only, e.g. with three items rows 0 and 1
            // show it and row 2 does not.
            if(i==menuItemList.size()-1){
                line.setVisibility(View.GONE);
            }else {
                line.setVisibility(View.VISIBLE);
            }
            menuLayout.addView(layout);//添加到父布局
        }
        /*获取宽度和高度*/
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        menuLayout.measure(w, h);

        this.menuWidth = menuLayout.getMeasuredWidth();
        this.menuHeight = menuLayout.getMeasuredHeight();
        setContentView(menuLayout);
        setWidth(this.menuWidth);
        setHeight(this.menuHeight);
    }

    class ItemOnClickListener implements View.OnClickListener{
        int position;

        public ItemOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            dismiss();
            if(onItemClickListener!=null){
                onItemClickListener.onClick(v,position);
            }
        }
    }

    /**
     * The given point overrides the one recorded from the last touch.
     */
    public void show(Point point){
        this.clickX = point.x;
        this.clickY = point.y;
        show();
    }

    /**
     * 显示菜单
     */
    public void show() {
        // A call while already open is ignored, so the earlier position and animation stay.
        if (isShowing()) {
            return;
        }
        if (Build.VERSION.SDK_INT < 21) {
            //解决Android pre-L(API < 21)不能弹出泡泡的问题
            setBackgroundDrawable(new BitmapDrawable());
        }
        // Example on a 1080x1920 screen with a 300-pixel-high menu: a press at (800, 1700) lies
        // past the midpoint 540, so the menu's right edge sits at x 800; 1700+300 is not below
        // 1920, so it opens upward with its top at 1700-300-VERTICAL_OFFSET.
        if(clickX<=screenPoint.x/2){
                /*在左边*/
            if(clickY+menuHeight<screenPoint.y){
                    /*在上边*/
                setAnimationStyle(com.uilib.headtoast.R.style.Animation_top_left);
                showAtLocation(view, ANCHORED_GRAVITY, clickX, clickY+VERTICAL_OFFSET);
            }else{
                    /*在下边*/
                setAnimationStyle(com.uilib.headtoast.R.style.Animation_bottom_left);
                showAtLocation(view, ANCHORED_GRAVITY, clickX, clickY-menuHeight-VERTICAL_OFFSET);
            }
        }else{
                /*在右边*/
            if(clickY+menuHeight<screenPoint.y){
                    /*在上边*/
                setAnimationStyle(com.uilib.headtoast.R.style.Animation_top_right);
                showAtLocation(view, ANCHORED_GRAVITY, clickX - menuWidth, clickY+VERTICAL_OFFSET);
            }else{
                    /*在下边*/
                setAnimationStyle(com.uilib.headtoast.R.style.Animation_bottom_right);
                showAtLocation(view, ANCHORED_GRAVITY, clickX - menuWidth, clickY-menuHeight-VERTICAL_OFFSET);
            }
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    /**
     * 设置菜单项单击监听器
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
        if(this.onItemClickListener!=null){
            // Handlers go on each inflated row container, indexed in the same order as
            // menuItemList.
            for (int i = 0; i < menuLayout.getChildCount() ; i++) {
                View childView = menuLayout.getChildAt(i);
                childView.setOnClickListener(new ItemOnClickListener(i));
            }
        }
    }

    public int getMenuItemListSize() {
        return menuItemList == null ? 0: menuItemList.size();
    }

    /**
     * 触摸布局时,记录坐标
     */
    class MenuTouchListener implements View.OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the press position is kept; returning false leaves the event to the anchor's
            // own handling.
            if(event.getAction()==MotionEvent.ACTION_DOWN){
                clickX=(int)event.getRawX();
                clickY=(int)event.getRawY();
            }
            return false;
        }
    }

    public interface OnItemClickListener{
        void onClick(View view,int position);
    }


    /**
     * Sets if notice color is default
     */
    public void setDefaultColor(boolean defaultColor) {
        this.defaultColor = defaultColor;
    }
}
