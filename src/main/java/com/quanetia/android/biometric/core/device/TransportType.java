/*
 * Seven link kinds. BiometricDevice's constructor has one case per constant, so a new constant
 * needs a case there.
 */
package com.quanetia.android.biometric.core.device;

/**
 * The link a reader is reached over; BiometricDevice picks the TransportDevice class by it.
 */
public enum TransportType {
    USB,
    USBHID,
    USBMCU,
    USBSCSI,
    SERIALPORT,
    HHSERIALPORT,
    BLUETOOTH
}
