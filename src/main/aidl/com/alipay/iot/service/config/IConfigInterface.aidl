package com.alipay.iot.service.config;

import com.alipay.iot.service.config.IGetConfigCallback;
import com.alipay.iot.service.config.IConfigChangedCallback;

interface IConfigInterface {
    void getValue(String key, IGetConfigCallback callback);
    int registerValueChangedNotification(String key, IConfigChangedCallback callback);
}
