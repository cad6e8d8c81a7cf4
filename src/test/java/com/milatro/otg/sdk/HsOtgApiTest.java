/*
 * Exercises HsOtgApi against a test ID reader that ReaderLinks attaches over USB, with the USB
 * connection and RAW2BMP classes shadowed. setUp resets the links, creates the reader with SAM_ID,
 * plugs it in with access granted and builds the API around a main-looper handler. That handler
 * records every message code, and tearDown uninitialises the API and resets the links. The tests
 * cover init return codes, reading resident and foreign cards, unpacking the photo, and drawing
 * the card with GetImg.ShowBmp. They also cover a USB permission grant arriving as a broadcast and
 * a reader detach.
 */
package com.milatro.otg.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import standin.idreader.CardRecord;
import standin.idreader.ReaderLinks;
import standin.idreader.ShadowRAW2BMP;
import standin.idreader.ShadowReaderUsbConnection;
import standin.idreader.StandInIdReader;

/** The OTG reader SDK on the USB reader: init, SAM id, authenticate, read card, decode photo, render the card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowReaderUsbConnection.class, ShadowRAW2BMP.class})
public class HsOtgApiTest {
    // GetSAMIDByte hands these bytes back unchanged, while GetSAMID returns them as formatted
    // text.
    static final byte[] SAM_ID = {0x05, 0x00, 0x01, 0x00, 0x25, 0x02, 0x33, 0x01, (byte) 0xD2, 0x02, (byte) 0x96, 0x49, 0x03, 0, 0, 0};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // Codes arrive only when the main looper runs, so tests idle the looper before checking this
    // list.
    private final List<Integer> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what);
        }
    };
    private StandInIdReader device;
    private UsbDevice usbDevice;
    private HsOtgApi api;

    @Before
    public void setUp() {
        ReaderLinks.reset();
        device = new StandInIdReader(SAM_ID, "V1.0");
        // The final true grants access at once, so init can open the reader. The permission test
        // plugs in again with false.
        usbDevice = ReaderLinks.plugInUsb(RuntimeEnvironment.getApplication(), device, ReaderLinks.UsbKind.BULK,
                1024, 50010, true);
        api = new HsOtgApi(handler, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        api.unInit();
        ReaderLinks.reset();
    }

    @Test
    public void cardIsAuthenticatedReadAndItsPhotoDecoded() throws Exception {
        // 1 means the reader was opened and is ready.
        assertEquals(1, api.init());
        assertEquals("05.01-0020120101-1234567890-0000000003", api.GetSAMID());
        assertArrayEquals(SAM_ID, api.GetSAMIDByte());
        // Authenticate returns 2 while no card is on the reader.
        assertEquals("no card yet", 2, api.Authenticate(500, 500));

        byte[] photo = CardRecord.bytes(1024, 21);
        // Photo and fingerprint are separate arrays, so the array checks show that each lands in
        // its own getter.
        byte[] fingerprint = CardRecord.bytes(1024, 22);
        device.placeCard(CardRecord.resident("张三", "1", "01", "19900305", "北京市东城区示例路1号",
                "110101199003050014", "北京市公安局东城分局", "20200101长期", photo, fingerprint));
        assertEquals(1, api.Authenticate(500, 500));
        HSIDCardInfo info = new HSIDCardInfo();
        assertEquals(1, api.ReadCard(info, 500, 500));
        // A resident card leaves certType as a single space, whereas the foreign card gives "I".
        assertEquals(" ", info.getcertType());
        assertEquals("张三", info.getPeopleName());
        // The sex code "1" reads as 男 and nation "01" as 汉. The foreign card's "2" reads as 女.
        assertEquals("男", info.getSex());
        assertEquals("汉", info.getPeople());
        assertEquals("19900305", new SimpleDateFormat("yyyyMMdd").format(info.getBirthDay()));
        assertEquals("北京市东城区示例路1号", info.getAddr());
        assertEquals("110101199003050014", info.getIDCard());
        assertEquals("北京市公安局东城分局", info.getDepartment());
        // The validity "20200101长期" is split into an 8-digit start date and the remaining end text
        // 长期.
        assertEquals("20200101", info.getStrartDate());
        assertEquals("长期", info.getEndDate());
        assertArrayEquals(photo, info.getwltdata());
        assertArrayEquals(fingerprint, info.getFpDate());
        assertEquals(1, api.Unpack(info.getwltdata(), new char[38556]));
        // The card has to be presented again before it authenticates again.
        assertEquals("the card rests after a read", 2, api.Authenticate(500, 500));

        byte[] bmp = new byte[38862];
        // With an empty path, unpack fills the 38862-byte buffer with a bitmap that BitmapFactory
        // can decode.
        assertEquals(1, api.unpack(info.getwltdata(), bmp, ""));
        Bitmap head = BitmapFactory.decodeByteArray(bmp, 0, bmp.length);
        File dir = folder.getRoot();
        // ShowBmp returns a 329 by 420 card and writes the front, the back and a file named after
        // the holder into the given folder.
        Bitmap card = GetImg.ShowBmp(info, RuntimeEnvironment.getApplication(), 1, dir.getPath(), head);
        assertEquals(329, card.getWidth());
        assertEquals(420, card.getHeight());
        assertTrue(new File(dir, "idcardF.bmp").length() > 0);
        assertTrue(new File(dir, "idcardB.bmp").length() > 0);
        assertTrue(new File(dir, "张三.bmp").length() > 0);

        // a front that cannot be written is reported, not replaced by what the folder holds
        File blocked = folder.newFolder("blocked");
        // A directory sitting at the front image's path makes the write fail. ShowBmp must throw
        // instead of returning a card built from that path.
        assertTrue(new File(blocked, "idcardF.bmp").mkdir());
        assertThrows(FileNotFoundException.class,
                () -> GetImg.ShowBmp(info, RuntimeEnvironment.getApplication(), 1, blocked.getPath(), head));
    }

    @Test
    public void foreignCardIsRenderedOnItsOwnLayout() throws Exception {
        assertEquals(1, api.init());
        device.placeCard(CardRecord.foreign("ZHANG, SAN MAX", "2", "USA110090000000", "USA", "张山",
                "2020010120300101", "19900102", "02", "1500", CardRecord.bytes(1024, 23)));
        assertEquals(1, api.Authenticate(500, 500));
        HSIDCardInfo info = new HSIDCardInfo();
        assertEquals(1, api.ReadCard(info, 500, 500));
        assertEquals("I", info.getcertType());
        assertEquals("ZHANG, SAN MAX", info.getPeopleName());
        assertEquals("张山", info.getstrChineseName());
        assertEquals("女", info.getSex());
        assertEquals("USA", info.getstrNationCode());
        // The end date is the second half of the 16-digit validity: "2020010120300101" gives
        // 20300101.
        assertEquals("20300101", info.getEndDate());
        // The photo is built directly rather than decoded, which shows ShowBmp accepts any head
        // bitmap of this size.
        Bitmap head = Bitmap.createBitmap(102, 126, Bitmap.Config.RGB_565);
        assertEquals(329, GetImg.ShowBmp(info, RuntimeEnvironment.getApplication(), 1, folder.getRoot().getPath(), head)
                .getWidth());
        // The file name is the Latin name as read, comma and spaces included.
        assertTrue(new File(folder.getRoot(), "ZHANG, SAN MAX.bmp").length() > 0);
    }

    @Test
    public void permissionIsAskedAndTheGrantOpensTheReader() {
        // Plugging in again with false withholds access: init returns 2 and posts nothing, the SAM
        // id is empty, and reads return 0.
        ReaderLinks.plugInUsb(RuntimeEnvironment.getApplication(), device, ReaderLinks.UsbKind.BULK, 1024, 50010, false);
        assertEquals(2, api.init());
        assertEquals(List.of(), messages);
        assertEquals("", api.GetSAMID());
        assertEquals(0, api.Authenticate(500, 500));
        assertEquals(0, api.ReadCard(new HSIDCardInfo(), 500, 500));

        ReaderLinks.plugInUsb(RuntimeEnvironment.getApplication(), device, ReaderLinks.UsbKind.BULK, 1024, 50010, true);
        // The grant comes as the SDK's permission broadcast. Idling the main looper runs the
        // receiver, which opens the reader and posts CONNECT_SUCCESS.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(HandlerMsg.ACTION_USB_PERMISSION)
                .putExtra(UsbManager.EXTRA_DEVICE, usbDevice).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(HandlerMsg.CONNECT_SUCCESS), messages);
        assertEquals("05.01-0020120101-1234567890-0000000003", api.GetSAMID());
    }

    @Test
    public void readerDetachIsReported() {
        assertEquals(1, api.init());
        // The device is removed from the USB manager before the detach broadcast. The handler then
        // gets code 99 and the SAM id reads empty.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsbManager.class))
                .removeUsbDevice(usbDevice);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED)
                .putExtra(UsbManager.EXTRA_DEVICE, usbDevice));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(99), messages);
        assertEquals("", api.GetSAMID());
    }
}
