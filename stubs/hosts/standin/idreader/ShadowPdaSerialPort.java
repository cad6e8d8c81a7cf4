/*
 * Stand-in for the native library behind cn.pda.serialport.SerialPort (a Robolectric shadow):
 * port N is /dev/ttyS<N>, connected to the reader attached there in ReaderLinks; switching the
 * power lines off does nothing here.
 */
package standin.idreader;

import cn.pda.serialport.SerialPort;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@Implements(SerialPort.class)
public class ShadowPdaSerialPort {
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
    }

    @Implementation
    protected void power_5Voff() {
    }

    @Implementation
    protected void scaner_poweroff() {
    }

    @Implementation
    protected void psam_poweroff() {
    }

    @Implementation
    protected void rfid_poweroff() {
    }

    @Implementation
    protected void setGPIOlow(int gpio) {
    }
}
