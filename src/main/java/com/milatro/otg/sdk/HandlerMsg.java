/*
 * Status codes and the permission broadcast action shared by the USB classes. Successes are
 * positive and most errors are their negatives, and HsOtgApi posts CONNECT_SUCCESS and
 * CONNECT_ERROR as Handler message codes.
 */
package com.milatro.otg.sdk;

public class HandlerMsg {

	public static final int CONNECT_SUCCESS						  =1;	//连接成功
	public static final int Authenticate_SUCCESS				  =4;	//认证成功
	public static final int FIND_SUCCESS 						  =6;	//寻卡成功
	public static final int SELECT_SUCCESS  					  =8;	//选卡成功
	public static final int READ_SUCCESS                          =10;  //读卡成功
	public static final int ComREAD_SUCCESS                       =11;  //USB端读卡成功
	public static final int PHOTO_SUCCESS                         =12;  //解码成功
	
	public static final int CONNECT_ERROR						  =-99;	//连接失败
	public static final int Authenticate_ERROR					  =-4;  //认证失败
	public static final int FIND_ERROR							  =-6;  //未放卡或被放卡
	public static final int SELECT_ERROR						  =-8;  //选卡失败
	public static final int READ_ERROR							  =-10; //读卡失败	
	public static final int PHOTO_ERROR							  =-12; //解码失败
	/**
	 * HsOTGSDK returns this when the device lacks permission, and its constructor marks that case
	 * with a non-null exception cause.
	 */
	public static final int NO_PERMISSION                         =-1;	//无权限


    public static final String ACTION_USB_PERMISSION = "com.android.USB_PERMISSION";

}
