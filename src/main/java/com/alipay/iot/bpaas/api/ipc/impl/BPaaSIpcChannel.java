/*
 * Connects to a remote bound service and passes IpcFuture requests to it one at a time. Callers
 * hand requests to write, which queues them and schedules a MSG_EXECUTE on the main-thread
 * handler. doExecute then polls the queue, records the request as running, sends it on a dedicated
 * HandlerThread and schedules the next one. connect starts and binds the service under a timeout,
 * while the ServiceConnection, death recipient and package-install receiver drive reconnects and
 * teardown. Requests held per app id are released by handleWaitRequests or startInitRequest, or
 * failed by clearTasks whenever the link is lost or cannot be made, and listeners hear each
 * outcome on the main thread.
 */
package com.alipay.iot.bpaas.api.ipc.impl;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.TransactionTooLargeException;
import android.text.TextUtils;

import com.alipay.iot.bpaas.api.IBPaaSService2;
import com.alipay.iot.bpaas.api.ipc.IpcChannel;
import com.alipay.iot.bpaas.api.ipc.IpcFuture;
import com.alipay.iot.bpaas.api.ipc.IpcListener;
import com.alipay.iot.bpaas.api.log.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Once stop is called the instance stays shut down: isStop is only ever set to true, so write and
 * connect refuse every later call.
 */
public class BPaaSIpcChannel implements IpcChannel {

    private static final String TAG = "BPaaSIpcChannel";
    private final Context mContext;
    /**
     * Milliseconds, so 10 * 1000 gives a 10 second wait before doConnectTimeout runs, unless a
     * callback or a failure path removes the message first.
     */
    private static final int DEFAULT_SERVICE_CONNECT_TIMEOUT = 10 * 1000;

    /**
     * The target package for the start and bind intents, the version update on connect, and the
     * package-event match in registerPackageEvent.
     */
    private static String BPAAS_PACKAGE = "com.alipay.zoloz.smile";

    /**
     * 最后一次连接时间
     */
    private long startConnectTime;

    /**
     * Copy-on-write, so the notify runnables can iterate while listeners add or remove themselves
     * from inside a callback.
     */
    private final List<IpcListener> mListeners = new CopyOnWriteArrayList<IpcListener>();
    /**
     * Requests not yet sent; write fills it and each doExecute drains one entry.
     */
    private final Queue<IpcFuture<?>> mWriteQueue = new ConcurrentLinkedQueue<IpcFuture<?>>();
    /**
     * Requests handed to the IPC thread and not yet answered. It is a plain ArrayList, so every
     * access synchronizes on the list itself; entries leave through mSendCallback, the send error
     * path, removeRequest or clearTasks.
     */
    private final List<IpcFuture<?>> mRunningTasks = new ArrayList<IpcFuture<?>>();
    /**
     * Per-app-id lists of requests held back until handleWaitRequests writes them or
     * failWaitRequests fails them.
     */
    private final Map<String, List<IpcFuture<?>>> mWaitingRequest = new ConcurrentHashMap<String, List<IpcFuture<?>>>();
    /**
     * Holds at most one init request per app id; a second addInitWaitRequest for the same id
     * replaces the first.
     */
    private final Map<String, IpcFuture<?>> mInitWaitingRequest = new ConcurrentHashMap<String, IpcFuture<?>>();
    /**
     * Handler on mIpcThread, where the blocking binder sends run so the main thread is not tied
     * up.
     */
    private Handler mIpcHandler;
    private HandlerThread mIpcThread;

    /**
     * True from connect until the service connects, fails, times out or stop runs; while set, a
     * second connect attempt returns early.
     */
    private boolean isConnecting = false;
    private static final int MSG_EXECUTE = 1;
    private static final int MSG_CONNECT_TIMEOUT = 2;

    private BroadcastReceiver mPackageEventReceiver = null;

