/*
 * Talks to a separate service over one IPC topic, sending each request as a GeneralMessage whose
 * cmd picks the operation and whose content is JSON, and fans pushed messages out to per-method
 * callbacks. initialize must run first: it starts the worker thread, registers the push
 * subscription and schedules the first activation check. Subscription changes and the activation
 * callback are posted to that worker's handler, so they depend on initialize too. The activation
 * checker reschedules itself and reports each blocking isActivated result to the callback.
 */
package com.alipay.iot.sdk.xpconnect;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.ipc.IpcSubscribeCallback;
import com.alipay.iot.service.proto.General;
import com.google.protobuf.GeneratedMessageV3;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client side of the xp IPC channel. Request/response commands go through a blocking NanoIpcCall
 * on CMD_XP_IPC. Subscriber maps and the activation callback are only changed on the worker
 * thread. The maps are also read on the IPC callback thread, so they and their lists are
 * thread-safe.
 */
public class XPConnectImpl implements XPConnectAPI {
    private static final String TAG = "xpconnect";

    private static final int NANO_IPC_CALL_TIMEOUT = 1000;
    /**
     * postDelayed takes milliseconds, so 10 * 1000 = 10000 ms puts checks 10 seconds apart.
     */
    private static final int DEVICE_ACTIVATION_CHECK_INTERVAL = 10 * 1000;
    /**
     * Cmd a pushed message must carry to be delivered; pushes with any other cmd are ignored.
     */
    private static final int CMD_ON_MESSAGE = 100;

    /**
     * Request cmds share the CMD_XP_IPC topic, so the cmd value alone tells the service which
     * operation is meant.
     */
    private static final int CMD_GET_DEVICE_ACTIVATION = 1;
    private static final int CMD_PUBLISH = 2;
    private static final int CMD_GET_PK = 3;
    private static final int CMD_PUBLISH_EX = 4;

    private static final String CMD_XP_IPC = "cmdXpIpc";

    /**
     * Null until initialize and again after finallize; the handler below is built from its looper.
     */
    private HandlerThread mWorkerThread = null;
    private Handler mWorkerHandler = null;

    /**
     * Written only by the runnable posted in setDeviceActivationStateCallback and read only by the
     * checker, both on the worker thread.
     */
    private IDeviceActivationStateCallback deviceActivationStateCallback = null;
    /**
     * Maps a method name to its callbacks. The lists are CopyOnWriteArrayList, so the push thread
     * can iterate one while the worker adds or removes entries.
     */
    private Map<String, List<ISubscribeCallback>> mapSubscribeCallback = Collections.synchronizedMap(new HashMap<String, List<ISubscribeCallback>>());
    /**
     * Same layout for byte-array subscribers, kept apart from the string map, so each kind is
     * added and removed only through its own overloads.
     */
    private Map<String, List<ISubscribeCallbackEx>> mapSubscribeCallbackEx = Collections.synchronizedMap(new HashMap<String, List<ISubscribeCallbackEx>>());

    /**
     * The order matters: the thread must be started before getLooper returns a looper, and the
     * handler must exist before periodCheckDeviceActivationState posts to it. The first check runs
     * 10 seconds after this call, not at once.
     */
    @Override
    public void initialize(Context context, String isvId) {
        mWorkerThread = new HandlerThread("XPConnectWorkerClientThread");
        mWorkerThread.start();
        mWorkerHandler = new Handler(mWorkerThread.getLooper());
        subscribeAllMessage();
        periodCheckDeviceActivationState();
    }

    /**
     * quitSafely delivers messages that are already due and drops delayed ones, so a pending
     * activation check no longer runs.
     */
    @Override
    public void finallize() {
        if (mWorkerThread != null) {
            mWorkerThread.quitSafely();
        }
        mWorkerThread = null;
    }

