/*
 * Stand-in for the remote side of an RFCOMM connection (a Robolectric shadow of BluetoothDevice):
 * each socket it creates knows the device it leads to, so ShadowReaderBluetoothSocket can reach
 * the reader attached under that address.
 */
package standin.idreader;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.util.UUID;

@Implements(BluetoothDevice.class)
public class ShadowReaderBluetoothDevice extends ShadowBluetoothDevice {
    @RealObject
    private BluetoothDevice realDevice;

    /**
     * The uuid is ignored here, while Android uses it to find the service to connect to.
     */
    @Override
    @Implementation
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) {
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        ReflectionHelpers.setField(socket, "mDevice", realDevice);
        return socket;
    }
}
