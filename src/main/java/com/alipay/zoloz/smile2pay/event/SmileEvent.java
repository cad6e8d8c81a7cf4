/*
 * Represents a single event sent over AIDL: a status string, a code, a message and an optional map
 * of extra values. The STATUS_* constants name kinds of data an event can carry, and their
 * comments give the expected value type. writeToParcel and the Parcel constructor keep the same
 * order: status, code, message, ext. toString renders the extra entries for logging.
 */
package com.alipay.zoloz.smile2pay.event;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom-defined class for parcelling/unparcelling in the aidl communication
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class SmileEvent implements Parcelable {
    public static final String OPERATION_ACTION = "OP_Action";

    /**
     * 证件外框四个点的左标和右标， float 数组， 数组长度为 8 ，无效时值为 null 。
     */
    public static final String STATUS_IDCARD_4 = "IdCard_4";

    /**
     * 证件数字及边框识别结果,为 int 数组，数组长度为 18（代表18个字符的坐标） 无效时值为 null。
     */
    public static final String STATUS_IDCARD_18 = "IdCard_18";

    /**
     * 关键骨骼点信息，为 int 数组
     */
    public static final String STATUS_KEYBOARD_11 = "KeyBoard_11";

    /**
     * 关键骨骼点信息 KeyBoard_0 ， float 数组
     */
    public static final String STATUS_KEYBOARD_0 = "KeyBoard_0";

    /**
     * 二维码数据 ， string
     */
    public static final String STATUS_QR_CODE = "QrCode";

    /**
     * 协议 ，string
     */
    public static final String STATUS_PROTOCOL = "Protocol";

    /**
     * 人脸区域 ， rect
     */
    public static final String STATUS_FACE_REGION = "faceRegion";

    /**
     * 抽象映射骨架的 4 个关节点，为int数组
     */
    public static final String STATUS_KEYBOARD_4 = "KeyBoard_4";

    public static final String STATUS_ERROR = "Error";

    /**
     * 拍照阶段触发， string-base64
     */
    public static final String STATUS_CAPTURE = "Capture";

    public static final Creator<SmileEvent> CREATOR = new Creator<SmileEvent>() {
        @Override
        public SmileEvent createFromParcel(Parcel in) {
            return new SmileEvent(in);
        }

        @Override
        public SmileEvent[] newArray(int size) {
            return new SmileEvent[size];
        }
    };

    public String status;
    public String code;
    public String message;
    public Map<String, Object> ext;

    public SmileEvent() {
    }

    public SmileEvent(String status, String code, String message) {
        this(status, code, message, null);
    }

    // ext is stored as given, not copied, and may be null. The three-argument constructor passes
    // null.
    public SmileEvent(String status, String code, String message, Map<String, Object> ext) {
        this.status = status;
        this.code = code;
        this.message = message;
        this.ext = ext;
    }

    protected SmileEvent(Parcel in) {
        this.status = in.readString();
        this.code = in.readString();
        this.message = in.readString();
        // A fresh map is always created before reading, so an unparcelled event has a non-null ext
        // even when the sender's ext was null.
        this.ext = new HashMap<>();
        in.readMap(ext, getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
        dest.writeString(this.code);
        dest.writeString(this.message);
        // Values in ext must be types that Parcel.writeMap can write. Any other value makes the
        // write fail at runtime.
        dest.writeMap(this.ext);
    }

    @Override
    public String toString() {
        // Example: status Error, code 1, message m and ext {k=v} print as
        // SmileEvent{status='Error', code='1', message='m', ext=[k=v]}. Entries are joined with
        // commas in the map's iteration order.
        return "SmileEvent{" +
            "status='" + status + '\'' +
            ", code='" + code + '\'' +
            ", message='" + message + '\'' +
            ", ext=[" + ((ext == null)
                ? "null"
                : TextUtils.join(",", ext.entrySet())) + "]" +
            '}';
    }
}
