/*
 * Describes one face feature record: its face id, user id, version, the feature in string or byte
 * form, a feature type, a risk type and extra data. It is passed between processes as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order: faceID,
 * uid, version, feature, featureByte, type, riskType, extInfo. No constructor takes featureByte,
 * so callers set that public field directly.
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
public class FaceFeature implements Parcelable {

    public static final Creator<FaceFeature> CREATOR = new Creator<FaceFeature>() {
        @Override
        public FaceFeature createFromParcel(Parcel source) {
            return new FaceFeature(source);
        }

        @Override
        public FaceFeature[] newArray(int size) {
            return new FaceFeature[size];
        }
    };

    /**
     * normal rgb feature
     */
    public static final int FEATURE_TYPE_RGB   = 0;
    public static final int FEATURE_TYPE_DEPTH = 1;

    /**
     * IR feature
     */
    public static final int FEATURE_TYPE_IR    = 2;
    /**
     * 虹膜特征
     */
    public static final int FEATURE_TYPE_IRIS  = 3;

    /**
     * 无风险
     */
    public static final int RISK_TYPE_NORISK   = 0;
    /**
     * 有风险
     */
    public static final int RISK_TYPE_RISK_ONE = 1;

    /**
     * 图片的唯一标识，一张脸的FaceID是唯一的
     */
    public String faceID;
    /**
     * 用户id
     */
    public String uid;

    /**
     * 特征版本
     */
    public String version;

    /**
     * byte formatted feature
     */
    public byte[] featureByte;

    /**
     * string formatted feature
     */
    public String feature;

    /**
     * 特征的类型，见 FEATURE_TYPE_*
     */
    public int type;

    /**
     * 风险类型
     */
    public int riskType;

    public Map<String, Object> extInfo = new HashMap<>();

    /**
     * Defaults to an RGB, no-risk feature with an empty uid. faceID, version, feature and
     * featureByte stay null.
     */
    public FaceFeature() {
        this.type = FEATURE_TYPE_RGB;
        this.riskType = RISK_TYPE_NORISK;
        this.uid = "";
    }

    protected FaceFeature(Parcel in) {
        this.faceID = in.readString();
        this.uid = in.readString();
        this.version = in.readString();
        this.feature = in.readString();
        // Yields null when the writer had a null featureByte, because writeByteArray and
        // createByteArray carry null through.
        this.featureByte = in.createByteArray();
        this.type = in.readInt();
        this.riskType = in.readInt();
        // Reads into the map created by the field initializer, which already exists before any
        // constructor body runs.
        in.readMap(extInfo, FaceFeature.class.getClassLoader());
    }

    /**
     * Leaves extInfo empty and featureByte null.
     */
    public FaceFeature(String faceID, String uid, String version, String feature, int type, int riskType) {
        this.faceID = faceID;
        this.uid = uid;
        this.version = version;
        this.feature = feature;
        this.type = type;
        this.riskType = riskType;
    }

    public FaceFeature(String faceID, String uid, String version, String feature, int type, int riskType, Map<String, Object> extInfo) {
        this.faceID = faceID;
        this.uid = uid;
        this.version = version;
        this.feature = feature;
        this.type = type;
        this.riskType = riskType;
        // Entries are copied into this object's own map, and a null or empty argument keeps it
        // empty.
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
        dest.writeString(this.uid);
        dest.writeString(this.version);
        dest.writeString(this.feature);
        dest.writeByteArray(this.featureByte);
        dest.writeInt(this.type);
        dest.writeInt(this.riskType);
        dest.writeMap(extInfo);
    }
}
