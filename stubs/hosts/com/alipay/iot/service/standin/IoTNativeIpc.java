// Stand-in for the IPC endpoint of the native library libIoTSdkClientJni: routes each message id
// with its protobuf request to a handler that computes the protobuf answer from the request and
// the stand-in device, and pushes messages to subscribed topics. The Robolectric shadow of
// IpcClientAPIImpl's natives calls into it.
package com.alipay.iot.service.standin;

import com.alipay.iot.service.proto.AppConfigParam;
import com.alipay.iot.service.proto.CloudDevice;
import com.alipay.iot.service.proto.CloudDevice2;
import com.alipay.iot.service.proto.CloudDeviceMeshInfo;
import com.alipay.iot.service.proto.ConfigParam;
import com.alipay.iot.service.proto.General;
import com.alipay.iot.service.proto.GetApdidToken;
import com.alipay.iot.service.proto.GetBiztid;
import com.alipay.iot.service.proto.GetIotDid;
import com.alipay.iot.service.proto.GetSn;
import com.alipay.iot.service.proto.GetStatus;
import com.alipay.iot.service.proto.IotXdmDisconnectMqttPb;
import com.alipay.iot.service.proto.PaymentSign;
import com.alipay.iot.service.proto.RegisterApp;
import com.alipay.iot.service.proto.SoundPb;
import com.alipay.iot.service.proto.TinyApp;
import com.alipay.iot.service.proto.UnregisterApp;
import com.alipay.iot.service.proto.VoicePb;
import com.alipay.iot.service.proto.Utility;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class IoTNativeIpc {

    /** Answers one request; null means the service gave no answer. */
    public interface Handler {
        byte[] handle(IoTDevice device, byte[] request) throws Exception;
    }

    /** A subscriber as the native side holds it. */
    public interface Subscriber {
        void push(String messageId, byte[] payload);
    }

    private static final Map<String, Handler> DEFAULT_HANDLERS = new HashMap<>();
    private static final Map<String, Handler> handlers = new HashMap<>();
    private static final Map<String, Subscriber> subscribers = new HashMap<>();
    /** Pushes that answer a request later, as the service does once the request has returned. */
    private static final ScheduledExecutorService pusher = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "IoTNativeIpc-push");
        t.setDaemon(true);
        return t;
    });
    /** Every message id the SDK sent, in order. */
    private static final List<String> calls = new ArrayList<>();

    static {
        DEFAULT_HANDLERS.put("xdevice_manager_get_biztid", (d, req) ->
                GetBiztid.XDeviceManagerGetBiztidResp.newBuilder().setRv(d.biztid()).build().toByteArray());
        DEFAULT_HANDLERS.put("xdevice_manager_get_sn", (d, req) ->
                GetSn.XDeviceManagerGetSnResp.newBuilder().setRv(d.sn).build().toByteArray());
        DEFAULT_HANDLERS.put("xdevice_manager_get_apdidtoken", (d, req) ->
                GetApdidToken.XDeviceManagerGetApdidTokenResp.newBuilder().setRv(d.apdidToken()).build().toByteArray());
        DEFAULT_HANDLERS.put("xdevice_manager_get_iotdid", (d, req) ->
                GetIotDid.XDeviceManagerGetIotDidResp.newBuilder().setRv(d.iotDid()).build().toByteArray());
        DEFAULT_HANDLERS.put("xdevice_manager_get_status", (d, req) ->
                GetStatus.XDeviceManagerGetStatusResp.newBuilder().setRv(d.status()).build().toByteArray());
        DEFAULT_HANDLERS.put("xdevice_manager_get_config_param", (d, req) -> {
            String key = ConfigParam.GetConfigParamReq.parseFrom(req).getKey();
            String value;
            switch (key) {
                case "apid": value = d.productKey; break;
                case "spno": value = d.supplierId; break;
                case "apii": value = d.itemId; break;
                case "apvn": value = d.serviceVersion; break;
                default: value = d.config.containsKey(key) ? d.config.get(key) : ""; break;
            }
            return ConfigParam.GetConfigParamResp.newBuilder().setValue(value).build().toByteArray();
        });
        DEFAULT_HANDLERS.put("xdevice_manager_disconnect_mqtt", (d, req) -> {
            IotXdmDisconnectMqttPb.XDeviceManagerDisconnectMqttReq.parseFrom(req);
            d.online = false;
            return IotXdmDisconnectMqttPb.XDeviceManagerDisconnectMqttRes.newBuilder().build().toByteArray();
        });
        // App registration with the device manager: rv 0 done, -1 no app id or app not registered.
        DEFAULT_HANDLERS.put("xdevice_manager_register_app", (d, req) -> {
            RegisterApp.XDeviceManagerRegisterAppRep r = RegisterApp.XDeviceManagerRegisterAppRep.parseFrom(req);
            if (!r.getAppid().isEmpty()) {
                d.registeredApps.put(r.getAppid(), r);
            }
            return RegisterApp.XDeviceManagerRegisterAppResp.newBuilder().setRv(r.getAppid().isEmpty() ? -1 : 0).build().toByteArray();
        });
        DEFAULT_HANDLERS.put("xdevice_manager_unregister_app", (d, req) -> {
            boolean known = d.registeredApps.remove(UnregisterApp.XDeviceManagerUnRegisterAppRep.parseFrom(req).getAppid()) != null;
            return UnregisterApp.XDeviceManagerUnRegisterAppResp.newBuilder().setRv(known ? 0 : -1).build().toByteArray();
        });
        DEFAULT_HANDLERS.put("utility_get_ntp_time", (d, req) -> d.online
                ? Utility.UtilityGetNtpTimeResp.newBuilder().setTime(System.currentTimeMillis()).build().toByteArray()
                : null);
        // Payment signing: only an online device signs, and only a non-empty code.
        DEFAULT_HANDLERS.put("alipay_payment_sign_passive", (d, req) -> {
            PaymentSign.PaymentSignPassiveReq r = PaymentSign.PaymentSignPassiveReq.parseFrom(req);
            PaymentSign.PaymentSignPassiveRsp.Builder rsp = PaymentSign.PaymentSignPassiveRsp.newBuilder();
            if (d.status() != 1 || r.getCode().isEmpty()) {
                rsp.setRvCode(PaymentSign.PaymentSignRvCode.RV_SIGN_FAIL);
            } else {
                rsp.setRvCode(PaymentSign.PaymentSignRvCode.RV_SIGN_OK)
                        .setSignedValue(d.paymentSignature(r.getCode(), r.getAmount(), r.getMode()));
            }
            return rsp.build().toByteArray();
        });
        // Cloud models and mesh info of the device, kept as reports.
        DEFAULT_HANDLERS.put("ipcCloudDeviceUpdateModel", (d, req) -> {
            CloudDevice.CloudDeviceModelReq r = CloudDevice.CloudDeviceModelReq.parseFrom(req);
            d.reports.add("model^" + r.getModelName() + "^" + r.getModelId() + "^" + r.getModelValue());
            return CloudDevice.CloudDeviceModelRsp.newBuilder().setRv(0).build().toByteArray();
        });
        DEFAULT_HANDLERS.put("ipcCloudDeviceMeshInfo", (d, req) -> {
            CloudDeviceMeshInfo.CloudDeviceMeshInfoReq r = CloudDeviceMeshInfo.CloudDeviceMeshInfoReq.parseFrom(req);
            d.reports.add("mesh^" + r.getMasterDeviceType() + "^" + r.getMeshInfoValue());
            return CloudDeviceMeshInfo.CloudDeviceMeshInfoRsp.newBuilder().setRv(0).build().toByteArray();
        });
        DEFAULT_HANDLERS.put("ipcCloudDeviceUpdateModel2", (d, req) -> {
            CloudDevice2.CloudDeviceModelReq2 r = CloudDevice2.CloudDeviceModelReq2.parseFrom(req);
            StringBuilder sb = new StringBuilder("model2^" + r.getModelName() + "^" + r.getScope());
            for (CloudDevice2.CloudDeviceEntity2 e : r.getEntitiesList()) {
                sb.append('^').append(e.getModelkey()).append('=').append(e.getModelValue()).append('/').append(e.getStatus());
            }
            d.reports.add(sb.toString());
            return CloudDevice2.CloudDeviceModelRsp2.getDefaultInstance().toByteArray();
        });
        // Voice prompts: an event plays when the device has it; a compound prompt needs a number.
        DEFAULT_HANDLERS.put("rpcGetEventIdList", (d, req) ->
                VoicePb.GetEventIdListRsp.newBuilder().addAllEvents(new ArrayList<>(d.voiceEvents)).build().toByteArray());
        DEFAULT_HANDLERS.put("rpcPlayVoice", (d, req) -> {
            String event = VoicePb.PlayVoiceReq.parseFrom(req).getPlayEventId();
            boolean ok = d.voiceEvents.contains(event);
            if (ok) {
                d.played.add(event);
            }
            return VoicePb.PlayVoiceRsp.newBuilder().setPlayRspret(ok).build().toByteArray();
        });
        DEFAULT_HANDLERS.put("rpcPlayCompound", (d, req) -> {
            VoicePb.PlayCompoundReq r = VoicePb.PlayCompoundReq.parseFrom(req);
            boolean ok = d.voiceEvents.contains(r.getEventId()) && r.getNumin().matches("\\d+(\\.\\d+)?");
            if (ok) {
                d.played.add(r.getEventId() + "(" + r.getNumin() + ")");
            }
            return VoicePb.PlayCompoundRsp.newBuilder().setCompoundRet(ok).build().toByteArray();
        });
        DEFAULT_HANDLERS.put("rpcStopPlay", (d, req) -> {
            d.played.add("stop");
            return VoicePb.StopPlayRsp.getDefaultInstance().toByteArray();
        });
        // Sound banks: a fetch takes two status polls; its events then play from the bank.
        DEFAULT_HANDLERS.put("rpcFetchSoundBank", (d, req) -> {
            SoundPb.FetchSoundBankReq r = SoundPb.FetchSoundBankReq.parseFrom(req);
            d.fetching.put(r.getAppId() + "/" + r.getBankName(), 2);
            return SoundPb.FetchSoundBankRsp.newBuilder().setStartFetchOk(true).build().toByteArray();
        });
        DEFAULT_HANDLERS.put("rpcFetchSoundBankStatus", (d, req) -> {
            SoundPb.FetchSoundBankStatusReq r = SoundPb.FetchSoundBankStatusReq.parseFrom(req);
            String key = r.getAppId() + "/" + r.getBankName();
            Integer left = d.fetching.get(key);
            int status;
            if (left == null) {
                status = d.fetched.contains(key) ? 0 : 1;
            } else if (left > 1) {
                d.fetching.put(key, left - 1);
                status = 2;
            } else {
                d.fetching.remove(key);
                status = d.soundBanks.containsKey(key) ? 0 : 1;
                if (status == 0) {
                    d.fetched.add(key);
                }
            }
            return SoundPb.FetchSoundBankStatusRsp.newBuilder().setStatus(status).build().toByteArray();
        });
        DEFAULT_HANDLERS.put("rpcGetEventList", (d, req) -> {
            SoundPb.GetEventListReq r = SoundPb.GetEventListReq.parseFrom(req);
            Map<String, Integer> bank = fetchedBank(d, r.getAppId(), r.getBankName());
            return SoundPb.GetEventListRsp.newBuilder().addAllEventList(bank.keySet()).build().toByteArray();
        });
        DEFAULT_HANDLERS.put("rpcGetEventParamNumber", (d, req) -> {
            SoundPb.GetEventParamNumberReq r = SoundPb.GetEventParamNumberReq.parseFrom(req);
            Integer n = fetchedBank(d, r.getAppId(), r.getBankName()).get(r.getEventId());
            return SoundPb.GetEventParamNumberRsp.newBuilder().setNum(n == null ? -1 : n).build().toByteArray();
        });
        DEFAULT_HANDLERS.put("rpcPlay", (d, req) -> {
            SoundPb.PlayReq r = SoundPb.PlayReq.parseFrom(req);
            boolean ok = fetchedBank(d, r.getAppId(), r.getBankName()).containsKey(r.getEventId());
            if (ok) {
                d.played.add(r.getBankName() + ":" + r.getEventId());
            }
            return SoundPb.PlayRsp.newBuilder().setStartPlayOk(ok).build().toByteArray();
        });
        DEFAULT_HANDLERS.put("rpcPlayWithParam", (d, req) -> {
            SoundPb.PlayWithParamReq r = SoundPb.PlayWithParamReq.parseFrom(req);
            Integer n = fetchedBank(d, r.getAppId(), r.getBankName()).get(r.getEventId());
            boolean ok = n != null && n > 0 && !r.getParam().isEmpty();
            if (ok) {
                d.played.add(r.getBankName() + ":" + r.getEventId() + "(" + r.getParam() + ")");
            }
            return SoundPb.PlayRsp.newBuilder().setStartPlayOk(ok).build().toByteArray();
        });
        DEFAULT_HANDLERS.put("rpcStop", (d, req) -> {
            SoundPb.StopReq r = SoundPb.StopReq.parseFrom(req);
            d.played.add(r.getBankName() + ":stop");
            return SoundPb.StopRsp.newBuilder().setStartStopOk(true).build().toByteArray();
        });
        OfflinePayHandlers.register(DEFAULT_HANDLERS);
        SecurityHandlers.register(DEFAULT_HANDLERS);
        OtaHandlers.register(DEFAULT_HANDLERS);
        // Per-app config: accepted at once, the config itself follows on rpcAppConfigUpdate.
        DEFAULT_HANDLERS.put("rpcGetAppConfig", (d, req) -> {
            AppConfigParam.GetAppConfigParamReq r = AppConfigParam.GetAppConfigParamReq.parseFrom(req);
            String info = d.appConfigs.get(r.getTargetId() + "/" + r.getConfigKey());
            AppConfigParam.AppConfigInfo.Builder push = AppConfigParam.AppConfigInfo.newBuilder().setTargetId(r.getTargetId());
            if (info != null) {
                push.setErrorCode("SUCCESS").setConfigInfo(info);
            } else {
                push.setErrorCode("CONFIG_NOT_FOUND").setErrorMsg("no config " + r.getConfigKey() + " for " + r.getTargetId());
            }
            pushLater("rpcAppConfigUpdate", push.build().toByteArray());
            return AppConfigParam.GetAppConfigParamResp.newBuilder().setResult(0).build().toByteArray();
        });
        DEFAULT_HANDLERS.put("rpcSendConfigStatus", (d, req) -> {
            AppConfigParam.SendConfigStatusReq r = AppConfigParam.SendConfigStatusReq.parseFrom(req);
            d.reports.add("appconfig^" + r.getEventTye() + "^" + r.getTargetId() + "^" + r.getTargetVersion()
                    + "^" + r.getKeyName() + "^" + r.getConfigContent() + "^" + r.getMessage());
            return AppConfigParam.GetAppConfigParamResp.newBuilder().setResult(0).build().toByteArray();
        });
        // Tiny apps (services before 2.7.1): run states kept as reports, handlers per target;
        // result 0 done, -1 no target (or app id) or handler not registered.
        DEFAULT_HANDLERS.put("rpcTinyAppRunState", (d, req) -> {
            TinyApp.TinyAppRunStateReportReq r = TinyApp.TinyAppRunStateReportReq.parseFrom(req);
            boolean ok = !r.getTargetId().isEmpty() && !r.getAppId().isEmpty();
            if (ok) {
                d.reports.add("tinyapp^" + r.getTargetId() + "^" + r.getAppId() + "^" + r.getRunState() + "^" + r.getStatus()
                        + "^" + r.getVersion() + "^" + r.getMsg());
            }
            return TinyApp.TinyAppRsp.newBuilder().setResult(ok ? 0 : -1).build().toByteArray();
        });
        DEFAULT_HANDLERS.put("rpcRegisterTinyHandler", (d, req) -> {
            String target = TinyApp.TinyAppHandlerRegisterReq.parseFrom(req).getTargetId();
            if (!target.isEmpty()) {
                d.tinyAppHandlers.add(target);
            }
            return TinyApp.TinyAppRsp.newBuilder().setResult(target.isEmpty() ? -1 : 0).build().toByteArray();
        });
        DEFAULT_HANDLERS.put("rpcUnRegisterTinyHandler", (d, req) -> {
            boolean known = d.tinyAppHandlers.remove(TinyApp.TinyAppHandlerUnRegisterReq.parseFrom(req).getTargetId());
            return TinyApp.TinyAppRsp.newBuilder().setResult(known ? 0 : -1).build().toByteArray();
        });
        // The IoT service's message bus: 1 activation, 2 publish, 3 product key, 4 publish bytes.
        // The cloud takes publishes only from an activated, online device.
        DEFAULT_HANDLERS.put("cmdXpIpc", (d, req) -> {
            General.GeneralMessage msg = General.GeneralMessage.parseFrom(req);
            JSONObject in = new JSONObject(msg.getContent());
            JSONObject content = new JSONObject();
            switch (msg.getCmd()) {
                case 1: content.put("isActivated", d.activated); break;
                case 2:
                    content.put("result", d.status() == 1);
                    if (d.status() == 1) {
                        d.xpPublished.add(in.getString("method") + "^" + in.getString("body"));
                    }
                    break;
                case 3: content.put("productKey", d.productKey); break;
                case 4:
                    content.put("result", d.status() == 1);
                    if (d.status() == 1) {
                        d.xpPublished.add("bytes^" + in.getString("everything").trim());
                    }
                    break;
                default: return null;
            }
            return General.GeneralMessage.newBuilder().setCmd(msg.getCmd()).setContent(content.toString()).build().toByteArray();
        });
        handlers.putAll(DEFAULT_HANDLERS);
    }

    private static Map<String, Integer> fetchedBank(IoTDevice d, String appId, String bankName) {
        String key = appId + "/" + bankName;
        Map<String, Integer> bank = d.fetched.contains(key) ? d.soundBanks.get(key) : null;
        return bank == null ? new HashMap<String, Integer>() : bank;
    }

    /** Back to the default handlers, with no subscriber and no call recorded. */
    public static synchronized void reset() {
        handlers.clear();
        handlers.putAll(DEFAULT_HANDLERS);
        subscribers.clear();
        calls.clear();
    }

    /** Replaces the handler of one message id (null: the id gets no answer). */
    public static synchronized void setHandler(String messageId, Handler handler) {
        handlers.put(messageId, handler);
    }

    public static synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    /** One request; the timeout is not needed, every handler answers at once. */
    public static byte[] call(String messageId, byte[] request) {
        Handler handler;
        synchronized (IoTNativeIpc.class) {
            calls.add(messageId);
            handler = handlers.get(messageId);
        }
        if (handler == null) {
            return null;
        }
        try {
            return handler.handle(IoTDevice.get(), request == null ? new byte[0] : request);
        } catch (Exception e) {
            // An unparsable request gets no answer, as from the service.
            return null;
        }
    }

    public static synchronized boolean subscribe(String messageId, Subscriber subscriber) {
        subscribers.put(messageId, subscriber);
        return true;
    }

    public static synchronized void unsubscribe(String messageId) {
        subscribers.remove(messageId);
    }

    public static synchronized boolean isSubscribed(String messageId) {
        return subscribers.containsKey(messageId);
    }

    /** The cloud sends a message down the IoT service's message bus (cmd 100); bytes may be null. */
    public static boolean pushXpMessage(String method, String body, byte[] bytes) throws Exception {
        JSONObject content = new JSONObject();
        content.put("method", method);
        content.put("body", body);
        if (bytes != null) {
            content.put("everything", android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP));
        }
        return push("cmdXpIpc", General.GeneralMessage.newBuilder().setCmd(100).setContent(content.toString()).build().toByteArray());
    }

    /** Pushes a message to the topic a little later, from the service's own thread. */
    public static void pushLater(final String messageId, final byte[] payload) {
        pusher.schedule(() -> push(messageId, payload), 20, TimeUnit.MILLISECONDS);
    }

    /** Pushes a message to the topic's subscriber; false when nobody subscribed it. */
    public static boolean push(String messageId, byte[] payload) {
        Subscriber subscriber;
        synchronized (IoTNativeIpc.class) {
            subscriber = subscribers.get(messageId);
        }
        if (subscriber == null) {
            return false;
        }
        subscriber.push(messageId, payload);
        return true;
    }
}
