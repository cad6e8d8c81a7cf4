/*
 * Implements app-level registration in two ways. registerApp and unregisterApp build protobuf
 * requests and send them by method name over the IPC client. register and unregister hand OTA
 * registration to the OTA API held by APIManager. Every path returns the service's rv value, or -1
 * on failure, and does not throw.
 */
package com.alipay.iot.sdk.app;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.ota.OTAAPI;
import com.alipay.iot.sdk.utils.FileUtils;
import com.alipay.iot.service.proto.RegisterApp;
import com.alipay.iot.service.proto.UnregisterApp;

import java.lang.reflect.InvocationTargetException;

/**
 * App层对外提供的接口实现
 */
public class AppAPIImpl implements AppAPI {
    private static final String TAG = "App API";

    @Override
    public void initialize(Context context, String dataPath) {

    }

    @Override
    public void finallize() {

    }

    /**
     * 注册应用
     * @param agentId 应用id
     * @param appId 包名
     * @param version
     * @param param 注册时用的参数
     * @return
     */
    public int registerApp(String agentId, String appId, String version, Bundle param) {
        // Extra parameters come from the Bundle as a single string produced by FileUtils.
        String extra = FileUtils.getExtraInfo(param);
        // Null arguments are replaced with empty strings because generated protobuf setters reject
        // null.
        RegisterApp.XDeviceManagerRegisterAppRep request = RegisterApp.XDeviceManagerRegisterAppRep.newBuilder()
                .setAppid((agentId != null) ? agentId : "")
                .setName((appId != null) ? appId : "")
                .setVersion((version != null) ? version : "")
                .setExtra((extra != null) ? extra : "")
                .build();
        try {
            // The request is dispatched by the string method name, and the reply is decoded into
            // the given response class. A null reply falls through to -1.
            RegisterApp.XDeviceManagerRegisterAppResp response =
                    APIManager.getInstance().getIpcClientAPI().IpcCallWithPb("xdevice_manager_register_app", request, RegisterApp.XDeviceManagerRegisterAppResp.class);
            if (response != null) {
                Log.d(TAG, response.toString());
                // The service's return value is passed through unchanged, so its meaning is
                // defined by the service side.
                return response.getRv();
            }
        } catch (NoSuchMethodException e) {
            // Reflection failures inside the IPC call are only printed and end in the -1 below.
            // Other exception types are not caught here.
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 注销应用
     * @param appId
     * @return
     */
    public int unregisterApp(String appId) {
        // Only the app id is sent. A null id becomes an empty string for the same protobuf reason
        // as in registerApp.
        UnregisterApp.XDeviceManagerUnRegisterAppRep request = UnregisterApp.XDeviceManagerUnRegisterAppRep.newBuilder()
                .setAppid((appId != null) ? appId : "")
                .build();
        try {
            UnregisterApp.XDeviceManagerUnRegisterAppResp response =
                    APIManager.getInstance().getIpcClientAPI().IpcCallWithPb("xdevice_manager_unregister_app", request, UnregisterApp.XDeviceManagerUnRegisterAppResp.class);
            if (response != null) {
                Log.d(TAG, response.toString());
                return response.getRv();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 注册app，如果使用OTA功能，则需要调用此接口
     *
     * @param packageName       包名
     * @param appId             给app的分配的id
     * @param version           版本号
     * @param param             额外信息
     * @param autoUpdate        OTA更新的逻辑: true为自动更新，false为手动更新
     * @param downloadPath      下载目录
     * @param updateProcessCallback 更新回调
     * @return 错误码
     */
    @Override
    public int register(String packageName, String appId, String version, Bundle param, boolean autoUpdate, String downloadPath, OTAAPI.OTAUpdateCallback updateProcessCallback) {
        try {
            String extra = FileUtils.getExtraInfo(param);
            // Any Throwable, including runtime errors from the OTA layer, is caught and turned
            // into -1.
            return APIManager.getInstance().getOtaAPI().register(packageName, appId, version, extra, autoUpdate, downloadPath, updateProcessCallback);
        } catch (Throwable e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 反注册ota
     *
     * @return 错误码
     */
    @Override
    public int unregister(String packageName, String appId) {
        try {
            // Failure handling is the same as in register: any Throwable yields -1.
            return APIManager.getInstance().getOtaAPI().unregister(packageName, appId);
        } catch (Throwable e) {
            e.printStackTrace();
            return -1;
        }
    }
}
