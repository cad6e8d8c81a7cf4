// Host-to-client channel: the binder handed to the host under "__receiver__" in the "connect"
// call. The host pushes subscribed topics through it ({__method__, __appId__, topic, data}).
package com.alipay.iot.bpaas.api.ipc.impl;

interface IIpcReceiver {
    Bundle call(in Bundle request);
}