    /**
     * Posted rather than assigned here so the field is only touched on the worker thread; the new
     * callback takes effect after any task queued ahead of it.
     */
    @Override
    public void setDeviceActivationStateCallback(final IDeviceActivationStateCallback callback) {
        this.mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                deviceActivationStateCallback = callback;
            }
        });
    }

    /**
     * Sends cmd CMD_GET_DEVICE_ACTIVATION with "{}" and expects content like {"isActivated":true},
     * which returns true. A null response, empty content, a missing isActivated value (getBoolean
     * throws) or any other exception all give false.
     */
    @Override
    public boolean isActivated() {
        try {
            General.GeneralMessage reqMsg = General.GeneralMessage.newBuilder().setCmd(CMD_GET_DEVICE_ACTIVATION).setContent("{}").build();
            General.GeneralMessage rspMsg = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb(CMD_XP_IPC, reqMsg, General.GeneralMessage.class, NANO_IPC_CALL_TIMEOUT);
            if (rspMsg != null) {
                if (TextUtils.isEmpty(rspMsg.getContent())) return false;
                JSONObject jsContent = new JSONObject(rspMsg.getContent());
                Boolean isActivated = jsContent.getBoolean("isActivated");
                return isActivated == null ? false : isActivated.booleanValue();
            }
        } catch (NoSuchMethodException e) {
            Log.e(TAG, e.getMessage());
        } catch (InvocationTargetException e) {
            Log.e(TAG, e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e(TAG, e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * Same exchange with cmd CMD_GET_PK, reading productKey from the content. There are three
     * outcomes: the key's value, an empty string when content is empty, and null when there is no
     * response or any exception, including a missing productKey key.
     */
    @Override
    public String getProductKey() {
        try {
            General.GeneralMessage reqMsg = General.GeneralMessage.newBuilder().setCmd(CMD_GET_PK).setContent("{}").build();
            General.GeneralMessage rspMsg = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb(CMD_XP_IPC, reqMsg, General.GeneralMessage.class, NANO_IPC_CALL_TIMEOUT);
            if (rspMsg != null) {
                Log.e(TAG, rspMsg.getContent());
                if (TextUtils.isEmpty(rspMsg.getContent())) return "";
                JSONObject jsContent = new JSONObject(rspMsg.getContent());
                return jsContent.getString("productKey");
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

    /**
     * Sends method, body, sessionId and header as one JSON object under cmd CMD_PUBLISH and
     * returns the service's result flag; JSONObject.put drops a key whose value is null. Failure
     * of any kind returns false.
     */
    @Override
    public boolean publish(String method, String body, long sid, String header) {
        try {
            JSONObject publish_req_js = new JSONObject();
            publish_req_js.put("method", method);
            publish_req_js.put("body", body);
            publish_req_js.put("sessionId", sid);
            publish_req_js.put("header", header);

            General.GeneralMessage reqMsg = General.GeneralMessage.newBuilder().setCmd(CMD_PUBLISH).setContent(publish_req_js.toString()).build();
            General.GeneralMessage rspMsg = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb(CMD_XP_IPC, reqMsg, General.GeneralMessage.class, NANO_IPC_CALL_TIMEOUT);
            if (rspMsg != null) {
                Log.e(TAG, rspMsg.getContent());
                if (TextUtils.isEmpty(rspMsg.getContent())) return false;
                JSONObject jsContent = new JSONObject(rspMsg.getContent());
                Boolean result = jsContent.getBoolean("result");
                return result == null ? false : result.booleanValue();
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
        return false;
    }

    /**
     * Posted to the worker thread so every map write happens there. The same callback subscribed
     * twice is added twice and then called twice per message.
     */
    @Override
    public void subscribe(final String method, final ISubscribeCallback callback) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                List<ISubscribeCallback> listCallback = mapSubscribeCallback.get(method);
                // Get-then-put is not one atomic step even on a synchronized map; two creators
                // cannot race because only the worker thread runs this.
                if (listCallback == null) {
                    listCallback = new CopyOnWriteArrayList<ISubscribeCallback>();
                    mapSubscribeCallback.put(method, listCallback);
                }
                listCallback.add(callback);
            }
        });
    }

    /**
     * remove takes out the first equal entry only, so a callback added twice needs two unsubscribe
     * calls; emptied lists stay in the map.
     */
    @Override
    public void unsubscribe(final String method, final ISubscribeCallback callback) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                List<ISubscribeCallback> listCallback = mapSubscribeCallback.get(method);
                if (listCallback != null) {
                    listCallback.remove(callback);
                }
            }
        });
    }

    /**
     * Carries raw protobuf bytes as Base64 text under CMD_PUBLISH_EX and returns the result flag
     * like the string publish. Base64 turns each 3 bytes into 4 characters, so 300 bytes become
     * 400 characters, plus the line breaks DEFAULT adds.
     */
    @Override
    public boolean publish(byte[] protoBytes) {
        try {
            // {"everything": base64(protoBytes)}
            JSONObject publish_req_js = new JSONObject();
            publish_req_js.put("everything", Base64.encodeToString(protoBytes, Base64.DEFAULT));

            General.GeneralMessage reqMsg = General.GeneralMessage.newBuilder().setCmd(CMD_PUBLISH_EX).setContent(publish_req_js.toString()).build();
            General.GeneralMessage rspMsg = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb(CMD_XP_IPC, reqMsg, General.GeneralMessage.class, NANO_IPC_CALL_TIMEOUT);
            if (rspMsg != null) {
                Log.e(TAG, rspMsg.getContent());
                if (TextUtils.isEmpty(rspMsg.getContent())) return false;
                JSONObject jsContent = new JSONObject(rspMsg.getContent());
                Boolean result = jsContent.getBoolean("result");
                return result == null ? false : result.booleanValue();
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
        return false;
    }

    /**
     * Byte-array counterpart of the string subscribe, with the same posting and duplicate rules
     * but its own map.
     */
    @Override
    public void subscribe(final String method, final ISubscribeCallbackEx callback) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                List<ISubscribeCallbackEx> listCallback = mapSubscribeCallbackEx.get(method);
                if (listCallback == null) {
                    listCallback = new CopyOnWriteArrayList<ISubscribeCallbackEx>();
                    mapSubscribeCallbackEx.put(method, listCallback);
                }
                listCallback.add(callback);
            }
        });
    }

    /**
     * Removes one occurrence from the byte-array map only; a string subscription for the same
     * method is untouched.
     */
    @Override
    public void unsubscribe(final String method, final ISubscribeCallbackEx callback) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                List<ISubscribeCallbackEx> listCallback = mapSubscribeCallbackEx.get(method);
                if (listCallback != null) {
                    listCallback.remove(callback);
                }
            }
        });
    }

    /**
     * Registers one listener for every push on CMD_XP_IPC; if registration throws, the error is
     * logged and nothing retries, so no pushes are delivered.
     */
    private void subscribeAllMessage() {
        try {
            // Push messages arrive on the IPC library's callback thread, not the worker thread; the
            // maps are read here without being posted over, which their thread-safe types allow.
            APIManager.getInstance().getIpcClientAPI().SubscribeIpcMsg(CMD_XP_IPC, new IpcSubscribeCallback() {
                @Override
                public void onRecvSubscribeIpcMsg(String topic, GeneratedMessageV3 rspMsg) {
                    General.GeneralMessage msg = (General.GeneralMessage) rspMsg;
                    if (msg != null && msg.getCmd() == CMD_ON_MESSAGE) {
                        try {
                            if (TextUtils.isEmpty(msg.getContent())) return;
                            JSONObject result_js = new JSONObject(msg.getContent());
                            DownMessage downMessage = new DownMessage();
                            // The bytes come under the same "everything" key that publish writes;
                            // a message without them still reaches the string subscribers.
                            downMessage.method = result_js.getString("method");
                            // body is read with getString too, so a push missing method or body
                            // throws JSONException and reaches neither kind of subscriber.
                            downMessage.body = result_js.getString("body");
                            downMessage.evertything = result_js.optString("everything");

                            // String subscribers are called first, then byte subscribers, all on
                            // the push thread, so a slow callback delays the rest of this
                            // message's delivery.
                            List<ISubscribeCallback> listCallback = mapSubscribeCallback.get(downMessage.method);
                            if (listCallback != null) {
                                for (ISubscribeCallback callback : listCallback) {
                                    callback.onMessage(downMessage.method, downMessage.body);
                                }
                            }

                            if (!TextUtils.isEmpty(downMessage.evertything)) {
                                // The bytes are decoded once and the same array is handed to every
                                // byte subscriber in turn.
                                byte[] protoBytes = Base64.decode(downMessage.evertything, Base64.DEFAULT);
                                List<ISubscribeCallbackEx> listCallbackEx = mapSubscribeCallbackEx.get(downMessage.method);
                                if (listCallbackEx == null) return;
                                for (ISubscribeCallbackEx callback : listCallbackEx) {
                                    callback.onMessage(protoBytes);
                                }
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }
            }, General.GeneralMessage.class);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Reschedules itself before checking, so the next run is queued 10 seconds after this one
     * starts, however long the blocking isActivated call takes. Running on the worker thread, it
     * makes posted subscription changes wait behind it, and it reports on every run even when the
     * state is unchanged.
     */
    private Runnable deviceActivationStateChecker = new Runnable() {
        @Override
        public void run() {
            periodCheckDeviceActivationState();
            boolean isActivated = isActivated();
            // Null until the posted setter runs; results before then are dropped.
            if (deviceActivationStateCallback != null) {
                deviceActivationStateCallback.onDeviceActivationState(isActivated);
            }
        }
    };

    /**
     * Queues one run of the checker after DEVICE_ACTIVATION_CHECK_INTERVAL; initialize calls it to
     * start the cycle and the checker calls it to keep it going.
     */
    private void periodCheckDeviceActivationState() {
        mWorkerHandler.postDelayed(deviceActivationStateChecker, DEVICE_ACTIVATION_CHECK_INTERVAL);
    }
}
