/*
 * Carries one firmware OTA status report and makes it Parcelable, so reportOtaStatus can hand it
 * to the OTA API across a Parcel boundary. Fields are written to and read from the Parcel in one
 * fixed order, and writeToParcel and the Parcel constructor must keep that order identical.
 */
package com.alipay.iot.sdk.firmware.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FirmwareReportInfo implements Parcelable {
    /**
     * Android uses this CREATOR to rebuild instances from a Parcel through the protected
     * constructor, and newArray to allocate typed arrays.
     */
    public static final Creator<FirmwareReportInfo> CREATOR = new Creator<FirmwareReportInfo>() {
        @Override
        public FirmwareReportInfo createFromParcel(Parcel in) {
            return new FirmwareReportInfo(in);
        }

        @Override
        public FirmwareReportInfo[] newArray(int size) {
            return new FirmwareReportInfo[size];
        }
    };
    /**
     * 任务ID
     */
    private String taskId;
    /**
     * 唯一firmwareId
     */
    private String firmwareId;
    /**
     * 固件原版本号
     */
    private String fromVersion;
    /**
     * 固件目标版本号
     */
    private String toVersion;
    /**
     * 升级开始时间
     */
    private long startTimestamp;
    /**
     * 升级状态
     */
    private int status;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getFirmwareId() {
        return firmwareId;
    }

    public void setFirmwareId(String firmwareId) {
        this.firmwareId = firmwareId;
    }

    public String getFromVersion() {
        return fromVersion;
    }

    public void setFromVersion(String fromVersion) {
        this.fromVersion = fromVersion;
    }

    public String getToVersion() {
        return toVersion;
    }

    public void setToVersion(String toVersion) {
        this.toVersion = toVersion;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * No checks are made; every argument, including null strings, is stored as given.
     */
    public FirmwareReportInfo(String taskId, String firmwareId, String fromVersion, String toVersion, long startTimestamp, int status) {
        this.taskId = taskId;
        this.firmwareId = firmwareId;
        this.fromVersion = fromVersion;
        this.toVersion = toVersion;
        this.startTimestamp = startTimestamp;
        this.status = status;
    }

    /**
     * Reads four strings, then a long, then an int, in the same order writeToParcel writes them;
     * reordering either side alone would shift every later field.
     */
    protected FirmwareReportInfo(Parcel in) {
        taskId = in.readString();
        firmwareId = in.readString();
        fromVersion = in.readString();
        toVersion = in.readString();
        startTimestamp = in.readLong();
        status = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed, since Parcel.writeString and readString carry null through.
        dest.writeString(taskId);
        dest.writeString(firmwareId);
        dest.writeString(fromVersion);
        dest.writeString(toVersion);
        dest.writeLong(startTimestamp);
        dest.writeInt(status);
    }
}
