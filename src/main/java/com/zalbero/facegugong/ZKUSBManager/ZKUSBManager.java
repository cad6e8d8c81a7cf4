/*
 * Finds one USB device by vendor and product id, gets permission to use it, and passes permission
 * results and plug events to a ZKUSBManagerListener. initUSBPermission stores the ids that
 * isTarget checks, so the scan and the broadcast receiver both react to that one device only.
 * registerUSBPermissionReceiver must run before initUSBPermission, because a permission request
 * answers later through a broadcast that only the registered receiver can catch.
 * unRegisterUSBPermissionReceiver undoes the registration.
 */
package com.zalbero.facegugong.ZKUSBManager;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

/**
 * USB 权限与插拔: initUSBPermission 找到 vid/pid 的设备后, 已有权限直接回调 onCheckPermission(0),
 * 没有权限则向系统申请, 结果由广播带回 (0 允许, -1 拒绝); 找不到设备回调 -2。
 * 设备插入/拔出回调 onUSBArrived / onUSBRemoved。
 */
public class ZKUSBManager {
    private static final String TAG = "ZKUSBManager";
    /**
     * The same action string is used in the receiver's filter and in the PendingIntent, so the two
     * must stay equal or permission answers never reach onReceive.
     */
    private static final String ACTION_USB_PERMISSION = "com.zalbero.facegugong.USB_PERMISSION";

    private final Context context;
    private final ZKUSBManagerListener listener;
    /**
     * Both ids start at -1, which no USB device id can be, since those ids are 16-bit unsigned, so
     * isTarget rejects every device until initUSBPermission sets real ids.
     */
    private int vid = -1;
    private int pid = -1;

    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            // Each branch below passes the device to isTarget, which rejects a null device, so an
            // intent without EXTRA_DEVICE is ignored.
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (ACTION_USB_PERMISSION.equals(action)) {
                if (isTarget(device)) {
                    // A missing grant extra counts as refused, so the listener gets -1.
                    boolean granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                    Log.i(TAG, "USB 权限结果: " + granted);
                    listener.onCheckPermission(granted ? 0 : -1);
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                if (isTarget(device)) {
                    listener.onUSBArrived(device);
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                if (isTarget(device)) {
                    listener.onUSBRemoved(device);
                }
            }
        }
    };

    public ZKUSBManager(Context context, ZKUSBManagerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Both ids must match exactly; a device with the right vendor but another product is ignored.
     */
    private boolean isTarget(UsbDevice device) {
        return device != null && device.getVendorId() == vid && device.getProductId() == pid;
    }

    public void registerUSBPermissionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // From API 33 the overload with an export flag is used and the receiver is marked not
        // exported; the permission intent is still delivered because it names this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(usbReceiver, filter);
        }
    }

    public void unRegisterUSBPermissionReceiver() {
        // Must follow registerUSBPermissionReceiver; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        context.unregisterReceiver(usbReceiver);
    }

    public void initUSBPermission(int vid, int pid) {
        // The ids are stored before the scan so that the receiver, which answers later, filters on
        // the same device.
        this.vid = vid;
        this.pid = pid;
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbDevice target = null;
        // The loop stops at the first match, so with two identical devices attached only one is
        // used.
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (isTarget(device)) {
                target = device;
                break;
            }
        }
        if (target == null) {
            Log.w(TAG, "找不到 USB 设备 vid=" + vid + " pid=" + pid);
            listener.onCheckPermission(-2);
            return;
        }
        if (usbManager.hasPermission(target)) {
            listener.onCheckPermission(0);
            return;
        }
        Intent intent = new Intent(ACTION_USB_PERMISSION);
        // Naming the package makes the broadcast explicit, which is what lets the not-exported
        // receiver get it.
        intent.setPackage(context.getPackageName());
        // From Android 12 a PendingIntent needs a mutability flag; it must be mutable so the
        // system can add EXTRA_DEVICE and EXTRA_PERMISSION_GRANTED to it.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, flags);
        // The result comes back asynchronously in usbReceiver, which reports 0 or -1; nothing is
        // reported from this method on this path.
        usbManager.requestPermission(target, pendingIntent);
    }
}
