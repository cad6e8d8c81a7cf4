/*
 * Wraps the reader for an app. init registers a permission receiver and a detach receiver once,
 * then builds an HsUsbHepler. GetSAMID, GetSAMIDByte, Authenticate, NotAuthenticate and ReadCard
 * check init_suss and the helper first and return 0, an empty string or null when either is
 * missing. USB events reach the app through the constructor's Handler, and unInit, which finalize
 * also calls, unregisters both receivers and drops the helper.
 */
package com.milatro.otg.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.libdecodewlt.RAW2BMP;

public class HsOtgApi {

	boolean init_suss = false;
	Handler handler;

	HsUsbHepler usbHepler;

	Context instance;

	// 0 没有初始化
	// 1 初始化成功
	// 2 调用失败
	// 3 usb拔出


	public HsOtgApi(Handler handler,Context ctx) {
		this.handler = handler;
		this.instance=ctx;
	}

	public  int unpack(byte[] wltdata,byte[]bmpBuf,String filepath){
		int Eor=-1;
		byte[] BGRbuf = new byte[38556];//bgr数据
		// BGRbuf has the 38556-byte bitmap size given for Unpack. BGR2BMP runs whatever status the
		// decoder returns, and that status is what the caller gets back.
		Eor = RAW2BMP.HS_RAW2BMP(wltdata, BGRbuf, 602);
		RAW2BMP.BGR2BMP(BGRbuf,bmpBuf,filepath);
		return Eor;
	}
	/**
	 * 初始化
	 * @return 返回： 
	 * 1）初始化成功
	 * 2）USB无权限，已申请权限
	 * 3）连接失败
	 */
	public int init() {
		
		try {
			
			if (init_suss) {
				//广播接收器已注册，只重新创建usbHepler
				usbHepler=new HsUsbHepler(instance);
			}else{

				
				IntentFilter usbfilter = new IntentFilter();
				
				usbfilter.addAction(HandlerMsg.ACTION_USB_PERMISSION);
				instance.registerReceiver(mUsbReceiver, usbfilter);

				IntentFilter usbDeviceStateFilter = new IntentFilter();
				usbDeviceStateFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
				instance.registerReceiver(mUsbReceiver1, usbDeviceStateFilter);
				
				// init_suss is set before the helper is built, so if the constructor throws, the
				// receivers stay registered and unInit can still find them.
				init_suss = true;
				
				usbHepler = new HsUsbHepler(instance);

			}

		} catch (Exception e) {
			
			// A null cause means the connection failed outright, so everything is undone and 3 is
			// returned. A cause means a permission request is pending, so the receivers are kept
			// to hear the answer and 2 is returned.
			if(e.getCause()==null){
				unInit();
				return 3;
			}else{
				return 2;
			}
			
			
		}

		return 1;
	}

	/**
	 * 解除初始化
	 */
	public void unInit() {

		// The guard keeps a second call from unregistering receivers that are no longer
		// registered, which Android rejects with an exception.
		if (init_suss) {
			init_suss = false;
			instance.unregisterReceiver(mUsbReceiver);
			instance.unregisterReceiver(mUsbReceiver1);
			usbHepler = null;
		}

	}

	/**
	 * 获取samid
	 * 
	 * @return
	 */
	public String GetSAMID() {
		String sam = "";
		if (!init_suss || usbHepler == null) {
			return sam;
		}

		return usbHepler.getSAMID();
	}

	/**
	 * 获取samid
	 * 
	 * @return
	 */
	public byte[] GetSAMIDByte() {
		
		if (!init_suss || usbHepler == null) {
			return null;
		}

		return usbHepler.getSAMIDByte();
	}

	/**
	 * 认证
	 * 
	 * @return 1 认证成功 0 调用接口不成功 2 认证失败
	 */
	public int Authenticate(long sendTime,long recvTime) {
		if (!init_suss || usbHepler == null) {
			return 0;
		}
		/*
		 * rv1 forcard 0x9f selectcard 0x90
		 */
		int rv1 = usbHepler.FindCard(sendTime,recvTime);
		// Only a find status of 1 followed by a select status of 1 gives 1. A failed find skips
		// the select and gives 2, as does a failed select.
		if (rv1 == 1) {
			if (usbHepler.SelectCard(sendTime,recvTime) == 1) {

			} else {
				return 2;
			}

		} else {
			return 2;
		}

		return 1;

	}

