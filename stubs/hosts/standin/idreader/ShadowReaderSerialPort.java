/*
 * Stand-in for the native serial library behind com.quanetia.android.util.SerialPort (a
 * Robolectric shadow): opening a tty path connects to the reader attached there in ReaderLinks,
 * and fails like a missing device otherwise.
 */
package standin.idreader;

import com.quanetia.android.util.SerialPort;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@Implements(SerialPort.class)
public class ShadowReaderSerialPort {
    private StandInIdReader reader;
    private boolean open;


    @Implementation
    protected void __constructor__(File device, int baudrate) throws IOException {
        reader = ReaderLinks.serial(device.getAbsolutePath());
        open = true;
    }

    @Implementation
    protected InputStream getInputStream() {
        return open ? ReaderLinks.input(reader) : null;
    }

    @Implementation
    protected OutputStream getOutputStream() {
        return open ? ReaderLinks.output(reader) : null;
    }

    @Implementation
    protected void close() {
        open = false;
    }
}
