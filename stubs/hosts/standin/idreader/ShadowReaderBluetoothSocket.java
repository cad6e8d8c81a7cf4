/*
 * Stand-in for the RFCOMM link to a Bluetooth reader (a Robolectric shadow of BluetoothSocket):
 * connect() reaches the reader attached under the remote device's address in ReaderLinks and
 * fails like an unreachable device otherwise.
 */
package standin.idreader;

import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@Implements(BluetoothSocket.class)
public class ShadowReaderBluetoothSocket extends ShadowBluetoothSocket {
    @RealObject
    private BluetoothSocket realSocket;
    private StandInIdReader reader;

    @Override
    @Implementation
    protected void connect() throws IOException {
        reader = ReaderLinks.BLUETOOTH.get(realSocket.getRemoteDevice().getAddress());
        if (reader == null) {
            throw new IOException("read failed, socket might closed or timeout");
        }
    }

    @Override
    @Implementation
    protected InputStream getInputStream() {
        return ReaderLinks.input(reader);
    }

    @Override
    @Implementation
    protected OutputStream getOutputStream() {
        return ReaderLinks.output(reader);
    }

    @Override
    @Implementation
    protected boolean isConnected() {
        return reader != null;
    }

    /**
     * Streams taken earlier still reach the reader after close, whereas a closed Android socket
     * makes their reads and writes throw IOException.
     */
    @Override
    @Implementation
    protected void close() {
        reader = null;
    }
}
