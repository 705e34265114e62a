/*
 * Carries the raise-hand tally. Its Parcel form is the base fields first, then t, p, n and the
 * music flag, and the Parcel constructor reads them back in that same order.
 */
package com.xh.comm.bean.channel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Raise-hand tally sent by the teacher (socket types 203, 204, 205): t class size, p yes votes,
 * n no votes, and whether the background music plays.
 */
public class Vb extends BaseChannelBean {
    private int t;
    private int p;
    private int n;
    /**
     * Starts true, so the three- and four-argument constructors leave the music on; only the
     * five-argument one can turn it off.
     */
    private boolean audioIsOpen = true;

    /**
     * With this form n stays 0.
     */
    public Vb(String taskId, int t, int p) {
        super(taskId);
        this.t = t;
        this.p = p;
    }

    public Vb(String taskId, int t, int p, int n) {
        this(taskId, t, p);
        this.n = n;
    }

    public Vb(String taskId, int t, int p, int n, boolean audioIsOpen) {
        this(taskId, t, p, n);
        this.audioIsOpen = audioIsOpen;
    }

    public int getT() {
        return t;
    }

    public int getP() {
        return p;
    }

    public int getN() {
        return n;
    }

    public boolean isAudioIsOpen() {
        return audioIsOpen;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base writes taskId and isSynMaterial first. Vb(Parcel) calls super(in) before
        // reading its own fields so that it consumes them in the same order.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.t);
        dest.writeInt(this.p);
        dest.writeInt(this.n);
        dest.writeByte(this.audioIsOpen ? (byte) 1 : (byte) 0);
    }

    protected Vb(Parcel in) {
        super(in);
        this.t = in.readInt();
        this.p = in.readInt();
        this.n = in.readInt();
        this.audioIsOpen = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Vb> CREATOR = new Parcelable.Creator<Vb>() {
        @Override
        public Vb createFromParcel(Parcel source) {
            return new Vb(source);
        }

        @Override
        public Vb[] newArray(int size) {
            return new Vb[size];
        }
    };
}
