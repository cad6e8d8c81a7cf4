/*
 * Declares the sdtapi library's calls, and the library is loaded once when the class is
 * initialized. Every call after OpenDeviceByFD takes the long handle it returns.
 */
package com.quanetia.android.biometric;

/**
 * The reader's native SAM library, used only in libusb mode: it opens the reader by the USB file
 * descriptor it is given and runs the SAM commands itself. Results carry the SAM status in their
 * low byte (0x90 OK, 0x9F card found, 2 or 3 device lost).
 */
public class SDTAPIService {
    static {
        System.loadLibrary("sdtapi");
    }

    /**
     * The vid, pid, fd and endpoints are the values that TransportDevice.getUsbConnectionConfig
     * hands back through its one-element arrays. busNum and devAddr name the USB bus position.
     */
    public static native long OpenDeviceByFD(int vid, int pid, int busNum, int devAddr, int fd, int inEp, int outEp);

    public static native int CloseDevice(long handle);

    public static native int Reset(long handle);

    public static native int Status(long handle);

    /**
     * The byte[] and one-element int[] arguments are buffers that the native side writes into.
     */
    public static native int GetSAMIDBuffer(long handle, byte[] buf, int[] size);

    public static native int GetSAMIDStr(long handle, byte[] buf, int[] size);

    public static native int FindIDCard(long handle, byte[] buf);

    public static native int SelectIDCard(long handle, byte[] buf);

    public static native int ReadCardManage(long handle, byte[] buf);

    public static native int ReadBaseMsgBuffer(long handle, byte[] buf, int[] size);

    public static native int ReadBaseFPMsgBuffer(long handle, byte[] buf, int[] size);

    public static native int resetUSB(long handle);
}
