/*
 * Parcelable value for one page of a blank board, holding a page number, image URL, stroke data
 * and typed text that are set once in the constructor and never changed here.
 */
package com.xh.tea.blankboard.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 空白板书的一页：序号、截图地址、笔迹、输入的文字
 */
public class BlankImageReqBean implements Parcelable {
    private int index;
    private String imageUrl;
    private String strokes;
    private String content;

    public BlankImageReqBean(int index, String imageUrl, String strokes, String content) {
        this.index = index;
        this.imageUrl = imageUrl;
        this.strokes = strokes;
        this.content = content;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them (one int, then three
     * strings); changing one side without the other scrambles the fields.
     */
    protected BlankImageReqBean(Parcel in) {
        index = in.readInt();
        imageUrl = in.readString();
        strokes = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(imageUrl);
        dest.writeString(strokes);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Stroke data is left out of this text, so it prints only the index, image URL and
        // content.
        return "BlankImageReqBean{index=" + index + ", imageUrl='" + imageUrl + "', content='" + content + "'}";
    }

    /**
     * Required by Parcelable: it rebuilds one instance through the Parcel constructor, or
     * allocates an empty array of the requested size.
     */
    public static final Creator<BlankImageReqBean> CREATOR = new Creator<BlankImageReqBean>() {
        @Override
        public BlankImageReqBean createFromParcel(Parcel in) {
            return new BlankImageReqBean(in);
        }

        @Override
        public BlankImageReqBean[] newArray(int size) {
            return new BlankImageReqBean[size];
        }
    };
}
