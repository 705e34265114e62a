/*
 * Holds an integer type and a text content tied to a task id for publish/subscribe delivery. It
 * flattens them into an Android Parcel after BaseChannelBean's fields, so CREATOR can rebuild an
 * equal object on the other side.
 */
package com.xh.comm.bean.channel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发布订阅方式传递的数据
 */
public class Gs extends BaseChannelBean implements Parcelable {
    private int type;
    private String content;

    public Gs(String taskId, int type, String content) {
        super(taskId);
        this.type = type;
        this.content = content;
    }

    public Gs(String taskId, String content) {
        super(taskId);
        this.type = type;
        this.content = content;
    }

    public int getIn() {
        return type;
    }

    public void setIn(int type) {
        this.type = type;
    }

    /**
     * Never returns null: content that was never set reads back as an empty string.
     */
    public String getSto() {
        return content == null ? "" : content;
    }

    public void setSto(String content) {
        this.content = content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields are written first, then type, then content. The Parcel constructor reads
        // in this same order, so a change here must be mirrored there or values land in the wrong
        // fields.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.type);
        dest.writeString(this.content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads back exactly what writeToParcel wrote: parent fields through super(in), then the int,
     * then the string.
     */
    protected Gs(Parcel in) {
        super(in);
        this.type = in.readInt();
        this.content = in.readString();
    }

    public static final Parcelable.Creator<Gs> CREATOR = new Parcelable.Creator<Gs>() {
        @Override
        public Gs createFromParcel(Parcel source) {
            return new Gs(source);
        }

        @Override
        public Gs[] newArray(int size) {
            return new Gs[size];
        }
    };
}
