/*
 * Holds one tracked face's id, age, gender code and extra data, and carries it across a binder
 * call as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in the
 * same order: faceId, age, gender, then the extra map.
 */
package com.alipay.zoloz.smile2pay.detect;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom-defined class for parcelling/unparcelling in the aidl communication
 */
@SuppressWarnings("unused")
public class FaceAttr implements Parcelable {
    public static final Creator<FaceAttr> CREATOR = new Creator<FaceAttr>() {
        @Override
        public FaceAttr createFromParcel(Parcel in) {
            return new FaceAttr(in);
        }

        @Override
        public FaceAttr[] newArray(int size) {
            return new FaceAttr[size];
        }
    };

    public static final byte GENDER_UNKNOWN = 0;
    public static final byte GENDER_MALE    = 1;
    public static final byte GENDER_FEMALE  = 2;

    private int faceId;
    private int age;
    private byte gender;
    private final Map<String, Object> extInfo = new HashMap<>();

    /**
     * Copies the given entries into its own map, so a null or empty argument leaves extInfo empty.
     * The values themselves are shared, not copied.
     */
    public FaceAttr(int faceId, int age, byte gender, Map<String, Object> extInfo) {
        this.faceId = faceId;
        this.age    = age;
        this.gender = gender;
        if (extInfo != null && !extInfo.isEmpty()) {
            this.extInfo.putAll(extInfo);
        }
    }

    protected FaceAttr(Parcel in) {
        this.faceId = in.readInt();
        this.age    = in.readInt();
        this.gender = in.readByte();
        // Fills the existing final map, loading values with this class's class loader.
        in.readMap(extInfo, FaceAttr.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.faceId);
        dest.writeInt(this.age);
        dest.writeByte(this.gender);
        dest.writeMap(extInfo);
    }

    public int getFaceId() {
        return faceId;
    }

    public int getAge() {
        return age;
    }

    public byte getGender() {
        return gender;
    }

    /**
     * Returns the internal map itself, so changes a caller makes appear in later toString and
     * parcel output.
     */
    public Map<String, Object> getExtInfo() {
        return extInfo;
    }

    @Override
    public String toString() {
        return "FaceAttr{" +
            "faceId=" + faceId +
            ", age=" + age +
            ", gender=" + gender +
            ", extInfo=" + extInfo +
            '}';
    }
}
