/*
 * Holds one open USB connection with its interrupt endpoints and claimed interface, plus a static
 * cache of the UsbManager, the device list and a current device index that all instances share.
 * The instance methods wrap UsbDeviceConnection control and bulk transfers, and return -1 when no
 * connection (or no endpoint, for bulk calls) has been set. A caller first installs the
 * connection, endpoints and interface through the setters, then transfers, then calls close to
 * release the interface and close the connection. The static reset clears the shared cache, so the
 * next getUsbManager call fetches the service again.
 */
package com.quanetia.android.biometric.core.device.usbhid;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.quanetia.android.biometric.core.utils.LogHelper;

import java.util.Map;

/**
 * USBHIDHandler
 */
public class USBHIDHandler
{
    /**
     * Shared by every handler; getUsbManager fills it lazily and reset sets it back to null.
     */
    private static UsbManager usbManager = null;
    
    /**
     * Holds the last map returned by getUSBDeviceList and stays null until that method runs with a
     * non-null manager.
     */
    private static Map<String, UsbDevice> usbDeviceList = null;
    
    /**
     * The value -1 means no device is selected; reset restores it.
     */
    private static final int DEFAULT_DEVICE_INDEX = -1;
    
    /**current index of the usb device**/
    private static int currentDeviceIndex = DEFAULT_DEVICE_INDEX;
    
    /**external context when initialize**/
    private Context context = null;
    
    /** UsbDeviceConnection to control usb device**/
    private UsbDeviceConnection usbDeviceConnection = null;
    
    /**
     * Read uses the IN endpoint and write uses the OUT endpoint; either one being null makes that
     * call return -1.
     */
    private UsbEndpoint inEndpoint = null;
    private UsbEndpoint outEndpoint = null;
    
    /**
     * Starts empty and never becomes null, because setStrSerialNumber ignores null.
     */
    private String strSerialNumber = "";
     
    // usb connection parameters kept for later use
    private int	nPid = 0;
    private int nVID = 0;
    private int nFd = 0;
    private int nInEndPoint = 0;
    private int nOutEndpoint = 0;
    
    /**
     * Released by close before the connection is closed.
     */
    private UsbInterface mUsbInterface = null;
    
    /**
     * Type values for bits 5-6 of the USB bmRequestType byte, e.g. USB_TYPE_VENDOR is 0x02 << 5 =
     * 0x40.
     */
    protected static final int USB_TYPE_STANDARD = 0x00 << 5;
    protected static final int USB_TYPE_CLASS = 0x01 << 5;
    protected static final int USB_TYPE_VENDOR = 0x02 << 5;
    protected static final int USB_TYPE_RESERVED = 0x03 << 5;
    
    /**
     * Recipient values for the low bits, meant to be ORed with a type, e.g. USB_TYPE_VENDOR |
     * USB_RECIP_DEVICE = 0x40.
     */
    protected static final int USB_RECIP_DEVICE = 0x00;
    protected static final int USB_RECIP_INTERFACE = 0x01;
    protected static final int USB_RECIP_ENDPOINT = 0x02;
    protected static final int USB_RECIP_OTHER = 0x03;
    
    /**
     * Initialize the USBHandler with external context
     * @param context external context
     */
    public USBHIDHandler(Context context)
    {
        this.context = context;
    }
    
    /**
     * Clears only the static cache; connections held by existing instances stay open.
     */
    public static void reset() {
        currentDeviceIndex = DEFAULT_DEVICE_INDEX;
        usbDeviceList = null;
        usbManager = null;
    }
    
    /**
     * Only records the values for getUsbConnectionConfig; nothing is opened or changed on the
     * device.
     */
    public void setUsbConnectionConfig(int vid, int pid, int fd, int inEP, int outEP) {
    	nPid = pid;
    	nVID = vid;
    	nFd = fd;
    	nInEndPoint = inEP;
    	nOutEndpoint = outEP;
    }
    
    /**
     * Index 0 of each array receives one value; if any array is null nothing is written, and a
     * zero-length array throws ArrayIndexOutOfBoundsException.
     */
    public void getUsbConnectionConfig(int[] vid, int[] pid, int[] fd, int[] inEp, int[] outEp) {
    	if(vid == null || pid == null || fd == null || inEp == null || outEp == null) {
    		return;
    	}
    	vid[0] = nVID;
    	pid[0] = nPid;
    	fd[0] = nFd;
    	inEp[0] = nInEndPoint;
    	outEp[0] = nOutEndpoint;
    }
    
