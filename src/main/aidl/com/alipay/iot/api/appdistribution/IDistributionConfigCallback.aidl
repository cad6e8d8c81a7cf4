package com.alipay.iot.api.appdistribution;

interface IDistributionConfigCallback {
    void onConfigChanged(String key, String value);
}
