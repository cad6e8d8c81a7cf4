/*
 * Describes a single OTA step: its kind, its package and version, and whether it succeeded. It is
 * stamped with the wall-clock time at construction and parceled field by field, with the step kind
 * sent as its enum ordinal.
 */
package com.alipay.iot.master.updater.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OTAExecuteStep implements Parcelable {

    /**
     * Parcels carry these constants by ordinal, so reordering or inserting constants changes how
     * steps that were already written are read back.
     */
    public enum StepType {
        VERIFY, REMOVE, INSTALL, CHECK, ROLLBACK, RUNNING
    }

    public String pkgName;
    public String verName;
    public StepType step;
    public boolean success;
    public long timestamp;

    public OTAExecuteStep(StepType step, String pkgName, String verName, boolean success) {
        this.pkgName = pkgName;
        this.verName = verName;
        this.step = step;
        this.success = success;
        // The Parcel constructor restores the sender's timestamp instead, so a step keeps its
        // original time across processes.
        timestamp = System.currentTimeMillis();
    }

    protected OTAExecuteStep(Parcel in) {
        pkgName = in.readString();
        verName = in.readString();
        // This read must stay in the same position as writeInt in writeToParcel; an ordinal
        // outside values() throws ArrayIndexOutOfBoundsException.
        step = StepType.values()[in.readInt()];
        success = in.readByte() != 0;
        timestamp = in.readLong();
    }

    public static final Creator<OTAExecuteStep> CREATOR = new Creator<OTAExecuteStep>() {
        @Override
        public OTAExecuteStep createFromParcel(Parcel in) {
            return new OTAExecuteStep(in);
        }

        @Override
        public OTAExecuteStep[] newArray(int size) {
            return new OTAExecuteStep[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkgName);
        dest.writeString(verName);
        dest.writeInt(step.ordinal());
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeLong(timestamp);
    }

    @Override
    public String toString() {
        return "pkgName: " + pkgName + ", verName: " + verName + ", step: " + step.name() + ", success: " + success;
    }
}