    /**current index getter*/
    public static int getCurrentDeviceIndex()
    {
        return currentDeviceIndex;
    }

    /**current index setter*/
    public static void setCurrentDeviceIndex(int index)
    {
        currentDeviceIndex = index;
    }

    /**
     * get usb manager
     */
    public static UsbManager getUsbManager(Context context)
    {
        // The context is used only on the first call; later calls return the cached manager
        // whatever context they pass.
        if (null == usbManager)
        {
            usbManager = (UsbManager)context.getSystemService(Context.USB_SERVICE);
        }
        return usbManager;
    }
    
    /**
     * get usb device list
     */
    public static Map<String, UsbDevice> getUSBDeviceList(Context context)
    {
        // Refreshes the map on every call; if no manager is available it returns the previously
        // cached map, which may still be null.
        if (getUsbManager(context) != null)
        {
            usbDeviceList = usbManager.getDeviceList();
        }
        else
        {
            LogHelper.e("Get USBDeviceList failed because of USBManager is null!");
        }
        return usbDeviceList;
    }
    
    /**
     * get usb device connection
     */
    public UsbDeviceConnection getUsbDeviceConnection()
    {
        return usbDeviceConnection;
    }
    
    /**
     * set usb device connection
     */
    public void setUsbDeviceConnection(UsbDeviceConnection usbDeviceConnection)
    {
        this.usbDeviceConnection = usbDeviceConnection;
    }
    
    public void setUsbInterface(UsbInterface mUsbInterface)
    {
        this.mUsbInterface = mUsbInterface;
    }
    
    public UsbEndpoint getInEndpoint()
    {
        return inEndpoint;
    }
    
    public void setInEndpoint(UsbEndpoint inEndpoint)
    {
       this.inEndpoint = inEndpoint;
    }
    
    public UsbEndpoint getOutEndpoint()
    {
        return outEndpoint;
    }
    
    public void setOutEndpoint(UsbEndpoint outEndpoint)
    {
        this.outEndpoint = outEndpoint;
    }
    public void setStrSerialNumber(String serialNumber)
    {
    	if (null != serialNumber)
    	{
    		strSerialNumber = serialNumber;
    	}
    }
    public String getStrSerialNumber()
    {
    	return strSerialNumber;
    }
    
    /**
     * control transfer
     */
    public int control(int requestType, int request, int value, int index, byte[] buffer, int length, int timeOut)
    {
    		// A missing connection gives -1, which is also a value controlTransfer can return, so
    		// callers see both cases as the same failure.
    		if (null == usbDeviceConnection){
    			return -1;
    		}
    		
    		return usbDeviceConnection.controlTransfer(requestType, request, value, index, buffer, length, timeOut);
    }
    
    /**
     * control transfer with default parameters
     */
    public int control(byte[] buffer, int length, int timeOut)
    {
        // Sends request 0xfa with bmRequestType 0x40 (vendor type, device recipient) and value and
        // index 0.
        return control(USB_TYPE_VENDOR|USB_RECIP_DEVICE, 0xfa, 0, 0, buffer, length, timeOut);
    }
    
    /**
     * bulk read
     */
    public int read(byte[] buffer, int length, int timeOut)
    {
        if(inEndpoint != null && usbDeviceConnection != null)
        {
            // bulkTransfer returns the number of bytes moved, or a negative value on failure or
            // timeout.
            return usbDeviceConnection.bulkTransfer(inEndpoint, buffer, length, timeOut);
        }
        return -1;
    }
    
    /**
     * bulk write
     */
    public int write(byte[] buffer, int length, int timeOut)
    {
        if(outEndpoint != null && usbDeviceConnection != null)
        {
            return usbDeviceConnection.bulkTransfer(outEndpoint, buffer, length, timeOut);
        }
        return -1;
    }
    
    /**
     * close usb device
     */
    public void close()
    {
        // The interface is released before the connection closes; a second call does nothing
        // because the connection is already null.
        if (usbDeviceConnection != null) {
        	if (mUsbInterface != null ) {
        		usbDeviceConnection.releaseInterface(mUsbInterface);
        	}
	    	mUsbInterface = null;
        	usbDeviceConnection.close();
        	usbDeviceConnection = null;
        }
    }
}
