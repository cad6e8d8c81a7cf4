package com.alipay.iot.sdk.xconnect;

interface IServerToClient {
    void serverToClient(String method, in Bundle bundle, long id, boolean isReq);
}
