// Stand-in for the IoT service's resource binder (worker code 1020): resources delivered to the
// device per data id, answered at once (or when a paused service resumes, unless cancelled);
// delivery registrations and event-state reports.
package com.alipay.iot.service.standin;

import android.os.RemoteException;

import com.alipay.iot.api.pojo.ResourceBaseInfo;
import com.alipay.iot.api.pojo.ResourceEventInfo;
import com.alipay.iot.service.resource.IGetResourceCallback;
import com.alipay.iot.service.resource.IResourceDeliveryCallback;
import com.alipay.iot.service.resource.IResourceInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceBinder extends IResourceInterface.Stub {
    public final Map<String, List<ResourceBaseInfo>> resources = new HashMap<>();
    public final Map<String, IResourceDeliveryCallback> deliveries = new HashMap<>();
    public final List<ResourceEventInfo> events = new ArrayList<>();
    private final List<Object[]> pending = new ArrayList<>();
    private boolean paused;

    @Override
    public int getResource(String dataId, String packageName, IGetResourceCallback callback) throws RemoteException {
        if (dataId == null || callback == null) {
            return -1;
        }
        synchronized (this) {
            if (paused) {
                pending.add(new Object[]{dataId, callback});
                return 0;
            }
        }
        answer(dataId, callback);
        return 0;
    }

    private void answer(String dataId, IGetResourceCallback callback) throws RemoteException {
        List<ResourceBaseInfo> list;
        synchronized (this) {
            list = resources.get(dataId);
        }
        callback.onGetResource(list != null, list == null ? new ArrayList<ResourceBaseInfo>() : list);
    }

    /** Drops the callback's requests that have not been answered yet. */
    @Override
    public synchronized int cancelGetResource(String appId, String packageName, IGetResourceCallback callback) {
        for (int i = pending.size() - 1; i >= 0; i--) {
            if (pending.get(i)[1] == callback) {
                pending.remove(i);
            }
        }
        return 0;
    }

    /** While paused (a busy service) requests wait for resume(). */
    public synchronized void pause() {
        paused = true;
    }

    public void resume() throws RemoteException {
        List<Object[]> waiting;
        synchronized (this) {
            paused = false;
            waiting = new ArrayList<>(pending);
            pending.clear();
        }
        for (Object[] request : waiting) {
            answer((String) request[0], (IGetResourceCallback) request[1]);
        }
    }

    @Override
    public synchronized int registerResourceDeliveryNotification(String resourceId, String packageName,
                                                                 IResourceDeliveryCallback callback) {
        if (resourceId == null || callback == null) {
            return -1;
        }
        deliveries.put(resourceId, callback);
        return 0;
    }

    @Override
    public synchronized int unregisterResourceDeliveryNotification(String resourceId, String packageName) {
        return deliveries.remove(resourceId) != null ? 0 : -1;
    }

    @Override
    public synchronized int reportResourceEventState(String packageName, ResourceEventInfo info) {
        if (info == null) {
            return -1;
        }
        events.add(info);
        return 0;
    }

    /** The cloud delivers new resources for resourceId: stored and pushed to its registration. */
    public void deliver(String resourceId, List<ResourceBaseInfo> list) throws RemoteException {
        IResourceDeliveryCallback callback;
        synchronized (this) {
            resources.put(resourceId, list);
            callback = deliveries.get(resourceId);
        }
        if (callback != null) {
            callback.onResourceDelivery(resourceId, list);
        }
    }
}
