/*
 * Stand-in for the USB link to the reader (a Robolectric shadow of UsbDeviceConnection): bulk or
 * interrupt OUT transfers go to the reader plugged in through ReaderLinks, IN transfers take its
 * queued reply (interrupt endpoints one 64-byte packet at a time), -1 when none is queued. The
 * CH34x bridge's two IN control requests answer 2 bytes; the reader has no string descriptors.
 */
package standin.idreader;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(UsbDeviceConnection.class)
public class ShadowReaderUsbConnection {
    private boolean closed;

    @Implementation
    protected boolean claimInterface(UsbInterface intf, boolean force) {
        return !closed && ReaderLinks.usbReader != null;
    }

    @Implementation
    protected boolean releaseInterface(UsbInterface intf) {
        return true;
    }

    @Implementation
    protected void close() {
        closed = true;
    }

    @Implementation
    protected int getFileDescriptor() {
        return closed ? -1 : 42;
    }

    /**
     * The timeout is ignored, so with no reply queued an IN transfer returns -1 at once, where
     * Android waits up to timeout ms.
     */
    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        StandInIdReader reader = ReaderLinks.usbReader;
        if (closed || reader == null) {
            return -1;
        }
        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
            reader.receive(buffer, 0, length);
            return length;
        }
        int max = endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_INT
                ? Math.min(length, endpoint.getMaxPacketSize()) : length;
        int n = reader.take(buffer, 0, max);
        return n == 0 ? -1 : n;
    }

    /**
     * IN requests leave buffer untouched here, while Android fills it with the device's answer.
     */
    @Implementation
    protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length,
                                  int timeout) {
        if (closed) {
            return -1;
        }
        if ((requestType & UsbConstants.USB_DIR_IN) != 0) {
            return (request == 0x5F || request == 0x95) ? Math.min(2, length) : -1;
        }
        return length;
    }
}