	/**
	 * 减认证 仅仅寻卡选卡
	 * 
	 * @return
	 */
	public int NotAuthenticate(long sendTime,long recvTime) {
		if (!init_suss || usbHepler == null) {
			return 0;
		}

		usbHepler.FindCard(sendTime,recvTime);
		usbHepler.SelectCard(sendTime,recvTime);

		return 1;

	}

	/**
	 * 读卡
	 * 
	 * @param ici
	 * @return 返回数值同上
	 */
	public int ReadCard(HSIDCardInfo ici,long sendTime,long recvTime) {
		try {
			if (!init_suss || usbHepler == null) {
				return 0;
			}
			byte[] buffer = new byte[4096];
			int ret = -1;
			ret = usbHepler.ReadCard(buffer,sendTime,recvTime);
			if (ret != 1) {
				return 2;
			}

			byte[] headByte = new byte[256];
			byte[] wltData = new byte[1024];
			byte[] pucFPMsg = new byte[1024];

			// The 4096-byte reply is split into three blocks: 256 bytes from offset 16 for the
			// text fields, 1024 from 272 (16+256) for wltData, and 1024 from 1296 (272+1024) for
			// pucFPMsg, which ends at 2320.
			System.arraycopy(buffer, 16, headByte, 0, headByte.length);
			System.arraycopy(buffer, 272, wltData, 0, wltData.length);
			System.arraycopy(buffer, 1296, pucFPMsg, 0, pucFPMsg.length);

			ici.setwltdata(wltData);
			ici.setFpDate(pucFPMsg);

			Utility.PersonInfoUtoG(headByte, ici);

			return 1;
		} catch (Exception e) {
			return 2;
		}

	}

	/**
	 * 解码一卡通的wlt数据
	 * 
	 * @param wltdata
	 *            wlt的字节长度为1024
	 * @param RGBdata
	 *            bmp的数据长度为 102*126*3+54=38556
	 * @return 返回解码状态 1 成功 -1 失败
	 */
	public int Unpack(byte[] wltdata, char[] RGBdata) {

		int ret = -1;

		try {
			ret = Utility.PersonInfoPic(wltdata, RGBdata);
		} catch (Exception e) {
		}

		return ret;
	}

	private final BroadcastReceiver mUsbReceiver1 = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// When the reader is detached, init runs again. With no other matching device the
			// helper cannot connect, so init fails, and any result but 1 posts message 99 and
			// drops the helper.
			if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
				UsbDevice msg = (UsbDevice) intent
						.getParcelableExtra(UsbManager.EXTRA_DEVICE);
				String deviceInfo = msg.getDeviceName();
				// Only the reader's own detach (vendor 1024, product 50010, as HsOTGSDK opens it)
				// counts.
				if (msg != null && msg.getVendorId() == 1024 && msg.getProductId() == 50010) {
					Message msg1 = new Message();
					if (init() != 1) {
						msg1.what = 99;
						msg1.obj = "USB设备拔出，应用程序即将关闭。";
						handler.sendMessage(msg1);
						usbHepler = null;
					}
				}

			}else if(HandlerMsg.ACTION_USB_PERMISSION.equals(action)){
				Message msg1 = new Message();

				msg1.what = 100 ;
				msg1.obj = "USB设备无权限" ;
				handler.sendMessage(msg1);
			}
		}
	};

	private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.e("mUsbReceiver", action);
			if (HandlerMsg.ACTION_USB_PERMISSION.equals(action)) {
				Message msg = Message.obtain();
				synchronized (this) {
					UsbDevice device = (UsbDevice) intent
							.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					if (intent.getBooleanExtra(
							UsbManager.EXTRA_PERMISSION_GRANTED, false)) {

						if (device != null) {
							Log.e("mUsbReceiver", device + "有权限");
							// After permission is granted, the device is opened only if no helper
							// exists yet. A failure is printed and CONNECT_ERROR is posted
							// instead.
							if (usbHepler == null) {
								try {
									usbHepler = new HsUsbHepler(instance);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							msg.what = usbHepler != null ? HandlerMsg.CONNECT_SUCCESS : HandlerMsg.CONNECT_ERROR;
							handler.sendMessage(msg);
						}
					} else {
						Log.e("mUsbReceiver", "permission denied for device 没有权限" + device);
						// A denied request reaches the app as CONNECT_ERROR, the same as a failed
						// open after a grant; a grant with no device extra posts nothing.
						msg.what = HandlerMsg.CONNECT_ERROR;
						handler.sendMessage(msg);
					}
				}
			}

		}
	};
	
	@SuppressWarnings("deprecation")
	@Override
	protected void finalize() {
		try {
			super.finalize();
			if (init_suss) {
				unInit();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
