package com.alipay.iot.bpaas.api.app;

parcelable AppInfo;
