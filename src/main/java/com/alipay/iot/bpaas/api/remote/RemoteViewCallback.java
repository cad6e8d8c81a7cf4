/*
 * Listener a remote view reports to; getRenderMode is its one method that returns a value, letting
 * the app pick surface or texture drawing.
 */
package com.alipay.iot.bpaas.api.remote;

import android.os.Bundle;

/**
 * What a remote view tells the app: created, rendered or not, errors, disconnects and messages.
 */
public interface RemoteViewCallback {
    void onRemoteViewCreated(String id);

    void onRemoteViewRender(boolean success);

    void onRemoveViewRenderError(String code, int subCode, String subMsg);

    void onRocketViewDisconnected();

    void onReceiveMessage(String eventName, Bundle bundle);

    RenderMode getRenderMode();
}
