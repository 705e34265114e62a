/*
 * Packs an index and an x/y scroll offset for the channel. It writes them to a Parcel after
 * BaseChannelBean's own fields and has a matching reading constructor and CREATOR.
 */
package com.xh.comm.bean.channel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 同步ScrollView滚动的位置
 */
public class SynScrollViewPosition  extends BaseChannelBean {

    private int index;
    private int scrollX;
    private int scrollY;

    /**
     * No task id is set here, because the parent is built by its no-argument constructor.
     */
    public SynScrollViewPosition(int index, int scrollX, int scrollY) {
        this.index = index;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }

    /**
     * index is not assigned in this constructor and stays 0, so receivers of objects built this
     * way see index 0.
     */
    public SynScrollViewPosition(String taskId, boolean isFree, int scrollX, int scrollY) {
        super(taskId, isFree);
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }

    public int getScrollX() {
        return scrollX;
    }

    public void setScrollX(int scrollX) {
        this.scrollX = scrollX;
    }

    public int getScrollY() {
        return scrollY;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is parent fields, then index, scrollX and scrollY. The Parcel constructor must
        // read the three ints in exactly this order.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.index);
        dest.writeInt(this.scrollX);
        dest.writeInt(this.scrollY);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected SynScrollViewPosition(Parcel in) {
        super(in);
        this.index = in.readInt();
        this.scrollX = in.readInt();
        this.scrollY = in.readInt();
    }

    public static final Parcelable.Creator<SynScrollViewPosition> CREATOR = new Parcelable.Creator<SynScrollViewPosition>() {
        @Override
        public SynScrollViewPosition createFromParcel(Parcel source) {
            return new SynScrollViewPosition(source);
        }

        @Override
        public SynScrollViewPosition[] newArray(int size) {
            return new SynScrollViewPosition[size];
        }
    };
}
