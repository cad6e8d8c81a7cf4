/*
 * Parcelable that carries camera frame size, format and a shared-memory descriptor across
 * processes. CREATOR builds an empty instance and fills it through readFromParcel. The same method
 * lets an existing instance be refilled when it is passed as an out parameter.
 */
package com.alipay.zoloz.smile2pay.camera;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

/**
 * Camera frame description the service fills in initCamera2 (an out parameter): frame size,
 * frame format (0, 3 or 4, see ZolozCamera) and the descriptor of the shared memory holding the
 * frames. readFromParcel must keep the order of writeToParcel.
 */
public class CameraParams implements Parcelable {
    /**
     * Required by the Parcelable contract; the framework finds it by this exact name, so it must
     * stay public, static, final and named CREATOR.
     */
    public static final Creator<CameraParams> CREATOR = new Creator<CameraParams>() {
        @Override
        public CameraParams createFromParcel(Parcel source) {
            CameraParams cameraParams = new CameraParams();
            cameraParams.readFromParcel(source);
            return cameraParams;
        }

        @Override
        public CameraParams[] newArray(int size) {
            return new CameraParams[size];
        }
    };

    private int width;
    private int height;
    private int frameFormat;
    private ParcelFileDescriptor parcelFileDescriptor;

    public CameraParams() {
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFrameFormat() {
        return frameFormat;
    }

    public void setFrameFormat(int frameFormat) {
        this.frameFormat = frameFormat;
    }

    public ParcelFileDescriptor getParcelFileDescriptor() {
        return parcelFileDescriptor;
    }

    public void setParcelFileDescriptor(ParcelFileDescriptor parcelFileDescriptor) {
        this.parcelFileDescriptor = parcelFileDescriptor;
    }

    @Override
    public int describeContents() {
        // Reports that the parcel carries a file descriptor, so containers such as Bundle can
        // detect it.
        return CONTENTS_FILE_DESCRIPTOR;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(frameFormat);
        // Written last and as a nullable Parcelable, so a null descriptor comes back as null.
        dest.writeParcelable(parcelFileDescriptor, flags);
    }

    public void readFromParcel(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        frameFormat = in.readInt();
        // The descriptor is read with the framework class loader that defines
        // ParcelFileDescriptor.
        parcelFileDescriptor = in.readParcelable(ParcelFileDescriptor.class.getClassLoader());
    }

    @Override
    public String toString() {
        return "CameraParams{width=" + width + ", height=" + height + ", frameFormat=" + frameFormat
                + ", parcelFileDescriptor=" + parcelFileDescriptor + "}";
    }
}
