/*
 * Finds attached USB devices whose vendor and product ids match the values in the inherited
 * parameters map, and opens one of them by index. Opening looks for a HID interface that has both
 * an interrupt IN and an interrupt OUT endpoint, claims it, and wraps the connection in a
 * USBHIDHandler. It also copies the connection details into the service object returned by
 * getConnectionService. init must run before open(int), and open must succeed before control,
 * read, write or getSerialNumber. Every operation goes through the handler at mCurIndex; the
 * nIndex arguments appear only in log messages. close and free act on that same handler, and
 * destroy closes all handlers and clears the shared static cache.
 */
package com.quanetia.android.biometric.core.device.usbhid;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.text.TextUtils;

import com.quanetia.android.biometric.ZKUSBDeviceCtl;
import com.quanetia.android.biometric.core.device.TransportDevice;
import com.quanetia.android.biometric.core.device.TransportType;
import com.quanetia.android.biometric.core.device.usb.ZKUSBHOSTAPIService;
import com.quanetia.android.biometric.core.device.usbhid.exception.USBHIDTransportException;
import com.quanetia.android.biometric.core.exception.BiometricTransportException;
import com.quanetia.android.biometric.core.utils.LogHelper;
import com.quanetia.android.biometric.core.utils.ToolUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class USBHIDTransportDevice extends TransportDevice
{
    /**usb devices handlers collection**/
    private List<USBHIDHandler> usbHandlerList = new ArrayList<USBHIDHandler>();
    
    /**filtered usb devices**/
    private List<UsbDevice> filterUSBDeviceList = new ArrayList<UsbDevice>();
    
    /**
     * isConnectExcepted returns this field, and nothing in this class sets it to true.
     */
    private boolean mbConnectExcept = false;	
    
    /**
     * The interface chosen in startUSBHandler and claimed on the connection.
     */
    private UsbInterface mUsbInterface = null;
    
    /**
     * startUSBHandler fills it with the device name, ids, file descriptor, bus and device numbers,
     * endpoints and connection; reset reads those values back, and getConnectionService returns
     * the object.
     */
    private ZKUSBHOSTAPIService mZKUSBHOSTAPIService = new ZKUSBHOSTAPIService();
    
    
    private Context mContext = null;
    
    /**bulk write buffer**/
    private byte[] bufSend = new byte[64];
    
    /**bulk read buffer**/
    private byte[] bufRecv = new byte[64];
    
    /**
     * Position in usbHandlerList used by every operation. It stays 0 in this class, so each open
     * inserts its handler at the front of the list.
     */
    private int mCurIndex = 0;
    /**
     * Set from parameters in filterUSBDevice; getUSBVendorID and getUSBProductID return these
     * filter values.
     */
    private int mFilterVendorID = -1;
    private int mFilterProductID = -1;
    
    private String mDeviceName = "";
    
    private static final int INTERFACE_SUBCLASS = 0x06;
    private static final int INTERFACE_PROTOCOL = 0x50;
    
    /**
     * Initialize the USBTransportDevice with external context
     * @param context external context
     */
    public USBHIDTransportDevice(Context context)
    {
        super(context);
    }
    
    /**
     * Builds wValue with descriptor type 3 (string) in the high byte and the index in the low
     * byte, e.g. index 3 gives 0x0303. bmRequestType 0x80 means device-to-host, standard type,
     * device recipient, and the timeout is 1000 ms.
     */
    int getString_descriptor(USBHIDHandler usbHandler, byte desc_index, short langid, byte[] data, int length) {
    	// GET_DESCRIPTOR request for a string descriptor
    	return usbHandler.control(0x80, 6, (3 << 8) | desc_index, langid, data, length, 1000);
	}
    
    /**
     * Reads string descriptor 0 to get a language id, then reads the requested descriptor in that
     * language and reduces it to ASCII; any failure returns an empty string.
     */
    private String getUsbdescriptor_ascii(USBHIDHandler usbHandler, byte desc_index) {
    	byte[] buffer = new byte[256];
    	// string descriptor 0 holds the supported language ids
    	int ret = getString_descriptor(usbHandler, (byte)0, (short)0, buffer, buffer.length);
    	// Four bytes are needed: the length byte, the type byte and one two-byte language id.
    	if(ret < 4) {
    		LogHelper.e("getUsbdescriptor_ascii failed, ret:"+ret);
    		return "";
    	}
    	
    	// Takes the first language id in the list, stored little-endian with the low byte at
    	// offset 2.
    	short langid = (short)(buffer[2] | (buffer[3] << 8));
    	byte[] data = new byte[128];
    	int i = 0, j = 0;
    	// Reuses the same buffer, so the contents of descriptor 0 are overwritten.
    	int result_ret = getString_descriptor(usbHandler, desc_index, langid, buffer, buffer.length);
    	if(result_ret < 0) {
    		LogHelper.e("getUsbdescriptor_ascii2 failed, ret:"+result_ret);
    		return "";
    	}
    	// Byte 1 is the descriptor type, and 3 marks a string descriptor.
    	if(buffer[1] != 3) {
    		LogHelper.e("getUsbdescriptor_ascii2 failed, no string");
    		return "";
    	}
    	// Byte 0 is the declared length, which must not exceed the number of bytes actually
    	// received.
    	if(buffer[0] > result_ret) {
    		LogHelper.e("getUsbdescriptor_ascii2 failed, invalid length");
    		return "";
    	}
    	// UTF-16LE to ASCII, non-ASCII characters become '?'
    	for(i = 2, j = 0; i < buffer[0]; i += 2, j += 1 ) {
			// data has 128 slots, so at most 127 characters are kept. For example, a declared
			// length of 10 visits i = 2, 4, 6 and 8 and yields 4 characters.
			if(j >= 127) {
				break;
			}
    		if(buffer[i+1] != 0) {
    			data[j] = '?';
    		}else {
    			data[j] = buffer[i];
    		}
    		
		}
    	LogHelper.i("getUsbdescriptor_ascii2 data length:"+j);
    	String usbdesc = new String(data, 0, j);
    	return usbdesc;
    } 
    
    @Override
    public int init() throws USBHIDTransportException
    {
        // With no context given, it falls back to the application context and fails if that is
        // also unavailable.
        if (context == null) {
        	context = ToolUtils.getApplicationContext();
        	if(context == null) {
        		throw USBHIDTransportException.initUSBDeviceFailed();
        	}
        }
        
        // Clearing first keeps a repeated init from adding duplicate handlers or devices.
        usbHandlerList.clear();
        filterUSBDeviceList.clear();
        
        filterUSBDevice();
        
        // Returns the number of matching devices, and throws instead of returning 0.
        int nCount = this.countValidDevice();
        if(nCount <= 0)
        {
            throw USBHIDTransportException.initUSBDeviceFailed();
        }
        
        LogHelper.i("found " + nCount + " devices");
        
        return nCount;
    }
    
    @Override
    public void open(Object param) throws BiometricTransportException
    {
        // This overload always rejects its argument; open(int) is the way to open a device.
        throw USBHIDTransportException.openInvaliedUSBDevice();
    }
    
    private void filterUSBDevice()
    {
        Map<String, UsbDevice> usbDeviceList = USBHIDHandler.getUSBDeviceList(context);
        UsbDevice usbDevice = null;
        int vid, pid;
        
        // Both keys must be present with Integer values, because the casts are unboxed into int
        // fields.
        mFilterVendorID = (Integer)parameters.get("param.key.vid");
        mFilterProductID = (Integer)parameters.get("param.key.pid");
        
        for (Iterator iterator = usbDeviceList.values().iterator(); iterator.hasNext();)
        {
            usbDevice = (UsbDevice)iterator.next();
            vid = usbDevice.getVendorId();
            pid = usbDevice.getProductId();
            // A device is kept only if both ids match exactly, and it is added in the map's
            // iteration order, which fixes the meaning of the index given to open.
            if ((vid == mFilterVendorID) && (pid == mFilterProductID))
            {
                filterUSBDeviceList.add(usbDevice);
                LogHelper.w("This usb device confirms with specific [VID=" + mFilterVendorID 
                				+ ", PID=" + mFilterProductID + "]" + "\n" + "Device info: " + usbDevice.toString());
            }
            else
            {
                LogHelper.w("Those usb device don't confirm with specific [VID=" + mFilterVendorID
                				+ ", PID=" + mFilterProductID + "]" + "\n" + "Device info: " + usbDevice.toString());
            }
        }
    }
    
    public int countValidDevice()
    {
        return filterUSBDeviceList.size();
    }
    
    @Override
    public void open(int nIndex) throws USBHIDTransportException
    {
        // nIndex is a position in the list built by init.
        if (nIndex >= this.countValidDevice())
        {
            LogHelper.e("Invalid usb device " + nIndex + " !");
            throw USBHIDTransportException.openInvaliedUSBDevice();
        }
        
        if (!startUSBHandler(nIndex))
        {
            throw USBHIDTransportException.openUSBDeviceFailed();
        }
    }
    
    /**
     * Opens the device, chooses an interface and endpoints, claims the interface, registers a new
     * handler and reads the serial string. It returns false if the device, connection, interface
     * or endpoints are missing.
     */
    private boolean startUSBHandler(int nIndex)
    {
        UsbDevice usbDevice = filterUSBDeviceList.get(nIndex);
        if (usbDevice == null)
        {
            LogHelper.e("invalid device!");
            return false;
        }
        
        mDeviceName = "";
        // A missing permission is only logged; openDevice is still attempted.
        if (!USBHIDHandler.getUsbManager(context).hasPermission(filterUSBDeviceList.get(nIndex))) {
        	LogHelper.e("device no permission");
        }
        
        UsbDeviceConnection usbDeviceConnection = USBHIDHandler.getUsbManager(context).openDevice(filterUSBDeviceList.get(nIndex));
        if (usbDeviceConnection == null)
        {
            LogHelper.e("Open usb device " + nIndex + " failed because of USBDeviceConnection is null!");
            return false;
        }
        
        USBHIDHandler usbHandler = new USBHIDHandler(context);
        
        // A failure here returns false without closing the connection opened just above.
        if (usbDevice.getInterfaceCount() <= 0) {
            LogHelper.e("Opening device " + nIndex + " failed because of getInterfaceCount <= 0!");
            return false;
        }
        
        // only HID interfaces with interrupt IN and OUT endpoints are used
        UsbInterface usbInterface = null;
        int i = 0;
        // The loop does not stop at a match, so the last HID interface with both interrupt
        // endpoints overwrites the endpoints chosen from earlier ones.
        for(i = 0; i < usbDevice.getInterfaceCount(); i++) {
            usbInterface = usbDevice.getInterface(i);
            LogHelper.i("found usb interface: "+usbInterface);
            if(usbInterface.getInterfaceClass() != UsbConstants.USB_CLASS_HID) {
            	LogHelper.w("device interface not suitable!");
            	continue;
            }
            int j = 0;
            int epCount = usbInterface.getEndpointCount();
            // Only logged; the endpoints are picked by type below whatever the count is.
            if(epCount != 2) {
            	LogHelper.w("inteface endpoint count != 2");
            }
            UsbEndpoint epInterrupt_IN = null;
            UsbEndpoint epInterrupt_OUT = null;
            
            for(j = 0; j < epCount; j++){
            	UsbEndpoint ep = usbInterface.getEndpoint(j);
            	// Endpoints that are not interrupt type are ignored; if one direction has several,
            	// the last one wins.
            	if(ep.getType() == UsbConstants.USB_ENDPOINT_XFER_INT) {
            		if(ep.getDirection() == UsbConstants.USB_DIR_OUT) {
            			epInterrupt_OUT = ep;
            		}else {
            			epInterrupt_IN = ep;
            		}
            	}
            }
            LogHelper.w("inteface inEndpoint:"+epInterrupt_IN+",outEndpoint:"+epInterrupt_OUT);
            if(epInterrupt_OUT == null || epInterrupt_IN == null) {
            	continue;
            }
            String devname = usbDevice.getDeviceName();
            mDeviceName = devname;
            // device name ends with ".../<bus number>/<device number>"
            int bunum=0, devnum = 0;
            String[] strlist = null;
            // For example, a name ending in "/001/005" gives bus 1 and device 5. A last or
            // second-to-last segment that is not a number makes parseInt throw
            // NumberFormatException.
            if(!TextUtils.isEmpty(devname))
            	strlist = devname.split("/");
            if(strlist != null && strlist.length >= 2 ) {
            	bunum = Integer.parseInt(strlist[strlist.length-2]);
            	devnum = Integer.parseInt(strlist[strlist.length-1]);
            }
            
            mZKUSBHOSTAPIService.setDeviceName(mDeviceName);
            mZKUSBHOSTAPIService.setUSBInfo(usbDevice.getVendorId(), usbDevice.getProductId(), usbDeviceConnection.getFileDescriptor(), bunum, devnum);
            
            usbHandler.setInEndpoint(epInterrupt_IN);
            usbHandler.setOutEndpoint(epInterrupt_OUT);
            usbHandler.setUsbInterface(usbInterface);
            
            mZKUSBHOSTAPIService.setInEndpoint(usbHandler.getInEndpoint());
            mZKUSBHOSTAPIService.setOutEndpoint(usbHandler.getOutEndpoint());
            mZKUSBHOSTAPIService.setUSBDevConn(usbDeviceConnection);
            
            mUsbInterface = usbInterface;
            // Stores the ids, the file descriptor and the endpoint addresses so
            // getUsbConnectionConfig can return them.
            usbHandler.setUsbConnectionConfig(usbDevice.getVendorId(), usbDevice.getProductId(), usbDeviceConnection.getFileDescriptor(), usbHandler.getInEndpoint() == null ? 0 : usbHandler.getInEndpoint().getAddress(), usbHandler.getOutEndpoint() == null ? 0 : usbHandler.getOutEndpoint().getAddress());

        }
        
        // Null endpoints here mean that no interface qualified.
        if(usbHandler.getInEndpoint() == null || usbHandler.getOutEndpoint() == null) {
	        LogHelper.e("Opening device " + nIndex + " failed because of start USBHandler failed!");
            return false;
        }
        
        // Passing true asks Android to detach a kernel driver from the interface if one is bound;
        // the return value is not checked.
        usbDeviceConnection.claimInterface(mUsbInterface, true);
         
        usbHandler.setUsbDeviceConnection(usbDeviceConnection);
        // Stores mCurIndex in the static index that the overloads without an index pass on.
        USBHIDHandler.setCurrentDeviceIndex(mCurIndex);
        
        // List.add with an index inserts, so with mCurIndex at 0 the new handler goes first and
        // earlier handlers shift back.
        usbHandlerList.add(mCurIndex, usbHandler);
        // String descriptor index 3 is stored as the serial number; it is an empty string if it
        // cannot be read.
        String strSerialNumber = getUsbdescriptor_ascii(usbHandler, (byte)3);
        usbHandler.setStrSerialNumber(strSerialNumber);
        LogHelper.i("Open usb device " + nIndex + " OK");
        return true;
    }
    
    @Override
    public void control(int nIndex, byte[] buffer, int nLength, int nTimeOut) throws USBHIDTransportException
    {
        LogHelper.d("Start control USB device " + nIndex);
        
        // Requires a handler at mCurIndex; an empty list throws before get is reached.
        if((usbHandlerList.size() <= 0)
            || (usbHandlerList.get(mCurIndex) == null))
        {
            throw USBHIDTransportException.operateInvalidUSBDevice();
        }
        
        // A null buffer passes this check, and a non-null buffer shorter than nLength fails it.
        if (!isValidBufferLength(buffer, nLength))
        {
            throw USBHIDTransportException.invalidBufferLength();
        }
        
        if(buffer != null && buffer.length > 0)
            ToolUtils.outputHexString(buffer);
        
        // Uses the handler's default vendor request; a result of 0 counts as success here, unlike
        // in write.
        int ret = usbHandlerList.get(mCurIndex).control(buffer, nLength, nTimeOut);
        if (ret < 0)
        {
            LogHelper.e("DeviceName:" + mDeviceName + ",Control USB device " + nIndex + " failed!"
			            + "\n" + "Android UsbDeviceConnection return ret is" + ret);
            throw USBHIDTransportException.controlUSBDeviceFailed(ret);
        }
    }
    
    public void control(byte[] buffer, int nLength, int nTimeOut) throws USBHIDTransportException
    {
        // Passes the static current index, which affects only the log messages.
        this.control(USBHIDHandler.getCurrentDeviceIndex(), buffer, nLength, nTimeOut);
    }

    @Override
    public void controlEx(int nIndex, int nType, int nRequest, int nValue, int nIndex1,
                          byte[] buffer, int nLength, int nTimeOut) throws USBHIDTransportException {
        LogHelper.d("Start control USB device Extension" + nIndex);
        
        if((usbHandlerList.size() <= 0)
            || (usbHandlerList.get(mCurIndex) == null))
        {
            throw USBHIDTransportException.operateInvalidUSBDevice();
        }
        
        if (!isValidBufferLength(buffer, nLength))
        {
            throw USBHIDTransportException.invalidBufferLength();
        }
        
        if(buffer != null && buffer.length > 0)
            ToolUtils.outputHexString(buffer);
        
        // The caller supplies the full setup packet, and the handler sends it unchanged.
        int ret = usbHandlerList.get(mCurIndex).control(nType, nRequest, nValue, nIndex1, buffer, nLength, nTimeOut);
        if (ret < 0)
        {
            LogHelper.e("DeviceName:" + mDeviceName + ",Control USB device " + nIndex + " failed!"
                    + "\n" + "Android UsbDeviceConnection return ret is" + ret);
            throw USBHIDTransportException.controlUSBDeviceFailed(ret);
        }
    }
    
    public void controlEx(int nType, int nRequest, int nValue, int nIndex,
                          byte[] buffer, int nLength, int nTimeOut) throws USBHIDTransportException {
      this.controlEx(USBHIDHandler.getCurrentDeviceIndex(), nType, nRequest, nValue, nIndex, buffer, nLength, nTimeOut);
    }
    
    private boolean isValidBufferLength(byte[] buffer, int nLength) throws USBHIDTransportException
    {
        // A null buffer is accepted whatever nLength is, as reset2 relies on when it sends a
        // request with no data.
        if ((buffer != null) && (buffer.length < nLength))
        {
            LogHelper.e("Buffer length is less than specified length!");
            return false;
        }
        return true;
    }
    
    @Override
    public int read(int nIndex, byte[] buffer, int nLength, int nTimeOut) throws USBHIDTransportException
    {
        LogHelper.d("Start read USB device " + nIndex + ",length=" + nLength);
        
        if((usbHandlerList.size() <= 0)
            || (usbHandlerList.get(mCurIndex) == null))
        {
            throw USBHIDTransportException.operateInvalidUSBDevice();
        }
        
        if (!isValidBufferLength(buffer, nLength))
        {
            throw USBHIDTransportException.invalidBufferLength();
        }
        
        int ret = -1;
        long tickStart = System.currentTimeMillis();
        // poll until data arrives or the timeout elapses
        do{
        	ret = usbHandlerList.get(mCurIndex).read(bufRecv, bufRecv.length, nTimeOut);
        	if(ret > 0) {
        		break;
        	}
	        if(Math.abs(System.currentTimeMillis() - tickStart) < nTimeOut) {
		        try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
	        }else {
	        	break;
	        }
        }while(true);
        // A timeout (-1) and any other non-positive result both return 0 rather than throwing, so
        // 0 means no data.
        if (ret == -1)
        {
            LogHelper.w("Read USB device " + nIndex + " timout!");
            return 0;
        }
        else if(ret <= 0)
        {
            LogHelper.e("Read USB device " + nIndex + " failed!"+"Android UsbDeviceConnection return ret is " + ret);
            return 0;
        }
        
        // At most nLength bytes of the received packet are copied, and nLength is already checked
        // against buffer, so a short caller buffer is not overrun.
        ret = Math.min(ret, nLength);
        // For example, if 64 bytes arrive and nLength is 20, only 20 are copied and the other 44
        // are dropped.
        System.arraycopy(bufRecv, 0, buffer, 0, ret);
        ToolUtils.outputHexString(buffer, 0, ret);
        
        return ret;
    }
    
    public int read(byte[] buffer, int nLength, int nTimeOut) throws USBHIDTransportException
    {
        return this.read(USBHIDHandler.getCurrentDeviceIndex(), buffer, nLength, nTimeOut);
    }
    
    @Override
    public void write(int nIndex, byte[] buffer, int nLength, int nTimeOut) throws USBHIDTransportException
    {
        LogHelper.d("Start write USB device " + nIndex);
        
        if((usbHandlerList.size() <= 0)
            || (usbHandlerList.get(mCurIndex) == null)
            )
        {
            throw USBHIDTransportException.operateInvalidUSBDevice();
        }
        
        if (!isValidBufferLength(buffer, nLength))
        {
            throw USBHIDTransportException.invalidBufferLength();
        }
        
        ToolUtils.outputHexString(buffer, 0, nLength);
        
        int ret = usbHandlerList.get(mCurIndex).write(buffer, nLength, nTimeOut);
        // A write that moves 0 bytes also counts as a failure.
        if (ret <= 0)
        {
            LogHelper.e("DeviceName:" + mDeviceName + ",Write USB device " + nIndex + " failed!"
			            + "\n" + "Android UsbDeviceConnection return ret is " + ret);
            throw USBHIDTransportException.writeUSBDeviceFailed(ret);
        }
    }
    
    public void write(byte[] buffer, int nLength, int nTimeOut) throws USBHIDTransportException
    {
        this.write(USBHIDHandler.getCurrentDeviceIndex(), buffer, nLength, nTimeOut);
    }
    
    @Override
    public void close(int nIndex) throws USBHIDTransportException
    {
        try
        {
            if(usbHandlerList.size() > 0)
            {
                // Closing leaves the handler in the list; free removes it.
                usbHandlerList.get(mCurIndex).close();
            }
            else
            {
                LogHelper.w("No any working USB device, don't need to close");
            }
        }
        catch (IndexOutOfBoundsException e)
        {
            LogHelper.e("Invalid index to close! Your invalid index is " + nIndex);
            throw USBHIDTransportException.closeUSBTransportException(-9);
        }
    }
    
    @Override
    public void free(int nIndex) throws USBHIDTransportException
    {
        try
        {
            if(usbHandlerList.size() > 0)
            {
                // remove(int) removes by position, namely the handler at mCurIndex.
                usbHandlerList.remove(mCurIndex);
            }
            else
            {
                LogHelper.w("No any working USB device, don't need to free");
            }
        }
        catch (IndexOutOfBoundsException e)
        {
            LogHelper.e("Invalid index to free! Your invalid index is " + nIndex);
            throw USBHIDTransportException.freeUSBDeviceFailed(-10);
        }
    }
    
    @Override
    public void destroy()
    {
        // After this call, init needs a context again (it falls back to the application context),
        // and parameters must be set again before filterUSBDevice reads them.
        if(usbHandlerList.size() > 0)
        {
            for (Iterator<USBHIDHandler> iterator = usbHandlerList.iterator(); iterator.hasNext();)
            {
            	USBHIDHandler handler = iterator.next();
                handler.close();
            }
            usbHandlerList.clear();
        }
        USBHIDHandler.reset();
        filterUSBDeviceList.clear();
        parameters = null;
        context = null;
    }
    
    @Override
    public TransportType getType()
    {
        return TransportType.USBHID;
    }

	@Override
	public Object getConnectionService() {
		return mZKUSBHOSTAPIService;
	}
    
	@Override
	public void setCtlRetryFlag(boolean bFlag) {
	}
 
	@Override
	public String getSerialNumber(int nIndex) {
		if (usbHandlerList.size() <= 0) {
        	return "";
        }
        return usbHandlerList.get(mCurIndex).getStrSerialNumber();
	}

	@Override
	public boolean isConnectExcepted() {
		return mbConnectExcept;
	}

	@Override
	public void reset(int index) throws USBHIDTransportException {
		// Resets the device using the ids, file descriptor, bus and device numbers and endpoint
		// addresses that startUSBHandler gave to the service, so it relies on a prior successful
		// open.
		ZKUSBDeviceCtl.resetDevice(mZKUSBHOSTAPIService.getVendorID(),
				mZKUSBHOSTAPIService.getProductID(),
				mZKUSBHOSTAPIService.getFD(),
				mZKUSBHOSTAPIService.getBusNum(),
				mZKUSBHOSTAPIService.getDevAddr(),
				mZKUSBHOSTAPIService.getInEndPointAddr(),
				mZKUSBHOSTAPIService.getOutEndPointAddr());
	}

	@Override
	public void reset2(int index) throws BiometricTransportException {
		if (usbHandlerList.size() <= 0 || usbHandlerList.get(mCurIndex) == null) {
        	throw USBHIDTransportException.operateInvalidUSBDevice();
        }
		// Sends bmRequestType 64 (vendor type, device recipient), request 0xF0, value 0, index 48,
		// with no data and a 1000 ms timeout.
		controlEx(index, 64, 0xF0, 0, 48, null, 0, 1000);
	}
	 
	@Override
	public int getUSBProductID() {
		// Returns the filter value, which for an opened device is also its own id, because only
		// exact matches are kept.
		return mFilterProductID;
	}
	
	@Override
	public int getUSBVendorID() {
		return mFilterVendorID;
	}
}
