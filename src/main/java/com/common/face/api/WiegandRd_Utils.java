/*
 * Wraps a Wiegand reader system service looked up by the name "wiegandrd" and drives it entirely
 * through reflection. open, close, isOpen, addListener and removeListener each look up a public
 * method of that name on the service object's runtime class and invoke it. Listeners are wrapped
 * in WiegandRdObserver so that the service's Observer callbacks reach WiegandRdlistener.onRecv,
 * and every wrapper is kept so that removeListeners can detach them all. The three caught
 * reflection exceptions are printed and turned into a fallback result (-3 for open and close,
 * false for isOpen) instead of being thrown.
 */
package com.common.face.api;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public class WiegandRd_Utils {

    private static final String TAG = "WiegandRd_Utils";

    /**
     * Use for Wiegand read service
     */
    public static final String WIEGANDRD_SERVICE = "wiegandrd";

    /**
     * Holds every wrapper handed to the service by addListener. removeListener and removeListeners
     * never take entries out, so calling removeListeners twice passes the same wrappers to the
     * service again.
     */
    private List<Observer> mWiegandRdObservers = null;
    private Class mWiegandRdManagerClass = null;
    private Object mWiegandRdManager = null;
    private Context mContext = null;

    public WiegandRd_Utils(Context context) {
        mContext = context;
        mWiegandRdObservers = new ArrayList<>();
        // getSystemService is called twice, once for the class and once for the instance. A null
        // result for an unregistered name makes getClass throw NullPointerException, so
        // construction fails when the service is absent.
        mWiegandRdManagerClass = mContext.getSystemService(WIEGANDRD_SERVICE).getClass();
        mWiegandRdManager = mContext.getSystemService(WIEGANDRD_SERVICE);
    }

    public int open() {
        // -3 is returned when the class is null or one of the caught reflection exceptions occurs;
        // otherwise the service's own int result is returned unchanged.
        int RetCode = -3;
        if (null != mWiegandRdManagerClass) {
            try {
                // getMethod finds only public methods, including inherited ones, and matches names
                // case-sensitively, so the service must expose exactly "Open" with no parameters.
                Method ms = mWiegandRdManagerClass.getMethod("Open");
                // The cast unboxes the Integer that invoke returns. A null or non-Integer result
                // would throw an exception that these catch blocks do not handle.
                RetCode = (int) ms.invoke(mWiegandRdManager);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "Not initialized");
        }
        return RetCode;
    }

    public int close() {
        // Uses the same -3 fallback as open. close does not call removeListener, so the wrappers
        // stay in mWiegandRdObservers.
        int RetCode = -3;
        if (null != mWiegandRdManagerClass) {
            try {
                Method ms = mWiegandRdManagerClass.getMethod("Close");
                RetCode = (int) ms.invoke(mWiegandRdManager);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "Not initialized");
        }
        return RetCode;
    }

    public boolean isOpen() {
        // false is returned both when the reader reports closed and when the reflective call
        // fails, so callers cannot tell the two cases apart.
        boolean RetCode = false;
        if (null != mWiegandRdManagerClass) {
            try {
                Method ms = mWiegandRdManagerClass.getMethod("isOpen");
                RetCode = (boolean) ms.invoke(mWiegandRdManager);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "Not initialized");
        }
        return RetCode;
    }

    public void addListener(WiegandRdlistener listener) {
        if (null != mWiegandRdManagerClass) {
            try {
                // The wrapper is listed before the reflective call, so it stays in the list even
                // if registering it with the service fails.
                Observer ObserverListener = new WiegandRdObserver(listener);
                mWiegandRdObservers.add(ObserverListener);
                Method ms = mWiegandRdManagerClass
                        .getMethod("addListener", Observer.class);
                ms.invoke(mWiegandRdManager, ObserverListener);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "Not initialized");
        }
    }

    public void removeListeners() {
        if (null != mWiegandRdObservers) {
            // Passes each stored wrapper to removeListener in turn and leaves the list itself
            // uncleared.
            for (Observer listener : mWiegandRdObservers) {
                removeListener(listener);
            }
        } else {
            Log.e(TAG, "Not initialized");
        }
    }

    public void removeListener(Observer listener) {
        // Takes an Observer that was previously passed to the service, such as one of the stored
        // wrappers. A WiegandRdlistener cannot be removed directly, because the service only ever
        // received the wrappers.
        if (null != mWiegandRdManagerClass) {
            try {
                Method ms = mWiegandRdManagerClass
                        .getMethod("removeListener", Observer.class);
                ms.invoke(mWiegandRdManager, listener);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "Not initialized");
        }
    }
}
