/*
 * Shows classroom cards in two view types: an add card that posts teacher_create_classroom, and
 * data cards filled from ClassRoomDetail. Data cards do not act on a classroom themselves. Instead
 * they send enter, copy and delete requests as ContextMessage keys; copy and delete come from a
 * long-press float menu opened at the point last given to setPoint. Each update method finds a
 * card by classroomId and changes the bean already held in the list in place. It then calls
 * notifyItemChanged with a payload so that card is rebound.
 */
package com.xh.smartclasstch.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.uilib.ondrawable.OneDrawable;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classtoomtime.ClassroomTimeOrColorHelper;
import com.xh.business_module.log.ZhLog;
import com.xh.business_module.menu.XhFloatMenu;
import com.xh.commbean.UpdateSchoolModeBean;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.smartclasstch.R;

public class ClassRoomAdapter extends BaseMultiItemQuickAdapter<ClassRoomDetail, BaseViewHolder> {

    /**
     * 添加模式的type
     */
    public static final int MODE_ADD = 0;

    /**
     * 显示数据的type
     */
    public static final int MODE_DATA = 1;

    /**
     * Built anew on each data-card bind from the card's context, which is cast to Activity.
     */
    private XhFloatMenu floatMenu;

    /**
     * Screen point where the float menu opens; while it is null, a long press sets up the menu
     * items and listener but shows nothing.
     */
    private Point point = null;

    /**
     * Copied onto each bound ClassRoomDetail together with its adapter position.
     */
    private String adapterTag;

