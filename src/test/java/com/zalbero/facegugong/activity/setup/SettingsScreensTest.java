/*
 * Opens each settings screen against the configuration the platform holds, changes its fields and
 * saves. open builds a screen and drains the main looper. save taps the save button, waits for the
 * screen to finish after the platform call, checks the success toast and returns what the platform
 * then holds, so each assertion shows what reached the platform. Every test assigns the gate field
 * before calling either helper. The last test shuts the platform down first, so the save fails and
 * the edits live only in Config.
 */
package com.zalbero.facegugong.activity.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.widget.EditText;
import android.widget.SeekBar;

import com.common.pos.api.util.ShadowPosUtil;
import com.google.gson.JsonObject;
import com.zalbero.facegugong.R;
import com.zalbero.facegugong.bean.AuthenticationBean;
import com.zalbero.facegugong.hosts.Gate;
import com.zalbero.facegugong.utile.Config;
import com.zalbero.facegugong.utile.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/** Each settings screen writes its edits into the cached configuration and saves it to the platform; a failed save keeps them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /** the platform's configuration with the face, serial, linkage and camera settings a device has */
    static final String SETTINGS = Gate.CONFIGURATION.replace("}", ",\"faceMode\":\"auto\",\"passWay\":\"normal\","
            + "\"entryFaceMode\":\"normal\",\"lightMode\":\"auto\",\"signalNo\":\"A1B2\",\"useLinkage\":true,"
            + "\"linkageAds\":\"127.0.0.1:8090\",\"sucText\":\"请通行\",\"sucVoice\":\"请通行\",\"failText\":\"比对失败\","
            + "\"failVoice\":\"比对失败\",\"successPageTime\":2,\"failPageTime\":5,\"zoloConfig\":{\"supAlgorithmAngle\":90,"
            + "\"algorithmAngle\":270,\"displayAngle\":270,\"isMirror\":true,\"isDisplayMirror\":false}}");

    /**
     * Assigned by each test inside its try block. open and save read it, so it must be set before
     * either is called.
     */
    private Gate gate;

    private <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        // Drains the work the screen posted during setup before the test edits its fields.
        gate.idle(0);
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** taps save and gives the configuration the platform then holds */
    private JsonObject save(Activity activity, int saveId) throws Exception {
        activity.findViewById(saveId).performClick();
        // The screen finishes only after the platform request returns, so the test waits up to 10
        // s before reading the toast.
        assertTrue(gate.await(activity::isFinishing, 10000));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        return gate.platform.configuration(Gate.SN);
    }

    /** a drag of the seek bar that ends at progress */
    private static void drag(Activity activity, int id, int progress) {
        // Fires the listener's start and stop around setProgress, as a finger drag does, so code
        // run when a drag ends sees the final progress.
        SeekBar bar = activity.findViewById(id);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
    }

    @Test
    public void eachScreenSavesItsEditsToThePlatform() throws Exception {
        try (Gate gate = new Gate()) {
            this.gate = gate;
            // The fuller configuration is put before launch so the cached copy every screen reads
            // has the face, serial, linkage and camera settings.
            gate.platform.putConfiguration(Gate.SN, SETTINGS);
            gate.launchAuthenticated();

            AcquisitionActivity acquisition = open(AcquisitionActivity.class);
            // One click turns useQrcode on, and save shows it reached the platform.
            acquisition.findViewById(R.id.AcquisitionActivity_UseQrcode).performClick();
            assertTrue(save(acquisition, R.id.AcquisitionActivity_SaveConfiguration).get("useQrcode").getAsBoolean());

            ZFBBrushFaceActivity face = open(ZFBBrushFaceActivity.class);
            // Clicking the face mode row switches it from auto to click, and the need1V1 click
            // turns that option on.
            face.findViewById(R.id.ZFBBrushFaceActivity_faceMode_clickRelativeLayout).performClick();
            face.findViewById(R.id.ZFBBrushFaceActivity_need1V1).performClick();
            JsonObject saved = save(face, R.id.ZFBBrushFaceActivity_SaveConfiguration);
            assertEquals("click", saved.get("faceMode").getAsString());
            assertTrue(saved.get("isNeed1V1").getAsBoolean());

            LinkagePlatformActivity linkage = open(LinkagePlatformActivity.class);
            type(linkage, R.id.LinkagePlatformActivity_linkageAdsEdit, "");
            linkage.findViewById(R.id.LinkagePlatformActivity_SaveConfiguration).performClick();
            assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
            assertEquals("127.0.0.1:8090", Config.getAuthenticationBean().getData().get(0).getLinkageAds());
            assertEquals("http://127.0.0.1:8090/", Config.FederatedPlatformsUrl);
            // A new address updates both the saved linkageAds and FederatedPlatformsUrl.
            type(linkage, R.id.LinkagePlatformActivity_linkageAdsEdit, "127.0.0.1:9000");
            assertEquals("127.0.0.1:9000", save(linkage, R.id.LinkagePlatformActivity_SaveConfiguration).get("linkageAds").getAsString());
            assertEquals("http://127.0.0.1:9000/", Config.FederatedPlatformsUrl);

            // RS-232 chosen, the signal field left empty: the stored signal stays; the captions typed are saved
            ResultConfigurationActivity result = open(ResultConfigurationActivity.class);
            result.findViewById(R.id.ResultConfigurationActivity_useSerialPort_RS232).performClick();
            type(result, R.id.ResultConfigurationActivity_leftTopBarText, "今日入园");
            type(result, R.id.ResultConfigurationActivity_rightTopBarText, "今日检票");
            saved = save(result, R.id.ResultConfigurationActivity_SaveConfiguration);
            assertEquals("RS232", saved.get("useSerialPort").getAsString());
            assertEquals("A1B2", saved.get("signalNo").getAsString());
            assertEquals("今日入园", saved.get("leftTopBarText").getAsString());
            assertEquals("今日检票", saved.get("rightTopBarText").getAsString());
            assertEquals(1, ShadowPosUtil.state("power.usbPsam")); // the RS-485/RS-232 selector
            // The direction pin rs485.dir is 0 once RS-232 is chosen.
            assertEquals(0, ShadowPosUtil.state("rs485.dir"));

            FunctionalConfigurationActivity functional = open(FunctionalConfigurationActivity.class);
            // Turning the age limit on with an end of 16 saves both values. The platform also
            // receives a forbid text the test never typed.
            functional.findViewById(R.id.FunctionalConfigurationActivity_isOpenAgeLimit).performClick();
            type(functional, R.id.FunctionalConfigurationActivity_limitSectionEnd, "16");
            saved = save(functional, R.id.FunctionalConfigurationActivity_SaveConfiguration);
            assertTrue(saved.get("isOpenAgeLimit").getAsBoolean());
            assertEquals(16, saved.get("limitSectionEnd").getAsInt());
            assertEquals("未满十八周岁,禁止通行", saved.get("ageForbidText").getAsString());

            SystemConfigurationActivity system = open(SystemConfigurationActivity.class);
            ((SeekBar) system.findViewById(R.id.SystemConfigurationActivity_volumeSeekBar)).setProgress(40);
            system.findViewById(R.id.SystemConfigurationActivity_hideNavigationBar).performClick();
            system.findViewById(R.id.SystemConfigurationActivity_lightMode_SolidOn).performClick();
            // The WebSocket address goes to preferences under WebSocketIP.
            type(system, R.id.SystemConfigurationActivity_WebSocketIP, "ws://127.0.0.1:8001");
            saved = save(system, R.id.SystemConfigurationActivity_SaveConfiguration);
            assertEquals("40", saved.get("volume").toString()); // a whole number, as the platform sent it
            assertEquals("open", saved.get("lightMode").getAsString());
            assertTrue(saved.get("hideNavigationBar").getAsBoolean());
            assertEquals(6, ((AudioManager) gate.app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
            assertEquals("ws://127.0.0.1:8001", SharedPreferencesUtils.getParam(gate.app, "WebSocketIP", ""));
            // Turning the navigation bar option on sends the showNavigationBar broadcast, and one
            // more broadcast follows it in the same save, so it is second to last.
            Intent bar = shadowOf(gate.app).getBroadcastIntents().get(shadowOf(gate.app).getBroadcastIntents().size() - 2);
            assertEquals("com.android.internal.policy.impl.showNavigationBar", bar.getAction());

            // drags that end on 180 and 270 keep them; others snap to the nearest 90
            ShadowCamera.addCameraInfo(0, new Camera.CameraInfo()); // the gate's face camera
            // Camera 0 is registered before the screen opens so that the screen finds a camera.
            zoloConfigCameraActivity camera = open(zoloConfigCameraActivity.class);
            drag(camera, R.id.zoloConfigCameraActivity_displayAngleSeekBar, 180);
            drag(camera, R.id.zoloConfigCameraActivity_supAlgorithmAngleSeekBar, 270);
            // 100 is 10 from 90 and 80 from 180, so 90 is saved. The isMirror click turns the
            // stored true into false.
            drag(camera, R.id.zoloConfigCameraActivity_algorithmAngleSeekBar, 100);
            camera.findViewById(R.id.zoloConfigCameraActivity_isMirror).performClick();
            JsonObject zolo = save(camera, R.id.zoloConfigCameraActivity_SaveConfiguration).getAsJsonObject("zoloConfig");
            assertEquals(180, zolo.get("displayAngle").getAsInt());
            assertEquals(270, zolo.get("supAlgorithmAngle").getAsInt());
            assertEquals(90, zolo.get("algorithmAngle").getAsInt());
            assertFalse(zolo.get("isMirror").getAsBoolean());
        }
    }

    @Test
    public void aFailedSaveKeepsTheEditsLocally() throws Exception {
        try (Gate gate = new Gate()) {
            this.gate = gate;
            gate.platform.putConfiguration(Gate.SN, SETTINGS);
            gate.launchAuthenticated();
            // The platform is shut down after launch, so authentication has already succeeded but
            // every save request fails.
            gate.platform.shutdown();

            FunctionalConfigurationActivity functional = open(FunctionalConfigurationActivity.class);
            type(functional, R.id.FunctionalConfigurationActivity_limitSectionStart, "60");
            functional.findViewById(R.id.FunctionalConfigurationActivity_SaveConfiguration).performClick();
            // A failed request still finishes the screen, with the local-save toast instead of the
            // success one.
            assertTrue(gate.await(functional::isFinishing, 10000));
            assertEquals("接口请求失败,暂保存为本地配置", ShadowToast.getTextOfLatestToast());
            // The edit of 60 is kept both in the cached bean and in the map
            // InternetUpdateConfiguration builds. There it is read as any Number, since its exact
            // numeric type is not fixed.
            AuthenticationBean.DataDTO kept = Config.getAuthenticationBean().getData().get(0);
            assertEquals(60, kept.getLimitSectionStart());
            assertEquals(60, ((Number) Config.InternetUpdateConfiguration().get("limitSectionStart")).intValue());
        }
    }
}
