/*
 * View that marks where a booth sits on screen and forwards its window attach, detach and layout
 * changes to ZolozImpl.boothInvoke as numbered commands. It is light gray in debuggable apps and
 * transparent otherwise. The constructor registers the view as its own listener, so the callbacks
 * report only this view's changes. Layout changes carry the new and old bounds, the screen
 * position and, when known, the display id, in a map keyed by the KEY_ constants. commandCode
 * turns command numbers into names for logs.
 */
package com.alipay.zoloz.smile2pay.booth;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.alipay.zoloz.smile2pay.internal.ZolozImpl;
import com.alipay.zoloz.smile2pay.logger.Log;

import java.util.HashMap;

public class BoothView extends View implements View.OnAttachStateChangeListener
		, View.OnLayoutChangeListener {

	private final ZolozImpl zolozImpl;
	private static final String TAG = "BoothView";

	// Lazily read from the host application's flags on first construction
	private static Boolean isDebuggable = null;

	/**
	 * Lifecycle commands use 0 to 3, while the view events sent by this class use 1000, 1001 and
	 * 2000.
	 */
	public static final int BOOTH_COMMAND_CREATE = 0;
	public static final int BOOTH_COMMAND_RESUME = 1;
	public static final int BOOTH_COMMAND_PAUSE = 2;
	public static final int BOOTH_COMMAND_DESTROY = 3;

	public static final int BOOTH_COMMAND_ON_VIEW_ATTACHED_TO_WINDOW = 1000;
	public static final int BOOTH_COMMAND_ON_VIEW_DETACHED_FROM_WINDOW = 1001;
	public static final int BOOTH_COMMAND_ON_LAYOUT_CHANGED = 2000;
	public static final int BOOTH_COMMAND_TERMINAL = -1;

	public static final String KEY_COMMAND_CODE = "commandCode";
	public static final String KEY_OLD_LAYOUT = "oldLayout";
	public static final String KEY_LAYOUT = "layout";
	public static final String KEY_LOCATION_ON_SCREEN = "locationOnScreen";
	public static final String KEY_PACKAGE_NAME = "packageName";
	public static final String KEY_DISPLAY_INDEX = "displayIndex";

	/**
	 * Returns a readable name for logs; any code without a case, including BOOTH_COMMAND_TERMINAL,
	 * gets the fixed unknown text.
	 */
	public static String commandCode(int commandCode){
		switch (commandCode){
			case BOOTH_COMMAND_CREATE:return "onCreate";
			case BOOTH_COMMAND_RESUME:return "onResume";
			case BOOTH_COMMAND_PAUSE:return "onPause";
			case BOOTH_COMMAND_DESTROY:return "onDestroy";

			case BOOTH_COMMAND_ON_VIEW_ATTACHED_TO_WINDOW:
				return "onViewAttachedToWindow";
			case BOOTH_COMMAND_ON_VIEW_DETACHED_FROM_WINDOW:
				return "onViewDetachedFromWindow";
			case BOOTH_COMMAND_ON_LAYOUT_CHANGED:
				return "onLayoutChange";
			default:return "Unknown booth command code.";
		}
	}

	public BoothView(Context context, ZolozImpl zolozImpl) {
		super(context);
		this.zolozImpl = zolozImpl;
		// Only the first construction in a process does the package lookup; later views reuse the
		// cached flag.
		if(isDebuggable==null){
			String pkgName = context.getPackageName();
			PackageManager pkgMgr = context.getPackageManager();
			PackageInfo packageInfo;
			try {
				packageInfo = pkgMgr.getPackageInfo(pkgName, 0);
			} catch (Throwable e) {
				// A failed lookup is rethrown unchecked, so no view is built without the package
				// info.
				throw new RuntimeException("Failed to getPackageInfo(" + pkgName + ", 0)",e);
			}
			ApplicationInfo applicationInfo = packageInfo.applicationInfo;
			// For example, flags with FLAG_DEBUGGABLE (0x2) set give true, and flags without that
			// bit give false.
			isDebuggable = (0 != (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
		}

		Log.w(TAG, "new BoothView() : context=" + context +", isDebuggable=" + isDebuggable);

		if(isDebuggable){
			// Visible placeholder color in debuggable builds
			this.setBackgroundColor(Color.LTGRAY);
		}else {
			this.setBackgroundColor(Color.TRANSPARENT);
		}

		// Since the view registers only on itself, v in every callback is this view.
		addOnAttachStateChangeListener(this);
		addOnLayoutChangeListener(this);
	}

	@Override
	public void onViewAttachedToWindow(View v) {
		Log.w(TAG, "onViewAttachedToWindow() : view=" + v);
		zolozImpl.boothInvoke(BOOTH_COMMAND_ON_VIEW_ATTACHED_TO_WINDOW, null, null);
	}

	@Override
	public void onViewDetachedFromWindow(View v) {
		Log.w(TAG, "onViewDetachedFromWindow() : view=" + v);
		zolozImpl.boothInvoke(BOOTH_COMMAND_ON_VIEW_DETACHED_FROM_WINDOW, null, null);
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

		// getLocationOnScreen fills x at index 0 and y at index 1, giving the absolute position,
		// unlike the parent-relative left and top.
		int[] location = new int[2];
		v.getLocationOnScreen(location);

		Log.w(TAG, "onLayoutChange() : view=" + v
				+ ", [left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + "]"
				+ ", [oldLeft=" + oldLeft + ", oldTop=" + oldTop + ", oldRight=" + oldRight + ", oldBottom=" + oldBottom + "]"
				+ ", [location.x=" + location[0] + ", location.y=" + location[1] + "]");

		HashMap<String, Object> params = new HashMap<>();

		params.put(KEY_LAYOUT, new Rect(left, top, right, bottom));
		params.put(KEY_OLD_LAYOUT, new Rect(oldLeft, oldTop, oldRight, oldBottom));
		params.put(KEY_LOCATION_ON_SCREEN, new Point(location[0], location[1]));
		// getDisplay returns null while the view is not attached to a window, and then the display
		// index key is left out of the map.
		if(v != null && v.getDisplay() != null){
			int displayId = v.getDisplay().getDisplayId();
			params.put(KEY_DISPLAY_INDEX, displayId);
		}
		// For a view moved from (0,0,100,100) to (10,20,110,120), the map holds layout
		// Rect(10,20,110,120), oldLayout Rect(0,0,100,100) and the screen Point.
		zolozImpl.boothInvoke(BOOTH_COMMAND_ON_LAYOUT_CHANGED, params, null);
	}
}
