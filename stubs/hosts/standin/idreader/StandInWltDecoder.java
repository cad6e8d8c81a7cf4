/*
 * Stand-in for the native WLT photo decoder the readers' SDKs call: it cannot decode the licensed
 * wavelet format, so it spreads the 1024 photo bytes over a 102x126 picture (pixel k takes its
 * colour from bytes k, 7k+1 and 13k+2, modulo 1024), rows bottom-up as a BMP stores them. Same
 * photo bytes, same picture.
 */
package standin.idreader;

public class StandInWltDecoder {
    public static final int WIDTH = 102, HEIGHT = 126, LENGTH = WIDTH * HEIGHT * 3;

    /* colour of picture pixel (x, y), y from the top, as 0xRRGGBB */
    public static int pixel(byte[] wlt, int x, int y) {
        int k = y * WIDTH + x;
        return (wlt[(13 * k + 2) % 1024] & 0xFF) << 16 | (wlt[(7 * k + 1) % 1024] & 0xFF) << 8 | (wlt[k % 1024] & 0xFF);
    }

    /* fills out with the picture, B G R (or R G B) per pixel; false for a photo that is not 1024 bytes */
    static boolean decode(byte[] wlt, byte[] out, boolean rgb) {
        if (wlt == null || wlt.length < 1024 || out == null || out.length < LENGTH) {
            return false;
        }
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                int c = pixel(wlt, x, y);
                int p = ((HEIGHT - 1 - y) * WIDTH + x) * 3;
                out[p] = (byte) (rgb ? c >> 16 : c);
                out[p + 1] = (byte) (c >> 8);
                out[p + 2] = (byte) (rgb ? c : c >> 16);
            }
        }
        return true;
    }
}
