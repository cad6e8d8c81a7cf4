/*
 * Reads one resident card through IDCardReaderFactory over each transport type: USB bulk, MCU, HID
 * and SCSI, two serial kinds and Bluetooth. Before each reader is created, ReaderLinks attaches
 * one StandInIdReader to the link. readOnce runs the whole open, find, select, read and close
 * sequence, so each link starts and ends in the same state. Two more tests check that USB
 * transports survive repeated init and destroy, and that a pass-through read can take just part of
 * a reply. SAM_ID and zhangSan are package-visible, so IDCardReaderCardsTest uses the same device
 * and card.
 */
package com.quanetia.android.biometric.module.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.quanetia.android.biometric.core.device.TransportDevice;
import com.quanetia.android.biometric.core.device.TransportType;
import com.quanetia.android.biometric.core.device.usb.USBTransportDevice;
import com.quanetia.android.biometric.core.device.usbmcu.USBMCUTransportDevice;
import com.quanetia.android.biometric.module.idcard.meta.IDCardInfo;
import com.quanetia.android.biometric.module.idcard.meta.IDCardReaderSendData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import standin.clock.PassingTime;
import standin.idreader.CardRecord;
import standin.idreader.ReaderLinks;
import standin.idreader.ShadowMcuLogFile;
import standin.idreader.ShadowPdaSerialPort;
import standin.idreader.ShadowReaderBluetoothDevice;
import standin.idreader.ShadowReaderBluetoothSocket;
import standin.idreader.ShadowReaderSerialPort;
import standin.idreader.ShadowReaderUsbConnection;
import standin.idreader.StandInIdReader;

