/*
 * Fetches network time from another process over the SDK's IPC client; initialize and finallize
 * have empty bodies, so all the work is in GetNtpTime.
 */
package com.alipay.iot.sdk.utility;

import android.content.Context;
import android.util.Log;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.service.proto.Utility;

import java.lang.reflect.InvocationTargetException;

public class UtilityAPIImpl implements UtilityAPI {
    private final static String TAG = "Utility API";
    
    @Override
    public void initialize(Context context, String isvId) {

    }

    @Override
    public void finallize() {

    }

    @Override
    public long GetNtpTime() {
        try {
            // Sends the request named utility_get_ntp_time with no payload, waits up to 2000 (in
            // whatever unit NanoIpcCallWithPb uses), and parses the reply as
            // UtilityGetNtpTimeResp.
            Utility.UtilityGetNtpTimeResp rspMsg = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb(
                    "utility_get_ntp_time", null,
                    Utility.UtilityGetNtpTimeResp.class, 2000);
            if (null != rspMsg) {
                Log.d(TAG, rspMsg.toString());
                return rspMsg.getTime();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // A null reply or any of the three reflection exceptions ends here, so callers get 0 and
        // cannot tell it apart from a real time of zero.
        return 0;
    }
}
