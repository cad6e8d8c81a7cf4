package com.common.pos.api.util;

import java.io.File;

/**
 * Stand-in for the IR camera module on its serial port: on the calibration command "S55A" (53 35 35
 * 41) it reports that it is adjusting (53 FF 36 FF 36 FF 41), then success (53 FF 4F FF 4B FF 41)
 * when its own offset is within its tolerance, else failure (53 FF 4E FF 4F FF 41). Other bytes are
 * ignored.
 */
public class IrModule extends PosBoard.Device {

    public volatile int offset;
    public volatile int tolerance;

    public IrModule(File port, int offset, int tolerance) {
        super(port);
        this.offset = offset;
        this.tolerance = tolerance;
    }

    @Override
    protected byte[] answer(byte[] r) {
        for (int i = 0; i + 4 <= r.length; i++) {
            if (r[i] == 0x53 && r[i + 1] == 0x35 && r[i + 2] == 0x35 && r[i + 3] == 0x41) {
                boolean ok = Math.abs(offset) <= tolerance;
                if (ok) {
                    offset = 0;
                }
                return Utils.toBytes("53FF36FF36FF41" + (ok ? "53FF4FFF4BFF41" : "53FF4EFF4FFF41"));
            }
        }
        return r.length < 4 ? null : new byte[0];
    }
}
