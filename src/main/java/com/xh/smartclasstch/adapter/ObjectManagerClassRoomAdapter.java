/*
 * Drives a teacher's group menu: one list that mixes title rows for classes and self-built groups
 * with content rows for each group, all from GroupBean items. convert picks the layout and
 * behaviour from the row's view type. Content rows share one highlight, held as a position index
 * in defaultSelect. Tapping another row moves the highlight, repaints the list and reports the
 * choice through ISelfBuiltGroupListener. The add icon and a long press on a highlighted
 * self-built group also go through that listener. Public helpers let callers patch a count or a
 * name, remove a group, or reset or move the highlight.
 */
package com.xh.smartclasstch.adapter;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.db.ClassDetail;
import com.xh.commbean.GroupBean;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.smartclasstch.R;

import java.util.List;

/**
 * Each GroupBean must carry one of the four MODE_* values as its item type, because
 * BaseMultiItemQuickAdapter picks the layout from it.
 */
public class ObjectManagerClassRoomAdapter extends BaseMultiItemQuickAdapter<GroupBean, BaseViewHolder> {
    public static final int MODE_CLASS_TITLE_ITEM = 0;
    public static final int MODE_BUILD_GROUP_TITLE_ITEM = 1;
    public static final int MODE_CLASS_CONTENT_ITEM = 2;
    public static final int MODE_BUILD_GROUP_CONTENT_ITEM = 3;
    /**
     * Adapter position of the highlighted content row. It is an index and not a group id, so it
     * points at whatever row sits at that position after inserts or removals.
     */
    private int defaultSelect = 0;
    private ISelfBuiltGroupListener selfBuiltGroupListener = null;

    /**
     * Both title types share the menu layout and both content types share the item layout. They
     * differ only in what convert does for each type.
     */
    public ObjectManagerClassRoomAdapter(List<GroupBean> data) {
        super(data);
        addItemType(MODE_CLASS_TITLE_ITEM, R.layout.teacher_manager_menushow_layout);
        addItemType(MODE_BUILD_GROUP_TITLE_ITEM, R.layout.teacher_manager_menushow_layout);
        addItemType(MODE_CLASS_CONTENT_ITEM, R.layout.teacher_manager_item_layout);
        addItemType(MODE_BUILD_GROUP_CONTENT_ITEM, R.layout.teacher_manager_item_layout);
    }

