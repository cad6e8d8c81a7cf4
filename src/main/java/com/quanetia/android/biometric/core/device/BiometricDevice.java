/*
 * Base for a reader reached over one link. The three-argument constructor maps the TransportType
 * to a concrete TransportDevice, built with the caller's context. It then hands that device the
 * parameter map. Because the super constructor runs first, the link exists and has its parameters
 * before any subclass constructor body runs. Subclasses own the link through the protected field
 * and must release it in destroy.
 */
package com.quanetia.android.biometric.core.device;

import android.content.Context;

import com.quanetia.android.biometric.core.device.bluetooth.BHTTransportDevice;
import com.quanetia.android.biometric.core.device.hhserialport.HHSerialPortTransportDevice;
import com.quanetia.android.biometric.core.device.serialport.SerialPortTransportDevice;
import com.quanetia.android.biometric.core.device.usb.USBTransportDevice;
import com.quanetia.android.biometric.core.device.usbhid.USBHIDTransportDevice;
import com.quanetia.android.biometric.core.device.usbmcu.USBMCUTransportDevice;
import com.quanetia.android.biometric.core.device.usbscsi.USBSCSITransportDevice;

import java.util.Map;

/**
 * A device reached over one TransportDevice: the transport type picks the link class, and the
 * link gets the caller's context and parameters.
 */
public abstract class BiometricDevice {
    /**
     * Stays null after the no-argument constructor, so a subclass using that constructor must set
     * it itself.
     */
    protected TransportDevice transportDevice;

    public BiometricDevice() {
    }

    public BiometricDevice(Context context, TransportType transportType, Map<String, Object> transportParams) {
        // Each of the seven constants has a case. A constant added without a case leaves the field
        // null, and setParameters below then throws NullPointerException. A null transportType
        // throws at the switch.
        switch (transportType) {
            case USB:
                transportDevice = new USBTransportDevice(context);
                break;
            case USBHID:
                transportDevice = new USBHIDTransportDevice(context);
                break;
            case USBMCU:
                transportDevice = new USBMCUTransportDevice(context);
                break;
            case USBSCSI:
                transportDevice = new USBSCSITransportDevice(context);
                break;
            case SERIALPORT:
                transportDevice = new SerialPortTransportDevice(context);
                break;
            case HHSERIALPORT:
                transportDevice = new HHSerialPortTransportDevice(context);
                break;
            case BLUETOOTH:
                transportDevice = new BHTTransportDevice(context);
                break;
        }
        // The map is stored as given, not copied, so later changes by the caller are seen by the
        // link.
        transportDevice.setParameters(transportParams);
    }

    public abstract void destroy();
}
