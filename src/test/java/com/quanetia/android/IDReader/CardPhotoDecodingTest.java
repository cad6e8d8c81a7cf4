/*
 * Checks the photo path from the card's WLT bytes to pictures. WLTService.wlt2Bmp expands the
 * bytes into a BGR buffer, and IDPhotoHelper.Bgr2Bitmap turns that buffer into a 102x126 Bitmap.
 * HsOtgApi writes a BMP file and its byte image, and also fills a char array of colour triples.
 * Every pixel check compares against StandInWltDecoder.pixel for the same input, so all three
 * outputs are held to one reference.
 */
package com.quanetia.android.IDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.milatro.otg.sdk.HsOtgApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import standin.idreader.CardRecord;
import standin.idreader.ShadowRAW2BMP;
import standin.idreader.ShadowWLTService;
import standin.idreader.StandInWltDecoder;

/** The card's WLT photo becomes a 102x126 picture, as a Bitmap and as a BMP file. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowWLTService.class, ShadowRAW2BMP.class})
public class CardPhotoDecodingTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // Both sides of each pixel comparison are masked with this value, so only the bits it keeps
    // must agree between the Bitmap and the reference.
    private static final int RGB565 = 0xF8FCF8;

    @Test
    public void photoBecomesBitmapAndBmpFile() throws Exception {
        byte[] wlt = CardRecord.bytes(1024, 11);

        // wlt2Bmp returns 1 on success. The buffer it fills is sized by WLTService.imgLength.
        byte[] bgr = new byte[WLTService.imgLength];
        assertEquals(1, WLTService.wlt2Bmp(wlt, bgr));
        Bitmap photo = IDPhotoHelper.Bgr2Bitmap(bgr);
        assertEquals(102, photo.getWidth());
        assertEquals(126, photo.getHeight());
        for (int[] xy : new int[][] {{0, 0}, {101, 0}, {50, 60}, {0, 125}}) {
            assertEquals(StandInWltDecoder.pixel(wlt, xy[0], xy[1]) & RGB565, photo.getPixel(xy[0], xy[1]) & RGB565);
        }
        // A 100-byte buffer is too short for a whole photo, and Bgr2Bitmap returns null for it
        // instead of a partial Bitmap.
        assertNull(IDPhotoHelper.Bgr2Bitmap(new byte[100]));

        HsOtgApi api = new HsOtgApi(null, RuntimeEnvironment.getApplication());
        // Each row holds 102 pixels of 3 bytes, which is 306 bytes, padded to 308. The 54 header
        // bytes plus 126 rows of 308 bytes give 38862, the size the written file must also have.
        byte[] bmp = new byte[38862];
        File file = new File(folder.getRoot(), "zp.bmp");
        assertEquals(1, api.unpack(wlt, bmp, file.getPath()));
        assertEquals('B', bmp[0]);
        assertEquals('M', bmp[1]);
        // Width and height are stored little-endian at header offsets 18 and 22, so the low byte
        // alone holds 102 and 126.
        assertEquals(102, bmp[18]);
        assertEquals(126, bmp[22]);
        // BMP rows run bottom-up, 308 bytes each, pixels B G R
        int top = StandInWltDecoder.pixel(wlt, 3, 0);
        // The picture's row 0 is stored last, at row index 125. So 54 + 125*308 + 3*3 = 38563 is
        // the offset of pixel x=3 in the top row.
        int p = 54 + 125 * 308 + 3 * 3;
        assertEquals(top & 0xFFFFFF, (bmp[p + 2] & 0xFF) << 16 | (bmp[p + 1] & 0xFF) << 8 | (bmp[p] & 0xFF));
        assertEquals(38862, Files.size(file.toPath()));

        // 102*126 pixels of 3 chars each make 38556 chars. Unpack uses the same bottom-up row
        // order, so q = (125*102+3)*3 = 38259 is again pixel x=3 of the top row, and its first
        // char holds bits 16 to 23 of that pixel.
        char[] rgb = new char[38556];
        assertEquals(1, api.Unpack(wlt, rgb));
        int q = (125 * 102 + 3) * 3;
        assertEquals(top >> 16 & 0xFF, rgb[q]);
        // Ten bytes cannot be decoded as a photo, and Unpack reports -1 instead of 1.
        assertEquals(-1, api.Unpack(new byte[10], rgb));
    }
}
