/*
 * Drives IDCardReader through IDCardReaderFactory against a StandInIdReader on a USB bulk or
 * serial link. The tests cover foreign resident cards, residence permits, fingerprints, SAM checks
 * and IC-card commands. setUp gives each test a fresh device and clears all links. An open helper
 * keeps the reader in a field, and tearDown closes and destroys it. Cards go through place, which
 * runs the findCard, selectCard, readCardEx order the reader needs before any card data can be
 * fetched.
 */
package com.quanetia.android.biometric.module.idcard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.quanetia.android.biometric.core.device.TransportType;
import com.quanetia.android.biometric.module.idcard.checkResult.CheckAttribResult;
import com.quanetia.android.biometric.module.idcard.exception.IDCardReaderException;
import com.quanetia.android.biometric.module.idcard.meta.IDCardInfo;
import com.quanetia.android.biometric.module.idcard.meta.IDPRPCardInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import standin.clock.PassingTime;
import standin.idreader.CardRecord;
import standin.idreader.ReaderLinks;
import standin.idreader.ShadowReaderSerialPort;
import standin.idreader.ShadowReaderUsbConnection;
import standin.idreader.StandInIdReader;

/** Other card kinds, fingerprints, the SAM checks and IC-card operations. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowReaderUsbConnection.class, ShadowReaderSerialPort.class})
public class IDCardReaderCardsTest {
    private Application app;
    private StandInIdReader device;
    // Set by openUsb or openSerial. tearDown skips the close when no test opened a reader.
    private IDCardReader reader;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing links first keeps a USB device or serial port left from an earlier test out of
        // this one.
        ReaderLinks.reset();
        // SAM_ID and the version string are shared with IDCardReaderTransportsTest, so both
        // classes check the same device identity.
        device = new StandInIdReader(IDCardReaderTransportsTest.SAM_ID, "V1.0");
        PassingTime.start();
    }

    @After
    public void tearDown() throws Exception {
        if (reader != null) {
            // The reader is closed before it is destroyed, the reverse of how the open helpers
            // build it.
            reader.close(0);
            IDCardReaderFactory.destroy(reader);
        }
        PassingTime.stop();
        ReaderLinks.reset();
    }

    private IDCardReader openUsb() throws Exception {
        // The vendor and product ids given to plugInUsb must match the params below, or the
        // factory's reader finds no device.
        ReaderLinks.plugInUsb(app, device, ReaderLinks.UsbKind.BULK, 0x0400, 0xC35A, true);
        Map<String, Object> params = new HashMap<>();
        params.put("param.key.vid", 0x0400);
        params.put("param.key.pid", 0xC35A);
        reader = IDCardReaderFactory.createIDCardReader(app, TransportType.USB, params);
        reader.open(0);
        return reader;
    }

    private IDCardReader openSerial() throws Exception {
        ReaderLinks.attachSerial("/dev/ttyS1", device);
        Map<String, Object> params = new HashMap<>();
        params.put("param.key.serialname", "/dev/ttyS1");
        params.put("param.key.baudrate", 115200);
        reader = IDCardReaderFactory.createIDCardReader(app, TransportType.SERIALPORT, params);
        reader.open(0);
        return reader;
    }

    // Returns readCardEx's result. In these tests that is 1 for a resident card, 2 for a foreign
    // resident card, 3 for a residence permit and 0 when nothing was read. The fingerprint test
    // passes 1 as the second argument instead of 0.
    private int place(CardRecord card) throws Exception {
        device.placeCard(card);
        reader.findCard(0);
        reader.selectCard(0);
        return reader.readCardEx(0, 0);
    }

    @Test
    public void foreignResidentCardAndResidencePermitsAreRead() throws Exception {
        openUsb();
        assertEquals(2, place(CardRecord.foreign("ZHANG, SAN MAX", "1", "CRI110090000000", "CRI", "张山",
                "2020010120300101", "19900102", "02", "1500", CardRecord.bytes(1024, 2))));
        // A foreign card's fields land in getLastPRPIDCardInfo, not in getLastIDCardInfo.
        IDPRPCardInfo prp = reader.getLastPRPIDCardInfo();
        assertEquals("ZHANG, SAN MAX", prp.getEnName());
        // Sex code "1" reads back as 男, and in the permit below "2" reads back as 女.
        assertEquals("男", prp.getSex());
        assertEquals("CRI110090000000", prp.getId());
        assertEquals("CRI", prp.getCountryCode());
        // The three-letter country code is expanded into the country's Chinese name.
        assertEquals("哥斯达黎加", prp.getCountry());
        assertEquals("张山", prp.getCnName());
        // The sixteen validity digits become two dotted dates joined by a dash. The eight birth
        // digits become a year, month and day text.
        assertEquals("2020.01.01-2030.01.01", prp.getValidityTime());
        assertEquals("1990年01月02日", prp.getBirth());
        assertEquals("1500", prp.getDeptCode());
        assertEquals("I", prp.getLicType());
        // The 1024 photo bytes come back unchanged, not decoded.
        assertArrayEquals(CardRecord.bytes(1024, 2), prp.getPhoto());

        assertEquals(3, place(CardRecord.permit("李四", "2", "19900102", "香港特别行政区", "810000199001020011",
                "公安部", "20200101长期", "H12345678", "01", true, CardRecord.bytes(1024, 3))));
        IDCardInfo permit = reader.getLastIDCardInfo();
        assertEquals("李四", permit.getName());
        assertEquals("女", permit.getSex());
        assertEquals("810000199001020011", permit.getId());
        // A validity that ends in 长期 keeps that word as its end in place of a second date.
        assertEquals("2020.01.01-长期", permit.getValidityTime());
        assertEquals("H12345678", permit.getPassNum());
        // The "01" the permit was built with reads back as the number 1.
        assertEquals(1, permit.getVisaTimes());
        assertEquals("J", permit.getLicType());
        assertFalse("readCard counts only resident cards", reader.readCard(0, 0, null));
    }

    @Test
    public void permitWithoutTypeFlagIsKnownByItsNumber() throws Exception {
        openUsb();
        assertEquals(3, place(CardRecord.permit("王五", "1", "19900102", "澳门特别行政区", "820000199001020011",
                "公安部", "2020010120300101", "M12345678", "02", false, CardRecord.bytes(1024, 4))));
        assertEquals("M12345678", reader.getLastIDCardInfo().getPassNum());
        assertEquals(1, place(IDCardReaderTransportsTest.zhangSan(null)));
    }

    @Test
    public void fingerprintCardSamChecksAndIcCardOperations() throws Exception {
        openSerial();
        byte[] fingerprint = CardRecord.bytes(1024, 9);
        device.placeCard(IDCardReaderTransportsTest.zhangSan(fingerprint));
        reader.findCard(0);
        reader.selectCard(0);
        // With 1 as the second argument, readCardEx also returns the fingerprint bytes through
        // getFpdata, beside the usual fields.
        assertEquals(1, reader.readCardEx(0, 1));
        assertArrayEquals(fingerprint, reader.getLastIDCardInfo().getFpdata());
        assertEquals("110101199001020014", reader.getLastIDCardInfo().getId());

        assertEquals("05012012010112345678903", reader.getSAMID(0));
        // getCheckSamidStr gives the same digits as getSAMID without the final character.
        assertEquals("0501201201011234567890", reader.getCheckSamidStr());
        assertTrue(reader.getStatus(0));
        byte[] icSerial = new byte[8];
        byte[] cardSerial = new byte[16];
        // Fills the 8-byte IC serial and the 16-byte card serial arrays, then reports true.
        assertTrue(reader.readCardManageNum(0, icSerial, cardSerial));
        byte[] random = CardRecord.bytes(16, 5);
        // The 16-byte check code depends on the random challenge. readCheckCodeFP gives a
        // different code for the same challenge.
        byte[] code = reader.readCheckCode(0, random).getData();
        assertEquals(16, code.length);
        assertFalse(Arrays.equals(code, reader.readCheckCode(0, CardRecord.bytes(16, 6)).getData()));
        assertFalse(Arrays.equals(code, reader.readCheckCodeFP(0, random).getData()));
        // The holder's sex code is 1, so checking gender 1 gives 1 in the second byte and gender 2
        // gives 0. The first byte is 2 for gender checks and 4 for the birth-date check.
        CheckAttribResult male = reader.readCheckGender(0, 1, random);
        assertArrayEquals(new byte[] {2, 1}, male.getData());
        assertArrayEquals(new byte[] {2, 0}, reader.readCheckGender(0, 2, random).getData());
        assertArrayEquals(new byte[] {4, 1}, reader.readCheckBornDate(0, "19900102", random).getData());
        assertTrue(reader.reset(0));

        // Every byte is 0xFF. The same key is given to placeIcCard, so it opens block 4.
        byte[] key = {-1, -1, -1, -1, -1, -1};
        device.placeIcCard(new byte[] {0x12, 0x34, 0x56, 0x78}, key);
        byte[] cardNum = new byte[4];
        byte[] block = CardRecord.bytes(16, 7);
        // MF_Write stores the 16 bytes in block 4 and fills cardNum with the card's 4-byte serial.
        // MF_Read then takes that serial back as an input.
        assertTrue(reader.MF_Write(0, (byte) 0x60, (byte) 1, (byte) 4, key, block, cardNum));
        assertArrayEquals(new byte[] {0x12, 0x34, 0x56, 0x78}, cardNum);
        assertArrayEquals(block, device.icBlock(4));
        byte[] read = new byte[16];
        assertTrue(reader.MF_Read(0, (byte) 0x60, (byte) 1, (byte) 4, key, cardNum, read));
        assertArrayEquals(block, read);
        byte[] snr = new byte[4];
        // MF_GET_SNR fills the raw serial, and MF_GET_SNR_HEX returns it as a hex string of two
        // digits per byte.
        assertTrue(reader.MF_GET_SNR(0, (byte) 0x26, (byte) 0, snr));
        assertArrayEquals(new byte[] {0x12, 0x34, 0x56, 0x78}, snr);
        assertEquals("12345678", reader.MF_GET_SNR_HEX(0, (byte) 0x26, (byte) 0));
        assertEquals("V1.0", reader.Get_VersionNum(0));
        try {
            // A key other than the one the card was placed with makes MF_Read throw, not return
            // false, with error code -20014.
            reader.MF_Read(0, (byte) 0x60, (byte) 1, (byte) 4, new byte[6], cardNum, read);
            fail("a wrong key must not read");
        } catch (IDCardReaderException e) {
            assertEquals(-20014, e.getErrorCode());
        }
    }

    @Test
    public void emptyReaderAndIcCardOnPlainUsbAreRefused() throws Exception {
        openUsb();
        // getSAMID answers even when no card is on the reader.
        assertNotNull(reader.getSAMID(0));
        try {
            reader.findCard(0);
            fail("no card on the reader");
        } catch (IDCardReaderException e) {
            assertEquals(-20008, e.getErrorCode());
        }
        // After the failed findCard, readCardEx returns 0 and leaves no last card info behind.
        assertEquals(0, reader.readCardEx(0, 0));
        assertEquals(null, reader.getLastIDCardInfo());
        try {
            // The same command passes in the serial test above but throws -20011 on the plain USB
            // bulk link.
            reader.MF_GET_SNR(0, (byte) 0x26, (byte) 0, new byte[4]);
            fail("IC-card commands need a serial link or a baud rate");
        } catch (IDCardReaderException e) {
            assertEquals(-20011, e.getErrorCode());
        }
    }
}
