package com.alipay.iot.api.fota;

import com.alipay.iot.api.pojo.DownloadResult;

interface IDownloadStateListener {
    void onDownloadStateChanged(in DownloadResult downloadResult);
}
