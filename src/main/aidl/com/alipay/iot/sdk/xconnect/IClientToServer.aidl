package com.alipay.iot.sdk.xconnect;

import com.alipay.iot.sdk.xconnect.IServerToClient;
import com.alipay.iot.sdk.xconnect.XpDevice;

interface IClientToServer {
    long getToken(String pkgName, String certificate);
    boolean registerListener(String pkgName, IServerToClient listener, long token);
    void unregisterListener(String pkgName, IServerToClient listener, long token);
    XpDevice getGateway(String pkgName, long token);
    long getGlobalRequestId(String pkgName, long token);
    void clientToServer(String pkgName, String method, in Bundle bundle, long requestId, boolean isReq, long token);
}
