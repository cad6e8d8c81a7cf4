/*
 * Walks the settings menu after a login and two of the screens it leads to. loggedIn reuses
 * PassWordActivityTest.openFromGate with the session id cleared, then builds SetUpActivity on its
 * own. tapRow lays out the menu's RecyclerView by hand so that a row's view holder exists before
 * it is clicked. The menu order is fixed: nine screens at positions 0 to 8, exit at 9 and reboot
 * at 10. Back from the menu returns to the gate screen.
 */
package com.zalbero.facegugong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbero.facegugong.R;
import com.zalbero.facegugong.activity.setup.AcquisitionActivity;
import com.zalbero.facegugong.activity.setup.BasicInformationActivity;
import com.zalbero.facegugong.activity.setup.FunctionalConfigurationActivity;
import com.zalbero.facegugong.activity.setup.LinkagePlatformActivity;
import com.zalbero.facegugong.activity.setup.PageBackgroundActivity;
import com.zalbero.facegugong.activity.setup.ResultConfigurationActivity;
import com.zalbero.facegugong.activity.setup.SystemConfigurationActivity;
import com.zalbero.facegugong.activity.setup.ZFBBrushFaceActivity;
import com.zalbero.facegugong.activity.setup.zoloConfigCameraActivity;
import com.zalbero.facegugong.hosts.Gate;
import com.zalbero.facegugong.utile.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

/** The settings menu after the login, the device info screen and the page background screen. */
@RunWith(RobolectricTestRunner.class)
public class SetUpActivityTest {

    private static SetUpActivity loggedIn(Gate gate) throws Exception {
        // Clearing the session id means the login has no face session to stop.
        Config.mSessionId = "";
        gate.launchAuthenticated();
        PassWordActivityTest.openFromGate(gate);
        // SetUpActivity is built directly, without an intent, instead of through the password
        // step.
        SetUpActivity activity = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        // Runs the menu's posted work so its rows are bound before they are tapped.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** taps the menu row at position (scrolled into view) and gives its label */
    private static String tapRow(SetUpActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.SetUpActivity_RecyclerView);
        // Scrolling, measuring and laying the list out at 480 by 2000 binds the row at position.
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        row.itemView.performClick();
        return ((TextView) row.itemView.findViewById(R.id.item_set_up_name)).getText().toString();
    }

    @Test
    public void everyMenuRowOpensItsScreenAndBackReturnsToTheGate() throws Exception {
        try (Gate gate = new Gate()) {
            SetUpActivity activity = loggedIn(gate);
            // The expected screen for menu rows 0 to 8, in order. The row label is the assert
            // message, so a mismatch names the row.
            List<Class<?>> screens = Arrays.asList(BasicInformationActivity.class, AcquisitionActivity.class,
                    ZFBBrushFaceActivity.class, LinkagePlatformActivity.class, ResultConfigurationActivity.class,
                    PageBackgroundActivity.class, FunctionalConfigurationActivity.class, SystemConfigurationActivity.class,
                    zoloConfigCameraActivity.class);
            for (int i = 0; i < screens.size(); i++) {
                String label = tapRow(activity, i);
                assertEquals(label, screens.get(i).getName(), shadowOf(gate.app).getNextStartedActivity().getComponent().getClassName());
            }
            // Rows 9 and 10 start no screen; they open the exit and reboot popups. Each popup is
            // cancelled so neither action runs.
            assertEquals("退出应用", tapRow(activity, 9));
            PopupWindow ask = shadowOf(gate.app).getLatestPopupWindow();
            assertEquals("是否退出应用?", ((TextView) ask.getContentView().findViewById(R.id.popupwind_text)).getText().toString());
            ask.getContentView().findViewById(R.id.popupwind_qvxiao).performClick();
            assertEquals("重启系统", tapRow(activity, 10));
            ask = shadowOf(gate.app).getLatestPopupWindow();
            assertEquals("是否重启系统?", ((TextView) ask.getContentView().findViewById(R.id.popupwind_text)).getText().toString());
            ask.getContentView().findViewById(R.id.popupwind_qvxiao).performClick();

            // A session id set just before back shows that returning to the gate clears it.
            Config.mSessionId = "session-1";
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(MainActivity.class.getName(), shadowOf(gate.app).getNextStartedActivity().getComponent().getClassName());
            assertEquals("", Config.mSessionId);
            assertTrue(activity.isFinishing());
            // The light the login turned on is still timing out, so the test waits for it to go
            // out before the Gate closes.
            PassWordActivityTest.awaitLightOut(gate);
        }
    }

    @Test
    public void deviceInfoShowsTheDeviceAndItsConfiguration() throws Exception {
        try (Gate gate = new Gate()) {
            // Adds library name, trade and mode to the configuration so that the info screen has
            // them to show.
            gate.platform.putConfiguration(Gate.SN, Gate.CONFIGURATION.replace("}",
                    ",\"userLibName\":\"故宫观众库\",\"trade\":\"文旅\",\"mode\":\"自营\"}"));
            gate.launchAuthenticated();
            // A connected Wi-Fi network with a known address gives the screen's IP field a value.
            WifiInfo wifi = ShadowWifiInfo.newInstance();
            shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.23"));
            shadowOf((WifiManager) gate.app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
            shadowOf((ConnectivityManager) gate.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

            BasicInformationActivity activity = Robolectric.buildActivity(BasicInformationActivity.class).setup().get();
            // The fields in screen order, joined with a bar so one compare checks all eight. The
            // device name comes from Gate.CONFIGURATION and the version from
            // Config.getVersionName.
            int[] ids = {R.id.BasicInformationActivity_SN, R.id.BasicInformationActivity_name, R.id.BasicInformationActivity_userLibName,
                    R.id.BasicInformationActivity_Trade, R.id.BasicInformationActivity_Mode, R.id.BasicInformationActivity_PackageName,
                    R.id.BasicInformationActivity_IPAddress, R.id.BasicInformationActivity_VersionNumber};
            StringBuilder shown = new StringBuilder();
            for (int id : ids) {
                shown.append(((TextView) activity.findViewById(id)).getText()).append('|');
            }
            assertEquals(Gate.SN + "|东门1号闸机|故宫观众库|文旅|自营|com.zalbero.facegugong|192.168.1.23|"
                    + Config.getVersionName(gate.app) + "|", shown.toString());
        }
    }

    @Test
    public void pageBackgroundOpensAndCloses() throws Exception {
        try (Gate gate = new Gate()) {
            // Opened without launching the gate: the background screen shows its title and closes
            // on its finish button.
            PageBackgroundActivity activity = Robolectric.buildActivity(PageBackgroundActivity.class).setup().get();
            assertEquals("页面背景配置", ((TextView) activity.findViewById(R.id.SetUPIncloud_title)).getText().toString());
            activity.findViewById(R.id.SetUPIncloud_finish).performClick();
            assertTrue(activity.isFinishing());
        }
    }
}
