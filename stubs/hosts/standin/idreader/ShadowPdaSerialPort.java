/*
 * Stand-in for the native library behind cn.pda.serialport.SerialPort (a Robolectric shadow):
 * port N is /dev/ttyS<N>, connected to the reader attached there in ReaderLinks; the power lines
 * switched off are remembered.
 */
package standin.idreader;

import cn.pda.serialport.SerialPort;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@Implements(SerialPort.class)
public class ShadowPdaSerialPort {
    public static final List<String> POWERED_OFF = new ArrayList<>();
    private StandInIdReader reader;


    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected void __constructor__(int port, int baudrate, int flags) throws IOException {
        reader = ReaderLinks.serial("/dev/ttyS" + port);
    }

    @Implementation
    protected InputStream getInputStream() {
        return reader == null ? null : ReaderLinks.input(reader);
    }

    @Implementation
    protected OutputStream getOutputStream() {
        return reader == null ? null : ReaderLinks.output(reader);
    }

    @Implementation
    protected void close(int port) {
        reader = null;
    }

    @Implementation
    protected void power3v3off() {
        POWERED_OFF.add("3.3V");
    }

    @Implementation
    protected void power_5Voff() {
        POWERED_OFF.add("5V");
    }

    @Implementation
    protected void scaner_poweroff() {
        POWERED_OFF.add("scan power");
    }

    @Implementation
    protected void psam_poweroff() {
        POWERED_OFF.add("psam power");
    }

    @Implementation
    protected void rfid_poweroff() {
        POWERED_OFF.add("rfid power");
    }

    @Implementation
    protected void setGPIOlow(int gpio) {
        POWERED_OFF.add("gpio" + gpio);
    }
}
