/*
 * A service with no behaviour of its own; onBind returns null, so clients cannot bind to it.
 */
package com.zalbero.facegugong.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HideService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
