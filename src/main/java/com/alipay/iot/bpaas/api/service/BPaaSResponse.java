/*
 * Carries the outcome of a BPaaS service call across processes as a Parcelable: an integer result
 * code, a string sub-code with a readable sub-message, an optional result Bundle and a map of
 * extra info. The sub-message is either passed in as given or built by looking the sub-code up in
 * a static table of descriptions and appending the code in parentheses. writeToParcel and the
 * Parcel constructor handle the same five fields in the same order, which is what lets CREATOR
 * rebuild the response on the receiving side.
 */
package com.alipay.iot.bpaas.api.service;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * BPaaS服务的响应
 */
public class BPaaSResponse implements Parcelable {

    /**
     * success, code = {@link BPaaSResponse#RESULT_CODE_SUCCESS}
     */
    public static final int RESULT_CODE_SUCCESS = 1000;

    /**
     * fail, code = {@link BPaaSResponse#RESULT_CODE_FAIL}
     */
    public static final int RESULT_CODE_FAIL = 1001;

    /**
     * in process, code = {@link BPaaSResponse#RESULT_CODE_INPROCESS}
     */
    public static final int RESULT_CODE_INPROCESS = 1002;

    /**
     * success
     */
    public static final int OK_SUCCESS = 200;

    /**
     * remote exception
     */
    public static final int REMOTE_EXCEPTION = 300;

    /**
     * 内部错误
     */
    public static final String ECODE_SYSTEM_ERROR = "E69001";

    /**
     * 内部错误，入参错误
     */
    public static final String ECODE_PARAMS_ERROR = "E69003";

    /**
     * 网络错误
     */
    public static final String ECODE_NET_ERROR = "E69002";

    /**
     * 内部错误，本地服务调用异常
     */
    public static final String ECODE_LOCAL_SERVICE_ERROR = "E69005";

    /**
     * Sub-code for success; it has no entry in the message table, so a response built with it
     * through the first constructor gets the sub-message "(E00000)".
     */
    public static final String ECODE_SUCCESS = "E00000";

    /**
     * 上个服务未结束
     */
    public static final String ECODE_SERVICE_NOT_FINISH = "E69004";

    /**
     * 系统错误，服务不存在
     */
    public static final String ECODE_SERVICE_NULL = "E69008";

    /**
     * 初始化失败，其他原因
     */
    public static final String ECODE_INIT_ERROR_OTHER = "E69006";

    /**
     * 系统错误，初始化超时
     */
    public static final String ECODE_INIT_ERROR_TIMEOUT = "E69007";

    /**
     * 系统错误，未初始化成功，调用服务时报的错，和初始化失败不同
     */
    public static final String ECODE_NOT_INIT = "E69009";

    /**
     * 系统错误，未连接
     */
    public static final String ECODE_NOT_CONNECT = "E69010";

    /**
     * 请求传输数据过大
     */
    public static final String ECODE_SERVICE_SEND_LARGE_DATA = "E69011";

    /**
     * 调用服务时连接断开
     */
    public static final String ECODE_SERVICE_CALL_DISCONNECTED = "E69013";

    /**
     * 启动服务时连接失败
     */
    public static final String ECODE_SERVICE_CONNECTED_FAIL = "E69014";

    /**
     * 当前设备不支持BPaaS服务
     */
    public static final String ECODE_BPAAS_SERVICE_NOT_EXIST = "E69015";

    /**
     * 关闭服务时找不到对应的请求
     */
    public static final String ECODE_BPAAS_STOP_WITHOUT_REQUEST = "E69016";

    /**
     * 启动服务失败
     */
    public static final String ECODE_BPAAS_SERVICE_ERROR = "E69017";

    /**
     * RemoteView异常
     */
    public static final String ECODE_REMOTE_VIEW_ERROR = "E70000";

    /**
     * result字段的key，值为{@link Bundle}
     */
    public static final String KEY_RESULT_RESULT = "result";

    /**
     * traceId字段的key，值为{@link String}
     */
    public static final String KEY_EXT_TRACE_ID = "traceId";

    /**
     * rpcErrorCode字段的key，值为{@link String}
     */
    public static final String KEY_EXT_RPC_ERROR_CODE = "rpcErrorCode";

