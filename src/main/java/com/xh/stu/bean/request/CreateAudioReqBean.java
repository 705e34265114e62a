/*
 * Request body carrying an array of AudioBean entries on top of the BaseTaskDetailReqBean fields.
 * It is parcelled by letting the superclass write or read its part first, then the typed array.
 */
package com.xh.stu.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.business_module.bean.BaseTaskDetailReqBean;

/**
 * @description 创建音频回答的请求体
 */
public class CreateAudioReqBean extends BaseTaskDetailReqBean {
    private AudioBean[] audios;

    public CreateAudioReqBean(AudioBean[] audios) {
        this.audios = audios;
    }

    public AudioBean[] getAudios() {
        return audios;
    }

    protected CreateAudioReqBean(Parcel in) {
        // The superclass must consume its own fields before the array is read, matching
        // writeToParcel. A null array written by writeTypedArray comes back as null.
        super(in);
        audios = in.createTypedArray(AudioBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedArray(audios, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CreateAudioReqBean> CREATOR = new Parcelable.Creator<CreateAudioReqBean>() {
        @Override
        public CreateAudioReqBean createFromParcel(Parcel in) {
            return new CreateAudioReqBean(in);
        }

        @Override
        public CreateAudioReqBean[] newArray(int size) {
            return new CreateAudioReqBean[size];
        }
    };
}
