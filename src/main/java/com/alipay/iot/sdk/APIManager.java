/*
 * Holds one process-wide set of IoT SDK sub-API objects and drives their start-up. initialize
 * copies config files and starts the native layer. It then either runs a background environment
 * detection or goes straight to initializing the sub-APIs and binding the remote IoT Android
 * service. When the service connects, a worker thread polls for a device ID, reconnects sub-APIs
 * according to the SDK version the service reports, and posts the result to the caller's callback
 * on the main thread. Dialogs, toasts and retries go through a main-looper handler and two
 * single-thread executors; deinitialize tears this down and clears the context so initialize can
 * run again.
 */
package com.alipay.iot.sdk;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.alipay.iot.sdk.apiv2.IoTSDKApiV2;
import com.alipay.iot.sdk.apiv2.IoTSDKApiV2Impl;
import com.alipay.iot.sdk.app.AppAPI;
import com.alipay.iot.sdk.app.AppAPIImpl;
import com.alipay.iot.sdk.app.TinyAppAPI;
import com.alipay.iot.sdk.app.TinyAppAPIImpl;
import com.alipay.iot.sdk.appconfig.AppConfigAPI;
import com.alipay.iot.sdk.appconfig.AppConfigAPIImpl;
import com.alipay.iot.sdk.appdistribution.AppDistributionAPI;
import com.alipay.iot.sdk.appdistribution.AppDistributionAPIImpl;
import com.alipay.iot.sdk.bussiness.BizNetworkAPI;
import com.alipay.iot.sdk.bussiness.BizNetworkImpl;
import com.alipay.iot.sdk.bussiness.IoTKitAPI;
import com.alipay.iot.sdk.bussiness.IoTKitAPIImpl;
import com.alipay.iot.sdk.coll.CollectionAPI;
import com.alipay.iot.sdk.coll.CollectionAPIImpl;
import com.alipay.iot.sdk.config.ConfigAPI;
import com.alipay.iot.sdk.config.ConfigAPIImpl;
import com.alipay.iot.sdk.datadriver.DataDriverAPI;
import com.alipay.iot.sdk.datadriver.DataDriverAPIImpl;
import com.alipay.iot.sdk.device.DeviceAPI;
import com.alipay.iot.sdk.device.DeviceAPIImpl;
import com.alipay.iot.sdk.firmware.FirmwareAPI;
import com.alipay.iot.sdk.firmware.FirmwareAPIImpl;
import com.alipay.iot.sdk.inspect.InspectAPI;
import com.alipay.iot.sdk.inspect.InspectAPIImpl;
import com.alipay.iot.sdk.ipc.IpcClientAPI;
import com.alipay.iot.sdk.ipc.IpcClientAPIImpl;
import com.alipay.iot.sdk.message.MessageAPI;
import com.alipay.iot.sdk.message.MessageAPIImpl;
import com.alipay.iot.sdk.newofflinepay.NewOfflinePayAPI;
import com.alipay.iot.sdk.newofflinepay.NewOfflinePayAPIImpl;
import com.alipay.iot.sdk.offlinepay.OfflinePayAPI;
import com.alipay.iot.sdk.offlinepay.OfflinePayAPIImpl;
import com.alipay.iot.sdk.ota.OTAAPI;
import com.alipay.iot.sdk.ota.OTAAPIImpl;
import com.alipay.iot.sdk.payment.PaymentAPI;
import com.alipay.iot.sdk.payment.PaymentAPIImpl;
import com.alipay.iot.sdk.resource.ResourceAPI;
import com.alipay.iot.sdk.resource.ResourceAPIImpl;
import com.alipay.iot.sdk.security.SecurityAPI;
import com.alipay.iot.sdk.security.SecurityAPIImpl;
import com.alipay.iot.sdk.sound.SoundAPI;
import com.alipay.iot.sdk.sound.SoundAPIImpl;
import com.alipay.iot.sdk.utility.UtilityAPI;
import com.alipay.iot.sdk.utility.UtilityAPIImpl;
import com.alipay.iot.sdk.utils.AccessUtils;
import com.alipay.iot.sdk.utils.AlipayIoTLogger;
import com.alipay.iot.sdk.utils.DetectionIotSystem;
import com.alipay.iot.sdk.utils.ErrorCode;
import com.alipay.iot.sdk.utils.FileUtils;
import com.alipay.iot.sdk.utils.SystemUtils;
import com.alipay.iot.sdk.voice.VoiceAPI;
import com.alipay.iot.sdk.voice.VoiceAPIImpl;
import com.alipay.iot.sdk.xpconnect.XPConnectAPI;
import com.alipay.iot.sdk.xpconnect.XPConnectImpl;
import com.alipay.iot.service.IWorker2ServiceInterface;
import com.alipay.iot.service.general.IGeneralInterface;
import com.alipay.iot.util.SystemTools;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 提供基础能力
 */
public class APIManager {

    private final static String TAG = APIManager.class.getSimpleName();

