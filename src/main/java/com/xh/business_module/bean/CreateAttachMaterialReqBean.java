/*
 * Request bean for appending a courseware unit to an existing task; it holds the task id and the
 * trigger id of the unit to append and parcels them after its parent's fields.
 */
package com.xh.business_module.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 追加课件
 */
public class CreateAttachMaterialReqBean extends BaseTaskCreateReqBean {

    private String taskId;

    // 需要追加的课件单元的触发id
    private String newMaterialTaskId;

    /**
     * The parent's no-argument constructor runs first, so any defaults it sets are in place before
     * the two ids are stored.
     */
    public CreateAttachMaterialReqBean(String taskId, String newMaterialTaskId) {
        this.taskId = taskId;
        this.newMaterialTaskId = newMaterialTaskId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields are written first and this class's two strings after them; the Parcel
        // constructor reads them back in that same order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.taskId);
        dest.writeString(this.newMaterialTaskId);
    }

    protected CreateAttachMaterialReqBean(Parcel in) {
        super(in);
        this.taskId = in.readString();
        this.newMaterialTaskId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild the bean from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<CreateAttachMaterialReqBean> CREATOR = new Parcelable.Creator<CreateAttachMaterialReqBean>() {
        @Override
        public CreateAttachMaterialReqBean createFromParcel(Parcel source) {
            return new CreateAttachMaterialReqBean(source);
        }

        @Override
        public CreateAttachMaterialReqBean[] newArray(int size) {
            return new CreateAttachMaterialReqBean[size];
        }
    };
}
