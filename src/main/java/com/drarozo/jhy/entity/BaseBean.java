/*
 * Parcelable base: code and msg are written and read in the same order, the int first and then the
 * string. Both sides must keep that order, since a Parcel is read back in the order it was
 * written.
 */
package com.drarozo.jhy.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The part every server answer has: its code (0 is a success) and message.
 */
public class BaseBean implements Parcelable {
    private int code;
    private String msg;

    public BaseBean() {
    }

    protected BaseBean(Parcel in) {
        code = in.readInt();
        msg = in.readString();
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so describeContents returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
    }
}
