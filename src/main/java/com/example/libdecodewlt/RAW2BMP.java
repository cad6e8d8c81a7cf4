/*
 * Rebuilds a BMP image from a 126-row, 102-pixel, 3-bytes-per-pixel buffer. BGR2BMP fills a
 * caller-supplied buffer and writes it to disk unless the path is empty. HS_RAW2BMP is a native
 * entry point from the libraries loaded when the class initializes.
 */
package com.example.libdecodewlt;

import java.io.File;
import java.io.FileOutputStream;

public class RAW2BMP {

	static {
		// Both libraries load once at class initialization, before any native method can be
		// called.
		System.loadLibrary("HSRAW2BMP");
		System.loadLibrary("wlt2bmp");
	}

	// 126*102 RGB
	static byte bmpHeader[] = new byte[] { 0x42, 0x4D, (byte) 0xCE, (byte) 0x97, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x36, 0x00, 0x00, 0x00, 0x28,
			0x00, 0x00, 0x00, 0x66, 0x00, 0x00, 0x00, 0x7E, 0x00, 0x00, 0x00, 0x01, 0x00, 0x18, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

	/**
	 * RGB数组转成bmp格式文件保存
	 */
	public static void BGR2BMP(byte[] BGRbuf, byte[] bmpBuf, String filepath) {
		for (int i = 0; i < 54; i++) {
			bmpBuf[i] = bmpHeader[i];
		}
		byte[] bmpRgb = new byte[126 * 102 * 3];
		// 驱动生成的数据要进行转码，避免红蓝颠倒
		for (int i = 0; i < 126 * 102 * 3; i += 3) {
			// The first and third byte of every pixel trade places, and the middle byte stays.
			bmpRgb[i] = BGRbuf[i + 2];
			bmpRgb[i + 2] = BGRbuf[i + 0];
			bmpRgb[i + 1] = BGRbuf[i + 1];
		}
		// 每行306字节，按4字节对齐补齐到308字节
		for (int i = 0; i < 126; i++) {
			// A row of 102 pixels is 306 bytes and is placed at a 308-byte stride after the
			// 54-byte header. So bmpBuf needs at least 54 + 125*308 + 306 = 38860 bytes, and the
			// two pad bytes per row keep whatever it held.
			System.arraycopy(bmpRgb, i * 306, bmpBuf, i * 308 + 54, 306);
		}
		if ("".equals(filepath)) {
			return;
		}
		bytesToImageFile(bmpBuf, filepath);
	}

	/**
	 * byte数组转换成图片文件
	 */
	private static void bytesToImageFile(byte[] bytes, String filepath) {
		try {
			File file = new File(filepath);
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(bytes, 0, bytes.length);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}





	public static native int HS_RAW2BMP(byte[] rawbuf, byte[] bmpbuf, int rgbflag);
}