    /**
     * Name passed to queryBinderByName on the pool binder to fetch the general sub-service
     * interface.
     */
    private static final String General_Serive_Name = "general";
    private static final String mServiceName = "com.alipay.iot.service.shell.SdkService";
    /**
     * Message codes dispatched by messageHandler. SHOW_ALERT_DIALOG and SHOW_AUTHOR_DIALOG are
     * also the code argument of showAlertDialog, and SHOW_AUTHOR_DIALOG is the only msgType
     * startDetection acts on.
     */
    private static final int SHOW_ALERT_DIALOG =1;
    private static final int SHOW_AUTHOR_DIALOG = 2;
    private static final int MSG_RUN_SDK_INIT = 3;
    private static final int MSG_SHOW_ERROR_T = 4;
    private static final int MSG_DETECTION_CORRECT = 5;

    /**
     * Upper bound on detectionFailedTryCount in the MSG_DETECTION_CORRECT retry loop.
     */
    private static final int MAX_TRY_COUNT = 3;
    /**
     * Null until initialize runs and again after deinitialize; both methods use it as the
     * already-started flag.
     */
    private Context context;
    /**
     * Invoked at most once per start-up: each path that calls it sets it to null afterwards, and
     * deinitialize drops it.
     */
    InitFinishCallback finishCallback;
    /**
     * Posts to the main thread, so callers receive initFinished on the UI thread whichever thread
     * produced the result.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Pool binder from the connected service; null while disconnected, which
     * launchSDKAndroidService checks to skip a second bind.
     */
    private IWorker2ServiceInterface mBinderPoolInterface;
    private IGeneralInterface generalInterface;
    private String isVid;
    /**
     * Chosen in initialize from the stored detection level and passed to each detection run.
     */
    private DetectionLevel level;
    /**
     * Set by startDetection; once non-null, initialize no longer starts detection. deinitialize
     * leaves it set, so a later initialize goes straight to startSdkService.
     */
    private Future<?> mFuture;
    /**
     * Counts failed setDetectionLevel retries; compared against MAX_TRY_COUNT.
     */
    private int detectionFailedTryCount = 0;

    /**
     * Single dialog reused for every alert; built lazily inside messageHandler so it is always
     * created on the main thread.
     */
    private AlertDialog alertDialog = null;

    /**
     * One worker with an unbounded queue, so detection tasks from startDetection run one at a time
     * off the main thread; AbortPolicy applies only if the executor rejects work.
     */
    private ExecutorService mSingleThreadPool = new ThreadPoolExecutor(1, 1,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new ThreadPoolExecutor.AbortPolicy());

    /**
     * One scheduled thread shared by the service rebind retries and the delayed detection-level
     * retries, so those jobs never run at the same time.
     */
    private ScheduledExecutorService mRebindThreadPool = Executors.newScheduledThreadPool(1);
    /**
     * Set by the connection worker thread once a device ID is available; cleared on disconnect and
     * in deinitialize.
     */
    private boolean isActivated = false;

    /**
     * Last detection code seen by startDetection; starts at 0, and an error is reported only when
     * a new code differs from it.
     */
    private int detectionResult = 0;
    /**
     * Static, so once set it holds for the process: startDetection then skips its first detection
     * call and starts from ret 0.
     */
    private static boolean sIoTNoDetection = false;

    /**
     * Countdown of blocked detection rounds; when it reaches 0 an alert is shown and it resets to
     * 3.
     */
    private int detectionResultTimes = 3;

    /**
     * Ordinals 0, 1 and 2 are what SystemUtils stores and what is reported as detection_level.
     */
    public enum DetectionLevel {
        LOW,
        MIDDLE,
        HIGH
    }
    static {
        // Loads the JNI library when the class is first used. A failure is only logged, so native
        // calls later throw UnsatisfiedLinkError, which initialize and sdkInitialize catch and
        // answer with one reload.
        try {
            System.loadLibrary("IoTSdkClientJni");
            Log.d(TAG, "load library");
        } catch (UnsatisfiedLinkError error) {
            error.printStackTrace();
            Log.e(TAG, "load library failed!");
        }
    }

    /**
     * Holder class: the JVM creates INSTANCE once, the first time getInstance touches it.
     */
    private static class SingletonInstance {
        private static final APIManager INSTANCE = new APIManager();
    }

    private APIManager() {
    }

    public static synchronized APIManager getInstance() {
        return SingletonInstance.INSTANCE;
    }


    private Map<Class, IoTAPI> dynamicAPI = new HashMap<Class, IoTAPI>();
    /**
     * Volatile stop flag read by the connection worker thread. deinitialize sets it before
     * interrupting, so the poll loop exits instead of treating the interrupt as one more round.
     */
    volatile boolean existThread = false;
    /**
     * Each sub-API is created eagerly with the singleton. The getters below always return these
     * same instances; sdkInitialize and deinitialize call initialize and finallize on the ones
     * they list.
     */
    private OfflinePayAPI offlinePay = new OfflinePayAPIImpl();
    private NewOfflinePayAPI newOfflinePay = new NewOfflinePayAPIImpl();
    private PaymentAPI payment = new PaymentAPIImpl();
    private IpcClientAPI ipc = new IpcClientAPIImpl();
    private InspectAPI inspect = new InspectAPIImpl();
    private DeviceAPI device = new DeviceAPIImpl();
    private AppAPI app = new AppAPIImpl();
    private CollectionAPI collection = new CollectionAPIImpl();
    private SecurityAPI security = new SecurityAPIImpl();
    private UtilityAPI utility = new UtilityAPIImpl();
    private OTAAPI ota = new OTAAPIImpl();
    private VoiceAPI voice = new VoiceAPIImpl();
    private SoundAPI sound = new SoundAPIImpl();
    private ConfigAPI config = new ConfigAPIImpl();
    private FirmwareAPI firmwareOta = new FirmwareAPIImpl();
    private AppConfigAPI appConfig = new AppConfigAPIImpl();
    private DataDriverAPI dataDriver = new DataDriverAPIImpl();
    private TinyAppAPI tinyAppAPI = new TinyAppAPIImpl();
    private AppDistributionAPI appDistributionAPI = new AppDistributionAPIImpl();
    private MessageAPI messageAPI = new MessageAPIImpl();
    private XPConnectAPI xpConnectAPI = new XPConnectImpl();
    private BizNetworkAPI bizNetworkAPI = new BizNetworkImpl();
    private IoTKitAPI ioTKitAPI = new IoTKitAPIImpl();
    private ResourceAPI resourceAPI = new ResourceAPIImpl();
    private IoTSDKApiV2 ioTSDKApiV2 = new IoTSDKApiV2Impl();

