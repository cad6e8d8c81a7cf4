/*
 * Client for a config service in another package, reached by binding to it by action and package
 * name. initialize stores the context, checks whether the service is installed, watches package
 * changes, and starts reconnectTask, which tries to bind every 60 seconds until finallize stops
 * it. getValue sends one-shot lookups whose callbacks wait in mapGetValueCallback under a numeric
 * id. For change notifications, listCallback holds every (key, app callback) pair, and
 * registerInfoMap holds one remote stub per key with a cookie. A cookie of 0 means the key is not
 * yet registered with the service; checkNeedToRegisterCallback registers such keys whenever a
 * connection exists.
 */
package com.alipay.iot.sdk.config;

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

import com.alipay.iot.sdk.utils.SdkUtils;
import com.alipay.iot.service.config.IConfigChangedCallback;
import com.alipay.iot.service.config.IConfigInterface;
import com.alipay.iot.service.config.IGetConfigCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigAPIImpl implements ConfigAPI {

    private static final String TAG = "sdk_config";
    private Context context;
    private BroadcastReceiver packageReceiver;

    private IConfigInterface configInterface = null;

    /**
     * Every reconnect attempt is posted here, so the retry loop runs on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * One entry per key. Entries are added on first registration and removed only by finallize;
     * unregistering a callback leaves the key here.
     */
    Map<String, RegisterInfo> registerInfoMap =  Collections.synchronizedMap(new HashMap<String, RegisterInfo>());
    /**
     * No duplicate (key, same callback instance) pairs, because saveKeyAndCallback checks before
     * adding.
     */
    List<CallbackInfo> listCallback = Collections.synchronizedList(new ArrayList<CallbackInfo>());
    /**
     * Pending getValue callbacks, keyed by request id. An entry leaves when its answer arrives,
     * when cancelGetValue removes it, or when finallize clears the map.
     */
    Map<Integer, GetConfigCallback> mapGetValueCallback = Collections.synchronizedMap(new HashMap<Integer, GetConfigCallback>());
    /**
     * Source of request ids, read and written in getValue under mapGetValueCallback's lock.
     */
    volatile Integer getValueCallbackId = 0;

    /**
     * Any receiver from an earlier call is unregistered before the context is replaced. This keeps
     * it unregistered from the same context it was registered on.
     */
    @Override
    public void initialize(Context context, String isvId) {
        Log.d(TAG, "context == " + context + "， isvId = " + isvId);
        if (context == null) {
            Log.d(TAG, "context == null");
        }
        unregisterPackageReceiver();
        this.context = context;

        checkServiceExist();

        observePackageChanged();
        // Runs the first bind attempt right away, which also starts the 60-second retry chain.
        mainHandler.post(reconnectTask);
        Log.d(TAG, "post reconnectTask");
    }

    /**
     * Stops the retry chain first so that no new bind is queued during teardown. It unbinds only
     * when a connection exists, then clears all callbacks so none are called afterwards.
     */
    @Override
    public void finallize() {
        Log.d(TAG, "remove reconnectTask");
        mainHandler.removeCallbacks(reconnectTask);
        unregisterPackageReceiver();
        if (configInterface != null) {
            context.unbindService(mServiceConnection);
            configInterface = null;
        }

        registerInfoMap.clear();
        listCallback.clear();
        mapGetValueCallback.clear();
    }

    /**
     * Last result of checkServiceExist. The package receiver compares it before and after a
     * recheck.
     */
    boolean configServiceExist = false;


    /**
     * Asks the package manager for services matching the config action in the service package. It
     * returns false when there is no context or package manager. It also overwrites
     * configServiceExist, so every caller updates the shared flag, whether on the main thread or
     * on the pool thread in bindConfigService.
     */
    private boolean checkServiceExist() {
        if (context == null) {
            return false;
        }

        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return false;
        }

        final Intent intent = new Intent();
        intent.setAction("com.alipay.iot.service.config");
        intent.setPackage("com.alipay.iot.service");

        List<ResolveInfo> pkList = pm.queryIntentServices(intent, PackageManager.MATCH_ALL);

        configServiceExist = pkList != null && ! pkList.isEmpty();

        Log.d(TAG, "service exist = " + configServiceExist);

        return configServiceExist;
    }

    /**
     * Rechecks the service on any package add, remove, change or replace. A reconnect starts only
     * when the service goes from missing to present. The receiver is unregistered by finallize or
     * by the next initialize.
     */
    private void observePackageChanged() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The old value must be read before checkServiceExist overwrites the flag, or the
                // missing-to-present change could not be seen.
                boolean msgServiceExistOld = configServiceExist;
                checkServiceExist();


                if ( ! msgServiceExistOld && configServiceExist) {
                    // Removing before posting keeps a single retry chain; posting alone would
                    // start a second chain, since each run reposts itself.
                    mainHandler.removeCallbacks(reconnectTask);
                    mainHandler.post(reconnectTask);
                }

            }
        };
        context.registerReceiver(packageReceiver, filter);
    }

    /**
     * The null check lets this run before any receiver exists and more than once in a row.
     */
    private void unregisterPackageReceiver() {
        if (packageReceiver != null) {
            context.unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
    }

    /**
     * Returns false without storing the callback when no connection exists, and schedules an
     * immediate bind; the caller must ask again later. Returns true once the request has gone to
     * the service, and the answer comes later through onConfigCome. Any exception is logged and
     * also yields false.
     */
    @Override
    public boolean getValue(String key, final GetConfigCallback callback) {


        try {
            if (configInterface == null) {

                mainHandler.removeCallbacks(reconnectTask);
                mainHandler.post(reconnectTask);
                return false;
            }

            // Each request gets a new id, so a callback passed twice is stored under two ids. The
            // id is read, incremented and stored under the map's lock, so concurrent calls get
            // distinct ids.
            final Integer id;
            synchronized (mapGetValueCallback) {
                id = getValueCallbackId + 1;
                getValueCallbackId = id;
                mapGetValueCallback.put(id, callback);
            }
            configInterface.getValue(key, new IGetConfigCallback.Stub() {
                @Override
                public void onConfigCome(boolean success, String key, String value) throws RemoteException {
                    // The callback is looked up by id rather than taken from the closure. That way
                    // a cancelGetValue issued before the answer stops delivery.
                    GetConfigCallback callbackSaved = mapGetValueCallback.get(id);
                    if (callbackSaved != null) {
                        callbackSaved.onGetValue(success, key, value);
                    }

                    // Removing after delivery makes each id one-shot.
                    mapGetValueCallback.remove(id);

                }
            });

            return true;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);

            return false;
        }


    }

    /**
     * Compares callbacks by identity and drops every pending id that holds this instance. A
     * callback used for three requests is cancelled for all three.
     */
    @Override
    public void cancelGetValue(GetConfigCallback callback) {
        Set<Map.Entry<Integer, GetConfigCallback>> entries = mapGetValueCallback.entrySet();

        // Iterating a view of a synchronizedMap requires holding the map's own lock, as the
        // Collections documentation states.
        synchronized (mapGetValueCallback) {
            Iterator<Map.Entry<Integer, GetConfigCallback>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getValue() == callback) {
                    iterator.remove();
                }
            }
        }

    }

    /**
     * Ignores a null key or callback. Several app callbacks may share a key, yet the service sees
     * one stub per key. For example, two callbacks on "k" give two CallbackInfo entries, one
     * RegisterInfo and one remote registration, and each change to "k" reaches both callbacks.
     */
    @Override
    public void registerValueChangedNotification(String key, ConfigValueChangedCallback callback) {
        if (key == null || callback == null) {
            Log.d(TAG, "key == null || callback == null");
            return;
        }
        Log.d(TAG, "registerValueChangedNotification,  key = " + key + ", callback = " + callback);

        saveKeyAndCallback(key, callback);


        synchronized (registerInfoMap) {
            if (! registerInfoMap.containsKey(key)) {
                // Cookie 0 marks the key as not yet registered, so the next
                // checkNeedToRegisterCallback with a connection picks it up.
                registerInfoMap.put(key, new RegisterInfo(newCallack(), 0));
                Log.d(TAG, "registerInfoMap.put,  key = " + key);

            }
        }

        checkNeedToRegisterCallback();
    }

    /**
     * Removes at most one entry, which is enough because saveKeyAndCallback never stores
     * duplicates. The key's remote registration stays; later changes just reach no app callback.
     */
    @Override
    public void unregisterValueChangedNotification(String key, ConfigValueChangedCallback callback) {
        synchronized (listCallback) {
            for (CallbackInfo entry : listCallback) {
                if (key.equals(entry.key) && entry.callback == callback) {
                    // Breaking right after removal ends the loop before the iterator can detect
                    // the change to the list.
                    listCallback.remove(entry);
                    break;
                }
            }
        }
    }

    /**
     * Builds the stub that the service calls for a key; it fans the change out to every
     * listCallback entry with a matching key.
     */
    private IConfigChangedCallback.Stub newCallack() {
        return new IConfigChangedCallback.Stub() {
            @Override
            public void onConfigChanged(String key, String value) throws RemoteException {

                synchronized (listCallback) {
                    // Iterating a copy means a callback that unregisters itself during
                    // notification cannot disturb the loop.
                    for (CallbackInfo entry : new ArrayList<CallbackInfo>(listCallback)) {
                        if (key.equals(entry.key)) {
                            entry.callback.onValueChanged(key, value);
                            Log.d(TAG, "onValueChanged key = " + key + ", value = " + value);
                        }
                    }
                }

            }
        };
    }

    /**
     * Keys are compared with equals and callbacks by identity, so an equal but distinct callback
     * object is added as a new entry.
     */
    private void saveKeyAndCallback(String key, ConfigValueChangedCallback callback) {
        synchronized (listCallback) {

            for (CallbackInfo entry : listCallback) {
                if (key.equals(entry.key) && entry.callback == callback) {
                    Log.d(TAG, "callback exist");
                    return;
                }
            }

            Log.d(TAG, "saveKeyAndCallback");
            listCallback.add(new CallbackInfo(key, callback));
        }
    }


    /**
     * Without a connection it only schedules a bind, and onServiceConnected calls this again once
     * bound. With a connection it registers every key whose cookie is 0 and stores the cookie the
     * service returns. A RemoteException, or a returned cookie of 0, leaves the key at 0, so it is
     * retried on the next call.
     */
    private void checkNeedToRegisterCallback() {
        if (configInterface == null) {

            Log.d(TAG, "configInterface == null");
            mainHandler.removeCallbacks(reconnectTask);
            mainHandler.post(reconnectTask);

            return;
        }

        synchronized (registerInfoMap) {
            Set<Map.Entry<String, RegisterInfo>> entries = registerInfoMap.entrySet();
            for (Map.Entry<String, RegisterInfo> entry : entries) {
                String key = entry.getKey();
                RegisterInfo registerInfo = entry.getValue();

                if (registerInfo.cookieReal != 0) {
                    //registered
                    Log.d(TAG, "registerInfo.cookieReal != 0");
                    continue;
                }

                try {

                    registerInfo.cookieReal = configInterface.registerValueChangedNotification(key, registerInfo.callback);

                    Log.d(TAG, "registerValueChangedNotification cookieReal=" + registerInfo.cookieReal + ", key = " + key + ", callback = " + registerInfo.callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }

        }

    }

    /**
     * The service connection wraps the binder on connect and registers any keys still waiting.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected");
            configInterface = IConfigInterface.Stub.asInterface(service);

            checkNeedToRegisterCallback();

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected");



            configInterface = null;

            synchronized (registerInfoMap) {
                Set<Map.Entry<String, RegisterInfo>> entries = registerInfoMap.entrySet();
                for (Map.Entry<String, RegisterInfo> entry : entries) {
                    RegisterInfo registerInfo = entry.getValue();
                    // Every cookie is reset to 0 so that the next onServiceConnected registers
                    // every key again.
                    registerInfo.cookieReal = 0;
                }

            }

            // Rebinds at once instead of waiting up to 60 seconds for reconnectTask.
            bindConfigService();
        }

    };

    /**
     * Does nothing while connected. Otherwise the package query and bindService run on
     * SdkUtils.threadPool, and nothing is bound if the service is not installed.
     */
    private void bindConfigService() {
        if (configInterface != null) {
            return;
        }

        SdkUtils.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (!checkServiceExist()) {
                    return;
                }

                Log.d(TAG, "bindConfigService， context = " + context);
                final Intent intent = new Intent();
                intent.setAction("com.alipay.iot.service.config");
                intent.setPackage("com.alipay.iot.service");
                try {
                    context.bindService(intent, mServiceConnection,
                            Context.BIND_AUTO_CREATE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Tries to bind, then reposts itself 60 seconds later, indefinitely. Posted at initialize, it
     * runs at once, then at 60 s, 120 s and so on until finallize removes it; runs made while
     * connected return early from bindConfigService.
     */
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            bindConfigService();

            mainHandler.postDelayed(reconnectTask, 60*1000);
        }
    };

    /**
     * callback is the single stub registered with the service for a key. A cookieReal of 0 means
     * that registration has not yet succeeded on the current connection.
     */
    static class RegisterInfo {
        IConfigChangedCallback.Stub callback;
        Integer cookieReal;

        public RegisterInfo(IConfigChangedCallback.Stub callback, Integer cookieReal) {
            this.callback = callback;
            this.cookieReal = cookieReal;
        }
    }

    /**
     * Pairs a key with one app callback; onConfigChanged delivers to it when the key matches.
     */
    static class CallbackInfo {
        public String key;
        public ConfigValueChangedCallback callback;

        public CallbackInfo(String key, ConfigValueChangedCallback callback) {
            this.key = key;
            this.callback = callback;
        }
    }
}
