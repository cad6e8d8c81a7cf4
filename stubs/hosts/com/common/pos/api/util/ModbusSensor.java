package com.common.pos.api.util;

import java.io.File;

/**
 * Stand-in for the temperature and humidity sensor on the F10's RS-485 line: a Modbus RTU slave
 * that answers "read holding registers" (function 03) with a correct CRC from its own registers:
 * register 0 the temperature in tenths of a degree (signed), register 1 the humidity in tenths of a
 * percent. Requests for another slave, another function or with a wrong CRC get no answer.
 */
public class ModbusSensor extends PosBoard.Device {

    private final int slave;
    public volatile float temperature;
    public volatile float humidity;

    public ModbusSensor(File port, int slave, float temperature, float humidity) {
        super(port);
        this.slave = slave;
        this.temperature = temperature;
        this.humidity = humidity;
    }

    @Override
    protected byte[] answer(byte[] r) {
        if (r.length < 8) return null;
        int crc = crc16(r, 6);
        // Real Modbus slaves answer a valid request for an unsupported function with an exception
        // (function code plus 0x80); this one stays silent.
        if ((r[0] & 0xFF) != slave || r[1] != 0x03 || (r[6] & 0xFF) != (crc & 0xFF) || (r[7] & 0xFF) != (crc >> 8)) {
            return new byte[0];
        }
        int start = ((r[2] & 0xFF) << 8) | (r[3] & 0xFF);
        int count = ((r[4] & 0xFF) << 8) | (r[5] & 0xFF);
        byte[] reply = new byte[5 + 2 * count];
        reply[0] = (byte) slave;
        reply[1] = 0x03;
        reply[2] = (byte) (2 * count);
        for (int i = 0; i < count; i++) {
            int reg = register(start + i);
            reply[3 + 2 * i] = (byte) (reg >> 8);
            reply[4 + 2 * i] = (byte) reg;
        }
        crc = crc16(reply, reply.length - 2);
        reply[reply.length - 2] = (byte) crc;
        reply[reply.length - 1] = (byte) (crc >> 8);
        return reply;
    }

    private int register(int address) {
        if (address == 0) return Math.round(temperature * 10) & 0xFFFF;
        if (address == 1) return Math.round(humidity * 10) & 0xFFFF;
        // The standard answers a read of an unknown address with exception 02; here it reads as 0.
        return 0;
    }

    /** Modbus CRC-16 (polynomial 0xA001, start 0xFFFF), low byte sent first */
    static int crc16(byte[] data, int len) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            crc ^= data[i] & 0xFF;
            for (int b = 0; b < 8; b++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        return crc;
    }
}
