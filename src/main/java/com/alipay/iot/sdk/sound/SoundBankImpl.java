/*
 * Represents one sound bank, named by an app id and a bank name, and forwards each operation to
 * the sound service as a single IPC request carrying both. Each method returns the value from the
 * reply. On a null reply or a caught exception it falls back to null, zero or false, and stop only
 * logs. The fields never change after construction, so one instance can issue any number of calls.
 */
package com.alipay.iot.sdk.sound;

import android.util.Log;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.service.proto.SoundPb;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class SoundBankImpl implements SoundBank {

    private static final String TAG = "SoundBankImpl";

    private String appId;
    private String name;

    /**
     * Neither value is checked here; a null one surfaces later, when a request builder is given
     * it.
     */
    public SoundBankImpl(String appId, String name) {
        this.appId = appId;
        this.name = name;
    }

    @Override
    public List<String> getEventList() {
        // Here the builder sits inside the try, and the last catch takes any Exception, so even a
        // null id makes this return null instead of throwing.
        try {
            SoundPb.GetEventListReq reqMsg = SoundPb.GetEventListReq.newBuilder().setAppId(appId).setBankName(name).build();
            SoundPb.GetEventListRsp rspMsg = APIManager.getInstance().getIpcClientAPI().IpcCallWithPb("rpcGetEventList", reqMsg, SoundPb.GetEventListRsp.class);
            if (null != rspMsg) {
                Log.d(TAG, rspMsg.toString());
                // This is the reply's repeated field, which generated protobuf code exposes as an
                // unmodifiable list.
                return rspMsg.getEventListList();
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
        return null;
    }

    @Override
    public int getEventParamNumber(String eventname) {
        // Zero is both the fallback for a failed call and a valid count, so the value alone does
        // not tell them apart.
        int result = 0;
        // The request is built outside the try, so a null argument makes the builder throw out of
        // this method instead of yielding 0; play and stop follow the same pattern.
        SoundPb.GetEventParamNumberReq reqMsg = SoundPb.GetEventParamNumberReq.newBuilder().setAppId(appId).setBankName(name).setEventId(eventname).build();
        try {
            SoundPb.GetEventParamNumberRsp rspMsg = APIManager.getInstance().getIpcClientAPI().IpcCallWithPb("rpcGetEventParamNumber", reqMsg, SoundPb.GetEventParamNumberRsp.class);
            if (null != rspMsg) {
                result = rspMsg.getNum();
                Log.i(TAG, "The event param num is : " + rspMsg.getNum());
            } else {
                Log.e(TAG, "The output message is null");
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean play(String eventname) {
        SoundPb.PlayReq reqMsg = SoundPb.PlayReq.newBuilder().setAppId(appId).setBankName(name).setEventId(eventname).build();
        try {
            SoundPb.PlayRsp rspMsg = APIManager.getInstance().getIpcClientAPI().IpcCallWithPb("rpcPlay", reqMsg, SoundPb.PlayRsp.class);
            if (null != rspMsg) {
                Log.i(TAG, "The Play rsp is : " + rspMsg.getStartPlayOk());
                // The result is true only when the service reports that play started; a null reply
                // or a caught reflection error gives false.
                return rspMsg.getStartPlayOk();
            } else {
                Log.e(TAG, "The output message is null");
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean play(String eventname, String param) {
        SoundPb.PlayWithParamReq reqMsg = SoundPb.PlayWithParamReq.newBuilder().setAppId(appId).setBankName(name).setEventId(eventname).setParam(param).build();
        try {
            // The request carrying a parameter still gets a PlayRsp reply, so both overloads read
            // the same start flag.
            SoundPb.PlayRsp rspMsg = APIManager.getInstance().getIpcClientAPI().IpcCallWithPb("rpcPlayWithParam", reqMsg, SoundPb.PlayRsp.class);
            if (null != rspMsg) {
                Log.i(TAG, "The Play rsp is : " + rspMsg.getStartPlayOk());
                return rspMsg.getStartPlayOk();
            } else {
                Log.e(TAG, "The output message is null");
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void stop() {
        SoundPb.StopReq reqMsg = SoundPb.StopReq.newBuilder().setAppId(appId).setBankName(name).build();
        try {
            SoundPb.StopRsp rspMsg = APIManager.getInstance().getIpcClientAPI().IpcCallWithPb("rpcStop", reqMsg, SoundPb.StopRsp.class);
            if (null != rspMsg) {
                // The stop flag is only logged, and the caller gets no result; a failure leaves
                // only a log line or a stack trace.
                Log.i(TAG, "The Stop rsp is : " + rspMsg.getStartStopOk());
            } else {
                Log.e(TAG, "The output message is null");
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
