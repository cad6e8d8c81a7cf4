package com.alipay.zoloz.smile2pay;

import android.content.Context;
import android.view.ViewGroup;

import com.alipay.zoloz.scan2pay.ScanCallback;
import com.alipay.zoloz.smile2pay.booth.BoothCallback;
import com.alipay.zoloz.smile2pay.booth.BoothMetaInfoCallback;
import com.alipay.zoloz.smile2pay.camera.CameraPreviewCallback;
import com.alipay.zoloz.smile2pay.detect.DetectCallback;
import com.alipay.zoloz.smile2pay.event.SmileEventCallback;
import com.alipay.zoloz.smile2pay.feature.FeatureCallback;
import com.alipay.zoloz.smile2pay.feature.FeatureListInfo;
import com.alipay.zoloz.smile2pay.general.GeneralCallback;
import com.alipay.zoloz.smile2pay.internal.ZolozImpl;
import com.alipay.zoloz.smile2pay.logger.Logger;
import com.alipay.zoloz.smile2pay.verify.VerifyCallback;

import java.util.List;
import java.util.Map;

/**
 * Process-wide facade that forwards every call to a single ZolozImpl. It holds no logic of its own
 * beyond creating the singleton.
 */
public final class Zoloz {
    /**
     * Set once, inside getInstance, and never cleared, so the first instance lives for the rest of
     * the process.
     */
    private static volatile Zoloz SINGLE_INSTANCE;
    /**
     * Assigned only in the constructor. Every public method delegates to it unchanged.
     */
    private ZolozImpl mZolozImpl;

    /// @private use {@link ZolozConfig.SmileMode.SMILE_MODE_DEFAULT_DISPLAY}
    @Deprecated
    public static final int SMILE_MODE_DEFAULT_DISPLAY = 0;
    /// @private use {@link ZolozConfig.SmileMode.SMILE_MODE_EXT_DISPLAY}
    @Deprecated
    public static final int SMILE_MODE_EXT_DISPLAY = 1;
    /// @private use {@link ZolozConfig.KEY_SMILE_MODE}
    @Deprecated
    public static final String KEY_SMILE_MODE = "smile_mode";
    /// @private use {@link ZolozConfig.KEY_PHONE_NUMBER}
    @Deprecated
    public static final String KEY_PHONE_NUMBER = "phone_number";
    /// @private use {@link ZolozConfig.KEY_INIT_RESP_NAME}
    @Deprecated
    public static final String KEY_INIT_RESP_NAME = "zim.init.resp";
    /// @private use {@link ZolozConfig.LADYBIRD_SHOW_CAMERA_PREVIEW}
    @Deprecated
    public static final String LADYBIRD_SHOW_CAMERA_PREVIEW = "ladybird_show_camera_preview";
    /// @private use {@link ZolozConfig.LADYBIRD_CALLBACK_FACE_TRACKING}
    @Deprecated
    public static final String LADYBIRD_CALLBACK_FACE_TRACKING = "callback_face_tracking";
    /// @private use {@link ZolozConfig.LADYBIRD_ONLY_DETECT_ENTRY}
    @Deprecated
    public static final String LADYBIRD_ONLY_DETECT_ENTRY = "only_detect_entry";
    /// @private use {@link ZolozConfig.LADYBIRD_SHOW_AVATAR}
    @Deprecated
    public static final String LADYBIRD_SHOW_AVATAR = "ladybird_show_avatar";
    /// @private use {@link ZolozConfig.LADYBIRD_INTERVAL_RATE}
    @Deprecated
    public static final String LADYBIRD_INTERVAL_RATE = "interval_rate";
    /// @private use {@link ZolozConfig.MERCHANT_INFO_PID}
    @Deprecated
    public static final String MERCHANT_INFO_PID = "merchantId";
    /// @private use {@link ZolozConfig.MERCHANT_INFO_STORE_CODE}
    @Deprecated
    public static final String MERCHANT_INFO_STORE_CODE = "storeCode";
    /// @private use {@link ZolozConfig.MERCHANT_INFO_DEVICE_NUM}
    @Deprecated
    public static final String MERCHANT_INFO_DEVICE_NUM = "deviceNum";
    /// @private use {@link ZolozConfig.MERCHANT_INFO_ALIPAY_STORE_CODE}
    @Deprecated
    public static final String MERCHANT_INFO_ALIPAY_STORE_CODE = "alipayStoreCode";
    /// @private use {@link ZolozConfig.KEY_STOP_DETECT}
    @Deprecated
    public static final String KEY_STOP_DETECT = "stopDetectType";

