/*
 * Plain mutable holder for a response's code and message; fields left unset stay 0 and null.
 */
package com.zalbero.facegugong.bean;

/**
 * 在线配置保存接口的返回
 */
public class ParameterConfigurationBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
