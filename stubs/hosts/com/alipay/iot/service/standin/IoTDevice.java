// Stand-in for the device behind the IoT service and its native IPC library (libIoTSdkClientJni):
// the identity and state both channels answer from, and what the SDK reported to it.
package com.alipay.iot.service.standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IoTDevice {
    private static IoTDevice sDevice = new IoTDevice();

    /** What the device is. */
    public volatile String sn = "IOTGATE0001";
    public volatile String productKey = "pk_facegate";
    public volatile String supplierId = "SP0001";
    public volatile String itemId = "ITEM0001";
    /** Version of the installed IoT service (versionName; versionCode follows it). */
    public volatile String serviceVersion = "4.2.0";
    public volatile int serviceVersionCode = 420;
    /** A device is activated once bound to its cloud account; it has a business id from then on. */
    public volatile boolean activated = true;
    public volatile boolean online = true;

    /** What the SDK told the native library. */
    public volatile String clientInfo;
    public volatile String isvId;
    public volatile String serialNo;
    public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    public final Map<String, String> config = Collections.synchronizedMap(new HashMap<String, String>());
    /** Messages the SDK published on the IoT service's message bus: "method^body" or "bytes^<base64>". */
    public final List<String> xpPublished = Collections.synchronizedList(new ArrayList<String>());
    /** Voice prompts the device can play. */
    public final List<String> voiceEvents = Collections.synchronizedList(new ArrayList<String>(
            java.util.Arrays.asList("welcome", "pass", "denied", "ZFBDZ")));
    /** Sound banks the cloud holds: "appId/bankName" -> event -> number of parameters. */
    public final Map<String, Map<String, Integer>> soundBanks = Collections.synchronizedMap(new HashMap<String, Map<String, Integer>>());
    /** Sound banks fetched onto the device, and the fetches under way with their polls left. */
    public final Map<String, Integer> fetching = Collections.synchronizedMap(new HashMap<String, Integer>());
    public final List<String> fetched = Collections.synchronizedList(new ArrayList<String>());
    /** What the speaker played, in order. */
    public final List<String> played = Collections.synchronizedList(new ArrayList<String>());
    /** Offline pay module: storage state, the bound token, codes issued and trades taken. */
    public volatile boolean offlineStorageWritable = true;
    public volatile String offlineToken;
    public volatile String offlinePid;
    public final Map<String, String> offlineCodes = Collections.synchronizedMap(new HashMap<String, String>());
    public final Map<String, String> offlineOrders = Collections.synchronizedMap(new HashMap<String, String>());
    /** Words the content-security check rejects, and every check it made: "ua^appId^verdict". */
    public final List<String> riskWords = Collections.synchronizedList(new ArrayList<String>(java.util.Arrays.asList("gamble")));
    public final List<String> riskChecks = Collections.synchronizedList(new ArrayList<String>());
    /** OTA: registrations per package, updates the cloud holds per package, what OTA was asked to do. */
    public final Map<String, com.alipay.iot.service.proto.OtaPb.RegisterReq> otaRegistrations =
            Collections.synchronizedMap(new HashMap<String, com.alipay.iot.service.proto.OtaPb.RegisterReq>());
    public final Map<String, com.alipay.iot.service.proto.OtaPb.UpdateInfo> otaUpdates =
            Collections.synchronizedMap(new HashMap<String, com.alipay.iot.service.proto.OtaPb.UpdateInfo>());
    public final List<String> otaActions = Collections.synchronizedList(new ArrayList<String>());
    public volatile boolean otaGlobalNotify;
    /** Per-app config delivered by the cloud: "targetId/configKey" -> config info. */
    public final Map<String, String> appConfigs = Collections.synchronizedMap(new HashMap<String, String>());
    /** Apps registered with the device manager, by app id; targets with a tiny-app handler registered. */
    public final Map<String, com.alipay.iot.service.proto.RegisterApp.XDeviceManagerRegisterAppRep> registeredApps =
            Collections.synchronizedMap(new HashMap<String, com.alipay.iot.service.proto.RegisterApp.XDeviceManagerRegisterAppRep>());
    public final Set<String> tinyAppHandlers = Collections.synchronizedSet(new HashSet<String>());

    public static IoTDevice get() {
        return sDevice;
    }

    public static IoTDevice reset() {
        sDevice = new IoTDevice();
        return sDevice;
    }

    /** Business id: issued at activation, derived from the product and the serial number. */
    public String biztid() {
        return activated ? "BZ" + hash(productKey + "/" + sn).substring(0, 16) : "";
    }

    /** Risk-device token: tied to the device and the ISV the SDK was started for. */
    public String apdidToken() {
        return activated && isvId != null ? "AT" + hash(isvId + "/" + sn).substring(0, 24) : "";
    }

    public String iotDid() {
        return activated ? productKey + "." + sn : "";
    }

    public int status() {
        return activated && online ? 1 : 0;
    }

    /** The device's signature of a payment code and amount for a sign mode. */
    public String paymentSignature(String code, String amount, int mode) {
        return "SIG" + hash(biztid() + "|" + mode + "|" + code + "|" + amount).substring(0, 32);
    }

    static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
