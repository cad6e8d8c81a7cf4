/*
 * Stand-in for the native photo decoder behind com.quanetia.android.IDReader.WLTService (a
 * Robolectric shadow): decodes with StandInWltDecoder into BGR, 1 on success, 0 otherwise.
 */
package standin.idreader;

import com.quanetia.android.IDReader.WLTService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WLTService.class)
public class ShadowWLTService {

    @Implementation
    protected static int wlt2Bmp(byte[] wlt, byte[] bgrOut) {
        return StandInWltDecoder.decode(wlt, bgrOut, false) ? 1 : 0;
    }
}
