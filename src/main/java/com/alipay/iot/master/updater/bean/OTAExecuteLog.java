/*
 * Records one OTA run as a parcelable log: task id, package, version and start time, plus the
 * ordered OTAExecuteStep entries added through appendStep. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, ending with the step list, so that a
 * Parcel round-trip rebuilds an equal log.
 */
package com.alipay.iot.master.updater.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OTAExecuteLog implements Parcelable {

    public String taskId;
    public String pkgName;
    public String verName;
    public long startTimestamp;
    /**
     * Starts empty for logs made by the public constructor; the Parcel constructor replaces it
     * with the list read from the parcel.
     */
    private List<OTAExecuteStep> steps = new ArrayList<>();

    protected OTAExecuteLog(Parcel in) {
        taskId = in.readString();
        pkgName = in.readString();
        verName = in.readString();
        startTimestamp = in.readLong();
        steps = in.createTypedArrayList(OTAExecuteStep.CREATOR);
    }

    public OTAExecuteLog(String taskId, String pkgName, String verName, long startTimestamp) {
        this.taskId = taskId;
        this.pkgName = pkgName;
        this.verName = verName;
        this.startTimestamp = startTimestamp;
    }

    /**
     * Returns this log so that calls can be chained; steps keep the order in which they were
     * appended.
     */
    public OTAExecuteLog appendStep(OTAExecuteStep step) {
        steps.add(step);
        return this;
    }

    public static final Creator<OTAExecuteLog> CREATOR = new Creator<OTAExecuteLog>() {
        @Override
        public OTAExecuteLog createFromParcel(Parcel in) {
            return new OTAExecuteLog(in);
        }

        @Override
        public OTAExecuteLog[] newArray(int size) {
            return new OTAExecuteLog[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeString(pkgName);
        dest.writeString(verName);
        dest.writeLong(startTimestamp);
        dest.writeTypedList(steps);
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes show up in the log.
     */
    public List<OTAExecuteStep> getSteps() {
        return steps;
    }
}
