/*
 * Maps a deployment environment name, read from a settings content provider, to the RPC and MQTT
 * endpoints the transport layer connects to. It also supplies the callbacks that layer needs for
 * logging, app identity and request signing. getRpcHost and getMqttHost both call getEnv, which
 * queries the provider again through getConfig on every call. An environment that is missing,
 * unreadable or unrecognised falls back to the same endpoints as ENV_ONLINE. The nested callback
 * classes forward their work to AlipayIoTLogger and APIManager.
 */
package com.alipay.iot.sdk.biorost;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostAppInfoCallback;
import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostHostInfo;
import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostLogCatCallback;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.utils.AlipayIoTLogger;
import com.alipay.mobile.common.netsdkextdependapi.security.SignRequest;
import com.alipay.mobile.common.netsdkextdependapi.security.SignResult;

public class BioRpcConfig {
    /**
     * Fixed endpoint for each environment; RPC_REL is also the starting value in getRpcHost, so
     * any environment that matches no branch gets it.
     */
    private BifrostHostInfo RPC_REL = new BifrostHostInfo("iotapi.alipay.com:443", "", true);
    private BifrostHostInfo RPC_PRE = new BifrostHostInfo("iotapipre.alipay.com:443", "", true);
    private BifrostHostInfo RPC_SIT = new BifrostHostInfo("iothub.test.alipay.net:443", "", true);
    private BifrostHostInfo RPC_DEV = new BifrostHostInfo("iothub.stable.alipay.net:80","", false);

    private static BioRpcConfig mInstance = null;
    /**
     * Creates the shared instance lazily on the first call and returns that same instance
     * afterwards.
     */
    public static BioRpcConfig getInstance() {
        if (mInstance == null) {
            mInstance = new BioRpcConfig();
        }
        return mInstance;
    }

    /**
     * Example: env "pre" returns RPC_PRE, while null (from a failed query), "" or any other string
     * keeps the initial RPC_REL, so the ENV_ONLINE branch gives the same result as the default.
     */
    public BifrostHostInfo getRpcHost(Context context) {
        String env = getEnv(context);
        BifrostHostInfo rpcAddr = RPC_REL;
        if (ENV_DEV.equals(env)) {
            rpcAddr = RPC_DEV;
        } else if (ENV_SIT.equals(env)) {
            rpcAddr = RPC_SIT;
        } else if (ENV_PRE.equals(env)) {
            rpcAddr = RPC_PRE;
        } else if (ENV_ONLINE.equals(env)) {
            rpcAddr = RPC_REL;
        }
        return rpcAddr;
    }

    /**
     * Builds a new BifrostHostInfo on every call instead of reusing a field; the else branch
     * covers ENV_ONLINE, null and unknown values alike.
     */
    public BifrostHostInfo getMqttHost(Context context) {
        String env = getEnv(context);
        if (ENV_DEV.equals(env)) {
            return new BifrostHostInfo("iothub.stable.alipay.net:1883", "", false);
        } else if (ENV_SIT.equals(env)) {
            return new BifrostHostInfo("iothub.test.alipay.net:8883", "", true);
        } else if (ENV_PRE.equals(env)) {
            return new BifrostHostInfo("iothubpre.alipay.com:8883", "", true);
        } else {
            return new BifrostHostInfo("iothub.alipay.com:8883", "", true);
        }
    }

    public static final String ENV_DEV = "dev";
    public static final String ENV_SIT = "sit";
    public static final String ENV_PRE = "pre";
    public static final String ENV_ONLINE = "online";

    /**
     * Reported as the app id by BioAppInfoCallbackImpl.getAppId.
     */
    public static final String SDK_COM_PRODUCT_KEY = "IoTSvcStd_Component_A";

    private static final String KEY_SOFA_ROUTER = "sofa_router";

    /**
     * Appends key to the provider's config path and reads the "value" column of the first row;
     * returns "" when the cursor is null or has no rows. Exceptions from the query are not caught
     * here and reach getEnv or getSofaRouter, which catch them.
     */
    private static final String getConfig(Context context, String key) {
        String value = "";
        Cursor cursor = context.getContentResolver().query(
                Uri.parse("content://com.alipay.android.phone.inside.unisetting.UniContentProvider/config/"+key), null, null, null, null);
        if (cursor != null && cursor.moveToNext()) {
            value = cursor.getString(cursor.getColumnIndex("value"));
        }
        // Closed outside the read branch so that an empty cursor is released too.
        if (cursor != null) {
            cursor.close();
        }
        return value;
    }

