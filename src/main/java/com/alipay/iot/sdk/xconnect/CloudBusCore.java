/*
 * Keeps a bound connection to a service in the com.alipay.iot.service package and runs a retrying
 * setup sequence on one background HandlerThread. After binding, it fetches a token, then
 * registers a callback listener with that token, then polls until a gateway device comes back, and
 * only then reports success through CloudBusSDK.initCallback(true). Each step schedules itself
 * again 1000 ms later until it succeeds. A disconnect clears mBinder, reports failure and rebinds
 * every second. Calls from the service arrive on a binder thread and are handed to the worker
 * thread as requests or acks for CloudBusSDK. The worker drops messages while init is false, so
 * init, the package name and the certificate must be set before the handshake can move on.
 */
package com.alipay.iot.sdk.xconnect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

class CloudBusCore {
    private static final String TAG = CloudBusCore.class.getSimpleName();
    /**
     * Message codes for WorkerHandler. They only need to differ from one another within this
     * handler.
     */
    private static final int MSG_ID_CLIENT_BASE = 0;
    private static final int MSG_ID_SERVER_TO_CLIENT = MSG_ID_CLIENT_BASE + 1;
    private static final int MSG_ID_CHECK_LOGIN_XP = MSG_ID_CLIENT_BASE + 2;
    private static final int MSG_ID_REBIND = MSG_ID_CLIENT_BASE + 3;
    private static final int MSG_ID_GET_TOKEN = MSG_ID_CLIENT_BASE + 4;
    private static final int MSG_ID_REGISTER = MSG_ID_CLIENT_BASE + 5;

    private String mPkgName;
    private String mCertificate;
    private Context mContext;
    private HandlerThread mWorkerThread;
    private Handler mWorkerHandler;
    private IClientToServer mBinder = null;
    /**
     * Gate read on the worker thread. It is volatile so that writes made on other threads become
     * visible there.
     */
    volatile boolean init = false;
    /**
     * Token from the service, sent with every later binder call. 0 means no token has been
     * obtained yet.
     */
    private long mToken;