    /**
     * Main-thread handler that serializes execution and the connect timeout; both messages and the
     * posted connection runnables share one looper, so none of them overlap.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_EXECUTE:
                    doExecute();
                    break;

                case MSG_CONNECT_TIMEOUT:
                    doConnectTimeout();
                    break;
            }
        }

        ;
    };

    /**
     * Registers mDeathRecipient so binder death triggers disconnect; errors such as an already
     * dead binder are logged and ignored.
     */
    private void linkToDeath() {
        if (mIpcBinder != null) {
            try {
                mIpcBinder.linkToDeath(mDeathRecipient, 0);
            } catch (Exception e) {
                Log.e(TAG, "linkToDeath error", e);
            }
        }
    }

    private void unlinkToDeath() {
        if (mIpcBinder != null) {
            try {
                mIpcBinder.unlinkToDeath(mDeathRecipient, 0);
            } catch (Exception e) {
                Log.e(TAG, "unlinkToDeath error", e);
            }
        }
    }

    private boolean isStop;

    /**
     * 执行连接超时
     */
    private void doConnectTimeout() {
        Log.i(TAG, "connect timeout");
        isConnecting = false;
        unbindIfBound();
        notifyConnectionFailed("E69014");
    }

    /**
     * True while one request is on the IPC thread, and doExecute refuses to start another, so at
     * most one send is in flight. It is volatile because it is cleared on the IPC thread and read
     * on the main thread.
     */
    private volatile boolean mExecuting;

    /**
     * Drops an answered request from mRunningTasks so removeRequest and clearTasks no longer see
     * it.
     */
    private final IpcFuture.SendCallback mSendCallback = new IpcFuture.SendCallback() {
        @Override
        public void onResponse(IpcFuture<?> request) {

            synchronized (mRunningTasks) {
                mRunningTasks.remove(request);
            }
        }
    };

