/*
 * Callback contract that SerialManage and SerialManage2 pass to their serial handler in init.
 */
package com.zalbero.facegugong.utile.Serial;

public interface SerialInter {

    void connectMsg(String msg,boolean isSendOk);

    void DoQueue();
}
