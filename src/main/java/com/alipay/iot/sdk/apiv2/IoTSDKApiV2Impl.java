/*
 * Exposes device identity, reporting, OTA registration and payment signing by forwarding each call
 * to the general or FOTA service interfaces that APIManager provides. Every remote call follows
 * the same pattern: if the interface is absent, or a RemoteException is thrown, the method returns
 * a fixed fallback instead of throwing. OTA registrations are cached in a map so that reconnect()
 * can replay them. All signing variants go through paymentSign, which parses a status-prefixed
 * reply and, on any failure, returns the JSON error built by onSignError.
 */
package com.alipay.iot.sdk.apiv2;

import android.content.Context;
import android.os.RemoteException;

import com.alipay.iot.api.fota.FOTAManagerInterface;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.ota.OTAAPIImpl;
import com.alipay.iot.sdk.ota.RegisterInfo;
import com.alipay.iot.sdk.payment.PaymentAPIImpl;
import com.alipay.iot.sdk.utils.AlipayIoTLogger;
import com.alipay.iot.sdk.utils.DetectionIotSystem;
import com.alipay.iot.sdk.utils.ErrorCode;
import com.alipay.iot.sdk.utils.SystemUtils;
import com.alipay.iot.service.general.IGeneralInterface;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class IoTSDKApiV2Impl implements IoTSDKApiV2 {
    private static final String TAG = "Payment API";
    /**
     * Cache of OTA registrations keyed by package name, filled by registerOta, pruned by
     * unregisterOta and replayed by reconnect. A second registration for the same package replaces
     * the first.
     */
    private Map<String, RegisterInfo> mOtaRegisterInfo = new HashMap<>();

    public void initialize(Context context, String dataPath) {

    }

    public void finallize() {
    }

    @Override
    public String getDeviceId() {
        // Returns null both when the general interface is not available and when the remote call
        // fails, so callers cannot tell these cases apart. The getters below follow the same
        // pattern.
        IGeneralInterface intf = APIManager.getInstance().getGeneralInterface();
        if ( intf == null ) {
            return null;
        }
        try {
            return intf.getDeviceId();
        } catch (RemoteException e) {
        }
        return null;
    }

    @Override
    public String getDeviceSn() {
        IGeneralInterface intf = APIManager.getInstance().getGeneralInterface();
        if ( intf == null ) {
            return null;
        }
        try {
            return intf.getDeviceSn();
        } catch (RemoteException e) {
        }
        return null;
    }

    @Override
    public String getApdidToken() {
        IGeneralInterface intf = APIManager.getInstance().getGeneralInterface();
        if ( intf == null ) {
            return null;
        }
        try {
            return intf.getApdidToken();
        } catch (RemoteException e) {
        }
        return null;
    }

    @Override
    public int getDeviceStatus() {
        // The fallback here is 0 rather than null, so 0 is returned both for a missing interface
        // and for a RemoteException.
        IGeneralInterface intf = APIManager.getInstance().getGeneralInterface();
        if ( intf == null ) {
            return 0;
        }
        try {
            return intf.getDeviceStatus();
        } catch (RemoteException e) {
        }
        return 0;
    }

    @Override
    public String getSupplierId() {
        IGeneralInterface intf = APIManager.getInstance().getGeneralInterface();
        if ( intf == null ) {
            return null;
        }
        try {
            return intf.getSupplierId();
        } catch (RemoteException e) {
        }
        return null;
    }

    @Override
    public String getProductKey() {
        IGeneralInterface intf = APIManager.getInstance().getGeneralInterface();
        if ( intf == null ) {
            return null;
        }
        try {
            return intf.getProductKey();
        } catch (RemoteException e) {
        }
        return null;
    }

    @Override
    public String getItemId() {
        IGeneralInterface intf = APIManager.getInstance().getGeneralInterface();
        if ( intf == null ) {
            return null;
        }
        try {
            return intf.getItemId();
        } catch (RemoteException e) {
        }
        return null;
    }

    @Override
    public String getIoTSDKVersion() {
        IGeneralInterface intf = APIManager.getInstance().getGeneralInterface();
        if (intf == null) {
            return null;
        }
        try {
            return intf.getIoTSDKVersion();
        } catch (RemoteException e) {
        }
        return null;
    }

    @Override
    public String getIotDid() {
        IGeneralInterface intf = APIManager.getInstance().getGeneralInterface();
        if ( intf == null ) {
            return null;
        }
        try {
            return intf.getIotDid();
        } catch (RemoteException e) {
        }
        return null;
    }

    @Override
    public int registerOta(String appid, String packageName, String version, String extra, String downloadDir) {
        OTAAPIImpl otaapi = (OTAAPIImpl) APIManager.getInstance().getOtaAPI();
        FOTAManagerInterface intf = otaapi.getFOTAInterface();
        if ( intf == null ) {
            // -102 is returned when the FOTA interface is missing. In that case nothing is cached,
            // so a later reconnect will not replay this registration.
            return -102;
        }
        try {
            // 缓存起来，在触发重连的时候重新注册。
            mOtaRegisterInfo.put(packageName, new RegisterInfo(packageName, appid, version, extra, true, downloadDir, null));
            return intf.register(appid, packageName, version, extra, downloadDir);
        } catch (RemoteException e) {
        }
        return -1;
    }

    @Override
    public int unregisterOta(String appid, String packageName) {
        OTAAPIImpl otaapi = (OTAAPIImpl) APIManager.getInstance().getOtaAPI();
        FOTAManagerInterface intf = otaapi.getFOTAInterface();
        if ( intf == null ) {
            return -102;
        }
        try {
            String needRemove = null;
            // 移除缓存信息，防止重连时重复注册。
            Collection<RegisterInfo> collection = mOtaRegisterInfo.values();
            // The entry is found by its stored packageName, and appid plays no part in the match.
            // At most one entry is removed, because the loop stops at the first hit.
            for(RegisterInfo info : collection) {
                if ( info.packageName.equals(packageName) ) {
                    needRemove = info.packageName;
                    break;
                }
            }
            if ( needRemove != null ) {
                // The cache entry is dropped before the remote unregister call, so it is gone even
                // when that call fails and -1 is returned.
                mOtaRegisterInfo.remove(needRemove);
            }
            return intf.unregister(appid, packageName);
        } catch (RemoteException e) {
        }
        return -1;
    }

    @Override
    public void checkUpdate() {
        OTAAPIImpl otaapi = (OTAAPIImpl) APIManager.getInstance().getOtaAPI();
        FOTAManagerInterface intf = otaapi.getFOTAInterface();
        if ( intf == null ) {
            return;
        }
        try {
            // With no FOTA interface, or on a remote failure, the update check is skipped and the
            // caller gets no signal either way.
            intf.checkUpdate();
        } catch (RemoteException e) {
        }
        return;
    }

    /**
     * 上报键值对
     * @param bizSource
     * @param eventId
     * @param params
     */
    @Override
    public boolean report(String bizSource, String eventId, Map<String, String> params) {
        IGeneralInterface intf = APIManager.getInstance().getGeneralInterface();
        if ( intf == null ) {
            return false;
        }
        try {
            // true only means the call reached the service without a RemoteException. The service
            // gives no result that is checked here.
            intf.reportKeyValue(bizSource, eventId, params);
            return true;
        } catch (RemoteException e) {
        }
        return false;
    }

    /**
     * 上报字符串数据
     * @param bizSource
     * @param eventId
     * @param params
     */
    @Override
    public boolean report(String bizSource, String eventId, String params) {
        IGeneralInterface intf = APIManager.getInstance().getGeneralInterface();
        if ( intf == null ) {
            return false;
        }
        try {
            intf.report(bizSource, eventId, params);
            return true;
        } catch (RemoteException e) {
        }
        return false;
    }

    /**
     * 上报订单上下文
     * @param orderId
     * @param qrCode
     * @param extendInfo
     */
    @Override
    public boolean reportTransactionData(String orderId, String qrCode, String ftoken, String extendInfo) {
        IGeneralInterface intf = APIManager.getInstance().getGeneralInterface();
        if ( intf == null ) {
            return false;
        }
        try {
            int ret = intf.reportTransactionData(orderId, qrCode, ftoken, extendInfo);
            // Succeeds only when the service returns exactly 0. Any other value, or a remote
            // failure, gives false.
            return (ret == 0) ? true : false;
        } catch (RemoteException e) {
        }
        return false;
    }

    /**
     * 支付宝的订单签名
     * @param qrCode
     * @param amount
     * @return
     */
    @Override
    public String signWithPaymentQrcode(String qrCode, String amount) {
        return paymentSign(PaymentAPIImpl.PaymentMode.PAYMENT_QRCODE, qrCode, amount);
    }

    @Override
    public String signWithPaymentQrcode(String qrCode) {
        // Variants without an amount pass an empty string and pick the matching no-amount mode.
        return paymentSign(PaymentAPIImpl.PaymentMode.PAYMENT_QRCODE_NOAMOUNT, qrCode, "");
    }

    @Override
    public String signWithFaceToken(String ftoken, String amount) {
        return paymentSign(PaymentAPIImpl.PaymentMode.FACE_TOKEN, ftoken, amount);
    }

    @Override
    public String signWithFaceToken(String ftoken) {
        return paymentSign(PaymentAPIImpl.PaymentMode.FACE_TOKEN_NOAMOUNT, ftoken, "");
    }

    @Override
    public String signWithDelegated(String tid, String amount) {
        // Delegated signing reuses the QR-code payment modes, so a tid is sent exactly as a QR
        // code would be.
        return paymentSign(PaymentAPIImpl.PaymentMode.PAYMENT_QRCODE, tid, amount);
    }

    @Override
    public String signWithDelegated(String tid) {
        return paymentSign(PaymentAPIImpl.PaymentMode.PAYMENT_QRCODE_NOAMOUNT, tid, "");
    }

    @Override
    public String signWithDelegatedByAgreement(String tid, String amount) {
        return paymentSign(PaymentAPIImpl.PaymentMode.DELEAGETED, tid, amount);
    }

    @Override
    public String signWithDelegatedByAgreement(String tid) {
        return paymentSign(PaymentAPIImpl.PaymentMode.DELEAGETED_NOAMOUNT, tid, "");
    }

    @Override
    public String signWithReceivableQrcode(String qrCode, String amount) {
        return paymentSign(PaymentAPIImpl.PaymentMode.RECEIVABLE_QRCODE, qrCode, amount);
    }

    @Override
    public String signWithReceivableQrcode(String qrCode) {
        return paymentSign(PaymentAPIImpl.PaymentMode.RECEIVABLE_QRCODE_NOAMOUNT, qrCode, "");
    }

    /**
     * Re-registers every cached OTA entry after a reconnect. registerOta puts into the map being
     * iterated, but only under keys already present. A HashMap replacing an existing key's value
     * is not a structural change, so the iteration does not fail.
     */
    public void reconnect() {
        // ota重连后重新注册ota
        if ( mOtaRegisterInfo != null && !mOtaRegisterInfo.isEmpty() ) {
            Collection<RegisterInfo> collection = mOtaRegisterInfo.values();
            for(RegisterInfo info : collection) {
                registerOta(info.appid, info.packageName, info.version, info.extra, info.downloadDir);
            }
        }
    }

    /**
     * The service reply must have the form status::::content. For example, "0::::abc" returns
     * "abc" and "7::::x" returns the error JSON for code 7. split drops trailing empty parts, so
     * "0::::" yields one element and is treated as error -1001. A missing interface returns null,
     * not error JSON.
     */
    private String paymentSign(PaymentAPIImpl.PaymentMode mode, String code, String amount) {
        IGeneralInterface intf = APIManager.getInstance().getGeneralInterface();
        if ( intf == null ) {
            return null;
        }
        try {
            String response = intf.paymentSign(code, amount, mode.value);
            if ( response == null ) {
                return onSignError(-1001);
            }
            String[] extra = response.split("::::");
            if ( extra == null || extra.length != 2 ) {
                return onSignError(-1001);
            }
            // A non-numeric status throws NumberFormatException, which the catch below turns into
            // error -1001.
            int status = Integer.parseInt(extra[0]);
            String content = extra[1];
            if ( status != 0 ) {
                return onSignError(status);
            }
            return content;
        } catch (Exception e) {
        }
        return onSignError(-1001);
    }

    /**
     * Builds the error string that signing methods return in place of a signature. It fetches the
     * apdid token and device id through the same service, either of which may be null, and logs
     * them with the code. When the SDK is not activated, it also reports -102 and may show a
     * toast. The returned JSON carries the code, the current time in milliseconds, the serial
     * number, the token, and the device id as biztid.
     */
    private String onSignError(int code) {
        String token = getApdidToken();
        String deviceId = getDeviceId();

        AlipayIoTLogger.e(TAG, "sign return error, code: " + code + ", apdidToken: " + token + ", deviceId:" + deviceId);
        if ( !APIManager.getInstance().getIsActivated() ) {
            APIManager.getInstance().mdapReport("c_sign", String.valueOf(-102),"SDK not active");
            showAlertDialog(ErrorCode.getReadableErrorMessage(-102));
        }

        // A null token or device id is written as an empty string so the JSON fields are always
        // present.
        return String.format("{\"terminalType\":\"IOT\",\"errcode\":\"%d\",\"ts\":\"%d\",\"sn\":\"%s\",\"apdidToken\":\"%s\",\"biztid\":\"%s\"}",
                code, System.currentTimeMillis(),
                SystemUtils.getSerialNumber(),
                ((token != null) ? token : ""),
                ((deviceId != null) ? deviceId : ""));
    }

    private void showAlertDialog(String msg) {
        // The toast is shown only when the environment check status says initialization needs
        // blocking. Otherwise the error is only logged and reported.
        if (DetectionIotSystem.getInstance().ifNeedBlockInit(DetectionIotSystem.getInstance().getSDKEnvCheckStatus())) {
            APIManager.getInstance().showErrorToast(msg);
        }
    }
}
