/*
 * Plays voice prompts on the device by sending each request as a protobuf message through the
 * SDK's IPC client, taken from APIManager, to a named remote procedure with a shared timeout.
 * initialize only stores the Context, which the two-argument play needs for its package checks.
 * Every call catches all exceptions and turns them into a null or false result instead of
 * throwing. Because of that, a caller cannot tell a failed call from a remote refusal.
 */
package com.alipay.iot.sdk.voice;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.utils.SdkUtils;
import com.alipay.iot.service.proto.VoicePb;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * 语音播放对外实现类
 */
public class VoiceAPIImpl implements VoiceAPI {
    /**
     * Timeout passed to every NanoIpcCallWithPb call in this class.
     */
    private static final int NANO_IPC_CALL_TIMEOUT = 500;
    private static final String TAG = "VoiceAPIImpl";
    private Context context;

    @Override
    public void initialize(Context context, String appid) {
        this.context = context;
    }

    @Override
    public void finallize() {
    }

    @Override
    public List<String> getEventList() {
        // No request body is sent. A null reply falls through to the final return null, so null
        // means either no reply or a caught exception.
        try {
            VoicePb.GetEventIdListRsp rspMsg = APIManager.getInstance()
                    .getIpcClientAPI().NanoIpcCallWithPb(
                            "rpcGetEventIdList", null, VoicePb.GetEventIdListRsp.class, NANO_IPC_CALL_TIMEOUT);
            if (rspMsg != null) {
                Log.e(TAG, rspMsg.toString());
                return rspMsg.getEventsList();
            }
        } catch (NoSuchMethodException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean play(String eventName) {
        try {
            // A null eventName makes the protobuf builder throw, and the catch blocks below turn
            // that into false.
            VoicePb.PlayVoiceReq reqMsg = VoicePb.PlayVoiceReq.newBuilder().setPlayEventId(eventName).build();
            VoicePb.PlayVoiceRsp rspMsg = APIManager.getInstance()
                    .getIpcClientAPI().NanoIpcCallWithPb("rpcPlayVoice", reqMsg, VoicePb.PlayVoiceRsp.class, NANO_IPC_CALL_TIMEOUT);
            if (rspMsg != null) {
                // The remote flag is returned as is, so false from the service looks the same as a
                // failed call.
                return rspMsg.getPlayRspret();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean play(String event, String pay) {
        try {
            // The four payment event ids are refused when the kit package is installed and the
            // caller is not that package. In that case the method returns false without any IPC.
            // For example, "f40" sent from another app while the kit is present returns false at
            // once. A null or empty event skips this check and goes on to the remote call.
            if (!TextUtils.isEmpty(event) && (event.equals("ZFBDZ") || event.equals("ZFDZ") || event.equals("f40") || event.equals("f41")) &&
                    SdkUtils.appInstalledOrNot(context, "com.alipay.iot.kit") &&
                    !context.getApplicationContext().getPackageName().equals("com.alipay.iot.kit")) {
                Log.d(TAG, "has kit installed, can only play pay sound by kit");
                return false;
            }
            // pay fills the Numin field next to the event id.
            VoicePb.PlayCompoundReq reqMsg = VoicePb.PlayCompoundReq.newBuilder().setEventId(event).setNumin(pay).build();
            VoicePb.PlayCompoundRsp rspMsg = APIManager.getInstance()
                    .getIpcClientAPI().NanoIpcCallWithPb("rpcPlayCompound", reqMsg, VoicePb.PlayCompoundRsp.class, NANO_IPC_CALL_TIMEOUT);
            if (rspMsg != null) {
                return rspMsg.getCompoundRet();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void stop() {
        try {
            // The reply is thrown away, so stop reports neither success nor failure.
            APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcStopPlay", null, VoicePb.StopPlayRsp.class, NANO_IPC_CALL_TIMEOUT);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
