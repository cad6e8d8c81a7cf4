/*
 * Reports the outcome of a feature database operation: a result code, the database name, the face
 * ids that failed and extra data. It travels between processes as a Parcelable. writeToParcel and
 * the Parcel constructor keep the same order: retValue, databaseName, failedFaceID, extInfo.
 */
package com.alipay.zoloz.smile2pay.feature;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Custom-defined class for parcelling/unparcelling in the aidl communication
 */
@SuppressWarnings("unused")
public class FeatureResult implements Parcelable {

    public static final Creator<FeatureResult> CREATOR = new Creator<FeatureResult>() {
        @Override
        public FeatureResult createFromParcel(Parcel source) {
            return new FeatureResult(source);
        }

        @Override
        public FeatureResult[] newArray(int size) {
            return new FeatureResult[size];
        }
    };

    /**
     * With SUCCESS at 0 and FAILED_UNKNOWN at 1, the chained codes below work out as
     * FAILED_VERSION_ERROR 0+2=2, FAILED_INVALID_FEATURE 3, FAILED_OVERSIZE 4 and
     * FAILED_ID_NOT_FOUND 5. These database codes, 6 to 9, therefore follow on without overlap.
     */
    public static final int FAILED_DATABASE_EXCEPTION = 8;  //数据库异常
    public static final int FAILED_DATABASE_NOT_EXIST = 6;  //数据库不存在
    public static final int FAILED_DATABASE_UNKNOWN = 7;    //数据库未知错误
    public static final int FAILED_DATABASE_EMPTY = 9;      //数据库为空

    /**
     * 入库成功
     */
    public static final int SUCCESS = 0;
    /**
     * 未知原因
     */
    public static final int FAILED_UNKNOWN = 1;
    /**
     * 版本异常
     */
    public static final int FAILED_VERSION_ERROR = SUCCESS + 2;
    /**
     * 无效的特征
     */
    public static final int FAILED_INVALID_FEATURE = FAILED_VERSION_ERROR + 1;
    /**
     * 给定的映射表空间{Map<String,String>}太大
     */
    public static final int FAILED_OVERSIZE = FAILED_INVALID_FEATURE + 1;
    /**
     * 对应id查找不到在数据库中
     */
    public static final int FAILED_ID_NOT_FOUND = FAILED_OVERSIZE + 1;

    /**
     * 返回值，成功或者失败
     */
    public int retValue;

    /**
     * 数据库的名字
     */
    public String databaseName;

    /**
     * 失败的faceID
     */
    public List<String> failedFaceID;

    /**
     * reserved
     */
    public Map<String, Object> extInfo = new HashMap<>();

    /**
     * A new result starts as a failure with FAILED_UNKNOWN (1), an empty database name and an
     * empty, modifiable failed-id list. A caller must therefore set retValue to SUCCESS
     * explicitly.
     */
    public FeatureResult() {
        this.databaseName = "";
        this.retValue = FAILED_UNKNOWN;
        this.failedFaceID = new ArrayList<>();
    }

    /**
     * failedFaceID is kept by reference and may be null, and extInfo stays empty.
     */
    public FeatureResult(int retValue, List<String> failedFaceID, String databaseName) {
        this.retValue = retValue;
        this.failedFaceID = failedFaceID;
        this.databaseName = databaseName;
    }

    public FeatureResult(int retValue, List<String> failedFaceID, String databaseName, Map<String, Object> extInfo) {
        this.retValue = retValue;
        this.failedFaceID = failedFaceID;
        this.databaseName = databaseName;
        if (extInfo != null && !extInfo.isEmpty()) {
            this.extInfo.putAll(extInfo);
        }
    }

    protected FeatureResult(Parcel in) {
        this.retValue = in.readInt();
        this.databaseName = in.readString();
        // A null list written by writeStringList comes back as null.
        this.failedFaceID = in.createStringArrayList();
        in.readMap(extInfo, FeatureResult.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.retValue);
        dest.writeString(this.databaseName);
        dest.writeStringList(this.failedFaceID);
        dest.writeMap(this.extInfo);
    }
}