    /**
     * 执行
     */
    private void doExecute() {

        // Sends at most one queued request per call. Example: write(A) and write(B) while
        // disconnected. The first MSG_EXECUTE calls connect, and the next returns early inside
        // connect because isConnecting is set. Once connected, onServiceConnected calls next, A is
        // polled and sent, and after A's send returns, next picks up B.
        if (!isConnected()) {
            Log.i(TAG, "doExecute ignore, not connect");
            connect();
            return;
        }

        if (mWriteQueue.isEmpty()) {
            Log.i(TAG, "doExecute ignore, no tasks");
            return;
        }

        if (mExecuting) {
            Log.i(TAG, "doExecute ignore, executing");
            return;
        }

        final IpcFuture<?> request = mWriteQueue.poll();
        if (request == null) {
            Log.i(TAG, "doExecute fail, request is null");
            //取消息
            next();
            return;
        }

        // mIpcHandler is null after stop or when the HandlerThread could not start.
        if (mIpcHandler != null) {
            mExecuting = true;
            Log.i(TAG, "start doExecute");

            // Recorded as running before the post so removeRequest and clearTasks can reach it
            // while the send is in progress.
            synchronized (mRunningTasks) {
                mRunningTasks.add(request);
            }

            mIpcHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {

                        // Runs on mIpcThread; the callback may remove the request from
                        // mRunningTasks once its response arrives.
                        request.send(mBPaaSService, mSendCallback);

                        // Cleared before next so the MSG_EXECUTE it posts is not turned away by
                        // the mExecuting check.
                        mExecuting = false;
                        Log.i(TAG, "doExecute success");

                        //取下一条消息
                        next();

                    } catch (Throwable e) {
                        Log.e(TAG, "ipc startService error", e);
                        synchronized (mRunningTasks) {
                            mRunningTasks.remove(request);
                        }
                        mExecuting = false;

                        // An oversized transaction is blamed on this one request only: it fails
                        // with its own sub-code and the queue keeps going over the same
                        // connection. Any other error counts as a broken link, so the channel
                        // disconnects, which fails every tracked request, and then reports the
                        // failure.
                        if (e instanceof TransactionTooLargeException) {
                            //binder buffer保护
                            request.fail(1001, "E69011");
                            next();
                        } else {
                            request.fail(1001, "E69012");
                            disconnect();
                            notifyConnectionFailed("E69014");
                        }
                    }
                }
            });
        } else {
            Log.i(TAG, "doExecute fail, ipc handler is null");
        }
    }

    /**
     * Coalesces scheduling so at most one MSG_EXECUTE is pending. Each doExecute sends one request
     * and the send path calls next again, so the queue still drains fully.
     */
    private void next() {
        if (!mHandler.hasMessages(MSG_EXECUTE)) {
            mHandler.sendEmptyMessage(MSG_EXECUTE);
        } else {
            Log.i(TAG, "has msg, ignore");
        }
    }

    public BPaaSIpcChannel(Context context) {
        this.mContext = context;

        // Death of the remote process tears down the link and tells listeners, but only if a
        // service proxy was attached.
        mDeathRecipient = new IBinder.DeathRecipient() {
            @Override
            public void binderDied() {
                Log.i(TAG, "binderDied");
                if (mBPaaSService != null) {
                    disconnect();
                    notifyDisconnect();
                }
            }
        };

        mConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, final IBinder service) {

                Log.i(TAG, "onServiceConnected, useTime:" + (SystemClock.elapsedRealtime() - startConnectTime) + "; isStop=" + isStop);
                // The connection arrived in time, so the pending timeout must not fire and unbind
                // it.
                mHandler.removeMessages(MSG_CONNECT_TIMEOUT);

                // Posted to the front so setup runs ahead of queued MSG_EXECUTE messages, which
                // then find the service attached.
                mHandler.postAtFrontOfQueue(new Runnable() {

                    @Override
                    public void run() {
                        // unbindIfBound clears mBound, so a callback that arrives after a timeout,
                        // stop or disconnect is dropped here.
                        if (!mBound) {
                            return;
                        }
                        try {
                            //如果连接上去 更新一下版本号
                            BPaaSSdkVersion.updateVersion(mContext, BPAAS_PACKAGE);
                            mBPaaSService = IBPaaSService2.Stub.asInterface(service);
                            mIpcBinder = service;
                            linkToDeath();
                            isConnecting = false;

                            // When the service version supports it, a connect request carries this
                            // side's receiver binder under the __receiver__ key. sendWithoutThrow
                            // keeps a failure there from aborting setup, and the receiver is
                            // created once and reused across reconnects.
                            if (BPaaSSdkVersion.isSupportCaller()) {
                                if (mIpcReceiver == null) {
                                    mIpcReceiver = new IpcReceiver();
                                }
                                IpcCaller connect = IpcCaller.Builder.create(CallType.TYPE_REQUEST, "connect")
                                        .put("__receiver__", mIpcReceiver.asBinder())
                                        .build();

                                connect.sendWithoutThrow(mBPaaSService);
                            }

                            notifyConnected();

                            // Flushes the requests that were queued while connecting.
                            next();

                        } catch (Throwable e) {
                            Log.e(TAG, "onServiceConnected error", e);
                            disconnect();
                            notifyConnectionFailed("E69014");
                        }
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

                Log.i(TAG, "onServiceDisconnected, liveTime:" + (SystemClock.elapsedRealtime() - startConnectTime) + "; isStop=" + isStop);
                mHandler.removeMessages(MSG_CONNECT_TIMEOUT);
                isConnecting = false;
                // Only a link that had been set up is torn down and reported; a disconnect before
                // setup just clears the connecting flag.
                if (mBPaaSService != null) {
                    disconnect();
                    notifyDisconnect();
                }
            }
        };
    }

    @Override
    public void addRpcListener(IpcListener listener) {

        // Null and duplicate listeners are ignored, so each listener is notified once per event.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removeRpcListener(IpcListener listener) {

        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    @Override
    public void addInitWaitRequest(String appid, IpcFuture request) {
        Log.i(TAG, "addInitWaitRequest: appId=" + appid + "; " + this);
        synchronized (mInitWaitingRequest) {
            mInitWaitingRequest.put(appid, request);
        }
    }

    @Override
    public void removeInitWaitRequest(String appid) {
        Log.i(TAG, "removeInitWaitRequest: appId=" + appid + "; " + this);
        synchronized (mInitWaitingRequest) {
            mInitWaitingRequest.remove(appid);
        }
    }

    /**
     * Cancels one request by session id. Running tasks are searched first regardless of app id,
     * then only the waiting list under appId. The first match is reset and removed, and the result
     * says whether one was found; an empty app id or session id returns false without searching.
     */
    @Override
    public boolean removeRequest(String appId, String sessionId) {

        Log.i(TAG, "removeRequest: appId=" + appId + "; sessionId=" + sessionId + "; " + this);

        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(appId)) {
            return false;
        }

        boolean isRemove = false;

        synchronized (mRunningTasks) {
            Log.i(TAG, "removeRequest: mRunningTasks=" + mRunningTasks.size());
            if (!mRunningTasks.isEmpty()) {
                Iterator<IpcFuture<?>> iterator = mRunningTasks.iterator();

                while (iterator.hasNext()) {
                    IpcFuture<?> request = iterator.next();
                    if (request != null && TextUtils.equals(request.getSessionId(), sessionId)) {
                        request.reset();
                        iterator.remove();
                        isRemove = true;
                        break;
                    }
                }
            }
        }

        if (!isRemove) {
            synchronized (mWaitingRequest) {
                Log.i(TAG, "removeRequest mWaitingRequest=" + mWaitingRequest.size());
                // Only this app id's list is searched here; mInitWaitingRequest and mWriteQueue
                // are not.
                List<IpcFuture<?>> waitingRequests = mWaitingRequest.get(appId);
                if (waitingRequests != null && !waitingRequests.isEmpty()) {
                    Iterator<IpcFuture<?>> iterator = waitingRequests.iterator();
                    while (iterator.hasNext()) {
                        IpcFuture<?> request = iterator.next();
                        if( TextUtils.equals(sessionId, request.getSessionId())) {
                            request.reset();
                            iterator.remove();
                            isRemove = true;
                            break;
                        }
                    }
                }
            }
        }

        return isRemove;
    }

    /**
     * Writes the given request first, then writes every cached init request that is not yet done,
     * skipping done ones. Each cache entry is removed either way, so the cache is empty
     * afterwards.
     */
    @Override
    public void startInitRequest(IpcFuture<?> request) {
        Log.i(TAG, "startInitRequest request=" + request +"; " + this);
        if (request != null) {
            write(request);
        }

        synchronized (mInitWaitingRequest) {

            if (mInitWaitingRequest.isEmpty()) {
                return;
            }

            Log.i(TAG, "startInitRequest cache size=" + mInitWaitingRequest.size());
            Iterator<IpcFuture<?>> iterator = mInitWaitingRequest.values().iterator();

            while (iterator.hasNext()) {

                IpcFuture<?> initRequest = iterator.next();
                if (initRequest != null) {

                    if (!initRequest.isDone()) {
                        write(initRequest);
                    } else {
                        Log.i(TAG, "handle waiting job ignore, already done");
                    }
                }

                iterator.remove();
            }
        }
    }

    /**
     * The list is created under the map lock so two callers for a new app id share one list. Items
     * are added under the list's own lock, which handleWaitRequests and failWaitRequests also take
     * while draining it.
     */
    @Override
    public void addWaitRequest(String appId, IpcFuture future) {
        List<IpcFuture<?>> waitingRequests = null;
        synchronized (mWaitingRequest) {
            waitingRequests = mWaitingRequest.get(appId);
            if (waitingRequests == null) {
                waitingRequests = new ArrayList<IpcFuture<?>>();
                mWaitingRequest.put(appId, waitingRequests);
            }
        }

        synchronized (waitingRequests) {
            waitingRequests.add(future);
        }

        Log.i(TAG, "addWaitRequest appId=" + appId + "; size=" + waitingRequests.size() + "; " + this);
    }

    @Override
    public void removeWaitRequest(String appId) {
        Log.i(TAG, "removeWaitRequest appId=" + appId  + "; " + this);
        synchronized (mWaitingRequest) {
            mWaitingRequest.remove(appId);
        }
    }

    /**
     * Releases an app id's held requests into the write queue in insertion order, dropping done
     * requests without sending them. Every entry is removed, while the emptied list stays in the
     * map for later addWaitRequest calls.
     */
    @Override
    public void handleWaitRequests(final String appId) {

        List<IpcFuture<?>> waitingRequests = null;
        synchronized (mWaitingRequest) {
            waitingRequests = mWaitingRequest.get(appId);
        }

        Log.i(TAG, "handleWaitRequests appId=" + appId + "; size=" + (waitingRequests == null ? null : waitingRequests.size()) + "; " + this);

        if (waitingRequests == null) {
            return;
        }

        synchronized (waitingRequests) {

            if (waitingRequests.isEmpty()) {
                return;
            }

            Iterator<IpcFuture<?>> iterator = waitingRequests.iterator();
            while (iterator.hasNext()) {
                IpcFuture<?> request = iterator.next();
                if (request != null) {

                    if (!request.isDone()) {
                        write(request);
                    } else {
                        Log.i(TAG, "handle waiting job ignore, already done");
                    }

                }

                iterator.remove();
            }

        }
    }

    /**
     * Fails each held request for the app id with 1001 and the given sub-code and empties the
     * list; an unknown app id does nothing.
     */
    @Override
    public void failWaitRequests(String appId, String subCode) {
        List<IpcFuture<?>> waitingRequests = null;
        synchronized (mWaitingRequest) {
            waitingRequests = mWaitingRequest.get(appId);
        }

        Log.i(TAG, "failWaitRequests appId=" + appId + ", subCode=" + subCode + "; size=" + (waitingRequests == null ? null : waitingRequests.size()) + "; " + this);

        if (waitingRequests == null) {
            return;
        }

        synchronized (waitingRequests) {

            if (waitingRequests.isEmpty()) {
                return;
            }

            Iterator<IpcFuture<?>> iterator = waitingRequests.iterator();
            while (iterator.hasNext()) {
                IpcFuture<?> request = iterator.next();
                if (request != null) {
                    request.fail(1001, subCode);
                }

                iterator.remove();
            }
        }
    }

    /**
     * 写请求
     */
    @Override
    public void write(IpcFuture<?> request) {

        // After stop nothing is queued.
        if (isStop) {
            Log.w(TAG, "write ignore , already stop");
            return;
        }

        if (request == null) {
            Log.w(TAG, "write ignore , request is null");
            return;
        }

        // Any thread may offer here; the send itself is always scheduled through the main-thread
        // handler.
        mWriteQueue.offer(request);
        next();
    }

    @Override
    public void connect() {

        if (isStop) {
            Log.w(TAG, "start connect fail, channel stop");
            return;
        }

        if (isConnecting) {
            Log.w(TAG, "start connect fail, connecting");
            return;
        }

        // The thread is kept across reconnects and is quit only by stop or a failed start. It is
        // created before the already-connected check.
        if (mIpcThread == null) {
            try {
                mIpcThread = new HandlerThread("BPaaSIpcChannel");
                mIpcThread.start();

                Looper looper = mIpcThread.getLooper();
                // getLooper blocks until the thread has prepared its looper and returns null if it
                // did not; a null is turned into an error so the cleanup below runs.
                if (looper == null) {
                    throw new IllegalStateException("start HandlerThread looper null");
                }

                mIpcHandler = new Handler(looper);

            } catch (Throwable e) {
                Log.e(TAG, "start thread error", e);

                if (mIpcThread != null) {
                    mIpcThread.quit();
                }
                mIpcThread = null;
                mIpcHandler = null;
                notifyConnectionFailed("E69014");
                return;
            }
        }

        if (mBPaaSService != null) {
            Log.w(TAG, "start connect fail, already connected");
            return;
        }

        Log.i(TAG, "start connect:" + this);

        startConnectTime = SystemClock.elapsedRealtime();

        isConnecting = true;
        // Registered once, it lets an install or replacement of the service package trigger a
        // fresh connect.
        registerPackageEvent();

        mHandler.removeMessages(MSG_CONNECT_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, DEFAULT_SERVICE_CONNECT_TIMEOUT);

        Intent service = null;
        try {

            service = new Intent("com.alipay.iot.bpaas.api.BPaaSService2");
            service.setPackage(BPAAS_PACKAGE);
            // The service is started before binding. A null component means no matching service
            // was found, which is reported with its own sub-code without attempting to bind.
            ComponentName componentName = mContext.startService(service);
            Log.i(TAG, "startService componentName=" + componentName);

            if (componentName == null) {
                mHandler.removeMessages(MSG_CONNECT_TIMEOUT);
                isConnecting = false;
                notifyConnectionFailed("E69015");
                return;
            }
        } catch (Throwable e) {
            Log.e(TAG, "startService error", e);
            mHandler.removeMessages(MSG_CONNECT_TIMEOUT);
            isConnecting = false;
            notifyConnectionFailed("E69017");
            return;
        }

        try {

            service = new Intent("com.alipay.iot.bpaas.api.BPaaSService2");
            service.setPackage(BPAAS_PACKAGE);
            // Set before bindService so that unbindIfBound, used by the timeout and disconnect
            // paths, releases the binding even if the service never connects.
            mBound = true;
            boolean result = mContext.bindService(service, mConnection, Context.BIND_AUTO_CREATE);

            if (!result) {
                mBound = false;
                Log.w(TAG, "connect result fail");
                mHandler.removeMessages(MSG_CONNECT_TIMEOUT);
                isConnecting = false;
                notifyConnectionFailed("E69014");
            }

        } catch (Exception e) {
            Log.e(TAG, "connect error", e);
            mBound = false;
            mHandler.removeMessages(MSG_CONNECT_TIMEOUT);
            isConnecting = false;
            notifyConnectionFailed("E69014");
        }

    }

    /**
     * Synchronized with unregisterPackageEvent on this instance so the receiver is registered at
     * most once. A failed registration leaves the field null, so a later connect tries again.
     */
    private synchronized void registerPackageEvent() {

        if (mPackageEventReceiver != null) {
            return;
        }

        mPackageEventReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {

                if (context == null || intent == null) {
                    return;
                }

                String action = intent.getAction();
                // Package broadcasts carry the data as a package: URI, so removing the scheme
                // prefix leaves the bare package name to compare.
                String packageName = intent.getDataString();

                if (packageName != null) {
                    packageName = packageName.replace("package:", "");
                }

                if (BPAAS_PACKAGE != null && BPAAS_PACKAGE.equals(packageName)) {
                    Log.i(TAG, "bpaas package event " + action);
                    // connect itself ignores the call while stopped, connecting or already
                    // attached.
                    connect();
                }

            }
        };
        try {

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            filter.addDataScheme("package");
            mContext.registerReceiver(mPackageEventReceiver, filter);

            Log.i(TAG, "registerPackageEvent");
        } catch (Throwable e) {
            mPackageEventReceiver = null;
            Log.e(TAG, "registerPackageEvent error", e);
        }
    }

    private synchronized void unregisterPackageEvent() {

        if (mPackageEventReceiver == null) {
            return;
        }

        try {

            mContext.unregisterReceiver(mPackageEventReceiver);
            Log.i(TAG, "unregisterPackageEvent");
        } catch (Throwable e) {
            Log.e(TAG, "unregisterPackageEvent error", e);
        }

        // Cleared even if unregistering threw, so a later registerPackageEvent can register
        // afresh.
        mPackageEventReceiver = null;
    }

    /**
     * Shuts down permanently. It quits the IPC thread and drops the handler so isConnected turns
     * false, then unbinds, fails all tracked requests and stops listening for package events.
     */
    @Override
    public void stop() {

        isStop = true;

        Log.i(TAG, "stop connect:" + this);
        if (mIpcThread != null) {
            mIpcThread.quit();
        }
        mIpcThread = null;
        mIpcHandler = null;
        isConnecting = false;

        disconnect();
        mExecuting = false;
        unregisterPackageEvent();
    }

    /**
     * Needs both the service proxy and the IPC handler, since doExecute cannot send without
     * either.
     */
    @Override
    public boolean isConnected() {
        return mBPaaSService != null && mIpcHandler != null;
    }

    @Override
    public boolean isConnecting() {
        return isConnecting;
    }

    /**
     * Stops death notifications before dropping the binder, and clears the service reference
     * before failing the requests with the disconnect sub-code. It does not notify listeners; the
     * callers do that.
     */
    private void disconnect() {

        Log.i(TAG, "disconnect");
        isConnecting = false;
        unlinkToDeath();
        mIpcBinder = null;

        // Unbinding happens whenever a binding was requested, even if the service has not
        // connected yet.
        unbindIfBound();

        mBPaaSService = null;

        clearTasks("E69013");
    }

    /**
     * Fails every running, waiting and init-waiting request with 1001 and the sub-code, and
     * removes them.
     */
    private void clearTasks(String subCode) {

        Log.i(TAG, "clearTasks subCode=" + subCode);
        synchronized (mRunningTasks) {
            Log.i(TAG, "clearTasks mRunningTasks:" + mRunningTasks.size());
            if (!mRunningTasks.isEmpty()) {
                Iterator<IpcFuture<?>> iterator = mRunningTasks.iterator();
                while (iterator.hasNext()) {
                    IpcFuture<?> request = iterator.next();
                    if (request != null) {
                        request.fail(1001, subCode);
                    }
                    iterator.remove();
                }
            }
        }

        synchronized (mWaitingRequest) {
            Log.i(TAG, "clearTasks mWaitingRequest:" + mWaitingRequest.size());
            if (!mWaitingRequest.isEmpty()) {
                Iterator<String> it = mWaitingRequest.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    // failWaitRequests takes the map lock again, which works because Java monitors
                    // are reentrant. It removes list entries, not map keys, so this key-set
                    // iteration is not disturbed.
                    failWaitRequests(key, subCode);
                }
            }
        }

        synchronized (mInitWaitingRequest) {
            Log.i(TAG, "clearTasks mInitWaitingRequest:" + mInitWaitingRequest.size());

            if (!mInitWaitingRequest.isEmpty()) {
                Iterator<IpcFuture<?>> iterator = mInitWaitingRequest.values().iterator();
                while (iterator.hasNext()) {
                    IpcFuture<?> request = iterator.next();
                    if (request != null) {
                        request.fail(1001, subCode);
                    }
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Created in the constructor and reused for every bind and unbind.
     */
    private ServiceConnection mConnection;
    /**
     * True from just before bindService until unbindIfBound runs; volatile because it is read and
     * written from different threads.
     */
    private volatile boolean mBound;

    /**
     * Clearing the flag before unbindService makes repeated calls harmless and makes a late
     * onServiceConnected return early.
     */
    private void unbindIfBound() {
        if (!mBound) {
            return;
        }
        mBound = false;
        try {
            mContext.unbindService(mConnection);
        } catch (Exception e) {
            Log.e(TAG, "disconnect error", e);
        }
    }

    private IBinder mIpcBinder;
    private IBinder.DeathRecipient mDeathRecipient;
    private IBPaaSService2 mBPaaSService;
    private IpcReceiver mIpcReceiver;

    /**
     * Listener callbacks are posted to the main thread, so they never run on the IPC thread.
     */
    private void notifyConnected() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IpcListener listener : mListeners) {
                    if (listener != null) {
                        listener.onConnected(BPaaSIpcChannel.this);
                    }
                }
            }
        });
    }

    private void notifyDisconnect() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IpcListener listener : mListeners) {
                    if (listener != null) {
                        listener.onDisconnected(BPaaSIpcChannel.this);
                    }
                }
            }
        });
    }

    /**
     * Requests are failed synchronously here, before listeners hear about the failure on the main
     * thread.
     */
    private void notifyConnectionFailed(String subCode) {
        clearTasks(subCode);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IpcListener listener : mListeners) {
                    if (listener != null) {
                        listener.onConnectionFailed(BPaaSIpcChannel.this);
                    }
                }
            }
        });
    }

}
