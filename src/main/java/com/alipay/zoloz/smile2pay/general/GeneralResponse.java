/*
 * Parcelable result that carries a success flag, a sub code, a sub message and an extra-info map
 * between processes. writeToParcel and readFromParcel must keep the same order: int flag, sub
 * code, sub message, then map. Changing one without the other would make the fields misread.
 */
package com.alipay.zoloz.smile2pay.general;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class GeneralResponse implements Parcelable {

    private boolean mIsSuccess;
    private String mSubCode;
    private String mSubMsg;
    /**
     * The map itself is never replaced. The constructor copies entries into it, readFromParcel
     * adds to it, and getExtInfo returns it directly, so callers can change its contents.
     */
    private final Map<String, Object> mExtInfo = new HashMap<>();

    public GeneralResponse() {
    }
    
    public GeneralResponse(Parcel parcel) {
        readFromParcel(parcel);
    }
    
    public GeneralResponse(boolean isSuccess, String subCode, String subMsg, Map<String, Object> extInfo) {
        this.mIsSuccess = isSuccess;
        this.mSubCode = subCode;
        this.mSubMsg = subMsg;
        if (extInfo != null && !extInfo.isEmpty()) {
            this.mExtInfo.putAll(extInfo);
        }
    }

    public final void readFromParcel(final Parcel parcel) {
        // The flag is written as 1 or 0, and any value other than 1 reads back as false.
        this.mIsSuccess = (parcel.readInt() == 1);
        this.mSubCode = parcel.readString();
        this.mSubMsg = parcel.readString();
        // Values are rebuilt with this class's loader and merged into the existing map rather than
        // replacing it.
        parcel.readMap(mExtInfo, GeneralResponse.class.getClassLoader());
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mIsSuccess ? 1 : 0);
        parcel.writeString(mSubCode);
        parcel.writeString(mSubMsg);
        parcel.writeMap(mExtInfo);
    }
    
    public static final Creator<GeneralResponse> CREATOR = new Creator<GeneralResponse>() {
        @Override
        public GeneralResponse createFromParcel(Parcel source) {
            return new GeneralResponse(source);
        }

        @Override
        public GeneralResponse[] newArray(int size) {
            return new GeneralResponse[size];
        }
    };

    public boolean isSuccess() {
        return this.mIsSuccess;
    }

    public String getSubCode() {
        return this.mSubCode;
    }

    public String getSubMsg() {
        return this.mSubMsg;
    }

    public Map<String, Object> getExtInfo() {
        return this.mExtInfo;
    }

    @Override
    public String toString() {
        return "Smile2PayResponse{" +
                "isSuccess=" + mIsSuccess +
                "', subCode='" + mSubCode + '\'' +
                ", subMsg='" + mSubMsg + '\'' +
                ", extInfo=" + mExtInfo +
                '}';
    }
}
