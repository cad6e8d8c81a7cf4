/*
 * Flips the decoder's bottom-up BGR rows into top-down opaque ARGB pixels and builds a Bitmap. The
 * size comes from WLTService's constants.
 */
package com.quanetia.android.IDReader;

import android.graphics.Bitmap;

/**
 * Turns the decoder's BGR picture into a Bitmap.
 */
public class IDPhotoHelper {

    /* bgr: WLTService.imgLength bytes, rows bottom-up; null when it is shorter */
    public static Bitmap Bgr2Bitmap(byte[] bgr) {
        int width = WLTService.imgWidth;
        int height = WLTService.imgHeight;
        if (bgr == null || bgr.length < WLTService.imgLength) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Output row y reads source row height-1-y. For example, y=0 starts at byte 125 × 306
            // = 38250.
            int row = (height - 1 - y) * width * 3;
            for (int x = 0; x < width; x++) {
                int p = row + x * 3;
                pixels[y * width + x] = 0xFF000000 | (bgr[p + 2] & 0xFF) << 16 | (bgr[p + 1] & 0xFF) << 8 | (bgr[p] & 0xFF);
            }
        }
        // RGB_565 keeps only 5, 6 and 5 bits of red, green and blue.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565);
    }
}
