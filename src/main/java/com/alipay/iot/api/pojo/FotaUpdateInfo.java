/*
 * Describes one pending upgrade task as a Parcelable so it can be passed between processes.
 * writeToParcel writes the seven fields in declaration order, and the protected Parcel
 * constructor, invoked through CREATOR, reads them back in exactly that order.
 */
package com.alipay.iot.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName FotaUpdateInfo
 */
public class FotaUpdateInfo implements Parcelable {
    /**
     * 服务 id
     */
    public String appId;

    /**
     * 任务ID
     */
    public String taskId;

    /**
     * 需要升级的包名
     */
    public String packageName;

    /**
     * 新版本版本信息
     */
    public String version;

    /**
     * 升级计划类型  "app-update" 等等
     */
    public String otaInfoType;

    /**
     * 生效类型 0：立即执行，1：条件执行()
     */
    public int performMode;

    /**
     * 升级包大小，用户可以自行提示或检测存储
     */
    public long size;


    public static final Parcelable.Creator<FotaUpdateInfo> CREATOR = new Parcelable.Creator<FotaUpdateInfo>() {
        public FotaUpdateInfo createFromParcel(Parcel source) {
            return new FotaUpdateInfo(source);
        }

        @Override
        public FotaUpdateInfo[] newArray(int size) {
            return new FotaUpdateInfo[size];
        }
    };

    public FotaUpdateInfo() {

    }

    /**
     * The read order must match writeToParcel: five strings, then performMode as an int, then size
     * as a long. Swapping any two reads would shift every later value.
     */
    protected FotaUpdateInfo(Parcel in) {

        this.appId = in.readString();
        this.taskId = in.readString();
        this.packageName = in.readString();
        this.version = in.readString();
        this.otaInfoType = in.readString();
        this.performMode = in.readInt();
        this.size = in.readLong();

    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Strings may be null; Parcel encodes null distinctly, so a null appId is read back as
        // null rather than as an empty string.
        dest.writeString(this.appId);
        dest.writeString(this.taskId);
        dest.writeString(this.packageName);
        dest.writeString(this.version);
        dest.writeString(this.otaInfoType);
        dest.writeInt(this.performMode);
        dest.writeLong(this.size);

    }

    @Override
    public String toString() {
        return "FotaUpdateInfo{" +
                "appId='" + appId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", version='" + version + '\'' +
                ", otaInfoType='" + otaInfoType + '\'' +
                ", performMode=" + performMode +
                ", size=" + size +
                '}';
    }

}
