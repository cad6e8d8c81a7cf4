/*
 * Drives a USB identity-card reader, matched by vendor and product id, as a singleton. After init
 * registers the USB permission receiver, onBnStart checks that the device is attached and requests
 * permission. openDevice then creates the reader and starts a background loop that polls for cards
 * every 300 ms. For each card of type 1, 2 or 3, the name, id number, decoded photo and full card
 * JSON go into a SetFederatedPlatformsBean stored in Config and to the registered listener.
 * closeDevice stops the loop, waits briefly for it to exit and closes the reader.
 */
package com.zalbero.facegugong.utile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.google.gson.Gson;
import com.zalbero.facegugong.ZKUSBManager.ZKUSBManager;
import com.zalbero.facegugong.ZKUSBManager.ZKUSBManagerListener;
import com.zalbero.facegugong.bean.SetFederatedPlatformsBean;
import com.zalbero.facegugong.utile.Serial.SerialManage;
import com.zalbero.facegugong.utile.loacat.AppLogUtils;
import com.quanetia.android.IDReader.IDPhotoHelper;
import com.quanetia.android.IDReader.WLTService;
import com.quanetia.android.biometric.core.device.TransportType;
import com.quanetia.android.biometric.core.utils.LogHelper;
import com.quanetia.android.biometric.module.idcard.IDCardReader;
import com.quanetia.android.biometric.module.idcard.IDCardReaderFactory;
import com.quanetia.android.biometric.module.idcard.exception.IDCardReaderException;
import com.quanetia.android.biometric.module.idcard.meta.IDCardInfo;
import com.quanetia.android.biometric.module.idcard.meta.IDPRPCardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DX_IDCardUtile {
    // USB Vid
    private static final int VID = 1024;
    // USB Pid
    private static final int PID = 50010;
    private ZKUSBManager zkusbManager = null;
    private IDCardReader idCardReader = null;
    /**
     * Created per openDevice with count 1; the read loop counts it down on exit so closeDevice can
     * wait for the loop to finish.
     */
    private CountDownLatch countDownLatch = null;
    /**
     * Volatile because closeDevice writes it on the caller's thread while the read loop polls it
     * on its own thread.
     */
    private volatile boolean bCancel = false;
    /**
     * Copied from Config once, when the singleton is built; later changes to Config.bRepeatRead
     * are not seen.
     */
    private boolean bRepeatRead = Config.bRepeatRead;
    private boolean bStarted = false;
    private static DX_IDCardUtile instance;
    /**
     * Static, so the listener set on the instance is shared by the static setInvokeCard paths and
     * replaced by each setListener call.
     */
    private static OnIDCardReaderListener listener;
    private boolean isDevice = true;// true 表示设备存在，false表示设备不存在
    private DX_IDCardUtile(){

    }
    public static DX_IDCardUtile getInstance() {

        // The lock is SerialManage's class object, not this class's; the instance is still created
        // at most once under it.
        synchronized (SerialManage.class) {
            if (instance == null) {
                instance = new DX_IDCardUtile();
            }
        }

        return instance;
    }
    public void init(ZKUSBManagerListener zkusbManagerListener, Activity activity){
        // Any receiver from an earlier init is unregistered first, so repeated init calls do not
        // leave stale receivers holding old listeners.
        release();
        zkusbManager = new ZKUSBManager(activity.getApplicationContext(), zkusbManagerListener);
        zkusbManager.registerUSBPermissionReceiver();
    }

    /**
     * Unregisters the USB receiver of the last init, which holds its listener; init again to use
     * the reader.
     */
    public void release(){
        if (zkusbManager != null) {
            zkusbManager.unRegisterUSBPermissionReceiver();
            zkusbManager = null;
        }
    }

    /**
     * Records whether the reader is attached in isDevice, which openDevice checks later;
     * permission is requested only when the device was found.
     */
    public void onBnStart(Activity activity) {
        if(!enumSensor(activity)){
            isDevice = false;
            AppLogUtils.i(true,"","身份阅读器连接找不到设备");
            return;
        }else {
            isDevice = true;
        }
        // 获取设备 usb 权限
        tryGetUSBPermission();
    }
    public boolean isEnumSensor(Activity activity){
        if(!enumSensor(activity)){
            AppLogUtils.i(true,"","身份阅读器连接找不到设备");
            return false;
        }else {
            return true;
        }
    }
    private void tryGetUSBPermission(){
        if (zkusbManager != null) {
            // With no prior init, zkusbManager is null and no permission is requested.
            zkusbManager.initUSBPermission(VID, PID);
        }
    }

    public void closeDevice(){
        AppLogUtils.i(true,"","身份阅读器设备断开连接");
        // Does nothing unless openDevice started the loop. If the loop has not exited within 2000
        // ms, the reader is closed anyway.
        if(bStarted) {
            bCancel = true;
            if(countDownLatch != null) {
                try {
                    countDownLatch.await(2000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                countDownLatch = null;
            }

            try {
                idCardReader.close(0);
            } catch (IDCardReaderException e) {
                e.printStackTrace();
            }
            bStarted = false;
        }
    }

    private void updateUIByCardType(final int cardType, Activity activity) {

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (3 == cardType) {

                }
            }
        });
    }

    /**
     * Destroys any earlier reader so each openDevice works with a fresh one bound to the same vid
     * and pid.
     */
    private void startIDCardReader(Activity activity) {
        if(idCardReader != null) {
            IDCardReaderFactory.destroy(idCardReader);
            idCardReader = null;
        }
        LogHelper.setLevel(2);
        Map<String, Object> idrparams = new HashMap<>();
        idrparams.put("param.key.vid", VID);
        idrparams.put("param.key.pid", PID);
        idCardReader = IDCardReaderFactory.createIDCardReader(activity, TransportType.USB, idrparams);


    }

    /**
     * Creates the reader even when isDevice is false, but opens it and starts polling only when
     * the last onBnStart found the device.
     */
    public void openDevice(Activity activity) {
        startIDCardReader(activity);//初始化
        if (isDevice){
            try {
                idCardReader.open(0);
                bCancel = false;
                countDownLatch = new CountDownLatch(1);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 循环读卡，直到 closeDevice 设置 bCancel
                        while (!bCancel) {
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            long nTickstart = System.currentTimeMillis();
                            try {
                                idCardReader.findCard(0);
                                idCardReader.selectCard(0);
                            } catch (IDCardReaderException e) {
                                if (!bRepeatRead) {
                                    continue;
                                }
                            }
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            int cardType = 0;
                            try {
                                cardType = idCardReader.readCardEx(0, 0);
                                // readCardEx returns the card type; any other value, such as 0
                                // when no card was read, skips to the next pass.
                                if (cardType == 1 || cardType ==2||cardType ==3) {
                                    // 只处理卡类型 1、2、3
                                } else {
                                    continue;
                                }

                            } catch (IDCardReaderException e) {
                                AppLogUtils.w(true,"身份证阅读器读卡失败，错误信息："+e.getMessage());
                                continue;
                            }

                            long l = System.currentTimeMillis() - nTickstart;
                            updateUIByCardType(cardType, activity);

                            // Types 1 and 3 (resident card, HK/Macau/Taiwan permit) are parsed as
                            // IDCardInfo, type 2 (foreign permanent resident) as IDPRPCardInfo; both are passed on.
                            if (1 == cardType || 3 == cardType) {

                                IDCardInfo idCardInfo = idCardReader.getLastIDCardInfo();
                                AppLogUtils.i(true, "身份证读卡返回数据-  ", new Gson().toJson(idCardInfo));
                                Config.setIDCardInfo(idCardInfo);
                                // Runs on the read-loop thread, so the listener is also called off
                                // the UI thread.
                                setInvokeCard(idCardInfo,cardType, Config.taskStatus);

                            } else { // Foreign Permanent Resident

                                    IDPRPCardInfo idprpCardInfo = idCardReader.getLastPRPIDCardInfo();
                                AppLogUtils.i(true, "身份证读卡返回数据-idprpCardInfo  ", new Gson().toJson(idprpCardInfo));
                                String strCN = idprpCardInfo.getCnName();
                                String strEN = idprpCardInfo.getEnName();
                                String strSex = idprpCardInfo.getSex();
                                String strCountry = idprpCardInfo.getCountry()+"/"+idprpCardInfo.getCountryCode();
                                String strBirth = idprpCardInfo.getBirth();
                                String strID = idprpCardInfo.getId();
                                String strValidy = idprpCardInfo.getValidityTime();
                                Bitmap bitmap = null;
                                // The photo is decoded only when present and when wlt2Bmp returns
                                // 1; otherwise bitmap stays null and an empty photo string is
                                // sent.
                                if(idprpCardInfo.getPhotolength() > 0) {
                                    byte[] buf = new byte[WLTService.imgLength];
                                    if (1 == WLTService.wlt2Bmp(idprpCardInfo.getPhoto(), buf)) {
                                        bitmap = IDPhotoHelper.Bgr2Bitmap(buf);
                                    }
                                }
                                // The same gate as setInvokeCard(IDCardInfo, ...): a card is
                                // passed on only while Config.taskStatus is "wait", though it is
                                // always logged.
                                if (Config.taskStatus.equals("wait")) {
                                    setInvokeCard(strCN.isEmpty() ? strEN : strCN, strID, bitmap, new Gson().toJson(idprpCardInfo));
                                }

                            }
                        }
                        if(countDownLatch != null) {
                            countDownLatch.countDown();
                        }
                    }
                }).start();
                // Set only after the thread starts and before getSAMID; if open(0) throws,
                // bStarted stays false and closeDevice does nothing.
                bStarted = true;
                // get SAMID
                AppLogUtils.i(true,"身份证阅读器打开设备成功，SAMID:",idCardReader.getSAMID(0));
            } catch (IDCardReaderException e) {
                e.printStackTrace();
                AppLogUtils.w(true,"身份证阅读器打开设备失败");

            }
        }



    }
    /**
     * True as soon as any attached USB device has vendor id 1024 and product id 5010; false when
     * none is attached.
     */
    private boolean enumSensor(Activity activity) {
        UsbManager musbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
        for (UsbDevice device : musbManager.getDeviceList().values()) {
            int device_vid = device.getVendorId();
            int device_pid = device.getProductId();

            if ((device_vid == VID) && (device_pid == PID)) {
                return true;
            }
        }
        return false;
    }



    /**
     * Logs the card, then passes it on only while taskStatus is "wait". Only name, id number,
     * photo and the card's full JSON reach the listener; the photo is empty when absent or not
     * decodable.
     */
    public static void setInvokeCard( IDCardInfo idCardInfo,int cardType,String taskStatus) {
        AppLogUtils.i(true,"身份证阅读器idCardInfo ", new Gson().toJson(idCardInfo));
        if(!taskStatus.equals("wait")){
            return;
        }
        String strName = "", strSex = "", strNation = "", strBirth = "", strID = "";
        String strDepart = "", strValidy = "", strAddress = "", strPassNum = "";
        String strVisaTimes = "";
        strName = idCardInfo.getName();
        strSex = idCardInfo.getSex();
        strNation = idCardInfo.getNation();
        strBirth = idCardInfo.getBirth();
        strID = idCardInfo.getId();
        strDepart = idCardInfo.getDepart();
        strValidy = idCardInfo.getValidityTime();
        strAddress = idCardInfo.getAddress();
        strPassNum = idCardInfo.getPassNum();
        strVisaTimes = String.valueOf(idCardInfo.getVisaTimes());
        Bitmap photo = null;
        if(idCardInfo.getPhotolength() > 0) {
            byte[] buf = new byte[WLTService.imgLength];
            if (1 == WLTService.wlt2Bmp(idCardInfo.getPhoto(), buf)) {
                photo = IDPhotoHelper.Bgr2Bitmap(buf);
            }
        }
        setInvokeCard(strName, strID, photo, new Gson().toJson(idCardInfo));
    }

    /**
     * 刷卡记录存入 Config, 姓名、证件号和照片交给 listener
     */
    private static void setInvokeCard(String strName, String strID, Bitmap photo, String idCardJson) {
        final Bitmap final_bmpPhoto = photo;
        SetFederatedPlatformsBean bean = new SetFederatedPlatformsBean();
        bean.setSN(Config.SN);
        bean.setAction(1);
        SetFederatedPlatformsBean.DataDTO dataDTO = new SetFederatedPlatformsBean.DataDTO();
        dataDTO.setExtend3("");
        dataDTO.setExtend6("");
        dataDTO.setExtend7("");
        dataDTO.setHsStatus("");
        dataDTO.setJkmStatus("");
        dataDTO.setJkmType("0");
        dataDTO.setVerifytype(2);
        dataDTO.setCardid(strID);
        dataDTO.setName(strName);
        dataDTO.setPhone("");
        dataDTO.setTime(DateUtil.getTime("yyyy年MM月dd日 HH:mm:ss"));
        List<SetFederatedPlatformsBean.DataDTO> dataDTOList = new ArrayList<>();
        dataDTOList.add(dataDTO);
        bean.setData(dataDTOList);
        Config.setSetFederatedPlatformsBean(bean);
        String photos = "";
        if (final_bmpPhoto != null) {

            photos = Config.bitmapToString(final_bmpPhoto);
        }
        listener.IDCardReader(strName,strID,photos,idCardJson);
    }
    public void setListener(OnIDCardReaderListener _listener){
        listener = _listener;
    }
    public interface OnIDCardReaderListener {
        /**
         * 身份证返回的数据
         * @param name
         * @param cardid
         * @param headImg
         * @param idCardJson
         */
        void IDCardReader(String name, String cardid, String headImg,String idCardJson);
    }
}
