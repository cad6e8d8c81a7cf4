package com.telpo.tps550.api.serial;

import com.aill.androidserialport.SerialPort;

import java.io.File;

/**
 * Stand-in for the terminal vendor's serial port class (com.telpo.tps550.api.serial.Serial, native
 * termios port), with the members the POS library calls (getInputStream, getOutputStream, close).
 * The port is the same folder under the setting "device.root" as the serial port stand-in it
 * extends (see com.aill.androidserialport.SerialPort): a missing folder is a missing port.
 */
public class Serial extends SerialPort {

    public Serial(String path, int baudrate, int flags) throws Exception {
        super(new File(path), baudrate, flags);
    }
}
