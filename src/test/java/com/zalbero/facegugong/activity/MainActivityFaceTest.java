/*
 * Drives one gate through a face session with Robolectric. Gate's withFace installs a BPaaS host,
 * launchAuthenticated opens the gate screen, and face feeds a result code with a user id. The
 * assertions read the on-screen text, the speech engine and the shared Config.mSessionId. The
 * order matters: the session must exist before a result is fed, and Config.stopBpaasService comes
 * last so that it acts on the live session.
 */
package com.zalbero.facegugong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.iot.bpaas.api.BPaaSTestSupport;
import com.alipay.iot.bpaas.host.BPaaSHostService;
import com.zalbero.facegugong.R;
import com.zalbero.facegugong.hosts.Gate;
import com.zalbero.facegugong.utile.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The face option on: the gate screen runs a face session on the BPaaS host; a pass is shown and spoken; the settings stop it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityFaceTest {

    @Test
    public void faceSessionGivesPassOrFailAndIsStoppedForTheSettings() throws Exception {
        // Resets BPaaS singleton state before the Gate is built, so no session from an earlier
        // test is still held.
        BPaaSTestSupport.resetSingletons();
        try (Gate gate = new Gate()) {
            BPaaSHostService host = gate.withFace();
            gate.launchAuthenticated();
            // The session starts asynchronously after launch, so the test polls for up to 5000 ms
            // until the host holds the id the app stored in Config.mSessionId.
            assertTrue(gate.await(() -> host.hasSession(Config.mSessionId), 5000));
            assertTrue(host.isInited(Gate.FACE_APP_ID));

            // a face the service does not pass: the fail page, then after its 5 s a new session
            String first = Config.mSessionId;
            gate.face(1001, "");
            assertEquals("比对失败,请联系现场工作人员", gate.text(R.id.MainActivity_content));
            // The fail page lasts 5 s. At 4900 ms the old session id is still current, and only
            // after the last 100 ms does the app begin a new session, which the next await waits
            // for.
            gate.idle(4900);
            assertEquals(first, Config.mSessionId);
            gate.idle(100);
            assertTrue(gate.await(() -> !Config.mSessionId.equals(first) && host.hasSession(Config.mSessionId), 5000));
            assertEquals("故宫博物院欢迎您", gate.text(R.id.MainActivity_content));

            // Code 1000 with a user id is a pass. The pass text is both shown and the last text
            // handed to the speech engine.
            gate.face(1000, "2088000000000001");
            assertEquals("请通行", gate.text(R.id.MainActivity_content));
            assertEquals("请通行", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

            // the settings stop the session; an empty session id stops nothing
            String session = Config.mSessionId;
            // An empty id leaves the live session alone. The 100 ms idle gives any stop a chance
            // to run before the check that the session is still held.
            Config.stopBpaasService("", null);
            gate.idle(100);
            assertTrue(host.hasSession(session));
            // With the real id the stop runs asynchronously, which is why the test awaits it
            // instead of checking once.
            Config.stopBpaasService(session, null);
            assertTrue(gate.await(() -> !host.hasSession(session), 5000));
        }
    }
}
