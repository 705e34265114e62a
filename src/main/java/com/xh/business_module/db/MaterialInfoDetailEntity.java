/*
 * Stores one item of a material package (index, owning package id, image, handwriting and stroke
 * JSON, audio and title) and makes it a Parcelable so it can be passed between Android components.
 * writeToParcel and the protected Parcel constructor must agree on the order of fourteen values.
 * The two *Local fields are set only through the long constructor or their setters and are not in
 * the parcel. Four text getters turn null into "".
 */
package com.xh.business_module.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：素材包详情数据保存
 */
public class MaterialInfoDetailEntity  implements Parcelable {
      /**
       * Boxed Long so it can be null; writeValue and readValue carry a null id through the parcel
       * as null.
       */
      private Long id;
      private int index;    // 素材包中位
    private String materialId;  //所属素材包id
    private String draftHandwriting;      //草稿手写内容
    private String imageUrl;               //图片路径
    private String imgHandwriting;      //图片手写内容
    private String tempRemarkStokes;     // 素材包手写笔画json
    private String tempScratchPaperStokes;     // 随手写笔画json
    private String wkJson;            //存放手写数据
    private String audioUrl;          //音频url
    private long timeLength;          //音频的时间
    private String title;             //素材包名称
    private String localAudioPath;
    /**
     * 扩展字段
     */
    private String extend;
    /**
     * Neither this nor imgHandwritingLocal is written to or read from the Parcel, so a copy
     * rebuilt from a Parcel has both null.
     */
    private String draftHandwritingLocal;
    private String imgHandwritingLocal;


    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fourteen values in a fixed order that the Parcel constructor reads back one for
        // one; adding, removing or reordering a line here needs the same change there, or every
        // later field is read from the wrong slot.
        dest.writeValue(this.id);
        dest.writeInt(this.index);
        dest.writeString(this.materialId);
        dest.writeString(this.draftHandwriting);
        dest.writeString(this.imageUrl);
        dest.writeString(this.imgHandwriting);
        dest.writeString(this.tempRemarkStokes);
        dest.writeString(this.tempScratchPaperStokes);
        dest.writeString(this.wkJson);
        dest.writeString(this.audioUrl);
        dest.writeLong(this.timeLength);
        dest.writeString(this.title);
        dest.writeString(this.localAudioPath);
        dest.writeString(this.extend);
    }

    /**
     * All fields start null or 0, yet the four stroke and handwriting getters still return ""
     * rather than null.
     */
    public MaterialInfoDetailEntity() {
    }

    public void setWkJson(String wkJson) {
        this.wkJson = wkJson;
    }

    /**
     * Reads in exactly the order writeToParcel wrote, with readLong for timeLength at the same
     * point writeLong was used.
     */
    protected MaterialInfoDetailEntity(Parcel in) {
        // readValue returns an Object, either null or the boxed Long that writeValue stored, so
        // the cast back to Long is needed.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.index = in.readInt();
        this.materialId = in.readString();
        this.draftHandwriting = in.readString();
        this.imageUrl = in.readString();
        this.imgHandwriting = in.readString();
        this.tempRemarkStokes = in.readString();
        this.tempScratchPaperStokes = in.readString();
        this.wkJson = in.readString();
        this.audioUrl = in.readString();
        this.timeLength = in.readLong();
        this.title = in.readString();
        this.localAudioPath = in.readString();
        this.extend = in.readString();
    }

    /**
     * The Parcelable contract requires this static CREATOR; createFromParcel hands off to the
     * protected Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<MaterialInfoDetailEntity> CREATOR = new Creator<MaterialInfoDetailEntity>() {
        @Override
        public MaterialInfoDetailEntity createFromParcel(Parcel source) {
            return new MaterialInfoDetailEntity(source);
        }

        @Override
        public MaterialInfoDetailEntity[] newArray(int size) {
            return new MaterialInfoDetailEntity[size];
        }
    };

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getMaterialId() {
        return this.materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    /**
     * Returns "" for null so callers can use the text without a null check; the imgHandwriting,
     * tempRemarkStokes and tempScratchPaperStokes getters do the same, while the stored field
     * itself may still be null.
     */
    public String getDraftHandwriting() {
        if (draftHandwriting == null) {
            return "";
        }
        return this.draftHandwriting;
    }

    public void setDraftHandwriting(String draftHandwriting) {
        this.draftHandwriting = draftHandwriting;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImgHandwriting() {
        if (imgHandwriting == null) {
            return "";
        }
        return this.imgHandwriting;
    }

    public void setImgHandwriting(String imgHandwriting) {
        this.imgHandwriting = imgHandwriting;
    }

    public String getTempRemarkStokes() {
        if (tempRemarkStokes == null) {
            return "";
        }

        return this.tempRemarkStokes;
    }

    public void setTempRemarkStokes(String tempRemarkStokes) {
        this.tempRemarkStokes = tempRemarkStokes;
    }

    public String getTempScratchPaperStokes() {
        if (tempScratchPaperStokes == null) {
            return "";
        }
        return this.tempScratchPaperStokes;
    }

    public void setTempScratchPaperStokes(String tempScratchPaperStokes) {
        this.tempScratchPaperStokes = tempScratchPaperStokes;
    }

    /**
     * Unlike the stroke getters, this returns wkJson as stored, so a null stays null.
     */
    public String getWkJson() {
        return this.wkJson;
    }

    public String getAudioUrl() {
        return this.audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public long getTimeLength() {
        return this.timeLength;
    }

    public void setTimeLength(long timeLength) {
        this.timeLength = timeLength;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocalAudioPath() {
        return this.localAudioPath;
    }

    public void setLocalAudioPath(String localAudioPath) {
        this.localAudioPath = localAudioPath;
    }

    public String getExtend() {
        return this.extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    /**
     * Besides the setters, this is the only way to fill draftHandwritingLocal and
     * imgHandwritingLocal. Arguments do not follow parcel order: each *Local value comes right
     * after its remote counterpart.
     */
    public MaterialInfoDetailEntity(Long id, int index, String materialId, String draftHandwriting, String draftHandwritingLocal, String imageUrl, String imgHandwriting, String imgHandwritingLocal, String tempRemarkStokes, String tempScratchPaperStokes, String wkJson, String audioUrl, long timeLength, String title, String localAudioPath, String extend) {
        this.id = id;
        this.index = index;
        this.materialId = materialId;
        this.draftHandwriting = draftHandwriting;
        this.draftHandwritingLocal = draftHandwritingLocal;
        this.imageUrl = imageUrl;
        this.imgHandwriting = imgHandwriting;
        this.imgHandwritingLocal = imgHandwritingLocal;
        this.tempRemarkStokes = tempRemarkStokes;
        this.tempScratchPaperStokes = tempScratchPaperStokes;
        this.wkJson = wkJson;
        this.audioUrl = audioUrl;
        this.timeLength = timeLength;
        this.title = title;
        this.localAudioPath = localAudioPath;
        this.extend = extend;
    }

    /**
     * Prints only id, index, materialId, audioUrl and localAudioPath, leaving out the handwriting
     * and stroke JSON.
     */
    @Override
    public String toString() {
        return "MaterialInfoDetailEntity{" +
                "id=" + id +
                ", index=" + index +
                ", materialId='" + materialId + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", localAudioPath='" + localAudioPath + '\'' +
                '}';
    }

    /**
     * Returns the raw field, so unlike getDraftHandwriting this can be null.
     */
    public String getDraftHandwritingLocal() {
        return this.draftHandwritingLocal;
    }

    public void setDraftHandwritingLocal(String draftHandwritingLocal) {
        this.draftHandwritingLocal = draftHandwritingLocal;
    }

    /**
     * Returns the raw field, so unlike getImgHandwriting this can be null.
     */
    public String getImgHandwritingLocal() {
        return this.imgHandwritingLocal;
    }

    public void setImgHandwritingLocal(String imgHandwritingLocal) {
        this.imgHandwritingLocal = imgHandwritingLocal;
    }
}
