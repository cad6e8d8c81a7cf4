/*
 * Process-wide state of the app: static fields hold the device SN, the face session, pass
 * counters, gate status and endpoint addresses, and the authentication reply is kept here for
 * later readers. Addresses are read from SharedPreferences on each call, so a changed setting is
 * seen by the next request. InternetUpdateConfiguration and stopBpaasService read the first entry
 * of the stored authentication data, so setAuthenticationBean must first have been called with a
 * reply holding at least one entry. The remaining methods are small helpers for strings, files,
 * toasts and images.
 */
package com.zalbero.facegugong.utile;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Toast;

import com.alipay.iot.bpaas.api.BPaaSApi;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.quanetia.android.biometric.module.idcard.meta.IDCardInfo;
import com.zalbero.facegugong.bean.AuthenticationBean;
import com.zalbero.facegugong.bean.SetFederatedPlatformsBean;
import com.zalbero.facegugong.utile.loacat.AppLogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

/**
 * 全局配置: 设备SN、鉴权返回的配置、各接口地址和计数
 */
public class Config {

    //设备SN, 鉴权和心跳上报时发送
    public static String SN = "";
    //刷脸服务会话Id, "" 表示没有会话
    public static String mSessionId = "";
    //刷脸服务编码 (MainActivity 启动会话, stopBpaasService 停止会话)
    public static String FaceServiceCode = "scanFace";
    //已通行人数(韦根反馈)
    public static int openTimes = 0;
    //可通行人数
    public static int PassableOpenTimes = 0;
    //界面语言, "en" 为英文, 其他为中文
    public static String languageType = "zh";
    //卡片停留在读卡器上时是否重复读取
    public static boolean bRepeatRead = false;
    //闸机状态, 只有 "wait" 时才接收刷卡
    public static String taskStatus = "wait";
    //心跳上报地址(鉴权返回的 heartTrackingUrl)
    public static String trackingUrl = "";
    //鉴权接口(相对平台地址)
    public static String AuthenticationUrl = "device/authentication";
    //在线配置保存接口(相对平台地址)
    public static String DeviceStateReportUrl = "device/configuration";
    //联动平台 host[:port]
    public static String FederatedPlatformsUrl1 = "";
    //联动平台地址
    public static String FederatedPlatformsUrl = "";

    /**
     * Private and changed only through its setter; it stays null until a reply is stored, and
     * readers that call getData on it need it set.
     */
    private static AuthenticationBean authenticationBean;
    private static IDCardInfo idCardInfo;
    private static SetFederatedPlatformsBean setFederatedPlatformsBean;

    public static AuthenticationBean getAuthenticationBean() {
        return authenticationBean;
    }

    public static void setAuthenticationBean(AuthenticationBean bean) {
        authenticationBean = bean;
    }

    public static IDCardInfo getIDCardInfo() {
        return idCardInfo;
    }

    public static void setIDCardInfo(IDCardInfo info) {
        idCardInfo = info;
    }

    public static SetFederatedPlatformsBean getSetFederatedPlatformsBean() {
        return setFederatedPlatformsBean;
    }

    public static void setSetFederatedPlatformsBean(SetFederatedPlatformsBean bean) {
        setFederatedPlatformsBean = bean;
    }

    /**
     * null、"" 和 "null" 都算空 (调用处常传 x + "")
     */
    public static boolean IsStringNull(String s) {
        // Compares by value. For example String.valueOf of a null object gives the text "null",
        // which counts as empty here, while a single space does not.
        return s == null || s.equals("") || s.equals("null");
    }

    /**
     * 平台地址, 如 http://host:port/ (SharedPreferences "ServiceAddress")
     */
    public static String getServiceAddress(Context context) {
        // The cast holds because the String default selects the getString branch of getParam.
        return (String) SharedPreferencesUtils.getParam(context, "ServiceAddress", "http://127.0.0.1/");
    }

    /**
     * 工控机 WebSocket 地址, 如 ws://host:8000 (SharedPreferences "WebSocketIP")
     */
    public static String getWebSocketIPAddress(Context context) {
        return (String) SharedPreferencesUtils.getParam(context, "WebSocketIP", "");
    }

    /**
     * 设备序列号
     */
    public static String getDeviceSN() {
        // Build.SERIAL is the fallback. On API 26 and later getSerial needs a permission; without
        // it the SecurityException is logged and the older value is returned.
        String sn = Build.SERIAL;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                sn = Build.getSerial();
            } catch (SecurityException e) {
                AppLogUtils.e(false, " Config - getDeviceSN", "" + e);
            }
        }
        return sn;
    }

    public static String getVersionName(Context context) {
        // context is not used; the utilcode helper reads the version name of this app itself.
        return AppUtils.getAppVersionName();
    }

    /**
     * 服务是否在运行, className 为完整类名 (utilcode 的 ServiceUtils, 同 WebSocketService)
     */
    public static boolean isServiceRunning(Context context, String className) {
        return ServiceUtils.isServiceRunning(className);
    }

    /**
     * 删除日志目录 folder 中 days 天以前的文件
     */
    public static void deleteFileLog(String folder, int days) {
        File[] files = AppLogUtils.getLogDir(folder).listFiles();
        if (files == null) {
            return;
        }
        // 24L makes the product a long so large day counts do not overflow int. For example, days
        // = 7 puts the cutoff 604800000 ms before now.
        long before = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
        for (File file : files) {
            // Only entries whose last-modified time is older than the cutoff are deleted; newer
            // files and the folder itself stay.
            if (file.lastModified() < before) {
                file.delete();
            }
        }
    }

    /**
     * 获取配置参数和设备Id: 鉴权返回的配置(已含设置页的修改) 加 sn, 整数仍为整数
     */
    public static Map<String, Object> InternetUpdateConfiguration() {
        // Round-tripping through JSON turns the bean into a plain map. LONG_OR_DOUBLE keeps whole
        // numbers as Long (5 stays 5), where Gson's default would turn them into Double (5.0).
        Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
        // Precondition: a stored authentication reply with at least one data entry; otherwise this
        // line throws.
        Map<String, Object> map = gson.fromJson(gson.toJson(getAuthenticationBean().getData().get(0)),
                new TypeToken<Map<String, Object>>() {}.getType());
        // sn is added to the copy, so it replaces any sn key from the bean and the stored bean
        // itself is unchanged.
        map.put("sn", SN);
        return map;
    }

    /**
     * 停止刷脸服务会话 (进入设置前), sessionId 为 "" 时没有会话.
     * faceScenicUtile 为 PassWordActivity 的 FaceScenicUtile, 未使用
     */
    public static void stopBpaasService(String sessionId, FaceScenicUtile faceScenicUtile) {
        if (IsStringNull(sessionId)) {
            return;
        }
        String appId = getAuthenticationBean().getData().get(0).getMachineAppId();
        AppLogUtils.i(true, " Config - stopBpaasService", "停止刷脸服务 " + sessionId);
        // An empty Bundle and no callback are passed, so whether the stop succeeded is never seen
        // here.
        BPaaSApi.getInstance().stopBPaaSService(appId, FaceServiceCode, new Bundle(), sessionId, null);
    }

    public static void getToast(Context context) {
        Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
    }

    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting; NO_WRAP keeps the Base64 text on one line with
        // no newlines.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
