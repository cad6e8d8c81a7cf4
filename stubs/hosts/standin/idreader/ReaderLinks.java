/*
 * Stand-in for the wiring between the host and the stand-in reader: which reader sits on the USB
 * bus (as a device in Robolectric's UsbManager), on which serial port path, and behind which
 * Bluetooth address. The shadows in this package look the reader up here.
 */
package standin.idreader;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public class ReaderLinks {
    /* how the reader shows itself on USB */
    public enum UsbKind { BULK, HID, SCSI }

    static StandInIdReader usbReader;
    static final Map<String, StandInIdReader> SERIAL = new HashMap<>();
    static final Map<String, StandInIdReader> BLUETOOTH = new HashMap<>();

    public static void reset() {
        usbReader = null;
        SERIAL.clear();
        BLUETOOTH.clear();
    }

    /* plugs the reader in as vid:pid at /dev/bus/usb/001/002, permission granted or not */
    public static UsbDevice plugInUsb(Context context, StandInIdReader reader, UsbKind kind, int vid, int pid,
                                      boolean permission) {
        int type = kind == UsbKind.HID ? 3 : 2;
        UsbInterface usbInterface = kind == UsbKind.HID ? new UsbInterface(0, 0, "reader", 3, 0, 0)
                : kind == UsbKind.SCSI ? new UsbInterface(0, 0, "reader", 8, 6, 0x50)
                : new UsbInterface(0, 0, "reader", 0xFF, 0, 0);
        usbInterface.setEndpoints(new UsbEndpoint[] { new UsbEndpoint(0x81, type, 64, 1), new UsbEndpoint(0x01, type, 64, 1) });
        UsbConfiguration configuration = new UsbConfiguration(1, "reader", 0x80, 50);
        configuration.setInterfaces(new UsbInterface[] { usbInterface });
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", vid, pid, 0, 0, 0, "reader", "ID reader",
                "1.0", new UsbConfiguration[] { configuration }, "", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "";
                    }
                });
        reader.setHid(kind == UsbKind.HID);
        usbReader = reader;
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, permission);
        return device;
    }

    public static void attachSerial(String path, StandInIdReader reader) {
        SERIAL.put(path, reader);
    }

    public static void attachBluetooth(String mac, StandInIdReader reader) {
        BLUETOOTH.put(mac, reader);
    }

    static StandInIdReader serial(String path) throws IOException {
        StandInIdReader reader = SERIAL.get(path);
        if (reader == null) {
            throw new IOException("no such port " + path);
        }
        return reader;
    }

    /* a byte stream to the reader, as a tty or an RFCOMM socket gives it: reads wait a little and
       return what is there (0 when nothing came) */
    static InputStream input(final StandInIdReader reader) {
        return new InputStream() {
            @Override
            public int available() {
                return reader.available();
            }

            // java.io.InputStream's read blocks for len above 0 until at least one byte is there,
            // and returns 0 only for len 0. This one gives up after about 20 ms and then returns
            // 0.
            @Override
            public int read(byte[] b, int off, int len) {
                long end = System.currentTimeMillis() + 20;
                while (reader.available() == 0 && System.currentTimeMillis() < end) {
                    Thread.yield();
                }
                return reader.take(b, off, len);
            }

            // In InputStream, -1 means end of stream, but here it only means that no reply byte
            // came within the wait.
            @Override
            public int read() {
                byte[] one = new byte[1];
                return read(one, 0, 1) == 1 ? one[0] & 0xFF : -1;
            }
        };
    }

    static OutputStream output(final StandInIdReader reader) {
        return new OutputStream() {
            @Override
            public void write(byte[] b, int off, int len) {
                reader.receive(b, off, len);
            }

            @Override
            public void write(int b) {
                reader.receive(new byte[] { (byte) b }, 0, 1);
            }
        };
    }
}