    /// @private use {@link ZolozConfig.VALUE_STOP_DETECT_OTHER_PAY}
    @Deprecated
    public static final String VALUE_STOP_DETECT_OTHER_PAY = "stopDetectType_OtherPay";

    /**
     * The context is used only by the call that creates the instance. Later calls return the
     * existing instance and ignore their argument, even if it is a different context.
     */
    public static Zoloz getInstance(Context context) {
        // Fast path: once the instance exists, no lock is taken.
        if (SINGLE_INSTANCE != null) {
            return SINGLE_INSTANCE;
        } else {
            // A second check under the class lock stops two threads that both saw null from each
            // building a ZolozImpl.
            synchronized (Zoloz.class) {
                if (SINGLE_INSTANCE == null) {
                    SINGLE_INSTANCE = new Zoloz(context);
                }
            }
            return SINGLE_INSTANCE;
        }
    }

    /**
     * 设置日志实现，用户可以自实现打印日志
     *
     * @param logger logger的接口实现类
     */
    public static void setLogger(Logger logger) {
        // Static and independent of the singleton, so it can be called before getInstance.
        ZolozImpl.setLogger(logger);
    }

    /**
     * Private so that getInstance is the only way to create an instance.
     */
    private Zoloz(Context context) {
        mZolozImpl = new ZolozImpl(context);
    }

    /**
     * zoloz 初始化
     *
     * @param extInfo 初始化参数
     */
    public void install(Map<String, Object> extInfo) {
        // No callback is passed here. To learn the outcome of initialisation, use register(Map,
        // InstallCallback).
        mZolozImpl.install(extInfo);
    }

    /**
     * 带回调的zoloz初始化接口
     *
     * @param extInfo 初始化信息
     * @param callback 初始化回调
     *
     */
    public void register(Map<String, Object> extInfo, InstallCallback callback) {
        // Same input as install, but the result is reported through the callback.
        mZolozImpl.register(extInfo, callback);
    }

    /**
     * 获取元信息
     *
     * @param metaInfo 请求参数
     * @param callback 获取结果的回调
     */
    public void getMetaInfo(Map<String, Object> metaInfo,
                            MetaInfoCallback callback) {
        mZolozImpl.getMetaInfo(metaInfo, callback);
    }

    /**
     * 检测接口
     *
     * @param extParams 扩展参数
     * @param onResult 获取结果回调，参见{@link DetectCallback}
     */
    public void detect(Map<String, Object> extParams,
                       DetectCallback onResult) {
        mZolozImpl.detect(extParams, onResult);
    }

    /**
     * 使用业务提供的zim id进行检测
     *
     * @param zimId     业务提供的zim id
     * @param extParams 扩展参数，参数列表参见{@link #detect}
     * @param onResult  获取结果回调
     */
    public void detect(String zimId,
                       Map<String, Object> extParams,
                       DetectCallback onResult) {
        // The zimId overload skips whatever step the single-map detect uses to obtain an id. The
        // extParams keys are the same.
        mZolozImpl.detect(zimId, extParams, onResult);
    }

    /**
     * 验证接口
     * @param extParams 扩展参数
     * @param onResult 验证结果回调
     */
    public void verify(Map<String, Object> extParams,
                       VerifyCallback onResult) {
        mZolozImpl.verify(extParams, onResult);
    }

    /**
     * Takes the same parameters and callback type as verify(Map, VerifyCallback).
     */
    public void speedyVerify(Map<String, Object> extParams,
                             VerifyCallback onResult) {
        mZolozImpl.speedyVerify(extParams, onResult);
    }

