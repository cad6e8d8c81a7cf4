/*
 * Registers a firmware by id, name, version and file path with a callback for its updates, sets a
 * default callback, and reports OTA status.
 */
package com.alipay.iot.sdk.firmware;

import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.firmware.bean.FirmwareReportInfo;
import com.alipay.iot.sdk.firmware.bean.FirmwareUpdateInfo;

/**
 * Firmware update on top of OTA.
 */
public interface FirmwareAPI extends IoTAPI {
    int registerFirmware(String firmwareId, String firmwareName, String version, String filePath, FirmwareUpdateCallback callback);
    int unregisterFirmware(String firmwareId);
    void setDefaultUpdateCallback(FirmwareUpdateCallback callback);
    int reportOtaStatus(FirmwareReportInfo firmwareReportInfo);

    /**
     * Both methods receive the same FirmwareUpdateInfo record.
     */
    interface FirmwareUpdateCallback {
        void firmwareUpdate(FirmwareUpdateInfo updateInfo);

        void handleUpdateBeforeDownload(FirmwareUpdateInfo updateInfo);
    }
}
