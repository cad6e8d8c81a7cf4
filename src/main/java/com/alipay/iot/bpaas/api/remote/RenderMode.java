/*
 * The two drawing modes, returned by RemoteViewCallback.getRenderMode.
 */
package com.alipay.iot.bpaas.api.remote;

/**
 * How a remote view is drawn.
 */
public enum RenderMode {
    surface,
    texture
}
