/*
 * Request holding a user id, a classroom id, a desktop id and a list of BlankImageReqBean entries.
 * It implements Parcelable and sends the list as a typed list, so each image entry is written
 * through its own Parcelable methods. The images list has no getter or setter; it is filled only
 * by the four-argument constructor or by the Parcel constructor.
 */
package com.xh.tea.blankboard.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BlankCreateReqBean implements Parcelable {
    private int userId;

    private String classroomId;

    private String desktopId;

    /**
     * The constructor stores the caller's list reference without copying it, so later changes to
     * that list show up here.
     */
    private List<BlankImageReqBean> images;

    /**
     * Leaves all references null and userId at 0.
     */
    public BlankCreateReqBean() {

    }

    public BlankCreateReqBean(int userId, String classroomId, String desktopId, List<BlankImageReqBean> images) {
        this.userId = userId;
        this.classroomId = classroomId;
        this.desktopId = desktopId;
        this.images = images;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getClassroomId() {
        // Unlike BaseTeaReqBean, the getter returns null when the field was never set.
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    @Override
    public String toString() {
        // Prints the image list under the key "boards", using each element's toString.
        return "BlankCreateReqBean{" +
                "userId=" + userId +
                ", classroomId='" + classroomId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", boards=" + images +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
        dest.writeString(this.classroomId);
        dest.writeString(this.desktopId);
        // writeTypedList writes the size and then each element. A null list is written as a -1
        // size, which createTypedArrayList reads back as null.
        dest.writeTypedList(this.images);
    }

    protected BlankCreateReqBean(Parcel in) {
        this.userId = in.readInt();
        this.classroomId = in.readString();
        this.desktopId = in.readString();
        // Needs BlankImageReqBean.CREATOR to read exactly what each element's writeToParcel wrote,
        // or the rest of the Parcel is misread.
        this.images = in.createTypedArrayList(BlankImageReqBean.CREATOR);
    }

    public static final Parcelable.Creator<BlankCreateReqBean> CREATOR = new Parcelable.Creator<BlankCreateReqBean>() {
        @Override
        public BlankCreateReqBean createFromParcel(Parcel source) {
            return new BlankCreateReqBean(source);
        }

        @Override
        public BlankCreateReqBean[] newArray(int size) {
            return new BlankCreateReqBean[size];
        }
    };
}
