/*
 * Provides the mini-program API as a thin pass-through. Every method forwards unchanged to the
 * TinyAPIAdapter singleton and returns its result, and this class holds no state of its own.
 * Lifecycle calls, handler registration and state reports therefore share whatever state that
 * adapter keeps.
 */
package com.alipay.iot.sdk.app;

import android.content.Context;

import com.alipay.iot.sdk.adapter.TinyAPIAdapter;

public class TinyAppAPIImpl implements TinyAppAPI {
    private static final String TAG = "TinyApp";

    /**
     * 上报小程序的运行状态。
     * @param isvid
     * @param tinyAppInfo
     * @return
     */
    @Override
    public int reportTinyAppRunState(String isvid, TinyAppInfo tinyAppInfo) {
        // Both overloads differ only in the info type and route to the matching adapter overload.
        return TinyAPIAdapter.getInstance().reportTinyAppRunState(isvid, tinyAppInfo);
    }

    /**
     * 上报小程序的运行状态。
     * @param isvid
     * @param tinyAppInfo
     * @return
     */
    @Override
    public int reportTinyAppRunState(String isvid, TinyAppAPI.TinyAppInfoPro tinyAppInfo) {
        return TinyAPIAdapter.getInstance().reportTinyAppRunState(isvid, tinyAppInfo);
    }

    /**
     * 注册小程序与App的分层调用接口。
     * @param isvId
     * @param handler
     * @return
     */
    @Override
    public int registerTinyAppHandleCallback(String isvId, TinyAppHandleCallback handler) {
        return TinyAPIAdapter.getInstance().registerTinyAppHandleCallback(isvId, handler);
    }

    /**
     * 反注册小程序与App的分层调用接口。
     * @param isvId
     * @return
     */
    @Override
    public int unregisterTinyAppHandle(String isvId) {
        return TinyAPIAdapter.getInstance().unregisterTinyAppHandle(isvId);
    }

    /**
     * 可扩展的初始化函数
     *
     * @param context
     * @param agentId
     */
    @Override
    public void initialize(Context context, String agentId) {
        // Both initialization and teardown are delegated, so the adapter singleton governs their
        // order and any repeated calls.
        TinyAPIAdapter.getInstance().initialize(context, agentId);
    }

    /**
     * 可扩展的结束函数
     */
    @Override
    public void finallize() {
        TinyAPIAdapter.getInstance().finallize();
    }

    /**
     * 小程序站点重连后，需要重新注册
     */
    public void registerReconnect() {
        // Re-registration after the mini-program side reconnects is left entirely to the adapter.
        TinyAPIAdapter.getInstance().registerReconnect();
    }
}
