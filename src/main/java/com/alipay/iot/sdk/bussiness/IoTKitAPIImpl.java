/*
 * Connects to a kit service in another package and relays its events to one listener. startIoTKit
 * binds to the service and stores the listener; when the connection arrives, this object, itself
 * an IIoTKitCallback stub, is registered with the service through bindXPConnection. Events then
 * arrive in onIoTKitEvent, which maps the event name to an IoTKitEvent and, for trades, copies the
 * Bundle fields into a string map and reports non-empty trade ids to the data driver. stopIoTKit
 * clears the listener, deregisters the callback and unbinds. initialize must run first, because
 * every service check uses its context.
 */
package com.alipay.iot.sdk.bussiness;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.iot.iotkit.IIoTKitCallback;
import com.alipay.iot.iotkit.IIoTKitInterface;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.datadriver.DataDriverAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IoTKitAPIImpl extends IIoTKitCallback.Stub implements IoTKitAPI {

    private static final String TAG = IoTKitAPIImpl.class.getSimpleName();

    private IIoTKitInterface mIIoTKitInterface = null;
    private IoTKitEventListener mEventListener = null;
    private Context mContext = null;
    /**
     * True from a bindService call that did not throw until the matching unbind;
     * unbindNetworkService checks it so it never unbinds a connection that was not bound.
     */
    private boolean mBound = false;
    @Override
    public void initialize(Context context, String isvId) {
        // Only stores the context; no binding happens until startIoTKit.
        mContext = context;
    }

    @Override
    public void finallize() {
    }

    @Override
    public boolean startIoTKit(IoTKitEventListener eventListener) {

        // Returns false without touching the listener when already connected or when the service
        // is not installed.
        if (!bindNetworkService()) {
            return false;
        }
        // onIoTKitEvent logs and drops every event while this listener is null.
        mEventListener = eventListener;
        return true;
    }
    @Override
    public void stopIoTKit() {
        mEventListener = null;

        // Detaches this callback from the service before unbinding. unbindNetworkService does
        // nothing when no bind is outstanding, so a pending bind is released as well.
        if (mIIoTKitInterface != null) {
            try {
                mIIoTKitInterface.unbindXPConnection();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        unbindNetworkService();

        mIIoTKitInterface = null;

    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected");
            // Registers this object as the service's callback. A RemoteException is logged and
            // leaves the connection bound without a callback.
            mIIoTKitInterface = IIoTKitInterface.Stub.asInterface(service);
            if (mIIoTKitInterface != null) {
                try {
                    mIIoTKitInterface.bindXPConnection(IoTKitAPIImpl.this);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Log.e(TAG, "bindXPConnection with exception : " + e.getLocalizedMessage());
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected");
            // Releases the dead binding and clears the interface so that bindNetworkService does
            // not return early, then binds again; the listener is kept.
            unbindNetworkService();
            mIIoTKitInterface = null;
            bindNetworkService();
        }
    };

    private void unbindNetworkService() {
        if (!mBound) {
            return;
        }
        // When the service no longer resolves, the unbind is skipped and mBound stays true.
        if (!checkServiceExist()) {
            return;
        }
        mContext.unbindService(mServiceConnection);
        mBound = false;
    }

    private boolean bindNetworkService() {
        Log.i(TAG, "bindNetworkService begin");
        // An existing interface counts as failure, so a second startIoTKit while connected returns
        // false and keeps the old listener.
        if (mIIoTKitInterface != null) {
            return false;
        }
        if (!checkServiceExist()) {
            return false;
        }
        Log.d(TAG,"bindNetworkService");
        Intent intent = new Intent();
        intent.setAction("com.alipay.iot.service.kitservice");
        intent.setPackage("com.alipay.iot.kit");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            // mBound is set only when bindService returns without throwing; a thrown exception is
            // logged, and the method still returns true.
            mBound = true;
        } catch(Exception e){
            Log.d(TAG,e.toString());
            e.printStackTrace();
        }
        Log.i(TAG, "bindNetworkService end");
        return true;
    }


    /**
     * Same action and package as the bind intent: true when at least one service resolves for
     * them.
     */
    private boolean checkServiceExist() {
        PackageManager pm = mContext.getPackageManager();
        Intent intent = new Intent();
        intent.setAction("com.alipay.iot.service.kitservice");
        intent.setPackage("com.alipay.iot.kit");

        List<ResolveInfo> pkList = pm.queryIntentServices(intent, android.content.pm.PackageManager.MATCH_ALL);
        boolean netServiceExist = pkList != null && !pkList.isEmpty();
        Log.d(TAG, "service exist = " + netServiceExist);
        return netServiceExist;
    }
    @Override
    public void onIoTKitEvent(String event, Bundle params) throws RemoteException {
        if (mEventListener == null) {
            Log.i(TAG, "onIoTKitEvent interface is null");
            return;
        }
        // Bind and unbind events pass this map empty; only trades fill it.
        Map<String, String> trade = new HashMap<>();

        Log.d(TAG, "onIoTKitEvent is : " + event + ", params is : " +
                (params != null ? params.toString() : ""));
        // Events other than the three names below are logged and ignored.
        if (event.equals("com.alipay.iot.bind")) {
            mEventListener.onKitEvent(IoTKitEvent.IOT_KIT_EVENT_BIND, trade);
        } else if (event.equals("com.alipay.iot.unbind")) {
            mEventListener.onKitEvent(IoTKitEvent.IOT_KIT_EVENT_UNBIND, trade);
        } else if (event.equals("com.alipay.iot.trade")) {

            String amount = params.getString("amount");
            String tradeId = params.getString("trade_id");
            String suffix = params.getString("suffix");
            String voice_category = params.getString("voice_category");
            String timestamp = params.getString("timestamp");
            String timeout = params.getString("timeout");


            // Numeric fields are read as Integer and added only when present, while the string
            // fields always appear, as "" when missing.
            Integer money_switch = (Integer) params.get("money_switch");
            Integer merge_switch = (Integer) params.get("merge_switch");
            Integer discount_tag = (Integer) params.get("discount_tag");
            Integer speed =  (Integer) params.get("speed");

            // Example: a Bundle holding only amount "0.01" and speed 2 yields amount "0.01", speed
            // "2", and "" for trade_id, suffix, voice_category, timestamp and timeout; no report
            // is made because trade_id is empty.
            trade.put("amount",amount!=null?amount:"");
            trade.put("trade_id",tradeId!=null?tradeId:"");
            trade.put("suffix",suffix!=null?suffix:"");
            trade.put("voice_category",voice_category!=null?voice_category:"");
            trade.put("timestamp",timestamp!=null?timestamp:"");
            trade.put("timeout",timeout!=null?timeout:"");

            if (money_switch != null) trade.put("money_switch",money_switch.toString());
            if (merge_switch != null) trade.put("merge_switch", merge_switch.toString());
            if (discount_tag != null) trade.put("discount_tag",discount_tag.toString());
            if (speed != null) trade.put("speed", speed.toString());

            // The trade is reported to the data driver before the listener receives it.
            if (!TextUtils.isEmpty(tradeId)) {
                Log.d(TAG, "dataDriverReportTransaction");
                APIManager.getInstance().getDataDriverAPI().dataDriverReportTransaction(DataDriverAPI.TransactionDataType.TransactionDataTypeTradeId, tradeId);
            }
            mEventListener.onKitEvent(IoTKitEvent.IOT_KIT_EVENT_TRACE, trade);
        }

    }
}
