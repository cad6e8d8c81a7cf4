// Stand-in for the IoT service's SDK service (package com.alipay.iot.service): for action
// com.alipay.iot.service a worker pool that hands out the general binder and the pooled binders
// (1000 app distribution, 1010 FOTA, 1020 resource); for the config, message and network
// actions their binders. All answer from the stand-in device.
package com.alipay.iot.service.standin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alipay.iot.service.IWorker2ServiceInterface;
import com.alipay.iot.service.general.IGeneralInterface;

import java.util.Map;

/**
 * Every bind of an action returns the same binder instance held in this service's fields, so all
 * clients of one service share those binders and their state. The general binder calls
 * IoTDevice.get() again on each call instead of keeping the device.
 */
public class IoTSdkService extends Service {
    public static final int CODE_APP_DISTRIBUTION = 1000;
    public static final int CODE_FOTA = 1010;
    public static final int CODE_RESOURCE = 1020;

    public final GeneralBinder general = new GeneralBinder();
    public final AppDistributionBinder appDistribution = new AppDistributionBinder();
    public final FotaBinder fota = new FotaBinder();
    public final ResourceBinder resource = new ResourceBinder();
    public final ConfigBinder config = new ConfigBinder();
    public final MessageBinder message = new MessageBinder();
    public final NetworkBinder network = new NetworkBinder();

    private final IWorker2ServiceInterface.Stub worker = new IWorker2ServiceInterface.Stub() {
        @Override
        public IBinder queryBinderByName(String name) {
            return "general".equals(name) ? general : null;
        }

        @Override
        public IBinder queryBinder(int code) {
            switch (code) {
                case CODE_APP_DISTRIBUTION: return appDistribution;
                case CODE_FOTA: return fota;
                case CODE_RESOURCE: return resource;
                default: return null;
            }
        }
    };

    /** One binder per action the service exports. */
    @Override
    public IBinder onBind(Intent intent) {
        switch (intent.getAction()) {
            case IoTServiceHost.ACTION_SDK: return worker;
            case IoTServiceHost.ACTION_CONFIG: return config;
            case IoTServiceHost.ACTION_MESSAGE: return message;
            case IoTServiceHost.ACTION_NETWORK: return network;
            default: return null;
        }
    }

    /** Identity, reports and payment signing of the stand-in device. */
    public static class GeneralBinder extends IGeneralInterface.Stub {
        private IoTDevice d() {
            return IoTDevice.get();
        }

        @Override
        public String getDeviceId() {
            return d().biztid();
        }

        @Override
        public String getDeviceSn() {
            return d().sn;
        }

        @Override
        public String getApdidToken() {
            return d().apdidToken();
        }

        @Override
        public int getDeviceStatus() {
            return d().status();
        }

        @Override
        public String getSupplierId() {
            return d().supplierId;
        }

        @Override
        public String getProductKey() {
            return d().productKey;
        }

        @Override
        public String getItemId() {
            return d().itemId;
        }

        @Override
        public String getIoTSDKVersion() {
            return d().serviceVersion;
        }

        @Override
        public String getIotDid() {
            return d().iotDid();
        }

        @Override
        public void reportKeyValue(String bizSource, String eventId, Map params) {
            d().reports.add("kv^" + bizSource + "^" + eventId + "^" + params);
        }

        @Override
        public void report(String bizSource, String eventId, String params) {
            d().reports.add("report^" + bizSource + "^" + eventId + "^" + params);
        }

        @Override
        public int reportTransactionData(String orderId, String qrCode, String ftoken, String extendInfo) {
            if (orderId == null || orderId.isEmpty()) {
                return -1;
            }
            d().reports.add("transaction^" + orderId + "^" + qrCode + "^" + ftoken + "^" + extendInfo);
            return 0;
        }

        /** "0::::signature" once the device is online, else "<error>::::<reason>". */
        @Override
        public String paymentSign(String code, String amount, int mode) {
            if (d().status() != 1) {
                return "1::::device offline";
            }
            if (code == null || code.isEmpty()) {
                return "2::::empty code";
            }
            return "0::::" + d().paymentSignature(code, amount, mode);
        }
    }
}
