/*
 * List row model for a multi-type adapter. getItemType returns groupType, so setting the group
 * type also picks the row's layout. adapterPosition is only stored here; nothing updates it when
 * rows shift.
 */
package com.xh.commbean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the group list: 0 class header, 1 self-built header, 2 class (or "全部"), 3 self-built
 * group. The group type is the row type.
 */
public class GroupBean implements MultiItemEntity {
    private long groupId;
    private int groupType;
    private String classbuildName;
    private int classbuildStuCount;
    private int adapterPosition;

    @Override
    public int getItemType() {
        return groupType;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getClassbuildName() {
        return classbuildName;
    }

    public void setClassbuildName(String classbuildName) {
        this.classbuildName = classbuildName;
    }

    public int getClassbuildStuCount() {
        return classbuildStuCount;
    }

    public void setClassbuildStuCount(int classbuildStuCount) {
        this.classbuildStuCount = classbuildStuCount;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public void setAdapterPosition(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }
}
