/*
 * Adapts Observer notifications into WiegandRdlistener.onRecv calls, passing on the text before
 * the first ';' of the notification argument's string form.
 */
package com.common.face.api;

import android.util.Log;

import java.util.Observable;
import java.util.Observer;

public class WiegandRdObserver implements Observer {

    private static final String TAG = "WiegandRdObserver";

    private WiegandRdlistener mWiegandRdlistener = null;

    public WiegandRdObserver(WiegandRdlistener listener) {
        mWiegandRdlistener = listener;
    }

    @Override
    public void update(Observable o, Object arg) {

        String result = arg.toString();
        Log.e(TAG, "update: " + result);
        // For "1234;x" the listener gets "1234", and with no ';' it gets the whole string.
        String[] temp = result.split(";");
        String data = temp[0];
        mWiegandRdlistener.onRecv(data);
    }
}
