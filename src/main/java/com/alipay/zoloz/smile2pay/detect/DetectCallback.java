/*
 * Adapts incoming face-tracking, face-detection, trigger, verification and error notifications
 * into overridable hooks. Each public final entry point logs its arguments, turns a Bundle into a
 * map through Converter where one is given, and then calls the matching protected on* method. That
 * call sits inside a try/catch on Throwable, so an exception thrown by a subclass hook is logged
 * and never reaches the caller. Only onError must be implemented, and the other hooks do nothing
 * by default. faceDetect also replaces the raw avatar bytes in the extra data with a decoded
 * Bitmap before the hook sees it.
 */
package com.alipay.zoloz.smile2pay.detect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.alipay.zoloz.smile2pay.internal.Converter;
import com.alipay.zoloz.smile2pay.logger.Log;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 起人脸跟踪的回调函数类
 * 设置人脸跟踪开始的时候，需要设置人脸跟踪回调对象
 */
@SuppressWarnings("unused")
public abstract class DetectCallback {

    private static final String TAG = "DetectCallback";

    /**
     * 头像图片的key值
     */
    public static final String KEY_AVATAR = "avatar";

    /**
     * 检测到人脸事件的eventCode的值
     */
    public static final int EVENT_CODE_HAS_FACE = 0;

    private static final int EVENT_CODE_EYE_FOCUS = 1;

    private static final int EVENT_CODE_XXX_POSTURE = 2;

    /**
     * 人脸跟踪回调函数
     *
     * @param faceAttrs 返回的路人脸属性
     * @param extInfo   附带的其他扩展信息
     */
    public final void faceTrack(List<FaceAttr> faceAttrs, Bundle extInfo) {
        // Only the bundle's keys are logged, not its values, so image bytes or other payloads in
        // extInfo are kept out of the log.
        Log.v(TAG, getClass().getSimpleName() + ".onFaceTrack(): " + "faceAttrs=" + faceAttrs + ", "
                + "extInfo=" + (extInfo == null ? "null" : Arrays.toString(extInfo.keySet().toArray())));
        try {
            onFaceTrack(faceAttrs, Converter.bundleToMap(extInfo));
        } catch (Throwable e) {
            Log.w(TAG, e);
        }
    }

    /**
     * @see DetectCallback#faceTrack(List, Bundle)
     */
    protected void onFaceTrack(List<FaceAttr> faceAttrs, Map<String, Object> extInfo) {
        /* Do Nothing. */
    }

    /**
     * @param faceDetected 是否检测到 face
     * @param newFace      是否为新的人脸
     * @param extInfo      可能包含 key=KEY_AVATAR 的头像图片数据
     */
    public final void faceDetect(boolean faceDetected, boolean newFace, Bundle extInfo) {
        // The hook receives this map, not the Bundle, so the avatar edits below are what
        // onFaceDetect sees.
        Map<String, Object> extMap = Converter.bundleToMap(extInfo);
        Bitmap btmAvatar = null;
        if (extMap != null && extMap.containsKey(KEY_AVATAR)) {
            // The entry is removed first. If the value is not a non-empty byte array, or decoding
            // throws, the key stays absent from the map passed on.
            Object o = extMap.remove(KEY_AVATAR); // remove IMG data
            Log.d(TAG, "avatar=" + (o == null ? "null" : "***"));
            if (o instanceof byte[] && ((byte[]) o).length != 0) {
                byte[] imageData = (byte[]) o;
                try {
                    // BitmapFactory returns null for bytes it cannot decode. In that case the key
                    // is put back with a null value rather than left absent.
                    btmAvatar = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                    extMap.put(KEY_AVATAR, btmAvatar); // reset to the real Bitmap
                } catch (Throwable t) {
                    Log.e(TAG, t);
                }
            }
        }
        // avatar is logged as the Bitmap's toString, or as null when nothing was decoded.
        Log.i(
            TAG,
            getClass().getSimpleName()
                + ".onFaceDetect(): faceDetected="
                + faceDetected
                + ", avatar="
                + btmAvatar
                + ", newFace="
                + newFace
                + ", extInfo="
                + (extInfo != null ? Arrays.toString(extInfo.keySet().toArray()) : "null"));
        try {
            onFaceDetect(faceDetected, newFace, extMap);
        } catch (Throwable e) {
            Log.w(TAG, e);
        }
    }

    protected void onFaceDetect(boolean faceDetected, boolean newFace, Map<String, Object> extInfo) {
        /* Do Nothing. */
    }

    /**
     * Calls the abstract onError, the only hook a subclass must provide. The error-level log line
     * is written even if onError then throws.
     */
    public final void error(String zcode, String msg) {
        Log.e(TAG, getClass().getSimpleName() + ".onError(" + zcode + ") : " + msg);
        try {
            onError(zcode, msg);
        } catch (Throwable t) {
            Log.w(TAG, t);
        }
    }

    public final void triggerEvent(int eventCode, boolean trigger, Bundle extInfo) {
        Log.d(TAG, getClass().getSimpleName() + ".onTriggerEvent(): eventCode=" + eventCode + ", trigger=" + trigger + ", "
                + "extInfo=" + (extInfo == null ? "null" : Arrays.toString(extInfo.keySet().toArray())));
        try {
            onTriggerEvent(eventCode, trigger, Converter.bundleToMap(extInfo));
        } catch (Throwable t) {
            Log.w(TAG, t);
        }
    }

    protected void onTriggerEvent(int eventCode, boolean trigger, Map<String, Object> extInfo) {
        /* Do Nothing. */
    }

    /**
     * @param smile2PayResponse 算法校验的结果信息
     */
    public final void faceVerify(Smile2PayResponse smile2PayResponse) {
        Log.d(TAG, getClass().getSimpleName() + ".onFaceVerify(): smile2PayResponse=" + smile2PayResponse);
        try {
            onFaceVerify(smile2PayResponse);
        } catch (Throwable t) {
            Log.w(TAG, t);
        }
    }

    protected void onFaceVerify(Smile2PayResponse smile2PayResponse) {
        /* Do Nothing. */
    }

    protected abstract void onError(String errorCode, String msg);
}
