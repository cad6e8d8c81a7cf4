/*
 * Runs single command-and-reply exchanges with the reader over an HsOTGSDK that its constructor
 * opens, so a helper exists only after a successful connection. Each method sends one Hs_Cmd
 * command and judges the reply by byte 9: 0x9f means a card was found, and 0x90 means success for
 * the other commands. The SAM id is returned either as formatted text or as 16 raw bytes.
 */
package com.milatro.otg.sdk;

import android.content.Context;
import android.util.Log;

public class HsUsbHepler {

	public HsOTGSDK sdk;
	Context activity;


	public HsUsbHepler(Context activity) throws Exception {
		sdk = new HsOTGSDK(activity);
		this.activity = activity;
	}

	public int FindCard(long sendTime,long recvTime) {
		byte[] cmdforcard = Hs_Cmd.cmd_find;

		byte[] recvFc = new byte[4096];
		int ret = -1;
		ret = cmdforcard.length;
		sdk.usbSendRecv(cmdforcard, recvFc, sendTime, recvTime,ret);

		if ((byte) 0x9f == recvFc[9]) {
			return 1;
		}

		return 0;
	}

	public int SelectCard(long sendTime,long recvTime) {
		byte[] cmdselectcard = Hs_Cmd.cmd_selt;

		byte[] recvSc = new byte[4096];
		int ret = -1;
		ret = cmdselectcard.length;
		sdk.usbSendRecv(cmdselectcard, recvSc,sendTime,recvTime, ret);

		if ((byte) 0x90 == recvSc[9]) {
			return 1;
		}

		return 0;
	}

	public int ReadCard(byte[] buffer,long sendTime,long recvTime) {

		byte[] cmdreadcard = Hs_Cmd.cmd_read_ftp;

		int ret = -1;
		ret = cmdreadcard.length;
		sdk.usbSendRecv(cmdreadcard, buffer, sendTime, recvTime,ret);

		if ((byte) 0x90 == buffer[9]) {
			return 1;
		} else {
			return 0;
		}

	}

	public String getSAMID() {

		byte[] cmdSAM = Hs_Cmd.cmd_SAM;

		byte[] recv = new byte[4096];
		int ret = -1;
		ret = cmdSAM.length;
		
		// Both SAM exchanges use fixed timeouts of 5000 ms to send and 1000 ms to receive.
		sdk.usbSendRecv(cmdSAM, recv, 5000,1000, ret);
	

		return AnalyzeSAM(recv);
	}

	/**
	 * 获取samid
	 * 
	 * @return
	 */
	public byte[] getSAMIDByte() {

		byte[] cmdSAM = Hs_Cmd.cmd_SAM;

		byte[] recv = new byte[4096];
		int ret = -1;
		ret = cmdSAM.length;
		
		sdk.usbSendRecv(cmdSAM, recv, 5000, 1000, ret);

		byte[] SAM = new byte[16];

		// The raw form also needs byte 6 to be 0x14, and then it copies bytes 10 to 25.
		if (recv[6] == (byte) 0x14 && recv[9] == (byte)0x90) {
			System.arraycopy(recv, 10, SAM, 0, SAM.length);

			return SAM;
		} else {
			return null;
		}
	}

	private String AnalyzeSAM(byte[] sambuffer) {

		String samid = "";
		
		if(sambuffer[9]!=(byte)0x90){
			return samid;
		}
		
		byte[] samdate = new byte[4];
		System.arraycopy(sambuffer, 14, samdate, 0, 4);
		long ret=getLong(samdate);
		Log.e("AAAAAAA",ret+"");
		byte[] samtenid = new byte[4];
		System.arraycopy(sambuffer, 18, samtenid, 0, 4);
		byte[] samstr = new byte[4];
		System.arraycopy(sambuffer, 22, samstr, 0, 4);

				// For example, bytes 10 and 12 holding 5 and 2, with {0x01,0x02,0,0} at offset 14,
				// give "05.02-0000000513-" followed by the other two values.
				samid = String.format(
						"%02d.%02d-%010d-%010d-%010d",
						sambuffer[10], sambuffer[12], getLong(samdate),
						getLong(samtenid), getLong(samstr));

		return samid;
	}

	/**
	 * 将小端序字节数组转换为long型
	 * @param buf - 小端序字节数组
	 * @return 转换后的long型数据
	 */
	private static long getLong(byte[] buf) {
		long i = 0L;
		// 小端序转换时，是从字节数组下标为0的字节开始读取
		// 分别获取字节数组中每一个字节的值，将该字节左移一个字节的位数，与原i值进行“或”操作
		for (int j = 0; j < buf.length; j++) {
			// Masking with 0xffL stops sign extension, so {0xFF,0xFF,0xFF,0xFF} gives 4294967295
			// rather than -1.
			long tmp = (buf[j] & 0xffL) << j * 8;
			i |= tmp;
		}
		return i;
	}

}