    /**
     * Returns null when the provider query throws and "" when no row exists; getRpcHost and
     * getMqttHost treat both as the default environment.
     */
    public final String getEnv(Context context) {
        String sofaRouter = null;
        try {
            sofaRouter = getConfig(context, "env");
        } catch (Exception e) {
            AlipayIoTLogger.e("BioConfig, getEnv exception", "");
        }
        return sofaRouter;
    }

    /**
     * Same provider lookup under the sofa_router key; host selection in this class reads only the
     * env key.
     */
    public final String getSofaRouter(Context context) {
        String sofaRouter = null;
        try {
            sofaRouter = getConfig(context, KEY_SOFA_ROUTER);
        } catch (Exception e) {
            AlipayIoTLogger.e("EnvUtils", "getSofaRouter exception");
        }
        return sofaRouter;
    }

    /**
     * Forwards transport log levels to AlipayIoTLogger: verbose, debug, warn and error go to d,
     * info goes to i, and fatal goes to e.
     */
    public static class BifrostLogCatCallbackImpl implements BifrostLogCatCallback {

        @Override
        public void verbose(String tag, String message) {
            AlipayIoTLogger.d(tag, message);
        }

        @Override
        public void debug(String tag, String message) {
            AlipayIoTLogger.d(tag, message);
        }

        @Override
        public void info(String tag, String message) {
            AlipayIoTLogger.i(tag, message);
        }

        @Override
        public void warn(String tag, String message) {
            AlipayIoTLogger.d(tag, message);
        }

        @Override
        public void error(String tag, String message) {
            AlipayIoTLogger.d(tag, message);
        }

        @Override
        public void fatal(String tag, String message) {
            AlipayIoTLogger.e(tag, message);
        }
    }

    /**
     * Identity reported to the transport: the fixed SDK_COM_PRODUCT_KEY as app id, an empty app
     * key, and the device id and client version taken from APIManager.
     */
    public static class BioAppInfoCallbackImpl implements BifrostAppInfoCallback {


        @Override
        public String getAppId() {
            return SDK_COM_PRODUCT_KEY;
        }


        @Override
        public String getAppKey() {
            return "";
        }


        @Override
        public String getDeviceId() {
            // return current device id, or empty if unknown.
            String devId = APIManager.getInstance().getDeviceAPI().getDeviceId();
            if(devId == null) {
                return "";
            }
            return devId;
        }


        @Override
        public String getClientVersion() {
            return APIManager.getInstance().getVersion();
        }
    }


    /**
     * Signing is delegated to APIManager's security API. The encrypt and decrypt overloads return
     * their input unchanged, with null byte arrays becoming empty arrays, except encrypt(byte[],
     * String), which returns an empty array.
     */
    public static class BioSecManager implements com.alipay.mobile.common.netsdkextdependapi.security.SecurityManager {
        private static BioSecManager singleton = null;

        /**
         * The lock makes sure the instance is created once even when several threads arrive while
         * it is still null; later calls return it without locking.
         */
        public static final BioSecManager getInstance() {
            if (singleton != null) {
                return singleton;
            }
            synchronized (BioSecManager.class) {
                if (singleton == null) {
                    singleton = new BioSecManager();
                }
            }
            return singleton;
        }

        private BioSecManager() {
        }

        @Override
        public SignResult signature(SignRequest signRequest) {
            SignResult signResult = new SignResult();
            if (signRequest == null || signRequest.content == null) {
                return signResult;
            }
            String sign = APIManager.getInstance().getSecurityApi().securitySign(signRequest.content);
            if (sign == null) {
                return signResult;
            }
            signResult.sign = sign;
            signResult.setSuccess(true);
            return signResult;
        }

        @Override
        public byte[] encrypt(byte[] message) throws Exception {
            return message == null? new byte[0]:message;
        }

        @Override
        public String encrypt(String message) throws Exception {
            return message;
        }

        @Override
        public byte[] encrypt(byte[] message, String s) throws Exception {
            return new byte[0];
        }

        @Override
        public byte[] decrypt(byte[] message) throws Exception {
            return message == null? new byte[0]:message;
        }

        @Override
        public byte[] decrypt(byte[] message, String s) throws Exception {
            return message == null? new byte[0]:message;
        }

        @Override
        public String decrypt(String message) throws Exception {
            return message;
        }

        public String getApDid() {return "";}
    }
}
