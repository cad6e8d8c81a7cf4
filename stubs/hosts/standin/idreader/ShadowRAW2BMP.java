/*
 * Stand-in for the native decoders (HSRAW2BMP, wlt2bmp) behind com.example.libdecodewlt.RAW2BMP
 * (a Robolectric shadow): HS_RAW2BMP decodes with StandInWltDecoder into R G B per pixel, which
 * RAW2BMP.BGR2BMP turns round for the BMP file; 1 on success, -1 otherwise.
 */
package standin.idreader;

import com.example.libdecodewlt.RAW2BMP;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(RAW2BMP.class)
public class ShadowRAW2BMP {

    @Implementation
    protected static int HS_RAW2BMP(byte[] raw, byte[] bmp, int rgbflag) {
        return StandInWltDecoder.decode(raw, bmp, true) ? 1 : -1;
    }
}