    public ClassRoomAdapter(String adapterTag) {
        // Starts with no data; each bean's item type chooses between the MODE_ADD and MODE_DATA
        // layouts registered here.
        super(null);
        this.adapterTag = adapterTag;
        addItemType(MODE_ADD, R.layout.teacher_classroom_add_item);
        addItemType(MODE_DATA, R.layout.teacher_classroom_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ClassRoomDetail item) {
        switch (helper.getItemViewType()) {
            case MODE_ADD:
                Drawable drawableAddIcon = OneDrawable.createBgDrawableWithDarkMode(helper.itemView.getContext(), R.mipmap.teacher_classroom_center_add_icon, 0.4f);
                helper.setImageDrawable(R.id.ivAddIcon, drawableAddIcon);
                Drawable draCilck = OneDrawable.createBgDrawableWithDarkMode(helper.itemView.getContext(), R.mipmap.teacher_classroom_additem_bg_icon,0.4f);
                helper.itemView.setBackgroundDrawable(draCilck);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ContextMessage.sendMsg("teacher_create_classroom", "");
                    }
                });
                break;
            case MODE_DATA:
                floatMenu = new XhFloatMenu((Activity)helper.itemView.getContext());
                item.setAdapterTag(adapterTag);
                item.setAdapterPosition(helper.getAdapterPosition());
                helper.setText(R.id.tvClassId, item.getClassroomId());
                // The in/out marker shows only when classroomWhere is 2, the value the school-mode
                // updates below set when school mode is on.
                helper.setVisible(R.id.ivInOrOut, item.getClassroomWhere() == 2);
                helper.setText(R.id.tvPersonNumber, item.getStuNum() + "人");
                // Counts above 99 display as 99+, so 150 shows 99+ while 42 shows 42.
                helper.setText(R.id.tvTaskNumber, item.getTaskNum() > 99 ? "99+" : (item.getTaskNum() + ""));
                helper.setText(R.id.tvCreateTime, ClassroomTimeOrColorHelper.getInstance().getShowDateTeaStr(item));
                helper.setTextColor(R.id.tvCreateTime, ClassroomTimeOrColorHelper.getInstance().getShowDateColorResId(item));
                // Counts above 10 switch to the red circle and red text: 11 is red, while 10 keeps
                // the blue circle and menu text color.
                helper.setBackgroundRes(R.id.tvTaskNumber, item.getTaskNum() > 10 ? R.mipmap.teacher_red_circle_icon : R.mipmap.teacher_bule_circle_icon);
                helper.setTextColor(R.id.tvTaskNumber, item.getTaskNum() > 10 ? Color.parseColor("#FFD47F7F") : Utils.getColor(R.color.comm_btn_menu_text_color));
                Drawable drawable = OneDrawableUnits.getInstance().createDrawable(R.drawable.teacher_classroom_item_bg, 0.1f);
                helper.itemView.setBackgroundDrawable(drawable);
                helper.itemView.setOnClickListener(view -> {
                    // Taps intercepted by the long quick-click check are ignored, so
                    // teacher_enter_classroom_detail is not sent for them.
                    if (QuickClickCheckHelper.getInstance().interceptLongQuickClickEvent()) {
                        return;
                    }
                    ContextMessage.sendMsg("teacher_enter_classroom_detail", item);
                });
                helper.itemView.setOnLongClickListener(view -> {
                    // Clears all classroom config before the menu opens; returning true consumes
                    // the long press so the ordinary click does not also fire.
                    ClassRoomConfig.getInstance().clearAllConfig();
                    floatMenu.items(new String[]{"复制", "删除"});
                    if (point != null) {
                        floatMenu.show(point);
                    }
                    // Index 0 is the copy entry; any other index, here only 1, is delete.
                    floatMenu.setOnItemClickListener((view1, index) -> {
                        ZhLog.log("菜单操作:" + index);
                        if (index == 0) {
                            ContextMessage.sendMsg("teacher_copy_classroom", item);
                        } else {
                            ContextMessage.sendMsg("teacher_delete_classroom", item);
                        }
                    });
                    return true;
                });
                TextView tvClssroomame = helper.getView(R.id.tvClassRoomName);
                tvClssroomame.setText(item.getClassroomName());
                // The public marker is visible only when isPublic is 1; any other value hides it
                // with GONE.
                if (item.getIsPublic() == 1) {
                    helper.getView(R.id.ivisOpen).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.ivisOpen).setVisibility(View.GONE);
                }
                break;
        }
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    /**
     * Removes the first card with this classroomId and animates it; an unknown id changes nothing.
     */
    public void removeClassRoom(String classRoomId) {
        int index = getAdapterPositionByClassRoomId(classRoomId);
        if (index > -1) {
            mData.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * 班级修改之后刷新子项
     */
    public void updateClassRoom(ClassRoomDetail classRoomDetail) {
        // Copies eight fields onto the stored bean, so classroomId, adapterTag and position keep
        // their values, then rebinds only that card; an unknown id does nothing.
        int index = getAdapterPositionByClassRoomId(classRoomDetail.getClassroomId());
        if (index > -1) {
            ClassRoomDetail oldClassRoomDetail = getItem(index);
            oldClassRoomDetail.setClassroomName(classRoomDetail.getClassroomName());
            oldClassRoomDetail.setIsPublic(classRoomDetail.getIsPublic());
            oldClassRoomDetail.setServerClassId(classRoomDetail.getServerClassId());
            oldClassRoomDetail.setClassroomWhere(classRoomDetail.getClassroomWhere());
            oldClassRoomDetail.setTaskNum(classRoomDetail.getTaskNum());
            oldClassRoomDetail.setStuNum(classRoomDetail.getStuNum());
            oldClassRoomDetail.setStartTime(classRoomDetail.getStartTime());
            oldClassRoomDetail.setEndTime(classRoomDetail.getEndTime());
            notifyItemChanged(index, "");
        }
    }

    /**
     * Linear scan returning the first index with an equal classroomId, or -1; classRoomId must not
     * be null because equals is called on it.
     */
    public int getAdapterPositionByClassRoomId(String classRoomId) {
        for (int i = 0; i < mData.size(); i++) {
            if (classRoomId.equals(mData.get(i).getClassroomId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Unlike updateSchoolMode, this applies even when serverClassId is 0: schoolMode true with id
     * 0 sets classroomWhere to 2 and serverClassId to "0".
     */
    public void updateSchoolModeTag(UpdateSchoolModeBean serverData){
        int index = getAdapterPositionByClassRoomId(serverData.getClassroomId());
        if (index < 0) {
            return;
        }
        ClassRoomDetail roomDetail = getItem(index);
        roomDetail.setClassroomWhere(serverData.isSchoolMode() ? 2 : 1);
        roomDetail.setServerClassId(""+serverData.getServerClassId());
        notifyItemChanged(index, "");
    }

    public void updateSchoolMode(UpdateSchoolModeBean serverData) {
        int index = getAdapterPositionByClassRoomId(serverData.getClassroomId());
        if (index > -1) {
            ClassRoomDetail classRoomDetail = getItem(index);
            if (classRoomDetail == null) {
                return;
            }
            // A server class id of 0 leaves the card untouched, so the school-mode flag is not
            // applied either.
            if (serverData.getServerClassId() == 0) {
                return;
            }
            classRoomDetail.setServerClassId("" + serverData.getServerClassId());
            classRoomDetail.setClassroomWhere(serverData.isSchoolMode() ? 2 : 1);
            notifyItemChanged(index, "");
        }
    }
}
