/*
 * Turns a code (payment QR code, face token, tid or agreement id) and an optional amount into a
 * signed string by sending a protobuf request over the SDK's IPC client and returning the signed
 * value from the reply. Each public sign method only picks a PaymentMode, whose integer goes in
 * the request's mode field; the no-amount overloads pass an empty amount. A nonzero return code, a
 * null reply or an exception is not thrown to the caller but goes through onSignError, which logs,
 * reports when the SDK is not activated, and returns a JSON error string built from
 * SIGN_FAIL_TEMPLATE.
 */
package com.alipay.iot.sdk.payment;

import android.app.Application;
import android.content.Context;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.utils.AlipayIoTLogger;
import com.alipay.iot.sdk.utils.DetectionIotSystem;
import com.alipay.iot.sdk.utils.ErrorCode;
import com.alipay.iot.sdk.utils.SystemUtils;
import com.alipay.iot.service.proto.PaymentSign;

import java.lang.reflect.Method;

public class PaymentAPIImpl implements PaymentAPI {

    private static final String TAG = "Payment API";

    /**
     * Compared with the reply's return code; any other value, negative or positive, is treated as
     * a failure and passed on as errcode.
     */
    public static final int SIGN_OK = 0;
    /**
     * The %d values end up quoted, so errcode and ts are JSON strings; biztid is filled with the
     * device id and ts with the current time in milliseconds, e.g. a null reply gives
     * "errcode":"-1001".
     */
    public static final String SIGN_FAIL_TEMPLATE =
            "{\"terminalType\":\"IOT\",\"errcode\":\"%d\",\"ts\":\"%d\",\"sn\":\"%s\",\"apdidToken\":\"%s\",\"biztid\":\"%s\"}";

    /**
     * The amount-carrying modes use 1 to 4 and each no-amount counterpart uses the same number
     * plus 4.
     */
    public enum PaymentMode {
        PAYMENT_QRCODE(1),
        PAYMENT_QRCODE_NOAMOUNT(5),
        FACE_TOKEN(2),
        FACE_TOKEN_NOAMOUNT(6),
        RECEIVABLE_QRCODE(3),
        RECEIVABLE_QRCODE_NOAMOUNT(7),
        DELEAGETED(4),
        DELEAGETED_NOAMOUNT(8);

        public int value;

        PaymentMode(int value) {
            this.value = value;
        }
    }

