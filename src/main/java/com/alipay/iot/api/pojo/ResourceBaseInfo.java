/*
 * Describes one resource delivery task and makes it Parcelable: an app package or an OS patch,
 * with its download URL, size, digest and signature. writeToParcel and the protected Parcel
 * constructor, reached via CREATOR, share one field order: taskId, operationType, identify, type,
 * name, version, downloadUrl, packageSize, digest, signature, extraInfo.
 */
package com.alipay.iot.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName ResourceBaseInfo
 */
public class ResourceBaseInfo implements Parcelable {

    public String taskId;
    public int operationType;

    // 标识类型: 1=appId; 2=pid; 3=eid
    public String identify;

    // 资源下发类型: image=软路由镜像; app-install=单个应用; app-update=单个应用更新; app-always-install=常驻应用; atlas=应用插件; os-patch=操作系统升级包;eapp=EAPP手淘小应用
    public String type;
    public String name;
    public String version;

    public String downloadUrl;
    /**
     * Held as a long, so sizes above Integer.MAX_VALUE bytes fit without overflow; it travels with
     * writeLong and readLong.
     */
    public long packageSize;
    public String digest;
    public String signature;
    public String extraInfo;

    /**
     * Must stay public, static, final and named CREATOR, because Parcel looks it up by that name
     * when rebuilding a ResourceBaseInfo.
     */
    public static final Parcelable.Creator<ResourceBaseInfo> CREATOR = new Parcelable.Creator<ResourceBaseInfo>() {
        public ResourceBaseInfo createFromParcel(Parcel source) {
            return new ResourceBaseInfo(source);
        }

        @Override
        public ResourceBaseInfo[] newArray(int size) {
            return new ResourceBaseInfo[size];
        }
    };

    public ResourceBaseInfo() {

    }

    protected ResourceBaseInfo(Parcel in) {

        this.taskId = in.readString();
        // operationType and packageSize are the only non-string fields. Their reads are second and
        // eighth, matching writeInt and writeLong in writeToParcel; moving either one misaligns
        // every string after it.
        this.operationType = in.readInt();
        this.identify = in.readString();
        this.type = in.readString();
        this.name = in.readString();
        this.version = in.readString();
        this.downloadUrl = in.readString();
        this.packageSize = in.readLong();
        this.digest = in.readString();
        this.signature = in.readString();
        this.extraInfo = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.taskId);
        dest.writeInt(this.operationType);
        dest.writeString(this.identify);
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeString(this.version);
        dest.writeString(this.downloadUrl);
        dest.writeLong(this.packageSize);
        dest.writeString(this.digest);
        dest.writeString(this.signature);
        dest.writeString(this.extraInfo);
    }

    @Override
    public String toString() {
        return "ResourceBaseInfo{" +
                "taskId='" + taskId + '\'' +
                ", operationType=" + operationType +
                ", identify='" + identify + '\'' +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", version='" + version + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", packageSize=" + packageSize +
                ", digest='" + digest + '\'' +
                ", signature='" + signature + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                '}';
    }
}
