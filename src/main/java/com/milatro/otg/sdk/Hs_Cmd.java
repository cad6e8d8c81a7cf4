package com.milatro.otg.sdk;

/**
 * The reader commands the OTG SDK sends: AA AA AA 96 69, length 00 03, command and parameter, then
 * the XOR of length, command and parameter.
 */
public class Hs_Cmd {
	/** find card (20 01) */
	public static byte[] cmd_find = { (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, 0x69, 0x00, 0x03, 0x20, 0x01, 0x22 };
	/** select card (20 02) */
	public static byte[] cmd_selt = { (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, 0x69, 0x00, 0x03, 0x20, 0x02, 0x21 };
	/** read text, photo and fingerprint (30 10) */
	public static byte[] cmd_read_ftp = { (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, 0x69, 0x00, 0x03, 0x30, 0x10, 0x23 };
	/** SAM id (12 FF) */
	public static byte[] cmd_SAM = { (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, 0x69, 0x00, 0x03, 0x12, (byte) 0xFF, (byte) 0xEE };
}