    /**
     * sign anything with payment.
     * 
     * @param code payment qrcode, face token, tid or agreement id
     * @param amount amount to sign, may be empty; null is sent as empty
     * @param mode mode of payment
     */
    private String sign(String code, String amount, PaymentMode mode) {
        PaymentSign.PaymentSignPassiveReq.Builder builder = PaymentSign.PaymentSignPassiveReq.newBuilder();
        // The generated protobuf setters reject null, so a null code or amount is sent as an empty
        // string instead of failing the build.
        PaymentSign.PaymentSignPassiveReq reqMsg = builder
                .setCode(code != null ? code : "")
                .setAmount(amount != null ? amount : "")
                .setMode(mode.value)
                .build();

        try {
            AlipayIoTLogger.d(TAG, "payment sign, tid=%s, amount=%s, mode=%s", (code == null ? ""
                    : code), amount != null ? amount : "", mode);
            // The request is dispatched by command name and the reply is parsed into the response
            // class; a null result is handled below.
            PaymentSign.PaymentSignPassiveRsp rspMsg = APIManager.getInstance().getIpcClientAPI()
                    .IpcCallWithPb("alipay_payment_sign_passive", reqMsg,
                            PaymentSign.PaymentSignPassiveRsp.class);

            if (rspMsg != null) {
                AlipayIoTLogger.d(TAG, rspMsg.toString());

                int err = rspMsg.getRvCodeValue();
                if (err == SIGN_OK) {
                    return rspMsg.getSignedValue();
                } else {
                    // The failing return code is handed on unchanged, so callers can read it from
                    // the errcode field.
                    return onSignError(rspMsg.getRvCodeValue());
                }
            } else {
                AlipayIoTLogger.e(TAG, "sign return rspMsg is null");
            }
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG, e.getMessage(), e);
        }
        // Reached only for a null reply or a caught exception; both are reported with the fixed
        // code -1001.
        return onSignError(-1001);
    }

    /**
     * Builds the error result; a null apdid token or device id becomes an empty string in the
     * JSON, while the log line shows them as they are.
     */
    private String onSignError(int errorCode) {
        String apdidtoken = APIManager.getInstance().getDeviceAPI()
                .getApdidToken();
        String deviceid = APIManager.getInstance().getDeviceAPI()
                .getDeviceId();

        String errmsg = "sign return error, code: " + errorCode +
                ", apdidToken: " + apdidtoken + ", deviceId:" + deviceid;

        AlipayIoTLogger.e(TAG, errmsg);

        // When not activated, the report and the shown message use -102, yet the returned JSON
        // still carries the original error code.
        if (!APIManager.getInstance().getIsActivated()) {
            APIManager.getInstance().mdapReport("c_sign", String.valueOf(-102),
                    "SDK not active");

            showAlertDialog(ErrorCode
                    .getReadableErrorMessage(-102));
        }

        return String
                .format(SIGN_FAIL_TEMPLATE,
                        errorCode,
                        System.currentTimeMillis(),
                        SystemUtils.getSerialNumber(),
                        apdidtoken != null ? apdidtoken : "",
                        deviceid != null ? deviceid : "");
    }

    private void showAlertDialog(String error) {
        // The message is shown as a toast only when the environment check says initialization
        // should be blocked.
        if (DetectionIotSystem.getInstance().ifNeedBlockInit(
                DetectionIotSystem.getInstance().getSDKEnvCheckStatus())) {
            APIManager.getInstance().showErrorToast(error);
        }
    }

    @Override
    public void initialize(Context context, String isvId) {
    }

    @Override
    public void finallize() {
    }

    private Context getApplicationContext() {
        Application application = getApplication();

        Context context = application.getApplicationContext();

        return context;
    }

    /**
     * Looks up the running Application through reflection, first ActivityThread.currentApplication
     * and then AppGlobals.getInitialApplication; reflection failures are only printed, and an
     * IllegalStateException is thrown only if both lookups give null.
     */
    private Application getApplication() {
        Application app = null;

        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");

            Method method = cls.getMethod("currentApplication");

            app = (Application) method.invoke(null, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null == app) {
            try {
                Class<?> cls = Class.forName("android.app.AppGlobals");

                Method method = cls.getMethod("getInitialApplication");

                app = (Application) method.invoke(null, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (null == app) {
            throw new IllegalStateException("AiCCContext is not initialed, " +
                    "it is recommend to init with application context.");
        }

        return app;
    }

    @Override
    public String signWithPaymentQrcode(String qrcode, String amount) {
        return sign(qrcode, amount, PaymentMode.PAYMENT_QRCODE);
    }

    @Override
    public String signWithPaymentQrcode(String qrcode) {
        return sign(qrcode, "", PaymentMode.PAYMENT_QRCODE_NOAMOUNT);
    }

    @Override
    public String signWithFaceToken(String facetoken, String amount) {
        return sign(facetoken, amount, PaymentMode.FACE_TOKEN);
    }

    @Override
    public String signWithFaceToken(String facetoken) {
        return sign(facetoken, "", PaymentMode.FACE_TOKEN_NOAMOUNT);
    }

    @Override
    public String signWithDelegated(String tid, String amount) {
        return sign(tid, amount, PaymentMode.PAYMENT_QRCODE);
    }

    @Override
    public String signWithDelegated(String tid) {
        return sign(tid, "", PaymentMode.PAYMENT_QRCODE_NOAMOUNT);
    }

    @Override
    public String signWithDelegatedByAgreement(String agreementId, String amount) {
        return sign(agreementId, amount, PaymentMode.DELEAGETED);
    }

    @Override
    public String signWithDelegatedByAgreement(String agreementId) {
        return sign(agreementId, "", PaymentMode.DELEAGETED_NOAMOUNT);
    }

    @Override
    public String signWithReceivableQrcode(String qrcode, String amount) {
        return sign(qrcode, amount, PaymentMode.RECEIVABLE_QRCODE);
    }

    @Override
    public String signWithReceivableQrcode(String qrcode) {
        return sign(qrcode, "", PaymentMode.RECEIVABLE_QRCODE_NOAMOUNT);
    }
}
