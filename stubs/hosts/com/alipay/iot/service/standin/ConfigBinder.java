// Stand-in for the IoT service's cloud-config binder (action com.alipay.iot.service.config):
// answers from the device's config table, registers change watchers with a cookie and pushes
// changes to them. While paused (a busy service), answers wait until resume().
package com.alipay.iot.service.standin;

import android.os.RemoteException;

import com.alipay.iot.service.config.IConfigChangedCallback;
import com.alipay.iot.service.config.IConfigInterface;
import com.alipay.iot.service.config.IGetConfigCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigBinder extends IConfigInterface.Stub {
    private final Map<String, List<IConfigChangedCallback>> watchers = new HashMap<>();
    private final List<Object[]> pending = new ArrayList<>();
    private int nextCookie = 1;
    private boolean paused;

    @Override
    public void getValue(String key, IGetConfigCallback callback) throws RemoteException {
        synchronized (this) {
            if (paused) {
                pending.add(new Object[]{key, callback});
                return;
            }
        }
        answer(key, callback);
    }

    private void answer(String key, IGetConfigCallback callback) throws RemoteException {
        String value = IoTDevice.get().config.get(key);
        callback.onConfigCome(value != null, key, value);
    }

    @Override
    public synchronized int registerValueChangedNotification(String key, IConfigChangedCallback callback) {
        if (key == null || callback == null) {
            return 0;
        }
        watchers.computeIfAbsent(key, k -> new ArrayList<>()).add(callback);
        return nextCookie++;
    }

    public synchronized void pause() {
        paused = true;
    }

    /** Answers every request that waited, in order. */
    public void resume() throws RemoteException {
        List<Object[]> waiting;
        synchronized (this) {
            paused = false;
            waiting = new ArrayList<>(pending);
            pending.clear();
        }
        for (Object[] request : waiting) {
            answer((String) request[0], (IGetConfigCallback) request[1]);
        }
    }

    /** The cloud changes a key: stored, then pushed to its watchers. */
    public void changeConfig(String key, String value) throws RemoteException {
        IoTDevice.get().config.put(key, value);
        List<IConfigChangedCallback> list;
        synchronized (this) {
            list = watchers.containsKey(key) ? new ArrayList<>(watchers.get(key)) : new ArrayList<IConfigChangedCallback>();
        }
        for (IConfigChangedCallback callback : list) {
            callback.onConfigChanged(key, value);
        }
    }
}
