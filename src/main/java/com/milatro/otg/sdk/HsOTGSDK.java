/*
 * Opens a USB connection to an attached device with vendor id 1024 and product id 50010, claims
 * its first interface and keeps two endpoints for blocking bulk send and receive. The constructor
 * runs initUSB, which scans the device list and calls findIntfAndEpt, and it turns any result but
 * CONNECT_SUCCESS into an exception, so an instance always holds a claimed connection. If
 * permission is missing, a request starts on another thread and the answer comes back later as the
 * ACTION_USB_PERMISSION broadcast.
 */
package com.milatro.otg.sdk;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class HsOTGSDK {

	UsbDeviceConnection mDeviceConnection;
	UsbEndpoint epOut;
	UsbEndpoint epIn;
	Context instance;
	
	public HsOTGSDK(Context activity) throws Exception {
		instance = activity;
		int ret;
		ret = initUSB(activity);
		
		if(ret!=HandlerMsg.CONNECT_SUCCESS){
			// 无权限时异常带cause，其他失败时cause为null
			Exception e=new Exception();
			if(ret==HandlerMsg.NO_PERMISSION){
				e.initCause(new Exception());
			}else{
				e.initCause(null);
			}
			throw e;
		}

		
	}

	int initUSB(Context instance) {
		UsbDevice mUsbDevice = null;

		UsbManager manager = (UsbManager) instance
				.getSystemService(Context.USB_SERVICE);
		if (manager == null) {
			return HandlerMsg.CONNECT_ERROR;
		}
		HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
		Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();

		ArrayList<String> USBDeviceList = new ArrayList<String>();

		while (deviceIterator.hasNext()) {
			UsbDevice device = deviceIterator.next();

			USBDeviceList.add(String.valueOf(device.getVendorId()));
			USBDeviceList.add(String.valueOf(device.getProductId()));

			// If several devices match, the last one met in the map's iteration order is kept. If
			// none match, mUsbDevice stays null, which findIntfAndEpt reports as CONNECT_ERROR.
			if (device.getVendorId() == 1024 && device.getProductId() == 50010) {
				mUsbDevice = device;
			}

		}

		return findIntfAndEpt(manager, mUsbDevice);
	}

	private int findIntfAndEpt(final UsbManager manager,
			final UsbDevice mUsbDevice) {
		UsbInterface mInterface = null;

		if(mUsbDevice==null){
			return HandlerMsg.CONNECT_ERROR;
		}
		
		// 只使用第一个接口
		byte i = 0;
		if (i < mUsbDevice.getInterfaceCount()) {
			mInterface = mUsbDevice.getInterface(i);
		}

		if (mInterface != null) {
			// With permission, the device is opened and interface 0 is claimed with force set to
			// true; if the claim is refused, the connection is closed before returning.
			if (manager.hasPermission(mUsbDevice)) {
				UsbDeviceConnection connection = manager.openDevice(mUsbDevice);
				if (null == connection) {
					return HandlerMsg.CONNECT_ERROR;
				}
				if (connection.claimInterface(mInterface, true)) {
					mDeviceConnection = connection;
					getEndpoint(connection, mInterface);
				} else {
					connection.close();
					return HandlerMsg.CONNECT_ERROR;
				}

				return HandlerMsg.CONNECT_SUCCESS;

			} else {
				new Thread() {
					public void run() {
						Context context = instance;
						PendingIntent pi = PendingIntent.getBroadcast(context,
								0, new Intent(HandlerMsg.ACTION_USB_PERMISSION), 0);
						manager.requestPermission(mUsbDevice, pi);
					};
				}.start();

			}
			// Reached right after the permission request thread starts, so the caller gets
			// NO_PERMISSION without waiting for the user's answer.
			return HandlerMsg.NO_PERMISSION;
		}

		return HandlerMsg.CONNECT_ERROR;
	}

	private void getEndpoint(UsbDeviceConnection mDeviceConnection2,
			UsbInterface mInterface) {
		// Endpoints are taken by position, index 1 for sending and index 0 for receiving, without
		// reading their directions.
		if (mInterface.getEndpoint(1) != null) {
			this.epOut = mInterface.getEndpoint(1);
		}
		if (mInterface.getEndpoint(0) != null) {
			this.epIn = mInterface.getEndpoint(0);
		}

	}

	/**
	 * Timeouts are in milliseconds. Neither transfer result is returned, so callers judge success
	 * from the contents of recv, which keeps its prior bytes when the read fails.
	 */
	public void usbSendRecv(byte[] send, byte[] recv, long sendTime, long recvTime, int ret) {
		mDeviceConnection.bulkTransfer(epOut, send, send.length,(int)sendTime);
		HSLOG.ADDLog("下发:",send,send.length);
		int reslen=mDeviceConnection.bulkTransfer(epIn, recv, recv.length,(int)recvTime);
		HSLOG.ADDLog("接收:",recv,reslen);
	}
	
	
}
