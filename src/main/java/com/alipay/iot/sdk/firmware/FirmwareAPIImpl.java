/*
 * Bridges firmware registration onto the OTA API from APIManager. registerFirmware stores a
 * FirmwareRegisterInfo under the firmware name, registers that name with the OTA service tagged as
 * firmware, and supplies an OTA callback. When the OTA service reports an update, that callback
 * finds the entry by package name and passes a FirmwareUpdateInfo to the entry's own callback, or
 * else to the default callback set by setDefaultUpdateCallback. unregisterFirmware maps an id back
 * to a name, and finallize resets only the local map and the default callback.
 */
package com.alipay.iot.sdk.firmware;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.firmware.bean.FirmwareReportInfo;
import com.alipay.iot.sdk.firmware.bean.FirmwareUpdateInfo;
import com.alipay.iot.sdk.ota.OTAAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FirmwareAPIImpl implements FirmwareAPI {
    private static final String TAG = "FirmwareNewAPI_C";
    /**
     * Keyed by firmware name, not id, because OTA update events carry only a package name; a
     * second registration under the same name replaces the first entry.
     */
    private Map<String, FirmwareRegisterInfo> firmwareMap = new HashMap<>();

    /**
     * Flattens a Bundle into "key=value;" pairs, so a bundle holding type=firmware gives
     * "type=firmware;"; values are read with getString, and a null Bundle yields null.
     */
    private String getExtraInfo(Bundle extra) {
        if (extra != null) {
            Set<String> keys = extra.keySet();
            StringBuilder stringBuilder = new StringBuilder();
            for (String key : keys) {
                String value = extra.getString(key);
                stringBuilder.append(key).append("=").append(value).append(";");
            }
            return stringBuilder.toString();
        } else {
            return null;
        }
    }

    @Override
    public void initialize(Context context, String isvId) {
    }

    /**
     * 注册一个firmware
     *
     * @param firmwareId    针对固件的唯一id
     * @param firmwareName  固件名称
     * @param version       固件版本
     * @param filePath      固件文件路径
     */
    @Override
    public int registerFirmware(final String firmwareId, final String firmwareName, String version, String filePath, final FirmwareUpdateCallback callback) {
        FirmwareRegisterInfo firmwareRegisterInfo = new FirmwareRegisterInfo(firmwareId, firmwareName, version, callback);
        // The entry is stored before the OTA call and stays in the map even when that call returns
        // non-zero or throws.
        firmwareMap.put(firmwareName, firmwareRegisterInfo);

        Bundle extraBundle = new Bundle();
        extraBundle.putString("type", "firmware");

        String extra = getExtraInfo(extraBundle);
        try {
            int result = APIManager.getInstance().getOtaAPI().register(firmwareName, firmwareId, version, extra, true, filePath,  new OTAAPI.OTAUpdateCallback() {

                @Override
                public OTAAPI.OTAInstallType handleUpdate(OTAAPI.UpdateInfo updateInfo) {
                    Log.d(TAG, "handleUpdate updateInfo: " + updateInfo.toString());
                    // Events without a package name are only logged; a per-firmware callback takes
                    // precedence over the default one, so each event reaches at most one callback.
                    if (updateInfo.packageName != null) {
                        FirmwareRegisterInfo firmwareRegisterInfo = firmwareMap.get(updateInfo.packageName);
                        if (firmwareRegisterInfo != null && firmwareRegisterInfo.callback != null) {
                            firmwareRegisterInfo.callback.firmwareUpdate(buildFirmwareUpdateInfo(updateInfo));
                        } else if (mDefaultCallback != null) {
                            mDefaultCallback.firmwareUpdate(buildFirmwareUpdateInfo(updateInfo));
                        }
                    }
                    // firmware都作为手动拉起
                    return OTAAPI.OTAInstallType.MANUAL;
                }

                @Override
                public void handleUpdateBeforeDownload(OTAAPI.UpdateInfo updateInfo) {
                    Log.d(TAG, "handleUpdateBeforeDownload updateInfo: " + updateInfo.toString());
                    if (updateInfo.packageName != null) {
                        FirmwareRegisterInfo firmwareRegisterInfo = firmwareMap.get(updateInfo.packageName);
                        if (firmwareRegisterInfo != null && firmwareRegisterInfo.callback != null) {
                            firmwareRegisterInfo.callback.handleUpdateBeforeDownload(buildFirmwareUpdateInfo(updateInfo));
                        } else if (mDefaultCallback != null) {
                            mDefaultCallback.handleUpdateBeforeDownload(buildFirmwareUpdateInfo(updateInfo));
                        }
                    }
                }
            });
            // Update notification is turned on only after a successful registration, which returns
            // 0.
            if (result == 0) {
                APIManager.getInstance().getOtaAPI().setNotifyUpdate(firmwareName, true);
            }
            return result;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return -1;

    }

    /**
     * Copies the OTA update fields one to one, except that the boolean reset becomes 1 when true
     * and 0 when false.
     */
    private FirmwareUpdateInfo buildFirmwareUpdateInfo(OTAAPI.UpdateInfo updateInfo){
        return new FirmwareUpdateInfo(updateInfo.packageName, updateInfo.version, updateInfo.storePath, updateInfo.digest,
                updateInfo.signature, updateInfo.decryptKey, updateInfo.reset? 1 : 0, updateInfo.silentType,
                updateInfo.performMode, updateInfo.tipsTitle, updateInfo.tipsText, updateInfo.taskId,
                updateInfo.startTimestamp, updateInfo.upgradeTiming, updateInfo.otaInfoType, updateInfo.runtime
                );
    }

    /**
     * 注销firmware
     *
     * @param firmwareId 固件唯一id
     */
    @Override
    public int unregisterFirmware(String firmwareId) {
        if(null == firmwareId) {
            return -1;
        }
        // Searches the values one by one because the map is keyed by name; if no entry has this
        // id, firmwareName stays null and the OTA unregister still runs with a null name.
        String firmwareName = null;
        for (FirmwareRegisterInfo info : firmwareMap.values()) {
            if (info.firmwareId.equals(firmwareId)) {
                firmwareName = info.firmwareName;
                break;
            }
        }
        firmwareMap.remove(firmwareName);
        try {
            return APIManager.getInstance().getOtaAPI().unregister(firmwareName, firmwareId);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return -1;
    }

    /**
     * Fallback for update events whose package name has no entry, or whose entry has no callback;
     * while this is null such events are dropped.
     */
    private FirmwareUpdateCallback mDefaultCallback;

    @Override
    public void setDefaultUpdateCallback(FirmwareUpdateCallback callback) {
        mDefaultCallback = callback;
    }

    @Override
    public int reportOtaStatus(FirmwareReportInfo firmwareReportInfo) {
        // Without an OTA API the status is not sent, and no error is returned.
        if (APIManager.getInstance().getOtaAPI() != null) {
            APIManager.getInstance().getOtaAPI().sendFirmwareOtaStatus(firmwareReportInfo);
        }
        // 固定返回0
        return 0;
    }

    @Override
    public void finallize(){
        // Only local state is reset; no OTA unregister call is made for entries that are still
        // registered.
        mDefaultCallback = null;
        firmwareMap.clear();
    }

    /**
     * 固件注册信息
     */
    private static class FirmwareRegisterInfo {
        private String firmwareId;
        private String firmwareName;
        private String version;
        private FirmwareUpdateCallback callback;

        private FirmwareRegisterInfo(String firmwareId, String firmwareName, String version, FirmwareUpdateCallback callback) {
            this.firmwareId = firmwareId;
            this.firmwareName = firmwareName;
            this.version = version;
            this.callback = callback;
        }
    }
}
