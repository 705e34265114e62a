/*
 * Student child row in the expandable list, with item type and level both 1. It can be written to
 * and rebuilt from a Parcel. writeToParcel and the Parcel constructor handle name, user id and
 * letters in the same order.
 */
package com.xh.commbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ClassRoomStuListBean extends AbstractExpandableItem<Object> implements MultiItemEntity,Parcelable {
    protected String stuName;//姓名
    protected long stuUserId;//用户Id
    protected String letters;

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public long getStuUserId() {
        return stuUserId;
    }

    public void setStuUserId(long stuUserId) {
        this.stuUserId = stuUserId;
    }
    public ClassRoomStuListBean() {

    }

    /**
     * Field order here must match the Parcel constructor, or values land in the wrong fields. Sub
     * items and expansion state from the base class are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stuName);
        dest.writeLong(this.stuUserId);
        dest.writeString(this.letters);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads back in the order writeToParcel wrote: string, long, string.
     */
    protected ClassRoomStuListBean(Parcel in) {
        this.stuName = in.readString();
        this.stuUserId = in.readLong();
        this.letters = in.readString();
    }

    /**
     * Parcelable requires this static field to rebuild instances and typed arrays.
     */
    public static final Creator<ClassRoomStuListBean> CREATOR = new Creator<ClassRoomStuListBean>() {
        @Override
        public ClassRoomStuListBean createFromParcel(Parcel source) {
            return new ClassRoomStuListBean(source);
        }

        @Override
        public ClassRoomStuListBean[] newArray(int size) {
            return new ClassRoomStuListBean[size];
        }
    };
    @Override
    public String toString() {
        return "ClassRoomStuListBean{" +
                "stuName='" + stuName + '\'' +
                ", stuUserId=" + stuUserId +
                ", letters='" + letters + '\'' +
                '}';
    }

    /**
     * Type 1 lets the adapter pick the student layout rather than the desk group layout at 0.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }


}
