/*
 * Watches an ID card reader and reports each card it reads to one listener. check_idcard starts a
 * background thread that, every 300 ms while not cancelled, starts a ReadIDTask when no read is in
 * progress. Each task opens a USB reader in onPreExecute, reads the card and decodes its head
 * photo in doInBackground, and in onPostExecute builds a SetFederatedPlatformsBean, stores it in
 * Config and calls the listener. The reader, context and listener are static and shared by all
 * tasks. getInstance must run before any other call, and setListener must run before a card is
 * read.
 */
package com.zalbero.facegugong.utile;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.zalbero.facegugong.bean.SetFederatedPlatformsBean;
import com.telpo.tps550.api.idcard.IdentityMsg;
import com.telpo.tps550.api.idcard.T2OReader;
import com.telpo.tps550.api.util.ReaderUtils;

import java.util.ArrayList;
import java.util.List;

public class IDCardUtile {
    private  static T2OReader t2oReader;
    private boolean reading;
    /**
     * Written by close() on the caller's thread and read by the polling thread, so volatile makes
     * the stop visible to the loop.
     */
    private volatile boolean bCancel = false;
    private static IDCardUtile instance;
    private static Context context;
    /**
     * Static, so the listener from the most recent setListener call receives every read.
     */
    private static TB_IDCardListener listener;

    private IDCardUtile() {
    }
    /**
     * 单例模式中获取唯一的IDCardUtile实例
     * @return
     */
    public static IDCardUtile getInstance(Context contet) {
        synchronized (IDCardUtile.class) {
            if (instance == null) {
                instance = new IDCardUtile();
            }
        }
        // Each call replaces the shared context, even when the instance already exists.
        context=contet;
        // Every call creates a new T2OReader, so an open reader held by the previous object is no
        // longer reached through this field.
        t2oReader = new T2OReader();
        return instance;
    }

    /**
     * 打开内置阅读器 (USB 阅读器由每次读卡自行打开和关闭)
     */
    public  void open() {
        t2oReader.openReader(context);
    }

    public  boolean isUSBReader(){
        if(t2oReader.isUSBReader(context)){
            // The "isIDCard" preference records whether the last check found a USB reader; close()
            // resets it to false.
            SharedPreferencesUtils.setParam(context,"isIDCard",true);
            return true;
        }
        SharedPreferencesUtils.setParam(context,"isIDCard",false);
        return false;
   }
    /**
     * 每300毫秒检查一次，未在读卡时启动一次读卡
     */
    public void check_idcard(){
        // Reset here so that calling check_idcard again after close() starts a new loop.
        bCancel = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!bCancel) {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // reading is set by the running task and cleared at the end of its
                    // onPostExecute, so the loop starts no new task while one is still in
                    // progress.
                    if (!reading) {
                        new ReadIDTask().execute();
                    }
                }

            }
        }).start();
    }
    public void close() {
        bCancel = true;
        SharedPreferencesUtils.setParam(context,"isIDCard",false);
        t2oReader.closeReader();
    }
    public void setListener(TB_IDCardListener listener) {
        this.listener = listener;
    }
    /***
     * 接口发送参数
     */
    public interface TB_IDCardListener {
        public void TB_IDCardReader(String name,String idcardCode,String idcardPicutres,String resultJson);
    }
    /***
     * 读取身份证
     */
    class ReadIDTask extends AsyncTask<Void, Void, Void> {
        IdentityMsg msg;
        Bitmap bitmap = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            reading = true;
            // A USB reader is opened for each task here and closed again at the end of
            // onPostExecute.
            if(t2oReader.isUSBReader(context)){
                t2oReader.openReader(context);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Any exception is dropped, and msg then stays null, so onPostExecute skips the
            // callback but still closes a USB reader and clears reading.
            try {
                if (t2oReader != null) {
                    msg = t2oReader.checkIDCard();
                    if (msg != null) {
                        bitmap = t2oReader.decodeIDImage(msg.getHead_photo());
                    }
                }
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (msg != null) {
                // Appending "" turns a null name into the text "null" rather than passing null on.
                String name = msg.getName()+"";
                msg.getSex();
                msg.getNation();
                msg.getBorn();
                msg.getAddress();
                msg.getApartment();
                msg.getPeriod();
                String no = msg.getNo()+"";
                ReaderUtils.get_finger_info(context,t2oReader.getIDFinger(msg));
                SetFederatedPlatformsBean setFederatedPlatformsBean=new SetFederatedPlatformsBean();
                setFederatedPlatformsBean.setSN(Config.SN);
                setFederatedPlatformsBean.setAction(1);
                SetFederatedPlatformsBean.DataDTO dataDTO=new SetFederatedPlatformsBean.DataDTO();
                dataDTO.setExtend3("");
                dataDTO.setExtend6("");
                dataDTO.setExtend7("");
                dataDTO.setHsStatus("");
                dataDTO.setJkmStatus("");
                dataDTO.setJkmType("0");
                dataDTO.setVerifytype(2);
                dataDTO.setCardid(no);
                dataDTO.setName(name);
                dataDTO.setPhone("");
                // The read time is stamped here on the main thread, after the background read has
                // finished.
                dataDTO.setTime(DateUtil.getTime("yyyy年MM月dd日 HH:mm:ss"));
                List<SetFederatedPlatformsBean.DataDTO> list=new ArrayList<>();
                list.add(dataDTO);
                setFederatedPlatformsBean.setData(list);
                // Stays empty when no photo could be decoded, so the listener always gets a
                // non-null string.
                String bmpPhotos = "";
                if (bitmap != null) {
                    bmpPhotos =  Config.bitmapToString(bitmap);
                }
                // Stored in Config before the listener runs, so listener code can already read
                // this bean.
                Config.setSetFederatedPlatformsBean(setFederatedPlatformsBean);
                listener.TB_IDCardReader(name,no,bmpPhotos,new Gson().toJson(msg));
            }
            if(t2oReader.isUSBReader(context)){
                t2oReader.closeReader();
            }
            // Cleared last, after the USB reader is closed, so the next poll cannot open it while
            // it is still in use.
            reading = false;
        }
    }
}
