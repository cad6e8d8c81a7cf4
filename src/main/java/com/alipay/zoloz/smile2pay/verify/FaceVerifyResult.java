/*
 * Holds one face-comparison outcome (face id, user id, an integer security level, three float
 * scores and an extInfo map) and moves it between processes as a Parcelable. Instances are built
 * from the six core values, optionally with extra entries copied in, or rebuilt from a Parcel. A
 * Parcel must be read in the same order writeToParcel writes it: two strings, one int, three
 * floats, then the map.
 */
package com.alipay.zoloz.smile2pay.verify;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class FaceVerifyResult implements Parcelable {
    public String faceID; // face id
    public String uid; // user id
    public int securityLevel;
    public float compScore;
    public float compScore3D;
    public float compScoreIR;
    /**
     * The map is created here so that the Parcel constructor's readMap and the seven-argument
     * constructor's putAll both have a map to fill.
     */
    public Map<String, Object> extInfo = new HashMap<>();

    protected FaceVerifyResult(Parcel in) {
        faceID = in.readString();
        uid = in.readString();
        securityLevel = in.readInt();
        compScore = in.readFloat();
        compScore3D = in.readFloat();
        compScoreIR = in.readFloat();
        in.readMap(extInfo, FaceVerifyResult.class.getClassLoader());
    }

    public static final Creator<FaceVerifyResult> CREATOR = new Creator<FaceVerifyResult>() {
        @Override
        public FaceVerifyResult createFromParcel(Parcel in) {
            return new FaceVerifyResult(in);
        }

        @Override
        public FaceVerifyResult[] newArray(int size) {
            return new FaceVerifyResult[size];
        }
    };

    public FaceVerifyResult() {

    }

    /**
     * This constructor leaves extInfo as the empty map from its initializer.
     */
    public FaceVerifyResult(String faceID, String uid, int securityLevel, float compScore,
            float compScore3D, float compScoreIR) {
        this.faceID = faceID;
        this.uid = uid;
        this.securityLevel = securityLevel;
        this.compScore = compScore;
        this.compScore3D = compScore3D;
        this.compScoreIR = compScoreIR;
    }

    public FaceVerifyResult(String faceID, String uid, int securityLevel, float compScore,
            float compScore3D, float compScoreIR, Map<String, Object> extInfo) {
        this.faceID = faceID;
        this.uid = uid;
        this.securityLevel = securityLevel;
        this.compScore = compScore;
        this.compScore3D = compScore3D;
        this.compScoreIR = compScoreIR;
        // Null or empty extra info is skipped, leaving extInfo empty. Otherwise the entries are
        // copied into this object's own map rather than the caller's map reference being kept.
        if (extInfo != null && !extInfo.isEmpty()) {
            this.extInfo.putAll(extInfo);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format. A reader that took compScore3D before compScore
     * would silently swap the two scores, because both are floats and nothing in the Parcel marks
     * which is which.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(faceID);
        dest.writeString(uid);
        dest.writeInt(securityLevel);
        dest.writeFloat(compScore);
        dest.writeFloat(compScore3D);
        dest.writeFloat(compScoreIR);
        dest.writeMap(extInfo);
    }
}