    /**
     * Reads a plain field written by the worker thread; true once a device ID has been seen since
     * the last connect.
     */
    public boolean getIsActivated()
    {
        return this.isActivated;
    }

    /**
     * 离线支付能力
     * @return
     */
    public OfflinePayAPI getOfflinePayAPI(){
        return offlinePay;
    }

    public NewOfflinePayAPI getNewOfflinePayAPI() {
        return newOfflinePay;
    }

    /**
     * 在线支付能力
     * @return
     */
    public PaymentAPI getPaymentAPI(){
        return payment;
    }

    /**
     * 物联网模块ipc交互
     * @return
     */
    public IpcClientAPI getIpcClientAPI(){
        return ipc;
    }

    public InspectAPI getInspectAPI(){
        return inspect;
    }

    public OTAAPI getOtaAPI() {
        return ota;
    }

    public DeviceAPI getDeviceAPI(){
        return device;
    }

    public AppAPI getAppAPI(){
        return app;
    }

    public CollectionAPI getCollectionAPI(){
        return collection;
    }

    public SecurityAPI getSecurityApi(){
        return security;
    }

    public UtilityAPI getUtilityAPI(){
        return utility;
    }

    public VoiceAPI getVoiceAPI(){
        return voice;
    }

    public SoundAPI getSoundAPI(){
        return sound;
    }

    public ConfigAPI getConfigAPI(){
        return config;
    }

    public FirmwareAPI getFirmwareAPI() { return firmwareOta; }

    public AppConfigAPI getAppConfigAPI() { return appConfig; }

    public DataDriverAPI getDataDriverAPI() { return dataDriver; }

    public TinyAppAPI getTinyAppAPI() {
        return tinyAppAPI;
    }

    public AppDistributionAPI getAppDistributionAPI() {
        return appDistributionAPI;
    }

    public MessageAPI getMessageAPI() {
        return messageAPI;
    }

    public XPConnectAPI getXpConnectAPI() {
        return xpConnectAPI;
    }

    public BizNetworkAPI getBizNetworkAPI() {
        return bizNetworkAPI;
    }

    public IoTKitAPI getIoTKitAPI() {
        return ioTKitAPI;
    }

    public ResourceAPI getResourceAPI() {
        return resourceAPI;
    }

    public IoTSDKApiV2 getIoTSDKApiV2() {
        return ioTSDKApiV2;
    }


    /**
     * Forwards straight to native code; if the JNI library is not loaded, the caller gets
     * UnsatisfiedLinkError.
     */
    public void mdapReport(String sub, String eventId, String message) {
        nativeMdapReport(sub, eventId, message);
    }

    private IWorker2ServiceInterface getBinderInterface() {
        return this.mBinderPoolInterface;
    }

    /**
     * Null until the service connects and again after it disconnects.
     */
    public IGeneralInterface getGeneralInterface() {
        return this.generalInterface;
    }

    /**
     * 获取固件能力组件
     *
     * @return 参数为空时返回 null，否则返回固件能力组件
     */
    @Deprecated
    public FirmwareAPI getDynamicAPI(Class<FirmwareAPI> c) {
        if (c == null) {
            return null;
        }
        return firmwareOta;
    }

    /**
     * SystemUtils returns 0 on success. Any other value hands the ordinal to messageHandler, which
     * retries the call one second later.
     */
    public void setDetectionLevel(DetectionLevel level) {
            final int ret = SystemUtils.setDetectionLevel(level.ordinal());
            if (ret != 0) {
                messageHandler.obtainMessage(MSG_DETECTION_CORRECT,level.ordinal()).sendToTarget();
            }
    }


    /**
     * Marks detection as switched off for the process and reports status 0 to DetectionIotSystem.
     * A later startDetection then treats the first detection as having returned 0.
     */
    private void setIoTNoDetection()
    {
        sIoTNoDetection = true;
        DetectionIotSystem.getInstance().setSDKEnvCheckStatus(0);
    }

    private native void nativeMdapReport(String subType, String eventId, String message);

    /**
     * Returns true only when both install checks return 0 and the profile check passes; any single
     * failure gives false. It does not depend on initialize having run.
     */
    public boolean isIoTSDKEnvReady(Context context){
        boolean sdkIsReady = true;
        if(DetectionIotSystem.getInstance().ifInstallIotService(context) != 0
                || DetectionIotSystem.getInstance().ifInstallIotMaster(context) != 0
                || !DetectionIotSystem.getInstance().ifProfileInfoCorrect(context) ){
            sdkIsReady = false;
        }
        return sdkIsReady;
    }

