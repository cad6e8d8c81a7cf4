/*
 * Joins the face-pay and scan-pay stand-in hosts to Robolectric: the host package
 * com.alipay.zoloz.smile is installed with its supportedFeatures metadata, and a bind to either
 * service action gets the stand-in's binder. restartScan2Pay plays a restart of the scan-pay host
 * process: its registrations are gone and the bound client is told of the disconnect.
 * The client gets each host as a binder of another process (Remote), so its calls travel in Parcels
 * through the generated Proxy and Stub, as between two programs. bindInProcess hands out the hosts
 * themselves instead: Robolectric lets only one side hold a descriptor that went through a Parcel
 * open at a time, and the feature-list calls keep the client's open until the host answers.
 * await is the tests' wait for what the client does on its own threads.
 */
package com.alipay.zoloz.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.time.Duration;
import java.util.ArrayList;

public final class ZolozHosts {
    public static final String PACKAGE = "com.alipay.zoloz.smile";
    public static final String SMILE2PAY_ACTION = "com.alipay.zoloz.smile2pay.Smile2PayService";
    public static final String SCAN2PAY_ACTION = "com.alipay.zoloz.scan2pay.service.Scan2PayService";
    public static final ComponentName SMILE2PAY = new ComponentName(PACKAGE, SMILE2PAY_ACTION);
    public static final ComponentName SCAN2PAY = new ComponentName(PACKAGE, SCAN2PAY_ACTION);

    public final Smile2PayHost smile2Pay = new Smile2PayHost();
    public final Scan2PayHost scan2Pay = new Scan2PayHost();

    private ZolozHosts() {
    }

    /** The host's binder as another process sees it: no local interface, every call parcelled. */
    private static final class Remote extends Binder {
        private final Binder host;

        Remote(Binder host) {
            this.host = host;
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return null;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return host.transact(code, data, reply, flags);
        }
    }

    public static ZolozHosts start(Application app, String supportedFeatures) {
        ZolozHosts hosts = new ZolozHosts();
        // Robolectric by default calls onServiceDisconnected when a service is unbound, which
        // Android never does; false makes unbindService act as on a device.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        hosts.bind(app, new Remote(hosts.smile2Pay), new Remote(hosts.scan2Pay));

        // The host package may already be there with other metadata (the BPaaS host's): keep it.
        PackageInfo packageInfo;
        try {
            packageInfo = app.getPackageManager().getPackageInfo(PACKAGE, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = new PackageInfo();
            packageInfo.packageName = PACKAGE;
            packageInfo.applicationInfo = new ApplicationInfo();
            packageInfo.applicationInfo.packageName = PACKAGE;
        }
        if (packageInfo.applicationInfo.metaData == null) {
            packageInfo.applicationInfo.metaData = new Bundle();
        }
        packageInfo.applicationInfo.metaData.putString("supportedFeatures", supportedFeatures);
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        return hosts;
    }

    private void bind(Application app, Binder smile2PayBinder, Binder scan2PayBinder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(SMILE2PAY_ACTION).setPackage(PACKAGE), SMILE2PAY, smile2PayBinder);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(SCAN2PAY_ACTION).setPackage(PACKAGE), SCAN2PAY, scan2PayBinder);
    }

    public void bindInProcess(Application app) {
        bind(app, smile2Pay, scan2Pay);
    }

    /** What a test waits for; it may ask the hosts. */
    public interface Condition {
        boolean holds() throws RemoteException;
    }

    /** Runs the main looper until the condition holds, at most 10 s. */
    public static void await(Condition condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        try {
            while (!condition.holds()) {
                if (System.currentTimeMillis() >= deadline) {
                    throw new AssertionError("timed out");
                }
                // The clock moves on too: delayed work on the client's threads waits for it.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(5);
            }
        } catch (RemoteException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * On a device, the framework tells every connection bound to the dead service, on the main
     * thread, and calls through the old binder throw DeadObjectException. Here, only connections
     * whose class lies in the scan2pay package are told, at once on the calling thread, and the
     * old binder keeps reaching the restarted host.
     */
    public void restartScan2Pay(Application app) {
        scan2Pay.restart();
        for (ServiceConnection connection : new ArrayList<>(shadowOf(app).getBoundServiceConnections())) {
            if (connection.getClass().getName().startsWith("com.alipay.zoloz.scan2pay.")) {
                connection.onServiceDisconnected(SCAN2PAY);
            }
        }
    }
}
