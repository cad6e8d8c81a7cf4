/*
 * Base for full-screen portrait screens: onCreate fixes the window style, inflates the layout from
 * getLayout, binds to an external management service and then calls setcCreate. When the service
 * connects, the binder is watched for death and iAidlCallBack is registered, and a CLOSE_APP
 * message naming this app's own package ends the whole process. A static UsbListener, set through
 * setListener and shared by every instance, receives attach and detach notices from
 * USBBroadcastReceiver. onDestroy unregisters the callback only while the remote binder is alive,
 * and then unbinds.
 */
package com.zalbero.facegugong.activity;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.zalbero.facegugong.MyAppliction;
import com.zalbero.facegugong.R;
import com.zalbero.facegugong.utile.Config;
import com.zalbero.facegugong.utile.loacat.AppLogUtils;
import com.hh.hhomc.AppMessageBean;
import com.hh.hhomc.IAidlCallBack;
import com.hh.hhomc.IAidlInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class BaseActivity extends AppCompatActivity {


    private USBBroadcastReceiver usbBroadcastReceiver;
    /**
     * Static, so one listener is shared by every activity derived from this class and outlives any
     * single instance; the last setListener call wins.
     */
    static UsbListener listener;
    /**
     * Non-null from onServiceConnected until binderDied clears it; onDestroy checks it before
     * making the remote unregister call.
     */
    IAidlInterface iAidlInterface;

    // service连接
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AppLogUtils.i(false," OMC通信 -ServiceConnection","onServiceConnected");
            // asInterface wraps the raw binder in a proxy when the service runs in another
            // process, so calls on it become remote calls.
            iAidlInterface = IAidlInterface.Stub.asInterface(service);
            AppLogUtils.i(false," OMC通信 -ServiceConnection",
                    "onServiceConnected--iAidlInterface--" +
                            iAidlInterface);
            // The death link is set before the callback is registered, so a service that dies
            // later has its reference cleared by mDeathRecipient; a RemoteException only prints
            // its trace and may leave the callback unregistered.
            try {
                iAidlInterface.asBinder().linkToDeath(mDeathRecipient,0);
                iAidlInterface.registerCallBack(iAidlCallBack);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    // Binder死亡代理
    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // Guards against the reference having already been cleared.
            if (iAidlInterface == null)
                return;
            // Unlinking and then nulling the field makes onDestroy skip the unregister call on a
            // dead service.
            iAidlInterface.asBinder().unlinkToDeath(mDeathRecipient,0);
            iAidlInterface = null;
        }
    };

    /**
     * OMC通信回调接口
     */
    private IAidlCallBack iAidlCallBack = new IAidlCallBack.Stub(){
        @Override
        public void onMessageSuccess(AppMessageBean message) throws RemoteException {

            AppLogUtils.i(true," OMC通信 -IAidlCallBack","接收到hhomc发送的消息"+message);
            if(message != null){
                String op = message.getOp();
                // Only the CLOSE_APP operation is acted on; a null message or any other op is
                // logged and ignored.
                if("CLOSE_APP".equals(op)){
                    AppLogUtils.i(true," OMC通信 -IAidlCallBack","接受消息CLOSE_APP");
                    String businessAppPackageName = message.getBusinessAppPackageName();
                    // When Config.IsStringNull reports the target package as empty, the message is
                    // dropped instead of treated as a match.
                    if(Config.IsStringNull(businessAppPackageName)){
                        return;
                    }
                    // Closes only when the message targets this app's own package, so a message
                    // meant for another app leaves this one running.
                    if(businessAppPackageName.equals(MyAppliction.getContext().getPackageName())){
                        AppLogUtils.i(true," OMC通信 -IAidlCallBack","包名一致，开始关闭App");
                        // The shared session id is cleared first, then the activity finishes and
                        // the process is killed, with System.exit as a second exit call.
                        Config.mSessionId = "";
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag and the no-slide transition are applied before the content view is
        // set, so the first frame already uses them.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(R.anim.no_slide, R.anim.no_slide);
        super.onCreate(savedInstanceState);
        //固定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The subclass layout is inflated before setcCreate, so subclasses can find their views
        // there.
        setContentView(getLayout());
        if(getSupportActionBar() != null){
            getSupportActionBar().hide();
        }
        // Binding is asynchronous, so iAidlInterface is still null while setcCreate runs and
        // becomes usable only after onServiceConnected.
        bindService();
        setcCreate();
        //删除日志
        Config.deleteFileLog("Logcat",3);

        // Pruning of the Logcat, Error and Crash folders repeats every time any derived screen is
        // created.
        Config.deleteFileLog("Error",3);

        Config.deleteFileLog("Crash",3);
    }



    class USBBroadcastReceiver extends BroadcastReceiver {
        /**
         * Each broadcast first logs every attached device, then forwards attach as "usbConnect"
         * and detach as "usbOutPut" to the static listener, which must already be set because it
         * is used without a null check.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            AllDeviceConnected();

            // Any other action stops after the device log, with no listener call.
            if (intent.getAction().equals(UsbManager.ACTION_USB_DEVICE_ATTACHED) ||
                    intent.getAction().equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                if (intent.getAction().equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                    listener.UsbConnectListener("usbConnect");
                } else {
                    listener.UsbDisconnectionListener("usbOutPut");
                }
                }
        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters only while the remote binder is alive; after binderDied the field is null
        // and this step is skipped.
        if (iAidlInterface != null && iAidlInterface.asBinder().isBinderAlive()){
            try {
                iAidlInterface.unregisterCallBack(iAidlCallBack);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // serviceConnection is set when the object is built and never reassigned, so the unbind
        // runs before super.onDestroy on every destruction.
        if (serviceConnection != null)
           unbindService(serviceConnection);
        super.onDestroy();
    }

    private void detectUsbDeviceWithUsbManager() {
        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        // getDeviceList maps each device name to its UsbDevice; this method only logs the entries.
        HashMap<String, UsbDevice> map = usbManager.getDeviceList();

        for (Map.Entry<String, UsbDevice> entry : map.entrySet()){
            AppLogUtils.i(false, " 监听USB连接 ", "detectUsbDeviceWithUsbManager: " + entry.getKey() + ", " + entry.getValue());
        }
    }

    /**
     * Returns true at the first attached device whose product ID is 10304 and vendor ID is 1060;
     * with no match, or no devices at all, it returns false.
     */
    private boolean isCurrentDeviceConnected() {
        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> map =  usbManager.getDeviceList();
        Set<String> keys = map.keySet();
        for (String key : keys) {
            UsbDevice device = map.get(key);
            if (device != null && device.getProductId() == 10304 && device.getVendorId() == 1060)
                return true;
        }
        return false;
    }
    /**
     * Logs the product and vendor IDs of each attached device and always returns false, whatever
     * it finds.
     */
    private boolean  AllDeviceConnected(){
        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> map =  usbManager.getDeviceList();
        Set<String> keys = map.keySet();
        for (String key : keys) {
            UsbDevice device = map.get(key);
            if (device!=null){
                AppLogUtils.i(true," 查询出USB连接的PID与VID ","usb device: " + device.getProductId() + ": " + device.getVendorId());
            }
        }
        return false;
    }
    /**
     * Receives the fixed strings that USBBroadcastReceiver sends on attach and detach.
     */
    public interface UsbListener{
        // 连接USB方法回调
        void UsbConnectListener(String msg);
        // USB断开连接回调
        void UsbDisconnectionListener(String msg);
    }

    /**
     * Replaces the single static listener that all instances use.
     */
    public static void setListener(UsbListener listeer) {
        listener = listeer;
    }
    /**
     * 绑定服务
     * */
    private void bindService(){
        // An implicit action with an explicit package targets the external service;
        // BIND_AUTO_CREATE starts it if it is not running, and the result arrives later in
        // serviceConnection.
        AppLogUtils.i(true," OMC通信 ","与服务端进行绑定 bindService");
        Intent intent = new Intent();
        intent.setAction("com.hh.hhomc.services.AidlService");
        intent.setPackage("com.hh.hhomc");
        bindService(intent,serviceConnection,Service.BIND_AUTO_CREATE);
    }


    /**
     * 设置视图
     */

    public abstract int getLayout();

    /**
     * 实例化
     */
    public abstract void setcCreate();


    /**
     * 网络状态回调
     */
    public abstract void setConnectivityManager(String type);


}
