/*
 * Binder stub that an app subclasses to follow a FOTA target, receiving a FotaUpdateInfo and later
 * an OTAExecuteLog.
 */
package com.alipay.iot.sdk.ota;

import com.alipay.iot.api.fota.IOTAUpdateInfoHandleListener;
import com.alipay.iot.api.pojo.FotaUpdateInfo;
import com.alipay.iot.master.updater.bean.OTAExecuteLog;

/**
 * OTA process of a target, pushed by the FOTA binder: the update found, then the execute log
 * when the download or the upgrade is complete.
 */
public abstract class OTAUpdateInfoHandleListener extends IOTAUpdateInfoHandleListener.Stub {
    @Override
    public abstract void onUpdateInfo(FotaUpdateInfo updateInfo);

    @Override
    public abstract void onExecuteLog(OTAExecuteLog executeLog);
}
