/*
 * Holds display settings (floating flag, mode, id, size, position and a page proxy string) and
 * carries them between processes as an Android Parcelable. The Parcel constructor and
 * writeToParcel must handle fields in the same order, or every field after the first mismatch is
 * read wrongly.
 */
package com.alipay.iot.bpaas.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DisplayParams implements Parcelable {

    /**
     * Marks a width or height that has not been set; both start at this value, while id and
     * position start at 0.
     */
    public static final int UNDEFINED = -1;

    public boolean isFloat;
    public int displayMode = 0;
    public int displayId = 0;

    public int displayWidth = UNDEFINED;
    public int displayHeight = UNDEFINED;

    public int displayX = 0;
    public int displayY = 0;

    public String pageProxy;

    public DisplayParams() {

    }

    protected DisplayParams(Parcel in) {
        // The boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel.
        isFloat = in.readByte() != 0;
        displayMode = in.readInt();
        displayId = in.readInt();
        displayWidth = in.readInt();
        displayHeight = in.readInt();
        displayX = in.readInt();
        displayY = in.readInt();
        pageProxy = in.readString();
    }

    /**
     * Lets the platform rebuild instances from a Parcel and allocate typed arrays of them.
     */
    public static final Creator<DisplayParams> CREATOR = new Creator<DisplayParams>() {
        @Override
        public DisplayParams createFromParcel(Parcel in) {
            return new DisplayParams(in);
        }

        @Override
        public DisplayParams[] newArray(int size) {
            return new DisplayParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isFloat ? 1 : 0));
        dest.writeInt(displayMode);
        dest.writeInt(displayId);
        dest.writeInt(displayWidth);
        dest.writeInt(displayHeight);
        dest.writeInt(displayX);
        dest.writeInt(displayY);
        dest.writeString(pageProxy);
    }
}
