/*
 * Carries one stroke point between devices as a Parcelable, written and read field by field in one
 * fixed order. The fields are private and have no setters, so they are fixed once a constructor
 * has run.
 */
package com.xh.comm.bean.channel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One synchronised stroke point. The short names keep the socket messages small:
 * e MotionEvent action (-100 clears the board), c pen colour, s pen size, r rubber,
 * x/y position divided by the sender's scale, p pressure, d DrawType code.
 */
public class Ma implements Parcelable {
    private int e;
    private int c;
    private float s;
    private boolean r;
    private float x;
    private float y;
    private double p;
    private int d;

    /**
     * Builds a point with only the action set; every other field keeps its default of zero or
     * false, which is enough for an action like the -100 clear that needs no position.
     */
    public Ma(int e) {
        this.e = e;
    }

    public Ma(int e, int c, float s, boolean r, float x, float y, double p, int d) {
        this.e = e;
        this.c = c;
        this.s = s;
        this.r = r;
        this.x = x;
        this.y = y;
        this.p = p;
        this.d = d;
    }

    public int getE() {
        return e;
    }

    public int getC() {
        return c;
    }

    public float getS() {
        return s;
    }

    public boolean isR() {
        return r;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public double getP() {
        return p;
    }

    public int getD() {
        return d;
    }

    @Override
    public String toString() {
        return "Ma{e=" + e + ", c=" + c + ", s=" + s + ", r=" + r + ", x=" + x + ", y=" + y + ", p=" + p + ", d=" + d + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order e, c, s, r, x, y, p, d must match the Parcel constructor exactly, because a Parcel
     * carries no field names. The boolean travels as one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.e);
        dest.writeInt(this.c);
        dest.writeFloat(this.s);
        dest.writeByte(this.r ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.x);
        dest.writeFloat(this.y);
        dest.writeDouble(this.p);
        dest.writeInt(this.d);
    }

    /**
     * Reads in the writing order; any nonzero byte gives r true.
     */
    protected Ma(Parcel in) {
        this.e = in.readInt();
        this.c = in.readInt();
        this.s = in.readFloat();
        this.r = in.readByte() != 0;
        this.x = in.readFloat();
        this.y = in.readFloat();
        this.p = in.readDouble();
        this.d = in.readInt();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild single points and arrays of points from a
     * Parcel.
     */
    public static final Creator<Ma> CREATOR = new Creator<Ma>() {
        @Override
        public Ma createFromParcel(Parcel source) {
            return new Ma(source);
        }

        @Override
        public Ma[] newArray(int size) {
            return new Ma[size];
        }
    };
}
