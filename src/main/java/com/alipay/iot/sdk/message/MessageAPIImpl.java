/*
 * Connects to a message service in another package through a bound Android service and relays its
 * pushed messages to local callbacks by key. listCallback keeps the local key and callback pairs.
 * registerInfoMap keeps one remote stub per key, plus the cookie from remote registration, where 0
 * means not yet registered. A task on the main handler reposts itself every 150 seconds and binds
 * on a worker thread while disconnected. On connect every pending key is registered; on disconnect
 * cookies reset to 0 and a rebind starts. initialize must come first, since it sets the context
 * that every other path uses.
 */
package com.alipay.iot.sdk.message;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.alipay.iot.sdk.coll.Collection;
import com.alipay.iot.sdk.coll.CollectionAPI;
import com.alipay.iot.sdk.utils.SdkUtils;
import com.alipay.iot.service.message.IMessageComeCallback;
import com.alipay.iot.service.message.IMessageInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAPIImpl implements MessageAPI {
    private static final String TAG = "sdk_message";

    /**
     * One entry per key; its stub is created once and reused across reconnects, and only its
     * cookie changes.
     */
    Map<String, RegisterInfo> registerInfoMap = Collections.synchronizedMap(new HashMap<String, RegisterInfo>());
    /**
     * A key may have several callbacks; a repeated pair with the same key and the same callback
     * instance is not added twice.
     */
    List<CallbackInfo> listCallback = Collections.synchronizedList(new ArrayList<CallbackInfo>());

    private Context context;
    private IMessageInterface messageInterface = null;
    /**
     * All reconnect scheduling runs on the main looper.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private BroadcastReceiver pkBroadcastReceiver;

    /**
     * Written by checkServiceExist from the package receiver, from the main thread and from worker
     * threads.
     */
    boolean msgServiceExist = false;

    @Override
    public void initialize(Context context, String isvId) {
        // Drops the receiver from an earlier initialize while the old context is still set,
        // because unregistering goes through the current context.
        unregisterPackageReceiver();
        this.context = context;

        checkServiceExist();
        observePackageChanged();

        // Starts the self-rescheduling reconnect loop right away.
        mainHandler.post(reconnectTask);

    }


    @Override
    public void finallize() {
        // Stops the loop first so that it does not bind again after the unbind below.
        mainHandler.removeCallbacks(reconnectTask);
        unregisterPackageReceiver();
        // Unbinds only when a connection was established, which is when the interface is set.
        if (messageInterface != null) {
            context.unbindService(mServiceConnection);
            messageInterface = null;
        }
        // Clearing the map drops the stubs; later registrations create fresh ones.
        registerInfoMap.clear();
        listCallback.clear();
    }

    private void unregisterPackageReceiver() {
        if (pkBroadcastReceiver != null) {
            context.unregisterReceiver(pkBroadcastReceiver);
            pkBroadcastReceiver = null;
        }
    }

    /**
     * Returns false without touching the flag when there is no context yet. Otherwise it sets the
     * flag from whether any service answers the explicit action and package.
     */
    private boolean checkServiceExist() {
        if (context == null) {
            return false;
        }

        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent();
        intent.setAction("com.alipay.iot.service.message");
        intent.setPackage("com.alipay.iot.service");

        List<ResolveInfo> pkList = pm.queryIntentServices(intent, PackageManager.MATCH_ALL);
        if (pkList == null || pkList.isEmpty()) {
            msgServiceExist = false;
        } else {
            msgServiceExist = true;
        }
        Log.d(TAG, "service exist = " + msgServiceExist);

        return msgServiceExist;
    }

    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            // Reposts before binding, so the loop continues even if binding fails: 2*60*1000 +
            // 30*1000 = 150000 ms. While connected, bindConfigService returns at once, so later
            // runs do nothing.
            mainHandler.postDelayed(reconnectTask, 2 * 60 * 1000 + 30 * 1000); //2min 30sec
            bindConfigService();
        }
    };

    private void observePackageChanged() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addDataScheme("package");

        pkBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Only a change from absent to present restarts the loop; removal of the service
                // is handled through onServiceDisconnected.
                boolean msgServiceExistOld = msgServiceExist;
                checkServiceExist();
                if (!msgServiceExistOld && msgServiceExist) {
                    // Removing before posting keeps a single pending copy of the loop; the same
                    // pattern is used wherever a reconnect is requested.
                    mainHandler.removeCallbacks(reconnectTask);
                    mainHandler.post(reconnectTask);
                }
            }
        };

        context.registerReceiver(pkBroadcastReceiver, intentFilter);
    }

    @Override
    public boolean reportMessageConsume(String messageId, String messageName, boolean consume, String consumeCode, String consumeMessage) {
        try {
            // When disconnected, it triggers a reconnect and reports false; the consume report is
            // not kept for later.
            if (messageInterface == null) {
                mainHandler.removeCallbacks(reconnectTask);
                mainHandler.post(reconnectTask);
                return false;
            }
            Log.d(TAG, "reportMessageConsume, messageId = " + messageId
                    + ", success = " + consume + ", errCode = " + consumeCode
                    + ", errMsg = " + consumeMessage);
            messageInterface.reportMessageConsume(messageId, messageName, consume, consumeCode, consumeMessage);
            // true means the remote call returned without throwing.
            return true;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return false;
        }
    }

    @Override
    public void registerMessageNotification(String key, MessageComeCallback callback) {
        if ((key == null) || (callback == null)) {
            Log.d(TAG, "key == null || callback == null");
            return;
        }

        // Stored locally first, so the callback is already listed when messages for this key
        // arrive.
        saveKeyAndCallback(key, callback);

        synchronized (registerInfoMap) {
            if (!registerInfoMap.containsKey(key)) {
                // Cookie 0 marks a pending remote registration. For a key already present, the
                // existing stub is reused and only the local list grows.
                RegisterInfo registerInfo = new RegisterInfo(newCallack(), 0);
                registerInfoMap.put(key, registerInfo);
                Log.d(TAG, "registerMessageNotification add RegisterInfo");
            } else {
                Log.d(TAG, "registerInfoMap.containsKey");
            }
        }

        // Registers pending keys now if connected; otherwise it schedules a reconnect, and
        // onServiceConnected registers them.
        checkNeedToRegisterCallback();
    }

    @Override
    public void unregisterMessageNotification(String key, MessageComeCallback callback) {
        // Removes only the local pair. The key's map entry and remote registration remain, so its
        // stub still receives messages but finds no matching callback.
        synchronized (listCallback) {
            for (CallbackInfo callbackInfo : listCallback) {
                if (key.equals(callbackInfo.key) && (callbackInfo.callback == callback)) {
                    listCallback.remove(callbackInfo);
                    return;
                }
            }
        }
    }

    private IMessageComeCallback.Stub newCallack() {
        return new IMessageComeCallback.Stub() {
            @Override
            public void onMessageCome(String messageId, String messageKey, long messageCreateTime, String messageContent) throws RemoteException {
                synchronized (listCallback) {
                    // Iterating a copy lets a callback remove itself on the same thread: the lock
                    // is reentrant, and the copy avoids ConcurrentModificationException.
                    for (CallbackInfo callbackInfo : new ArrayList<CallbackInfo>(listCallback)) {
                        if (messageKey.equals(callbackInfo.key)) {
                            // Writes one collection record per callback that the message is
                            // delivered to.
                            Collection.WriteData(CollectionAPI.BizType.COMMON,TAG,TAG,"status=callback_client^messageKey="+messageKey+"^messageId="+messageId+"^messageContent="+messageContent);
                            callbackInfo.callback.onMessageCome(messageId, messageKey, messageCreateTime, messageContent);
                        }
                    }
                }

            }
        };
    }

    private void saveKeyAndCallback(String key, MessageComeCallback callback) {
        synchronized (listCallback) {
            for (CallbackInfo callbackInfo : listCallback) {
                if (key.equals(callbackInfo.key) && (callbackInfo.callback == callback)) {
                    Log.d(TAG, "has register, no need to register again,  key = " + key + ", callback = " + callback);
                    return;
                }
            }

            listCallback.add(new CallbackInfo(key, callback));
        }
    }

    private void checkNeedToRegisterCallback() {
        Log.d(TAG, "checkNeedToRegisterCallback");
        if (messageInterface == null) {
            Log.d(TAG, "configInterface == null");
            mainHandler.removeCallbacks(reconnectTask);
            mainHandler.post(reconnectTask);
            return;
        }

        synchronized (registerInfoMap) {
            for (Map.Entry<String, RegisterInfo> entry : registerInfoMap.entrySet()) {
                String key = entry.getKey();
                RegisterInfo registerInfo = entry.getValue();
                // A nonzero cookie means the key is already registered on this connection, so it
                // is skipped to avoid a duplicate. A failed call leaves the cookie at 0, so the
                // next check retries.
                if (registerInfo.cookieReal != 0) {
                    Log.d(TAG, "registerInfo.cookieReal != 0");
                    continue;
                }
                try {
                    registerInfo.cookieReal = messageInterface.registerMessageNotification(key, registerInfo.callback);
                    Log.d(TAG, "registerMessageNotification registerInfo.cookieReal = " + registerInfo.cookieReal);
                } catch (Exception e) {
                    Log.d(TAG, "Exception = " + e.toString());
                    e.printStackTrace();
                }
            }
        }
    }

    private void bindConfigService() {
        // Checked on the caller's thread; the PackageManager query and the bind run on the shared
        // pool.
        if (messageInterface != null) {
            return;
        }

        SdkUtils.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // If the service is absent, nothing is bound; the package receiver restarts the
                // loop once it appears.
                if (!checkServiceExist()) {
                    return;
                }

                Log.d(TAG, "bindConfigService");

                Intent intent = new Intent();
                intent.setAction("com.alipay.iot.service.message");
                intent.setPackage("com.alipay.iot.service");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
                } catch (Exception e) {
                    Log.d(TAG, e.toString());
                    e.printStackTrace();
                }
            }
        });
    }


    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected");
            // Wraps the binder in a proxy, then registers every key whose cookie is still 0.
            messageInterface = IMessageInterface.Stub.asInterface(service);
            checkNeedToRegisterCallback();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected");
            // Zeroing every cookie makes the next connection register each key again; the rebind
            // starts at once instead of waiting for the loop.
            messageInterface = null;

            synchronized (registerInfoMap) {
                for (Map.Entry<String, RegisterInfo> entry : registerInfoMap.entrySet()) {
                    RegisterInfo registerInfo = entry.getValue();
                    registerInfo.cookieReal = 0;
                }
            }
            bindConfigService();
        }
    };

    /**
     * Per-key remote state; the Integer cookie is unboxed when it is compared with 0.
     */
    static class RegisterInfo {
        public IMessageComeCallback.Stub callback;
        public Integer cookieReal;

        public RegisterInfo(IMessageComeCallback.Stub callback, Integer cookieReal) {
            this.callback = callback;
            this.cookieReal = cookieReal;
        }
    }

    /**
     * A local registration, matched by key equality and by callback instance identity.
     */
    static class CallbackInfo {
        public String key;
        public MessageComeCallback callback;

        public CallbackInfo(String key, MessageComeCallback callback) {
            this.key = key;
            this.callback = callback;
        }
    }
}