    /**
     * 验证接口
     * @param zimId 业务提供的zim Id
     * @param extParams 扩展参数，参考{@link #verify(Map, VerifyCallback)}
     * @param onResult 验证结果回调
     */
    public void verify(String zimId,
                       Map<String, Object> extParams,
                       VerifyCallback onResult) {
        // The extParams keys are the same as in verify(Map, VerifyCallback).
        mZolozImpl.verify(zimId, extParams, onResult);
    }

    /**
     * 发送指令
     *
     * @param extParams 命令参数，{@link ZolozConfig#KEY_COMMAND_CODE} 为命令类型，
     *                  取值参见{@link ZolozConfig.CommandCode}
     */
    public void command(Map<String, Object> extParams) {
        // Which action runs is chosen by the int under ZolozConfig.KEY_COMMAND_CODE. For example,
        // 0 means EXIT and 6 means STOP_PREPARE_ZIMID.
        mZolozImpl.command(extParams);

    }

    /**
     * 已废弃，请使用{@link #register(int, Map, CameraPreviewCallback)}
     *
     * @param frameType 数据格式
     * @param callback camera数据回调
     */
    @Deprecated
    public void register(int frameType,
                         CameraPreviewCallback callback) {
        // This overload always throws, whatever its arguments are, and never reaches mZolozImpl.
        // Callers must pass an extInfo map through the three-argument overload.
        throw new RuntimeException("Please call register(int, Map<String, Object>, CameraPreviewCallback) instead.");
    }

    /**
     * 注册 CameraPreviewCallback, 用于获取相机数据
     *
     * @param frameType 数据格式
     * @param extInfo 设置信息
     * @param callback camera数据回调
     */
    public void register(int frameType, Map<String, Object> extInfo, CameraPreviewCallback callback) {
        // Pair each call with unregister(CameraPreviewCallback) using the same callback object.
        mZolozImpl.register(frameType, extInfo, callback);
    }

    /**
     * 解除注册的callback
     * @param callback 解除已经注册的callback
     */
    public void unregister(CameraPreviewCallback callback) {
        // Give the same callback instance that was passed to register.
        mZolozImpl.unregister(callback);
    }

    /**
     * 设置连接状态回调
     * @param connectCallback 连接状态回调
     */
    public void setConnectCallback(ZolozConnectCallback connectCallback) {
        mZolozImpl.setConnectCallback(connectCallback);
    }

    /**
     * The feature-group methods below are all deprecated. They still forward to the implementation
     * unchanged.
     */
    @Deprecated
    public void loadFeature(String groupId, FeatureListInfo featureList,
                            FeatureCallback callback) {
        mZolozImpl.loadFeature(groupId, featureList, callback);
    }

    @Deprecated
    public void releaseFeature(String groupId, FeatureCallback callback) {
        mZolozImpl.releaseFeature(groupId, callback);
    }

    @Deprecated
    public void insertFeature(String groupId, FeatureListInfo featureList,
                              FeatureCallback callback) {
        mZolozImpl.insertFeature(groupId, featureList, callback);
    }

    @Deprecated
    public void removeFeature(String groupId, List<String> faceIdList, FeatureCallback callback) {
        mZolozImpl.removeFeature(groupId, faceIdList, callback);
    }

    @Deprecated
    public void setFeatureOrder(List<String> groupIdList,
                                FeatureCallback callback) {
        mZolozImpl.setFeatureOrder(groupIdList, callback);
    }

    /**
     * 注册事件回调
     *
     * @param callback 事件回调
     * @return 注册结果
     */
    public boolean register(SmileEventCallback callback) {
        // SmileEventCallback has two separate registration paths: this one, and
        // registerOperationEvent. Each has its own unregister method.
        return mZolozImpl.register(callback);
    }

    /**
     * Undoes register(SmileEventCallback). The boolean comes straight from the implementation.
     */
    public boolean unregister(SmileEventCallback callback) {
        return mZolozImpl.unregister(callback);
    }

