/*
 * Keeps bizcode-to-callback registrations in static state shared by all instances, starts the
 * native inspect layer on the first registration, and sends reports to native code as flattened
 * text. callbackFromNative hands an inspect request to one callback, or to every registered one
 * when the bizcode is empty or "all". Registration, dispatch and shutdown all synchronize on the
 * class.
 */
package com.alipay.iot.sdk.inspect;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class InspectAPIImpl implements InspectAPI  {
    private static final String TAG = InspectAPIImpl.class.getSimpleName();

    private static Map<String, InspectCallback> callbackMap = new HashMap<>();

    private static boolean inited = false;

    @Override
    public void initialize(Context context, String isvId) {
    }

    @Override
    public void registerCallback(String bizcode, InspectCallback callback) {
        // Native init runs on the first registration after start-up or after finallize.
        synchronized (InspectAPIImpl.class) {
            if (!inited) {
                nativeInitInspect();
                inited = true;
            }
            // Registering a bizcode again replaces its earlier callback.
            callbackMap.put(bizcode, callback);
        }
    }

    @Override
    public void report(String bizcode, Object report) {
        // Builds "name=value^name=value" from the report's own declared fields, so fields a=1 and
        // b=null give "a=1^b=null"; superclass fields are not included, and a null report throws
        // from getClass.
        StringBuilder reportString = new StringBuilder();
        Field fields[] = report.getClass().getDeclaredFields();//获得字段
        for (Field field : fields) {
            try {
                //过滤掉用于修改提示的$change字段
                if (field.getName().contains("$change") || field.getName().contains("serialVersionUID"))
                    continue;
                // A null field value is written as "null".
                field.setAccessible(true);
                reportString.append(field.getName() + "=" + String.valueOf(field.get(report)) + "^");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // If the class declares no fields, or every field was skipped, nothing is sent.
        if (reportString.length() > 0) {
            // remove the last ^
            String str = reportString.substring(0, reportString.length() - 1);
            nativeReport(bizcode, str);
        }
    }

    static void callbackFromNative(String bizcode) {
        synchronized (InspectAPIImpl.class) {
            // Callbacks run while the class lock is held, so registerCallback and finallize on
            // other threads wait for them to return.
            if (bizcode.isEmpty() || bizcode.equals("all")) {
                for (Map.Entry<String, InspectCallback> entry : callbackMap.entrySet()) {
                    entry.getValue().onInspectCallback(entry.getKey());
                }
            } else {
                InspectCallback call = callbackMap.get(bizcode);
                if (call != null) {
                    call.onInspectCallback(bizcode);
                }
            }
        }
    }

    @Override
    public void finallize() {
        // callbackMap is kept; the next registerCallback calls native init again.
        synchronized (InspectAPIImpl.class) {
            nativeUninitInspect();
            inited = false;
        }
    }

    private static native void nativeInitInspect();

    private static native void nativeUninitInspect();

    private static native void nativeReport(String bizcode, String content);
}
