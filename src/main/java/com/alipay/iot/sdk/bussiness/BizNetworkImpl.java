/*
 * Bridges business-level topic subscriptions to a remote network service that it reaches through
 * Android service binding. initialize starts a worker HandlerThread, watches package changes and
 * starts a reconnect loop that retries the bind every ten seconds; once connected, every topic
 * recorded so far is subscribed again. subscribe records callbacks per topic and subscribes each
 * topic remotely only once. Incoming messages are posted to the same worker thread, parsed as an
 * IoTGeneralMessage protobuf and passed to that topic's callbacks. finallize stops the loop and
 * drops the connection, while publish and sendRpc return false and null.
 */
package com.alipay.iot.sdk.bussiness;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.iot.iotsdk.transport.schema.IoTGeneralMessagePB;
import com.alipay.iot.service.network.IMqttSubscribeCallback;
import com.alipay.iot.service.network.INetworkInterface;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BizNetworkImpl implements BizNetworkAPI {

    private static final String NETWORK_WHITE_LIST = "IoTAlipayNetwork";
    private static final String TAG = "BizNetworkImpl";

    private INetworkInterface networkInterface;
    private Context context;
    private BroadcastReceiver packageReceiver;

    /**
     * Callbacks keyed by the bare topic as passed to subscribe; read and written only inside
     * runnables posted to mWorkerHandler.
     */
    private HashMap<String, List<IBizNetworkSubscribeCallback>> mapSubscribeCallback;

    private HandlerThread workerThread = null;

    private Handler mWorkerHandler = null;

    /**
     * Topics already requested from the service. Kept across reconnects so reSubscribe can replay
     * them, and checked so each topic is subscribed remotely only once.
     */
    private Set<String> setTopic;

    public BizNetworkImpl() {
        mapSubscribeCallback = new HashMap<>();
        setTopic = new HashSet<>();
    }

    @Override
    public void initialize(Context context, String isvId) {
        // Drops any receiver from an earlier initialize, using the previous context, so repeated
        // calls do not register a second receiver.
        unregisterPackageReceiver();
        this.context = context;
        // The thread and handler are created only on the first call and reused by later calls.
        if (workerThread == null) {
            workerThread = new HandlerThread(TAG);
            workerThread.start();
            mWorkerHandler = new Handler(workerThread.getLooper());
        }
        observePackageChanged();
        // Starts the reconnect loop at once; the task reschedules itself, so this one post keeps
        // it running until finallize removes it.
        mWorkerHandler.post(reconnectTask);
    }

    @Override
    public void finallize() {
        if (mWorkerHandler != null) {
            // Removing the pending reconnect first stops the loop from binding again right after
            // the unbind.
            mWorkerHandler.removeCallbacks(reconnectTask);
        }
        unregisterPackageReceiver();
        // Must run before networkInterface is cleared, because unbindNetworkService does nothing
        // when it is null.
        unbindNetworkService();
        networkInterface = null;
    }



    /**
     * Returns true once the work is queued, not once the remote subscribe succeeds. mWorkerHandler
     * is created by initialize.
     */
    @Override
    public boolean subscribe(final String topic, final IBizNetworkSubscribeCallback callback) {
        if (networkInterface == null) {
            return false;

        }
        if (TextUtils.isEmpty(topic)) {
            return false;
        }
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                // Callbacks accumulate, so registering the same callback twice for a topic makes
                // it fire twice per message.
                List<IBizNetworkSubscribeCallback> listCallback = mapSubscribeCallback.get(topic);
                if (listCallback == null) {
                    listCallback = new ArrayList<>();
                    mapSubscribeCallback.put(topic, listCallback);
                }
                listCallback.add(callback);

                // Only the first subscribe for a topic reaches the service. The topic is recorded
                // even while the service is not connected, so reSubscribe sends it after the next
                // connect.
                if (!setTopic.contains(topic)) {
                    setTopic.add(topic);
                    if (networkInterface == null) {
                        return;
                    }
                    try {
                        // The remote topic is the literal "%s/%s/" followed by the bare topic; for
                        // example, "alerts" is sent as "%s/%s/alerts".
                        String publishTopic = "%s/%s/" + topic;
                        networkInterface.subscribe(publishTopic, 1, subscribeCallback);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        return true;
    }

    @Override
    public boolean publish(String topic, int cmd, String message) {

        return false;
    }

    @Override
    public String sendRpc(String operatiion, int cmd, String message) {
        return null;
    }

    /**
     * Receives messages from the service and hands each one to the worker thread, so
     * mapSubscribeCallback is read on the same thread that fills it.
     */
    IMqttSubscribeCallback.Stub subscribeCallback = new IMqttSubscribeCallback.Stub() {
        @Override
        public void onReceivedessage(final String topic, final byte[] message) throws RemoteException {
            mWorkerHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "topic is : " + topic);
                    String realTopic = null;
                    // Only topics with this prefix are mapped back to a bare topic. For any other
                    // topic realTopic stays null, no list is found and the message is dropped.
                    if (topic.startsWith("IoTSvcStd_A")) {
                        // drop the first two path segments
                        realTopic = topic.substring(topic.indexOf('/') + 1);
                        // Example: "IoTSvcStd_A/dev/alerts" becomes "dev/alerts" and then
                        // "alerts", the key that subscribe stored.
                        realTopic = realTopic.substring(realTopic.indexOf('/') + 1);
                    }
                    List<IBizNetworkSubscribeCallback> listCallback = mapSubscribeCallback.get(realTopic);
                    if (listCallback == null) {
                        return;
                    }
                    try {
                        // A payload that fails to parse is logged and no callback runs; otherwise
                        // each callback gets the command and content of the parsed message.
                        IoTGeneralMessagePB.IoTGeneralMessage pb = IoTGeneralMessagePB.IoTGeneralMessage.parseFrom(message);
                        for(IBizNetworkSubscribeCallback callback : listCallback) {
                            callback.onReceivedMessage(pb.getCmd(), pb != null ? pb.getContent() : null);
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected");
            // Subscribing every recorded topic again restores the subscriptions that were lost
            // with the previous connection.
            networkInterface = INetworkInterface.Stub.asInterface(service);
            reSubscribe();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected");
            // Unbinds while networkInterface is still set, since unbindNetworkService skips the
            // unbind when it is null; clearing it afterwards lets bindNetworkService bind again.
            unbindNetworkService();
            networkInterface = null;
            bindNetworkService();
        }
    };

    /**
     * Asks PackageManager whether any service answers the network action in the service package,
     * and stores the answer in netServiceExist as well as returning it.
     */
    private boolean checkServiceExist() {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent();
        intent.setAction("com.alipay.iot.service.network");
        intent.setPackage("com.alipay.iot.service");

        List<ResolveInfo> pkList = pm.queryIntentServices(intent, android.content.pm.PackageManager.MATCH_ALL);
        netServiceExist = pkList != null && !pkList.isEmpty();
        Log.d(TAG, "service exist = " + netServiceExist);
        return netServiceExist;
    }

    /**
     * Last known presence of the network service, updated by checkServiceExist; the package
     * receiver compares the old and new values.
     */
    private boolean netServiceExist = false;
    private void observePackageChanged(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addDataScheme("package");

        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean exist = netServiceExist;
                netServiceExist = checkServiceExist();
                if (!exist && netServiceExist) {
                    mWorkerHandler.removeCallbacks(reconnectTask);
                    mWorkerHandler.post(reconnectTask);
                }
            }
        };
        context.registerReceiver(packageReceiver, intentFilter);
    }

    private void unregisterPackageReceiver() {
        if (packageReceiver != null) {
            context.unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
    }

    private void unbindNetworkService() {
        if (networkInterface == null) {
            return;
        }
        // Skips the unbind when the service no longer resolves.
        if (!checkServiceExist()) {
            return;
        }
        context.unbindService(mServiceConnection);
    }

    private void bindNetworkService() {
        Log.i(TAG, "bindNetworkService begin");
        // Returns early while connected or when the service is absent; with a live connection,
        // each ten-second tick of the reconnect loop ends here.
        if (networkInterface != null || !checkServiceExist()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.alipay.iot.service.network");
        intent.setPackage("com.alipay.iot.service");
        try {
            context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replays setTopic with the shared callback. A RemoteException ends the loop, so the remaining
     * topics wait for the next connect.
     */
    private void reSubscribe() {
        if (networkInterface == null) {
            return;
        }
        try {
            for (String topic :  setTopic) {
                // Resubscribes with the same "%s/%s/" prefix that subscribe adds.
                networkInterface.subscribe("%s/%s/" + topic, 1, subscribeCallback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            // Scheduling the next run before binding keeps the ten-second loop going whatever the
            // bind does.
            mWorkerHandler.postDelayed(this, 10 * 1000);
            bindNetworkService();
        }
    };

}
