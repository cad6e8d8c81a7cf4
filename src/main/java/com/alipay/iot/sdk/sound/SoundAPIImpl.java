/*
 * Starts a sound-bank fetch with one IPC call, then polls its status until the status is final and
 * reports the outcome through the caller's callback. fetchSoundBank stores the callback, app id
 * and bank name in fields that the polling runnable reads. isFetching refuses a second fetch while
 * one is running. Each poll hands the blocking status call to a new thread and posts the reply
 * back to the main looper, so the callback runs on the main thread.
 */
package com.alipay.iot.sdk.sound;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.service.proto.SoundPb;

import java.lang.reflect.InvocationTargetException;

public class SoundAPIImpl implements SoundAPI {
    private static final String TAG = "SoundAPIImpl";

    /**
     * Bound to the main looper, so polls and their reply handling run on the main thread whichever
     * thread called fetchSoundBank.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    FetchSoundBankCallback callback;
    /**
     * The delay in milliseconds before each status poll, applied again every time a poll answers
     * 2.
     */
    static long CHECK_INTERVAL = 100;
    String appId, bankName;

    @Override
    public void initialize(Context context, String productKey) {
    }

    @Override
    public void finallize() {
    }

    boolean isFetching = false;

    @Override
    public boolean fetchSoundBank(String appId, final String bankName, FetchSoundBankCallback callback) {
        // A refused call leaves the running fetch's callback and bank in place.
        if (isFetching) {
            Log.w(TAG, "Last fetching is not finished.");
            return false;
        }
        // These fields are set only by an accepted call, and every status request reads them.
        this.callback = callback;
        this.appId = appId;
        this.bankName = bankName;
        SoundPb.FetchSoundBankReq reqMsg = SoundPb.FetchSoundBankReq.newBuilder().setAppId(appId).setBankName(bankName).build();
        try {
            SoundPb.FetchSoundBankRsp rspMsg = APIManager.getInstance().getIpcClientAPI().IpcCallWithPb("rpcFetchSoundBank", reqMsg, SoundPb.FetchSoundBankRsp.class);
            // The reply's start flag is logged but does not decide the outcome; any non-null reply
            // marks the fetch busy and schedules the first poll.
            if (null != rspMsg) {
                Log.i(TAG, "The FetchSoundBank rsp is : " + rspMsg.getStartFetchOk());
                isFetching = true;
                handler.postDelayed(runnable, CHECK_INTERVAL);
                return true;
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

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The status IPC blocks, so each poll runs it on a fresh thread and posts the reply
            // back to the handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        SoundPb.FetchSoundBankStatusReq req = SoundPb.FetchSoundBankStatusReq.newBuilder().setAppId(appId).setBankName(bankName).build();
                        final SoundPb.FetchSoundBankStatusRsp rsp = APIManager.getInstance().getIpcClientAPI().IpcCallWithPb("rpcFetchSoundBankStatus", req, SoundPb.FetchSoundBankStatusRsp.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The fetch stays busy until the status is final.
                                isFetching = null != rsp && rsp.getStatus() == 2;
                                // isFetching was already updated above, so a callback that starts
                                // a new fetch is accepted.
                                if (null != rsp) {
                                    int status = rsp.getStatus();
                                    Log.i(TAG, "The rpcFetchSoundBankStatus rsp is : " + status);
                                    // Trace: a poll answering 2 keeps isFetching true and reposts.
                                    // A later poll answering 0 clears it and hands the callback a
                                    // SoundBankImpl for the same app id and bank name. Status 1 or
                                    // any other value hands the callback null.
                                    switch (status) {
                                        case 1:
                                            if (null != callback) {
                                                callback.Finished(null);
                                            }
                                            break;
                                        case 0:
                                            if (null != callback) {
                                                callback.Finished(new SoundBankImpl(appId, bankName));
                                            }
                                            break;
                                        case 2:
                                            handler.postDelayed(runnable, CHECK_INTERVAL);
                                            break;
                                        default:
                                            if (null != callback) {
                                                callback.Finished(null);
                                            }
                                            break;
                                    }
                                } else {
                                    // A null status reply also ends the fetch, with a null result.
                                    Log.e(TAG, "rpcFetchSoundBankStatus output message is null");
                                    if (null != callback) {
                                        callback.Finished(null);
                                    }
                                }
                            }
                        });
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    };
}
