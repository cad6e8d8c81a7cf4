/*
 * Stand-in for the face-pay service of the host program com.alipay.zoloz.smile (action
 * com.alipay.zoloz.smile2pay.Smile2PayService), a program with a camera. It keeps the merchant
 * info, the face databases, the running detect or verify, the camera frames and the booth, and
 * answers from what it is sent and from the faces a test holds in front of its camera
 * (presentFace) and the keys it presses (pressKey).
 * Installed means merchantId and deviceNum are known; the install probe (loadFeature "") also
 * wants authToken. A face matches a stored feature when at least 90% of their characters agree.
 */
package com.alipay.zoloz.host;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.alipay.zoloz.smile2pay.ISmile2PayService;
import com.alipay.zoloz.smile2pay.booth.IBoothCallback;
import com.alipay.zoloz.smile2pay.camera.CameraParams;
import com.alipay.zoloz.smile2pay.camera.ICameraCallback;
import com.alipay.zoloz.smile2pay.detect.FaceAttr;
import com.alipay.zoloz.smile2pay.detect.IDetectCallback;
import com.alipay.zoloz.smile2pay.event.IOperationCallback;
import com.alipay.zoloz.smile2pay.event.ISmileEventCallback;
import com.alipay.zoloz.smile2pay.event.SmileEvent;
import com.alipay.zoloz.smile2pay.feature.FaceFeature;
import com.alipay.zoloz.smile2pay.feature.FeatureListInfo;
import com.alipay.zoloz.smile2pay.feature.FeatureResult;
import com.alipay.zoloz.smile2pay.feature.IFeatureCallback;
import com.alipay.zoloz.smile2pay.feature.ParcelFeatureInfo;
import com.alipay.zoloz.smile2pay.general.GeneralErrorCode.UpdateFaceInfo;
import com.alipay.zoloz.smile2pay.general.GeneralResponse;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;
import com.alipay.zoloz.smile2pay.query.IQueryCallback;
import com.alipay.zoloz.smile2pay.verify.FaceVerifyResult;
import com.alipay.zoloz.smile2pay.verify.IVerifyCallback;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Smile2PayHost extends ISmile2PayService.Stub {

    /** A face in front of the camera: its id, the feature the algorithm extracts, age and gender. */
    public static final class Face {
        final int faceId;
        final String feature;
        final int age;
        final byte gender;

        public Face(int faceId, String feature, int age, byte gender) {
            this.faceId = faceId;
            this.feature = feature;
            this.age = age;
            this.gender = gender;
        }
    }

    private static final float MATCH_SCORE = 0.9f;

    private final Map<String, Object> merchant = new HashMap<>();
    private final Map<String, List<FaceFeature>> databases = new LinkedHashMap<>();
    private final List<String> databaseOrder = new ArrayList<>();
    private int databaseVersion;
    private int updatedVersion = -1;
    private ISmileEventCallback smileEvents;
    private IOperationCallback operationEvents;
    private volatile Face face;

    private String detectZimId;
    private Map detectParams;
    private IDetectCallback detectCallback;
    private boolean detectPaused;
    private final Set<Integer> seenFaces = new HashSet<>();

    private String verifyZimId;
    private Map verifyParams;
    private IVerifyCallback verifyCallback;

    private RandomAccessFile cameraMemory;
    private Thread cameraWriter;
    private volatile boolean cameraRunning;

    private IBoothCallback boothCallback;
    private String boothState = "none";
    private Rect boothLayout;
    private String payResult;
    /** Booth meta info requests that reached this host. */
    public int boothMetaInfoRequests;

    // <begin, what a test does in front of the device>

    /** A face comes in front of the camera: a running detect and verify see it. */
    public synchronized void presentFace(Face presented) throws RemoteException {
        face = presented;
        if (smileEvents != null) {
            smileEvents.onSmileEvent(new SmileEvent(SmileEvent.STATUS_FACE_REGION, String.valueOf(presented.faceId), "face"));
        }
        if (detectCallback != null && !detectPaused) {
            detectFace();
        }
        if (verifyCallback != null) {
            answerVerify();
        }
    }

    /** A key of the device is pressed: an operation event. */
    public synchronized void pressKey(int keyCode) throws RemoteException {
        if (operationEvents != null) {
            operationEvents.onOperationEvent(new SmileEvent(SmileEvent.OPERATION_ACTION, String.valueOf(keyCode), "key"));
        }
    }

    // <end, what a test does in front of the device>

    private boolean installed() {
        return merchant.get("merchantId") != null && merchant.get("deviceNum") != null;
    }

    @Override
    public synchronized void install(Map extInfo) {
        if (extInfo != null && !extInfo.isEmpty()) {
            merchant.clear();
            merchant.putAll(extInfo);
        }
    }

    @Override
    public synchronized void register(ISmileEventCallback callback) {
        smileEvents = callback;
    }

    @Override
    public synchronized void registerOperation(Map extInfo, IOperationCallback callback) {
        operationEvents = callback;
    }

    @Override
    public synchronized String getMetaInfo(Map params) {
        Object merchantId = params == null ? null : params.get("merchantId");
        Object deviceNum = params == null ? null : params.get("deviceNum");
        if (merchantId == null || deviceNum == null) {
            return "";
        }
        try {
            return new JSONObject().put("merchantId", merchantId).put("deviceNum", deviceNum)
                    .put("token", Integer.toHexString((merchantId + ":" + deviceNum).hashCode())).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    @Override
    public synchronized void detect(String zimId, Map params, IDetectCallback callback) throws RemoteException {
        if (isRemote(params) && (zimId == null || zimId.isEmpty())) {
            callback.onError("ZIMID_EMPTY", "remote detect needs a zimId", new Bundle());
            return;
        }
        detectZimId = zimId;
        detectParams = params;
        detectCallback = callback;
        detectPaused = false;
        seenFaces.clear();
        if (face != null) {
            detectFace();
        }
    }

    private static boolean isRemote(Map params) {
        return params != null && Integer.valueOf(0).equals(params.get("verifyMode"));
    }

    private static boolean flag(Map params, String key) {
        return params != null && Boolean.TRUE.equals(params.get(key));
    }

    private void detectFace() throws RemoteException {
        IDetectCallback callback = detectCallback;
        Bundle extInfo = new Bundle();
        if (flag(detectParams, "ladybird_show_avatar")) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            avatar(face).compress(Bitmap.CompressFormat.PNG, 100, png);
            extInfo.putByteArray("avatar", png.toByteArray());
        }
        callback.onFaceDetect(true, seenFaces.add(face.faceId), extInfo);
        if (flag(detectParams, "callback_face_tracking")) {
            callback.onFaceTrack(Collections.singletonList(new FaceAttr(face.faceId, face.age, face.gender, null)), new Bundle());
        }
        callback.onTriggerEvent(0, true, new Bundle());
        if (isRemote(detectParams)) {
            callback.onFaceVerify(match(detectZimId, detectParams));
        }
    }

    private static Bitmap avatar(Face face) {
        Bitmap avatar = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        avatar.eraseColor(0xFF000000 | face.faceId);
        return avatar;
    }

    @Override
    public synchronized void verify(String zimId, Map params, IVerifyCallback callback) throws RemoteException {
        if (isRemote(params) && (zimId == null || zimId.isEmpty())) {
            callback.onResponse(new Smile2PayResponse(Smile2PayResponse.CODE_INTERNAL_ERROR, null, "ZIMID_EMPTY", "remote verify needs a zimId", null, null));
            return;
        }
        if (verifyCallback != null && flag(params, "ignoreManyCall")) {
            callback.onResponse(new Smile2PayResponse(Smile2PayResponse.CODE_INTERNAL_ERROR, null, "Z1063", "a verify is running", null, null));
            return;
        }
        verifyZimId = zimId;
        verifyParams = params;
        verifyCallback = callback;
        if (face != null) {
            answerVerify();
        }
    }

    private void answerVerify() throws RemoteException {
        IVerifyCallback callback = verifyCallback;
        Smile2PayResponse response = match(verifyZimId, verifyParams);
        verifyCallback = null;
        callback.onResponse(response);
    }

    /** The best stored feature for the face in front of the camera, in the database order. */
    private Smile2PayResponse match(String zimId, Map params) {
        FaceFeature best = null;
        float bestScore = 0;
        List<String> names = new ArrayList<>(databaseOrder);
        for (String name : databases.keySet()) {
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        for (String name : names) {
            for (FaceFeature feature : databases.get(name)) {
                float score = similarity(face.feature, feature.feature != null ? feature.feature : new String(feature.featureByte));
                if (score > bestScore) {
                    best = feature;
                    bestScore = score;
                }
            }
        }
        Map<String, Object> extInfo = new HashMap<>();
        extInfo.put("zimMode", params != null && params.get("zimMode") != null ? params.get("zimMode") : "normal");
        if (best == null || bestScore < MATCH_SCORE) {
            return new Smile2PayResponse(Smile2PayResponse.CODE_VERIFY_FAIL, null, "VERIFY_FAIL", "no stored face matches", null, extInfo);
        }
        extInfo.put("faceVerifyResult", new FaceVerifyResult(best.faceID, best.uid, 1, bestScore, 0, 0));
        String fToken = Integer.toHexString((zimId + ":" + best.faceID).hashCode());
        return new Smile2PayResponse(Smile2PayResponse.CODE_SUCCESS, fToken, "", "", best.uid, extInfo);
    }

    private static float similarity(String a, String b) {
        int length = Math.max(a.length(), b.length());
        if (length == 0) {
            return 0;
        }
        int same = 0;
        for (int i = 0; i < Math.min(a.length(), b.length()); i++) {
            if (a.charAt(i) == b.charAt(i)) {
                same++;
            }
        }
        return (float) same / length;
    }

    @Override
    public synchronized void command(Map params) throws RemoteException {
        Object code = params == null ? null : params.get("commandCode");
        int commandCode = code == null ? -1 : Integer.parseInt(code.toString());
        switch (commandCode) {
            case 0: // exit: the running detect and verify end
                if (detectCallback != null) {
                    detectCallback.onFaceVerify(new Smile2PayResponse(Smile2PayResponse.CODE_DETECT_EXIT, null, "DETECT_EXIT", "detect exit", null, null));
                    detectCallback = null;
                }
                if (verifyCallback != null) {
                    IVerifyCallback callback = verifyCallback;
                    verifyCallback = null;
                    callback.onResponse(new Smile2PayResponse(Smile2PayResponse.CODE_CANCEL_BY_USER, null, "CANCEL", "verify exit", null, null));
                }
                break;
            case 1: // key code
                pressKey(Integer.parseInt(String.valueOf(params.get("keyCode"))));
                break;
            case 2:
                detectPaused = true;
                break;
            case 3:
                detectPaused = false;
                break;
            default:
                break;
        }
    }

    @Override
    public synchronized Bitmap getAvatarByFaceId(int faceId) {
        return face != null && face.faceId == faceId ? avatar(face) : null;
    }

    @Override
    public synchronized void query(int action, Map params, IQueryCallback callback) throws RemoteException {
        Map<String, Object> result = new HashMap<>();
        if (action == 0) {
            int count = 0;
            for (List<FaceFeature> features : databases.values()) {
                count += features.size();
            }
            result.put("facedbNames", new ArrayList<>(databases.keySet()));
            result.put("facedbOrder", new ArrayList<>(databaseOrder));
            result.put("featureCount", count);
        } else if (action == 1) {
            result.put("installed", installed());
            result.put("merchantId", merchant.get("merchantId"));
            result.put("deviceNum", merchant.get("deviceNum"));
        } else {
            callback.onError(-2, "unsupported query action " + action);
            return;
        }
        callback.onQuery(result);
    }

    @Override
    public void call(int type, Map params, IGeneralCallback callback) throws RemoteException {
        callV2(String.valueOf(type), params, callback);
    }

    @Override
    public void cancel(int type, Map params, IGeneralCallback callback) throws RemoteException {
        cancelV2(String.valueOf(type), params, callback);
    }

    @Override
    public synchronized void callV2(String type, Map params, IGeneralCallback callback) throws RemoteException {
        Map<String, Object> extInfo = new HashMap<>();
        if ("updateFaceInfo".equals(type)) {
            if (!installed()) {
                callback.onResponse(new GeneralResponse(false, UpdateFaceInfo.SMILE_SERVICE_UNINITIALIZED, UpdateFaceInfo.SMILE_SERVICE_UNINITIALIZED_MSG, null));
                return;
            }
            if (updatedVersion == databaseVersion) {
                callback.onResponse(new GeneralResponse(false, UpdateFaceInfo.LATEST_FACE_INFO, UpdateFaceInfo.LATEST_FACE_INFO_MSG, null));
                return;
            }
            int count = 0;
            for (List<FaceFeature> features : databases.values()) {
                count += features.size();
            }
            extInfo.put("featureCount", count);
            Map<String, Object> event = new HashMap<>(extInfo);
            event.put("status", UpdateFaceInfo.FACE_INFO_UPDATING);
            callback.onEvent(event);
            updatedVersion = databaseVersion;
            callback.onResponse(new GeneralResponse(true, "", "", extInfo));
        } else if ("payResult".equals(type)) {
            Object result = params == null ? null : params.get("payResult");
            if (result == null) {
                callback.onResponse(new GeneralResponse(false, UpdateFaceInfo.ILLEGAL_BIZ_PARAMS, UpdateFaceInfo.ILLEGAL_BIZ_PARAMS_MSG, null));
                return;
            }
            payResult = result.toString();
            extInfo.put("payResult", payResult);
            callback.onResponse(new GeneralResponse(true, "", "", extInfo));
        } else {
            callback.onResponse(new GeneralResponse(false, UpdateFaceInfo.SMILE_SERVICE_GENERAL_ERROR, UpdateFaceInfo.SMILE_SERVICE_GENERAL_ERROR_MSG, null));
        }
    }

    @Override
    public synchronized void cancelV2(String type, Map params, IGeneralCallback callback) throws RemoteException {
        if ("payResult".equals(type) && payResult != null) {
            Map<String, Object> extInfo = new HashMap<>();
            extInfo.put("payResult", payResult);
            payResult = null;
            callback.onResponse(new GeneralResponse(true, "", "", extInfo));
        } else {
            callback.onResponse(new GeneralResponse(false, UpdateFaceInfo.SMILE_SERVICE_GENERAL_ERROR, UpdateFaceInfo.SMILE_SERVICE_GENERAL_ERROR_MSG, null));
        }
    }

    @Override
    public synchronized String getBoothMetaInfo(Bundle params) {
        boothMetaInfoRequests++;
        JSONObject metaInfo = new JSONObject();
        try {
            metaInfo.put("packageName", params == null ? null : params.getString("packageName"));
            if (installed()) {
                metaInfo.put("sn", merchant.get("deviceNum"));
                metaInfo.put("bizTid", Integer.toHexString((merchant.get("merchantId") + ":" + merchant.get("deviceNum")).hashCode()));
            }
        } catch (JSONException e) {
            return null;
        }
        return metaInfo.toString();
    }

    @Override
    public synchronized void boothInvoke(Bundle params, IBoothCallback callback) throws RemoteException {
        int commandCode = params.getInt("commandCode", -1);
        if (commandCode == 0) {
            try {
                new JSONObject(params.getString("contentData", ""));
            } catch (JSONException e) {
                callback.onError(1, "contentData is not JSON", null);
                return;
            }
            boothCallback = callback;
            boothEvent(commandCode, "created");
        } else if (commandCode >= 1 && commandCode <= 3) {
            if (boothCallback == null) {
                return;
            }
            if ("none".equals(boothState) || "destroyed".equals(boothState)) {
                boothCallback.onError(3, "booth not created", null);
                return;
            }
            boothEvent(commandCode, commandCode == 1 ? "resumed" : commandCode == 2 ? "paused" : "destroyed");
            if (commandCode == 3) {
                boothCallback = null;
            }
        } else if (commandCode == 2000) {
            boothLayout = params.getParcelable("layout");
        }
    }

    private void boothEvent(int commandCode, String state) throws RemoteException {
        boothState = state;
        Bundle extInfo = new Bundle();
        extInfo.putString("state", state);
        boothCallback.onEvent(commandCode, extInfo);
    }

    @Override
    public synchronized Map querySync(Map params) {
        Map<String, Object> result = new HashMap<>();
        result.put("installed", installed());
        result.put("payResult", payResult);
        result.put("boothState", boothState);
        return result;
    }

    @Override
    public Map querySyncV2(Map params) {
        return querySync(params);
    }

    @Override
    public synchronized int initCamera2(int cameraMode, Map customizedInfo, CameraParams cameraParams, ICameraCallback callback) {
        if (cameraRunning) {
            return -1;
        }
        int width = customizedInfo != null && customizedInfo.get("solutionWidth") != null ? (Integer) customizedInfo.get("solutionWidth") : 640;
        int height = customizedInfo != null && customizedInfo.get("solutionHeight") != null ? (Integer) customizedInfo.get("solutionHeight") : 480;
        final int length;
        switch (cameraMode) {
            case 0:
                length = width * height * 3 / 2;
                break;
            case 3:
                length = width * height * 4;
                break;
            case 4:
                length = width * height * 3;
                break;
            default:
                return -2;
        }
        try {
            File file = File.createTempFile("smile-camera", ".mem");
            file.deleteOnExit();
            cameraMemory = new RandomAccessFile(file, "rw");
            cameraMemory.setLength(length + 1);
            cameraParams.setWidth(width);
            cameraParams.setHeight(height);
            cameraParams.setFrameFormat(cameraMode);
            cameraParams.setParcelFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE));
        } catch (IOException e) {
            return -2;
        }
        cameraRunning = true;
        final RandomAccessFile memory = cameraMemory;
        cameraWriter = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] frame = new byte[length];
                int index = 0;
                try {
                    while (cameraRunning) {
                        memory.seek(0);
                        if (memory.read() == 0) { // STATUS_IDLE: the reader is done with the last frame
                            Face current = face;
                            java.util.Arrays.fill(frame, (byte) (current == null ? 0 : current.faceId));
                            frame[0] = (byte) index++;
                            memory.seek(1);
                            memory.write(frame);
                            memory.seek(0);
                            memory.write(1); // STATUS_WRITTEN
                        }
                        Thread.sleep(10);
                    }
                } catch (Exception e) {
                    cameraRunning = false;
                }
            }
        }, "smile-camera-writer");
        cameraWriter.start();
        return 0;
    }

    @Override
    public synchronized int releaseCamera(int cameraMode, Map extInfo) {
        if (!cameraRunning) {
            return -3;
        }
        cameraRunning = false;
        try {
            cameraWriter.join();
            cameraMemory.close();
        } catch (Exception e) {
            return -3;
        }
        return 0;
    }

    /** Whether the camera writes frames. */
    public boolean cameraRunning() {
        return cameraRunning;
    }

    // <begin, face databases>

    @Override
    public synchronized void loadFeature(String name, ParcelFeatureInfo info, IFeatureCallback callback) throws RemoteException {
        FeatureListInfo list = read(info);
        if ("".equals(name)) {
            // The install probe: the merchant info sent with it is installed.
            if (list != null && !list.extInfo.isEmpty()) {
                merchant.clear();
                merchant.putAll(list.extInfo);
            }
            Map<String, Object> code = new HashMap<>();
            if (!installed()) {
                code.put("code", -1);
            } else if (merchant.get("authToken") == null) {
                code.put("code", -9);
            }
            int retValue = code.isEmpty() ? FeatureResult.SUCCESS : FeatureResult.FAILED_UNKNOWN;
            callback.onResponse(response(new FeatureResult(retValue, new ArrayList<>(), name, code)));
            return;
        }
        List<FaceFeature> features = new ArrayList<>();
        FeatureResult result = check(name, list, features);
        databases.put(name, features);
        if (!databaseOrder.contains(name)) {
            databaseOrder.add(name);
        }
        databaseVersion++;
        callback.onResponse(response(result));
    }

    @Override
    public synchronized void insertFeature(String name, ParcelFeatureInfo info, IFeatureCallback callback) throws RemoteException {
        if (!databases.containsKey(name)) {
            callback.onResponse(response(new FeatureResult(FeatureResult.FAILED_DATABASE_NOT_EXIST, new ArrayList<>(), name)));
            return;
        }
        FeatureResult result = check(name, read(info), databases.get(name));
        databaseVersion++;
        callback.onResponse(response(result));
    }

    @Override
    public synchronized void removeFeature(String name, List<String> faceIds, IFeatureCallback callback) throws RemoteException {
        List<FaceFeature> features = databases.get(name);
        if (features == null) {
            callback.onResponse(response(new FeatureResult(FeatureResult.FAILED_DATABASE_NOT_EXIST, new ArrayList<>(), name)));
            return;
        }
        List<String> notFound = new ArrayList<>(faceIds);
        for (int i = features.size() - 1; i >= 0; i--) {
            if (notFound.remove(features.get(i).faceID)) {
                features.remove(i);
            }
        }
        databaseVersion++;
        callback.onResponse(response(new FeatureResult(notFound.isEmpty() ? FeatureResult.SUCCESS : FeatureResult.FAILED_ID_NOT_FOUND, notFound, name)));
    }

    @Override
    public synchronized void releaseFeature(String name, IFeatureCallback callback) throws RemoteException {
        if (databases.remove(name) == null) {
            callback.onResponse(response(new FeatureResult(FeatureResult.FAILED_DATABASE_NOT_EXIST, new ArrayList<>(), name)));
            return;
        }
        databaseOrder.remove(name);
        databaseVersion++;
        callback.onResponse(response(new FeatureResult(FeatureResult.SUCCESS, new ArrayList<>(), name)));
    }

    @Override
    public synchronized void setFeatureOrder(List<String> order, IFeatureCallback callback) throws RemoteException {
        List<String> missing = new ArrayList<>(order);
        missing.removeAll(databases.keySet());
        if (!missing.isEmpty()) {
            callback.onResponse(response(new FeatureResult(FeatureResult.FAILED_DATABASE_NOT_EXIST, missing, missing.get(0))));
            return;
        }
        databaseOrder.clear();
        databaseOrder.addAll(order);
        callback.onResponse(response(new FeatureResult(FeatureResult.SUCCESS, new ArrayList<>(), "")));
    }

    private static Map<String, Object> response(FeatureResult result) {
        Map<String, Object> response = new HashMap<>();
        response.put("result", result.retValue == FeatureResult.SUCCESS);
        response.put("featureResult", result);
        return response;
    }

    /** Adds the valid features of list to into and names the others in the result. */
    private static FeatureResult check(String name, FeatureListInfo list, List<FaceFeature> into) {
        int retValue = FeatureResult.SUCCESS;
        List<String> failed = new ArrayList<>();
        if (list == null || list.faceFeatures == null) {
            return new FeatureResult(FeatureResult.FAILED_INVALID_FEATURE, failed, name);
        }
        for (FaceFeature feature : list.faceFeatures) {
            int check = FeatureResult.SUCCESS;
            if (feature.faceID == null || feature.faceID.isEmpty()
                    || ((feature.feature == null || feature.feature.isEmpty()) && (feature.featureByte == null || feature.featureByte.length == 0))) {
                check = FeatureResult.FAILED_INVALID_FEATURE;
            } else if (feature.version == null || feature.version.isEmpty()) {
                check = FeatureResult.FAILED_VERSION_ERROR;
            }
            if (check == FeatureResult.SUCCESS) {
                into.add(feature);
            } else {
                failed.add(feature.faceID);
                if (retValue == FeatureResult.SUCCESS) {
                    retValue = check;
                }
            }
        }
        return new FeatureResult(retValue, failed, name);
    }

    /** The feature list the client put in the shared memory, or null when none was sent. */
    private static FeatureListInfo read(ParcelFeatureInfo info) {
        if (info == null || info.parcelFD == null) {
            return null;
        }
        byte[] bytes = new byte[info.length];
        Parcel parcel = Parcel.obtain();
        try {
            new FileInputStream(info.parcelFD.getFileDescriptor()).getChannel().read(ByteBuffer.wrap(bytes), 0);
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return FeatureListInfo.CREATOR.createFromParcel(parcel);
        } catch (IOException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    // <end, face databases>
}
