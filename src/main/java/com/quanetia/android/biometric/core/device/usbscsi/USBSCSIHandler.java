/*
 * Adds nothing to USBHandler and shares its static state. It only gives the SCSI link its own
 * package-private type, built with the same context.
 */
package com.quanetia.android.biometric.core.device.usbscsi;

import android.content.Context;

import com.quanetia.android.biometric.core.device.usb.USBHandler;

/**
 * Wraps one Android USB connection to a reader behind a mass-storage (SCSI) interface, frames
 * going plainly over its bulk endpoints, as USBHandler does; the manager, device list and current
 * index are USBHandler's static ones.
 */
class USBSCSIHandler extends USBHandler {

    public USBSCSIHandler(Context context) {
        super(context);
    }
}
