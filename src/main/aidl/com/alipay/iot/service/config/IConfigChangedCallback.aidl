package com.alipay.iot.service.config;

interface IConfigChangedCallback {
    void onConfigChanged(String key, String value);
}
