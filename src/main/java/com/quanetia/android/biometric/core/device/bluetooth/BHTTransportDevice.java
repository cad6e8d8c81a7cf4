/*
 * Connects to a remote Bluetooth device over an RFCOMM socket and presents it as a TransportDevice
 * for raw byte reads and writes. init stores the target MAC and an optional service UUID from the
 * parameters map. open(int) switches the adapter on if needed, connects, and hands the socket's
 * streams to the ZKSerialHOSTAPIService that getConnectionService returns. read, write and control
 * throw deviceNotOpened until open succeeds, and close or destroy put the object back into that
 * state.
 */
package com.quanetia.android.biometric.core.device.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.quanetia.android.biometric.core.device.TransportDevice;
import com.quanetia.android.biometric.core.device.TransportType;
import com.quanetia.android.biometric.core.device.bluetooth.exception.BHTTransportException;
import com.quanetia.android.biometric.core.device.serialport.ZKSerialHOSTAPIService;
import com.quanetia.android.biometric.core.exception.BiometricTransportException;
import com.quanetia.android.biometric.core.utils.LogHelper;
import com.quanetia.android.biometric.core.utils.ToolUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BHTTransportDevice extends TransportDevice {

	private BluetoothAdapter mBluetoothAdapter  = null;   
	private BluetoothSocket mBluetoothSocket = null;
	private InputStream mInputStream = null;
	private OutputStream mOutputStream = null;
	private String mMac = null;
	/**
	 * Static, so a UUID set by any instance's init replaces this default for every instance that
	 * opens afterwards.
	 */
	public static UUID myuuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"); 

	protected Object deviceLock = new Object();

	ZKSerialHOSTAPIService zkSerialHOSTAPIService = new ZKSerialHOSTAPIService();

	public BHTTransportDevice(Context context) {
		super(context);
	}
	
	@Override
	public int init() {
		//1.get mac address & uuid
		String strMac = (String)this.parameters.get("param.key.BHT.mac");
		if(strMac == null || strMac.length() <= 0){
			return 0;
		}else{
			this.mMac = strMac; 
		}
		
		String struuid = (String)this.parameters.get("param.key.BHT.uuid");
		if(struuid != null && struuid.length() > 0){
			myuuid = UUID.fromString(struuid); 
		}
		return 1;
	}

	@Override
	public void open(Object filter) throws BiometricTransportException {
		throw BHTTransportException.openBHTDeviceFailed("not support", -5);
	}

	/**
	 * The index is not used, because the target comes only from the MAC and UUID stored by init.
	 * Each failing stage throws openBHTDeviceFailed with its own code.
	 */
	@Override
	public void open(int index) throws BHTTransportException {
		//1.check mac
		if(mMac == null){
			LogHelper.e( "Invalid bluetooth params  !");
			throw BHTTransportException.invalidBHTDeviceParams();
		}
		
		//2.get adapter
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if(mBluetoothAdapter  == null){
			LogHelper.e( "null adapter");
			throw BHTTransportException.openBHTDeviceFailed("null adapter", -9);
		}

		//3.open BT adapter
		if(!mBluetoothAdapter.isEnabled()){
			// enable() only starts switching the adapter on, so the one-second sleep gives it time
			// before connecting. An interrupt during the sleep is logged and the open carries on.
			if(!mBluetoothAdapter.enable()){
				System.out.println("bluetooth is disable"); 
				throw BHTTransportException.openBHTDeviceFailed("bluetooth was disabled", -10);
			}else{
				//waiting 1 second
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
  
		//4.get remote Device
		BluetoothDevice remoteDevice = mBluetoothAdapter.getRemoteDevice(mMac);
		if(remoteDevice == null){
			LogHelper.e( "getRemoteDevice failed, mac=" + mMac);
			throw BHTTransportException.openBHTDeviceFailed("getRemoteDevice failed, mac=" + mMac, -11);
		}
		
		//5.connect device
		try {
			// The streams are given to the connection service only after connect() succeeds, so a
			// failed connect never reaches it.
			mBluetoothSocket = remoteDevice.createRfcommSocketToServiceRecord(myuuid);
			mBluetoothSocket.connect();
			mInputStream = mBluetoothSocket.getInputStream(); 
			mOutputStream = mBluetoothSocket.getOutputStream();  
			this.zkSerialHOSTAPIService.setStream(mInputStream,mOutputStream);
		} catch (IOException e) {
			e.printStackTrace();
			
			// Clearing the fields makes read, write and control throw deviceNotOpened after a
			// failed connect.
			this.mBluetoothSocket = null;
			this.mInputStream = null;
			this.mOutputStream = null;
			
			LogHelper.e( "createRfcommSocketToServiceRecord or connect exception, msg=" + e.getMessage());
			throw BHTTransportException.openBHTDeviceFailed("connectdevice failed", -12);
		}
	}

	@Override
	public TransportType getType() {
		return TransportType.BLUETOOTH;
	}

	@Override
	public void control(int control_code, byte[] control_params,
			int control_params_length, int wait_millisecond)
			throws BHTTransportException {
		// control_code and wait_millisecond are ignored; this only writes the first
		// control_params_length bytes, the same way write does.
		if(null == mOutputStream) {
			LogHelper.e( "Device not opened!");
			throw BHTTransportException.deviceNotOpened();
		}
		try {
			mOutputStream.write(control_params, 0, control_params_length);
			ToolUtils.outputHexString(control_params);
		} catch (IOException e) {
			e.printStackTrace();  
			LogHelper.e( "write fail, msg=" + e.getMessage() + " !");
			throw BHTTransportException.writeFailed(e.getMessage());
		}
	}

	@Override
	public int read(int buffer_id, byte[] buffer, int buffer_size,
					int wait_milliseconds) throws BHTTransportException {
		
		//check input stream
		if(null == mInputStream) {
			LogHelper.e( "Device not opened!");
			throw BHTTransportException.deviceNotOpened();
		}

		// Polls available() with no sleep until bytes arrive or wait_milliseconds pass, then does
		// one read capped at buffer_size. With buffer_size 16 and 20 bytes waiting, 16 are read
		// and 4 stay for the next call. Returns the count, or 0 on timeout or when the wait is
		// zero or less. I/O and index errors are logged and polling continues.
		int readBytesCount = 0;
		long nTickStart = System.currentTimeMillis();				
		while (Math.abs(System.currentTimeMillis()-nTickStart) < wait_milliseconds) {  
			try {  
				// waiting for input data 
				int nReadLen = mInputStream.available();   
				if(nReadLen>buffer_size)
					nReadLen=buffer_size;
				
				if(nReadLen <= 0)
					continue;

				readBytesCount = mInputStream.read(buffer, 0, nReadLen);
				if(readBytesCount <= 0)
					continue;
				else{
					ToolUtils.outputHexString(buffer); 
				} 
				break;
			} catch (IOException e) {
				e.printStackTrace();  
				LogHelper.e( "read fail, msg=" + e.getMessage() + " !");
			}catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();  
				LogHelper.e( "read fail, msg=" + e.getMessage() + " !");
			}   
		} 
		return readBytesCount;
	}

	@Override
	public void write(int buffer_id, byte[] buffer, int buffer_size,
					  int wait_milliseconds) throws BHTTransportException {
		if(null == mOutputStream) {
			LogHelper.e( "Device not opened!");
			throw BHTTransportException.deviceNotOpened();
		}
		try {
			// Nothing checks buffer_size against buffer.length here, so it must not exceed the
			// array.
			mOutputStream.write(buffer, 0, buffer_size);
			ToolUtils.outputHexString(buffer);
		} catch (IOException e) {
			e.printStackTrace();  
			LogHelper.e( "write fail, msg=" + e.getMessage() + " !");
			throw BHTTransportException.writeFailed(e.getMessage());
		}
	}

	@Override
	public void close(int index) throws BHTTransportException {
		// Closes the output stream, then the input stream, then the socket, and only logs
		// failures. All three fields end up null, so a repeat call or a call before open does
		// nothing.
		if(this.mBluetoothSocket != null){
			if(this.mOutputStream != null){ 
				try {
					this.mOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();  
				}
			}
			this.mOutputStream = null;
			
			if(this.mInputStream != null){ 
				try {
					this.mInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();  
				}
			}
			this.mInputStream = null;
			
			try {
				this.mBluetoothSocket.close();
			} catch (IOException e) {
				e.printStackTrace();  
			}
			this.mBluetoothSocket = null;
		}
	}

	@Override
	public void reset2(int index) throws BiometricTransportException {
		
	}

	@Override
	public void free(int index) throws BHTTransportException {

	}
	
	@Override
	public void destroy() {
		try {
			// close ignores the index, and its exception is logged rather than passed on.
			this.close(0);
		} catch (BHTTransportException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Object getConnectionService() {
		// One instance lasts for the object's whole life; it has streams only after a successful
		// open(int).
		return zkSerialHOSTAPIService;
	}

	@Override
	public void setCtlRetryFlag(boolean bFlag) {
		
	}

	@Override
	public String getSerialNumber(int index) {
		return "";
	}
}
