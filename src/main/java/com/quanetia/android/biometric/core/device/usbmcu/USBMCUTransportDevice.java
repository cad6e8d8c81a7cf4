/*
 * Drives a USB-attached device on Android through bulk and control transfers. init scans the
 * attached USB devices and keeps those whose vendor and product IDs match the values in
 * parameters. open(int) then picks bulk endpoints on the first interface, claims it, wraps the
 * connection in a USBMCUHandler and hands the same connection details to the ZKUSBHOSTAPIService
 * that getConnectionService returns. control, controlEx, read and write all go through the handler
 * stored at mCurIndex, while connectIndex is used only for the open bounds check and in log text;
 * destroy clears every list and reference, so init must run again before reuse.
 */
package com.quanetia.android.biometric.core.device.usbmcu;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.text.TextUtils;

import com.quanetia.android.biometric.core.device.TransportDevice;
import com.quanetia.android.biometric.core.device.TransportType;
import com.quanetia.android.biometric.core.device.usb.ZKUSBHOSTAPIService;
import com.quanetia.android.biometric.core.device.usbmcu.exception.USBMCUTransportException;
import com.quanetia.android.biometric.core.exception.BiometricTransportException;
import com.quanetia.android.biometric.core.utils.LogHelper;
import com.quanetia.android.biometric.core.utils.ToolUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class USBMCUTransportDevice extends TransportDevice {

	/**
	 * Handlers for opened devices; open inserts at mCurIndex and every transfer, close, free and
	 * getSerialNumber reads the handler at that index.
	 */
	private List<USBMCUHandler> usbHandlerList = new ArrayList<USBMCUHandler>();
	
	/**
	 * Devices from the last init scan whose vendor and product IDs match the filter; open(int)
	 * indexes into this list.
	 */
	private List<UsbDevice> filterUSBDeviceList = new ArrayList<UsbDevice>();
	

	
	private boolean mbConnectExcept = false;
	/**
	 * When true, control and controlEx repeat a failed transfer until their timeout runs out; set
	 * through setCtlRetryFlag and false by default.
	 */
	private boolean mbCtlRetry = false;

	
	private Context mContext = null;

	
	private ZKUSBHOSTAPIService mZKUSBHOSTAPISerivce = new ZKUSBHOSTAPIService();
	
	/**
	 * Position used for every handler lookup; nothing in this class reassigns it, so it stays 0.
	 */
	private int mCurIndex = 0;

	private static final int INTERFACE_SUBCLASS = 6;
	private static final int INTERFACE_PROTOCOL = 0x50;


	private UsbInterface mUsbInterface = null;
	

	/**
	 * Filter IDs read from parameters by filterUSBDevice; they stay -1 until init has run, and the
	 * getters below report them as they are.
	 */
	private int mFilterVendorID = -1;
	private int mFilterProductID = -1;


	/**
	 * Receive scratch buffer reused by every read, so each call overwrites the previous packet.
	 */
	private byte[] bufRecv = new byte[64];
	private byte[] bufSend = new byte[64];

	public USBMCUTransportDevice(Context context) {
		super(context);
	}

	/**
	 * Appends msg plus CRLF to a log file on external storage, creating the folder and file first
	 * if needed; any failure is only printed, never rethrown, so logging cannot break a transfer.
	 */
	public static void writeLogToFile(String msg) {
		try {
			File myFolder = new File("/sdcard/quanetia/");
			if (!myFolder.exists()) {
				myFolder.mkdirs();
			}
			String strPath ="/sdcard/quanetia/idrlog.txt";
			File file = new File(strPath);
			if (!file.exists()) {
				
				File dir = new File(file.getParent());
				
				dir.mkdirs();

				file.createNewFile();
			}
			
			FileOutputStream outStream = new FileOutputStream(file,true);
			
			outStream.write((msg + "\r\n").getBytes());
			
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	

	/**
	 * Issues a standard GET_DESCRIPTOR control request for a string descriptor, with a one-second
	 * timeout; the descriptor type 3 sits in the high byte of wValue, so desc_index 2 gives
	 * 0x0302.
	 */
	int getString_descriptor(USBMCUHandler usbHandler,byte desc_index, short langid,
			byte[] data, int length) {
		int requestType = UsbConstants.USB_DIR_IN | UsbConstants.USB_TYPE_STANDARD;
		// GET_DESCRIPTOR request for a string descriptor
		int request = 6;
		int value = (3 << 8) | desc_index;
		return usbHandler.control(requestType, request, value, langid, data, length, 1000);
	}

	/**
	 * Reads string descriptor 0 to learn the first supported language ID, then fetches desc_index
	 * in that language and turns its UTF-16LE text into ASCII; returns "" on any failed step.
	 */
	private String getUsbdescriptor_ascii(
			USBMCUHandler usbHandler,
			byte desc_index) {
		int ret;
		int di, si;
		byte[] buffer = new byte[256];
		byte[] data = new byte[128];
		int langid;

		ret = getString_descriptor(usbHandler, (byte)0, (short)0, buffer, 256);
		// Descriptor 0 needs at least its two header bytes plus one two-byte language ID, hence
		// the 4-byte minimum.
		if (ret < 4) {
			LogHelper.e("getUsbdescriptor_ascii failed, ret:" + ret);
			return "";
		}
		langid = buffer[2] | (buffer[3] << 8);

		ret = getString_descriptor(usbHandler, desc_index, (short)langid, buffer, 256);
		if (ret < 0) {
			LogHelper.e("getUsbdescriptor_ascii2 failed, ret:" + ret);
			return "";
		}
		// Byte 1 of a string descriptor must be the type 3, and byte 0, its declared length, must
		// not exceed the bytes actually received.
		if (buffer[1] != 3) {
			LogHelper.e("getUsbdescriptor_ascii2 failed, no string");
			return "";
		}
		if (buffer[0] > ret) {
			LogHelper.e("getUsbdescriptor_ascii2 failed, invalid length");
			return "";
		}

		di = 0;
		// Each UTF-16 unit keeps its low byte only when the high byte is zero, otherwise becomes
		// '?'; output stops at 127 characters. Example: bytes 06 03 41 00 42 00 give "AB".
		for (si=2; si<buffer[0]; si+=2) {
			if (di >= (data.length - 1)) {
				break;
			}

			if (buffer[si+1]==0) {
				data[di++] = buffer[si]; 
			} else {
				data[di++] = '?';
			}
		}

		LogHelper.i("getUsbdescriptor_ascii2 data length:" + di);

		String value = new String(data, 0, di);
		return value;
	}

	@Override
	public int init() throws USBMCUTransportException {

		if(null == context )
		{
			context = ToolUtils.getApplicationContext();	
			if (context == null) {
				throw USBMCUTransportException.initUSBDeviceFailed();
			}
		}
		

		if (mZKUSBHOSTAPISerivce == null) {
			mZKUSBHOSTAPISerivce = new ZKUSBHOSTAPIService();
		}
		// Both lists are cleared so that repeated init calls do not keep devices or handlers from
		// an earlier scan.
		usbHandlerList.clear();
		filterUSBDeviceList.clear();
		filterUSBDevice();

		int usbCount = countValidDevice();

		if (usbCount <= 0) {
			LogHelper.e("no device found!");
			throw USBMCUTransportException.initUSBDeviceFailed();
		} else {
			LogHelper.i("found " + usbCount + " devices");
		}
		
		
		return usbCount;
	}

	@Override
	public void open(Object deviceInfo) throws BiometricTransportException {
		throw USBMCUTransportException.openUSBDeviceFailed();
	}

	/**
	 * Expects Integer values under the vid and pid keys in parameters; a device is kept only when
	 * both IDs match exactly.
	 */
	private void filterUSBDevice() {
		Map<String, UsbDevice> usbDeviceList = USBMCUHandler.getUSBDeviceList(context);
		mFilterVendorID = (Integer) parameters.get("param.key.vid");
		mFilterProductID = (Integer) parameters.get("param.key.pid");
		
		Iterator<UsbDevice> it = usbDeviceList.values().iterator();
		UsbDevice usbDevice;
		int vid,pid;
		while(it.hasNext()) {
			usbDevice = it.next();
			
			vid = usbDevice.getVendorId();
			pid = usbDevice.getProductId();
			
			if (vid == mFilterVendorID && pid == mFilterProductID) {
				filterUSBDeviceList.add(usbDevice);
				LogHelper.w("This usb device confirms with specific [VID=" + mFilterVendorID + ", PID=" + mFilterProductID + "]\n" + "Device info: " + usbDevice.toString());
			} else {
				LogHelper.w("Those usb device don't confirm with specific [VID=" + mFilterVendorID + ", PID=" + mFilterProductID + "]\n" + "Device info: " + usbDevice.toString());
			}
		}
	}

	public int countValidDevice() {
		return filterUSBDeviceList.size();
	}

	@Override
	public void open(int connectIndex) throws USBMCUTransportException {
		if (connectIndex >= countValidDevice()) {
			LogHelper.e("Invalid usb device " + connectIndex + " !");
			throw USBMCUTransportException.openInvaliedUSBDevice();
		}

		if (false == startUSBHandler(connectIndex)) {
			throw USBMCUTransportException.openUSBDeviceFailed();
		}
	}

	/**
	 * Opens the connection, finds endpoints, claims the interface and passes the connection setup
	 * to both the new handler and the ZKUSBHOSTAPIService; returns false at the first step that
	 * fails.
	 */
	private boolean startUSBHandler(int connectIndex) {
		UsbDevice usbDevice = filterUSBDeviceList.get(connectIndex);
		
		if(usbDevice == null)
		{
			LogHelper.e("invalid device!");
			return false;			
		}

		
		
		UsbDeviceConnection usbDeviceConnection = USBMCUHandler.getUsbManager(context).openDevice(usbDevice);
		if (usbDeviceConnection == null) {
			LogHelper.e("Open usb device " + connectIndex + " failed because of USBDeviceConnection is null!");
			return false;
		}
		USBMCUHandler usbHandler = new USBMCUHandler(context);
		
		
		if (usbDevice.getInterfaceCount() <= 0) {
			LogHelper.e("Opening device " + connectIndex + " failed because of getInterfaceCount <= 0!");
			return false;
		}
		
		

		// For the sensor type picked out by the filter IDs, endpoint discovery is skipped here and
		// mUsbInterface is not assigned in this branch.
		if (ToolUtils.isNIDFPSensor(mFilterVendorID, mFilterProductID)) {
			
			LogHelper.e("is nid fpsensor!");
		} else {
			
			UsbInterface usbInterface = usbDevice.getInterface(0);

			UsbEndpoint[] in_Endpoint = new UsbEndpoint[2];
			UsbEndpoint[] out_Endpoint = new UsbEndpoint[2];

			UsbEndpoint ep = null;
			
			int ep_out_index = 0;
			int ep_in_index = 0;
			// Only bulk endpoints with endpoint number 1 are taken: direction 0 (host to device)
			// as OUT, any other direction as IN, typically addresses 0x01 and 0x81.
			for (int j1 = 0; j1 < usbInterface.getEndpointCount(); j1++) {
				ep = usbInterface.getEndpoint(j1);
				if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
					if (ep.getDirection() == 0 && 1 == ep.getEndpointNumber()) {
						out_Endpoint[ep_out_index++] = ep;
						LogHelper.i("out enpoint type=" + ep.getType() + ",num=" + ep.getEndpointNumber());
					} else if (ep.getDirection() != 0 && 0x81 == (ep
							.getEndpointNumber() | 0x80)) {
						
						in_Endpoint[ep_in_index++] = ep;
						LogHelper.i("in enpoint type=" + ep.getType() + ",num=" + ep.getEndpointNumber());
					}
				}
			} 
			
			this.mUsbInterface = usbInterface;
			
			usbHandler.setOutEndpoint(out_Endpoint);
			usbHandler.setInEndpoint(in_Endpoint);
		}
		LogHelper.i("inEndpoint=" + usbHandler.getInEndpoint(0));
		LogHelper.i("outEndpoint=" + usbHandler.getOutEndpoint(0));
		// The open fails unless the handler reports an IN and an OUT endpoint at slot 0; only past
		// this check is the interface claimed with force set to true.
		if (usbHandler.getInEndpoint(0) == null
				|| usbHandler.getOutEndpoint(0) == null) {
			LogHelper.e("Opening device " + connectIndex + " failed because of start USBHandler failed!");
			return false;
		} else {
			usbDeviceConnection.claimInterface(mUsbInterface, true);
			usbHandler.setUsbDeviceConnection(usbDeviceConnection);
			usbHandler.setUsbInterface(mUsbInterface);
			USBMCUHandler.setCurrentDeviceIndex(mCurIndex);
			usbHandler.setUsbConnectionConfig(
					usbDevice.getVendorId(), 
					usbDevice.getProductId(), 
					usbDeviceConnection.getFileDescriptor(), 
					usbHandler.getInEndpoint(0) == null ? 0	: usbHandler.getInEndpoint(0).getAddress(), 
					usbHandler.getOutEndpoint(0) == null ? 0 : usbHandler.getOutEndpoint(0).getAddress());
			String name = usbDevice.getDeviceName();
			String[] v = null;
			
			int busnum=0,devnum=0;
			
			// bus and device numbers are the last two parts of the device path
			if (!TextUtils.isEmpty(name)) {
				 // Example: "/dev/bus/usb/001/002" splits into parts ending "001" and "002",
				 // giving busnum 1 and devnum 2; a non-numeric part makes parseInt throw
				 // NumberFormatException.
				 v = name.split("/");
			} 
			if (v!=null&&v.length >= 2) {
				busnum = Integer.parseInt(v[v.length - 2]);
				devnum = Integer.parseInt(v[v.length - 1]);
			}

			mZKUSBHOSTAPISerivce.setUSBInfo(usbDevice.getVendorId(), usbDevice.getProductId(), usbDeviceConnection.getFileDescriptor(), busnum, devnum);
			
			
			LogHelper.i("Open usb device " + connectIndex + " OK");
			mZKUSBHOSTAPISerivce.setInEndpoint(usbHandler.getInEndpoint(0));
			mZKUSBHOSTAPISerivce.setOutEndpoint(usbHandler.getOutEndpoint(0));
			
			mZKUSBHOSTAPISerivce.setUSBDevConn(usbDeviceConnection);
			
			// Inserting at mCurIndex places the new handler at that position and shifts any
			// earlier ones to the right, so later transfers reach the newest handler.
			usbHandlerList.add(mCurIndex,usbHandler);
			
			String strSerialNumber = "";

			
			
			// The serial number stored is always empty, so getSerialNumber returns "" for devices
			// opened here.
			usbHandler.setStrSerialNumber(strSerialNumber);
		}
	
		return true;
	}

	
	@Override
	public void control(int connectIndex, byte[] buffer, int length, int timeout) throws USBMCUTransportException {
		LogHelper.d("Start control USB device " + connectIndex);
		
		if(usbHandlerList.size() <= 0 || usbHandlerList.get(mCurIndex) == null)
		{
			throw USBMCUTransportException.operateInvalidUSBDevice();
		}

		if (!isValidBufferLength(buffer, length)) {
			throw USBMCUTransportException.invalidBufferLength();
		}

				if (buffer != null && buffer.length > 0)
		ToolUtils.outputHexString(buffer,0,length);		
		
		int ret = 0;
		long nTickStart = System.currentTimeMillis();
		
		while(true)
		{
			if(Math.abs(System.currentTimeMillis() - nTickStart) >= timeout)
			{
				break;
			}
						
			ret = usbHandlerList.get(mCurIndex).control(buffer,  length, timeout);
			
			if(ret < 0 && mbCtlRetry)
			{
				LogHelper.e("control fail, ret: " + ret);
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			else
				break;
		}
		
		if (ret < 0) {
			LogHelper.e("Control USB device " + connectIndex + " failed!\nAndroid UsbDeviceConnection return ret is" + ret);
			throw USBMCUTransportException.controlUSBDeviceFailed(ret);
		}
	}
	
	public void control(byte[] buffer, int length, int timeout) throws USBMCUTransportException {
		control(USBMCUHandler.getCurrentDeviceIndex(), buffer, length, timeout);
	}
	
	@Override
	public void controlEx(
			int connectIndex, 
			int requestType,
			int request,
			int value,
			int index,
			byte[] buffer,
			int length,
			int timeout) throws USBMCUTransportException {
		LogHelper.d("Start control USB device Extension" + connectIndex);
		
		if(usbHandlerList.size() <= 0 || usbHandlerList.get(mCurIndex) == null)
		{
			throw USBMCUTransportException.operateInvalidUSBDevice();
		}
		if (!isValidBufferLength(buffer, length)) {
			throw USBMCUTransportException.invalidBufferLength();
		}

		if (buffer != null && buffer.length > 0)
		ToolUtils.outputHexString(buffer);	
				
		int ret = 0;
		long nTickStart = System.currentTimeMillis();
		
		while(true)
		{
			if(Math.abs(System.currentTimeMillis() - nTickStart) >= timeout)
			{
				break;
			}
			
			ret = usbHandlerList.get(mCurIndex).control(
					requestType, 
					request,
					value,
					index,
					buffer,
					length,
					timeout);
			
			if(ret > 0 || !mbCtlRetry)
			{
				break;
			}
			else
				LogHelper.e("control fail, ret: " + ret);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	
		if (ret < 0) {
			LogHelper.e("Control USB device " + connectIndex + " failed!\nAndroid UsbDeviceConnection return ret is" + ret);
			throw USBMCUTransportException.controlUSBDeviceFailed(ret);
		}
		
		
	}
	public void controlEx(
			int requestType,
			int request,
			int value,
			int index,
			byte[] buffer,
			int length,
			int timeout) throws USBMCUTransportException {
		controlEx(USBMCUHandler.getCurrentDeviceIndex(),requestType ,request ,value ,index,buffer ,length ,timeout);

	}
	
	/**
	 * A null buffer passes the check, so zero-length transfers without data are allowed; otherwise
	 * the array must hold at least length bytes.
	 */
	private boolean isValidBufferLength(byte[] buffer, int length) throws USBMCUTransportException {
		if (null == buffer) {
			return true;
		} else {
			if (buffer.length >= length)
				return true;
		}
		LogHelper.e("Buffer length is less than specified length!");
		
		return false;
	}
	
	@Override
	public int read(int connectIndex, byte[] buffer, int length, int timeout) throws USBMCUTransportException {
		
		
		LogHelper.d("Start readMCU USB device " + connectIndex + ",length=" + length);


		if(usbHandlerList.size() <= 0 || usbHandlerList.get(mCurIndex) == null)
		{
			throw USBMCUTransportException.operateInvalidUSBDevice();
		}
		if (!isValidBufferLength(buffer, length)) {
			throw USBMCUTransportException.invalidBufferLength();
		}
		
		int ret = 0;
		
		
		long tickStart = System.currentTimeMillis();
		while ( true){
			
			// Every read asks for a full 64-byte packet into the shared bufRecv, whatever length
			// is requested. At most length bytes of the packet are then copied into buffer.
			ret = usbHandlerList.get(mCurIndex).read(bufRecv, bufRecv.length,timeout);
			
			if (ret > 0||Math.abs(System.currentTimeMillis() - tickStart) >= timeout) {
				break;
			}
			
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} 
		
		if (ret == -1) {
			LogHelper.w("Read USB device " + connectIndex + " timout!");
			writeLogToFile("Read USB device " + connectIndex + " timout!");
			return 0;
		} else if (ret <= 0) {
			LogHelper.e("Read USB device " + connectIndex + " failed!Android UsbDeviceConnection return ret is " + ret);
			writeLogToFile("Read USB device " + connectIndex + " failed!Android UsbDeviceConnection return ret is " + ret);
			return 0;
		}
		
		// Example: a 64-byte packet with length 10 copies 10 bytes and drops the other 54; a
		// 5-byte packet with length 10 copies 5, and 5 is returned.
		ret = Math.min(ret, length);
		System.arraycopy(bufRecv, 0, buffer, 0, ret);
		
		ToolUtils.outputHexString(buffer,0,ret);	

		
		writeLogToFile("read USB device " + connectIndex + " success!ret= "+ret);
		return ret;
	}
	
	public int read(byte[] buffer, int length, int timeout) throws USBMCUTransportException {
		return read(USBMCUHandler.getCurrentDeviceIndex(), buffer, length, timeout);
	}

	@Override
	public void write(int connectIndex, byte[] buffer, int length, int timeout) throws USBMCUTransportException {
		LogHelper.d("Start write USBMCU device " + connectIndex);
		
		if(usbHandlerList.size() <= 0 || usbHandlerList.get(mCurIndex) == null)
		{
			throw USBMCUTransportException.operateInvalidUSBDevice();
		}
		if (!isValidBufferLength(buffer, length)) {
			throw USBMCUTransportException.invalidBufferLength();
		}

		ToolUtils.outputHexString(buffer,0,length);			
		
		int ret = usbHandlerList.get(mCurIndex).write(buffer, length, timeout);
		if (ret <= 0) {
			writeLogToFile("Write USB device " + connectIndex + " failed!\nAndroid UsbDeviceConnection return ret is " + ret);
			LogHelper.e("Write USB device " + connectIndex + " failed!\nAndroid UsbDeviceConnection return ret is " + ret);
			throw USBMCUTransportException.writeUSBDeviceFailed(ret);
		}

		writeLogToFile("Write USB device " + connectIndex + " success!ret= "+ret);
	}
	
	public void write(byte[] buffer, int length, int timeout) throws USBMCUTransportException {
		write(USBMCUHandler.getCurrentDeviceIndex(), buffer, length, timeout);
	}

	@Override
	public void close(int connectIndex) throws USBMCUTransportException {
		if (usbHandlerList.size() > 0) {
			try {
				
				usbHandlerList.get(mCurIndex).close();
			} catch (IndexOutOfBoundsException e) {
				LogHelper.e("Invalid index to close! Your invalid index is " + connectIndex);
				throw USBMCUTransportException.closeUSBTransportException(-9);
			}
		} else {
			LogHelper.w("No any working USB device, don't need to close");
		}
	}

	@Override
	public void free(int connectIndex) throws USBMCUTransportException {
		if (usbHandlerList.size() > 0) {
			try {
				usbHandlerList.remove(mCurIndex);
			} catch (IndexOutOfBoundsException e) {
				LogHelper.e("Invalid index to free! Your invalid index is " + connectIndex);
				throw USBMCUTransportException.freeUSBDeviceFailed(-10);
			}
		} else {
			LogHelper.w("No any working USB device, don't need to free");
		}
	}

	@Override
	public void destroy() {
		if (usbHandlerList.size() > 0) {
			Iterator<USBMCUHandler> iterator = usbHandlerList.iterator();
			while (iterator.hasNext()) {
				USBMCUHandler usbHandler = iterator.next();
				if (null != usbHandler) {
					usbHandler.close();
				}
			}
			usbHandlerList.clear();
		}
		USBMCUHandler.reset();
		filterUSBDeviceList.clear();
		this.parameters = null;
		this.context = null;
		
		mZKUSBHOSTAPISerivce = null;
	}
	

	@Override
	public TransportType getType() {
		return TransportType.USBMCU;
	}
	
	

	@Override
	public boolean isConnectExcepted() {
		return mbConnectExcept;
	}
	
	@Override
	public Object getConnectionService()
	{
		return  mZKUSBHOSTAPISerivce;
	}
	
	@Override
	public void setCtlRetryFlag(boolean bFlag)
	{
		mbCtlRetry = bFlag;
	}

	@Override
	public void reset(int connectIndex) throws USBMCUTransportException {

	}
	@Override
	public void reset2(int connectIndex) throws BiometricTransportException
	{
		
	}

	@Override
	public String getSerialNumber(int connectIndex) {
		if (usbHandlerList.size() > 0) {
			return usbHandlerList.get(mCurIndex).getStrSerialNumber();
		} else {
			return "";
		}
	}

	@Override
	public int getUSBProductID() {
		return mFilterProductID;
	}

	@Override
	public int getUSBVendorID() {
		return mFilterVendorID;
	}
}
