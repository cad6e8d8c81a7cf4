/*
 * Tests the Zoloz client against the face-pay host that ZolozHosts starts, one area per test. The
 * areas are install and registration, meta info, verification, detection and commands, camera
 * frames, the feature store, smile and operation events, queries, general calls and the booth
 * view. setUp clears the Zoloz singleton by reflection before taking a new instance, so each
 * test's client binds to that test's hosts, and tearDown clears it again. Calls are answered
 * asynchronously through callbacks that append to copy-on-write lists. The tests wait on those
 * lists with ZolozHosts.await.
 */
package com.alipay.zoloz.smile2pay;

import static com.alipay.zoloz.host.ZolozHosts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alipay.zoloz.host.Smile2PayHost;
import com.alipay.zoloz.host.ZolozHosts;
import com.alipay.zoloz.smile2pay.booth.BoothCallback;
import com.alipay.zoloz.smile2pay.booth.BoothMetaInfoCallback;
import com.alipay.zoloz.smile2pay.booth.BoothView;
import com.alipay.zoloz.smile2pay.camera.CameraParams;
import com.alipay.zoloz.smile2pay.camera.CameraPreviewCallback;
import com.alipay.zoloz.smile2pay.detect.DetectCallback;
import com.alipay.zoloz.smile2pay.detect.FaceAttr;
import com.alipay.zoloz.smile2pay.event.SmileEvent;
import com.alipay.zoloz.smile2pay.event.SmileEventCallback;
import com.alipay.zoloz.smile2pay.feature.FaceFeature;
import com.alipay.zoloz.smile2pay.feature.FeatureListInfo;
import com.alipay.zoloz.smile2pay.feature.FeatureResult;
import com.alipay.zoloz.smile2pay.general.GeneralCallback;
import com.alipay.zoloz.smile2pay.general.GeneralResponse;
import com.alipay.zoloz.smile2pay.internal.ZCodeConstants;
import com.alipay.zoloz.smile2pay.verify.FaceVerifyResult;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;
import com.alipay.zoloz.smile2pay.verify.VerifyCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The face-pay client through Zoloz, joined by Robolectric to the stand-in face-pay host. */
@RunWith(RobolectricTestRunner.class)
public class ZolozTest {
    /**
     * ALICE's feature string is the one the verify tests load for f-alice, which is what lets her
     * match; STRANGER's matches no loaded feature. The first number reappears as the face id in
     * tracking, smile events and camera frames, and the third number is the age reported by
     * tracking.
     */
    private static final Smile2PayHost.Face ALICE = new Smile2PayHost.Face(7, "A1B2C3D4E5F6G7H8I9J0", 30, FaceAttr.GENDER_FEMALE);
    private static final Smile2PayHost.Face STRANGER = new Smile2PayHost.Face(8, "Z9Y8X7W6V5U4T3S2R1Q0", 40, FaceAttr.GENDER_MALE);