    /**
     * Lookup from sub-code to readable message, read only by getMessage; codes absent here, such
     * as the two initialization failure codes, produce an empty message before the parenthesized
     * code.
     */
    private static Map<String,String> map = new HashMap<String,String>(){ // 初始化map
        {
            put("E69001","系统异常");
            put("E69003","入参错误");
            put("E69004","上个服务未结束，请稍后再调");
            put("E69002","网络异常");
            put("E69005","本地服务调用异常");
            put("E69008","服务调不通，检查BPaaS服务是否存在");
            put("E69009","未初始化成功，请先初始化");
            put("E69010","服务未连接");
            put("E69011","请求传输数据过大");
            put("E69013","服务连接断开");
            put("E69014","服务连接失败");
            put("E69015","当前设备不支持BPaaS服务");
            put("E69016","关闭服务时找不到当前任务");
            put("E70000","RemoteView异常");
            put("E69017","启动BPaaS服务失败，请稍后再试");
        }
    };

    private int mCode;

    private String mSubCode;

    private String mSubMsg;

    private Bundle mResult;

    /**
     * Never null and final; the constructors copy the caller's entries into it rather than keeping
     * the caller's map, and both getters hand out this same live map.
     */
    private final Map<String, Object> mExtInfo = new HashMap<>();

    /**
     * Derives the sub-message from subCode through getMessage, e.g. subCode E69010 gives the table
     * text followed by "(E69010)"; a null or empty extInfo leaves the ext map empty.
     */
    public BPaaSResponse(int code, String subCode, Bundle bundle, Map<String, Object> extInfo) {
        this.mCode = code;
        this.mSubCode = subCode;
        this.mSubMsg = getMessage(subCode);
        this.mResult = bundle;
        if (extInfo !=null && !extInfo.isEmpty()) {
            this.mExtInfo.putAll(extInfo);
        }
    }

    /**
     * Uses subMsg exactly as given instead of the table lookup, so the sub-message may be null
     * here.
     */
    public BPaaSResponse(int code, String subCode, String subMsg, Bundle bundle, Map<String, Object> extInfo) {
        this.mCode = code;
        this.mSubCode = subCode;
        this.mSubMsg = subMsg;
        this.mResult = bundle;
        if (extInfo !=null && !extInfo.isEmpty()) {
            this.mExtInfo.putAll(extInfo);
        }
    }

    /**
     * Must read in exactly the order writeToParcel writes: int code, sub-code, sub-message, result
     * Bundle, then the ext map, whose values are resolved with this class's class loader.
     */
    protected BPaaSResponse(Parcel in) {
        mCode = in.readInt();
        mSubCode = in.readString();
        mSubMsg = in.readString();
        mResult = in.readBundle();
        in.readMap(mExtInfo, BPaaSResponse.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCode);
        dest.writeString(mSubCode);
        dest.writeString(mSubMsg);
        dest.writeBundle(mResult);
        // Parcel can only write values of types it supports, so every ext-info value must be such
        // a type or this write throws.
        dest.writeMap(mExtInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Android framework uses this to rebuild responses from a Parcel; it delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<BPaaSResponse> CREATOR = new Creator<BPaaSResponse>() {
        @Override
        public BPaaSResponse createFromParcel(Parcel in) {
            return new BPaaSResponse(in);
        }

        @Override
        public BPaaSResponse[] newArray(int size) {
            return new BPaaSResponse[size];
        }
    };

    public int getCode() {
        return mCode;
    }

    public String getSubCode() {
        return mSubCode;
    }

    public String getSubMsg() {
        return mSubMsg;
    }

    public Bundle getResult() {
        return mResult;
    }

    /**
     * Returns the same live map as getExtInfo.
     */
    @Deprecated
    public Map<String, Object> getmExtInfo() {
        return mExtInfo;
    }

    public Map<String, Object> getExtInfo() {
        return mExtInfo;
    }

    /**
     * Builds "message(subCode)": for a known code such as E69003 the result is the table text then
     * "(E69003)"; for an unknown code the text part is empty, and a null subCode gives "(null)".
     */
    private String getMessage(String subCode) {
        String message = map.get(subCode);
        if (message == null){
            message = "";
        }
        return String.format("%s(%s)", message, subCode);
    }

    @Override
    public String toString() {
        return "BPaaSResponse{" +
                "code=" + mCode +
                ", subCode='" + mSubCode + '\'' +
                ", subMsg='" + mSubMsg + '\'' +
                ", mResult='" + mResult + '\'' +
                ", extInfo=" + mExtInfo +
                '}';
    }
}
