package com.alipay.iot.sdk.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class IoTProfile {
    private static final String TAG = IoTProfile.class.getSimpleName();

    private Context mContext = null;

    private String dtValue = null;
    private String itermidValue = null;
    private String spidValue = null;
    private String itermNameValue = null;
    private String spNameValue = null;

    /**
     * INSTANCE is created when getInstance first touches this holder class, so construction is
     * lazy and happens once, under the class loader's initialization lock.
     */
    private static class SingletonInstance {
        private static final IoTProfile INSTANCE = new IoTProfile();
    }

    public static synchronized IoTProfile getInstance() {
        return SingletonInstance.INSTANCE;
    }

    public String getDT(){
        return this.dtValue;
    }

    public String getItermId(){
        return this.itermidValue;
    }

    public String getSPId(){
        return this.spidValue;
    }

    public String getItermName() { return this.itermNameValue; }

    public String getSPName() { return this.spNameValue; }

    public void initIoTProfile(Context context) {
        this.mContext = context;
        dtValue = queryContent("DT");
        spidValue = queryContent("SUPPLIERID");
        itermidValue = queryContent("ITEMID");
        itermNameValue = queryContent("ITEMNAME");
        spNameValue = queryContent("SUPPLIERNAME");
    }

    /**
     * The key is passed as the selection argument. If several rows come back, the last row's
     * "value" column wins. A null cursor, no rows or any exception yields null.
     */
    private String queryContent(String id) {
        String value = null;
        ContentResolver contentResolver = mContext.getContentResolver();
        Uri uri = Uri.parse("content://com.alipay.iot.profile");
        try {
            Cursor cursor = contentResolver.query(uri, null, id, null, "");
            if (cursor != null) {
                cursor.getCount();
                while (cursor.moveToNext()) {
                    value = cursor.getString(cursor.getColumnIndex("value"));
                }
                cursor.close();
            } else {
                AlipayIoTLogger.e(TAG, "profile info is null, key :" + id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
