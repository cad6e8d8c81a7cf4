/*
 * Drives an identity-card reader and its contactless IC-card functions in one of two ways: through
 * the native SDTAPIService library bound to a device handle (libusb mode), or by framing each
 * command itself over the inherited transport (USB, HID or serial). Most device operations take
 * deviceLock and fill the reused send-data object with a command, a parameter and data. They then
 * pass it to controlDevice or ic_controlDevice, which choose a routine by transport type: that
 * routine writes the packet, gathers the reply in mOutBuffer and unpacks it into the reused reply
 * object. Callers check the reply's status byte and turn a failure into an IDCardReaderException,
 * usually with code -21000 minus that status. open must run before any command: it opens the
 * transport or native handle and caches the SAM ID bytes in a static buffer shared by all
 * instances. Card reads keep their decoded result for the getLast getters.
 */
package com.quanetia.android.biometric.module.idcard;

import android.content.Context;

import com.quanetia.android.biometric.SDTAPIService;
import com.quanetia.android.biometric.core.device.BiometricDevice;
import com.quanetia.android.biometric.core.device.TransportType;
import com.quanetia.android.biometric.core.device.usb.ZKUSBHOSTAPIService;
import com.quanetia.android.biometric.core.exception.BiometricTransportException;
import com.quanetia.android.biometric.core.utils.LogHelper;
import com.quanetia.android.biometric.core.utils.ToolUtils;
import com.quanetia.android.biometric.module.idcard.checkResult.CheckAttribResult;
import com.quanetia.android.biometric.module.idcard.checkResult.IDChkCodeData;
import com.quanetia.android.biometric.module.idcard.checkResult.IDChkCodeFPData;
import com.quanetia.android.biometric.module.idcard.exception.IDCardReaderException;
import com.quanetia.android.biometric.module.idcard.meta.ICCardReaderRetData;
import com.quanetia.android.biometric.module.idcard.meta.ICCardReaderSendData;
import com.quanetia.android.biometric.module.idcard.meta.IDCardInfo;
import com.quanetia.android.biometric.module.idcard.meta.IDCardReaderRetData;
import com.quanetia.android.biometric.module.idcard.meta.IDCardReaderSendData;
import com.quanetia.android.biometric.module.idcard.meta.IDPRPCardInfo;

