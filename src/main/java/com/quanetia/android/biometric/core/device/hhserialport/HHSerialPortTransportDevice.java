/*
 * Drives a numbered serial port through cn.pda.serialport.SerialPort as a TransportDevice, and
 * control is not supported. init sets the baud rate, then open(int) opens the port at that rate
 * and passes its streams to the ZKSerialHOSTAPIService that getConnectionService returns. read and
 * write clamp their lengths to the array and throw deviceNotOpened until open succeeds. close
 * shuts the port, then switches off any power rails named in powerStr and any configured GPIO
 * line.
 */
package com.quanetia.android.biometric.core.device.hhserialport;

import android.content.Context;

import cn.pda.serialport.SerialPort;

import com.quanetia.android.biometric.core.device.TransportDevice;
import com.quanetia.android.biometric.core.device.TransportType;
import com.quanetia.android.biometric.core.device.serialport.ZKSerialHOSTAPIService;
import com.quanetia.android.biometric.core.device.serialport.exception.SerialPortTransportException;
import com.quanetia.android.biometric.core.exception.BiometricTransportException;
import com.quanetia.android.biometric.core.utils.LogHelper;
import com.quanetia.android.biometric.core.utils.ToolUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HHSerialPortTransportDevice extends TransportDevice {

	private InputStream mInputStream = null;
	private OutputStream mOutputStream = null;
	private int mBaudRate = 115200;
	private int mWaitOn = 0;
	private SerialPort serialPort = null;
	private String powerStr = "";
	private int mGpio = -1;
	private int index = 0;
	private ZKSerialHOSTAPIService zkSerialHOSTAPIService = new ZKSerialHOSTAPIService();


	public HHSerialPortTransportDevice(Context context) {
		super(context);
	}

	@Override
	public int init() {
		//1.get baudrate
		int baudRate = (Integer)this.parameters.get("param.key.baudrate");
		if(baudRate > 0){
			this.mBaudRate = baudRate; 
		}
		
		return 1;
	}

	@Override
	public void open(Object filter) throws BiometricTransportException {
		throw SerialPortTransportException.openSerialDeviceFailed();
	}

	@Override
	public void open(int index) throws SerialPortTransportException {
		//1.check port index and baudrate
		if(index < 0 || index > 64 || mBaudRate <= 0) {
			LogHelper.e( "Invalid serialport params  !");
			throw SerialPortTransportException.invalidSerialDeviceParams();
		}
		this.index = index;

		//2.open device
		try {
			serialPort = new SerialPort();
			serialPort = new SerialPort(index, mBaudRate, 0);
			mOutputStream = serialPort.getOutputStream();
			mInputStream = serialPort.getInputStream();
			this.zkSerialHOSTAPIService.setStream(mInputStream,mOutputStream);
		} catch (Exception e) {
			serialPort = null;
			mOutputStream = null;
			mInputStream = null;

			LogHelper.e( "open fail!, msg= " + e.getMessage() );
			throw SerialPortTransportException.openSerialDeviceFailed(e.getMessage());
		}

		//3.check result
		if(null == serialPort || null == mOutputStream || null == mInputStream) {
			LogHelper.e( "opendevice fail!");
			throw SerialPortTransportException.openSerialDeviceFailed();
		}
	}

	@Override
	public TransportType getType() {
		return TransportType.SERIALPORT;
	}

	@Override
	public void control(int control_code, byte[] control_params,
						int control_params_length, int wait_millisecond)
			throws SerialPortTransportException {
		LogHelper.e( "Method not support!");
		throw SerialPortTransportException.methodNotSupport();
	}

	@Override
	public int read(int buffer_id, byte[] buffer, int buffer_size,
					int wait_milliseconds) throws SerialPortTransportException {
		//check input stream
		if( null == serialPort ||  null == mInputStream) {
			LogHelper.e( "Device not opened!");
			throw SerialPortTransportException.deviceNotOpened();
		}
		
		//read
		int readBytesCount = 0;		
		if(buffer_size > buffer.length) {
			buffer_size = buffer.length;
		}

		long nTickStart = System.currentTimeMillis();				
		while (Math.abs(System.currentTimeMillis()-nTickStart) < wait_milliseconds) {  
			try {
				// waiting for input data 
				readBytesCount = mInputStream.read(buffer, 0, buffer_size);
				if(readBytesCount <= 0) {
					continue;
				}

				ToolUtils.outputHexString(buffer, 0, readBytesCount);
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
					  int wait_milliseconds) throws SerialPortTransportException {
		//check output stream
		if(null == serialPort ||  null == mOutputStream) {
			LogHelper.e( "Device not opened!");
			throw SerialPortTransportException.deviceNotOpened();
		}

		// Clamped like read, so an 8-byte array with buffer_size 10 writes 8 bytes.
		if(buffer_size > buffer.length) {
			buffer_size = buffer.length;
		}

		try {  
			mOutputStream.write(buffer, 0, buffer_size);
			
			LogHelper.i("write len:" + buffer_size);
			ToolUtils.outputHexString(buffer, 0, buffer_size);
		} catch (IOException e) {  
			e.printStackTrace();
			LogHelper.e( "write fail, msg=" + e.getMessage() + " !");
			throw SerialPortTransportException.writeFailed(e.getMessage());
		}	
	}

	@Override
	public void close(int index) throws SerialPortTransportException {
		// The port is closed with the index passed in, not the one stored by open. Errors while
		// closing the streams are ignored.
		if(serialPort != null)
		{
			try {
				mInputStream.close();
				mOutputStream.close();
			} catch (IOException e) {} 
			serialPort.close(index);
			serialPort = null;
		}

		// A fresh SerialPort is created only to call the power-off and GPIO methods, even when no
		// port was open. With an empty powerStr, split yields one empty entry that matches no
		// name, and mGpio of -1 skips the GPIO step.
		serialPort = new SerialPort();
		String[] powers = powerStr.split(",");
		for(int i = 0;i < powers.length;i++){
			if("3.3V".equals(powers[i])){
				serialPort.power3v3off();
			}else if("5V".equals(powers[i])){
				serialPort.power_5Voff();
			}else if("scan power".equals(powers[i])){
				serialPort.scaner_poweroff();
			}else if("psam power".equals(powers[i])){
				serialPort.psam_poweroff();
			}else if("rfid power".equals(powers[i])){
				serialPort.rfid_poweroff();
			}
		}

		if(mGpio != -1){
			serialPort.setGPIOlow(mGpio);
		}
		serialPort = null;
	}

	@Override
	public void reset2(int index) throws BiometricTransportException {
		
	}

	@Override
	public void free(int index) throws SerialPortTransportException {

	}
	
	@Override
	public void destroy() {
		try {
			// Uses the index saved by open so the same port is closed; exceptions are logged, not
			// passed on.
			this.close(this.index);
		} catch (SerialPortTransportException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Object getConnectionService() {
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
