/*
 * Group row of an expandable list, keyed by a desk id, whose child items are student rows. Item
 * type and level are both 0, which keeps it apart from the student rows at 1.
 */
package com.xh.commbean;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ClassRoomShowBean extends AbstractExpandableItem<ClassRoomStuListBean> implements MultiItemEntity,Comparable<ClassRoomShowBean>{
    private String deskTopId;
    private String title;
    private String subTitle;

    public String getDeskTopId() {
        return deskTopId;
    }

    public void setDeskTopId(String deskTopId) {
        this.deskTopId = deskTopId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    /**
     * Tells equal desk ids apart from unequal ones: different ids give 1 in either direction, so
     * no sort order results. A null deskTopId throws, is caught and yields 0, so it counts as
     * equal.
     */
    @Override
    public int compareTo(@NonNull ClassRoomShowBean bean) {
        try{
            return this.deskTopId.equals(bean.getDeskTopId()) ? 0 : 1;
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

}
