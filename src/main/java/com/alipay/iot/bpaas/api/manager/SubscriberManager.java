/*
 * Keeps one Subscription per appId and topic in a map keyed "appId|topic", so subscribing again
 * replaces the earlier callback. It registers an AppInitListener on the IBPaaSApi given to
 * setBPaaSApi, and each onInited marks the app inited and sends "subscribe" for all of its topics,
 * which also restores them after a re-init. subscribe and unsubscribe talk to the host only for
 * inited apps; before that they just change the map.
 */
package com.alipay.iot.bpaas.api.manager;

import android.os.Bundle;

import com.alipay.iot.bpaas.api.app.AppInfo;
import com.alipay.iot.bpaas.api.ipc.impl.CallType;
import com.alipay.iot.bpaas.api.ipc.impl.IpcCaller;
import com.alipay.iot.bpaas.api.log.Log;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;
import com.alipay.iot.bpaas.api.service.EventCallback;
import com.alipay.iot.bpaas.api.service.IBPaaSApi;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Topic subscriptions of the apps. Each (appId, topic) is sent to the host as a "subscribe" call
 * once the app is inited (at once if it already is); the host publishes through the IpcReceiver,
 * which hands the event to dispatch.
 */
public class SubscriberManager {

    private static final String TAG = "SubscriberManager";

    private static volatile SubscriberManager sInstance;

    private final Map<String, Subscription> mSubscriptions = new ConcurrentHashMap<>();
    /**
     * Apps reported inited by the current IBPaaSApi; emptied whenever the API changes.
     */
    private final Set<String> mInitedAppIds = ConcurrentHashMap.newKeySet();
    private volatile IBPaaSApi mBPaaSApi;

    private final IBPaaSApi.AppInitListener mAppInitListener = new IBPaaSApi.AppInitListener() {
        @Override
        public void onInited(AppInfo appInfo) {
            mInitedAppIds.add(appInfo.appId);
            for (Subscription subscription : mSubscriptions.values()) {
                if (appInfo.appId.equals(subscription.appId)) {
                    send("subscribe", subscription.appId, subscription.topic, subscription.extra);
                }
            }
        }
    };

    private SubscriberManager() {
    }

    public static SubscriberManager getInstance() {
        if (sInstance == null) {
            synchronized (SubscriberManager.class) {
                if (sInstance == null) {
                    sInstance = new SubscriberManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Synchronized so listener moves happen one at a time; setting the same instance again does
     * nothing.
     */
    public synchronized void setBPaaSApi(IBPaaSApi bPaaSApi) {
        if (bPaaSApi == mBPaaSApi) {
            return;
        }
        if (mBPaaSApi != null) {
            mBPaaSApi.removeAppInitedListener(mAppInitListener);
        }
        // Inited state belongs to the old API, so nothing is sent until the new one reports
        // onInited; the subscriptions themselves are kept.
        mInitedAppIds.clear();
        mBPaaSApi = bPaaSApi;
        if (bPaaSApi != null) {
            bPaaSApi.addAppInitedListener(mAppInitListener);
        }
    }

    public void subscribe(String appId, String topic, Bundle extra, EventCallback callback) {
        Log.i(TAG, "subscribe appId=" + appId + ",topic=" + topic);
        // Any null argument makes this a no-op after the log line.
        if (appId == null || topic == null || callback == null) {
            return;
        }
        mSubscriptions.put(key(appId, topic), new Subscription(appId, topic, extra, callback));
        // An app not yet inited gets this sent later by the onInited listener.
        if (mInitedAppIds.contains(appId)) {
            send("subscribe", appId, topic, extra);
        }
    }

    public void unsubscribe(String appId, String topic) {
        Log.i(TAG, "unsubscribe appId=" + appId + ",topic=" + topic);
        if (appId == null || topic == null) {
            return;
        }
        Subscription subscription = mSubscriptions.remove(key(appId, topic));
        // An unsubscribe goes out only when the topic was subscribed and the app is inited; the
        // stored extra is sent again with it.
        if (subscription != null && mInitedAppIds.contains(appId)) {
            send("unsubscribe", appId, topic, subscription.extra);
        }
    }

    /**
     * An event the host published; false when nobody here subscribes to it.
     */
    public boolean dispatch(String appId, String topic, Bundle data) {
        // Uses the same key form as subscribe, e.g. appId "a1" and topic "scan" give "a1|scan".
        Subscription subscription = mSubscriptions.get(key(appId, topic));
        if (subscription == null) {
            Log.w(TAG, "dispatch no subscriber appId=" + appId + ",topic=" + topic);
            return false;
        }
        // The callback runs on the caller's thread, which is a binder thread when the call comes
        // through IpcReceiver.
        subscription.callback.onEvent(appId, topic, data);
        return true;
    }

    /**
     * Fire-and-forget: the answer is only logged, and nothing is sent while no API is set.
     */
    private void send(final String method, final String appId, final String topic, Bundle extra) {
        IBPaaSApi api = mBPaaSApi;
        if (api == null) {
            return;
        }
        IpcCaller caller = IpcCaller.Builder.create(CallType.TYPE_REQUEST, method)
                .setAppId(appId)
                .put("topic", topic)
                .setExtra(extra)
                .build();
        api.call(appId, caller, extra, new BPaaSCallback() {
            @Override
            public void onResponse(BPaaSResponse response) {
                Log.i(TAG, method + " appId=" + appId + ",topic=" + topic + ",response=" + response);
            }

            @Override
            public void onEvent(String eventId, String eventData, Bundle bundle) {
            }
        });
    }

    private static String key(String appId, String topic) {
        return appId + "|" + topic;
    }

    /**
     * One stored subscription; extra is kept so resends and the unsubscribe carry the same Bundle.
     */
    private static class Subscription {
        final String appId;
        final String topic;
        final Bundle extra;
        final EventCallback callback;

        Subscription(String appId, String topic, Bundle extra, EventCallback callback) {
            this.appId = appId;
            this.topic = topic;
            this.extra = extra;
            this.callback = callback;
        }
    }
}
