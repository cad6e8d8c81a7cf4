/*
 * Bound service that gives each client the binder of a Messenger it builds in onCreate on a plain
 * Handler, which overrides no message handling.
 */
package com.alipay.zoloz.smile2pay.booth;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;

import com.alipay.zoloz.smile2pay.logger.Log;

public class AliveService extends Service {

	private Messenger messenger;
	private static final String TAG = "Alive";

	@Override
	public void onCreate() {
		super.onCreate();

		Log.d(TAG, "onCreate()");

		// Handler() binds to the looper of the creating thread, which is the main thread for a
		// service's onCreate.
		messenger = new Messenger(new Handler());
	}

	@Override
	public IBinder onBind(Intent intent) {

		// Relies on onCreate having set the Messenger; the service lifecycle runs onCreate before
		// onBind.
		IBinder ret = messenger.getBinder();
		Log.d(TAG, "onBind() : intent=" + intent + ", ret=" + ret);
		return ret;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Log.d(TAG, "onDestroy()");

		messenger = null;
	}
}
