/*
 * Bundles a list of face features with a list of their extra records and a map of extra data, so
 * they pass across processes as one Parcelable. writeToParcel writes the two lists as typed lists
 * and then the map. The Parcel constructor reads them back in that order, using each element
 * type's CREATOR.
 */
package com.alipay.zoloz.smile2pay.feature;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Custom-defined class for parcelling/unparcelling in the aidl communication
 */
@SuppressWarnings("unused")
public class FeatureListInfo implements Parcelable {

    public static final Creator<FeatureListInfo> CREATOR = new Creator<FeatureListInfo>() {
        @Override
        public FeatureListInfo createFromParcel(Parcel source) {
            return new FeatureListInfo(source);
        }

        @Override
        public FeatureListInfo[] newArray(int size) {
            return new FeatureListInfo[size];
        }
    };

    public List<FaceFeature> faceFeatures;

    public List<FaceFeatureExtra> faceFeatureExtras;

    public Map<String, Object> extInfo = new HashMap<>();

    /**
     * Both lists stay null until assigned.
     */
    public FeatureListInfo() {
    }

    protected FeatureListInfo(Parcel in) {
        // A list written as null comes back as null rather than empty.
        this.faceFeatures = in.createTypedArrayList(FaceFeature.CREATOR);
        this.faceFeatureExtras = in.createTypedArrayList(FaceFeatureExtra.CREATOR);
        in.readMap(extInfo, FeatureListInfo.class.getClassLoader());
    }

    /**
     * The lists are kept by reference, not copied, and extInfo stays empty.
     */
    public FeatureListInfo(List<FaceFeature> faceFeatures, List<FaceFeatureExtra> faceFeatureExtras) {
        this.faceFeatures = faceFeatures;
        this.faceFeatureExtras = faceFeatureExtras;
    }

    public FeatureListInfo(List<FaceFeature> faceFeatures, List<FaceFeatureExtra> faceFeatureExtras, Map<String, Object> extInfo) {
        this.faceFeatures = faceFeatures;
        this.faceFeatureExtras = faceFeatureExtras;
        if (extInfo != null && !extInfo.isEmpty()) {
            this.extInfo.putAll(extInfo);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.faceFeatures);
        dest.writeTypedList(this.faceFeatureExtras);
        dest.writeMap(this.extInfo);
    }
}