    /**
     * 初始化方法，务必在调用其他方法之前调用
     *
     * @param context        上下文信息
     * @param isvId          支付宝 ISV ID
     * @param finishCallback    初始化完成回调函数
     * @throws APIInitException 初始化异常
     */
    public void initialize(Context context, String isvId, InitFinishCallback finishCallback) throws APIInitException  {
        // A null context or empty isvId throws. A repeated call returns early without re-running
        // anything and logs only when the isvId differs, so the first caller's callback is the one
        // used.
        Log.d(TAG, "initialize context = " + context);
        if (context == null || TextUtils.isEmpty(isvId)) {
            throw new APIInitException("context or isvId is null");
        }
        if (this.context != null) {
            if (!isvId.equals(this.isVid)) {
                AlipayIoTLogger.e(TAG, "initialize multi times with different isvId " + this.isVid + "=>" + isvId, new Object[0]);
            }
            return;
        }

        // Setting context here marks the manager as started, so even if the native steps below
        // fail, a second initialize returns early.
        this.context = context;
        this.isVid = isvId;
        this.finishCallback = finishCallback;

        // Config files are copied into the same root directory that nativeInitEnv is given next.
        FileUtils.copyConfigFiles(SystemUtils.getAlipayRoot(context));

        try{
            Log.d(TAG, "initialize nativeInitEnv");
            // If the library was not loaded, it is loaded once more and the call is repeated. A
            // second failure is only logged, and initialization carries on.
            nativeInitEnv(SystemUtils.getAlipayRoot(context), SystemUtils.getRuntimeRoot(context),
                    SystemUtils.getLoggerRoot(), getClientInfo(context));
        }catch (UnsatisfiedLinkError error){
            Log.d(TAG, "initialize UnsatisfiedLinkError");
            try {
                printLog("Init Env IoTSdkClientJni start to reload");
                System.loadLibrary("IoTSdkClientJni");
                nativeInitEnv(SystemUtils.getAlipayRoot(context), SystemUtils.getRuntimeRoot(context),
                        SystemUtils.getLoggerRoot(), getClientInfo(context));
            }catch (Throwable e){
                String errMsg = e.getMessage();
                printLog("Init Env IoTSdkClientJni load failed error msg: " + errMsg);
                Log.d(TAG, "Init Env IoTSdkClientJni load failed error msg: " + errMsg);
            }
        }

        try{
            Log.d(TAG, "initialize nativeInitSdk");
            // Same reload-once pattern as nativeInitEnv, using the device serial number from
            // SystemUtils.
            nativeInitSdk(isvId, SystemUtils.getSerialNumber());
        }catch (UnsatisfiedLinkError error){
            Log.d(TAG, "initialize nativeInitSdk UnsatisfiedLinkError");
            try{
                printLog("Init Sdk IoTSdkClientJni start to reload");
                System.loadLibrary("IoTSdkClientJni");
                nativeInitSdk(isvId, SystemUtils.getSerialNumber());
            }catch (Throwable e){
                String errMsg = e.getMessage();
                printLog("Init Sdk IoTSdkClientJni load failed error msg: " + errMsg);
                Log.d(TAG, "Init Sdk IoTSdkClientJni load failed error msg: " + errMsg);
            }
        }

        // Maps the stored ordinal back to a level: 0 gives LOW, 1 gives MIDDLE, and anything else,
        // including 2 for HIGH, falls back to LOW.
        if(DetectionLevel.LOW.ordinal() == SystemUtils.getDetectionLevel()){
            this.level = DetectionLevel.LOW;
        }else if(DetectionLevel.MIDDLE.ordinal() == SystemUtils.getDetectionLevel()){
            this.level = DetectionLevel.MIDDLE;
        }else{
            this.level = DetectionLevel.LOW;
        }

        // "release".equals("debug") is always false, so only mFuture decides. The first run starts
        // detection, which later sends MSG_RUN_SDK_INIT; if a detection task was already
        // submitted, the service starts directly.
        if (!"release".equals("debug") && mFuture == null){
            Log.d(TAG, "initialize startDetection");
            startDetection(SHOW_AUTHOR_DIALOG);
        } else {
            Log.d(TAG, "initialize startSdkService");
            startSdkService();
        }
    }

    /**
     * Runs sdkInitialize to completion before binding, so the sub-APIs are initialized before
     * onServiceConnected reconnects them.
     */
    private void startSdkService() throws APIInitException {
        Log.d(TAG, "startSdkService");
        sdkInitialize(this.context, this.isVid);
        launchSDKAndroidService();
    }

    private native void nativeInitEnv(String jniRoot, String libRoot, String collRoot, String clientName);

    private native void nativeInitSdk(String isvId, String serialNo);

    private native void nativeUninitSdk();

    /**
     * 注册监听线程服务
     *
     * @param callback
     */
    public void registerDeathRecipient(Runnable callback) {
        // Only one callback is held and a later call replaces it. mDeathRecipient runs it when the
        // service binder dies, and deinitialize clears it.
        mDeathCallback = callback;
    }

    public String getVersion() {
        return "4.2.0.340200025";
    }