    private Application app;
    private ZolozHosts hosts;
    private Zoloz zoloz;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The feature list given here is what querySync later reports as the host's supported
        // smile features.
        hosts = ZolozHosts.start(app, "faceVerify,scan");
        // Clearing the singleton first makes getInstance build a client for this test's
        // application and hosts, instead of reusing an earlier one.
        ReflectionHelpers.setStaticField(Zoloz.class, "SINGLE_INSTANCE", null);
        zoloz = Zoloz.getInstance(app);
    }

    @After
    public void tearDown() {
        // Cleared again so no client outlives its test.
        ReflectionHelpers.setStaticField(Zoloz.class, "SINGLE_INSTANCE", null);
    }

    private static Map<String, Object> merchant() {
        // A new map is built on every call, so a test can add or change keys without affecting
        // other tests.
        Map<String, Object> merchant = new HashMap<>();
        merchant.put(ZolozConfig.MERCHANT_INFO_PID, "2088001");
        merchant.put(ZolozConfig.MERCHANT_INFO_DEVICE_NUM, "DEV-42");
        return merchant;
    }

    /**
     * Collects the responses of any call that takes an InstallCallback. next(index) waits until
     * index + 1 responses have arrived and returns that one. It counts every response this object
     * has received, so one Responses shared across calls is read 0, 1, 2 in call order.
     */
    private static class Responses extends InstallCallback {
        /**
         * Copy-on-write because responses arrive on other threads while the test reads them.
         */
        final List<Smile2PayResponse> responses = new CopyOnWriteArrayList<>();

        @Override
        public void onResponse(Smile2PayResponse response) {
            responses.add(response);
        }

        Smile2PayResponse next(int index) {
            await(() -> responses.size() > index);
            return responses.get(index);
        }
    }

    private static FeatureListInfo features(FaceFeature... features) {
        // Features are always passed with a null second argument.
        return new FeatureListInfo(Arrays.asList(features), null);
    }

    private static FaceFeature feature(String faceId, String uid, String feature) {
        // Every feature is version 1.0, RGB type and marked no-risk.
        return new FaceFeature(faceId, uid, "1.0", feature, FaceFeature.FEATURE_TYPE_RGB, FaceFeature.RISK_TYPE_NORISK);
    }

    /** Makes sure the worker thread has handed everything queued so far to the host. */
    private void sync() {
        // Only arrival matters, so either an answer or an error ends the wait. The query is queued
        // behind all earlier calls and is answered after them.
        List<Object> answered = new CopyOnWriteArrayList<>();
        zoloz.query(1, null, new QueryCallback() {
            @Override
            public void onQuery(Map<String, Object> result) {
                answered.add(result);
            }

            @Override
            public void onError(int code, String desc) {
                answered.add(desc);
            }
        });
        await(() -> !answered.isEmpty());
    }

    @Test
    public void installConnectsAndRegisterReportsTheInstallResult() {
        hosts.bindInProcess(app); // feature lists go through shared memory
        List<Boolean> connects = new CopyOnWriteArrayList<>();
        // Records each connect flag, so the list shows the order of connects and disconnects.
        zoloz.setConnectCallback((connected, name) -> connects.add(connected));
        zoloz.install(merchant());

        Map<String, Object> withToken = merchant();
        withToken.put("authToken", "t-1");
        Responses installed = new Responses();
        // register answers with the install result. By then the client has bound once, so connects
        // holds a single true.
        zoloz.register(withToken, installed);
        assertEquals(Smile2PayResponse.CODE_SUCCESS, installed.next(0).getCode());
        assertEquals(Collections.singletonList(true), connects);

        Map<String, Object> noToken = merchant();
        noToken.put("deviceNum", "DEV-43");
        Responses refused = new Responses();
        // Without authToken, and for another device number, registration is answered with the
        // token-validation subcode.
        zoloz.register(noToken, refused);
        assertEquals(ZCodeConstants.AUTHTOKEN_VALIDATING_ERROR, refused.next(0).getSubCode());

        // The host goes away: the client is told, and binds again because it has a connect callback.
        for (ServiceConnection connection : new ArrayList<>(shadowOf(app).getBoundServiceConnections())) {
            connection.onServiceDisconnected(ZolozHosts.SMILE2PAY);
        }
        // The expected sequence is true, false, true: the first bind, the disconnect, then the
        // rebind.
        await(() -> connects.size() == 3);
        assertEquals(Arrays.asList(true, false, true), connects);
    }

    @Test
    public void metaInfoComesFromTheHostAndMissingMerchantKeysGiveTheErrorMap() throws Exception {
        List<Object[]> answers = new CopyOnWriteArrayList<>();
        MetaInfoCallback callback = (metaInfo, extInfo) -> answers.add(new Object[]{metaInfo, extInfo});
        // The first request carries the merchant keys and the second carries none. The waits keep
        // the two answers in that order.
        zoloz.getMetaInfo(merchant(), callback);
        await(() -> answers.size() == 1);
        zoloz.getMetaInfo(new HashMap<>(), callback);
        await(() -> answers.size() == 2);

        assertEquals("DEV-42", new JSONObject((String) answers.get(0)[0]).getString("deviceNum"));
        // A successful answer has its meta info as a JSON string and no error map.
        assertNull(answers.get(0)[1]);
        assertNull(answers.get(1)[0]);
        // Missing merchant keys give null meta info and an error map carrying the meta-info
        // subcode.
        assertEquals(ZCodeConstants.GET_METAINFO_ERROR, ((Map<?, ?>) answers.get(1)[1]).get("subCode"));
    }

    @Test
    public void verifyAnswersTheUidOfAMatchingFaceAndFailsAStranger() throws Exception {
        hosts.bindInProcess(app); // feature lists go through shared memory
        Responses loaded = new Responses();
        // The loaded feature equals ALICE's, so a presented ALICE verifies as uid-alice.
        zoloz.loadFeature("members", features(feature("f-alice", "uid-alice", "A1B2C3D4E5F6G7H8I9J0")), loaded);
        assertEquals(Smile2PayResponse.CODE_SUCCESS, loaded.next(0).getCode());

        hosts.smile2Pay.presentFace(ALICE);
        Responses local = new Responses();
        zoloz.verify(new HashMap<>(), local);
        assertEquals(Smile2PayResponse.CODE_SUCCESS, local.next(0).getCode());
        assertEquals("uid-alice", local.next(0).getAlipayUid());
        // extInfo carries a FaceVerifyResult whose faceID is the id of the matching loaded
        // feature.
        assertEquals("f-alice", ((FaceVerifyResult) local.next(0).getExtInfo().get("faceVerifyResult")).faceID);

        Responses remote = new Responses();
        // Verifying with a zim id answers with the same uid.
        zoloz.verify("zim-123", new HashMap<>(), remote);
        assertEquals("uid-alice", remote.next(0).getAlipayUid());

        hosts.smile2Pay.presentFace(STRANGER);
        Responses speedy = new Responses();
        zoloz.speedyVerify(new HashMap<>(), speedy);
        // STRANGER fails verification, and speedyVerify still marks its answer with zimMode lite.
        assertEquals(Smile2PayResponse.CODE_VERIFY_FAIL, speedy.next(0).getCode());
        assertEquals("lite", speedy.next(0).getExtInfo().get("zimMode"));
    }

    @Test
    public void aHeldManyCallAnswerGoesToTheLatestVerifyAndTheEarlierOneHearsTheHeldFailure() throws Exception {
        hosts.bindInProcess(app); // feature lists go through shared memory
        Responses loaded = new Responses();
        zoloz.loadFeature("members", features(feature("f-alice", "uid-alice", "A1B2C3D4E5F6G7H8I9J0")), loaded);
        loaded.next(0);

        Map<String, Object> ignoreMany = new HashMap<>();
        ignoreMany.put("ignoreManyCall", true);
        List<String> first = new CopyOnWriteArrayList<>();
        Responses latest = new Responses();
        zoloz.verify("zim-1", new HashMap<>(ignoreMany), new VerifyCallback() {
            @Override
            public void onResponse(Smile2PayResponse response) {
                first.add("response " + response.getCode());
            }

            @Override
            public void onError(String zimId, Smile2PayResponse response) {
                first.add("error " + zimId + " " + response.getSubCode());
            }
        });
        // Both verifies ask to ignore repeated calls. sync makes sure both have reached the host,
        // and no face has been shown yet, so latest has no answer.
        zoloz.verify("zim-2", new HashMap<>(ignoreMany), latest);
        sync();
        assertTrue(latest.responses.isEmpty());

        hosts.smile2Pay.presentFace(ALICE);
        assertEquals("uid-alice", latest.next(0).getAlipayUid());
        // Once ALICE appears, the held answer goes to the later zim-2 call. zim-1 is told through
        // onError, with its own zim id and Z1063.
        assertEquals(Collections.singletonList("error zim-1 Z1063"), first);
    }

    @Test
    public void aVerifyWaitingWhenTheHostGoesAwayGetsTheDisconnectError() {
        Responses waiting = new Responses();
        zoloz.verify(new HashMap<>(), waiting);
        // sync makes sure the verify reached the host before the disconnect, so it is still
        // waiting for a face when the host goes.
        sync();
        for (ServiceConnection connection : new ArrayList<>(shadowOf(app).getBoundServiceConnections())) {
            connection.onServiceDisconnected(ZolozHosts.SMILE2PAY);
        }
        assertEquals(ZCodeConstants.DISCONNECT_ERROR, waiting.next(0).getSubCode());
    }

    @Test
    public void detectReportsPresentedFacesAndCommandsPauseContinueAndExit() throws Exception {
        List<String> seen = new CopyOnWriteArrayList<>();
        List<Object> avatars = new CopyOnWriteArrayList<>();
        DetectCallback callback = new DetectCallback() {
            @Override
            protected void onFaceDetect(boolean faceDetected, boolean newFace, Map<String, Object> extInfo) {
                seen.add("detect " + faceDetected + " " + newFace);
                avatars.add(extInfo.get(KEY_AVATAR));
            }

            @Override
            protected void onFaceTrack(List<FaceAttr> faceAttrs, Map<String, Object> extInfo) {
                seen.add("track " + faceAttrs.get(0).getFaceId() + " " + faceAttrs.get(0).getAge());
            }

            @Override
            protected void onTriggerEvent(int eventCode, boolean trigger, Map<String, Object> extInfo) {
                seen.add("trigger " + eventCode + " " + trigger);
            }

            @Override
            protected void onFaceVerify(Smile2PayResponse response) {
                seen.add("verify " + response.getCode());
            }

            @Override
            protected void onError(String errorCode, String msg) {
                seen.add("error " + errorCode);
            }
        };
        hosts.smile2Pay.presentFace(ALICE);
        Map<String, Object> params = new HashMap<>();
        // Face tracking turns on onFaceTrack, and the avatar flag puts a Bitmap into detect's
        // extInfo under KEY_AVATAR.
        params.put(ZolozConfig.LADYBIRD_CALLBACK_FACE_TRACKING, true);
        params.put(ZolozConfig.LADYBIRD_SHOW_AVATAR, true);
        zoloz.detect(params, callback);
        await(() -> seen.size() == 3);
        // One presented face gives three callbacks in order: detect for a new face, track with
        // ALICE's id 7 and age 30, then trigger 0.
        assertEquals(Arrays.asList("detect true true", "track 7 30", "trigger 0 true"), seen);
        assertTrue(avatars.get(0) instanceof Bitmap);

        zoloz.command(Collections.singletonMap(ZolozConfig.KEY_COMMAND_CODE, ZolozConfig.CommandCode.DETECT_PAUSE));
        sync();
        // Once the pause has reached the host, a presented face adds nothing, so seen stays at
        // three.
        hosts.smile2Pay.presentFace(STRANGER);
        assertEquals(3, seen.size());

        zoloz.command(Collections.singletonMap(ZolozConfig.KEY_COMMAND_CODE, ZolozConfig.CommandCode.DETECT_CONTINUE));
        sync();
        hosts.smile2Pay.presentFace(STRANGER);
        hosts.smile2Pay.presentFace(STRANGER);
        // Each face again gives three entries with no waiting, so entries 3 and 6 are the detect
        // calls for the two STRANGER presents. The second of them reports no new face.
        assertEquals("detect true true", seen.get(3));
        assertEquals("detect true false", seen.get(6));

        zoloz.command(Collections.singletonMap(ZolozConfig.KEY_COMMAND_CODE, ZolozConfig.CommandCode.EXIT));
        // EXIT ends detection through onFaceVerify with the detect-exit code.
        await(() -> seen.contains("verify " + Smile2PayResponse.CODE_DETECT_EXIT));
    }

    @Test
    public void cameraFramesArriveFromSharedMemoryUntilUnregister() throws Exception {
        List<CameraParams> inits = new CopyOnWriteArrayList<>();
        List<byte[]> frames = new CopyOnWriteArrayList<>();
        List<Object> releases = new CopyOnWriteArrayList<>();
        CameraPreviewCallback callback = new CameraPreviewCallback() {
            @Override
            public void onCameraInit(CameraParams cameraParams, Map<String, Object> params) {
                inits.add(cameraParams);
            }

            @Override
            public void onPreviewFrame(byte[] data) {
                // Each frame is stored as a copy, so later frames cannot change what was recorded
                // even if the array is reused.
                frames.add(data.clone());
            }

            @Override
            public void onCameraRelease(Map<String, Object> params) {
                releases.add("released");
            }

            @Override
            public void onError(int code, String msg, Map<String, Object> params) {
                releases.add(code);
            }
        };
        Map<String, Object> size = new HashMap<>();
        size.put(ZolozConfig.KEY_DEVICE_SETTING_SOLUTION_WIDTH, 4);
        size.put(ZolozConfig.KEY_DEVICE_SETTING_SOLUTION_HEIGHT, 2);
        // Frame type 4 at 4 by 2 pixels: onCameraInit reports width 4, and each frame is 24 bytes,
        // that is 8 pixels at 3 bytes each.
        zoloz.register(4, size, callback);
        await(() -> frames.size() >= 2);
        assertEquals(4, inits.get(0).getWidth());
        assertEquals(24, frames.get(0).length);
        // Byte 0 counts frames, so consecutive frames differ by one there.
        assertEquals(frames.get(0)[0] + 1, frames.get(1)[0]);

        hosts.smile2Pay.presentFace(ALICE);
        // Once ALICE is presented, byte 1 of later frames carries her face id 7.
        await(() -> frames.get(frames.size() - 1)[1] == 7);

        zoloz.unregister(callback);
        // unregister releases the camera before it returns, so the release is already recorded and
        // the camera has stopped.
        assertEquals(Collections.singletonList("released"), releases);
        assertFalse(hosts.smile2Pay.cameraRunning());

        // a frame type the camera cannot give: the failed init is reported and nothing is polled
        releases.clear();
        zoloz.register(9, size, callback);
        Thread.sleep(300);
        // Type 9 is refused: onError gets -2 and no release follows. The 300 ms of real time gives
        // any stray callback time to arrive.
        assertEquals(Collections.singletonList(-2), releases);

        // the next register is taken at once, and its callback may unregister from a frame
        CameraPreviewCallback once = new CameraPreviewCallback() {
            @Override
            public void onCameraInit(CameraParams cameraParams, Map<String, Object> params) {
            }

            @Override
            public void onPreviewFrame(byte[] data) {
                // Unregistering from inside a frame callback must still lead to a release.
                zoloz.unregister(this);
            }

            @Override
            public void onCameraRelease(Map<String, Object> params) {
                releases.add("released");
            }

            @Override
            public void onError(int code, String msg, Map<String, Object> params) {
                releases.add(code);
            }
        };
        zoloz.register(4, size, once);
        // The release from that inner unregister arrives, and the camera stops.
        await(() -> releases.contains("released"));
        assertFalse(hosts.smile2Pay.cameraRunning());
        zoloz.unregister(callback);
    }

    @Test
    public void featureStoreLoadsInsertsRemovesOrdersAndReleases() {
        hosts.bindInProcess(app); // feature lists go through shared memory
        Responses responses = new Responses();
        // The first load creates members, which the inserts and the removal below rely on.
        zoloz.loadFeature("members", features(feature("f-1", "uid-1", "AAAA"), feature("f-2", "uid-2", "BBBB")), responses);
        assertEquals(Smile2PayResponse.CODE_SUCCESS, responses.next(0).getCode());

        zoloz.insertFeature("members", features(feature("f-3", "uid-3", "CCCC")), responses);
        assertEquals(Smile2PayResponse.CODE_SUCCESS, responses.next(1).getCode());

        zoloz.insertFeature("guests", features(feature("f-4", "uid-4", "DDDD")), responses);
        // guests was never loaded, so the answer has the feature subcode and a FeatureResult
        // saying the database does not exist.
        assertEquals(ZCodeConstants.FEATURE_ERROR, responses.next(2).getSubCode());
        assertEquals(FeatureResult.FAILED_DATABASE_NOT_EXIST,
                ((FeatureResult) responses.next(2).getExtInfo().get("featureResult")).retValue);

        zoloz.removeFeature("members", Arrays.asList("f-1", "f-9"), responses);
        // f-1 exists and f-9 does not. The whole call reports FAILED_ID_NOT_FOUND, and
        // failedFaceID lists only f-9.
        FeatureResult removed = (FeatureResult) responses.next(3).getExtInfo().get("featureResult");
        assertEquals(FeatureResult.FAILED_ID_NOT_FOUND, removed.retValue);
        assertEquals(Collections.singletonList("f-9"), removed.failedFaceID);

        zoloz.setFeatureOrder(Collections.singletonList("members"), responses);
        assertEquals(Smile2PayResponse.CODE_SUCCESS, responses.next(4).getCode());

        zoloz.releaseFeature("members", responses);
        assertEquals(Smile2PayResponse.CODE_SUCCESS, responses.next(5).getCode());
        zoloz.releaseFeature("members", responses);
        // Releasing members a second time gives CODE_INTERNAL_ERROR instead of success.
        assertEquals(Smile2PayResponse.CODE_INTERNAL_ERROR, responses.next(6).getCode());
    }

    @Test
    public void smileAndOperationEventsReachTheirCallbacks() throws Exception {
        List<SmileEvent> smiles = new CopyOnWriteArrayList<>();
        List<SmileEvent> operations = new CopyOnWriteArrayList<>();
        List<Boolean> connects = new CopyOnWriteArrayList<>();
        zoloz.setConnectCallback((connected, name) -> connects.add(connected));

        long begin = System.currentTimeMillis();
        assertTrue(zoloz.register(new SmileEventCallback() {
            @Override
            protected void onSmileEvent(SmileEvent event) {
                smiles.add(event);
            }
        }));
        assertTrue(zoloz.registerOperationEvent(new SmileEventCallback() {
            @Override
            protected void onSmileEvent(SmileEvent event) {
                operations.add(event);
            }
        }));
        // Registering from the main thread does not wait for the bind.
        assertTrue(System.currentTimeMillis() - begin < 5_000);
        // Waits for the bind, then syncs, so both registrations have reached the host before any
        // face is shown.
        await(() -> !connects.isEmpty());
        sync();

        // callbacks that unregister themselves during an event: each still gets it
        List<SmileEventCallback> left = new CopyOnWriteArrayList<>();
        // The two callbacks below unregister themselves from inside onSmileEvent. left reaching
        // two shows each still got the event, and smiles shows delivery to the other callbacks
        // went on.
        for (int i = 0; i < 2; i++) {
            zoloz.register(new SmileEventCallback() {
                @Override
                protected void onSmileEvent(SmileEvent event) {
                    left.add(this);
                    zoloz.unregister(this);
                }
            });
        }
        hosts.smile2Pay.presentFace(ALICE);
        assertEquals(SmileEvent.STATUS_FACE_REGION, smiles.get(0).status);
        // The face-region event's code is ALICE's face id 7 as a string.
        assertEquals("7", smiles.get(0).code);
        assertEquals(2, left.size());

        Map<String, Object> key = new HashMap<>();
        key.put(ZolozConfig.KEY_COMMAND_CODE, ZolozConfig.CommandCode.KEY_CODE);
        key.put("keyCode", 11);
        // A KEY_CODE command with keyCode 11 comes back as an operation event whose code is "11".
        zoloz.command(key);
        await(() -> !operations.isEmpty());
        assertEquals(SmileEvent.OPERATION_ACTION, operations.get(0).status);
        assertEquals("11", operations.get(0).code);
    }

    @Test
    public void queryAnswersFromTheHostAndQuerySyncReadsTheSupportedFeatures() {
        hosts.bindInProcess(app); // feature lists go through shared memory
        Responses loaded = new Responses();
        zoloz.loadFeature("members", features(feature("f-1", "uid-1", "AAAA")), loaded);
        loaded.next(0);

        List<Object> answers = new CopyOnWriteArrayList<>();
        QueryCallback callback = new QueryCallback() {
            @Override
            public void onQuery(Map<String, Object> result) {
                answers.add(result);
            }

            @Override
            public void onError(int code, String desc) {
                answers.add(code);
            }
        };
        zoloz.query(0, null, callback);
        await(() -> answers.size() == 1);
        zoloz.query(9, null, callback);
        await(() -> answers.size() == 2);
        // Query type 0 reports featureCount 1 for the one loaded feature, and type 9 is answered
        // through onError with -2.
        assertEquals(1, ((Map<?, ?>) answers.get(0)).get("featureCount"));
        assertEquals(-2, answers.get(1));

        Map<String, Object> smileFeature = new HashMap<>();
        smileFeature.put("querySyncType", "querySmileFeature");
        // querySmileFeature returns the feature list the hosts were started with.
        assertEquals(Arrays.asList("faceVerify", "scan"), zoloz.querySync(smileFeature).get("smileFeature"));
        // Without a querySyncType the result carries installed, which is false here because this
        // test never calls install.
        assertEquals(false, zoloz.querySync(new HashMap<>()).get("installed"));
    }

    @Test
    public void generalCallsUpdateFaceInfoAndPayResult() {
        List<GeneralResponse> responses = new CopyOnWriteArrayList<>();
        List<Map> events = new CopyOnWriteArrayList<>();
        GeneralCallback callback = new GeneralCallback() {
            @Override
            public void onResponse(GeneralResponse response) {
                responses.add(response);
            }

            @Override
            public void onEvent(Map params) {
                events.add(params);
            }
        };
        zoloz.call(ZolozConfig.CallType.TYPE_UPDATE_FACE_INFO, null, callback);
        await(() -> responses.size() == 1);
        // Before install, updating face info answers with subcode -1.
        assertEquals("-1", responses.get(0).getSubCode());

        zoloz.install(merchant());
        zoloz.call(ZolozConfig.CallType.TYPE_UPDATE_FACE_INFO, null, callback);
        await(() -> responses.size() == 2);
        assertTrue(responses.get(1).isSuccess());
        // After install it succeeds and sends one event through onEvent; asking again gives
        // subcode -6.
        assertEquals(1, events.size());
        zoloz.call(ZolozConfig.CallType.TYPE_UPDATE_FACE_INFO, null, callback);
        await(() -> responses.size() == 3);
        assertEquals("-6", responses.get(2).getSubCode());

        zoloz.call(ZolozConfig.CallType.PAY_RESULT, Collections.singletonMap("payResult", "success"), callback);
        zoloz.cancel(ZolozConfig.CancelType.PAY_RESULT, null, callback);
        zoloz.cancel(ZolozConfig.CancelType.PAY_RESULT, null, callback);
        // Answers arrive in call order: the pay result call succeeds, the first cancel succeeds
        // and echoes payResult success, and the second cancel does not succeed.
        await(() -> responses.size() == 6);
        assertTrue(responses.get(3).isSuccess());
        assertEquals("success", responses.get(4).getExtInfo().get("payResult"));
        assertFalse(responses.get(5).isSuccess());
    }

    @Test
    public void boothMetaInfoIsCachedAndBoothEventsReachTheBoothCallback() throws Exception {
        zoloz.install(merchant());
        List<String> metaInfos = new CopyOnWriteArrayList<>();
        BoothMetaInfoCallback metaInfoCallback = new BoothMetaInfoCallback() {
            @Override
            protected void onMetaInfo(String metaInfo, Map<String, Object> params) {
                metaInfos.add(new String(Base64.decode(metaInfo, Base64.URL_SAFE)));
            }

            @Override
            protected void onError(int code, String message) {
                metaInfos.add("error " + code);
            }
        };
        zoloz.getBoothMetaInfo(null, metaInfoCallback);
        zoloz.getBoothMetaInfo(null, metaInfoCallback);
        await(() -> metaInfos.size() == 2);
        assertEquals("DEV-42", new JSONObject(metaInfos.get(1)).getString("sn"));
        // Two requests reach the host only once, so the second is answered from the cached value.
        // The meta info is URL-safe Base64 of JSON whose sn is the device number.
        assertEquals(1, hosts.smile2Pay.boothMetaInfoRequests);

        List<String> booth = new CopyOnWriteArrayList<>();
        BoothCallback callback = new BoothCallback() {
            @Override
            protected void onError(int code, String message) {
                booth.add("error " + code);
            }

            @Override
            protected void onEvent(int code, Map<String, Object> params) {
                booth.add(code + " " + params.get("state"));
            }
        };
        FrameLayout parent = new FrameLayout(app);
        // parent is set as an activity's content view, so the booth view gets attached to a
        // window.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(parent);
        Map<String, Object> content = new HashMap<>();
        content.put(ZolozConfig.PARAM_CONTENT_DATA, "{\"ad\":1}");
        zoloz.boothCreate(parent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100), content, callback);
        // Creating the booth adds one BoothView to parent and reports event 0 with state created.
        await(() -> parent.getChildCount() == 1 && booth.size() == 1);
        assertTrue(parent.getChildAt(0) instanceof BoothView);
        assertEquals("0 created", booth.get(0));

        zoloz.boothResume(null);
        zoloz.boothDestroy(null);
        await(() -> booth.size() == 3 && parent.getChildCount() == 0);
        // Resume reports 1 and destroy reports 3, and destroying removes the BoothView from
        // parent.
        assertEquals(Arrays.asList("0 created", "1 resumed", "3 destroyed"), booth);
    }
}
