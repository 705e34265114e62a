/*
 * Parcelable channel bean that adds a list of Ma items to what BaseChannelBean holds; on a parcel
 * the parent's part is written and read first, then the list, and the nested CREATOR rebuilds
 * beans through the protected Parcel constructor.
 */
package com.xh.business_module.synchronous.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.comm.bean.channel.BaseChannelBean;
import com.xh.comm.bean.channel.Ma;

import java.util.ArrayList;
import java.util.List;

public class ChannelStokesBean extends BaseChannelBean {

    private List<Ma> mMas;

    public ChannelStokesBean(String taskId, List<Ma> mMas, boolean isOpen) {
        super(taskId, isOpen);
        this.mMas = mMas;
    }

    public ChannelStokesBean(String taskId, List<Ma> mMas) {
        super(taskId);
        this.mMas = mMas;
    }

    /**
     * Never returns null: with no list a new empty ArrayList comes back, so items added to that
     * result are not kept in the bean.
     */
    public List<Ma> getMas() {
        if (mMas == null) {
            return new ArrayList<>();
        }
        return mMas;
    }

    public void setMas(List<Ma> mMas) {
        this.mMas = mMas;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields must come before the list, because the Parcel constructor calls
        // super(in) before reading the list.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.mMas);
    }

    protected ChannelStokesBean(Parcel in) {
        super(in);
        // A null list written by writeTypedList reads back as null here, which getMas then hides.
        this.mMas = in.createTypedArrayList(Ma.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ChannelStokesBean> CREATOR = new Parcelable.Creator<ChannelStokesBean>() {
        @Override
        public ChannelStokesBean createFromParcel(Parcel source) {
            return new ChannelStokesBean(source);
        }

        @Override
        public ChannelStokesBean[] newArray(int size) {
            return new ChannelStokesBean[size];
        }
    };
}
