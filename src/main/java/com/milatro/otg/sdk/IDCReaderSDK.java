/*
 * Offers one shared IDCReaderSDK through getInstance, created when the class loads; the locked
 * null check in getInstance builds a new one only if that field is null.
 */
package com.milatro.otg.sdk;

public class IDCReaderSDK {
	
	private volatile static IDCReaderSDK _instance = new IDCReaderSDK();
	
	public static IDCReaderSDK getInstance(){
		if (_instance == null) {
			synchronized (IDCReaderSDK.class) {
				if (_instance == null) {
					_instance = new IDCReaderSDK();
				}
			}
		}
		return _instance;
	}
	
	private static final String TAG = "unpack";
	
	/**
	 * 解码一卡通的wlt数据（未实现解码，直接返回1）
	 * 
	 * @param wltdata
	 *            wlt的字节长度为1024
	 * @param RGBdata
	 *            bmp的数据长度为 102*126*3+54=38556
	 * @return 始终返回 1
	 */
	public int unpack(byte[] wltdata, char[] RGBdata) {
		return 1;
	}
}
