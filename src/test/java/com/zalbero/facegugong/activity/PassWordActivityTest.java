/*
 * Exercises the admin login screen reached from the gate screen. openFromGate is shared with
 * SetUpActivityTest: it clicks the hot spot and builds PassWordActivity from the intent the gate
 * queued. awaitLightOut waits until the 3 s fill light the login turns on has gone out, so its
 * timer ends inside the test. Entries are checked against the configuration's device password, and
 * an empty entry asks for one. Exit and reboot each open a confirm popup before acting.
 */
package com.zalbero.facegugong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.iot.bpaas.api.BPaaSTestSupport;
import com.alipay.iot.bpaas.host.BPaaSHostService;
import com.common.pos.api.util.PosBoard;
import com.common.pos.api.util.ShadowPosUtil;
import com.zalbero.facegugong.R;
import com.zalbero.facegugong.hosts.Gate;
import com.zalbero.facegugong.utile.Config;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Admin login: opened from the gate screen, fill light for 3 s, face session stopped, passwords, exit and reboot asked first. */
@RunWith(RobolectricTestRunner.class)
public class PassWordActivityTest {

    /**
     * Holds the board files each test installs; JUnit deletes the folder afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** the settings hot spot of the gate screen, then the screen it starts */
    static PassWordActivity openFromGate(Gate gate) {
        if (gate.bpaas == null) {
            Config.mSessionId = ""; // no face session on this gate
        }
        gate.main.get().findViewById(R.id.MainActivity_setUp).performClick();
        // Builds the login screen from the intent the click queued, so it receives whatever the
        // gate put in that intent, and runs it through setup.
        PassWordActivity activity = Robolectric.buildActivity(PassWordActivity.class,
                shadowOf(gate.app).getNextStartedActivity()).setup().get();
        // Runs the main-thread work the login posted before the caller checks the light or the
        // session.
        gate.idle(0);
        return activity;
    }

    /** the login screen's fill light going out after its 3 s, waited for so that its timer does not outlive the test */
    static void awaitLightOut(Gate gate) throws InterruptedException {
        assertTrue(gate.await(() -> ShadowPosUtil.state("fillLight") == 0, 5000));
    }

    /**
     * Types the entry, taps save and returns the latest toast. When the entry is accepted that
     * toast may be an earlier one, so the caller ignores it.
     */
    private static String enter(PassWordActivity activity, String password) {
        ((EditText) activity.findViewById(R.id.PassWordActivity_PassWord)).setText(password);
        activity.findViewById(R.id.PassWordActivity_SaveConfiguration).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginLightsTheFillLightStopsTheFaceSessionAndChecksThePassword() throws Exception {
        // The board is installed first so the fill-light writes land in this test's folder.
        PosBoard.install(tmp.getRoot());
        BPaaSTestSupport.resetSingletons();
        try (Gate gate = new Gate()) {
            BPaaSHostService host = gate.withFace();
            gate.launchAuthenticated();
            assertTrue(gate.await(() -> host.hasSession(Config.mSessionId), 5000));
            String session = Config.mSessionId;

            // The time taken before opening lets the test prove at the end that the light stayed
            // on for its full 3 s.
            long beforeOpen = System.currentTimeMillis();
            PassWordActivity activity = openFromGate(gate);
            assertTrue(ShadowPosUtil.state("fillLight") > 0);
            // Opening the login stops the live face session. The stop is asynchronous, hence the
            // await.
            assertTrue(gate.await(() -> !host.hasSession(session), 5000));

            // An empty entry asks for a password. A wrong one reports a wrong password and starts
            // no screen.
            assertEquals("请输入密码", enter(activity, ""));
            assertEquals("密码错误", enter(activity, "1357"));
            assertNull(shadowOf(gate.app).getNextStartedActivity());
            enter(activity, "2468"); // the device password of the platform's configuration
            // The right password starts SetUpActivity and finishes the login screen.
            assertEquals(SetUpActivity.class.getName(), shadowOf(gate.app).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());

            awaitLightOut(gate);
            // the light stays on for its 3 s
            assertTrue(System.currentTimeMillis() - beforeOpen >= 3000);
        }
    }

    @Test
    public void withoutADevicePasswordAnEmptyEntryIsRefused() throws Exception {
        PosBoard.install(tmp.getRoot());
        try (Gate gate = new Gate()) {
            // Blanks the configured password. An empty entry is still refused as missing and a
            // single space as wrong, so neither blank entry gets past the login.
            gate.platform.putConfiguration(Gate.SN, Gate.CONFIGURATION.replace("\"2468\"", "\"\""));
            gate.launchAuthenticated();
            PassWordActivity activity = openFromGate(gate);
            assertEquals("请输入密码", enter(activity, ""));
            assertEquals("密码错误", enter(activity, " "));
            assertFalse(activity.isFinishing());
            awaitLightOut(gate);
        }
    }

    @Test
    public void exitAndRebootAskFirst() throws Exception {
        PosBoard board = PosBoard.install(tmp.getRoot());
        try (Gate gate = new Gate()) {
            gate.launchAuthenticated();
            PassWordActivity activity = openFromGate(gate);

            // Cancel on the exit popup closes it and leaves the login screen open.
            activity.findViewById(R.id.PassWordActivity_killProcess).performClick();
            PopupWindow ask = shadowOf(gate.app).getLatestPopupWindow();
            assertEquals("是否退出应用?", ((TextView) ask.getContentView().findViewById(R.id.popupwind_text)).getText().toString());
            ask.getContentView().findViewById(R.id.popupwind_qvxiao).performClick();
            assertFalse(ask.isShowing());
            assertFalse(activity.isFinishing());

            activity.findViewById(R.id.PassWordActivity_reboot).performClick();
            ask = shadowOf(gate.app).getLatestPopupWindow();
            assertEquals("是否重启系统?", ((TextView) ask.getContentView().findViewById(R.id.popupwind_text)).getText().toString());
            // The sys.powerctl property file does not exist until the reboot is confirmed, and
            // then it holds reboot.
            assertFalse(board.file("/props/sys.powerctl").exists());
            ask.getContentView().findViewById(R.id.popupwind_queding).performClick();
            assertEquals("reboot", board.read("/props/sys.powerctl"));
            awaitLightOut(gate);
        }
    }
}