import java.util.Arrays;
import java.util.Formatter;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IDCardReader extends BiometricDevice implements IDCardReaderInterface{
	/**
	 * Static, so every reader instance shares it. Each open overwrites it with the SAM ID bytes of
	 * the newest device, or with null when the native lookup returns a status other than 0x90. It
	 * keeps its old value when the framed request throws. getCheckSamid and getCheckSamidStr read
	 * it without taking the lock.
	 */
	private static byte[] gSamidBuffer = null;

	/**
	 * Vendor and product ids used only once setUsedHostAPI has switched the Host API path off.
	 * open then hands them to SDTAPIService.OpenDeviceByFD with zero bus, address, descriptor and
	 * endpoint values.
	 */
	private int VID = 0x0400;
	private int PID = 0xC35A;	
	/**
	 * Guards the shared buffers, the request and reply objects and mHandle. Each command method
	 * holds it for its whole exchange, so two threads cannot interleave packets on one device.
	 */
	protected Object deviceLock = new Object();
	private String version = "2.0.25"+"\t"+"20201209"; 	
	/**
	 * Last decoded card results. readCard_Imp clears both at its start, so after a failed read
	 * both getters return null. After a successful read, only the one that matches the card type
	 * is set.
	 */
	private IDCardInfo mIDCardInfo = null;
	private IDPRPCardInfo mPRPIDCardInfo = null;	
	/**
	 * -1 means no baud rate was set, and SetBaudRate accepts only positive values, so once set it
	 * cannot go back to -1. A set value makes open configure a plain USB link and unlocks the
	 * IC-card commands on that link.
	 */
	private int BaudRate = -1;
	/**
	 * When true, commands go through native SDTAPIService calls on mHandle instead of packets
	 * framed here. readCheckCode, readCheckCodeFP, readCheckGender and readCheckBornDate refuse to
	 * work in this mode.
	 */
	private boolean mbLibusb = false;
	private boolean mbUSBHostAPI = true;	
	/**
	 * Native device handle; 0 means not opened. Each libusb-mode command checks it first and fails
	 * with -20001.
	 */
	private long mHandle = 0;
	/**
	 * Fixed 4096-byte work buffers. mInBuffer holds the packet being sent, mOutBuffer accumulates
	 * the reply, and mTempBuffer receives each chunk and the discarded stale bytes. A reply longer
	 * than mOutBuffer makes the exchange fail.
	 */
	private byte[] mOutBuffer = new byte[4096];
	private byte[] mInBuffer = new byte[4096];	
	private byte[] mTempBuffer = new byte[4096];		
	/* Raw information received from csm,The latest test information */
	private byte[] rawBuffer = null;

	/**
	 * Reused request and reply objects for the framed ID-card protocol and the IC-card protocol.
	 * Each command frees them first and then sets its command, parameter and data, so no field
	 * left by an earlier command is sent again.
	 */
	private IDCardReaderSendData idCardReaderSendData = new IDCardReaderSendData();
	private IDCardReaderRetData idCardReaderRetData = new IDCardReaderRetData();
	private ICCardReaderSendData icCardReaderSendData = new ICCardReaderSendData();
	private ICCardReaderRetData icCardReaderRetData = new ICCardReaderRetData();
	
	/**
	 * Optional callback told about device-level failures; null disables notification.
	 */
	private IDCardReaderExceptionListener idCardReaderExceptionListener = null;
	
	/* Set the TimeOut for USB Communicating */
	private int mUSBTimeOut = 2000;		
	
	public IDCardReader() {
	}
	
	public IDCardReader(Context context, TransportType transportType, Map<String, Object> transportParams) {
		super(context, transportType, transportParams);		
	}		
	
	/* get the lastest RawBuffer,just for test */
	public byte[] getRawRecvSamCommandBuffer() {
		// Holds the copy made by the last ID-card exchange, or null if that exchange failed before
		// the copy. IC-card commands never change it.
		return rawBuffer;
	}
	
	/* Set the TimeOut for USB Communicating */
	public void setUSBTimeOut(int timeOut)
	{
		// Applies to each ID-card command sent afterwards. The serial and HID loops use it as
		// their whole wall-clock budget, while IC-card commands use a fixed 2000 ms instead.
		mUSBTimeOut = timeOut;	
	}	
	
	/* Get the TimeOut for USB Communicating */
	public int getUSBTimeOut()
	{
		return mUSBTimeOut;
	}

	/*
	 * USB Exception
	 */
	private void deviceException() {
		// Called on USB read timeouts and transport errors, on most failed serial and HID
		// exchanges, and on native statuses 2 or 3. It runs on the calling thread while deviceLock
		// is held.
		if (idCardReaderExceptionListener != null) {
			idCardReaderExceptionListener.OnException();
		}
	}

	public void setIdCardReaderExceptionListener(IDCardReaderExceptionListener listener) {
		idCardReaderExceptionListener = listener;
	}

	/*
	 * Free transmit data
	 */
	private void freeIDCardData() {
		// Clears the reused ID-card request and reply before a new command is built into them.
		idCardReaderSendData.free();
		idCardReaderRetData.free();
	}

	private void freeICCardData() {
		icCardReaderSendData.free();
		icCardReaderRetData.free();
	}
	
	public String getCheckSamidStr() {
		String strRet = "";
		
		// Returns an empty string until an open has stored the SAM ID buffer. The buffer needs at
		// least 16 bytes, or the indexing below throws.
		if (gSamidBuffer != null) {
			Formatter fmt = new Formatter();

			/* Date */
			int date = gSamidBuffer[4] & 0xFF;
			date += (gSamidBuffer[5] & 0xFF) << 8 & 0xFF00;
			date += (gSamidBuffer[6] & 0xFF) << 16 & 0xFF0000;
			date += (gSamidBuffer[7] & 0xFF) << 24 & 0xFF000000;

			/* Unknow */
			long unknow1 = gSamidBuffer[8] & 0xFF;
			unknow1 += (gSamidBuffer[9] & 0xFF) << 8 & 0xFF00;
			unknow1 += (gSamidBuffer[10] & 0xFF) << 16 & 0xFF0000;
			unknow1 += (long) (gSamidBuffer[11] & 0xFF) << 24 & 0xFF000000L;

			/* Unknow */
			long unknow2 = gSamidBuffer[12] & 0xFF;
			unknow2 += (gSamidBuffer[13] & 0xFF) << 8 & 0xFF00;
			unknow2 += (gSamidBuffer[14] & 0xFF) << 16 & 0xFF0000;
			long unknow2temp = (long) (gSamidBuffer[15] & 0xFF) << 24 & 0xFF000000L;
			unknow2 += unknow2temp;
			// The two leading 16-bit little-endian fields print with at least two digits, the
			// value from bytes 4 to 7 in plain decimal, and the one from bytes 8 to 11 padded to
			// ten digits. For bytes 05 00 0C 00 01 00 00 00 07 00 00 00 the parts are 05, 12, 1
			// and 0000000007, joined as 051210000000007.
			fmt.format("%02d%02d%d%010d", byteArrayToUint(gSamidBuffer, 0, 2),
					byteArrayToUint(gSamidBuffer, 2, 2), date, unknow1);
			
			strRet = fmt.toString();
		}

		return strRet;		
	}
	
	public static byte[] getCheckSamid() {	
		// Returns the shared static array itself, so a caller that changes it also changes what
		// getCheckSamidStr later prints.
		return gSamidBuffer;
	}	
	
	public IDCardInfo getLastIDCardInfo() {
		return mIDCardInfo;
	}
	
	public IDPRPCardInfo getLastPRPIDCardInfo() {
		return mPRPIDCardInfo;
	}	
	
	/* USB Host API version not use the funtion*/
	public void setLibusbFlag(boolean blibUsb) {
		// Only read by open and the command methods, so it has to be set before open to take
		// effect.
		mbLibusb = blibUsb;
	}
	
	/* USB Host API version, Must set the funtion,to use the specify funtion */
	public void setUsedHostAPI(boolean bUSBHostAPI, int vid, int pid) {
		// With false, the given ids replace the defaults and libusb mode is forced on, so open
		// then uses only the native library. With true, the ids are ignored and mbLibusb keeps its
		// current value. Call this before open.
		mbUSBHostAPI = bUSBHostAPI;
		
		if (!bUSBHostAPI) {
			VID = vid;
			PID = pid;	
			mbLibusb = true;
		}	
	}	
	
	@Override
	public void open(int index) throws IDCardReaderException {
		synchronized (deviceLock) {
			try {
				// Host API path: the inherited transport is initialised and opened first. A native
				// handle is built on top of it only when libusb mode is on and the transport is
				// USB.
				if (mbUSBHostAPI) { /* Upgrade USB Host API */
					this.transportDevice.init();
					this.transportDevice.open(index);
					if (mbLibusb && this.transportDevice.getType() == TransportType.USB) {
						// The cast expects the USB transport's connection service to be a
						// ZKUSBHOSTAPIService. Its vendor, product, bus, address, file descriptor
						// and endpoint addresses are handed to the native library so it drives the
						// same device.
						ZKUSBHOSTAPIService zkusbhostapiService = (ZKUSBHOSTAPIService) this.transportDevice.getConnectionService();					
						mHandle = SDTAPIService.OpenDeviceByFD(zkusbhostapiService.getVendorID(),
								zkusbhostapiService.getProductID(), zkusbhostapiService.getBusNum(),
								zkusbhostapiService.getDevAddr(), zkusbhostapiService.getFD(),
								zkusbhostapiService.getInEndPointAddr(), zkusbhostapiService.getOutEndPointAddr());
						// A zero handle means the native open failed, which is reported as -30001.
						if (0 == mHandle) {
							LogHelper.e("Open idcardreader failed, because libusb open failed");
							throw IDCardReaderException.openIDCardReaderFailed(-30001);
						}
					}else if (this.transportDevice.getType() == TransportType.SERIALPORT || this.transportDevice.getType() == TransportType.HHSERIALPORT) {
						// Serial links: one read of up to 4096 bytes with a 1000 ms timeout
						// discards whatever the reader sent before the first command.
						byte[] buf = new byte[8192];
						transportDevice.read(index, buf, 4096, 1000);
					}else {
						// Other links are configured and drained only when SetBaudRate was called
						// before open.
						if (BaudRate != -1) {
							transportDevice.SetConfigUsb(0, BaudRate);
							byte[] buf = new byte[8192];
							transportDevice.read(index, buf, 4096, 1000);
						}
					}
				} else {
					// Without the Host API, the native library opens the device from VID and PID
					// alone, and the transport is not opened here.
					mHandle = SDTAPIService.OpenDeviceByFD(VID, PID, 0, 0, 0, 0, 0);
					if (0 == mHandle) {
						LogHelper.e("Open idcardreader failed, because libusb open failed");
						throw IDCardReaderException.openIDCardReaderFailed(-30001);
					}
				}

				// The SAM ID is fetched once per open into the static buffer. A thrown failure is
				// swallowed so open still succeeds, leaving gSamidBuffer as it was, while a native
				// non-0x90 status stores null.
				try {
					gSamidBuffer = impl_GetSAMIDBuffer(index);
				} catch (IDCardReaderException e) {
					/* Do nothing */
				}
			} catch (BiometricTransportException e) {
				LogHelper.e("Open idcardreader " + index + " failed!" + "Reason: " + e.getMessage()
						+ "Internal error code: " + e.getErrorCode());
				// Transport failures keep their error code inside an open-failure exception.
				throw IDCardReaderException.openIDCardReaderFailed(e.getErrorCode());
			}
		}		
	}
	
	@Override
	public void close(int index) throws IDCardReaderException {
		synchronized (deviceLock) {
			try {
				// The native handle is closed only in libusb mode and only if one exists. mHandle
				// is zeroed in every case, so libusb-mode commands report -20001 afterwards.
				if (mbLibusb) {
					if (0 != mHandle) {						
						SDTAPIService.CloseDevice(mHandle);
					}
				}				
				mHandle = 0;				
				// The transport is closed and freed only on the Host API path, which matches open,
				// the only place that opened it.
				if(mbUSBHostAPI) {
					transportDevice.close(index);
					transportDevice.free(index);
				}
			} catch (BiometricTransportException e) {
				LogHelper.e("Close idcardreader " + index + " failed!" + "Reason: " + e.getMessage()
						+ "Internal error code: " + e.getErrorCode());
				throw IDCardReaderException.closeIDCardReaderFailed(e.getErrorCode());
			}
		}		
	}

	/*
	 * Send information to the reader. information to be sent to the reader.
	 * idCardData Data read from the reader. Timeout value.
	 */
	private void controlDevice(int index, IDCardReaderSendData idCardReaderSendData,
			IDCardReaderRetData idCardReaderRetData, int timeout) throws IDCardReaderException {
		// The USB routine reports failure by throwing. The HID and serial routines return false,
		// which becomes -20004 here.
		boolean bSuccess = true;
		
		// Cleared first, so getRawRecvSamCommandBuffer never returns a frame from an earlier
		// command after this exchange fails.
		rawBuffer = null;
		
		if(transportDevice.getType() == TransportType.USB) {
			controlDevice_usb(index, idCardReaderSendData, idCardReaderRetData, timeout);
		}else if(transportDevice.getType() == TransportType.USBHID) {
			bSuccess = controlDevice_HID(index, idCardReaderSendData, idCardReaderRetData, timeout);
		}else {
			bSuccess = controlDevice_serial(index, idCardReaderSendData, idCardReaderRetData, timeout);
		}
		if (!bSuccess) {
			throw IDCardReaderException.controlIDCardDeviceFailed(-20004);
		}
	}

	private void ic_controlDevice(int index, ICCardReaderSendData icCardReaderSendData,
			ICCardReaderRetData icCardReaderRetData, int timeout) throws IDCardReaderException {
		// Only USB is told apart from the rest; HID and every other link go through the serial
		// routine.
		boolean bSuccess = true;
		
		if(transportDevice.getType() == TransportType.USB) {
			ic_controlDevice_usb(index, icCardReaderSendData, icCardReaderRetData, timeout);
		}else {
			bSuccess = ic_controlDevice_serial(index, icCardReaderSendData, icCardReaderRetData, timeout);
		}
		if (!bSuccess) {
			throw IDCardReaderException.controlIDCardDeviceFailed(-20004);
		}
	}	
	
	/*
	 * USB Communicating
	 */
	private void controlDevice_usb(int index, IDCardReaderSendData idCardReaderSendData,
			IDCardReaderRetData idCardReaderRetData, int timeout) throws IDCardReaderException {
		// Zeroing mOutBuffer keeps the bytes of a longer earlier reply from being parsed as part
		// of this one.
		Arrays.fill(mTempBuffer, (byte) 0);
		Arrays.fill(mOutBuffer, (byte) 0);
		try {
			// A 5 ms read drains stale bytes; errors from this drain are ignored.
			transportDevice.read(index, mTempBuffer, mTempBuffer.length, 5);
		} catch (BiometricTransportException e) {
		}

		/* Send to SAM command */
		try {
			// getPacketLen is read before packet fills mInBuffer; both follow from the command,
			// parameter and data the caller set.
			int length = idCardReaderSendData.getPacketLen();
			if (!idCardReaderSendData.packet(mInBuffer)) {
				LogHelper.e("controlDevice faile!" + "Reason: invalid data");
				throw IDCardReaderException.controlIDCardDeviceFailed(-20004);
			}

			transportDevice.write(index, mInBuffer, length, timeout);

			// A single read has to bring the whole reply. A zero count is treated as a timeout
			// (-20012) and reported to the listener.
			int recvLength = transportDevice.read(index, mOutBuffer, mOutBuffer.length, timeout);
			if (recvLength == 0) {
				deviceException();
				LogHelper.e("controlDevice faile!" + "Reason: read timeout");
				throw IDCardReaderException.controlIDCardDeviceFailed(-20012);
			}

			/* unpacket the buffer */
			if (!idCardReaderRetData.unPacket(mOutBuffer)) {
				LogHelper.e("controlDevice faile!" + "Reason: unpacket fail");
				throw IDCardReaderException.controlIDCardDeviceFailed(-20004);
			}

			/* If the Checksums are not correct, return fail. */
			if (idCardReaderRetData.calcCheckSum() != idCardReaderRetData.getChecksum()) {
				LogHelper.e("controlDevice faile!" + "Reason: wrong checksum");
				throw IDCardReaderException.controlIDCardDeviceFailed(-20005);
			}
			
			// preGetDataLen gives the frame length from mOutBuffer. It is bounded by the buffer
			// size before the copy into rawBuffer.
			int rawLen = idCardReaderRetData.preGetDataLen(mOutBuffer);
			if (rawLen < 0 || rawLen > mOutBuffer.length) {
				LogHelper.e("controlDevice faile!" + "Reason: invalid length");
				throw IDCardReaderException.controlIDCardDeviceFailed(-20004);
			}
			rawBuffer = new byte[rawLen];
			System.arraycopy(mOutBuffer, 0, rawBuffer, 0, rawLen);
			
		} catch (BiometricTransportException e) {			
			// Transport errors from the write or the read notify the listener and keep their own
			// error code.
			deviceException();
			LogHelper.e("controlDevice " + index + " failed!" + "Reason: " + e.getMessage() + "Internal error code: "
					+ e.getErrorCode());
			throw IDCardReaderException.controlIDCardDeviceFailed(e.getErrorCode());
		}		
	}

	private void ic_controlDevice_usb(int index, ICCardReaderSendData icCardReaderSendData,
			ICCardReaderRetData icCardReaderRetData, int timeout) throws IDCardReaderException {
		Arrays.fill(mTempBuffer, (byte) 0);
		Arrays.fill(mOutBuffer, (byte) 0);
		try {
			// Same drain as the ID-card path. The IC-card USB exchange, however, never notifies
			// the listener and never stores rawBuffer.
			transportDevice.read(index, mTempBuffer, mTempBuffer.length, 5);
		} catch (BiometricTransportException e) {
			e.printStackTrace();
		}
		
		/* Send to SAM command */
		try {
			int length = icCardReaderSendData.getPacketLen();
			if (!icCardReaderSendData.Packet(mInBuffer)) {
				LogHelper.e("controlDevice faile!" + "Reason: invalid data");
				throw IDCardReaderException.controlIDCardDeviceFailed(-20004);
			}

			transportDevice.write(index, mInBuffer, length, timeout);

			int recvLength = transportDevice.read(index, mOutBuffer, mOutBuffer.length, timeout);
			if (recvLength == 0) {
				LogHelper.e("controlDevice faile!" + "Reason: read timeout");
				throw IDCardReaderException.controlIDCardDeviceFailed(-20012);
			}

			/* unpacket the buffer */
			if (!icCardReaderRetData.UnPacket(mOutBuffer)) {
				LogHelper.e("controlDevice faile!" + "Reason: unpacket fail");
				throw IDCardReaderException.controlIDCardDeviceFailed(-20004);
			}

			/* If the Checksums are not correct, return fail. */
			if (icCardReaderRetData.calcCheckSum() != icCardReaderRetData.getChecksum()) {
				LogHelper.e("controlDevice faile!" + "Reason: wrong checksum");
				throw IDCardReaderException.controlIDCardDeviceFailed(-20005);
			}

		} catch (BiometricTransportException e) {
			LogHelper.e("controlDevice " + index + " failed!" + "Reason: " + e.getMessage() + "Internal error code: "
					+ e.getErrorCode());
			throw IDCardReaderException.controlIDCardDeviceFailed(e.getErrorCode());
		}

	}	
	
	/*
	 * Serial Port Communicating
	 */
	/* Reset Serial Port */
	private void resetPort(int index)
	{	
		try {
			// Reads for up to 10 ms and drops what arrives, so a late reply to an earlier command
			// is not taken as the start of the next one. Errors are ignored.
			transportDevice.read(index, mTempBuffer, mTempBuffer.length, 10);	
		} catch (BiometricTransportException e) {
		}
	}
	
	/* to Write the data by Serial Port */
	private boolean sendBuffer(int index, byte[] buffer, int length, int timeout)	
	{
		boolean result = true;
		
		try {
			// A transport error becomes false; the framed ID-card callers then report it through
			// deviceException.
			transportDevice.write(index, buffer, length, timeout);
		} catch (BiometricTransportException e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}	
	
	/* to Read the data by Serial Port */
	private int readBuffer(int index, byte[] buffer, int length, int timeout) {	
		int size = 0;
		
		try {			
			// The request is clamped to the size of the destination buffer.
			if (length > buffer.length) {
				length = buffer.length;
			}
			
			// A transport error returns 0, the same as an empty read, so the receive loops keep
			// polling until their deadline instead of stopping.
			size = transportDevice.read(index, buffer, length, timeout);			
		} catch (BiometricTransportException e) {
			e.printStackTrace();
		}	
		return size;
	}
	
	private boolean controlDevice_serial(int index, IDCardReaderSendData idCardReaderSendData,
			IDCardReaderRetData idCardReaderRetData, int timeout) {
		// Receives a framed reply in pieces within timeout ms. It learns the full size from the
		// frame once enough bytes are in, then asks only for the rest.
		int totalsize = 0;
		int length = 0;
		int readSize = 0;
		int requestLen = 0;
		int realLen = 0;

		length = idCardReaderSendData.getPacketLen();
		if (!idCardReaderSendData.packet(mInBuffer)) {
			return false;
		}

		/*
		 * Clean Serial Port data
		 */
		resetPort(index);
		
		/* Write the data */
		if (sendBuffer(index, mInBuffer, length, 500) == true) {
			// preGetDataLen is only consulted once at least 11 bytes sit in mOutBuffer.
			totalsize = 11;
			length = 0;
			readSize = 0;
			realLen = 0;
			// Until the length is known, each read may fill the whole temp buffer.
			requestLen = mTempBuffer.length;
			long tickStart = System.currentTimeMillis();
			// Wall-clock deadline. With Math.abs, a clock that jumps backwards ends the loop
			// instead of stretching it.
			while (Math.abs(System.currentTimeMillis() - tickStart) < timeout) {
				if (TransportType.USBMCU != transportDevice.getType()) {// no delay for USB MCU readers
					ToolUtils.sleep(10);
				}

				/* Recv data */
				length = readBuffer(index, mTempBuffer, requestLen, 200);
				// A chunk that would run past mOutBuffer ends the exchange as a failure rather
				// than writing beyond it.
				if (length > mOutBuffer.length - readSize) {
					deviceException();
					return false;
				}
				if (length > 0) {
					System.arraycopy(mTempBuffer, 0, mOutBuffer, readSize, length);
					readSize = readSize + length;
				}
				
				// Once 11 bytes are in, the frame length replaces the 11-byte goal, and a
				// non-positive length fails at once. Example: reads of 8 and then 20 bytes give
				// readSize 28. If the frame reports 100, totalsize becomes 100 and the next
				// request is 72 bytes.
				if ((realLen == 0) && (readSize >= totalsize)) {
					realLen = idCardReaderRetData.preGetDataLen(mOutBuffer);
					if (realLen > 0) {
						totalsize = realLen;
					} else {
						return false;
					}
				}

				// Later requests ask only for the missing bytes, so a read cannot pull in data
				// past this frame. The request size changes only after a non-empty read.
				if ((length > 0) && (realLen > 0)) {
					requestLen = totalsize - readSize;
				}

				if (readSize >= totalsize) {
					break;
				}
			}

			// A frame still short at the deadline fails; a complete one is unpacked and copied
			// into rawBuffer.
			if ((readSize >= totalsize)) {
				if (idCardReaderRetData.unPacket(mOutBuffer)) {
					int rawLen = idCardReaderRetData.preGetDataLen(mOutBuffer);
					rawBuffer = new byte[rawLen];
					System.arraycopy(mOutBuffer, 0, rawBuffer, 0, rawLen);
				} else {
					deviceException();
					return false;
				}
			} else {
				deviceException();
				return false;
			}
		}else {
			deviceException();
			return false;
		}

		return true;			
	}	
		
	/**
	 * Same receive loop as the serial one, but with HID packing, a 6-byte minimum before the
	 * length is parsed, and a 10 ms pause on every link.
	 */
	private boolean controlDevice_HID(int index, IDCardReaderSendData idCardReaderSendData,
			IDCardReaderRetData idCardReaderRetData, int timeout) {
		int totalsize = 0;
		int length = 0;
		int readSize = 0;
		int requestLen = 0;
		int realLen = 0;

		length = idCardReaderSendData.getHIDPacketLen();
		if (!idCardReaderSendData.packetHID(mInBuffer)) {
			return false;
		}

		/*
		 * Clean Serial Port data
		 */
		resetPort(index);
		
		/* Write the data */
		if (sendBuffer(index, mInBuffer, length, 500) == true) {
			totalsize = 6;
			length = 0;
			readSize = 0;
			realLen = 0;
			requestLen = mTempBuffer.length;
			long tickStart = System.currentTimeMillis();
			while (Math.abs(System.currentTimeMillis() - tickStart) < timeout) {
				ToolUtils.sleep(10); 

				/* Recv data */
				length = readBuffer(index, mTempBuffer, requestLen, 200);
				if (length > mOutBuffer.length - readSize) {
					deviceException();
					return false;
				}
			
				if (length > 0) {
					System.arraycopy(mTempBuffer, 0, mOutBuffer, readSize, length);
					readSize = readSize + length;
				}
							
				// Unlike the serial loop, a non-positive HID length does not fail here. totalsize
				// stays 6, the loop ends once 6 bytes arrive, and unPacketHID then decides.
				if ((realLen == 0) && (readSize >= totalsize)) {
					realLen = idCardReaderRetData.preGetHIDDataLen(mOutBuffer);
					if ((realLen > 0)) {	
						totalsize = realLen;
					}					
				}	
							
				if ((length > 0) && (realLen > 0)) {
					requestLen = totalsize - readSize;
				}	
				
				if (readSize >= totalsize) {
					break;
				}				
			}
			
			if ((readSize >= totalsize)) {
				if (idCardReaderRetData.unPacketHID(mOutBuffer)) {
					int rawLen = idCardReaderRetData.preGetHIDDataLen(mOutBuffer);
					// The length is bounded before the copy, as on USB.
					if (rawLen < 0 || rawLen > mOutBuffer.length) {
						deviceException();
						return false;
					}
					rawBuffer = new byte[rawLen];
					System.arraycopy(mOutBuffer, 0, rawBuffer, 0, rawLen);
				} else {
					deviceException();
					return false;
				}		
			}else {
				deviceException();
				return false;
			}
		}else {
			deviceException();
			return false;
		}

		return true;			
	}	
	
	/**
	 * IC-card form of the serial loop: a 6-byte minimum, PreGetLen for the length, and no listener
	 * calls. Each failure, including a short frame or a failed UnPacket, ends in false.
	 */
	private boolean ic_controlDevice_serial(int index, ICCardReaderSendData icCardReaderSendData,
			ICCardReaderRetData icCardReaderRetData, int timeout) {
		int totalsize = 0;
		int length = 0;
		int readSize = 0;
		int requestSize = 0;
		int realLen = 0;

		length = icCardReaderSendData.getPacketLen();
		if (!icCardReaderSendData.Packet(mInBuffer)) {
			return false;
		}

		/* Clean Serial Port data */
		resetPort(index);

		/* Write the data */
		if (sendBuffer(index, mInBuffer, length, 500) == true) {
			totalsize = 6;
			length = 0;
			readSize = 0;
			realLen = 0;
			requestSize = mTempBuffer.length;
			long tickStart = System.currentTimeMillis();
			while (Math.abs(System.currentTimeMillis() - tickStart) < timeout) {
				if (TransportType.USBMCU != transportDevice.getType()) {// no delay for USB MCU readers
					ToolUtils.sleep(10);
				}

				/* Recv data */
				length = readBuffer(index, mTempBuffer, requestSize, 200);
				if (length > mOutBuffer.length - readSize) {
					return false;
				}
				if (length > 0) {
					System.arraycopy(mTempBuffer, 0, mOutBuffer, readSize, length);
					readSize = readSize + length;
				}
				
				if ((realLen == 0) && (readSize >= totalsize)) {
					// A non-positive length is not fatal here: the goal stays at 6 bytes and
					// UnPacket judges the result.
					realLen = icCardReaderRetData.PreGetLen(mOutBuffer);
					if (realLen > 0) {
						totalsize = realLen;
					}
				}

				if ((length > 0) && (realLen > 0)) {
					requestSize = totalsize - readSize;
				}

				if (readSize >= totalsize) {
					break;
				}
			}

			if ((readSize >= totalsize)) {
				if (icCardReaderRetData.UnPacket(mOutBuffer)) {
					return true;
				}
			}
		}
		return false;
	}	

	@Override
	public boolean reset(int index) throws IDCardReaderException {
		synchronized (deviceLock) {
			// Native path: any status whose low byte is not 0x90 fails with -21000 minus that byte
			// read as signed. A status of 0x80 is the byte -128 and yields -20872, while 0x41
			// yields -21065.
			if (mbLibusb) {
				if (0 == mHandle) {
					throw IDCardReaderException.resetIDCardDeviceFailed(-20001);
				}

				int ret = SDTAPIService.Reset(mHandle);
				if ((byte) ret != (byte) 0x90) {
					throw IDCardReaderException.resetIDCardDeviceFailed(-21000 - (byte) ret);
				}

				return true;	
			}else 
			{
				try {
					freeIDCardData();
					// Framed path: command 0x10 with parameter 0xFF. The reply's SW3 byte must be
					// 0x90, and its signed value goes into the error code the same way.
					idCardReaderSendData.setCmd((byte) 0x10);
					idCardReaderSendData.setPara((byte) 0xFF);
					controlDevice(index, idCardReaderSendData, idCardReaderRetData, mUSBTimeOut);
					byte retSw3 = (byte) idCardReaderRetData.getSw3();
					if (retSw3 != (byte) 0x90) {
						throw IDCardReaderException.resetIDCardDeviceFailed(-21000 - retSw3);
					}

					return true;
				} catch (IDCardReaderException e) {
					LogHelper.e("sdtapiReset " + index + " failed!" + "Reason: " + e.getMessage() + "Error code: "
							+ e.getErrorCode() + "Internal error code: " + e.getInternalErrorCode());
					throw IDCardReaderException.resetIDCardDeviceFailed(e.getErrorCode());
				}
			}
		}		
	}

	@Override
	public boolean getStatus(int index) throws IDCardReaderException {
		synchronized (deviceLock) {
			if (mbLibusb) {
				if (0 == mHandle) {
					throw IDCardReaderException.getstatusIDCardDeviceFailed(-20001);
				}

				// Native statuses 2 and 3 also notify the listener before the failure is thrown;
				// other codes only throw.
				int ret = SDTAPIService.Status(mHandle);
				if ((byte) ret != (byte) 0x90) {
					if (ret == 2 || ret == 3) {
						deviceException();
					}
					throw IDCardReaderException.getstatusIDCardDeviceFailed(-21000 - (byte) ret);
				}

				return true;
			}else
			{
				try {
					freeIDCardData();
					// Same exchange as reset, with command 0x11.
					idCardReaderSendData.setCmd((byte) 0x11);
					idCardReaderSendData.setPara((byte) 0xFF);
					controlDevice(index, idCardReaderSendData, idCardReaderRetData, mUSBTimeOut);
					byte retSw3 = (byte) idCardReaderRetData.getSw3();
					if (retSw3 != (byte) 0x90) {
						throw IDCardReaderException.getstatusIDCardDeviceFailed(-21000 - retSw3);
					}

					return true;
				} catch (IDCardReaderException e) {
					LogHelper.e("sdtapiStatus " + index + " failed!" + "Reason: " + e.getMessage() + "Error code: "
							+ e.getErrorCode() + "Internal error code: " + e.getInternalErrorCode());
					throw IDCardReaderException.getstatusIDCardDeviceFailed(e.getErrorCode());
				}
			}
		}		
	}

	private byte[] impl_GetSAMIDBuffer(int index) throws IDCardReaderException {
		byte[] bufRet = null;

		// In libusb mode up to 16 bytes are requested. A status other than 0x90 gives null rather
		// than an exception, and here the status is compared as a whole int, not by its low byte.
		if (mbLibusb) { /* use the libusb for SAM */
			byte[] bufSamid = new byte[16];
			int[] size = new int[1];
			size[0] = bufSamid.length;

			int ret = SDTAPIService.GetSAMIDBuffer(mHandle, bufSamid, size);
			if (0x90 == ret) {
				bufRet = bufSamid;
			}

			return bufRet;
		}else
		{					
			// Framed path: command 0x12 with parameter 0xFF. A non-0x90 SW3 throws, and an empty
			// data part gives null.
			freeIDCardData();
			idCardReaderSendData.setCmd((byte) 0x12);
			idCardReaderSendData.setPara((byte) 0xFF);
			controlDevice(index, idCardReaderSendData, idCardReaderRetData, mUSBTimeOut);
	
			byte retSw3 = (byte) idCardReaderRetData.getSw3();
			if (retSw3 != (byte) 0x90)
				throw IDCardReaderException.getstatusIDCardDeviceFailed(-21000 - retSw3);
	
			int len = idCardReaderRetData.getDataLen();
			if (len > 0) {
				bufRet = new byte[len];
				idCardReaderRetData.getData(bufRet);
	
			}
	
			return bufRet;
		}
	}
	
	public byte[] getSAMIDBuffer(int index) throws IDCardReaderException {
		synchronized (deviceLock) {
			// Locked public wrapper; unlike open, it does not store the result in the static
			// buffer.
			return impl_GetSAMIDBuffer(index);
		}	
	}

	private long byteArrayToUint(byte[] bytes, int offset, int size) {
		// Reads an unsigned little-endian integer of 2 or 4 bytes at offset. Size 8 reads only the
		// low 4 bytes, and any other size returns 0. Example: bytes 34 12 with size 2 give 0x1234,
		// which is 4660.
		byte b0 = 0, b1 = 0, b2 = 0, b3 = 0;

		// UINT16
		if (size == 2) {
			b0 = bytes[offset + 0];
			b1 = bytes[offset + 1];
		}
		// UINT32, UINT64 (only the low 4 bytes are used)
		else if (size == 4 || size == 8) {
			b0 = bytes[offset + 0];
			b1 = bytes[offset + 1];
			b2 = bytes[offset + 2];
			b3 = bytes[offset + 3];
		}
		// Other
		else {
			return 0;
		}

		long number = (b0 & 0xFF);
		long b1temp = (b1 & 0xFF) << 8 & 0xFF00;
		number = number + b1temp;
		if (size >= 4) {
			number = number + ((b2 & 0xFF) << 16 & 0xFF0000);
			number = number + ((b3 & 0xFF) << 24 & 0xFF000000);
		}
		return number;
	}	
	
	@Override
	public String getSAMID(int index) throws IDCardReaderException {
		synchronized (deviceLock) {
			if (mbLibusb) {			
				if (0 == mHandle) {
					throw IDCardReaderException.getstatusIDCardDeviceFailed(-20001);
				}

				// Native path: the library writes the text into bufSAMID and its length into
				// retSize[0], which starts at the 256-byte capacity. The bytes become a String in
				// the platform's default charset.
				byte[] bufSAMID = new byte[256];
				int[] retSize = new int[1];
				retSize[0] = 256;

				int ret = SDTAPIService.GetSAMIDStr(mHandle, bufSAMID, retSize);
				// Only the low byte must be 0x90, but unlike reset the error code uses the whole
				// int status.
				if ((byte) ret != (byte) 0x90) {
					if (ret == 2 || ret == 3) {
						deviceException();
					}
					throw IDCardReaderException.getstatusIDCardDeviceFailed(-21000 - ret);
				}

				return new String(bufSAMID, 0, retSize[0]);	
			}else 
			{
				try {
					// Framed path: the same command as impl_GetSAMIDBuffer. The reply needs at
					// least 16 data bytes for the decoding below.
					freeIDCardData();
					idCardReaderSendData.setCmd((byte) 0x12);
					idCardReaderSendData.setPara((byte) 0xFF);
					controlDevice(index, idCardReaderSendData, idCardReaderRetData, mUSBTimeOut);
					byte retSw3 = (byte) idCardReaderRetData.getSw3();
					if (retSw3 != (byte) 0x90) {
						throw IDCardReaderException.getstatusIDCardDeviceFailed(-21000 - retSw3);
					}
		
					int length = idCardReaderRetData.getDataLen();
					byte[] bufSamid = new byte[length];
					idCardReaderRetData.getData(bufSamid);
		
					Formatter fmt = new Formatter();
					/* Date */
					int date = bufSamid[4] & 0xFF;
					date += (bufSamid[5] & 0xFF) << 8 & 0xFF00;
					date += (bufSamid[6] & 0xFF) << 16 & 0xFF0000;
					date += (bufSamid[7] & 0xFF) << 24 & 0xFF000000;
		
					/* Unknow */
					long unknow1 = bufSamid[8] & 0xFF;
					unknow1 += (bufSamid[9] & 0xFF) << 8 & 0xFF00;
					unknow1 += (bufSamid[10] & 0xFF) << 16 & 0xFF0000;
					unknow1 += (long) (bufSamid[11] & 0xFF) << 24 & 0xFF000000L;
		
					/* Unknow */
					long unknow2 = bufSamid[12] & 0xFF;
					unknow2 += (bufSamid[13] & 0xFF) << 8 & 0xFF00;
					unknow2 += (bufSamid[14] & 0xFF) << 16 & 0xFF0000;
					long unknow2temp = (long) (bufSamid[15] & 0xFF) << 24 & 0xFF000000L;
					unknow2 += unknow2temp;		
		
					String samID = "";
					
					// Same layout as getCheckSamidStr, with the value from bytes 12 to 15 appended
					// as unpadded decimal. With those bytes 03 00 00 00, the earlier example
					// becomes 0512100000000073.
					fmt.format("%02d%02d%d%010d%d", byteArrayToUint(bufSamid, 0, 2),
							byteArrayToUint(bufSamid, 2, 2), date, unknow1, unknow2);
		
					samID = fmt.toString();
		
					return samID;
				} catch (IDCardReaderException e) {
					LogHelper.e("sdtapiSAMID " + index + " failed!" + "Reason: " + e.getMessage() + "Error code: "
							+ e.getErrorCode() + "Internal error code: " + e.getInternalErrorCode());
					throw IDCardReaderException.getstatusIDCardDeviceFailed(e.getErrorCode());
				}
			}
		}			
	}

	@Override
	public boolean findCard(int index) throws IDCardReaderException {
		synchronized (deviceLock) {
			if (mbLibusb) {
				if (mHandle == 0) {
					throw IDCardReaderException.findCardIDCardDeviceFailed(-20001);
				}

				byte[] buffer = new byte[32];
				int ret = SDTAPIService.FindIDCard(mHandle, buffer);
				// Success here is status 0x9F, not the 0x90 the other commands expect. Anything
				// else fails, and native statuses 2 and 3 also notify the listener.
				if ((byte) ret != (byte) 0x9F) {
					if (ret == 2 || ret == 3) {
						deviceException();
					}
					throw IDCardReaderException.findCardIDCardDeviceFailed(-21000 - ret);
				}

				return true;				
			}else 
			{			
				try {
					freeIDCardData();
					// Command 0x20 with parameter 0x01. selectCard sends the same command with
					// 0x02, so the two differ only in that byte and in the status they accept.
					idCardReaderSendData.setCmd((byte) 0x20);
					idCardReaderSendData.setPara((byte) 0x01);
					controlDevice(index, idCardReaderSendData, idCardReaderRetData, mUSBTimeOut);
					byte retSw3 = (byte) idCardReaderRetData.getSw3();
					if (retSw3 != (byte) 0x9F) {
						throw IDCardReaderException.findCardIDCardDeviceFailed(-21000 - retSw3);
					}
		
					return true;
				} catch (IDCardReaderException e) {
					LogHelper.e("sdtapiFind " + index + " failed!" + "Reason: " + e.getMessage() + "Error code: "
							+ e.getErrorCode() + "Internal error code: " + e.getInternalErrorCode());
					throw IDCardReaderException.findCardIDCardDeviceFailed(e.getErrorCode());
				}		
			}
		}			
	}

	@Override
	public boolean selectCard(int index) throws IDCardReaderException {
		synchronized (deviceLock) {
			if (mbLibusb) {
				if (mHandle == 0) {
					throw IDCardReaderException.selectCardIDCardDeviceFailed(-20001);
				}

				byte[] buffer = new byte[32];
				int ret = SDTAPIService.SelectIDCard(mHandle, buffer);
				// Success is status 0x90; native statuses 2 and 3 also notify the listener.
				if ((byte) ret != (byte) 0x90) {
					if (ret == 2 || ret == 3) {
						deviceException();
					}
					throw IDCardReaderException.selectCardIDCardDeviceFailed(-21000 - ret);
				}
				return true;				
			}else 
			{			
				try {
					freeIDCardData();
					idCardReaderSendData.setCmd((byte) 0x20);
					idCardReaderSendData.setPara((byte) 0x02);
					controlDevice(index, idCardReaderSendData, idCardReaderRetData, mUSBTimeOut);
	
					byte retSw3 = (byte) idCardReaderRetData.getSw3();
					if (retSw3 != (byte) 0x90) {
						throw IDCardReaderException.selectCardIDCardDeviceFailed(-21000 - retSw3);
					}
	
					return true;
				} catch (IDCardReaderException e) {
					LogHelper.e("sdtapiSelect " + index + " failed!" + "Reason: " + e.getMessage() + "Error code: "
							+ e.getErrorCode() + "Internal error code: " + e.getInternalErrorCode());
					throw IDCardReaderException.selectCardIDCardDeviceFailed(e.getErrorCode());
				}		
			}			
		}		
	}

	public IDChkCodeData readCheckCode(int index, byte[] randIn) throws IDCardReaderException {
		IDChkCodeData idChkCodeData = null;
		
	    // randIn must be null or exactly 16 bytes. This check runs before the lock, and its -1001
	    // error is not rewrapped.
	    if (randIn != null && randIn.length != 16) {
			throw IDCardReaderException.readCardIDCardDeviceFailed(-1001);
	    }

		synchronized (deviceLock) {
			// Only the framed protocol supports this; libusb mode fails at once with -20011.
			if (mbLibusb) {
				throw IDCardReaderException.selectCardIDCardDeviceFailed(-20011);					
			}else 
			{			
				try {
					freeIDCardData();
					idCardReaderSendData.setCmd((byte) 0x30);
					// Command 0x30 with parameter 0x1A and 16 bytes of data: randIn as given, or
					// 16 zeros when it is null.
					idCardReaderSendData.setPara((byte) 0x1A);
					byte[] indata = null;
					
					if (randIn == null) {
						indata = new byte[16];
						Arrays.fill(indata, (byte) 0);
					}
					else {
						indata = randIn;
					}
					
					idCardReaderSendData.setData(indata);
					
					controlDevice(index, idCardReaderSendData, idCardReaderRetData, mUSBTimeOut);
					byte retSw3 = (byte) idCardReaderRetData.getSw3();
					if (retSw3 != (byte) 0x90) {
						throw IDCardReaderException.selectCardIDCardDeviceFailed(-21000 - retSw3);
					}
		
		
					// An empty data part throws -1002, which the catch rewraps with the same code.
					// Data that IDChkCodeData cannot decode gives null instead of an exception.
					if (idCardReaderRetData.getDataLen() > 0) {
						byte[] data = new byte[idCardReaderRetData.getDataLen()];
						idCardReaderRetData.getData(data);
						idChkCodeData = new IDChkCodeData();
						
						if (!idChkCodeData.decode(data)) {
							idChkCodeData = null;					
						}
					}
					else {
						throw IDCardReaderException.readCardIDCardDeviceFailed(-1002);						
					}				
				} catch (IDCardReaderException e) {
					// Failures inside are rethrown as select-card failures that keep the inner
					// error code.
					LogHelper.e("sdtapiSelect " + index + " failed!" + "Reason: " + e.getMessage() + "Error code: "
							+ e.getErrorCode() + "Internal error code: " + e.getInternalErrorCode());
					throw IDCardReaderException.selectCardIDCardDeviceFailed(e.getErrorCode());
				}
			}			
		}

		return idChkCodeData;		
	}
	
	public IDChkCodeFPData readCheckCodeFP(int index, byte[] randIn) throws IDCardReaderException {
		IDChkCodeFPData idChkCodeFPData = null;
		
	    if (randIn != null && randIn.length != 16) {
			throw IDCardReaderException.readCardIDCardDeviceFailed(-1001);
	    }
	    
		synchronized (deviceLock) {
			if (mbLibusb) {
				throw IDCardReaderException.selectCardIDCardDeviceFailed(-20011);
			}else 
			{			
				try {
					freeIDCardData();
					idCardReaderSendData.setCmd((byte) 0x30);
					// Same exchange as readCheckCode but with parameter 0x1B, decoded into
					// IDChkCodeFPData. Empty data throws, and undecodable data gives null.
					idCardReaderSendData.setPara((byte) 0x1b);					
					byte[] indata = null;
					if (randIn == null) {
						indata = new byte[16];
						Arrays.fill(indata, (byte) 0);
					}
					else {
						indata = randIn;
					}
					idCardReaderSendData.setData(indata);
					
					controlDevice(index, idCardReaderSendData, idCardReaderRetData, mUSBTimeOut);
					byte retSw3 = (byte) idCardReaderRetData.getSw3();
					if (retSw3 != (byte) 0x90) {
						throw IDCardReaderException.selectCardIDCardDeviceFailed(-21000 - retSw3);
					}
		
					if (idCardReaderRetData.getDataLen() > 0) {
						byte[] data = new byte[idCardReaderRetData.getDataLen()];
						idCardReaderRetData.getData(data);
						idChkCodeFPData = new IDChkCodeFPData();
						
						if (!idChkCodeFPData.decode(data)) {
							idChkCodeFPData = null;					
						}
					}
					else {
						throw IDCardReaderException.readCardIDCardDeviceFailed(-1002);						
					}				
				} catch (IDCardReaderException e) {
					LogHelper.e("sdtapiSelect " + index + " failed!" + "Reason: " + e.getMessage() + "Error code: "
							+ e.getErrorCode() + "Internal error code: " + e.getInternalErrorCode());
					throw IDCardReaderException.selectCardIDCardDeviceFailed(e.getErrorCode());
				}			
			}
		}
		
		return idChkCodeFPData;		
	}	
	
	public CheckAttribResult readCheckGender(int index, int genderCode, byte[] randIn) throws IDCardReaderException {
	    // genderCode must be 1 or 2 and randIn null or 16 bytes; otherwise -1001 is thrown before
	    // any I/O.
	    if (((randIn != null) && (randIn.length != 16)) || ((genderCode != 1) && (genderCode != 2))) {
			throw IDCardReaderException.readCardIDCardDeviceFailed(-1001);
	    }

		synchronized (deviceLock) {
			if (mbLibusb) {
				throw IDCardReaderException.readCardIDCardDeviceFailed(-20011);
			}else 
			{			
				try {
					freeIDCardData();
					idCardReaderSendData.setCmd((byte) 0x30);
					idCardReaderSendData.setPara((byte) 0x1E);
					
					// 19-byte payload: bytes 0 to 15 are randIn or zeros, byte 16 is 0x02, byte 17
					// is the ASCII digit of genderCode, and byte 18 stays zero.
					byte[] indata = new byte[19];
					Arrays.fill(indata, (byte) 0);
					
					if (randIn != null) {
						System.arraycopy(randIn, 0, indata, 0, 16);
					}
					
					indata[16] = 0x02;
					
			        // genderCode 1 becomes 0x31, the character '1'; 2 becomes 0x32, the character
			        // '2'.
			        if(genderCode == 1) {
			        	indata[17] = 0x31;
			        }
			        else {
			        	indata[17] = 0x32;		        	
			        }					
					
					idCardReaderSendData.setData(indata);
					
					controlDevice(index, idCardReaderSendData, idCardReaderRetData, mUSBTimeOut);
					byte retSw3 = (byte) idCardReaderRetData.getSw3();
					if (retSw3 != (byte) 0x90) {
						throw IDCardReaderException.selectCardIDCardDeviceFailed(-21000 - retSw3);
					}
		
					if (idCardReaderRetData.getDataLen() > 0) {
						byte[] data = new byte[idCardReaderRetData.getDataLen()];
						idCardReaderRetData.getData(data);
						CheckAttribResult ret = new CheckAttribResult();
						// The decoded result is returned whatever decode reports; only an empty
						// data part throws.
						ret.decode(data);
						return ret;
					}
					else {
						throw IDCardReaderException.readCardIDCardDeviceFailed(-1002);						
					}
				} catch (IDCardReaderException e) {
					LogHelper.e("sdtapiSelect " + index + " failed!" + "Reason: " + e.getMessage() + "Error code: "
							+ e.getErrorCode() + "Internal error code: " + e.getInternalErrorCode());
					throw IDCardReaderException.selectCardIDCardDeviceFailed(e.getErrorCode());
				}
			}			
		}
	}	
	
	private boolean isNumeric(String str) { 
	    // Matches zero or more ASCII digits, so an empty string counts as numeric;
	    // readCheckBornDate separately requires eight characters. The pattern is compiled again on
	    // each call.
	    Pattern pattern = Pattern.compile("[0-9]*"); 
	    Matcher isNum = pattern.matcher(str);
	    if( !isNum.matches() ) {
	        return false; 
	    } 
	    return true; 
	}	
	
	
	public CheckAttribResult readCheckBornDate(int index, String bornDate, byte[] randIn) throws IDCardReaderException {
	    // bornDate must be exactly eight digits and randIn null or 16 bytes; otherwise -1001 is
	    // thrown before any I/O.
	    if (((randIn != null) && (randIn.length != 16)) || (bornDate == null) || (bornDate.length() != 8) || (!isNumeric(bornDate))) {
			throw IDCardReaderException.readCardIDCardDeviceFailed(-1001);
	    }
	    
	    synchronized (deviceLock) {
			if (mbLibusb) {
				throw IDCardReaderException.readCardIDCardDeviceFailed(-20011);
			}else 
			{			
				try {
					freeIDCardData();
					idCardReaderSendData.setCmd((byte) 0x30);
					idCardReaderSendData.setPara((byte) 0x1E);
					
					// 33-byte payload: 16 random or zero bytes, 0x04 at byte 16, then the eight
					// digits at bytes 17 to 32, each followed by a zero byte.
					byte[] indata = new byte[33];
					Arrays.fill(indata, (byte) 0);
					
					if (randIn != null) {
						System.arraycopy(randIn, 0, indata, 0, 16);
					}
					
					indata[16] = 0x04;
					
					byte[] byDate = bornDate.getBytes();
					// Each character takes two bytes, low byte first. For "12345678" the bytes
					// from 17 read 31 00 32 00 and so on, up to 38 00 at bytes 31 and 32.
					for (int i = 0; i < 8; i++) {
						indata[17 + (i * 2)] = byDate[i];
						indata[17 + (i * 2) + 1] = 0x00;				
					}				
					
					idCardReaderSendData.setData(indata);
					
					controlDevice(index, idCardReaderSendData, idCardReaderRetData, mUSBTimeOut);
					byte retSw3 = (byte) idCardReaderRetData.getSw3();
					if (retSw3 != (byte) 0x90) {
						throw IDCardReaderException.selectCardIDCardDeviceFailed(-21000 - retSw3);
					}
		
					if (idCardReaderRetData.getDataLen() > 0) {
						byte[] data = new byte[idCardReaderRetData.getDataLen()];
						idCardReaderRetData.getData(data);
						CheckAttribResult ret = new CheckAttribResult();
						ret.decode(data);
						return ret;
					}
					else {
						throw IDCardReaderException.readCardIDCardDeviceFailed(-1002);						
					}
				} catch (IDCardReaderException e) {
					LogHelper.e("sdtapiSelect " + index + " failed!" + "Reason: " + e.getMessage() + "Error code: "
							+ e.getErrorCode() + "Internal error code: " + e.getInternalErrorCode());
					throw IDCardReaderException.selectCardIDCardDeviceFailed(e.getErrorCode());
				}			
			}
	    }
	}
	
	public boolean readCardManageNum(int index, byte[] ICSerialNumber, byte[] cardSerialNum) throws IDCardReaderException {
	    // The outputs must hold at least 8 and 16 bytes; otherwise false is returned without
	    // contacting the reader.
	    if ((ICSerialNumber == null) || (cardSerialNum == null) || (ICSerialNumber.length < 8) || (cardSerialNum.length < 16)) {
	    	return false;
	    }
	    
	    synchronized (deviceLock) {
			if (mbLibusb) {
				if (mHandle == 0) {
					throw IDCardReaderException.ReadCardManageFaile(-20001);
				}
				// The 24-byte reply is split: bytes 0 to 7 go to ICSerialNumber and bytes 8 to 23
				// to cardSerialNum.
				byte[] buffer = new byte[24];
				int ret = SDTAPIService.ReadCardManage(mHandle, buffer);
				if ((byte) ret != (byte) 0x90) {
					if (ret == 2 || ret == 3) {
						deviceException();
					}
					// A native failure status is thrown as a select-card failure, while a missing
					// handle uses ReadCardManageFaile.
					throw IDCardReaderException.selectCardIDCardDeviceFailed(-21000 - ret);
				}
				
				System.arraycopy(buffer, 0, ICSerialNumber, 0, 8);
				System.arraycopy(buffer, 8, cardSerialNum, 0, 16);
				return true;					
			}else 
			{			
				try {
					freeIDCardData();
					idCardReaderSendData.setCmd((byte) 0x30);
					// Framed path: command 0x30 with parameter 0x05. The reply data is copied into
					// a 24-byte buffer and split the same way.
					idCardReaderSendData.setPara((byte) 0x05);
					
					controlDevice(index, idCardReaderSendData, idCardReaderRetData, mUSBTimeOut);
					byte retSw3 = (byte) idCardReaderRetData.getSw3();
					if (retSw3 != (byte) 0x90) {
						throw IDCardReaderException.selectCardIDCardDeviceFailed(-21000 - retSw3);
					}
		
					byte[] buffer = new byte[24];
					idCardReaderRetData.getData(buffer);
					System.arraycopy(buffer, 0, ICSerialNumber, 0, 8);
					System.arraycopy(buffer, 8, cardSerialNum, 0, 16);
					
					return true;				
				} catch (IDCardReaderException e) {
					LogHelper.e("sdtapiSelect " + index + " failed!" + "Reason: " + e.getMessage() + "Error code: "
							+ e.getErrorCode() + "Internal error code: " + e.getInternalErrorCode());
					throw IDCardReaderException.ReadCardManageFaile(e.getErrorCode());
				}
			}
	    }
	}	
	
	/*
	 * Read the ID card data.
	 * action 0 reads the text and photo, action 1 also reads the fingerprint.
	 * Returns the card type (1 or 3 for ID cards, 2 for PRP cards), 0 on failure.
	 */
	private int readCard_Imp(int index, int action, IDCardInfo idCardInfo) {
		// Both cached results are cleared first, so a failed read leaves no stale card behind.
		mIDCardInfo = null;
		mPRPIDCardInfo = null;
		int ret = 0;
		
		int cardType = 0;
		
		try {
			if (mbLibusb) {
				if (0 == mHandle) {
					throw IDCardReaderException.readCardIDCardDeviceFailed(-20001);
				}				
				
				int[] size = new int[1];
				// size[0] passes mOutBuffer's capacity in and receives the reply length back.
				size[0] = mOutBuffer.length;
				
				// action 0 and 1 pick the native call. Any other value fails with -20011, which
				// the catch below turns into a return of 0.
				if (action == 0) {
					ret = SDTAPIService.ReadBaseMsgBuffer(mHandle, mOutBuffer, size);
				} else if (action == 1) {
					ret = SDTAPIService.ReadBaseFPMsgBuffer(mHandle, mOutBuffer, size);
				} else {
					throw IDCardReaderException.readCardIDCardDeviceFailed(-20011);
				}

				if ((byte) ret != (byte) 0x90) {
					if (ret == 2 || ret == 3) {
						deviceException();
					}
					throw IDCardReaderException.readCardIDCardDeviceFailed(-21000 - ret);
				}
				
				if (action == 0) {
					// CheckType classifies the reply: type 2 is decoded as IDPRPCardInfo, and
					// types 1 and 3 as IDCardInfo. The caller's object is reused when one is given
					// and tagged with the type.
					cardType = IDPRPCardInfo.CheckType(mOutBuffer, size[0]);
					if (cardType == 2) {
						mPRPIDCardInfo = new IDPRPCardInfo();
						mPRPIDCardInfo.unPacket(mOutBuffer, size[0]);	
						ret = cardType;
					} else if ((cardType == 1) || (cardType == 3)) {
						if (idCardInfo != null) {
							mIDCardInfo = idCardInfo;
						} else {
							mIDCardInfo = new IDCardInfo();
						}
						mIDCardInfo.setCardType(cardType);
						mIDCardInfo.unPacket(mOutBuffer, size[0]);
						ret = cardType;
					} else {
						// ret still holds the native status at this point, so an unrecognised type
						// must set it back to 0.
						ret = 0;
					}
				} else if (action == 1) {
					// With fingerprint data, the extended classifier and the unPacketExt decoders
					// are used instead.
					cardType = IDPRPCardInfo.CheckTypeEx(mOutBuffer, size[0]);
					if (cardType == 2) {						
						mPRPIDCardInfo = new IDPRPCardInfo();
						mPRPIDCardInfo.unPacketExt(mOutBuffer, size[0]);
						ret = cardType;
					} else if ((cardType == 1) || (cardType == 3)) {
						if (idCardInfo != null) {
							mIDCardInfo = idCardInfo;
						} else {
							mIDCardInfo = new IDCardInfo();
						}
						mIDCardInfo.setCardType(cardType);
						mIDCardInfo.unPacketExt(mOutBuffer, size[0]);
						ret = cardType;
					} else {
						ret = 0;
					}
				}
			}else 
			{						
				freeIDCardData();
				// Framed path: command 0x30 with parameter 0x01 for action 0 or 0x10 for action 1.
				idCardReaderSendData.setCmd((byte) 0x30);
				if (action == 0) {
					idCardReaderSendData.setPara((byte) 0x01);
				} else if (action == 1) {
					idCardReaderSendData.setPara((byte) 0x10);
				} else {
					throw IDCardReaderException.readCardIDCardDeviceFailed(-20011);
				}

				controlDevice(index, idCardReaderSendData, idCardReaderRetData, mUSBTimeOut);
	
				byte retSw3 = (byte) idCardReaderRetData.getSw3();
				if (retSw3 != (byte) 0x90)
					throw IDCardReaderException.readCardIDCardDeviceFailed(-21000 - retSw3);
	
				// The data part is copied out of the reply object before decoding; an unrecognised
				// type leaves ret at its initial 0.
				int length = idCardReaderRetData.getDataLen();
				byte[] cardInfo = new byte[length];
				idCardReaderRetData.getData(cardInfo);
	
				if (action == 0) {
					cardType = IDPRPCardInfo.CheckType(cardInfo, length);
					if (cardType == 2) {
						mPRPIDCardInfo = new IDPRPCardInfo();
						mPRPIDCardInfo.unPacket(cardInfo, length);	
						ret = cardType;
					} else if ((cardType == 1) || (cardType == 3)) {
						if (idCardInfo != null) {
							mIDCardInfo = idCardInfo;
						} else {
							mIDCardInfo = new IDCardInfo();
						}
						mIDCardInfo.setCardType(cardType);
						mIDCardInfo.unPacket(cardInfo, length);
						ret = cardType;
					}
				} else if (action == 1) {
					cardType = IDPRPCardInfo.CheckTypeEx(cardInfo, length);
					if (cardType == 2) {						
						mPRPIDCardInfo = new IDPRPCardInfo();
						mPRPIDCardInfo.unPacketExt(cardInfo, length);
						ret = cardType;
					} else if ((cardType == 1) || (cardType == 3)) {
						if (idCardInfo != null) {
							mIDCardInfo = idCardInfo;
						} else {
							mIDCardInfo = new IDCardInfo();
						}
						mIDCardInfo.setCardType(cardType);
						mIDCardInfo.unPacketExt(cardInfo, length);
						ret = cardType;
					}
				}		
			}
		} catch (IDCardReaderException e) {
			// Each failure is logged and reported as 0, so callers never see an exception from
			// this method.
			LogHelper.e("readCard " + index + " failed!" + "Reason: " + e.getMessage() + "Error code: " + e.getErrorCode()
					+ "Internal error code: " + e.getInternalErrorCode());
			ret = 0;
		}

		return ret;
	}
		
	@Override
	public boolean readCard(int index, int action, IDCardInfo idCardInfo) throws IDCardReaderException {
		synchronized (deviceLock) {
			// Returns true only when the card type is 1. Types 2 and 3 are still decoded and
			// cached but give false, and readCardEx reports them. Failures are caught inside
			// readCard_Imp, so false is the only failure signal.
			int nRet = readCard_Imp(index, action, idCardInfo);
			if (1 == nRet) {
				idCardInfo = getLastIDCardInfo();
				return true;
			}
		}
		
		return false;
	}

	public int readCardEx(int index, int action) throws IDCardReaderException {
		synchronized (deviceLock) {
			// Returns the card type (1, 2 or 3) or 0, decoding ID cards into a new IDCardInfo. The
			// data is read back with getLastIDCardInfo or getLastPRPIDCardInfo.
			return readCard_Imp(index, action, null);
		}		
	}
	
	@Override
	public void destroy() {
		synchronized (deviceLock) {
			// Releases the transport and drops the buffers and protocol objects. Later framed
			// commands and card reads then hit a NullPointerException at their first step.
			transportDevice.destroy();
			
			mOutBuffer = null;
			mInBuffer = null;
			mTempBuffer = null;	
			idCardReaderSendData = null;
			idCardReaderRetData = null;
			icCardReaderSendData = null;
			icCardReaderRetData = null;
			mIDCardInfo = null;
			mPRPIDCardInfo = null;
		}		
	}
	
	@Override
	public boolean MF_Read(int index, byte mode, byte blockCount, byte startAddress, byte[] key, byte[] cardNum, byte[] dataCard)
			throws IDCardReaderException {
		synchronized (deviceLock) {
			try {
				// IC-card commands need a link other than USB, or a baud rate set through
				// SetBaudRate. Here the check sits inside the try, so -20011 reaches the caller
				// wrapped as a read failure with that code.
				if(transportDevice.getType() == TransportType.USB && -1 == BaudRate) {
					LogHelper.e("Check transportDevice type " + index + " failed!" + "Reason: not support!");
					throw IDCardReaderException.TransportDeviceNotSupport(-20011);
				}				
				
				freeICCardData();
				icCardReaderSendData.setCmd((byte) 0x20);
				
				// 9-byte payload: mode, blockCount, startAddress and the 6-byte key.
				byte[] data = new byte[9];
				data[0] = mode;
				data[1] = blockCount;
				data[2] = startAddress;

				// The key length is checked after the first three bytes are placed; a wrong length
				// sends nothing.
				if (key.length != 6) {
					LogHelper.e("MF_Read " + index + " failed!" + "Reason: " + "ERROR KEY");
					throw IDCardReaderException.MFReadICCardDeviceFailed(-20018);
				}

				System.arraycopy(key, 0, data, 3, 6);
				icCardReaderSendData.setData(data);

				// IC commands use a fixed 2000 ms timeout. A non-zero status byte fails with
				// -21000 minus it.
				ic_controlDevice(index, icCardReaderSendData, icCardReaderRetData, 2000);

				if (icCardReaderRetData.getStatus() != 0) {
					throw IDCardReaderException
							.selectCardIDCardDeviceFailed(-21000 - icCardReaderRetData.getStatus());
				}
				int Len = icCardReaderRetData.getDataLen();
				// Len counts the status byte too, so Len - 1 is the reply data: the first 4 bytes
				// are the card number and the rest is the block data.
				byte[] dataOut = new byte[Len - 1];
				// Example: Len 21 gives 20 reply bytes. cardNum, which needs at least 4 bytes,
				// receives the first 4, and dataCard, which must hold at least 16, gets the rest.
				System.arraycopy(icCardReaderRetData.getData(), 0, dataOut, 0, Len - 1);
				System.arraycopy(dataOut, 0, cardNum, 0, 4);
				if (dataCard.length < (Len - 1 - 4)) {
					LogHelper.e("MF_Read " + index + " failed!" + "Reason: dataCard space is empty or enough!");
					throw IDCardReaderException.MFReadICCardDeviceFailed(-20017);
				}
				System.arraycopy(dataOut, 4, dataCard, 0, Len - 1 - 4);

			} catch (IDCardReaderException e) {
				LogHelper.e("MF_Read " + index + " failed!" + "Reason: " + e.getMessage() + "Error code: " + e.getErrorCode()
						+ "Internal error code: " + e.getInternalErrorCode());
				throw IDCardReaderException.MFReadICCardDeviceFailed(e.getErrorCode());
			}

			return true;	
		}		
	}

	@Override
	public boolean MF_Write(int index, byte mode, byte blockCount, byte startAddress, byte[] key, byte[] dataIn, byte[] cardNum)
			throws IDCardReaderException {
		synchronized (deviceLock) {
			// Here the link check is outside the try, so its -20011 reaches the caller as a
			// not-supported exception.
			if (transportDevice.getType() == TransportType.USB && -1 == BaudRate) {
				LogHelper.e("Check transportDevice type " + index + " failed!" + "Reason: not support!");
				throw IDCardReaderException.TransportDeviceNotSupport(-20011);
			}

			try {
				freeICCardData();
				icCardReaderSendData.setCmd((byte) 0x21);

				// The payload is the same 9-byte header as MF_Read followed by dataIn, so its size
				// is 9 plus dataIn.length. Afterwards, Len - 1 reply bytes are copied into
				// cardNum, which must be at least that long.
				byte[] data = new byte[9 + dataIn.length];
				data[0] = mode;
				data[1] = blockCount;
				data[2] = startAddress;

				if (key.length != 6) {
					LogHelper.e("MF_Read " + index + " failed!" + "Reason: " + "ERROR KEY");
					throw IDCardReaderException.MFWriteICCardDeviceFailed(-20018);
				}

				System.arraycopy(key, 0, data, 3, 6);
				System.arraycopy(dataIn, 0, data, 9, dataIn.length);
				icCardReaderSendData.setData(data);

				ic_controlDevice(index, icCardReaderSendData, icCardReaderRetData, 2000);

				if (icCardReaderRetData.getStatus() != 0) {
					throw IDCardReaderException
							.MFWriteICCardDeviceFailed(-21000 - icCardReaderRetData.getStatus());
				}

				int Len = icCardReaderRetData.getDataLen();
				System.arraycopy(icCardReaderRetData.getData(), 0, cardNum, 0, Len - 1);

			} catch (IDCardReaderException e) {
				LogHelper.e("MF_Write " + index + " failed!" + "Reason: " + e.getMessage() + "Error code: " + e.getErrorCode()
						+ "Internal error code: " + e.getInternalErrorCode());
				throw IDCardReaderException.MFWriteICCardDeviceFailed(e.getErrorCode());
			}

			return true;
		}		
	}

	public String MF_GET_SNR_HEX(int index, byte mode, byte halt) throws IDCardReaderException {
		synchronized (deviceLock) {
			if (transportDevice.getType() == TransportType.USB && -1 == BaudRate) {
				LogHelper.e("Check transportDevice type " + index + " failed!" + "Reason: not support!");
				throw IDCardReaderException.TransportDeviceNotSupport(-20011);
			}

			try {
				freeICCardData();
				// Command 0x25 with mode and halt as its two data bytes, the same request
				// MF_GET_SNR sends.
				icCardReaderSendData.setCmd((byte) 0x25);
				byte[] data = new byte[2];
				data[0] = mode;
				data[1] = halt;
				icCardReaderSendData.setData(data);

				ic_controlDevice(index, icCardReaderSendData, icCardReaderRetData, 2000);

				if (icCardReaderRetData.getStatus() != 0) {
					throw IDCardReaderException
							.MF_GET_SNRICCardDeviceFailed(-21000 - icCardReaderRetData.getStatus());
				}

				String ret = "";

				int Len = icCardReaderRetData.getDataLen();
				// Reply data: byte 0, then the serial number; Len counts the status byte too. When
				// more than 4 serial bytes come back, the first of them is skipped as well.
				if ((Len - 1 - 1) > 4) {
					// Example: Len 9 leaves 7 serial bytes, more than 4, so 6 bytes from offset 2
					// become 12 hex characters. Len 6 leaves 4, so 4 bytes from offset 1 become 8
					// characters.
					ret = ToolUtils.bytesToHexString(icCardReaderRetData.getData(), 2, (Len - 1 - 1 - 1));
				} else {
					ret = ToolUtils.bytesToHexString(icCardReaderRetData.getData(), 1, Len - 1 - 1);
				}

				return ret;
			} catch (IDCardReaderException e) {
				LogHelper.e("MF_GET_SNR " + index + " failed!" + "Reason: " + e.getMessage() + "Error code: " + e.getErrorCode()
						+ "Internal error code: " + e.getInternalErrorCode());
				throw IDCardReaderException.MF_GET_SNRICCardDeviceFailed(e.getErrorCode());
			}
		}		
	}

	@Override
	public boolean MF_GET_SNR(int index, byte mode, byte halt, byte[] cardNum) throws IDCardReaderException {
		synchronized (deviceLock) {
			if (transportDevice.getType() == TransportType.USB && -1 == BaudRate) {
				LogHelper.e("Check transportDevice type " + index + " failed!" + "Reason: not support!");
				throw IDCardReaderException.TransportDeviceNotSupport(-20011);
			}

			try {
				freeICCardData();
				icCardReaderSendData.setCmd((byte) 0x25);
				byte[] data = new byte[2];
				data[0] = mode;
				data[1] = halt;
				icCardReaderSendData.setData(data);

				ic_controlDevice(index, icCardReaderSendData, icCardReaderRetData, 2000);

				if (icCardReaderRetData.getStatus() != 0) {
					throw IDCardReaderException
							.MF_GET_SNRICCardDeviceFailed(-21000 - icCardReaderRetData.getStatus());
				}

				// Copies Len - 2 bytes from offset 1, skipping the first data byte; unlike the hex
				// variant, it never drops a further byte. Example: Len 6 copies 4 bytes, so
				// cardNum needs at least 4.
				int Len = icCardReaderRetData.getDataLen();
				if (cardNum.length < (Len - 1 - 1)) {
					LogHelper.e("MF_GET_SNR " + index + " failed!" + "Reason: cardNum space is empty or not enough!");
					throw IDCardReaderException.MF_GET_SNRICCardDeviceFailed(-20017);
				}
				System.arraycopy(icCardReaderRetData.getData(), 1, cardNum, 0, Len - 1 - 1);

			} catch (IDCardReaderException e) {
				LogHelper.e("MF_GET_SNR " + index + " failed!" + "Reason: " + e.getMessage() + "Error code: " + e.getErrorCode()
						+ "Internal error code: " + e.getInternalErrorCode());
				throw IDCardReaderException.MF_GET_SNRICCardDeviceFailed(e.getErrorCode());
			}

			return true;
		}	
	}

	public boolean MF_GET_NIDCardNum(int index, byte mode, byte halt, byte[] physicalCardNum) throws IDCardReaderException {
		synchronized (deviceLock) {
			if (transportDevice.getType() == TransportType.USB && -1 == BaudRate) {
				LogHelper.e("Check transportDevice type " + index + " failed!" + "Reason: not support!");
				throw IDCardReaderException.TransportDeviceNotSupport(-20011);
			}

			try {
				freeICCardData();
				// Command 0x26 with mode and halt. All Len - 1 reply bytes are copied from offset
				// 0 into physicalCardNum, which must be large enough or -20017 is thrown.
				icCardReaderSendData.setCmd((byte) 0x26);
				byte[] data = new byte[2];
				data[0] = mode;
				data[1] = halt;
				icCardReaderSendData.setData(data);

				ic_controlDevice(index, icCardReaderSendData, icCardReaderRetData, 2000);

				if (icCardReaderRetData.getStatus() != 0) {
					throw IDCardReaderException
							.MF_GET_PhysicalCardNumICCardDeviceFailed(-21000 - icCardReaderRetData.getStatus());
				}

				int Len = icCardReaderRetData.getDataLen();
				if (physicalCardNum.length < (Len - 1)) {
					LogHelper.e("MF_GET_PhysicalCardNum " + index + " failed!" + "Reason: physicalCardNum space is empty or not enough!");
					throw IDCardReaderException.MF_GET_PhysicalCardNumICCardDeviceFailed(-20017);
				}
				System.arraycopy(icCardReaderRetData.getData(), 0, physicalCardNum, 0, Len - 1);
			} catch (IDCardReaderException e) {
				LogHelper.e("MF_GET_PhysicalCardNum " + index + " failed!" + "Reason: " + e.getMessage() + "Error code: " + e.getErrorCode()
						+ "Internal error code: " + e.getInternalErrorCode());
				throw IDCardReaderException.MF_GET_PhysicalCardNumICCardDeviceFailed(e.getErrorCode());
			}

			return true;
		}	
	}

	public String Get_VersionNum(int index) throws IDCardReaderException {
		synchronized (deviceLock) {
			if (transportDevice.getType() == TransportType.USB && -1 == BaudRate) {
				LogHelper.e("Check transportDevice type " + index + " failed!" + "Reason: not support!");
				throw IDCardReaderException.TransportDeviceNotSupport(-20011);
			}

			try {
				freeICCardData();
				// Command 0x86 with no data; the Len - 1 data bytes become a String in the
				// platform's default charset.
				icCardReaderSendData.setCmd((byte) 0x86);

				ic_controlDevice(index, icCardReaderSendData, icCardReaderRetData, 2000);

				if (icCardReaderRetData.getStatus() != 0) {
					throw IDCardReaderException
							.Get_VersionNumICCardDeviceFailed(-21000 - icCardReaderRetData.getStatus());
				}

				int Len = icCardReaderRetData.getDataLen();

				String strVersion = new String(icCardReaderRetData.getData(), 0, Len - 1);

				return strVersion;
			} catch (IDCardReaderException e) {
				LogHelper.e("Get_VersionNum " + index + " failed!" + "Reason: " + e.getMessage() + "Error code: " + e.getErrorCode()
						+ "Internal error code: " + e.getInternalErrorCode());
				throw IDCardReaderException.Get_VersionNumICCardDeviceFailed(e.getErrorCode());
			}
		}
	}

	@Override
	public boolean Get_VersionNum(int index, byte[] dataVersion) throws IDCardReaderException {
		synchronized (deviceLock) {
			if (transportDevice.getType() == TransportType.USB && -1 == BaudRate) {
				LogHelper.e("Check transportDevice type " + index + " failed!" + "Reason: not support!");
				throw IDCardReaderException.TransportDeviceNotSupport(-20011);
			}

			try {
				freeICCardData();
				icCardReaderSendData.setCmd((byte) 0x86);

				ic_controlDevice(index, icCardReaderSendData, icCardReaderRetData, 2000);

				if (icCardReaderRetData.getStatus() != 0) {
					throw IDCardReaderException
							.Get_VersionNumICCardDeviceFailed(-21000 - icCardReaderRetData.getStatus());
				}

				// Same request as the String variant. The raw bytes go into dataVersion, which
				// must hold Len - 1 bytes or -20017 is thrown.
				int Len = icCardReaderRetData.getDataLen();
				if (dataVersion.length < (Len - 1)) {
					LogHelper.e("Get_VersionNum " + index + " failed!" + "Reason: dataVersion space is empty or not enough!");
					throw IDCardReaderException.Get_VersionNumICCardDeviceFailed(-20017);
				}
				System.arraycopy(icCardReaderRetData.getData(), 0, dataVersion, 0, Len - 1);
			} catch (IDCardReaderException e) {
				LogHelper.e("Get_VersionNum " + index + " failed!" + "Reason: " + e.getMessage() + "Error code: " + e.getErrorCode()
						+ "Internal error code: " + e.getInternalErrorCode());
				throw IDCardReaderException.Get_VersionNumICCardDeviceFailed(e.getErrorCode());
			}

			return true;
		}
	}

	public void SetBaudRate(int BaudRate) {
		// Non-positive rates are ignored. Calling this before open makes open configure a plain
		// USB link, and it also lifts the block on IC-card commands over USB.
		if (BaudRate > 0) {
			this.BaudRate = BaudRate;
		}
	}

	public boolean ISO14443A_SetHalt(int index, byte dataType) throws IDCardReaderException {
		synchronized (deviceLock) {
			if (transportDevice.getType() == TransportType.USB && -1 == BaudRate) {
				LogHelper.e("Check transportDevice type " + index + " failed!" + "Reason: not support!");
				throw IDCardReaderException.TransportDeviceNotSupport(-20011);
			}

			boolean ret = false;

			try {
				freeICCardData();
				// Command 0x06 with one data byte.
				icCardReaderSendData.setCmd((byte) 0x06);
				// only 'N' (78) or 'A' (65) are accepted
				if (dataType != 78 && dataType != 65) {
					LogHelper.e("Error  dateType ! Only select N or A");
					// An invalid type returns false without sending anything or throwing.
					return ret;
				}

				byte[] data = new byte[1];
				data[0] = dataType;
				icCardReaderSendData.setData(data);

				ic_controlDevice(index, icCardReaderSendData, icCardReaderRetData, 2000);

				// On a non-zero status the first data byte is logged as the reason. The failure is
				// then thrown, and the catch rewraps it with the same code.
				if (icCardReaderRetData.getStatus() != 0) {
					byte[] errorReason = new byte[1];
					icCardReaderRetData.getDataLen();
					System.arraycopy(icCardReaderRetData.getData(), 0, errorReason, 0, 1);
					LogHelper.e("SerHalt Erroor return code: " + errorReason[0]);
					throw IDCardReaderException.MF_SET_HaltFailed(-21000 - icCardReaderRetData.getStatus());
				} else {
					ret = true;
				}

			} catch (IDCardReaderException e) {
				LogHelper.e("SetHalt failed " + index + " failed!" + "Reason: " + e.getMessage() + "Error code: " + e.getErrorCode()
						+ "Internal error code: " + e.getInternalErrorCode());
				throw IDCardReaderException.MF_SET_HaltFailed(e.getErrorCode());
			}

			return ret;
		}
	}

	public boolean ISO15693_Inventory(int index, byte flag, byte afi, byte maskLen, byte[] maskValue, byte[] cardNum)
			throws IDCardReaderException {
		boolean ret = false;

		synchronized (deviceLock) {
			if (transportDevice.getType() == TransportType.USB && -1 == BaudRate) {
				LogHelper.e("Check transportDevice type " + index + " failed!" + "Reason: not support!");
				throw IDCardReaderException.TransportDeviceNotSupport(-20011);
			}

			// cardNum must hold 8 bytes, and a positive maskLen needs a maskValue of exactly that
			// length; otherwise -9999 is thrown before any I/O.
			if ((cardNum == null) || (cardNum.length < 8) || ((maskLen > 0) && (maskValue == null || maskValue.length != maskLen))) {
				throw IDCardReaderException.ISO15693_INVENTORY_Failed(-9999);
			}

			// There is no try block here, so exchange failures reach the caller as the
			// control-device exceptions thrown by ic_controlDevice.
			freeICCardData();
			icCardReaderSendData.setCmd((byte) 0x10);

			// Payload: flag, afi, maskLen, then maskLen mask bytes; for maskLen 2 it is 5 bytes.
			byte[] data = new byte[3 + maskLen];
			data[0] = flag;
			data[1] = afi;
			data[2] = maskLen;

			if (maskLen > 0) {
				System.arraycopy(maskValue, 0, data, 3, maskLen);
			}

			icCardReaderSendData.setData(data);

			ic_controlDevice(index, icCardReaderSendData, icCardReaderRetData, 2000);

			if (icCardReaderRetData.getStatus() != 0) {
				byte[] errorReason = new byte[1];
				icCardReaderRetData.getDataLen();
				System.arraycopy(icCardReaderRetData.getData(), 0, errorReason, 0, 1);
				LogHelper.e("ISO15693_Inventory Erroor return code: " + errorReason[0]);
				throw IDCardReaderException.ISO15693_INVENTORY_Failed(-21000 - icCardReaderRetData.getStatus());
			} else {
				// The first 8 reply bytes are the result; a shorter reply returns false without an
				// exception.
				data = icCardReaderRetData.getData();
				if (data.length >= 8) {
					System.arraycopy(data, 0, cardNum, 0, 8);
					ret = true;
				}
			}

			return ret;
		}
	}

	public boolean GetDNCode(int index, byte[] dnCode) throws IDCardReaderException {
		// A null buffer returns false before any check or I/O.
		if (dnCode == null) {
			return false;
		}

		synchronized (deviceLock) {
			if (transportDevice.getType() == TransportType.USB && -1 == BaudRate) {
				LogHelper.e("Check transportDevice type " + index + " failed!" + "Reason: not support!");
				throw IDCardReaderException.TransportDeviceNotSupport(-20011);
			}

			try {
				freeICCardData();
				// Command 0x29 with the fixed data bytes 0x26 and 0x00. Len - 1 reply bytes are
				// copied into dnCode, which must be large enough or -20017 is thrown.
				icCardReaderSendData.setCmd((byte) 0x29);
				byte[] data = new byte[2];
				data[0] = 0x26;
				data[1] = 0x00;
				icCardReaderSendData.setData(data);

				ic_controlDevice(index, icCardReaderSendData, icCardReaderRetData, 2000);

				// A bad status is first thrown as a physical-card-number failure, then rewrapped
				// by the catch as GetDNCodeFail with the same code.
				if (icCardReaderRetData.getStatus() != 0) {
					throw IDCardReaderException
							.MF_GET_PhysicalCardNumICCardDeviceFailed(-21000 - icCardReaderRetData.getStatus());
				}

				int Len = icCardReaderRetData.getDataLen();
				if (dnCode.length < (Len - 1)) {
					LogHelper.e("GetDNCode " + index + " failed!" + "Reason: dncode space is empty or not enough!");
					throw IDCardReaderException.GetDNCodeFail(-20017);
				}
				System.arraycopy(icCardReaderRetData.getData(), 0, dnCode, 0, Len - 1);
			} catch (IDCardReaderException e) {
				LogHelper.e("GetDNCode " + index + " failed!" + "Reason: " + e.getMessage() + "Error code: " + e.getErrorCode()
						+ "Internal error code: " + e.getInternalErrorCode());
				throw IDCardReaderException.GetDNCodeFail(e.getErrorCode());
			}
		}

		return true;
	}

	public String GetBankCardNum(int index) throws IDCardReaderException {
		synchronized (deviceLock) {
			if (transportDevice.getType() == TransportType.USB && -1 == BaudRate) {
				LogHelper.e("Check transportDevice type " + index + " failed!" + "Reason: not support!");
				throw IDCardReaderException.TransportDeviceNotSupport(-20011);
			}

			freeICCardData();

			// Command 0x27 with the fixed data 0x24 and 0x00. Like ISO15693_Inventory, it has no
			// try block, so exchange failures propagate unchanged.
			icCardReaderSendData.setCmd((byte) 0x27);
			byte[] data = new byte[2];
			data[0] = 0x24;
			data[1] = 0x00;
			icCardReaderSendData.setData(data);

			ic_controlDevice(index, icCardReaderSendData, icCardReaderRetData, 2000);

			if (icCardReaderRetData.getStatus() != 0) {
				byte[] errorReason = new byte[1];
				System.arraycopy(icCardReaderRetData.getData(), 0, errorReason, 0, 1);
				LogHelper.e("GetBankCardNum Error return code: " + errorReason[0]); // 测试部获取不到卡号时提示
				throw IDCardReaderException
						.GetBankCardNumFail(-21000 - icCardReaderRetData.getStatus());
			}

			data = icCardReaderRetData.getData();

			icCardReaderRetData.getDataLen();
			// Byte 0 of the reply is the digit count and the rest hold the digits, two hex
			// characters per byte. Example: a count of 19 with 10 following bytes gives 20 hex
			// characters, cut to the first 19.
			int carLen = data[0];
			String cardNum = "";

			if (carLen > 0 && carLen <= (data.length - 1) * 2) {
				cardNum = ToolUtils.bytesToHexString(data, 1, data.length - 1);
				LogHelper.i("Org cardNum = " + cardNum); // Test 打印未对其的安全元数据卡号
				cardNum = cardNum.substring(0, carLen);
				LogHelper.i("carLen = :" + carLen + ",cardNum = " + cardNum);
			} else {
				// A zero or negative count, or one too large for the data, returns an empty
				// string.
				LogHelper.e("cardNumLen = " + carLen + ",but dataLen = " + (data.length - 1));
			}

			return cardNum;
		}
	}
	
	public int passThroughWrite(int index, byte[] data, int size)
	{
		// Writes raw bytes with no framing, lock or listener, using a 2000 ms timeout. It returns
		// size on success and 0 when the transport throws.
		int len = 0;
		
		try {
			transportDevice.write(index, data, size, 2000);
			
			len = size;
		} catch (BiometricTransportException e) {
			return 0;
		}
		
		return len;
	}
	
	public int passThroughRead(int index, byte[] data, int size) 
	{		
		// Raw read with a 2000 ms timeout and no lock. It returns the transport's count, or 0 on
		// error.
		int len = 0;
		try {
			len = transportDevice.read(index, data, size, 2000);
		} catch (BiometricTransportException e) {
			return 0;
		}

		return len;
	}	
	
	/* Reset the USB device; only available in libusb mode (-1 otherwise, -2 if not opened) */
	public int resetusb(int index) {		
		// Takes no lock; the native result is returned as it is.
		int ret = -1;
		if (mbLibusb) {
			if (0 == mHandle) {
				return -2;
			}

			ret = SDTAPIService.resetUSB(mHandle);
			
			return ret;		
		}
		
		return -1;		
	}	
}
