/*
 * Callback that receives each Wiegand frame's data as text.
 */
package com.common.face.api;

/**
 * Receives the data part of a Wiegand frame read by the "wiegandrd" service (see WiegandRdObserver).
 */
public interface WiegandRdlistener {

    void onRecv(String data);
}
