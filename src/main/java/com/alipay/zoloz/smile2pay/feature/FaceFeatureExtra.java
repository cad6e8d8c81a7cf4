/*
 * Holds the extra identifying data tied to a face feature: the face id, a factor type with its
 * value, a user name and an open map. It is sent across processes as a Parcelable. writeToParcel
 * and the Parcel constructor use the same order: faceID, factorType, factor, userName, extInfo.
 */
package com.alipay.zoloz.smile2pay.feature;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom-defined class for parcelling/unparcelling in the aidl communication
 */
@SuppressWarnings("unused")
public class FaceFeatureExtra implements Parcelable {
    public static final String KEY_USER_NAME = "userName";
    public static final String KEY_EXTRA = "extra";
    public static final String KEY_FACTOR_TYPE = "factorType";
    public static final String KEY_FACTOR = "factor";
    /**
     * alipay account
     */
    public static final String KEY_ACCOUNT_ID = "accountId";
    public static final String KEY_LOGON_ID = "logonId";

    /**
     * Values for factorType that tell what kind of value factor holds: 1 for PHONE, 2 for SNO, 3
     * for IDCARD.
     */
    public static final int FACTOR_TYPE_PHONE  = 0x1;
    public static final int FACTOR_TYPE_SNO    = 0x2;
    public static final int FACTOR_TYPE_IDCARD = 0x3;

    public static final Creator<FaceFeatureExtra> CREATOR = new Creator<FaceFeatureExtra>() {
        @Override
        public FaceFeatureExtra createFromParcel(Parcel source) {
            return new FaceFeatureExtra(source);
        }

        @Override
        public FaceFeatureExtra[] newArray(int size) {
            return new FaceFeatureExtra[size];
        }
    };

    /**
     * 照片唯一标识
     */
    public String faceID;
    /**
     * 默认手机号
     */
    public int factorType;
    /**
     * 自定义的字段值
     */
    public String factor;
    /**
     * 特征的名称，不唯一
     */
    public String userName;
    public Map<String, Object> extInfo = new HashMap<>();

    /**
     * factorType defaults to FACTOR_TYPE_PHONE (1). The string fields stay null and extInfo stays
     * empty.
     */
    public FaceFeatureExtra() {
        this.factorType = FACTOR_TYPE_PHONE;
    }

    protected FaceFeatureExtra(Parcel in) {
        this.faceID = in.readString();
        this.factorType = in.readInt();
        this.factor = in.readString();
        this.userName = in.readString();
        in.readMap(extInfo, FaceFeatureExtra.class.getClassLoader());
    }

    /**
     * Leaves extInfo empty.
     */
    public FaceFeatureExtra(String faceID, int factorType, String factor, String userName) {
        this.faceID = faceID;
        this.factorType = factorType;
        this.factor = factor;
        this.userName = userName;
    }

    public FaceFeatureExtra(String faceID, int factorType, String factor, String userName, Map<String, Object> extInfo) {
        this.faceID = faceID;
        this.factorType = factorType;
        this.factor = factor;
        this.userName = userName;
        // Copies the given entries, so later changes to the caller's map do not affect this
        // object.
        if (extInfo != null && !extInfo.isEmpty()) {
            this.extInfo.putAll(extInfo);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.faceID);
        dest.writeInt(this.factorType);
        dest.writeString(this.factor);
        dest.writeString(this.userName);
        dest.writeMap(this.extInfo);
    }
}