    /**
     * Double-checked locking. volatile is what makes this publication correct. The Context from
     * the first getInstance call is kept, and later calls ignore theirs.
     */
    private static volatile CloudBusCore sInstance = null;

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "onServiceConnected.");
            mBinder = IClientToServer.Stub.asInterface(service);
            // A binder now exists, so pending rebind retries are cancelled.
            mWorkerHandler.removeMessages(MSG_ID_REBIND);

            // Starts the handshake chain on the worker thread one second later.
            mWorkerHandler.sendEmptyMessageDelayed(MSG_ID_GET_TOKEN, 1000);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "onServiceDisconnected.");
            mBinder = null;
            // Clearing the cache and reporting failure are posted to the worker thread so they
            // stay in order with the handshake steps.
            mWorkerHandler.post(new Runnable() {
                @Override
                public void run() {
                    CloudBusSDK.getInstance().clearCache();
                    CloudBusSDK.getInstance().initCallback(false);
                }
            });
            // mBinder is already null here, so this binds again and starts the one-second rebind
            // loop.
            serviceRebindHandle();
        }
    };

    private IServerToClient mDynamicServiceCallback = new IServerToClient.Stub() {
        @Override
        public void serverToClient(String method, Bundle bundle, long id, boolean isReq) throws RemoteException {
            Log.d(TAG, "serverToClient :  id: " + id + " req: " + isReq);
            Bundle b = new Bundle();
            b.putString("method", method);
            b.putBundle("bundle", bundle);
            b.putLong("requestId", id);
            b.putBoolean("isReq", isReq);
            Message message = mWorkerHandler.obtainMessage(MSG_ID_SERVER_TO_CLIENT, b);
            mWorkerHandler.sendMessage(message);
        }
    };

    /**
     * The worker thread starts here, so mWorkerHandler exists before any ServiceConnection
     * callback can use it.
     */
    private CloudBusCore(Context context) {
        mContext = context;
        mWorkerThread = new HandlerThread("WorkerThread");
        mWorkerThread.start();
        mWorkerHandler = new WorkerHandler(mWorkerThread.getLooper());
    }

    public static CloudBusCore getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CloudBusCore.class) {
                if (sInstance == null) {
                    sInstance = new CloudBusCore(context);
                }
            }
        }

        return sInstance;
    }

    private class WorkerHandler extends Handler {
        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are dropped, not delayed. A retry that arrives while init is false is lost,
            // and its retry chain ends with it.
            if (!init) {
                return;
            }
            try {
                switch (msg.what) {
                    case MSG_ID_GET_TOKEN:
                        // Removing queued copies keeps a single chain running when a step was
                        // scheduled more than once.
                        mWorkerHandler.removeMessages(MSG_ID_GET_TOKEN);
                        mToken = 0;
                        try {
                            // With no binder, or when the call throws, mToken stays 0 and the step
                            // retries after 1000 ms. A nonzero token moves on to MSG_ID_REGISTER
                            // at once.
                            mToken = mBinder.getToken(mPkgName, mCertificate);
                        } catch (Exception e) {
                            Log.e(TAG, "registerListener fail");
                        }
                        if (mToken == 0) {
                            Log.d(TAG, "ce...");
                            mWorkerHandler.sendEmptyMessageDelayed(MSG_ID_GET_TOKEN, 1000);
                        } else {
                            mWorkerHandler.sendEmptyMessage(MSG_ID_REGISTER);
                        }
                        break;
                    case MSG_ID_REGISTER:
                        boolean ret = false;
                        mWorkerHandler.removeMessages(MSG_ID_REGISTER);
                        try {
                            // Registers mDynamicServiceCallback under the token. A false result or
                            // an exception retries after 1000 ms, and true moves on to the gateway
                            // check.
                            ret = mBinder.registerListener(mPkgName, mDynamicServiceCallback, mToken);
                        } catch (Exception e) {
                            Log.e(TAG, "registerListener fail");
                        }
                        if (ret) {
                            mWorkerHandler.sendEmptyMessage(MSG_ID_CHECK_LOGIN_XP);
                        } else {
                            Log.d(TAG, "register...");
                            mWorkerHandler.sendEmptyMessageDelayed(MSG_ID_REGISTER, 1000);
                        }
                        break;
                    case MSG_ID_SERVER_TO_CLIENT:
                        // Reads back the keys written in serverToClient.
                        Bundle b = (Bundle) msg.obj;
                        String method = b.getString("method");
                        Bundle bundle = b.getBundle("bundle");
                        long id = b.getLong("requestId");
                        boolean isReq = b.getBoolean("isReq");
                        if (isReq) {
                            CloudBusSDK.getInstance().handleBusReqToDevice(method, bundle, id);
                        } else {
                            CloudBusSDK.getInstance().handleBusAckToDevice(method, bundle, id);
                        }
                        break;
                    case MSG_ID_CHECK_LOGIN_XP:
                        // getGatewayDevice returns null on any failure, so an unreachable service
                        // keeps this step polling instead of failing.
                        XpDevice gatewayDevice = getGatewayDevice();
                        mWorkerHandler.removeMessages(MSG_ID_CHECK_LOGIN_XP);
                        Log.d(TAG, "check login xp...");
                        if (gatewayDevice == null) {
                            mWorkerHandler.sendEmptyMessageDelayed(MSG_ID_CHECK_LOGIN_XP, 1000);
                        } else {
                            // Success is reported only after the token, the registration and the
                            // gateway have all succeeded in that order.
                            CloudBusSDK.getInstance().initCallback(true);
                        }
                        break;
                    case MSG_ID_REBIND:
                        serviceRebindHandle();
                        break;
                }
            } catch (Exception e) {
                Log.i(TAG, "handleMessage fail");
            }
        }
    }

    public Handler getWorkerHandler() {
        return mWorkerHandler;
    }

    public void setCertificate(String certificate) {
        this.mCertificate = certificate;
    }

    public void setPkgName(String pkgName) {
        mPkgName = pkgName;
    }

    /**
     * Returns null when the call fails, including when no binder is connected.
     */
    public XpDevice getGatewayDevice() {
        try {
            return mBinder.getGateway(mPkgName, mToken);
        } catch (Exception e) {
            Log.e(TAG, "getGateway fail");
        }
        return null;
    }

    /**
     * Unlike getGatewayDevice, this passes failures on to the caller. With no binder, the call
     * ends in a NullPointerException.
     */
    public long getGlobalRequestId() throws RemoteException {
        return mBinder.getGlobalRequestId(mPkgName, mToken);
    }

    /**
     * The caller's Bundle is nested under "bundle", with the timeout under "timeout", and both sit
     * in a new outer Bundle.
     */
    public void clientToServer(String method, Bundle param, long requestId, boolean isReq, int timeout) throws RemoteException {
        Bundle bundle = new Bundle();
        bundle.putInt("timeout", timeout);
        bundle.putBundle("bundle", param);
        mBinder.clientToServer(mPkgName, method, bundle, requestId, isReq, mToken);
    }

    /**
     * Acts only while disconnected. Each call binds again and schedules another MSG_ID_REBIND for
     * 1000 ms later, and onServiceConnected cancels the loop. The result of bindService is
     * ignored.
     */
    public void serviceRebindHandle() {
        if (mBinder != null) {
            return;
        }
        bindService();
        mWorkerHandler.removeMessages(MSG_ID_REBIND);
        mWorkerHandler.sendEmptyMessageDelayed(MSG_ID_REBIND, 1000);
    }

    /**
     * All three steps share one try. If unregisterListener throws, for example with no binder,
     * unbindService is skipped and mBinder keeps its value.
     */
    public void unBindService() {
        try {
            mBinder.unregisterListener(mPkgName, mDynamicServiceCallback, mToken);
            mContext.unbindService(mServiceConnection);
            mBinder = null;
        } catch (Exception e) {
            Log.e(TAG, "unBindService fail");
        }
    }

    private boolean bindService() {
        Intent intent = new Intent();
        // The implicit intent is pinned to one package with setPackage, which Android requires for
        // binding to a service since 5.0.
        intent.setAction("com.alipay.iot.xconnectserver.service.XconnectService.action");
        intent.setPackage("com.alipay.iot.service");
        return mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }
}
