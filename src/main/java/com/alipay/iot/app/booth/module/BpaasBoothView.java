/*
 * Stands in a layout as a blank view and turns its window and layout events into booth commands.
 * Attaching sends CREATE through a BoothServiceTransactionTask to the given service code.
 * Detaching sends DESTROY, and each layout change sends ON_LAYOUT_CHANGED, through
 * BoothInvokeTransactionTask to the local service code. All commands share one parameter map,
 * updated in place with the command code, geometry and display id; each task copies it on
 * construction, so every command carries the values of that moment. An IPC listener is added on
 * attach, removed on detach, and reports only disconnects to the optional BpaasBoothViewListener.
 */
package com.alipay.iot.app.booth.module;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;

import com.alipay.iot.bpaas.api.InnerApi;
import com.alipay.iot.bpaas.api.asynctask.AsyncTaskExecutor;
import com.alipay.iot.bpaas.api.ipc.IpcChannel;
import com.alipay.iot.bpaas.api.ipc.IpcListener;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.IBPaaSApi;
import com.alipay.zoloz.smile2pay.logger.Log;

import java.util.Map;

/**
 * 展位view
 */
public class BpaasBoothView extends View implements View.OnAttachStateChangeListener, View.OnLayoutChangeListener {

    private final String TAG = this.getClass().getSimpleName();

    // 容器类型
    public static final String KEY_TYPE = "type";
    // boothToken
    public static final String KEY_BOOTH_TOKEN = "boothToken";
    // 扩展字段
    public static final String KEY_EXT = "ext";
    /** display ID */
    public static final String KEY_DISPLAY_INDEX = "displayIndex";
    /**
     * 是否双屏
     */
    public static final String KEY_IS_DOUBLE_DISPLAY = "isDoubleDisplay";

    /**
     * 显示内容信息
     */
    public static final String KEY_LAYOUT = "layout";

    /** BoothView 的 layout 参数变化。构造时置零 */
    public static final String KEY_LAYOUT_LEFT = "layoutLeft";
    public static final String KEY_LAYOUT_TOP = "layoutTop";
    public static final String KEY_LAYOUT_RIGHT = "layoutRight";
    public static final String KEY_LAYOUT_BOTTOM = "layoutBottom";

    /** BoothView 左上角点在屏幕上的坐标 */
    public static final String KEY_LOCATION_ON_SCREEN = "locationOnScreen";
    public static final String KEY_LOCATION_ON_SCREEN_X = "locationOnScreenX";
    public static final String KEY_LOCATION_ON_SCREEN_Y = "locationOnScreenY";

    /**
     * 容器包名
     */
    public static final String KEY_PACKAGE_NAME = "packageName";

    /**
     * 上一次显示内容信息
     */
    public static final String KEY_OLD_LAYOUT = "oldLayout";
    /**
     * commandCode
     */
    public static final String KEY_COMMAND_CODE =  "commandCode";

    /**
     * 初始化
     */
    public static final int BOOTH_COMMAND_CREATE = 0;
    /**
     * 显示置前
     */
    public final static int BOOTH_COMMAND_RESUME = 1;

    /**
     * 显示置后
     */
    public final static int BOOTH_COMMAND_PAUSE = 2;

    /**
     * 销毁
     */
    public final static int BOOTH_COMMAND_DESTROY = 3;

    /**
     * 终态
     */
    public final static int BOOTH_COMMAND_TERMINAL = -1;

    // 处理容器绘制回调
    public static final int BOOTH_COMMAND_ON_VIEW_ATTACHED_TO_WINDOW = 1000;
    public static final int BOOTH_COMMAND_ON_VIEW_DETACHED_FROM_WINDOW = 1001;
    public static final int BOOTH_COMMAND_ON_LAYOUT_CHANGED = 2000;

    private Map<String, Object> mParams;

    private IBPaaSApi mBPaaSApiImpl;

    private String mAppId;

    private String mServiceCode;

    /**
     * Service code for the detach and layout commands, which go through InnerApi.invoke rather
     * than the API's startService.
     */
    private String mLocalServiceCode = "_BoothLocalService";

    private BPaaSCallback mBPaaSCallback;

    /**
     * Created in the full constructor; onDisconnected is the only event it forwards.
     */
    private IpcListener mIpcListener;

    private BpaasBoothViewListener mBpaasBoothViewListener;

    /**
     * This constructor registers no listeners and leaves the params and API null, so attach and
     * layout events send nothing.
     */
    public BpaasBoothView(Context context) {
        super(context);
    }

