/*
 * Renders the classroom's left menu as title rows, tool rows and an optional hand-up row at the
 * end. Title and tool rows for tool types 3001 and 13 are hidden until the desk counts as begun.
 * deskTopHasChange decides that from the classroom pager's default position.
 * prepareDesktopInitTools removes the hand-up row and beginDesktopInitTools appends it. Both check
 * endIsHandUp first, so these calls never stack a second hand-up row at the end.
 */
package com.xh.smartclasstch.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.MenuDetail;
import com.xh.common.imageloader.ImageLoaderTools;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.common.util.ContextMessage;
import com.xh.smartclasstch.R;

import java.util.List;

public class ClassRoomLeftContentAdapter extends BaseMultiItemQuickAdapter<MenuDetail, BaseViewHolder> {

    /**
     * 菜单item点击事件
     */
    public static final String LEFT_MENU_ITEM_CLICK = "left_menu_item_click";

    /**
     * 内容模式的type
     */
    public static final int MODE_ISCONTENT = 0;

    /**
     * 标题内容的type
     */
    public static final int MODE_ISTITLE = 1;

    /**
     * 举手
     */
    public static final int MODE_HANDUP = 2;

    /**
     * False until deskTopHasChange runs; getItemVisible reads it for the gated tool types.
     */
    public boolean currentDeskIsBegin = false;

    public ClassRoomLeftContentAdapter(List<MenuDetail> data) {
        super(data);
        addItemType(MODE_ISTITLE, R.layout.teacher_classroom_left_menushow_layout);
        addItemType(MODE_ISCONTENT, R.layout.teacher_classroom_left_item_layout);
        addItemType(MODE_HANDUP, R.layout.teacher_classroom_left_handup_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MenuDetail item) {
        switch (helper.getItemViewType()) {
            case MODE_ISTITLE:
                TextView tvMenuName = helper.getView(R.id.tvMenuName);
                tvMenuName.setText(item.getName());
                // Hides only the inner container; the row itself stays in the list.
                helper.setVisible(R.id.llTitleContainer, getItemVisible(item));
                break;
            case MODE_ISCONTENT:
                ImageView imageview = helper.getView(R.id.ivModeImg);
                ImageLoaderTools.getInstance().loadImage(item.getImgsrc(), imageview);
                TextView textView = helper.getView(R.id.tvModeName);
                helper.setVisible(R.id.rlItemInfoLayout, getItemVisible(item));
                textView.setText(item.getName());
                // Clicks pass through BaseNoDoubleClickListener before LEFT_MENU_ITEM_CLICK is
                // posted with this MenuDetail.
                helper.itemView.setOnClickListener(new BaseNoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        ContextMessage.sendMsg(LEFT_MENU_ITEM_CLICK, item);
                    }
                });
                break;
            case MODE_HANDUP:
                helper.itemView.setOnClickListener(view -> ContextMessage.sendMsg("teacher_hand_up_action", ""));
                break;
        }
    }

    public void prepareDesktopInitTools() {
        // Removes the last row only when it is the hand-up row, so a second call right after
        // removes nothing more.
        if (endIsHandUp()) {
            remove(getItemCount() - 1);
        }
    }

    public void beginDesktopInitTools() {
        if (!endIsHandUp()) {
            // Placeholder MenuDetail whose only set field is isTitle = MODE_HANDUP, the value
            // endIsHandUp looks for.
            MenuDetail itemMock = new MenuDetail();
            itemMock.setIsTitle(MODE_HANDUP);
            addData(itemMock);
        }
    }

    public boolean endIsHandUp() {
        MenuDetail item = getItem(getItemCount() - 1);
        // Compares with 2, the MODE_HANDUP value; a null last item counts as no hand-up row.
        if (item != null && item.getIsTitle() == 2) {
            return true;
        }
        return false;
    }

    /**
     * 当前课桌状态发生变化
     */
    public void deskTopHasChange() {
        // Any pager position other than 0 counts as begun, so position 1 makes the gated rows
        // visible; notifyDataSetChanged rebinds every row to apply it.
        currentDeskIsBegin = ClassRoomConfig.getInstance().getClassRoomViewpagerDefaultPosition() != 0;
        notifyDataSetChanged();
    }

    /**
     * 根据条件判断item是否可见的逻辑
     */
    public boolean getItemVisible(MenuDetail menuDetail) {
        long toolType = menuDetail.getToolType();
        // Tool types 3001 and 13 follow currentDeskIsBegin, while any other type, such as 5, is
        // visible.
        boolean isSpecial = 3001 == toolType || 13 == toolType;
        if (isSpecial) {
            return currentDeskIsBegin;
        }
        return true;
    }

}
