/*
 * Checks config reads and change notifications through two paths: ConfigAPI over the config
 * service, and the app distribution API, which reads the same device config. A read answers
 * through a callback with success, key and value. A read cancelled while the service is paused
 * never answers, and a watcher that has been unregistered stops receiving changes.
 */
package com.alipay.iot.sdk.config;

import static org.junit.Assert.*;

import com.alipay.iot.sdk.SdkTestBase;
import com.alipay.iot.service.standin.IoTDevice;

import org.junit.Before;
import org.junit.Test;

public class ConfigAPITest extends SdkTestBase {
    @Before
    public void setUp() throws Exception {
        // Seeded before startSdk so the value is already there when the service is bound.
        device.config.put("gate.mode", "face");
        startSdk();
    }

    private GetConfigCallback answer(final String name) {
        // Each answer is tagged with the read's name, so got shows which read produced it, e.g.
        // a:true:gate.mode=face.
        return (success, key, value) -> got.add(name + ":" + success + ":" + key + "=" + value);
    }

    @Test
    public void valuesAreAnsweredAndChangesDelivered() throws Exception {
        final ConfigAPI config = sdk().getConfigAPI();
        // The config service is bound in the background; until then getValue refuses.
        await(() -> config.getValue("gate.mode", answer("a")));
        // An unknown key still answers, with success false and a null value.
        config.getValue("gate.none", answer("b"));
        assertEquals("[a:true:gate.mode=face, b:false:gate.none=null]", got.toString());

        // The pause holds the read so that cancelGetValue runs before any answer. After resume,
        // got still holds only the two earlier answers.
        service.config.pause();
        GetConfigCallback cancelled = answer("c");
        config.getValue("gate.mode", cancelled);
        config.cancelGetValue(cancelled);
        service.config.resume();
        assertEquals(2, got.size());

        ConfigValueChangedCallback watcher = (key, value) -> got.add("changed:" + key + "=" + value);
        config.registerValueChangedNotification("gate.mode", watcher);
        service.config.changeConfig("gate.mode", "card");
        assertEquals("changed:gate.mode=card", got.get(2));
        config.unregisterValueChangedNotification("gate.mode", watcher);
        // The watcher has been removed, so this change adds nothing and got stays at three
        // entries.
        service.config.changeConfig("gate.mode", "pass");
        assertEquals(3, got.size());
    }

    @Test
    public void appDistributionConfigGoesThroughTheDistributionBinder() throws Exception {
        // The value is put through IoTDevice.get(), and the distribution read below returns it.
        IoTDevice.get().config.put("dist.channel", "stable");
        assertTrue(sdk().getAppDistributionAPI().getAppDistributionConfig("dist.channel", answer("d")));
        assertEquals("[d:true:dist.channel=stable]", got.toString());

        sdk().getAppDistributionAPI().registerDistributionConfigChanged("dist.channel",
                (key, value) -> got.add("changed:" + key + "=" + value));
        service.appDistribution.changeConfig("dist.channel", "beta");
        assertEquals("changed:dist.channel=beta", got.get(1));
    }
}
