/*
 * Immutable message posted over EventBus; the code and text are set once in the constructor and
 * only read afterwards.
 */
package com.zalbero.facegugong.bean;

/**
 * EventBus 消息: (111, 文本) 为工控机 WebSocket 消息; (通行人数, "") 为韦根通行计数
 */
public class EventBusBean {

    private int code;
    private String msg;

    public EventBusBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
