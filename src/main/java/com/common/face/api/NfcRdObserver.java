/*
 * Adapts java.util.Observer notifications into NfcRdlistener.onSwipe calls by parsing the
 * notification argument's string form into a uid and an integer type.
 */
package com.common.face.api;

import android.util.Log;

import java.util.Observable;
import java.util.Observer;

public class NfcRdObserver implements Observer {

    private static final String TAG = "NfcRdObserver";

    private NfcRdlistener mNfcRdlistener = null;

    public NfcRdObserver(NfcRdlistener listener) {
        mNfcRdlistener = listener;
    }

    @Override
    public void update(Observable o, Object arg) {

        String result = arg.toString();
        Log.e(TAG, "update: " + result);
        // payload format: "<uid>;<type>"
        String[] temp = result.split(";");
        String uid = temp[0];
        int type = Integer.parseInt(temp[1]);
        mNfcRdlistener.onSwipe(uid, type);
    }
}
