/*
 * An example of the OTG ID-card reader SDK, run by README's command (not a test): an app starts
 * HsOtgApi on the stand-in reader plugged in on USB, gets the USB permission granted, then reads the
 * card placed on it and prints its fields.
 */
package standin.idreader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.milatro.otg.sdk.HSIDCardInfo;
import com.milatro.otg.sdk.HandlerMsg;
import com.milatro.otg.sdk.HsOtgApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowReaderUsbConnection.class})
public class OtgReaderExample {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        StandInIdReader reader = new StandInIdReader(new byte[] {0x05, 0x00, 0x01, 0x00, 0x25, 0x02, 0x33, 0x01,
                (byte) 0xD2, 0x02, (byte) 0x96, 0x49, 0x03, 0, 0, 0}, "V1.0");
        UsbDevice usb = ReaderLinks.plugInUsb(app, reader, ReaderLinks.UsbKind.BULK, 1024, 50010, false);
        HsOtgApi api = new HsOtgApi(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                System.out.println("[reader] message " + msg.what + (msg.what == HandlerMsg.CONNECT_SUCCESS ? " (connected)" : ""));
            }
        }, app);
        System.out.println("[reader] init: " + api.init() + " (2: permission asked)");

        System.out.println("[user] grants the USB permission");
        ReaderLinks.plugInUsb(app, reader, ReaderLinks.UsbKind.BULK, 1024, 50010, true);
        // On a device the system sends this broadcast itself, through the PendingIntent given when
        // permission is requested, once the user answers the permission dialog; here the example
        // sends it by hand.
        app.sendBroadcast(new Intent(HandlerMsg.ACTION_USB_PERMISSION)
                .putExtra(UsbManager.EXTRA_DEVICE, usb).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("[reader] SAM id " + api.GetSAMID());

        reader.placeCard(CardRecord.resident("张三", "1", "01", "19900305", "北京市东城区示例路1号",
                "110101199003050014", "北京市公安局东城分局", "20200101长期", CardRecord.bytes(1024, 21), null));
        System.out.println("[reader] Authenticate: " + api.Authenticate(500, 500));
        HSIDCardInfo info = new HSIDCardInfo();
        System.out.println("[reader] ReadCard: " + api.ReadCard(info, 500, 500));
        System.out.println("[card] " + info.getPeopleName() + ", " + info.getSex() + ", " + info.getPeople() + ", born "
                + new SimpleDateFormat("yyyyMMdd").format(info.getBirthDay()) + ", " + info.getAddr() + ", ID " + info.getIDCard()
                + ", " + info.getDepartment() + ", valid " + info.getStrartDate() + "-" + info.getEndDate()
                + ", photo " + info.getwltdata().length + " bytes");
        api.unInit();
    }
}