    /**
     * Builds the client string for nativeInitEnv; for package com.example.app it gives
     * "ClientName=com.example.app^ClientVersion=" followed by getVersion().
     */
    private String getClientInfo(Context context) {
        return "ClientName=" + context.getApplicationContext().getPackageName()
                + "^ClientVersion=" + getVersion();
    }

    /**
     * Asks the local device API first and falls back to the general service interface only when
     * that returns empty. A RemoteException keeps whatever was found, possibly null.
     */
    private String getDeviceId() {
        String deviceid = null;
        try {
            if (device != null) {
                deviceid = device.getDeviceId();
            }
            if (TextUtils.isEmpty(deviceid) && generalInterface != null) {
                deviceid = generalInterface.getDeviceId();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return deviceid;
    }

    /**
     * Status 1 from either source counts as online; the device API is checked first, and a
     * RemoteException gives false.
     */
    private boolean isOnline() {
        try {
            if (device != null && device.getDeviceStatus() == 1) {
                return true;
            }
            if (generalInterface != null && generalInterface.getDeviceStatus() == 1) {
                return true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same fallback order as getDeviceId: local device API first, then the general interface when
     * the first result is empty.
     */
    private String getIoTSDKVersion(){
        String version = null;
        try{
            if(null != device){
                version = device.getIoTSDKVersion();
            }
            if(TextUtils.isEmpty(version) && generalInterface != null){
                version = generalInterface.getIoTSDKVersion();
            }
        }catch (RemoteException e){
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Retry path. It binds only once getDeviceId returns a non-empty value and otherwise schedules
     * itself again one second later. A thrown exception also reschedules, so it keeps retrying
     * until a device ID appears.
     */
    private void bindServiceRetry() {
        Intent intent = new Intent();
        intent.setAction("com.alipay.iot.service");
        intent.setPackage("com.alipay.iot.service");
        try {
            if (!TextUtils.isEmpty(getDeviceId())) {
                context.bindService(intent, mServiceConnection,
                        Context.BIND_AUTO_CREATE);
            } else {
                serviceRebindHandle();
            }
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG, "startService failed", e);
            serviceRebindHandle();
        }
    }

    /**
     * Schedules bindServiceRetry after 1000 ms on mRebindThreadPool. Each failed attempt comes
     * back here, forming a retry chain with no attempt limit.
     */
    private void serviceRebindHandle() {
        mRebindThreadPool.schedule(new Runnable() {
            @Override
            public void run() {
                bindServiceRetry();
            }
        }, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * 启动物联网Android Service
     *
     * @throws APIInitException
     */
    public void launchSDKAndroidService() throws APIInitException {
        // Skips binding while a pool binder is held. Otherwise it binds to the service package,
        // and if bindService returns false it enters the one-second retry chain.
        if (mBinderPoolInterface != null) {
            AlipayIoTLogger.i(TAG, "iot service is already connected.");
            return;
        }

        Intent intent = new Intent();
        intent.setAction("com.alipay.iot.service");
        intent.setPackage("com.alipay.iot.service");

        boolean result = context.bindService(intent, mServiceConnection,
                Context.BIND_AUTO_CREATE);
        if (!result) {
            serviceRebindHandle();
        }
    }

    /**
     * Connection callbacks. Connect starts the activation worker; disconnect clears the interfaces
     * and restarts binding.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            AlipayIoTLogger.i(TAG, "IoT SDK Service connected.");
            // Wraps the pool binder, fetches the general sub-service from it and links to death on
            // the pool binder. A RemoteException here skips the death link, but the worker thread
            // below still starts.
            mBinderPoolInterface = IWorker2ServiceInterface.Stub
                    .asInterface(binder);
            try {
                IBinder generalService = mBinderPoolInterface.queryBinderByName(General_Serive_Name);
                generalInterface = IGeneralInterface.Stub
                        .asInterface(generalService);
                binder.linkToDeath(mDeathRecipient, 0);
            } catch (RemoteException e) {
                AlipayIoTLogger.i(TAG, "register ota linkToDeath listener failed.");
            }
            // Cleared so the new worker runs; deinitialize sets it again to stop the worker.
            existThread = false;
            thread = new Thread( new Runnable() {
                @Override
                public void run() {
                    // Polls for a device ID up to 60 times, 4 seconds apart, so activation can
                    // wait about 240 seconds. A found ID sets isActivated and ends the loop early.
                    int time = 0;
                    final int nerWorkTime = 60;
                    while (time < nerWorkTime) {
                        try {
                            if (existThread) {
                                break;
                            }
                            if (!TextUtils.isEmpty(getDeviceId())) {
                                isActivated = true;
                                break;
                            }
                            Thread.sleep(4 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (UnsatisfiedLinkError error) {
                            error.printStackTrace();
                            printLog(error.getMessage());
                        }
                        // An interrupt or a missing native library still counts as one round, so
                        // the loop ends after at most 60 rounds.
                        time++;
                    }
                    // When deinitialize asked the thread to stop, it returns without reconnecting
                    // or calling back.
                    if (existThread) {
                        return;
                    }
                    String iotSDKVersion = getIoTSDKVersion();
                    // Tiers are checked from newest down: 3.7.0 or later reconnects four sub-APIs;
                    // 3.4.1 or later reconnects two with the pool binder; 2.7.1 or later
                    // reconnects OTA without it plus app distribution; an empty or older version
                    // reconnects OTA and registers the tiny-app reconnect. For example, "3.5.0"
                    // fails the 3.7.0 test and passes 3.4.1. This runs even when activation timed
                    // out.
                    if (!TextUtils.isEmpty(iotSDKVersion) && SystemTools.versionCompare(iotSDKVersion, "3.7.0") >= 0) {
                        ((AppDistributionAPIImpl) appDistributionAPI).reconnect(mBinderPoolInterface);
                        ((OTAAPIImpl) ota).reconnect(mBinderPoolInterface);
                        ((ResourceAPIImpl) resourceAPI).reconnect(mBinderPoolInterface);
                        ((IoTSDKApiV2Impl) ioTSDKApiV2).reconnect();
                    } else if (!TextUtils.isEmpty(iotSDKVersion) && SystemTools.versionCompare(iotSDKVersion, "3.4.1") >= 0) {
                        ((AppDistributionAPIImpl) appDistributionAPI).reconnect(mBinderPoolInterface);
                        ((OTAAPIImpl) ota).reconnect(mBinderPoolInterface);
                    }else if (!TextUtils.isEmpty(iotSDKVersion) &&
                            SystemTools.versionCompare(iotSDKVersion, "2.7.1") >= 0) {
                        ((OTAAPIImpl) ota).reconnect();
                        ((AppDistributionAPIImpl) appDistributionAPI).reconnect(mBinderPoolInterface);
                    } else {
                        ((OTAAPIImpl) ota).reconnect();
                        ((TinyAppAPIImpl) tinyAppAPI).registerReconnect();
                    }
                    AlipayIoTLogger.i(TAG, "sdk init finished, result = " + isActivated);
                    AlipayIoTLogger.i(TAG, "sdk init finished, deviceid = " + getDeviceId());

                    // Copied to a final local for the posted runnable; the callback runs on the
                    // main thread and is cleared so it fires once.
                    final boolean result = isActivated;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (finishCallback != null) {
                                finishCallback.initFinished(result);
                                finishCallback = null;
                            }

                        }
                    });

                }
            } );
            thread.start();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears the interfaces so launchSDKAndroidService would bind again, then restarts the
            // rebind chain, which waits for a device ID before binding.
            mBinderPoolInterface = null;
            generalInterface = null;
            isActivated = false;

            AlipayIoTLogger.i(TAG, "IoT SDK Service disconnected.");
            serviceRebindHandle();
        }
    };


    Thread thread;
    private Runnable mDeathCallback;
    /**
     * Only runs the callback registered by registerDeathRecipient; clearing state and rebinding
     * happen in onServiceDisconnected.
     */
    private final IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            AlipayIoTLogger.i(TAG, "IoT SDK Service died.");
            if (mDeathCallback != null) {
                mDeathCallback.run();
            }
        }
    };

    /**
     * Bound to the main looper because it creates and shows UI and calls startSdkService.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                Log.d(TAG,"recv msg = " + msg.toString()+", type = " + msg.what);
                // The dialog is built before the switch for every message, toasts included. If
                // building it throws, the catch below only logs and that message's case is
                // skipped. TYPE_SYSTEM_ALERT lets it appear without an activity window, given the
                // matching system permission.
                if (alertDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            context);
                    builder.setTitle("").setMessage("IoT SDK");
                    alertDialog = builder.create();
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }

                switch (msg.what) {
                    case MSG_SHOW_ERROR_T:
                        // msg.obj is the text passed to showErrorToast.
                        String err = (String)msg.obj;
                        Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                        break;
                    case SHOW_ALERT_DIALOG:
                        // msg.obj carries the detection code sent by startDetection; ErrorCode
                        // turns it into readable text.
                        int errorCode = (Integer)msg.obj;
                        showAlertDialog(SHOW_ALERT_DIALOG, ErrorCode.getReadableErrorMessage(errorCode));
                        break;
                    case SHOW_AUTHOR_DIALOG:
                        showAlertDialog(SHOW_AUTHOR_DIALOG,"辅助功能授权");
                        break;
                    case MSG_RUN_SDK_INIT:
                        // startSdkService runs on the main thread here. If it throws, the caller
                        // gets initFinished(false) once through mHandler.
                        try{
                            startSdkService();
                        }catch (APIInitException e){
                            Log.d(TAG, "APIInitException = "+e.toString());
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (finishCallback != null) {
                                        finishCallback.initFinished(false);
                                        finishCallback = null;
                                    }
                                }
                            });
                            e.printStackTrace();
                        }

                        break;
                    case MSG_DETECTION_CORRECT:
                        // Retries setDetectionLevel one second later on the rebind thread, with
                        // failures 10 ms apart, and returns as soon as one succeeds. Because the
                        // counter is a field, starting from 0 the do-while makes at most 3
                        // attempts: counts 1, 2, then 3 stops it.
                        final int level = (Integer) msg.obj;
                        mRebindThreadPool.schedule(new Runnable() {
                            @Override
                            public void run() {
                                do{
                                    int ret= SystemUtils.setDetectionLevel(level);
                                    if ( ret == 0) {
                                        return;
                                    }
                                    detectionFailedTryCount++;
                                    try {
                                        Thread.sleep(10);
                                    }catch (Exception e){

                                    }
                                }while (detectionFailedTryCount < MAX_TRY_COUNT);
                            }
                        },1,TimeUnit.SECONDS);

                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                AlipayIoTLogger.e(TAG, " Create dialog error " + e.getMessage());
            }
        }

    };



    /**
     * Checked exception for invalid initialize arguments, also declared by the start-up methods.
     */
    public static class APIInitException extends Exception {
        public APIInitException(String exceptionDesc) {
            super(exceptionDesc);
        }
    }

    /**
     * Calls initialize on 19 sub-APIs in a fixed order, and deinitialize finallizes the same list
     * in the same order, so additions belong in both. An UnsatisfiedLinkError partway through
     * leaves the earlier ones initialized. The library is then reloaded once, only six sub-APIs
     * are initialized again, and any further error is just logged.
     */
    private void sdkInitialize(Context context, String isvId) {
        try {
            Log.d(TAG, "sdkInitialize start");
            payment.initialize(context, isvId);
            ipc.initialize(context, isvId);
            inspect.initialize(context, isvId);
            device.initialize(context, isvId);
            app.initialize(context, isvId);
            utility.initialize(context, isvId);
            ota.initialize(context, isvId);
            voice.initialize(context, isvId);
            config.initialize(context, isvId);
            firmwareOta.initialize(context, isvId);
            appConfig.initialize(context, isvId);
            tinyAppAPI.initialize(context, isvId);
            appDistributionAPI.initialize(context, isvId);
            messageAPI.initialize(context, isvId);
            xpConnectAPI.initialize(context, isvId);
            bizNetworkAPI.initialize(context, isvId);
            ioTKitAPI.initialize(context, isvId);
            resourceAPI.initialize(context, isvId);
            ioTSDKApiV2.initialize(context, isvId);
            Log.d(TAG, "sdkInitialize end");
        } catch (UnsatisfiedLinkError error) {
            try {
                printLog("sdkInitialize IoTSdkClientJni start to reload");
                System.loadLibrary("IoTSdkClientJni");
                ota.initialize(context, isvId);
                config.initialize(context, isvId);
                appConfig.initialize(context, isvId);
                tinyAppAPI.initialize(context, isvId);
                appDistributionAPI.initialize(context, isvId);
                resourceAPI.initialize(context, isvId);

            } catch (Throwable e) {
                String errMsg = e.getMessage();
                printLog("sdkInitialize IoTSdkClientJni load failed error msg: " + errMsg);
            }
        }
    }

    public void deinitialize() throws InterruptedException {
        // Returns at once when not started, so repeated calls are harmless.
        if (context == null) {
            return;
        }

        // The stop flag is set before the interrupt so the worker leaves its poll loop; join waits
        // at most one second before the reference is dropped.
        existThread = true;
        if (thread != null) {
            thread.interrupt();
            thread.join(1000);
            thread = null;
        }
        this.finishCallback = null;
        mDeathCallback = null;
        // Unbinds only while a pool binder is held.
        if (mBinderPoolInterface != null) {
            context.unbindService(mServiceConnection);
            this.mBinderPoolInterface = null;
        }
        isActivated = false;

        // Same order as sdkInitialize.
        payment.finallize();
        ipc.finallize();
        inspect.finallize();
        device.finallize();
        app.finallize();
        utility.finallize();
        ota.finallize();
        voice.finallize();
        config.finallize();
        firmwareOta.finallize();
        appConfig.finallize();
        tinyAppAPI.finallize();
        appDistributionAPI.finallize();
        messageAPI.finallize();
        xpConnectAPI.finallize();
        bizNetworkAPI.finallize();
        ioTKitAPI.finallize();
        resourceAPI.finallize();
        ioTSDKApiV2.finallize();
        // Native teardown comes after every sub-API is finallized; clearing context last lets
        // initialize run again.
        nativeUninitSdk();
        this.context = null;
    }

    //检测王分级
    private void startDetection(final int msgType){
        // Submits one detection task, and only SHOW_AUTHOR_DIALOG does anything. The task detects
        // at the chosen level, reports the level, and then blocks while DetectionIotSystem says
        // init must wait, re-detecting every 10 seconds. After that it either waits for
        // accessibility authorization or, when runSDKInit accepts the code, sends
        // MSG_RUN_SDK_INIT. If neither holds, no init message is sent.
        mFuture = mSingleThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                if (msgType == SHOW_AUTHOR_DIALOG) {
                    Log.d(TAG, "initialize startDetection SHOW_AUTHOR_DIALOG");
                    DetectionIotSystem iotSystem = DetectionIotSystem.getInstance();
                    int ret = 0;
                    // With sIoTNoDetection set, ret stays 0 and the first detection call is
                    // skipped.
                    if (!sIoTNoDetection) {
                        ret = iotSystem.startDetection(context, level);
                    }

                    nativeMdapReport("c_detection", "detection_level",String.valueOf(level.ordinal()));

                    while (iotSystem.ifNeedBlockInit(ret)) {
                        Log.d(TAG, "detectionIotSystem.ifNeedBlockInit(detectionResultBase)");
                        try {
                            // Reports an error only when the code changes, so a code repeated
                            // every 10 seconds is sent once.
                            if(ret != detectionResult){
                                String error = ErrorCode.DetectionErrorCode.message(
                                        ret);
                                nativeMdapReport("c_detection",
                                        "detection_error",
                                        DetectionIotSystem.getInstance().buildMessage(context,
                                                String.valueOf(ret), error));
                            }
                            detectionResult = ret;
                            // Countdown trace: 3 to 2, 2 to 1, then 1 to 0 fires the alert and
                            // resets. With the 10-second sleep, an unchanged blocked state shows
                            // the dialog about every 30 seconds.
                            detectionResultTimes = detectionResultTimes - 1;
                            if(detectionResultTimes == 0){
                                detectionResultTimes = 3;
                                Message msg = Message.obtain();
                                msg.what = SHOW_ALERT_DIALOG;
                                msg.obj = detectionResult;
                                messageHandler.sendMessage(msg);
                                Log.d(TAG, "initialize startDetection sendMessage  = " + msg.toString());
                            }
                            Thread.sleep(10000);
                            ret = iotSystem.startDetection(context, level);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any error, including an interrupted sleep, restarts the countdown,
                            // and the loop re-tests the last code at once.
                            detectionResultTimes = 3;
                            Log.d(TAG, "initialize startDetection e = " + e.toString());
                        }
                    }
                    if (iotSystem.ifNeedAuthorityConfirm(ret)) {
                        Log.d(TAG, "if (detectionIotSystem.ifNeedAuthorityConfirm(detectionResultBase)) ");
                        // If the accessibility service is already on, init is requested right away
                        // and the loop below is skipped.
                        boolean hasAccessiblityEnabled = AccessUtils.isAccessibilityEnabled(context, "AIInstallService");
                        if(hasAccessiblityEnabled){
                            Log.d(TAG, "hh.sendEmptyMessage(MSG_RUN_SDK_INIT);");
                            messageHandler.sendEmptyMessage(MSG_RUN_SDK_INIT);
                        }
                        
                        // Checks once a minute and shows the authorization dialog each time it is
                        // still off. When it turns on, MSG_RUN_SDK_INIT is sent and the loop ends;
                        // there is no time limit.
                        while (!hasAccessiblityEnabled){
                            Log.d(TAG, "!isAccessibilityEnabled");
                            try{
                                if(ret != detectionResult){
                                    String error = ErrorCode.DetectionErrorCode.message(
                                            ret);
                                    nativeMdapReport("c_detection",
                                            "detection_error",
                                            DetectionIotSystem.getInstance().buildMessage(context,
                                                    String.valueOf(ret), error));
                                }
                                detectionResult = ret;
                                hasAccessiblityEnabled = AccessUtils.isAccessibilityEnabled(context, "AIInstallService");
                                AlipayIoTLogger.d(TAG, "isAccessibilityEnabled: " + hasAccessiblityEnabled);
                                if(hasAccessiblityEnabled){
                                    messageHandler.sendEmptyMessage(MSG_RUN_SDK_INIT);
                                } else{
                                    messageHandler.sendEmptyMessage(SHOW_AUTHOR_DIALOG);
                                    Thread.sleep(60 * 1000);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                Log.d(TAG,"Exception e = " + e.toString());
                            }
                        }
                    } else if(iotSystem.runSDKInit(ret)){
                        // Resets the countdown before requesting init.
                        detectionResultTimes = 3;
                        messageHandler.sendEmptyMessage(MSG_RUN_SDK_INIT);
                        Log.d(TAG, "hh.sendEmptyMessage(MSG_RUN_SDK_INIT);");
                    }
                }
            }
        });
    }

    //回退采用toast来进行
    private void showAlertDialog(int code, String message){
        // Must run on the main thread after messageHandler has built alertDialog, and does nothing
        // while the dialog is showing, so an extra request is dropped rather than queued.
        // SHOW_ALERT_DIALOG gets a close button with no action; other codes get a confirm button
        // that calls AccessUtils.configAccessibility. In each null check both branches install the
        // same button, and the first also relabels the existing button view.
        try {
            if (!alertDialog.isShowing()) {
                if (code == SHOW_ALERT_DIALOG) {
                    if(alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE) != null){
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText("关闭");
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                    }else{
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                    }
                } else {
                    if(alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE) != null){
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText("确定");
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AccessUtils.configAccessibility(context);
                            }
                        });
                    }else{
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AccessUtils.configAccessibility(context);
                            }
                        });
                    }
                }
                alertDialog.setMessage( message );
                alertDialog.show();
            }
        }catch (Exception e){
            AlipayIoTLogger.e(TAG, "Alert dialog error msg "  + message);
            // On any failure the same message is shown as a short toast instead.
            Toast.makeText(context,  message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showErrorToast(String message) {
        // Drops any toast still queued so only the latest message is shown; it can be called from
        // any thread because it only posts to the main-looper handler.
        messageHandler.removeMessages(MSG_SHOW_ERROR_T);
        messageHandler.obtainMessage(MSG_SHOW_ERROR_T, message).sendToTarget();
    }

    private void printLog(String log){
        try {
            // Logs through a logger class found by reflection, calling its static e(String,
            // String) with tag IOTSDK. When that class or method is absent, the exception is
            // swallowed and nothing is logged.
            Class clazz = Class.forName("com.alipay.mobile.security.bio.utils.BioLog");
            Method method = clazz.getMethod("e", String.class, String.class);
            method.invoke(null, "IOTSDK", log);
        }catch (Exception e){

        }
    }

}
