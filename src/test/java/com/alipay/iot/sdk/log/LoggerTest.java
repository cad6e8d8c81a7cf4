/*
 * Installs an ICLogger that records each line as level/tag: message, then starts the SDK. Checks
 * that the SDK's connection and init lines reach that logger, and that a fatal line does too.
 */
package com.alipay.iot.sdk.log;

import static org.junit.Assert.*;

import com.alipay.iot.sdk.SdkTestBase;

import org.junit.After;
import org.junit.Test;

import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

public class LoggerTest extends SdkTestBase {
    @After
    public void tearDown() throws Exception {
        // Removes the installed logger so later tests do not write into this test's list.
        Logger.setICLogger(null);
    }

    @Test
    public void anInstalledLoggerReceivesTheSdkLines() throws Exception {
        final List<String> lines = Collections.synchronizedList(new ArrayList<String>());
        Logger.setICLogger(new ICLogger() {
            public void v(String tag, String msg) { lines.add("V/" + tag + ": " + msg); }
            public void d(String tag, String msg) { lines.add("D/" + tag + ": " + msg); }
            public void i(String tag, String msg) { lines.add("I/" + tag + ": " + msg); }
            public void w(String tag, String msg) { lines.add("W/" + tag + ": " + msg); }
            public void e(String tag, String msg) { lines.add("E/" + tag + ": " + msg); }
        });

        startSdk();

        // The whole captured list is the failure message, so a miss shows every line that did
        // arrive.
        assertTrue(lines.toString(), lines.contains("I/AlipayIoTLogger_Client_APIManager: IoT SDK Service connected."));
        assertTrue(lines.toString(), lines.contains("I/AlipayIoTLogger_Client_APIManager: sdk init finished, result = true"));
        // ICLogger has no fatal method, and this line is expected to arrive through e with an E/
        // prefix.
        Logger.f("Gate", "fatal");
        assertTrue(lines.contains("E/Gate: fatal"));
    }
}
