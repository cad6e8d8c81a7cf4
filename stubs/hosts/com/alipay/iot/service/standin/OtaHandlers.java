// Stand-in for the OTA module behind libIoTSdkClientJni: keeps each package's registration and
// settings, and on an update check pushes the update the cloud holds for a registered package
// on rpcOTAUpdateReady (and on rpcOTAUpdateNotify once global notification is on). Results: 0
// done, -1 package not registered; rpcCheckExecuteUpdate answers 1 while an update is pending.
package com.alipay.iot.service.standin;

import com.alipay.iot.service.proto.OtaPb;

import java.util.Map;
import java.util.function.Consumer;

/**
 * Each registration is stored whole under its package name, and unregistering needs the stored
 * appid to match. Each setting command rebuilds the stored request with one field changed through
 * a shared helper. An update check walks every update the device holds, not only the asked
 * package, and queues pushes through IoTNativeIpc.pushLater. Check, perform, install and
 * firmware-status calls append to the device's action log, and both install commands remove the
 * held update.
 */
class OtaHandlers {

    private static byte[] result(int result) {
        return OtaPb.BaseResp.newBuilder().setResult(result).build().toByteArray();
    }

    /** Changes one setting of a registered package; -1 when the package is not registered. */
    private static byte[] update(IoTDevice d, String packageName, Consumer<OtaPb.RegisterReq.Builder> change) {
        OtaPb.RegisterReq reg = d.otaRegistrations.get(packageName);
        if (reg == null) {
            return result(-1);
        }
        OtaPb.RegisterReq.Builder builder = reg.toBuilder();
        change.accept(builder);
        d.otaRegistrations.put(packageName, builder.build());
        return result(0);
    }

    static void register(Map<String, IoTNativeIpc.Handler> handlers) {
        IoTNativeIpc.Handler register = (d, req) -> {
            OtaPb.RegisterReq r = OtaPb.RegisterReq.parseFrom(req);
            if (r.getPackageName().isEmpty() || r.getVersion().isEmpty()) {
                return result(-1);
            }
            d.otaRegistrations.put(r.getPackageName(), r);
            return result(0);
        };
        handlers.put("rpcOTARegister", register);
        handlers.put("rpcOTAForceRegister", register);
        handlers.put("rpcOTAUnregister", (d, req) -> {
            OtaPb.UnregisterReq r = OtaPb.UnregisterReq.parseFrom(req);
            OtaPb.RegisterReq reg = d.otaRegistrations.get(r.getPackageName());
            if (reg == null || !reg.getAppid().equals(r.getAppid())) {
                return result(-1);
            }
            d.otaRegistrations.remove(r.getPackageName());
            return result(0);
        });
        handlers.put("rpcOTASetAutoUpdate", (d, req) -> {
            OtaPb.SetAutoUpdateReq r = OtaPb.SetAutoUpdateReq.parseFrom(req);
            return update(d, r.getPackageName(), reg -> reg.setAutoUpdate(r.getAutoUpdate()));
        });
        handlers.put("rpcOTASetNotifyUpdate", (d, req) -> {
            OtaPb.SetNotifyUpdateReq r = OtaPb.SetNotifyUpdateReq.parseFrom(req);
            return update(d, r.getPackageName(), reg -> reg.setNotifyUpdate(r.getNotifyUpdate()));
        });
        handlers.put("rpcOTASetDownloadDir", (d, req) -> {
            OtaPb.SetDownloadDirReq r = OtaPb.SetDownloadDirReq.parseFrom(req);
            return update(d, r.getPackageName(), reg -> reg.setDownloadDir(r.getDownloadDir()));
        });
        handlers.put("rpcOTASetGlobalNotify", (d, req) -> {
            d.otaGlobalNotify = OtaPb.SetGlobalNotify.parseFrom(req).getGlobalNotify();
            return result(0);
        });
        handlers.put("rpcOTACheckUpdate", (d, req) -> {
            String packageName = OtaPb.BaseReq.parseFrom(req).getPackageName();
            for (OtaPb.UpdateInfo info : d.otaUpdates.values().toArray(new OtaPb.UpdateInfo[0])) {
                if (d.otaRegistrations.containsKey(info.getPackageName())) {
                    IoTNativeIpc.pushLater("rpcOTAUpdateReady", info.toByteArray());
                }
                if (d.otaGlobalNotify) {
                    IoTNativeIpc.pushLater("rpcOTAUpdateNotify", info.toByteArray());
                }
            }
            d.otaActions.add("check^" + packageName);
            return result(0);
        });
        handlers.put("rpcCheckExecuteUpdate", (d, req) -> {
            String packageName = OtaPb.BaseReq.parseFrom(req).getPackageName();
            return result(d.otaUpdates.containsKey(packageName) ? 1 : 0);
        });
        handlers.put("rpcOTAPerformUpdate", (d, req) -> {
            String packageName = OtaPb.BaseReq.parseFrom(req).getPackageName();
            d.otaActions.add("download^" + packageName);
            return result(d.otaUpdates.containsKey(packageName) ? 0 : -1);
        });
        handlers.put("rpcOTAInstallUpdate", (d, req) -> {
            OtaPb.InstallUpdateReq r = OtaPb.InstallUpdateReq.parseFrom(req);
            OtaPb.UpdateInfo info = d.otaUpdates.remove(r.getPackageName());
            d.otaActions.add("install^" + r.getPackageName() + "^" + r.getInstallType() + (info == null ? "" : "^" + info.getVersion()));
            return result(info == null ? -1 : 0);
        });
        handlers.put("rpcInstallUpdate", (d, req) -> {
            String packageName = OtaPb.BaseReq.parseFrom(req).getPackageName();
            d.otaActions.add("install^" + packageName);
            return result(d.otaUpdates.remove(packageName) == null ? -1 : 0);
        });
        handlers.put("rpcOTASendFirmwareStatus", (d, req) -> {
            OtaPb.SendFirmwareStatusReq r = OtaPb.SendFirmwareStatusReq.parseFrom(req);
            d.otaActions.add("firmwareStatus^" + r.getFirmwareId() + "^" + r.getFromVersion() + ">" + r.getToVersion() + "^" + r.getStatus());
            return result(0);
        });
    }
}
