/*
 * Carries one download's progress or outcome between processes as a Parcelable. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order. The nested OTADownloadState is written as a nested parcelable at
 * the front of the stream. A new field must be written and read at the same position on both
 * sides, or every later field is misread.
 */
package com.alipay.iot.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName DownloadResult
 */
public class DownloadResult implements Parcelable {

    /**
     *  下载状态
     */
    public OTADownloadState downloadState;

    /**
     * ResourceBaseInfo 中的 appId
     */
    public String appId;

    /**
     * ResourceBaseInfo 中的 version
     */
    public String version;

    /**
     * 下载完成如果是安装包，包名
     */
    public String packageName;

    /**
     * 下载文件大小
     */
    public long wholeSize;

    /**
     * 已下载大小
     */
    public long downloaded;

    /**
     * 百分比
     */
    public int percent;

    /**
     * 失败原因
     */
    public int resultCode;


    /**
     * Parcel finds this public static CREATOR field when it unmarshals a DownloadResult; newArray
     * only allocates an empty typed array.
     */
    public static final Parcelable.Creator<DownloadResult> CREATOR = new Parcelable.Creator<DownloadResult>() {
        public DownloadResult createFromParcel(Parcel source) {
            return new DownloadResult(source);
        }

        @Override
        public DownloadResult[] newArray(int size) {
            return new DownloadResult[size];
        }
    };

    public DownloadResult() {
    }

    protected DownloadResult(Parcel in) {

        // Must mirror writeToParcel step for step. The enum's class loader lets Parcel resolve the
        // nested enum class, and a null state written on the other side comes back as null.
        this.downloadState = in.readParcelable(OTADownloadState.class.getClassLoader());
        this.appId = in.readString();
        this.version = in.readString();
        this.packageName = in.readString();
        this.wholeSize = in.readLong();
        this.downloaded = in.readLong();
        this.percent = in.readInt();
        this.resultCode = in.readInt();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.downloadState, flags);
        dest.writeString(this.appId);
        dest.writeString(this.version);
        dest.writeString(this.packageName);
        dest.writeLong(this.wholeSize);
        dest.writeLong(this.downloaded);
        dest.writeInt(this.percent);
        dest.writeInt(this.resultCode);
    }

    public static enum OTADownloadState implements Parcelable {
        /**
         * 开始下载
         */
        START(0),
        /**
         * 下载中
         */
        DOWNLOADING(1),
        /**
         * 下载完成
         */
        SUCCESS(2),
        /**
         * 下载失败
         */
        FAILED(3);

        /**
         * The int written to the wire for each constant. It equals the constant's ordinal, START 0
         * through FAILED 3, so CREATOR can map it back through values().
         */
        private int mValue;

        OTADownloadState(int value) {
            mValue = value;
        }

        public static final Creator<OTADownloadState> CREATOR = new Creator<OTADownloadState>() {
            public OTADownloadState createFromParcel(Parcel source) {
                // Uses the int written by writeToParcel as an index, so 2 yields SUCCESS; a value
                // outside 0..3 throws ArrayIndexOutOfBoundsException.
                return OTADownloadState.values()[source.readInt()];
            }

            @Override
            public OTADownloadState[] newArray(int size) {
                return new OTADownloadState[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.mValue);
        }
    }

    @Override
    public String toString() {
        return "DownloadResult{" + "downloadState=" + downloadState + ", appId='" + appId + '\'' + ", version='"
                + version + '\'' + ", packageName='" + packageName + '\'' + ", wholeSize=" + wholeSize
                + ", downloaded=" + downloaded + ", percent=" + percent + ", resultCode=" + resultCode + '}';
    }
}
