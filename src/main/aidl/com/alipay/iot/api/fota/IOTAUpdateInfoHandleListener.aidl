package com.alipay.iot.api.fota;

import com.alipay.iot.api.pojo.FotaUpdateInfo;
import com.alipay.iot.master.updater.bean.OTAExecuteLog;

interface IOTAUpdateInfoHandleListener {
    void onUpdateInfo(in FotaUpdateInfo updateInfo);
    void onExecuteLog(in OTAExecuteLog executeLog);
}