    /**
     * A separate channel from register(SmileEventCallback). Undo it with unregisterOperationEvent,
     * not with unregister.
     */
    public boolean registerOperationEvent(SmileEventCallback callback) {
        return mZolozImpl.registerOperationEvent(callback);
    }

    public boolean unregisterOperationEvent(SmileEventCallback callback) {
        return mZolozImpl.unregisterOperationEvent(callback);
    }

    /**
     * 注册ScanCallback, 用于获取扫码结果
     *
     * @param extInfo 设置信息
     * @param callback 被注册的回调
     */
    public void register(Map<String, Object> extInfo, ScanCallback callback) {
        // Same erasure signature shape as register(Map, InstallCallback). Overload resolution
        // relies on the static type of the callback argument.
        mZolozImpl.register(extInfo, callback);
    }

    /**
     * 解除注册的callback
     * @param callback 解除已经注册的callback
     */
    public void unregister(ScanCallback callback) {
        mZolozImpl.unregister(callback);
    }

    /**
     * 查询接口
     *
     * @param queryType 查询类型
     * @param queryParams 请求参数
     * @param callback 获取结果回调
     */
    public void query(int queryType, Map<String, Object> queryParams, QueryCallback callback) {
        // queryType is an int code that is passed through without any check here.
        mZolozImpl.query(queryType, queryParams, callback);
    }

    /**
     * 通用调用接口
     *
     * @param opt 调用类型
     * @param callerParams 调用的请求参数
     * @param callback 调用结果的回调
     */
    public void call(int opt, Map<String, Object> callerParams,
                     GeneralCallback callback) {
        mZolozImpl.call(opt, callerParams, callback);
    }

    /**
     * Cancels a call started with the same int opt. For the String form, see
     * ZolozConfig.CancelType.
     */
    public void cancel(int opt, Map<String, Object> callerParams,
                       GeneralCallback callback) {
        mZolozImpl.cancel(opt, callerParams, callback);
    }

    /**
     * String-keyed variant of call. The opt values are listed in ZolozConfig.CallType.
     */
    public void call(String opt, Map<String, Object> callerParams, GeneralCallback callback) {
        mZolozImpl.call(opt, callerParams, callback);
    }
    public void cancel(String opt, Map<String, Object> callerParams,
                       GeneralCallback callback) {
        mZolozImpl.cancel(opt, callerParams, callback);
    }

    /**
     * 获取Booth的元信息
     * @param extInfo 请求信息
     * @param callback 返回数据的回调
     */
    public void getBoothMetaInfo(Map<String, Object> extInfo, BoothMetaInfoCallback callback) {
        mZolozImpl.getBoothMetaInfo(extInfo, callback);
    }

    /**
     * 在业务提供的layout中展现UI
     * @param parent 容纳布局的layout
     * @param layoutParams 布局参数
     * @param extInfo 附加请求信息
     * @param callback 操作结果的回调
     */
    public void boothCreate(ViewGroup parent, ViewGroup.LayoutParams layoutParams,
                            Map<String, Object> extInfo, BoothCallback callback) {
        // parent and layoutParams are handed to the implementation, which is expected to place its
        // UI inside parent.
        mZolozImpl.boothCreate(parent, layoutParams, extInfo, callback);
    }

    /**
     * BoothResume
     * @param extInfo 请求信息
     */
    public void boothResume(Map<String, Object> extInfo) {
        // The booth lifecycle methods are meant to follow boothCreate and to mirror the host's own
        // resume, pause and destroy.
        mZolozImpl.boothResume(extInfo);
    }

    /**
     * BoothPause
     * @param extInfo 请求信息
     */
    public void boothPause(Map<String, Object> extInfo) {
        mZolozImpl.boothPause(extInfo);
    }

    /**
     * BoothDestroy
     * @param extInfo 请求信息
     */
    public void boothDestroy(Map<String, Object> extInfo) {
        mZolozImpl.boothDestroy(extInfo);
    }

    /**
     * Synchronous, unlike the callback-based query. It uses raw Map types, so the caller must cast
     * the entries.
     */
    public Map querySync(Map extInfo) {
        return mZolozImpl.querySync(extInfo);
    }
}