    /**
     * Context.getDrawable(int), used for the row backgrounds below, exists only from API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void convert(final BaseViewHolder helper, final GroupBean item) {
        int viewType = helper.getItemViewType();
        // Writes the bind-time position into the bean, so the bean knows where it was last shown.
        item.setAdapterPosition(helper.getAdapterPosition());

        switch (viewType) {
            //班级标题头
            case MODE_CLASS_TITLE_ITEM:
                Drawable drawable = helper.itemView.getContext()
                        .getResources()
                        .getDrawable(R.mipmap.teacher_class_icon);
                ((TextView) helper.getView(R.id.tvMenuName)).setText("  班级");
                ((TextView) helper.getView(R.id.tvMenuName)).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,
                        null);
                // The class title has no add button. The view is shared with the group title
                // layout, so it must be hidden here explicitly.
                helper.getView(R.id.ivAddBuildClassRoom).setVisibility(View.GONE);
                break;
            case MODE_BUILD_GROUP_TITLE_ITEM:
                Drawable buidGroupDrawable = helper.itemView.getContext()
                        .getResources()
                        .getDrawable(R.mipmap.teacher_buildgroup_icon);
                ((TextView) helper.getView(R.id.tvMenuName)).setText("  自建分组");
                ((TextView) helper.getView(R.id.tvMenuName)).setCompoundDrawablesWithIntrinsicBounds(buidGroupDrawable, null,
                        null, null);
                helper.getView(R.id.ivAddBuildClassRoom).setVisibility(View.VISIBLE);
                ((ImageView) helper.getView(R.id.ivAddBuildClassRoom)).setImageDrawable(OneDrawableUnits.getInstance()
                        .createDrawable(R.mipmap.teacher_buildclass_add_icon));

                // Only the self-built group header offers adding. The listener is read when
                // tapped, so one set after binding still gets the event.
                helper.getView(R.id.ivAddBuildClassRoom).setOnClickListener(v -> {
                    if (selfBuiltGroupListener != null) {
                        selfBuiltGroupListener.addGroup();
                    }
                });
                break;

            case MODE_CLASS_CONTENT_ITEM:
            case MODE_BUILD_GROUP_CONTENT_ITEM:
                // Highlight rule: the row whose current adapter position equals defaultSelect gets
                // white text and the pressed background, and all other content rows get the
                // default colour and background. Both branches set every property because holders
                // are recycled.
                if (defaultSelect == helper.getAdapterPosition()) {
                    helper.setTextColor(R.id.tvNameInfo, helper.itemView.getResources().getColor(R.color.color_ffffff));
                    helper.setTextColor(R.id.tvShowNumber, helper.itemView.getResources().getColor(R.color.color_ffffff));
                    helper.getView(R.id.rlItemInfoLayout)
                            .setBackground(helper.itemView.getContext()
                                    .getDrawable(R.drawable.teacher_manager_pressd_icon));
                } else {
                    helper.setTextColor(R.id.tvNameInfo,
                            helper.itemView.getResources().getColor(R.color.objectmanager_default_color));
                    helper.setTextColor(R.id.tvShowNumber,
                            helper.itemView.getResources().getColor(R.color.objectmanager_default_color));
                    helper.getView(R.id.rlItemInfoLayout)
                            .setBackground(helper.itemView.getContext()
                                    .getDrawable(R.drawable.teacher_manager_default_icon));
                }
                //班级名字
                ((TextView) helper.getView(R.id.tvNameInfo)).setText(item.getClassbuildName());
                //班级人数
                ((TextView) helper.getView(R.id.tvShowNumber)).setText(item.getClassbuildStuCount() + "人");

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rapid repeat taps are dropped by the shared quick-click guard before any
                        // selection logic runs.
                        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                            return;
                        }

                        // Tapping the row that is already highlighted does nothing. Otherwise the
                        // listener is told first, then defaultSelect moves and a full refresh
                        // repaints both the old and the new row. For example, with defaultSelect
                        // 2, tapping row 4 reports position 4 and the group's id, then sets
                        // defaultSelect to 4.
                        if (defaultSelect != helper.getAdapterPosition()) {
                            if (selfBuiltGroupListener != null) {
                                selfBuiltGroupListener.selectItem(helper.getAdapterPosition(), item.getGroupId(), item);
                            }
                            defaultSelect = helper.getAdapterPosition();
                            notifyDataSetChanged();
                        }
                    }
                });

                if (viewType == MODE_BUILD_GROUP_CONTENT_ITEM) {
                    //只有自建分组使用了长按修改的功能
                    helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // A long press only asks to rename when this row is the highlighted
                            // one. It returns true in every case, so the press is consumed and no
                            // click follows.
                            if (defaultSelect == helper.getAdapterPosition() && selfBuiltGroupListener != null) {
                                selfBuiltGroupListener.updateGroupName(item);
                            }
                            return true;
                        }
                    });
                } else {
                    // Class rows get no long-press handler, so pressing them falls back to normal
                    // behaviour.
                    helper.itemView.setOnLongClickListener(null);
                }
                break;
            default:
                break;
        }
    }

    public void setSelfBuiltGroupListener(ISelfBuiltGroupListener selfBuiltGroupListener) {
        this.selfBuiltGroupListener = selfBuiltGroupListener;
    }

    /**
     * 更新班级人数
     *
     * @param groudId
     * @param count
     */
    public void updateItemStudentCount(long groudId, int count) {
        // Finds the first bean with a matching group id, sets its count and rebinds only that row.
        // An unknown id changes nothing.
        for (int i = 0; i < mData.size(); i++) {
            GroupBean groupBean = getData().get(i);
            if (groupBean.getGroupId() == groudId) {
                groupBean.setClassbuildStuCount(count);
                //只更新班级人数，所以指定list增加一个空字符串
                notifyItemChanged(i, "");
                break;
            }
        }
    }

    /**
     * 根据id移除对象
     *
     * @param groupId
     */
    public void removeItemById(long groupId) {
        // Removes only the first match. defaultSelect is not adjusted, so the highlight stays on
        // the same index, which now holds the next row.
        for (int i = 0; i < mData.size(); i++) {
            GroupBean classDetail = getData().get(i);
            if (classDetail.getGroupId() == groupId) {
                mData.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * Moves the highlight back to position 0 and repaints all rows. No listener callback is made.
     */
    public void setDefaultSelect() {
        this.defaultSelect = 0;
        notifyDataSetChanged();
    }


    /**
     * 新增分组时设置选中
     *
     * @param item
     */
    public void newGroupSetSelect(GroupBean item) {
        // Highlights the last row and reports it with the given item. If the list is empty this
        // gives -1, which matches no row.
        this.defaultSelect = getItemCount() - 1;
        notifyDataSetChanged();
        if (selfBuiltGroupListener != null) {
            selfBuiltGroupListener.selectItem(defaultSelect, item.getGroupId(), item);
        }
    }

    /**
     * 修改班级名字
     *
     * @param classDetail
     */
    public void updateItem(ClassDetail classDetail) {
        // The class id from ClassDetail is matched against GroupBean group ids. A missing id
        // yields position 0, so that row is renamed instead.
        int positioin = getAdapterPosition(classDetail.getClassId());
        getItem(positioin).setClassbuildName(classDetail.getClassName());
        notifyItemChanged(positioin, "");
    }

    /**
     * Linear scan by group id. It returns 0 both for a match at the top and for no match at all,
     * so callers cannot tell those cases apart.
     */
    public int getAdapterPosition(long groupId) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).getGroupId() == groupId) {
                return i;
            }
        }

        return 0;
    }


    /**
     * Callbacks for the owner: add a group (header icon), a row was newly selected (position,
     * group id, bean), and rename the highlighted self-built group (long press).
     */
    public interface ISelfBuiltGroupListener {
        void addGroup();

        void selectItem(int position, long groupId, GroupBean item);

        void updateGroupName(GroupBean item);
    }
}
