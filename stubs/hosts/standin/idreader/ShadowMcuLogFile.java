/*
 * Stand-in for the device's /sdcard/quanetia/idrlog.txt, which the USB-MCU link appends a line
 * to on every read and write (a Robolectric shadow of USBMCUTransportDevice.writeLogToFile): the
 * lines are dropped instead of written to the build machine's file system.
 */
package standin.idreader;

import com.quanetia.android.biometric.core.device.usbmcu.USBMCUTransportDevice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(USBMCUTransportDevice.class)
public class ShadowMcuLogFile {

    @Implementation
    protected static void writeLogToFile(String msg) {
    }
}
