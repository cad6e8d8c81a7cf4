/*
 * Stand-in for the outside terminal SDK's T2OReader: an ID-card reader on USB (1024/50010,
 * 1155/22352 unless the product is a scanner, 10473/650) or, without one, on the terminal's
 * serial port at 115200. It speaks the reader's AA AA AA 96 69 frames through this app's
 * ID-card reader SDK. Only the members IDCardUtile calls.
 */
package com.telpo.tps550.api.idcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.quanetia.android.IDReader.IDPhotoHelper;
import com.quanetia.android.IDReader.WLTService;
import com.quanetia.android.biometric.core.device.TransportType;
import com.quanetia.android.biometric.module.idcard.IDCardReader;
import com.quanetia.android.biometric.module.idcard.IDCardReaderFactory;
import com.quanetia.android.biometric.module.idcard.exception.IDCardReaderException;
import com.quanetia.android.biometric.module.idcard.meta.IDCardInfo;

import java.util.HashMap;
import java.util.Map;

public class T2OReader {
    static final String SERIAL_PORT = "/dev/ttyS1";
    private static final int[][] USB_READERS = { { 1024, 50010 }, { 1155, 22352 }, { 10473, 650 } };

    private IDCardReader reader;

    private static UsbDevice findUSBReader(Context context) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            return null;
        }
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            for (int[] ids : USB_READERS) {
                if (device.getVendorId() == ids[0] && device.getProductId() == ids[1]) {
                    String product = device.getProductName();
                    if (ids[0] == 1155 && product != null && product.contains("SCANNER")) {
                        continue;
                    }
                    return device;
                }
            }
        }
        return null;
    }

    public boolean isUSBReader(Context context) {
        return findUSBReader(context) != null;
    }

    public boolean openReader(Context context) {
        closeReader();
        Map<String, Object> params = new HashMap<>();
        UsbDevice device = findUSBReader(context);
        if (device != null) {
            params.put("param.key.vid", device.getVendorId());
            params.put("param.key.pid", device.getProductId());
            reader = IDCardReaderFactory.createIDCardReader(context, TransportType.USB, params);
        } else {
            params.put("param.key.serialname", SERIAL_PORT);
            params.put("param.key.baudrate", 115200);
            reader = IDCardReaderFactory.createIDCardReader(context, TransportType.SERIALPORT, params);
        }
        try {
            reader.open(0);
            return true;
        } catch (IDCardReaderException e) {
            IDCardReaderFactory.destroy(reader);
            reader = null;
            return false;
        }
    }

    public void closeReader() {
        if (reader != null) {
            try {
                reader.close(0);
            } catch (IDCardReaderException e) {
                // closed anyway below
            }
            IDCardReaderFactory.destroy(reader);
            reader = null;
        }
    }

    /* One find/select/read round; null when no card is on the reader. */
    public IdentityMsg checkIDCard() throws IDCardReaderException {
        if (reader == null) {
            throw IDCardReaderException.openIDCardReaderFailed(-20001);
        }
        try {
            reader.findCard(0);
            reader.selectCard(0);
        } catch (IDCardReaderException e) {
            return null;
        }
        int type = reader.readCardEx(0, 1);
        if (type != 1 && type != 3) {
            return null;
        }
        IDCardInfo info = reader.getLastIDCardInfo();
        IdentityMsg msg = new IdentityMsg();
        msg.setName(info.getName());
        msg.setSex(info.getSex());
        msg.setNation(info.getNation());
        msg.setBorn(info.getBirth());
        msg.setAddress(info.getAddress());
        msg.setApartment(info.getDepart());
        msg.setPeriod(info.getValidityTime());
        msg.setNo(info.getId());
        msg.setHead_photo(info.getPhoto());
        msg.setFinger(info.getFpdata());
        return msg;
    }

    public Bitmap decodeIDImage(byte[] wlt) {
        byte[] bgr = new byte[WLTService.imgLength];
        if (wlt == null || WLTService.wlt2Bmp(wlt, bgr) != 1) {
            return null;
        }
        return IDPhotoHelper.Bgr2Bitmap(bgr);
    }

    public byte[] getIDFinger(IdentityMsg msg) {
        return msg == null ? null : msg.getFinger();
    }
}
