/*
 * Loads usbdevctl when the class is initialized. resetDevice takes the same USB values as
 * SDTAPIService.OpenDeviceByFD, but in a different order: fd comes before busNum.
 */
package com.quanetia.android.biometric;

/**
 * Native USB port reset of an opened reader (usbfs reset on its file descriptor).
 */
public class ZKUSBDeviceCtl {
    static {
        System.loadLibrary("usbdevctl");
    }

    public static native int resetDevice(int vid, int pid, int fd, int busNum, int devAddr, int inEp, int outEp);
}
