/*
 * Audio item that can be passed between Android components as a Parcelable; only the URL has a
 * public getter.
 */
package com.xh.stu.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 音频素材：地址、序号、时长(毫秒)、标题
 */
public class AudioBean implements Parcelable {
    private String audioUrl;
    private int index;
    private int timeLength;
    private String title;

    public AudioBean(String audioUrl, int index, int timeLength, String title) {
        this.audioUrl = audioUrl;
        this.index = index;
        this.timeLength = timeLength;
        this.title = title;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: url, index, length, title. Changing
     * one order without the other mixes up the values.
     */
    protected AudioBean(Parcel in) {
        audioUrl = in.readString();
        index = in.readInt();
        timeLength = in.readInt();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(audioUrl);
        dest.writeInt(index);
        dest.writeInt(timeLength);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android's Parcelable contract needs this static CREATOR to rebuild single beans and arrays
     * of them.
     */
    public static final Creator<AudioBean> CREATOR = new Creator<AudioBean>() {
        @Override
        public AudioBean createFromParcel(Parcel in) {
            return new AudioBean(in);
        }

        @Override
        public AudioBean[] newArray(int size) {
            return new AudioBean[size];
        }
    };
}
