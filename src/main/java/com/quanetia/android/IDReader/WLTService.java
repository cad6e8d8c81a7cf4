/*
 * Declares the wlt2bmp decoder. Its size constants let callers allocate the 38556-byte output
 * buffer.
 */
package com.quanetia.android.IDReader;

/**
 * The native decoder of the card photo: 1024 bytes of WLT data become a 102x126 picture of BGR
 * triples, rows bottom-up as in a BMP file.
 */
public class WLTService {
    public static final int imgWidth = 102;
    public static final int imgHeight = 126;
    /* compile-time constant, so sizing a buffer does not load the library */
    public static final int imgLength = imgWidth * imgHeight * 3;

    static {
        // Runs once, when the class is first initialized. A missing library throws
        // UnsatisfiedLinkError there.
        System.loadLibrary("wlt2bmp");
    }

    /* returns 1 when bgrOut holds the decoded picture */
    public static native int wlt2Bmp(byte[] wlt, byte[] bgrOut);
}