/** The same card read through IDCardReaderFactory over every link the SDK has. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowReaderUsbConnection.class, ShadowReaderSerialPort.class, ShadowPdaSerialPort.class,
        ShadowReaderBluetoothSocket.class, ShadowReaderBluetoothDevice.class, ShadowMcuLogFile.class})
public class IDCardReaderTransportsTest {
    // The SAM identity the device reports. IDCardReaderCardsTest expects the text form of these
    // bytes from getSAMID.
    static final byte[] SAM_ID = {0x05, 0x00, 0x01, 0x00, 0x25, 0x02, 0x33, 0x01, (byte) 0xD2, 0x02, (byte) 0x96, 0x49, 0x03, 0, 0, 0};

    private Application app;
    private StandInIdReader device;

    // A null fingerprint builds a card without one. The 1024 photo bytes are why getPhotolength
    // must read 1024.
    static CardRecord zhangSan(byte[] fingerprint) {
        return CardRecord.resident("张三", "1", "01", "19900102", "北京市东城区示例路1号", "110101199001020014",
                "北京市公安局东城分局", "2020010120300101", CardRecord.bytes(1024, 1), fingerprint);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ReaderLinks.reset();
        device = new StandInIdReader(SAM_ID, "V1.0");
        PassingTime.start();
    }

    @After
    public void tearDown() {
        PassingTime.stop();
        ReaderLinks.reset();
    }

    // close and destroy sit in finally, so a failed read still releases the link before the next
    // type is tried. The type name is the assertion message, so a failure names its link.
    private IDCardInfo readOnce(TransportType type, Map<String, Object> params, int index) throws Exception {
        // The card is placed again before every read, so each link starts with the same card on
        // the device.
        device.placeCard(zhangSan(null));
        IDCardReader reader = IDCardReaderFactory.createIDCardReader(app, type, params);
        try {
            reader.open(index);
            reader.findCard(index);
            reader.selectCard(index);
            assertEquals(type.name(), 1, reader.readCardEx(index, 0));
            return reader.getLastIDCardInfo();
        } finally {
            reader.close(index);
            IDCardReaderFactory.destroy(reader);
        }
    }

    // Builds a map from alternating key and value arguments. An odd count throws
    // ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @Test
    public void residentCardIsReadOverEveryLink() throws Exception {
        Map<String, Object> usb = params("param.key.vid", 0x0400, "param.key.pid", 0xC35A);
        ReaderLinks.plugInUsb(app, device, ReaderLinks.UsbKind.BULK, 0x0400, 0xC35A, true);
        IDCardInfo info = readOnce(TransportType.USB, usb, 0);
        assertEquals("张三", info.getName());
        assertEquals("男", info.getSex());
        assertEquals("汉", info.getNation());
        assertEquals("1990年01月02日", info.getBirth());
        assertEquals("北京市东城区示例路1号", info.getAddress());
        assertEquals("110101199001020014", info.getId());
        assertEquals("北京市公安局东城分局", info.getDepart());
        assertEquals("2020.01.01-2030.01.01", info.getValidityTime());
        assertEquals(1024, info.getPhotolength());

        // USBMCU reuses the bulk device already plugged for USB, with the same vid and pid params.
        assertEquals("110101199001020014", readOnce(TransportType.USBMCU, usb, 0).getId());
        // Each other USB kind needs its own plug, with the same ids, before its reader is created.
        ReaderLinks.plugInUsb(app, device, ReaderLinks.UsbKind.HID, 0x0400, 0xC35A, true);
        assertEquals("110101199001020014", readOnce(TransportType.USBHID, usb, 0).getId());
        ReaderLinks.plugInUsb(app, device, ReaderLinks.UsbKind.SCSI, 0x0400, 0xC35A, true);
        assertEquals("110101199001020014", readOnce(TransportType.USBSCSI, usb, 0).getId());

        ReaderLinks.attachSerial("/dev/ttyS1", device);
        assertEquals("110101199001020014", readOnce(TransportType.SERIALPORT,
                params("param.key.serialname", "/dev/ttyS1", "param.key.baudrate", 115200), 0).getId());
        // No serial name is passed for HHSERIALPORT. The reader opens index 3 with only a baud
        // rate, and the device is attached beforehand under a name ending in 3.
        ReaderLinks.attachSerial("/dev/ttyS3", device);
        assertEquals("110101199001020014", readOnce(TransportType.HHSERIALPORT,
                params("param.key.baudrate", 115200), 3).getId());

        // The shadow adapter is switched on before the device is attached and the reader opens.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ReaderLinks.attachBluetooth("00:11:22:33:44:55", device);
        assertEquals("110101199001020014", readOnce(TransportType.BLUETOOTH,
                params("param.key.BHT.mac", "00:11:22:33:44:55"), 0).getId());
    }

    @Test
    public void usbLinkOpensAgainAfterDestroy() throws Exception {
        ReaderLinks.plugInUsb(app, device, ReaderLinks.UsbKind.BULK, 0x0400, 0xC35A, true);
        // Both link classes go through the whole life cycle twice. The second round fails if
        // destroy leaves anything behind that blocks another init or open.
        for (TransportDevice link : new TransportDevice[] {new USBTransportDevice(app), new USBMCUTransportDevice(app)}) {
            for (int round = 0; round < 2; round++) {
                // Parameters are set again every round, before init runs.
                link.setParameters(params("param.key.vid", 0x0400, "param.key.pid", 0xC35A));
                link.init();
                link.open(0);
                link.close(0);
                link.destroy();
            }
        }
    }

    @Test
    public void rawReplyHeaderIsReadIntoAShortBuffer() throws Exception {
        // A request with command 0x12 and parameter 0xFF is packed twice. One copy is an HID frame
        // of getHIDPacketLen bytes, the other a plain frame of getPacketLen bytes.
        IDCardReaderSendData samId = new IDCardReaderSendData();
        samId.setCmd((byte) 0x12);
        samId.setPara((byte) 0xFF);
        byte[] hidFrame = new byte[samId.getHIDPacketLen()];
        assertTrue(samId.packetHID(hidFrame));
        byte[] frame = new byte[samId.getPacketLen()];
        assertTrue(samId.packet(frame));
        Map<String, Object> usb = params("param.key.vid", 0x0400, "param.key.pid", 0xC35A);
        for (TransportType type : new TransportType[] {TransportType.USBHID, TransportType.USBMCU}) {
            boolean hid = type == TransportType.USBHID;
            // Each loop plugs a fresh device of the kind its transport expects: HID for USBHID,
            // bulk for USBMCU.
            ReaderLinks.plugInUsb(app, device, hid ? ReaderLinks.UsbKind.HID : ReaderLinks.UsbKind.BULK,
                    0x0400, 0xC35A, true);
            IDCardReader reader = IDCardReaderFactory.createIDCardReader(app, type, usb);
            reader.open(0);
            byte[] request = hid ? hidFrame : frame;
            // passThroughWrite reports the number of bytes sent, which must equal the whole frame.
            assertEquals(request.length, reader.passThroughWrite(0, request, request.length));
            byte[] head = new byte[8];
            // Asking for only 8 bytes gets exactly 8 back, not an error and not the full reply
            // length.
            assertEquals(type.name(), 8, reader.passThroughRead(0, head, head.length));
            reader.close(0);
            IDCardReaderFactory.destroy(reader);
        }
    }
}
