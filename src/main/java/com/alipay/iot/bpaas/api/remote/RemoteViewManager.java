/*
 * Keeps a process-wide list of live BPaaSRemoteViewDelegate instances, so a service disconnect can
 * destroy all their views at once. Delegates are added when created and removed in their own
 * destroy, and clearDelegate destroys and empties the whole list.
 */
package com.alipay.iot.bpaas.api.remote;

import android.view.View;

import com.alipay.iot.bpaas.api.log.Log;
import com.alipay.iot.iotiny.cl.remote.CLRemoteRocketView;

import java.util.ArrayList;
import java.util.List;

public class RemoteViewManager {

    private static final String TAG = RemoteViewManager.class.getSimpleName();

    private static volatile RemoteViewManager sInstance;

    /**
     * A plain ArrayList with no locking, unlike instance creation.
     */
    private List<BPaaSRemoteViewDelegate> delegateList = new ArrayList<>();

    private RemoteViewManager() {

    }

    /**
     * Double-checked locking on the volatile field creates the single instance lazily and only
     * once.
     */
    public static RemoteViewManager getInstance() {
        if (sInstance == null) {
            synchronized (RemoteViewManager.class) {
                if (sInstance == null) {
                    sInstance = new RemoteViewManager();
                }
            }
        }

        return sInstance;
    }

    public void addDelegate(BPaaSRemoteViewDelegate delegate) {
        delegateList.add(delegate);
    }

    public void removeDelegate(BPaaSRemoteViewDelegate delegate) {
        delegateList.remove(delegate);
    }

    public void clearDelegate() {
        Log.i(TAG, "clearDelegate");
        for (BPaaSRemoteViewDelegate delegate : delegateList) {
            if (delegate != null) {
                View view = delegate.getView();
                // Calls the view's destroy directly, not the delegate's, so each delegate's
                // wrapper and its timeouts stay in place; the list is emptied after the loop
                // rather than through removeDelegate, which would change the list during
                // iteration.
                if (view instanceof CLRemoteRocketView) {
                    ((CLRemoteRocketView)view).destroy();
                }
            }
        }
        delegateList.clear();
    }
}
