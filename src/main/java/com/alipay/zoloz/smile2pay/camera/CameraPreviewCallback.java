/*
 * Abstract receiver for camera session callbacks. The package-private cameraInit, previewFrame and
 * cameraRelease and the public error each forward to their matching abstract hook. Each of these
 * wrappers catches any Throwable from its hook and logs it as a warning, so a failing subclass
 * never throws back into the calling code. The integer constants are error codes: negative ones
 * for general failures, and three-digit ones grouped by hundreds for missing sensor, permission,
 * stream, render and detach problems.
 */
package com.alipay.zoloz.smile2pay.camera;

import com.alipay.zoloz.smile2pay.logger.Log;

import java.util.Map;

public abstract  class CameraPreviewCallback {

    public static final int SUCCESS_CODE = 0;

    //exclusive use error
    public static final int ERROR_CODE_EXCLUSIVE = -1;
    //camera init error info
    public static final int ERROR_CODE_CAMERA_INIT = -2;
    //camera release error info
    public static final int ERROR_CODE_CAMERA_RELEASE = -3;
    //camera data received error info
    public static final int ERROR_CODE_CAMERA_DATA = -4;
    //merchant have no access to use
    public static final int ERROR_CODE_MERCHANT_NO_ACCESS = -5;

    //smile to pay inner error code start
    public static final int CAMERA_NO_COLOR_SENSOR = 100;
    /**
     * In each hundreds group the last digit selects the sensor: 0 color, 1 depth and 2 IR. The IR
     * permission code is 203 instead, and 103 stands apart as sensor not found.
     */
    public static final int CAMERA_NO_DEPTH_SENSOR = 101;
    public static final int CAMERA_NO_IR_SENSOR = 102;
    public static final int CAMERA_NOT_FOUND_SENSOR = 103;
    public static final int CAMERA_COLOR_SENSOR_NO_PERMISSION = 200;
    public static final int CAMERA_DEPTH_SENSOR_NO_PERMISSION = 201;
    public static final int CAMERA_IR_SENSOR_NO_PERMISSION = 203;
    public static final int CAMERA_COLOR_STREAM_ERROR = 300;
    public static final int CAMERA_DEPTH_STREAM_ERROR = 301;
    public static final int CAMERA_IR_STREAM_ERROR = 302;

    public static final int CAMERA_COLOR_RENDER_ERROR = 310;
    public static final int CAMERA_DEPTH_RENDER_ERROR = 311;
    public static final int CAMERA_IR_RENDER_ERROR = 312;
    public static final int CAMERA_COLOR_SENSOR_DETACH = 400;
    public static final int CAMERA_DEPTH_SENSOR_DETACH = 401;
    public static final int CAMERA_IR_SENSOR_DETACH = 402;

    //sensor open failed
    public static final int CAMERA_OPEN_COLOR_SENSOR_FAILED = 210;
    public static final int CAMERA_OPEN_DEPTH_SENSOR_FAILED = 211;
    public static final int CAMERA_OPEN_IR_SENSOR_FAILED = 212;
    //smile to pay inner error code end

    private static final String TAG = "CameraPreview";
    byte[] mByteBuffer;

     void cameraInit(CameraParams cameraParams, Map<String, Object> params) {
        // The log tag is fixed, so the subclass name is put at the front of the message to tell
        // callbacks apart.
        Log.d(TAG, getClass().getSimpleName() + ".cameraInit() cameraParams=" + cameraParams +",params=" + params);
        try {
            onCameraInit(cameraParams,params);
        } catch (Throwable e) {
            // Log.w with a Throwable records only the exception; the caller carries on as if init
            // succeeded.
            Log.w(TAG, e);
        }
    }

    /**
     * Passes a preview frame on to onPreviewFrame.
     * @param data frame buffer
     */
     void previewFrame(byte[] data) {
        // Unlike init and release, frames pass with no log line. A throwing onPreviewFrame is
        // logged and that frame is dropped.
        try {
            onPreviewFrame(data);
        } catch (Throwable e) {
            Log.w(TAG, e);
        }
    }

     void cameraRelease(Map<String, Object> params) {
        Log.d(TAG, getClass().getSimpleName() + ".cameraRelease() params=" + params);
        try {
            onCameraRelease(params);
        } catch (Throwable e) {
            Log.w(TAG, e);
        }
    }

    /**
     * Final, so the logging and exception guard cannot be overridden. It is the only public
     * wrapper; the other three are reachable only from this package.
     */
    public final void error(int code, String msg, Map<String, Object> params) {
        Log.w(TAG,getClass().getSimpleName() + ".error(code=" + code + ", msg='" + msg + "')"
            + " params=" + params);
        try {
            onError(code,msg,params);
        } catch (Throwable e) {
            Log.w(TAG, e);
        }
    }

    /**
     * 初始化
     */
    public abstract void onCameraInit(CameraParams cameraParams, Map<String, Object> params);

    public abstract void onPreviewFrame(byte[] data);

    public abstract void onCameraRelease(Map<String, Object> params);

    public abstract void onError(int code, String msg, Map<String, Object> params);

}