    public BpaasBoothView(Context context, IBPaaSApi bPaaSApiImpl, String appId, String serviceCodeLocal,
                          Map<String, Object> params, BPaaSCallback callback) {
        super(context);
        this.mBPaaSApiImpl = bPaaSApiImpl;
        this.mAppId = appId;
        this.mServiceCode = serviceCodeLocal;
        // The caller's map is kept, not copied, so the zeroed layout keys and every later put also
        // land in the caller's map.
        this.mParams = params;
        this.mBPaaSCallback = callback;
        // Cached in a static field by the first full constructor and reused by later instances; a
        // failing package lookup throws RuntimeException out of the constructor.
        if (isDebuggable == null) {
            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo pi;
            try {
                pi = pm.getPackageInfo(packageName, 0);
            } catch (Throwable e) {
                throw new RuntimeException("Failed to getPackageInfo(" + packageName + ", 0)", e);
            }
            ApplicationInfo ai = pi.applicationInfo;
            // FLAG_DEBUGGABLE reflects the debuggable attribute of the context's own package.
            isDebuggable = (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        Log.w(TAG, "new BoothView() : context=" + context + ", isDebuggable=" + isDebuggable);
        if (isDebuggable) {
            setBackgroundColor(Color.LTGRAY);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
        addOnAttachStateChangeListener(this);
        addOnLayoutChangeListener(this);

        // Zeroed so the layout and screen-location keys exist before the first layout change fills
        // them in.
        if (null != mParams) {
            mParams.put(BpaasBoothView.KEY_LAYOUT_LEFT, 0);
            mParams.put(BpaasBoothView.KEY_LAYOUT_TOP, 0);
            mParams.put(BpaasBoothView.KEY_LAYOUT_BOTTOM, 0);
            mParams.put(BpaasBoothView.KEY_LAYOUT_RIGHT, 0);
            mParams.put(BpaasBoothView.KEY_LOCATION_ON_SCREEN_X, 0);
            mParams.put(BpaasBoothView.KEY_LOCATION_ON_SCREEN_Y, 0);
        }

        mIpcListener = new IpcListener() {

            @Override
            public void onConnected(IpcChannel channel) {
                Log.w(TAG, "[onConnected] : channel=" + channel);
            }

            @Override
            public void onDisconnected(IpcChannel channel) {
                Log.w(TAG, "[onDisconnected] : channel=" + channel);
                if (mBpaasBoothViewListener != null) {
                    mBpaasBoothViewListener.onDisconnected();
                }
            }

            @Override
            public void onConnectionFailed(IpcChannel channel) {
                Log.w(TAG, "[onConnectionFailed] : channel=" + channel);
            }
        };
    }

    private static Boolean isDebuggable;

    @Override
    public void onViewAttachedToWindow(View v) {
        Log.w(TAG, "[onViewAttachedToWindow] view=" + v);
        // Requires non-null params; the command code is overwritten in the shared map before the
        // task copies it.
        mParams.put(KEY_COMMAND_CODE, BpaasBoothView.BOOTH_COMMAND_CREATE);
        // The create task goes through startService on the given service code and forwards its
        // response to mBPaaSCallback.
        final BoothServiceTransactionTask boothViewTask = new BoothServiceTransactionTask(
                getContext(), mBPaaSApiImpl, mAppId, mServiceCode, mParams, mBPaaSCallback);
        AsyncTaskExecutor.getInstance().clearTransactions("");
        boothViewTask.doTransaction();
        InnerApi.addIpcListener(mIpcListener);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        Log.w(TAG, "[onViewDetachedFromWindow] view=" + v);
        mParams.put(KEY_COMMAND_CODE, BpaasBoothView.BOOTH_COMMAND_DESTROY);
        // Uses the local service code and the invoke path, whose task clears itself on response
        // without calling mBPaaSCallback.
        final BoothInvokeTransactionTask boothViewTask = new BoothInvokeTransactionTask(getContext(),
                mBPaaSApiImpl, mAppId, mLocalServiceCode, mParams, mBPaaSCallback);
        boothViewTask.doTransaction();
        // Removed right after the destroy task is registered, matching the add in
        // onViewAttachedToWindow.
        InnerApi.removeIpcListener(mIpcListener);
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        final int[] location = new int[2];
        // Layout values are relative to the parent, while location is the top-left corner on
        // screen; with no other offsets, a view at top=100 in a parent whose screen y is 50 gives
        // layoutTop 100 and locationOnScreenY 150.
        view.getLocationOnScreen(location);
        Log.w(TAG, "onLayoutChange() : view=" + view + ", [left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + "]"
                + ", [oldLeft=" + oldLeft + ", oldTop=" + oldTop + ", oldRight=" + oldRight + ", oldBottom=" + oldBottom + "]"
                + ", [location.x=" + location[0] + ", location.y=" + location[1] + "]");
        // Without a display, the previous displayIndex, if any, stays in the map.
        if (view != null && view.getDisplay() != null) {
            mParams.put(BpaasBoothView.KEY_DISPLAY_INDEX, view.getDisplay().getDisplayId());
        }
        mParams.put(BpaasBoothView.KEY_LAYOUT_LEFT, left);
        mParams.put(BpaasBoothView.KEY_LAYOUT_TOP, top);
        mParams.put(BpaasBoothView.KEY_LAYOUT_RIGHT, right);
        mParams.put(BpaasBoothView.KEY_LAYOUT_BOTTOM, bottom);
        mParams.put(BpaasBoothView.KEY_LOCATION_ON_SCREEN_X, location[0]);
        mParams.put(BpaasBoothView.KEY_LOCATION_ON_SCREEN_Y, location[1]);

        mParams.put(KEY_COMMAND_CODE, BpaasBoothView.BOOTH_COMMAND_ON_LAYOUT_CHANGED);
        // mBPaaSApiImpl and mBPaaSCallback are passed, but the invoke task neither uses the API
        // nor forwards to the callback.
        final BoothInvokeTransactionTask boothViewTask = new BoothInvokeTransactionTask(getContext(),
                mBPaaSApiImpl, mAppId, mLocalServiceCode, mParams, mBPaaSCallback);
        boothViewTask.doTransaction();
    }

    /**
     * Only a disconnect from the IPC channel reaches this listener; it may be null.
     */
    public void setBpaasBoothViewListener(BpaasBoothViewListener bpaasBoothViewListener) {
        this.mBpaasBoothViewListener = bpaasBoothViewListener;
    }

}
