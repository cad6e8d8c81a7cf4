/*
 * Exposes device hardware controls (relays, RS485 direction, Wiegand output and input, LEDs and
 * backlight, sensors, vendor storage, barcode reading and an infrared adjustment exchange over a
 * serial port), mostly as static synchronized methods backed by the native library loaded when the
 * class initializes. Most public methods branch on the internal model string read once at class
 * load, and some on the ro.board.platform property, then send the request to FaceUtil, to shell
 * writes on sysfs nodes, or to native functions. Instance state serves two flows. Wiegand input
 * needs an instance built with a Context and a call to registerBroadcastWiegandInput before
 * getWiegandInput. Infrared adjustment starts with startAdjustIR, which opens a serial port and a
 * reader thread that feeds checkResult until stopAdjustIR. Results come straight from the
 * underlying call, with -1 or -2 for requests the Java code rejects or cannot route.
 */
package com.common.pos.api.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.common.face.api.FaceUtil;
import com.common.face.api.WiegandRd_Utils;
import com.common.face.api.WiegandRdlistener;
import com.telpo.tps550.api.serial.Serial;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class PosUtil {
	private Context mContext = null;
	private IntentFilter mIntentFilter = null;
	private WiegandInputReceiver wiegandInputReceiver = null;
	/**
	 * Read once at class initialization, and every model branch below compares against this cached
	 * value, so a model change after load is not seen.
	 */
	private static String internalModel = Utils.getInternalModel();
	//TPS970 wiegand
	private WiegandRd_Utils wiegandRd;
	
	static {
		// Loads the native library behind every native method here when the class is first
		// initialized, so a missing library fails at that point rather than at a later call.
		System.loadLibrary("posutil");
	}
	
	public static synchronized native int jiahuiControlLed(int ledType, int status);
	
	private static synchronized native String readVendorStorage(int offset);
	private static synchronized native int	 readVendorStorage2(int offset,byte[] data);//512 Bytes
	private static synchronized native int	 writeVendorStorage(String data,int datalen,int offset);//512 Bytes
	
	public static synchronized native int TPS988SetColorLedPower(int ledType, int status);
	
	public static synchronized native int getMsrPower2();
	
	private static synchronized native int setLedPowerJNI(int status);
	
	public static synchronized native int setMsrPower(int status);
	
	public static synchronized native int setMoneyBoxPower(int status);

	public static synchronized native int setIdcardPower(int status);
	
	public static synchronized native int setLanPower(int status);
	
	public static synchronized native int setRelayPower2Qualcomm(int status);
	
	private static synchronized native int setRelayPowerJNI(int status);
	
	private static synchronized native int setRelayPower2RK(int status);
	
	private static synchronized native int setRelayPower2TPS967(int status);
	
	public static synchronized native int setSimPower(int status);
	
	public static synchronized native int setSimPowerKey(int status);
	
	public static synchronized native int setSimRest(int status);
	
	private static synchronized native int setRs485StatusJNI(int dir, int timeout_3);
	
	private static synchronized native int setRs485StatusSelectJNI(int rs485port, int rs485_direction,int dirty);
	
	public static synchronized native int setFlushLedPower(int status);
	
	public static synchronized native int setWGD0(int status);
	
	public static synchronized native int setWGD1(int status);
	
	public static synchronized native int setUsbPsamPower(int nNum);

	public static synchronized native int setOTGPower(int status);
	
	public static synchronized native int setLedBright(int status);
	
	private static synchronized native int getWg26StatusJNI(long status);
	
	private static synchronized native int getWg34StatusJNI(long status);
	
	/**
	 * Routes id 0 to setCameraPower(status) and id 1 to setIRCameraPower(status); any other id
	 * returns -1 without a native call.
	 */
	public static synchronized int setCameraPower(int id, int stata) {
		if (id == 0) {
			return setCameraPower(stata);
		} else if (id == 1) {
			return setIRCameraPower(stata);
		}
		return -1;
	}
	
	public static synchronized native int setIRCameraPower(int status);

	public static synchronized int setCameraPower(int status) {
		// On TPS401B the status goes to resetUsbHub as its argument instead of the camera power
		// native call.
		if("TPS401B".equals(internalModel)){
			return resetUsbHub(status);
		}else{
			return setCameraPowerJNI(status);
		}
	}
	private static synchronized native int setCameraPowerJNI(int status);
	public static synchronized native int resetUsbHub(int which);
	
	public static synchronized int setRelayPower(int status) {
		// On TPS970 this becomes setRelayPower(1, status), which goes to FaceUtil.RelaysSet. The
		// id 1 branch comes back here only for other models, which take the native call, so the
		// two methods never loop.
		if("TPS970".equals(internalModel)){
			return setRelayPower(1, status);
		}else{
			return setRelayPowerJNI(status);
		}
	}

	/**
	 * The TPS967 check comes before the platform test, so that model takes its own call whatever
	 * the property holds. After it, any platform containing "rk" uses the RK call and all
	 * remaining boards use the Qualcomm call.
	 */
	public static synchronized int setRelayPower1(int status) {
		if("TPS970".equals(internalModel)){
			return setRelayPower(2,status);
		} else if("TPS967".equals(internalModel)){
			return setRelayPower2TPS967(status);
		} else if(Utils.getProperty("ro.board.platform", "").contains("rk")){
			return setRelayPower2RK(status);
		} else {
			return setRelayPower2Qualcomm(status);
		}
	}
	
	/**
	 * Ids 1 and 2 go to FaceUtil.RelaysSet on TPS970 and otherwise to setRelayPower or
	 * setRelayPower1. Any other id is accepted only on TPS970, where it is passed to RelaysSet
	 * unchanged; for example, id 3 on another model returns -1.
	 */
	public static synchronized int setRelayPower(int id, int status) {
		if(id == 1) {
			if("TPS970".equals(internalModel)){
				return FaceUtil.RelaysSet(1,status);
			} else{
				return setRelayPower(status);
			}
		} else if(id == 2) {
			if("TPS970".equals(internalModel)){
				return FaceUtil.RelaysSet(2,status);
			} else{
				return setRelayPower1(status);
			}
		}
		if("TPS970".equals(internalModel)){
			return FaceUtil.RelaysSet(id,status);
		}
		return -1;
	}
	
	public static synchronized int selectRS485_RS232(int direction) {
		// The direction is passed straight to setUsbPsamPower; no separate RS485/RS232 native call
		// is made.
		return setUsbPsamPower(direction);
	}

	/**
	 * Other models get a fixed 100000 as the native timeout argument, while TPS970 only sets the
	 * mode from dir.
	 */
	public static synchronized int setRs485Status(int dir) {
		if("TPS970".equals(internalModel)){
			return FaceUtil.RS485SetMode(dir);
		}else{
			return setRs485StatusJNI(dir, 100000);
		}
	}
	
	public static synchronized int setRs485Status(int dir, int timeout_3) {
		if("TPS970".equals(internalModel)){
			return FaceUtil.RS485SetMode(dir);
		}
		// timeout_3 is multiplied by 1000, so 100 becomes 100000, the value the one-argument
		// overload uses. A value above 2147483 overflows the int product, and TPS970 ignores the
		// argument.
		return setRs485StatusJNI(dir, timeout_3*1000);
	}
	
	/**
	 * rs485port is used only off TPS970; that model sets the mode from the direction alone.
	 */
	public static synchronized int setRs485StatusSelect(int rs485port, int rs485_direction) {
		if("TPS970".equals(internalModel)){
			return FaceUtil.RS485SetMode(rs485_direction);
		}else{
			return setRs485StatusSelectJNI(rs485port, rs485_direction,100000);
		}
	}
	
	public static synchronized int setRs485StatusSelect(int rs485port, int rs485_direction,int dirty) {
		if("TPS970".equals(internalModel)){
			return FaceUtil.RS485SetMode(rs485_direction);
		}else{
			// dirty is scaled by 1000 like timeout_3, so dirty 100 matches the 100000 passed by
			// the two-argument overload.
			return setRs485StatusSelectJNI(rs485port, rs485_direction,dirty*1000);
		}
	}
	
	public static synchronized int getWg26Status(long status) {
		// The bit length is set on every call, just before the send, so it matches this method
		// whatever an earlier Wiegand call set; other models use the 26-bit native call.
		if("TPS970".equals(internalModel)){
			FaceUtil.WiegandSetBitLength(26);
			return FaceUtil.WiegandSend(status);
		}else{
			return getWg26StatusJNI(status);
		}
	}

	/**
	 * Same pattern with 32 bits; other models go to the 32-bit native call declared below.
	 */
	public static synchronized int getWg32Status(long status) {
		if("TPS970".equals(internalModel)){
			FaceUtil.WiegandSetBitLength(32);
			return FaceUtil.WiegandSend(status);
		}else{
			return getWg32StatusJNI(status);
		}
	}

	/**
	 * Same pattern with 34 bits, with the 34-bit native call off TPS970.
	 */
	public static synchronized int getWg34Status(long status) {
		if("TPS970".equals(internalModel)){
			FaceUtil.WiegandSetBitLength(34);
			return FaceUtil.WiegandSend(status);
		}else{
			return getWg34StatusJNI(status);
		}		
	}
	
	@Deprecated
	private static synchronized native int getWg32StatusJNI(long status);

	
	// 初始化广播接收器
	public void registerBroadcastWiegandInput(){
		// TPS967 and F10 receive Wiegand input as a broadcast and TPS970 reads it through
		// WiegandRd_Utils. Other models set up nothing, so the listener given to getWiegandInput
		// is never called on them. Both branches use mContext, so the instance must come from the
		// Context constructor.
		if("TPS967".equals(internalModel) || "F10".equals(internalModel)) {
			// 创建IntentFilter实例，用于接收定义的广播
	        if ((mIntentFilter == null) || (wiegandInputReceiver == null)) {
	        	mIntentFilter = new IntentFilter(
					"com.android.action.WIEGANDINPUT");
	        	
				wiegandInputReceiver = new WiegandInputReceiver();
	        	
			    mContext.registerReceiver(wiegandInputReceiver, mIntentFilter);
	        }
        } else if("TPS970".equals(internalModel)) {
        	// Each call builds and opens a new reader, and resetting the flag lets the next
        	// getWiegandInput attach its adapter to this reader.
        	hasAddListener = false;
			wiegandRd = new WiegandRd_Utils(mContext);
			wiegandRd.open();
        }
	}
	
	/**
	 * Read by both the broadcast receiver and the TPS970 adapter at delivery time; null until
	 * getWiegandInput runs.
	 */
	private WiegandInputListener wiegandInputListener = null;
	/**
	 * True once the adapter is attached to the current reader; register and unregister both reset
	 * it.
	 */
	private boolean hasAddListener;

	/**
	 * The broadcast path reads this field on each broadcast. On TPS970 an adapter is added once
	 * and converts each received string to bytes with the platform default charset. Later calls
	 * only swap the stored listener, which the adapter picks up because it reads the field each
	 * time. On TPS970 registerBroadcastWiegandInput must run first so that wiegandRd exists.
	 */
	public void getWiegandInput(WiegandInputListener wiegandInputListener) {
		this.wiegandInputListener = wiegandInputListener;
		
		if("TPS970".equals(internalModel)) {
			if(!hasAddListener){
				hasAddListener = true;
				wiegandRd.addListener(new WiegandRdlistener() {
					
					@Override
					public void onRecv(String data){
						PosUtil.this.wiegandInputListener.wiegandInput(data.getBytes());
					}
				});
			}
		}
	}
	
	public interface WiegandInputListener {
		public void wiegandInput(byte[] data);
	}
	
    /**
     * Forwards the byte array extra "data" to the current listener; a broadcast without that
     * extra, or one that arrives before a listener is set, is dropped.
     */
    private class WiegandInputReceiver extends BroadcastReceiver  {
    	  
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.android.action.WIEGANDINPUT")) {
				byte[] data = intent.getExtras().getByteArray("data");
				if (data != null && wiegandInputListener != null) {
					wiegandInputListener.wiegandInput(data);
				}
			}
		}
	}
	
	// 销毁广播接收器，反注册
	public void unRegisterBroadcastWiegandInput() {
		// mIntentFilter stays set, so only the receiver field decides whether a later register
		// call registers again.
		if ((mIntentFilter != null) && (wiegandInputReceiver != null)) {
			mContext.unregisterReceiver(wiegandInputReceiver);
			wiegandInputReceiver = null;
		}
		
		if(wiegandRd != null) {
			// The flag is reset along with removing the listeners, so a later getWiegandInput adds
			// the adapter again.
			hasAddListener = false;
			wiegandRd.removeListeners();
			wiegandRd.close();
		}
	}

	/**
	 * Enough for the static calls and infrared adjustment, but Wiegand input registration reads
	 * mContext, so that needs the Context constructor.
	 */
	public PosUtil() {

	}

	public PosUtil(Context context) {
		mContext = context;
	}
	
	/**
	 * Same as setLedLight, with status treated as a brightness.
	 */
	public static synchronized int setLedPower(int status) {
		return setLedLight(status);
	}
	
	/**
	 * The path depends on model and platform, and so does the clamp. F10 passes brightness
	 * unclamped to controlLedBright type 3. TPS462 clamps to 1, other rk boards to 255, and non-rk
	 * boards to 31; for example, 300 on a non-rk board reaches setLedBright as 31. Negative values
	 * are not clamped.
	 */
	public static synchronized int setLedLight(int brightness) {
		if ("F10".equals(internalModel)) {
			return controlLedBright(3, brightness);
		} else if (Utils.getProperty("ro.board.platform", "").contains("rk")){
			if("TPS462".equals(internalModel)){
				if(brightness > 1){
					brightness = 1;
				}
				return setLedPowerJNI(brightness);
			}else{
				if(brightness > 255){
					brightness = 255;
				}
				// The native call gets the decimal text and its length; for example, 128 becomes
				// "128" with length 3.
				String brightStr = brightness+"";
				if ("F2".equals(internalModel)){
					return controlLedBright(3, brightness);
				} else if ("TPS980P".equals(internalModel) || "rk3399".equalsIgnoreCase(Utils.getProperty("ro.board.platform", ""))) {
					return setLedLightJNI(1, brightStr, brightStr.length());
				} else if ("TPS465".equals(internalModel)||"TPS467".equals(internalModel)||"TPS468".equals(internalModel)||"TPS469".equals(internalModel)
						  || "TPS967".equals(internalModel)) {
					// The sysfs write returns the shell's exit code: 0 when the write succeeds.
					return ShellUtils.execCommand("echo "+brightness+" > /sys/class/backlight/rk28_bl_sub/brightness", true).result;
				} else if("TPS985".equals(internalModel)||"F8P".equals(internalModel)||"F8".equals(internalModel)) {
					// Same shell write as the branch above, but to a different backlight node for
					// these three models.
					return ShellUtils.execCommand("echo "+brightness+" > /sys/class/backlight/led-brightness/brightness", true).result;
				} else {
					return setLedLightJNI(0, brightStr, brightStr.length());
				}
			}
		} else {
			if(brightness > 31){
				brightness = 31;
			}
			return setLedBright(brightness);
		}
	}
	
	/**
	 * Reads back from the node or native type that setLedLight uses for the listed models. F10,
	 * F2, TPS462 and non-rk boards are not special-cased and fall to native type 0. A shell output
	 * that does not parse is logged and gives -1.
	 */
	public static synchronized int getLedLight() {
		if ("TPS980P".equals(internalModel) || "rk3399".equalsIgnoreCase(Utils.getProperty("ro.board.platform", ""))) {
			return getLedLightJNI(1);
		} else if ("TPS465".equals(internalModel)||"TPS467".equals(internalModel)||"TPS468".equals(internalModel)||"TPS469".equals(internalModel)
				  || "TPS967".equals(internalModel)) {
			// Read from the node setLedLight writes for these models.
			try {
				return Integer.valueOf(ShellUtils.execCommand("cat /sys/class/backlight/rk28_bl_sub/brightness", true).successMsg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if("TPS985".equals(internalModel)||"F8P".equals(internalModel)||"F8".equals(internalModel)) {
			try {
				return Integer.valueOf(ShellUtils.execCommand("cat /sys/class/backlight/led-brightness/brightness", true).successMsg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			return getLedLightJNI(0);
		}
		return -1;
    }
	
	/**
	 * ledType 1, 2 and 3 become 60, 61 and 62, and other values pass unchanged. TPS970 handles 60,
	 * 61 and 4 by GPIO name, TPS988 handles 5, 4 and 61 through its own native call, and other
	 * models pass the mapped type to the native call. On TPS970 and TPS988 an unhandled type
	 * returns -1; for example, ledType 3 becomes 62, which neither handles.
	 */
	public static synchronized int setColorLed(int ledType, int status) {
		if (ledType == 1) {
			ledType = 60;//white light
		} else if (ledType == 2) {
			ledType = 61;//red light
		} else if (ledType == 3) {
			ledType = 62;
		}
		if("TPS970".equals(internalModel)){
			if (ledType == 60) {
				return FaceUtil.GPIOSet("white_led_en",status);
			} else if (ledType == 61) {
				return FaceUtil.GPIOSet("red_led_en",status);
			}  else if (ledType == 4) {
				return FaceUtil.GPIOSet("blue_led_en",status);
			} 
		}else if("TPS988".equals(internalModel)){
			if (ledType == 5) {
				return TPS988SetColorLedPower(1,status);
			} else if (ledType == 4) {
				return TPS988SetColorLedPower(2,status);
			}  else if (ledType == 61) {
				return TPS988SetColorLedPower(3,status);
			} 
		}else{
			return setColorLedJNI(status, ledType);
		}
		return -1;
	}
	private static synchronized native int setColorLedJNI(int status, int ledType);
	
	public static synchronized String read_VendorStorage(int offset) {
		// Reads up to 512 bytes at offset and decodes only the nLen bytes the native call reports,
		// with the platform default charset; a count of zero or less returns null.
		byte[] data = new byte[512];
		int nLen = readVendorStorage2(offset, data);
		if (nLen > 0) {
			data = Arrays.copyOfRange(data, 0,nLen);
			return new String(data);
		}else {
			return null;
		}
	}
	
	/**
	 * The 512 limit is checked on the encoded byte length, and the native call receives that byte
	 * length too.
	 */
	public static synchronized int write_VendorStorage(String data,int offset) {
		if (data == null) return -1;
		// For example, 200 characters that each encode to three bytes make 600 bytes and return
		// -1.
		if (data.getBytes().length > 512) return -1;
		return writeVendorStorage(data,data.getBytes().length,offset);
	}
	
	public static synchronized int setBell(int status) {
		// Forwards to setEMC, with the same status argument and return value.
		return setEMC(status);
	}
	
	/*******************Sensor*********************/
	
	public static synchronized int getPriximitySensorStatus() {
		// On TPS970 any nonzero SenProximity state reports 1; other models use selector 0 of the
		// overload below.
		if("TPS970".equals(internalModel)){
			return (FaceUtil.ExtInputGetState("SenProximity") != 0) ? 1 : 0;
		} else{
			return getPriximitySensorStatus(0);
		}
	}
	
	public static synchronized int getPriximitySensorStatus400b(int selectNum) {
		return getPriximitySensorStatus(selectNum);
	}
	
	/**
	 * Selector meanings depend on the model. On TPS970, selectors 0, 4 and 5 report 1 for a
	 * nonzero input, SenHall (selector 1) reports 1 for zero, and other selectors return -1. On
	 * TPS985, selector 1 maps "0" to 1 and anything else, null included, to 0, while selectors 6,
	 * 7 and 8 map "1" and "0" and return -1 for other text. Other models pass the selector to
	 * native code.
	 */
	public static synchronized int getPriximitySensorStatus(int selectNum) {
		if("TPS970".equals(internalModel)){
			if(selectNum == 0) {
				return (FaceUtil.ExtInputGetState("SenProximity") != 0) ? 1 : 0;
			} else if(selectNum == 1) {
				return (FaceUtil.ExtInputGetState("SenHall") == 0) ? 1 : 0;
			} else if(selectNum == 4) {
				return (FaceUtil.ExtInputGetState("SenLight") != 0) ? 1 : 0;
			} else if(selectNum == 5) {
				return (FaceUtil.ExtInputGetState("SenStand") != 0) ? 1 : 0;
			} else{
				return -1;
			}
		}else if ("TPS985".equals(internalModel)) {//TPS985
			if (selectNum == 1) {
				String hall = getStatus985(3);
				if("0".equals(hall)) {
					return 1;
				} else {
					return 0;
				}
			} else if(selectNum == 6) {
				String hall = getStatus985(1);
				if("1".equals(hall)) {
					return 1;
				} else if("0".equals(hall)) {
					return 0;
				} else {
					return -1;
				}
			} else if(selectNum == 7) {
				String hall = getStatus985(2);
				if("1".equals(hall)) {
					return 1;
				} else if("0".equals(hall)) {
					return 0;
				} else {
					return -1;
				}
			} else if(selectNum == 8) {
				String hall = getStatus985(4);
				if("1".equals(hall)) {
					return 1;
				} else if("0".equals(hall)) {
					return 0;
				} else {
					return -1;
				}
			} else {
				return -1;
			}
		} else {
			return getPriximitySensorStatusJNI(selectNum);
		}
	}
	
	private static synchronized native int getPriximitySensorStatusJNI(int selectNum);
	
	public static synchronized native int getBellStatus();
	
	public static synchronized native int setEMC(int status);

	public static synchronized void microwavePowerControl(int status) {
		// The export and direction writes repeat on every call, then status 1 writes 1 and any
		// other status writes 0; shell results are not checked and nothing is returned.
		ShellUtils.execCommand("echo 144 > /sys/class/gpio/export", true);
		ShellUtils.execCommand("echo out > /sys/class/gpio/gpio144/direction", true);
		if (status == 1) {
			ShellUtils.execCommand("echo 1 > /sys/class/gpio/gpio144/value", true);
		} else {
			ShellUtils.execCommand("echo 0 > /sys/class/gpio/gpio144/value", true);
		}
	}
	
	//TPS985
	//1: gpio153  2: door_status  3: door_open  4: gpio84
	public static synchronized String getStatus985(int type) {
		// Types 1 and 4 export a GPIO as input and return the shell output of its value, types 2
		// and 3 return the first line of a sysfs file, and any other type returns null. A failed
		// file read is logged and also gives null.
		String result = null;
		if(type == 1) {
			ShellUtils.execCommand("echo 153 > /sys/class/gpio/export", true);
			ShellUtils.execCommand("echo in > /sys/class/gpio/gpio153/direction", true);
			result = ShellUtils.execCommand("cat /sys/class/gpio/gpio153/value", true).successMsg;
		} else if(type == 2 || type == 3) {
			java.io.FileReader fr = null;
			java.io.BufferedReader br = null;
			try {
				// Absolute under FaceUtil.root() (empty on the device), not relative to the working
				// folder.
				if (type == 2) {
					fr = new java.io.FileReader(FaceUtil.root() + "/sys/class/telpoio/door_status");
				} else if (type == 3) {
					fr = new java.io.FileReader(FaceUtil.root() + "/sys/class/telpoio/door_open");
				}
				br = new java.io.BufferedReader(fr);
				result = br.readLine();
			} catch (java.io.FileNotFoundException e) {
				e.printStackTrace();
			} catch (java.io.IOException e) {
				e.printStackTrace();
			} finally {
				// Closing the BufferedReader also closes the FileReader it wraps; the separate
				// FileReader close covers the case where the BufferedReader was never built.
				if (br != null) {
					try {
						br.close();
					} catch (java.io.IOException e) {
						e.printStackTrace();
					}
				}
				if (fr != null) {
					try {
						fr.close();
					} catch (java.io.IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else if(type == 4) {
			ShellUtils.execCommand("echo 84 > /sys/class/gpio/export", true);
			ShellUtils.execCommand("echo in > /sys/class/gpio/gpio84/direction", true);
			result = ShellUtils.execCommand("cat /sys/class/gpio/gpio84/value", true).successMsg;
		}
		return result;
	}
	
	public static native int setCorrection(int src1,int src2,int dst1,int dst2);
	
	public static native int getCorrection(int type,int add);
	
	public static native int zhujxTest(int w,int h,int frameRate,int pwmDutyCycle,int iCurrentAdjustment,int mode,int fd,int dark,int debug);
	
	public static native int TPM315ioControl(int shouhuan_powerdown, int debug);
	
	public static native int TPS680QtpPwr(int status);
	
	private static synchronized native int controlF10Led(int brightnessInt);

	private static synchronized native int getLedLightJNI(int type);
	
	private static synchronized native int setLedLightJNI(int type, String str, int length);

	private static synchronized native int controlLedBrightInt(int type, int brightness);

	private static synchronized native int controlLedBrightLong(int type, long brightness);

	@Deprecated
	private static synchronized native int getBackLightJNI(int type);

	@Deprecated
	private static synchronized native int setBackLightJNI(int type, String str, int length);

	public static synchronized int setIRLed(int status) {
		return setIRLedJNI(status);
	}

	private static synchronized native int setIRLedJNI(int status);
	
	public static synchronized int setBackLight(int brightness) {
		// Values outside 0..255 return -1. Valid ones are passed as decimal text plus length, with
		// type 1 for TPS980P, TPS985 and rk3399 boards and type 0 otherwise; getBackLight chooses
		// the type with the same test.
		if (brightness < 0 || brightness > 255) return -1;
		String brightStr = brightness + "";
		if ("TPS980P".equals(internalModel) || "TPS985".equals(internalModel) 
				|| "rk3399".equalsIgnoreCase(Utils.getProperty("ro.board.platform", ""))) {
			return setBackLightJNI(1, brightStr, brightStr.length());
		} else {
			return setBackLightJNI(0, brightStr, brightStr.length());
		}
	}
	
	public static synchronized int getBackLight() {
		if ("TPS980P".equals(internalModel) || "TPS985".equals(internalModel)
				 || "rk3399".equalsIgnoreCase(Utils.getProperty("ro.board.platform", ""))) {
			return getBackLightJNI(1);
		} else {
			return getBackLightJNI(0);
		}
	}
	
	/**
	 * The int and long overloads go to separate native calls; an int argument such as the literal
	 * 4 picks this one.
	 */
	public static synchronized int controlLedBright(int type, int brightness) {
		return controlLedBrightInt(type, brightness);
	}
	
	public static synchronized int controlLedBright(int type, long brightness){
		return controlLedBrightLong(type,brightness);
	}
	
	public static synchronized void controlLedBrightRUN(){
		// Issues three setprop commands in one call, and their results are ignored.
		ShellUtils.execCommand(new String[] {"setprop persist.start.value 2" , 
				 "setprop persist.start.aw200036 1","setprop telpo.start.telposervice 1"},false);
	}
	
	public static synchronized void controlLedBrightCLOSE(){
		
		// Clears the aw200036 start property, waits 100 ms, then sends type 4 with value 1 through
		// the int overload. An interruption during the wait is only logged, and the LED call still
		// runs.
		ShellUtils.execCommand("setprop persist.start.aw200036 0",false);
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		controlLedBright(4, 1);
	}
	
	
	public static synchronized int TPS680QsetDisplay(int status) {
		// Stores status as the persist.same.display property, then calls TPS680QtpPwr with 0 and
		// then 1; only the second result is returned.
		Utils.setProperty("persist.same.display", status+"");
		TPS680QtpPwr(0);
		int ret = TPS680QtpPwr(1);
		return ret ;
	}

	public static synchronized native int resetCameraIPC(int status);

	private static native int decodeRead(int timeout,byte[] data);
	
	public static synchronized native int resetBT();//Reset bluetooth
	
	/*****************Used for adjusting infrared*****************/
	
	public interface AdjustIrCallback {
		public void adjusting();
		public void adjustSuccess();
		public void adjustFail();
	}
	
	private AdjustIrCallback callback;
	private OutputStream mOutputStream;
	private InputStream mInputStream;
	private Serial serial;
	private ReadThread readThread;
	/**
	 * Holds hex text not yet consumed by checkResult; only the reader thread appends to it and
	 * reshapes it.
	 */
	private StringBuffer adjustIRBuffer = new StringBuffer();

	public void startAdjustIR(AdjustIrCallback callback, final int startDelay) {
		// /dev/ttyS0 is the default; TPS455 and TPS950 override it, and the TPS980P branch names
		// the same default.
		String serialPort = "/dev/ttyS0";
		if ("TPS455".equals(internalModel)) {
			serialPort = "/dev/ttyS4";
        } else if ("TPS980P".equals(internalModel)) {
        	serialPort = "/dev/ttyS0";
        } else if ("TPS950".equals(internalModel)) {
        	serialPort = "/dev/ttyHSL2";
        }
		startAdjustIR(serialPort, callback, startDelay);
	}
	
	public void startAdjustIR(String serialPort, AdjustIrCallback callback, final int startDelay) {
		// Each resource is created only if absent. A second call before stopAdjustIR therefore
		// reuses the open port, streams and reader thread, ignoring serialPort and any new
		// callback. A startDelay of zero or more sends the fixed start command after that many
		// milliseconds on its own thread, and a negative delay opens the port without sending it.
		try {
			if (this.callback == null) {
				this.callback = callback;
			}
			if (serial == null) {
				serial = new Serial(serialPort, 115200, 0);
			}
			if (mOutputStream == null) {
				mOutputStream = serial.getOutputStream();
			}
			if (mInputStream == null) {
				mInputStream = serial.getInputStream();
			}
			if (readThread == null) {
				readThread= new ReadThread();
				readThread.start();
			}
			if(startDelay >= 0) {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							Thread.sleep(startDelay);
							mOutputStream.write(Utils.toBytes("53353541"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void stopAdjustIR() {
		// Clearing the callback first makes checkResult stop reporting before the thread and port
		// are torn down. adjustIRBuffer is not cleared, so leftover text carries into the next
		// session. An exception skips the remaining steps and is logged.
		try {
			callback = null;
			if (readThread != null) {
				readThread.interrupt();
				readThread = null;
			}
			if (mOutputStream != null) {
				mOutputStream.close();
				mOutputStream = null;
			}
			if (serial != null) {
				serial.close();
				serial = null;
			}
			mInputStream = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private class ReadThread extends Thread {
		@Override
		public void run() {
			super.run();
			// Loops until interrupted, checking available() and reading up to 64 bytes when data
			// is waiting. Each chunk is turned into hex text, appended to adjustIRBuffer and
			// scanned by checkResult.
			while(!isInterrupted()) {
				try {
					byte[] temp = new byte[64];
					if (mInputStream != null) {
						if ((mInputStream.available()) > 0) {
							int size = mInputStream.read(temp);
							temp = Arrays.copyOfRange(temp, 0, size);
							Log.d("tagg", "buffer[" + Utils.toHexString(temp) + "]");
							// A chunk containing any zero byte is skipped whole, so none of its
							// bytes reach the buffer.
							if (isContainZero(temp)) {
								continue;
							}
							adjustIRBuffer.append(Utils.toHexString(temp));
							checkResult(adjustIRBuffer.toString());
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns false for null or a chunk without 0x00; for example, {0x53, 0x00} returns true.
	 */
	private boolean isContainZero(byte[] temp) {
		if (temp != null) {
			for (int i = 0; i < temp.length; i++) {
				if (temp[i] == 0x00) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Scans hex text (two characters per byte) for 14-character frames starting at "53". The first
	 * three frame values fire the matching callback. After every complete frame, known or not, the
	 * buffer is replaced by the text after it. For example, "AA53FF36FF36FF4100" fires adjusting
	 * and leaves "00" in the buffer.
	 */
	private void checkResult(String content) {
		if (content == null) return;
		while (content.contains("53")) {
			int start = content.indexOf("53");
			// start + 13 is the last index of a 14-character frame. If it lies past the text, the
			// frame is incomplete and stays in adjustIRBuffer until more input arrives.
			if ((start + 13) >= content.length()) break;
			String result = content.substring(start, start + 14);
			if ("53FF36FF36FF41".equals(result)) {
				Log.d("tagg", "adjusting ...");
				if (callback != null) {
					callback.adjusting();
				}
			} else if ("53FF4FFF4BFF41".equals(result)) {
				Log.d("tagg", "adjust success ...");
				if (callback != null) {
					callback.adjustSuccess();
				}
			} else if ("53FF4EFF4FFF41".equals(result)) {
				Log.d("tagg", "adjust failed ...");
				if (callback != null) {
					callback.adjustFail();
				}
			}
			adjustIRBuffer.setLength(0);
			content = content.substring(start + 14, content.length());
			adjustIRBuffer.append(content);
		}
	}
	
	/*
	 * send a wiegand frame given as a binary string
	 */
	public static synchronized int sendSpecialWG(String wgNumber, int clock_duration, int Serializing_time_val) {
		// Returns -2 without a native call when wgNumber is null or its length is outside 1..128.
		// The same happens for any character other than '0' or '1', clock_duration outside 1..500,
		// or Serializing_time_val outside 1..5000. For example, "1010" with 100 and 2000 reaches
		// specialWG with bitLen 4.
		if (wgNumber == null) return -2; 
		int len = wgNumber.length();
		if (len > 128 || len < 1 || clock_duration > 500 || clock_duration < 1
				|| Serializing_time_val > 5000 || Serializing_time_val < 1) {
			return -2;
		}
        if (!isBin(wgNumber)) return -2;  //Non-binary data
		return specialWG(wgNumber, len, clock_duration, Serializing_time_val);
	}
	
	/**
	 * An empty string returns true, but the caller's length check rejects it first.
	 */
	private static boolean isBin(String wgNumber) {
		for (int i = 0; i < wgNumber.length(); i++) {
			if (wgNumber.charAt(i) == '1' || wgNumber.charAt(i) == '0') {
				continue;
			}
			return false;
		}
		return true;
	}
	
	/**
	 * On TPS970 the bit length is set to the string length and the text is parsed as base 2; for
	 * example, "1010" sends 10 with length 4. There, null throws NullPointerException and values
	 * above Long.MAX_VALUE throw NumberFormatException. Other models go through the validating
	 * overload with clock 100 and serializing time 2000.
	 */
	public static synchronized int sendSpecialWG(String wgNumber) {
		Log.d("tagg", "sendSpecialWG > cardNumBin[" + wgNumber + "]");
		if("TPS970".equals(internalModel)){
			FaceUtil.WiegandSetBitLength(wgNumber.length());
			return FaceUtil.WiegandSend(Long.parseLong(wgNumber, 2));
		}else{
			return sendSpecialWG(wgNumber, 100, 2000);
		}
	}
	
	/*
	 * 48-bit numbers are spliced before sending
	 */
	public static synchronized int sendSpecialWG(String wgNumber, int type) {
		// Only type 48 is reshaped through Utils.spliceSpecialWG48 before the send; any other type
		// sends the string as given.
		if (type == 48) {
			return sendSpecialWG(Utils.spliceSpecialWG48(wgNumber));
		}
		return sendSpecialWG(wgNumber);
	}
	
	/**
	 * 
	 * @param s binary string
	 * @param bitLen 1~128 bit
	 * @param clock_duration 1~500
	 * @param Serializing_time_val 1~5000
	 */
	
	private static synchronized native int specialWG(String s, int bitLen, int clock_duration, int Serializing_time_val) ;
	/*
	 * Reads a barcode; throws on read timeout (-2) or any other read error
	 */
	public static synchronized String barcode_scaner(int time_s) throws Exception {
		String result = null;
		byte[] data = new byte[2048];
		// A non-negative ret is the number of bytes to decode as UTF-8 from the 2048-byte buffer,
		// so 0 gives an empty string.
		int ret = decodeRead(time_s,data);
    	if (ret < 0) {
    		if (ret == -2)
    			throw new Exception("Read Timeout");
    		else
    			throw new Exception("Read Error");
    	}
        result = new String(data, 0, ret, "UTF-8");
		return result;
	}


}
