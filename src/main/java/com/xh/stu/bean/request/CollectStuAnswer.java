/*
 * Holds one collected student answer (handwriting, image, draft, material, text and a JSON string
 * at a given index) plus two Long ids, and moves it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order, and CREATOR rebuilds
 * instances from that Parcel. Several constructors cover different subsets of the fields. Most
 * string getters map null to an empty string, but getWkJson and the Long getters return the stored
 * value as is.
 */
package com.xh.stu.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

public class CollectStuAnswer implements Parcelable {

    /**
     * Boxed Long so it can stay null until assigned; writeValue and readValue carry that null
     * through the Parcel.
     */
    private Long id;
    //新增收藏夹id
    private Long collectAnswerBeanId;
    /**
     * imgHandwriting : string
     * index : 0
     * text : string
     */
    private String imgHandwriting;
    private int index;
    private String imageUrl;
    private String draftHandwriting;
    private String materialId;
    private String text;
    private String wkJson;

    /**
     * Image variant: sets imageUrl and leaves text null, so getText returns an empty string.
     */
    public CollectStuAnswer(String imgHandwriting, int index, String imageUrl, String draftHandwriting, String materialId, String wkJson) {
        this.imgHandwriting = imgHandwriting;
        this.index = index;
        this.imageUrl = imageUrl;
        this.draftHandwriting = draftHandwriting;
        this.materialId = materialId;
        this.wkJson = wkJson;
    }

    /**
     * Text variant: sets text and leaves imageUrl null. The int comes first here and second in the
     * image variant, which is what tells the two constructors apart.
     */
    public CollectStuAnswer(int index, String text, String imgHandwriting, String draftHandwriting, String materialId, String wkJson) {
        this.index = index;
        this.text = text;
        this.imgHandwriting = imgHandwriting;
        this.draftHandwriting = draftHandwriting;
        this.materialId = materialId;
        this.wkJson = wkJson;
    }

    public String getImgHandwriting() {
        return imgHandwriting == null ? "" : imgHandwriting;
    }

    public void setImgHandwriting(String imgHandwriting) {
        this.imgHandwriting = imgHandwriting;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getImageUrl() {
        return imageUrl == null ? "" : imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDraftHandwriting() {
        return draftHandwriting == null ? "" : draftHandwriting;
    }

    public void setDraftHandwriting(String draftHandwriting) {
        this.draftHandwriting = draftHandwriting;
    }

    public String getMaterialId() {
        return materialId == null ? "" : materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getText() {
        return text == null ? "" : text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Unlike the other string getters, returns null when wkJson is unset.
     */
    public String getWkJson() {
        return wkJson;
    }

    public void setWkJson(String wkJson) {
        this.wkJson = wkJson;
    }

    @Override
    public String toString() {
        // Leaves out id and collectAnswerBeanId.
        return "CollectStuAnswer{" +
                "imgHandwriting='" + imgHandwriting + '\'' +
                ", index=" + index +
                ", imageUrl='" + imageUrl + '\'' +
                ", draftHandwriting='" + draftHandwriting + '\'' +
                ", materialId='" + materialId + '\'' +
                ", text='" + text + '\'' +
                ", wkJson='" + wkJson + '\'' +
                '}';
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCollectAnswerBeanId() {
        return collectAnswerBeanId;
    }

    public void setCollectAnswerBeanId(Long collectAnswerBeanId) {
        this.collectAnswerBeanId = collectAnswerBeanId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses writeValue rather than writeLong so a null id survives; the field order here is the
        // contract the Parcel constructor reads back.
        dest.writeValue(this.id);
        dest.writeValue(this.collectAnswerBeanId);
        dest.writeString(this.imgHandwriting);
        dest.writeInt(this.index);
        dest.writeString(this.imageUrl);
        dest.writeString(this.draftHandwriting);
        dest.writeString(this.materialId);
        dest.writeString(this.text);
        dest.writeString(this.wkJson);
    }

    protected CollectStuAnswer(Parcel in) {
        // Reads the fields in the order writeToParcel wrote them; reordering either side alone
        // corrupts every field after the change.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.collectAnswerBeanId = (Long) in.readValue(Long.class.getClassLoader());
        this.imgHandwriting = in.readString();
        this.index = in.readInt();
        this.imageUrl = in.readString();
        this.draftHandwriting = in.readString();
        this.materialId = in.readString();
        this.text = in.readString();
        this.wkJson = in.readString();
    }

    /**
     * Sets every field, including both ids.
     */
    public CollectStuAnswer(Long id, Long collectAnswerBeanId, String imgHandwriting, int index, String imageUrl, String draftHandwriting, String materialId, String text, String wkJson) {
        this.id = id;
        this.collectAnswerBeanId = collectAnswerBeanId;
        this.imgHandwriting = imgHandwriting;
        this.index = index;
        this.imageUrl = imageUrl;
        this.draftHandwriting = draftHandwriting;
        this.materialId = materialId;
        this.text = text;
        this.wkJson = wkJson;
    }

    /**
     * Leaves all fields at their defaults: null references and index 0.
     */
    public CollectStuAnswer() {
    }

    /**
     * Android looks up this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<CollectStuAnswer> CREATOR = new Creator<CollectStuAnswer>() {
        @Override
        public CollectStuAnswer createFromParcel(Parcel source) {
            return new CollectStuAnswer(source);
        }

        @Override
        public CollectStuAnswer[] newArray(int size) {
            return new CollectStuAnswer[size];
        }
    };
}
