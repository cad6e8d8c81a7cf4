/*
 * Represents the result handed back from a face-pay verification: a numeric code, a face token, a
 * sub-code, a sub-message, a user id and an extInfo map. The code is compared against the CODE_
 * constants: CODE_SUCCESS is 1000, and the others cover internal error, cancel, timeout, choosing
 * another payment, verify failure and detect exit. Instances are built from explicit values or
 * from a Parcel through readFromParcel. They are exposed through getters and serialized by
 * writeToParcel in the int, four strings, then map order that the reader expects.
 */
package com.alipay.zoloz.smile2pay.verify;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class Smile2PayResponse implements Parcelable {
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_INTERNAL_ERROR = 1001;
    public static final int CODE_CANCEL_BY_USER = 1003;
    public static final int CODE_TIMEOUT_BY_USER = 1004;
    public static final int CODE_CHOOSE_OTHER_PAYMENT = 1005;
    public static final int CODE_VERIFY_FAIL = 2006;
    public static final int CODE_DETECT_EXIT = 2007;

    private int mCode;
    private String mFaceToken;
    private String mSubCode;
    private String mSubMsg;
    private String mAlipayUid;
    /**
     * The map is final and created eagerly, so it is never null; readFromParcel and the value
     * constructor add into it instead of replacing it.
     */
    private final Map<String, Object> mExtInfo = new HashMap<>();

    public static final Creator<Smile2PayResponse> CREATOR = new Creator<Smile2PayResponse>() {
        @Override
        public Smile2PayResponse createFromParcel(Parcel source) {
            return new Smile2PayResponse(source);
        }

        @Override
        public Smile2PayResponse[] newArray(int size) {
            return new Smile2PayResponse[size];
        }
    };

    public Smile2PayResponse() {

    }

    public Smile2PayResponse(int code, String fToken, String subCode, String subMsg, String alipayUid, Map<String, Object> extInfo) {
        mCode = code;
        mFaceToken = fToken;
        mSubCode = subCode;
        mSubMsg = subMsg;
        mAlipayUid = alipayUid;
        if (extInfo != null && !extInfo.isEmpty()) {
            this.mExtInfo.putAll(extInfo);
        }
    }

    public Smile2PayResponse(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Because this method is final, no subclass override can run when the constructor calls it.
     * Calling it again on a used instance overwrites the scalar fields, but readMap only adds
     * entries, so keys that are absent from the Parcel remain.
     */
    public final void readFromParcel(Parcel in) {
        mCode = in.readInt();
        mFaceToken = in.readString();
        mSubCode = in.readString();
        mSubMsg = in.readString();
        mAlipayUid = in.readString();
        in.readMap(mExtInfo, Smile2PayResponse.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCode);
        dest.writeString(mFaceToken);
        dest.writeString(mSubCode);
        dest.writeString(mSubMsg);
        dest.writeString(mAlipayUid);
        dest.writeMap(mExtInfo);
    }

    public int getCode() {
        return mCode;
    }

    public String getFaceToken() {
        return mFaceToken;
    }

    public String getSubCode() {
        return mSubCode;
    }

    public String getSubMsg() {
        return mSubMsg;
    }

    public String getAlipayUid() {
        return mAlipayUid;
    }

    /**
     * Returns the internal map itself, so a caller's changes alter this response and what
     * writeToParcel sends next.
     */
    public Map<String, Object> getExtInfo() {
        return mExtInfo;
    }

    @Override
    public String toString() {
        // The text includes the face token and user id, and VerifyCallback.response writes this
        // string to the info log.
        return "Smile2PayResponse{" +
                "code=" + mCode +
                ", fToken='" + mFaceToken + '\'' +
                ", subCode='" + mSubCode + '\'' +
                ", subMsg='" + mSubMsg + '\'' +
                ", alipayUid='" + mAlipayUid + '\'' +
                ", extInfo=" + mExtInfo +
                '}';
    }
}
