/*
 * Stand-in for the BPaaS host service of the device (action com.alipay.iot.bpaas.api.BPaaSService2
 * in package com.alipay.zoloz.smile), another program: it answers IBPaaSService2 from what it is
 * sent. Apps are inited by appId; sessions are kept under their bpaasSessionId; the booth service
 * (type "booth" and the inner "_BoothLocalService") keeps each booth's layout by boothToken; the
 * content service (type "AdContent") runs a stage machine; BPaaSFaceSmileRegister2D streams frames
 * through shared memory; call() takes "connect", "subscribe" and "unsubscribe".
 */
package com.alipay.iot.bpaas.host;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alipay.iot.bpaas.api.IBPaaSService2;
import com.alipay.iot.bpaas.api.app.AppInfo;
import com.alipay.iot.bpaas.api.ipc.impl.IIpcReceiver;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;
import com.alipay.iot.bpaas.api.service.IInitCallback;
import com.alipay.iot.bpaas.api.service.IServiceCallback;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BPaaSHostService extends Service {

    public static final String ACTION = "com.alipay.iot.bpaas.api.BPaaSService2";
    public static final String PACKAGE = "com.alipay.zoloz.smile";
    public static final String SERVICE_REGISTER_2D = "BPaaSFaceSmileRegister2D";
    public static final String BOOTH_LOCAL_SERVICE = "_BoothLocalService";

    /** appId -> the extInfo of its init */
    private final Map<String, Bundle> mApps = new ConcurrentHashMap<>();
    /** bpaasSessionId -> serviceCode */
    private final Map<String, String> mSessions = new ConcurrentHashMap<>();
    /** sessionId -> callback of a start whose answer is held back */
    private final Map<String, IServiceCallback> mHeld = new ConcurrentHashMap<>();
    /** boothToken -> {left, top, right, bottom} */
    private final Map<String, int[]> mBooths = new ConcurrentHashMap<>();
    /** appId + serviceCode -> content stage */
    private final Map<String, String> mStages = new ConcurrentHashMap<>();
    /** appId -> subscribed topics */
    private final Map<String, Set<String>> mTopics = new ConcurrentHashMap<>();
    private volatile IIpcReceiver mReceiver;
    private volatile boolean mHolding;

    private final IBPaaSService2.Stub mBinder = new IBPaaSService2.Stub() {
        @Override
        public void init(Bundle extInfo, IInitCallback callback) throws RemoteException {
            String appId = extInfo == null ? null : extInfo.getString("appId");
            if (TextUtils.isEmpty(appId)) {
                callback.onFail("E69003", "appId is empty");
                return;
            }
            mApps.put(appId, new Bundle(extInfo));
            callback.onSuccess();
        }

        @Override
        public void startService(String appId, String serviceCode, AppInfo appInfo, Bundle params, IServiceCallback callback) throws RemoteException {
            if (!mApps.containsKey(appId)) {
                callback.onResponse(new BPaaSResponse(1001, "E69009", "app not inited", null, null));
                return;
            }
            Bundle extInfo = params.getBundle("__bpaas_extInfo");
            String sessionId = extInfo == null ? null : extInfo.getString("bpaasSessionId");
            if (TextUtils.isEmpty(sessionId)) {
                callback.onResponse(new BPaaSResponse(1001, "E69003", "no bpaasSessionId", null, null));
                return;
            }
            mSessions.put(sessionId, serviceCode);
            String type = params.getString("type");
            if ("booth".equals(type)) {
                callback.onResponse(booth(params));
            } else if ("AdContent".equals(type)) {
                callback.onResponse(content(appId + "/" + serviceCode, params.getString("stage")));
            } else if (SERVICE_REGISTER_2D.equals(serviceCode)) {
                stream(serviceCode, params, callback);
            } else {
                Bundle event = new Bundle();
                event.putString("bpaasSessionId", sessionId);
                callback.onEvent(serviceCode, "started", event);
                if (mHolding) {
                    mHeld.put(sessionId, callback);
                } else {
                    callback.onResponse(echo(serviceCode, sessionId, params));
                }
            }
        }

        @Override
        public void invoke(String appId, String componentId, AppInfo appInfo, Bundle params, IServiceCallback callback) throws RemoteException {
            Bundle extInfo = params.getBundle("__bpaas_extInfo");
            String sessionId = extInfo == null ? null : extInfo.getString("bpaasSessionId");
            boolean inner = extInfo != null && extInfo.getBoolean("bpaasInnerInvoke");
            if (!mApps.containsKey(appId)) {
                callback.onResponse(new BPaaSResponse(1001, "E69009", "app not inited", null, null));
            } else if (!inner && (sessionId == null || !mSessions.containsKey(sessionId))) {
                callback.onResponse(new BPaaSResponse(1001, "E69016", "no such session", null, null));
            } else if (BOOTH_LOCAL_SERVICE.equals(componentId)) {
                callback.onResponse(booth(params));
            } else {
                callback.onResponse(echo(componentId, sessionId, params));
            }
        }

        @Override
        public void stopBPaaSService(String appId, String serviceCode, Bundle params, Bundle extInfo, IServiceCallback callback) throws RemoteException {
            String sessionId = extInfo == null ? null : extInfo.getString("bpaasSessionId");
            String code = sessionId == null ? null : mSessions.get(sessionId);
            if (code == null || !code.equals(serviceCode)) {
                callback.onResponse(new BPaaSResponse(1001, "E69016", "no such session", null, null));
                return;
            }
            mSessions.remove(sessionId);
            IServiceCallback held = mHeld.remove(sessionId);
            if (held != null) {
                held.onResponse(new BPaaSResponse(1001, "E69016", "session stopped", null, null));
            }
            Bundle result = new Bundle();
            result.putString("bpaasSessionId", sessionId);
            callback.onResponse(new BPaaSResponse(1000, "E00000", "stopped", result, null));
        }

        @Override
        public Bundle call(Bundle request) {
            String method = request.getString("__method__");
            String appId = request.getString("__appId__");
            String topic = request.getString("topic");
            Bundle result = new Bundle();
            boolean success = false;
            if ("connect".equals(method)) {
                mReceiver = IIpcReceiver.Stub.asInterface(request.getBinder("__receiver__"));
                success = mReceiver != null;
            } else if ("subscribe".equals(method) && appId != null && topic != null) {
                mTopics.computeIfAbsent(appId, k -> ConcurrentHashMap.newKeySet()).add(topic);
                success = true;
            } else if ("unsubscribe".equals(method) && appId != null && topic != null) {
                Set<String> topics = mTopics.get(appId);
                success = topics != null && topics.remove(topic);
            }
            result.putBoolean("success", success);
            return result;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** commandCode 0 creates a booth (boothToken required), 2000 moves it, 3 destroys it. */
    private BPaaSResponse booth(Bundle params) {
        String token = params.getString("boothToken");
        int command = params.getInt("commandCode", -1);
        if (TextUtils.isEmpty(token)) {
            return new BPaaSResponse(1001, "E69003", "boothToken missing", null, null);
        }
        if (command != 0 && !mBooths.containsKey(token)) {
            return new BPaaSResponse(1001, "E69016", "no booth " + token, null, null);
        }
        Bundle result = new Bundle();
        if (command == 3) {
            mBooths.remove(token);
        } else {
            int[] layout = {params.getInt("layoutLeft"), params.getInt("layoutTop"),
                    params.getInt("layoutRight"), params.getInt("layoutBottom")};
            mBooths.put(token, layout);
            result.putIntArray("layout", layout);
        }
        result.putBoolean("success", true);
        result.putInt("commandCode", command);
        return new BPaaSResponse(1000, "E00000", "success", result, null);
    }

    /** start -> started; pause only when started, resume only when paused; destory ends it. */
    private BPaaSResponse content(String key, String stage) {
        String current = mStages.get(key);
        String next = null;
        if ("start".equals(stage)) {
            next = "started";
        } else if ("pause".equals(stage) && "started".equals(current)) {
            next = "paused";
        } else if ("resume".equals(stage) && "paused".equals(current)) {
            next = "started";
        } else if ("destory".equals(stage) && current != null) {
            next = "destroyed";
        }
        if (next == null) {
            return new BPaaSResponse(1001, "E69004", "stage " + stage + " not allowed when " + current, null, null);
        }
        if ("destroyed".equals(next)) {
            mStages.remove(key);
        } else {
            mStages.put(key, next);
        }
        Bundle result = new Bundle();
        result.putString("state", next);
        return new BPaaSResponse(1000, "E00000", "success", result, null);
    }

    private BPaaSResponse echo(String code, String sessionId, Bundle params) {
        Bundle result = new Bundle(params);
        Bundle extInfo = params.getBundle("__bpaas_extInfo");
        result.remove("__bpaas_extInfo");
        result.putString("bpaasSessionId", sessionId);
        result.putLong("bpaasStartTimestamp", extInfo == null ? 0 : extInfo.getLong("bpaasStartTimestamp"));
        result.putString("code", code);
        return new BPaaSResponse(1000, "E00000", "success", result, null);
    }

    /**
     * Writes "frameCount" frames of "frameSize" bytes (byte j of frame i is i + j) into a shared
     * file announced with "20001"; each waits until the reader has set the status byte back to 0.
     * Ends with "20003" and the response.
     */
    private void stream(final String serviceCode, Bundle params, final IServiceCallback callback) throws RemoteException {
        final int size = params.getInt("frameSize", 16);
        final int count = params.getInt("frameCount", 3);
        final File file;
        final ParcelFileDescriptor pfd;
        try {
            file = File.createTempFile("bpaas_large", ".mem", getCacheDir());
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                raf.setLength(size + 1);
            }
            pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
        } catch (Exception e) {
            callback.onResponse(new BPaaSResponse(1001, "E69001", "shared memory: " + e, null, null));
            return;
        }
        Bundle open = new Bundle();
        open.putParcelable("largeChannelFd", pfd);
        open.putInt("largeChannelSize", size);
        callback.onEvent(serviceCode, "20001", open);
        new Thread(() -> {
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                for (int i = 0; i < count; i++) {
                    waitIdle(raf);
                    byte[] frame = new byte[size];
                    for (int j = 0; j < size; j++) {
                        frame[j] = (byte) (i + j);
                    }
                    raf.seek(1);
                    raf.write(frame);
                    raf.seek(0);
                    raf.write(1);
                }
                waitIdle(raf);
            } catch (Exception e) {
                android.util.Log.w("BPaaSHostService", "stream " + serviceCode, e);
                try {
                    callback.onEvent(serviceCode, "20002", new Bundle());
                } catch (RemoteException ignored) {
                }
                return;
            }
            try {
                Bundle end = new Bundle();
                end.putInt("frames", count);
                callback.onEvent(serviceCode, "20003", end);
                callback.onResponse(new BPaaSResponse(1000, "E00000", "success", end, null));
                pfd.close();
            } catch (Exception e) {
                android.util.Log.w("BPaaSHostService", "stream end " + serviceCode, e);
            }
        }, "bpaas-host-stream").start();
    }

    private static void waitIdle(RandomAccessFile raf) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            raf.seek(0);
            if (raf.read() == 0) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("reader does not take frames");
            }
            Thread.sleep(5);
        }
    }

    // ---- hooks for tests and the start command ----

    /** Starts of generic services get their events but no answer until the session is stopped. */
    public void setHolding(boolean holding) {
        mHolding = holding;
    }

    /**
     * Answers the held start of a session with the given result (a face before the camera of a
     * face session); false when no start of that session is held.
     */
    public boolean answer(String sessionId, Bundle result) throws RemoteException {
        IServiceCallback held = mHeld.remove(sessionId);
        if (held == null) {
            return false;
        }
        held.onResponse(new BPaaSResponse(1000, "E00000", "success", result, null));
        return true;
    }

    public boolean hasSession(String sessionId) {
        return mSessions.containsKey(sessionId);
    }

    /** Pushes an event on a topic to the client; false when the app has not subscribed to it. */
    public boolean publish(String appId, String topic, Bundle data) throws RemoteException {
        Set<String> topics = mTopics.get(appId);
        IIpcReceiver receiver = mReceiver;
        if (topics == null || !topics.contains(topic) || receiver == null) {
            return false;
        }
        Bundle event = new Bundle();
        event.putString("__method__", "publish");
        event.putString("__appId__", appId);
        event.putString("topic", topic);
        event.putBundle("data", data);
        Bundle result = receiver.call(event);
        return result != null && result.getBoolean("success");
    }

    /** The layout last sent for a booth, or null when there is none. */
    public int[] getBoothLayout(String boothToken) {
        return mBooths.get(boothToken);
    }

    /** A host restart: every app, session and subscription is forgotten. */
    public void forgetAll() {
        mApps.clear();
        mSessions.clear();
        mHeld.clear();
        mBooths.clear();
        mStages.clear();
        mTopics.clear();
        mReceiver = null;
    }

    public boolean isInited(String appId) {
        return mApps.containsKey(appId);
    }
}
