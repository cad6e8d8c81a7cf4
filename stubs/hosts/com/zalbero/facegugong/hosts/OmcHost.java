/*
 * Stand-in for the OMC device-management service (package com.hh.hhomc, action
 * com.hh.hhomc.services.AidlService): keeps the callbacks the app registers and sends them an
 * AppMessageBean, e.g. CLOSE_APP for a package. Bound through Robolectric's service binding.
 */
package com.zalbero.facegugong.hosts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.RemoteException;

import com.hh.hhomc.AppMessageBean;
import com.hh.hhomc.IAidlCallBack;
import com.hh.hhomc.IAidlInterface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OmcHost extends IAidlInterface.Stub {

    public final List<IAidlCallBack> callBacks = new CopyOnWriteArrayList<>();

    /** Makes the app's bindService(action com.hh.hhomc.services.AidlService) reach this binder. */
    public OmcHost install(Application app) {
        Intent intent = new Intent("com.hh.hhomc.services.AidlService").setPackage("com.hh.hhomc");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.hh.hhomc", "com.hh.hhomc.services.AidlService"), this);
        return this;
    }

    @Override
    public void registerCallBack(IAidlCallBack callBack) {
        System.out.println("[OMC] callback registered");
        callBacks.add(callBack);
    }

    @Override
    public void unregisterCallBack(IAidlCallBack callBack) {
        callBacks.remove(callBack);
    }

    /** Sends op CLOSE_APP for the package to every registered callback. */
    public void closeApp(String packageName) throws RemoteException {
        AppMessageBean message = new AppMessageBean();
        message.setOp("CLOSE_APP");
        message.setBusinessAppPackageName(packageName);
        System.out.println("[OMC] -> CLOSE_APP " + packageName);
        for (IAidlCallBack callBack : callBacks) {
            callBack.onMessageSuccess(message);
        }
    }
}
