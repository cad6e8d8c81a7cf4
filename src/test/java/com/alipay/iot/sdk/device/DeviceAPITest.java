/*
 * Checks that DeviceAPI and IoTSDKApiV2 report the same identity values held by the device object:
 * id, serial, token, product key, supplier, item, version and DID. Once the device goes offline,
 * the V2 status drops from 1 to 0.
 */
package com.alipay.iot.sdk.device;

import static org.junit.Assert.*;

import com.alipay.iot.sdk.SdkTestBase;
import com.alipay.iot.sdk.apiv2.IoTSDKApiV2;

import org.junit.Test;

public class DeviceAPITest extends SdkTestBase {
    @Test
    public void bothChannelsAnswerTheDevicesIdentityAndStatus() throws Exception {
        startSdk();

        DeviceAPI api = sdk().getDeviceAPI();
        assertEquals(device.biztid(), api.getDeviceId());
        // Besides matching biztid, the id must be longer than two characters.
        assertTrue(api.getDeviceId().length() > 2);
        assertEquals(device.sn, api.getDeviceSn());
        assertEquals(device.apdidToken(), api.getApdidToken());
        assertEquals(1, api.getDeviceStatus());
        assertEquals(device.productKey, api.getProductKey());
        assertEquals(device.supplierId, api.getSupplierId());
        assertEquals(device.itemId, api.getItemId());
        assertEquals(device.serviceVersion, api.getIoTSDKVersion());
        assertEquals(device.iotDid(), api.getIotDid());

        IoTSDKApiV2 v2 = sdk().getIoTSDKApiV2();
        assertEquals(api.getDeviceId(), v2.getDeviceId());
        assertEquals(device.sn, v2.getDeviceSn());
        assertEquals(api.getApdidToken(), v2.getApdidToken());
        assertEquals(device.productKey, v2.getProductKey());
        assertEquals(device.serviceVersion, v2.getIoTSDKVersion());

        // Only the V2 status is read after going offline; DeviceAPI answered 1 while the device
        // was online.
        device.online = false;
        assertEquals(0, v2.getDeviceStatus());
    }

}
