/*
 * Holds the string keys and the int or string codes that callers put into the Map<String, Object>
 * arguments of the Zoloz entry points, such as install, detect, verify, command and query, which
 * hand those maps straight to the internal implementation. Each nested class groups the allowed
 * values of one setting; for example, a command map carries KEY_COMMAND_CODE mapped to one
 * CommandCode int. The deprecated constants on Zoloz hold the same strings and numbers as their
 * twins here, so old and new names produce identical map entries. Nothing here holds state, and
 * every member is a compile-time constant.
 */
package com.alipay.zoloz.smile2pay;

/**
 * Each key is a plain String, so hand-typed text equals it only if it matches exactly, including
 * underscores, dots and capitals: "smile_mode" and "phone_number" use underscores, "zim.init.resp"
 * uses dots, and most later keys are camelCase.
 */
public class ZolozConfig {
    public static final String KEY_SMILE_MODE = "smile_mode";
    public static final String KEY_STOP_DETECT = "stopDetectType";
    public static final String VALUE_STOP_DETECT_OTHER_PAY = "stopDetectType_OtherPay";
    public static final String KEY_PHONE_NUMBER = "phone_number";

    public static final String KEY_INIT_RESP_NAME = "zim.init.resp";

    /**
     * MERCHANT_APP_ID has the same text, "appId", as KEY_VERIFY_EXT_APP_ID further down. If both
     * are put into one map, the second put replaces the first instead of adding a second entry.
     */
    public static final String MERCHANT_APP_ID = "appId";
    public static final String MERCHANT_INFO_PID = "merchantId";
    public static final String MERCHANT_INFO_STORE_CODE = "storeCode";
    public static final String MERCHANT_INFO_DEVICE_NUM = "deviceNum";
    public static final String MERCHANT_INFO_ALIPAY_STORE_CODE = "alipayStoreCode";

    /**
     * The constant names share the LADYBIRD_ prefix, but several texts do not, for example
     * "callback_face_tracking" and "interval_rate". KEY_LADYBIRD_ENABLE is the only one of these
     * without a deprecated twin on Zoloz.
     */
    public static final String LADYBIRD_SHOW_CAMERA_PREVIEW = "ladybird_show_camera_preview";
    public static final String LADYBIRD_CALLBACK_FACE_TRACKING = "callback_face_tracking";
    public static final String LADYBIRD_ONLY_DETECT_ENTRY = "only_detect_entry";
    public static final String LADYBIRD_SHOW_AVATAR = "ladybird_show_avatar";
    public static final String LADYBIRD_INTERVAL_RATE = "interval_rate";
    public static final String KEY_LADYBIRD_ENABLE = "ladyBirdEnable";

    public static final String SERVICE_ID = "serviceId";
    public static final String SOURCE = "source";
    public static final String KEY_MODE_FACE_MODE = "faceMode";
    public static final String KEY_MODE_DEGRADE_MODE = "degradeMode";
    public static final String KEY_PREPARE_ZIMID_ENABLED = "prepareZimIdEnabled";
    public static final String KEY_PREPARE_ZIMID_CONFIG = "prepareZimIdConfig";
    public static final String KEY_PAY_PAGE_PARAMS = "payPageParams";
    public static final String KEY_SHOW_PAY_PAGE = "showPayPage";
    public static final String KEY_VERIFY_MODE = "verifyMode";
    /**
     * The text is just "capacity", without the task-flow part of the constant name, so derive
     * nothing from the name.
     */
    public static final String KEY_TASK_FLOW_CAPACITY = "capacity";

    public static final String SERVICE_PARAMS = "serviceParams";

    public static final String KEY_TASK_FLOW_TOYGER_POWER_MODE = "toygerPowerMode";
    public static final String KEY_TASK_FLOW_FEATURE_POWER_MODE = "featurePowerMode";
    public static final String KEY_TASK_FLOW_LIVENESS_POWER_MODE = "livenessPowerMode";
    public static final String KEY_TASK_FLOW_DETECT_QUEUE_SIZE = "detectQueueSize";

    /**
     * The sup-prefixed device-setting keys further down add "sup" and capitalise the next letter
     * of these texts, so "cameraID" becomes "supCameraID". That set has seven keys against the
     * eight here and has no height entry.
     */
    public static final String KEY_DEVICE_SETTING_SOLUTION_WIDTH = "solutionWidth";
    public static final String KEY_DEVICE_SETTING_SOLUTION_HEIGHT = "solutionHeight";
    public static final String KEY_DEVICE_SETTING_ZOOM = "zoom";
    /**
     * "cameraID" ends in a capital ID, unlike the "Id" in texts such as "uniqueId" and
     * "prepareZimIdEnabled".
     */
    public static final String KEY_DEVICE_SETTING_CAMERA_ID = "cameraID";
    public static final String KEY_DEVICE_SETTING_IS_DISPLAY_MIRROR = "isDisplayMirror";
    public static final String KEY_DEVICE_SETTING_IS_MIRROR = "isMirror";
    public static final String KEY_DEVICE_SETTING_ALG_ANGLE = "algorithmAngle";
    public static final String KEY_DEVICE_SETTING_DISPLAY_ANGLE = "displayAngle";

    public static final String KEY_SUPPORT_ZIMDID_OFFLINE_MODE = "supportZimIdOfflineMode";
    public static final String KEY_UI_PAY_AMOUNT = "payAmount";
    public static final String PARAM_CONTENT_DATA = "contentData";
    public static final String KEY_TASK_FLOW_NEED_AUTO_RECOGNIZE = "needAutoRecognize";
    public static final String KEY_IDLE_UPLOAD_RATE = "idleUploadRate";
    public static final String KEY_IDLE_UPLOAD_INTERVAL = "idleUploadInterval";
    public static final String KEY_IDLE_UPLOAD_START_TIME = "idleUploadStartTime";
    public static final String KEY_RISK_DECISION = "riskDecision";
    public static final String KEY_DEVICE_SETTING_SUP_SOLUTION_WIDTH = "supSolutionWidth";
    public static final String KEY_DEVICE_SETTING_SUP_ZOOM = "supZoom";
    public static final String KEY_DEVICE_SETTING_SUP_CAMERA_ID = "supCameraID";
    public static final String KEY_DEVICE_SETTING_SUP_IS_DISPLAY_MIRROR = "supIsDisplayMirror";
    public static final String KEY_DEVICE_SETTING_SUP_IS_MIRROR = "supIsMirror";
    public static final String KEY_DEVICE_SETTING_SUP_ALG_ANGLE = "supAlgorithmAngle";
    public static final String KEY_DEVICE_SETTING_SUP_DISPLAY_ANGLE = "supDisplayAngle";
    public static final String KEY_UI_CONFIG = "uiConfig";
    public static final String KEY_CAPTURE_UI_MODE = "captureUIMode";
    public static final String KEY_VERIFY_EXT_PARAMS = "verifyExtParams";
    public static final String KEY_VERIFY_EXT_ENABLE_TEMPERATURE = "enableTemperature";
    public static final String KEY_VERIFY_EXT_ENV_TEMPERATURE = "envTemperature";
    /**
     * The text is "merchantReqRpcTimeout", which does not follow the constant's spelling, so use
     * the constant rather than rebuilding the text from the name.
     */
    public static final String KEY_MERCHANT_REQRPC_TIMEOUTSECONT = "merchantReqRpcTimeout";
    public static final String KEY_UI_GUEST_SCREEN_RECT = "guestScreenRect";
    public static final String KEY_VERIFY_EXT_APP_ID = "appId";
    public static final String KEY_ALGORITHM_MIN_IOD = "minIod";
    public static final String KEY_VERIFY_EXT_UNIQUE_ID = "uniqueId";
    public static final String KEY_ALGORITHM_MAX_IOD = "maxIod";
    public static final String KEY_UI_CAPTURE_PLAY_FACE_ENTER_SOUND = "payFaceEnterSound";
    public static final String KEY_ZOLOZ_CONFIG = "zolozConfig";
    public static final String KEY_UI_CAPTURE_MAX_RETRY_TIMES = "captureMaxRetryTimes";
    public static final String ZIM_MODE = "zimMode";
    public static final String KEY_TASK_FLOW_NEED_FACEID_RISK = "needFaceIdRisk";
    public static final String KEY_INSTALL_MAX_TIME = "installMaxTime";
    public static final String BIZ_TYPE = "bizType";
    public static final String KEY_UI_COUNT_DOWN_TIME = "countDownTime";
    public static final String KEY_VERIFY_INIT_CONFIG = "verifyInitConfig";
    public static final String KEY_TASK_FLOW_NEED_REID = "needReid";
    public static final String KEY_TASK_FLOW_NEED_PREDICT_AGE_AND_GENDER = "needPredictAgeAndGender";
    public static final String KEY_NEED_FACE_REGION = "needFaceRegion";
    public static final String KEY_ALGORITHM_MAX_DETECT_DISTANCE = "maxDetectDistance";

    /**
     * FaceMode, ZimMode, ServiceId, CallType, CancelType, UIMode and LivenessFeature hold String
     * values, while the other groups hold ints. A code put into a map as the wrong type is a
     * different Object, since Integer 1 never equals String "1".
     */
    public static final class FaceMode {
        public static final String SIGN = "sign";
        public static final String CAPTURE = "capture";
        public static final String CERT_CAPTURE = "certCapture";
        public static final String ENTRANCE = "entrance";
        public static final String IDVERIFY = "idverify";
        public static final String CERT_AUTH = "certAuth";
        public static final String FACEPAY = "facepay";
        public static final String GATEPAY = "gatepay";
    }

    public static final class DegradeMode {
        public static final int DEGRADE_MODE_DEFAULT = 0,  //表示不降级
                                DEGRADE_MODE_RGB = 1,
                                DEGRADE_MODE_DEPTH_RGB = 2,
                                DEGRADE_MODE_IR_RGB = 3;
    }

    public static final class VerifyMode {
        public static final int REMOTE_VERIFY = 0,
                LOCAL_VERIFY = 1,
                ENCLOSED_REMOTE_VERIFY = 2,
                REMOTE_CAPTURE = 3;
    }

    /**
     * The codes cover 0 through 7 with no gaps, but AUTO_ROCKET = 6 is declared before CLICK = 5,
     * so the declaration order does not follow the numbers.
     */
    public static final class CaptureUIMode {
        /**
         * Each value is a distinct int code.
         */
        public static final int ORANGE = 0,
                FULL = 1,
                FLOAT = 2,
                THUNDER = 3,
                THUNDER_ROCKET = 4,
                AUTO_ROCKET = 6,
                CLICK = 5,
                CLICK_ROCKET = 7;
    }

    /**
     * Each non-zero value is a distinct power of two, so ORed values never clash: DETECTION |
     * LIVENESS | FEATURE is 1 | 2 | 4 = 7, and 7 & VERIFY (8) is 0. INVALID is 0 and adds no bit
     * to any such combination.
     */
    public static final class Capacity {
        public static final int INVALID = 0,
                DETECTION = 1,
                LIVENESS = 2,
                FEATURE = 4,
                VERIFY = 8,
                VERIFY_TEE = 16;
    }


    /**
     * 活体检测组合，取值参见{@link LivenessFeature}
     */
    public static final String KEY_ALGORITHM_LIVENESS_COMBINATIONS = "livenessCombination";
    /**
     * The texts are mixed-case and must match exactly: "FireFlyLiveness" capitalises Fly, while
     * "DragonflyLiveness" does not.
     */
    public static final class LivenessFeature {
        public static final String FIREFLY_LIVENESS = "FireFlyLiveness",
                DRAGONFLY_LIVENESS = "DragonflyLiveness",
                BAT_LIVENESS = "BatLiveness",

                //2D Visible light
                FEATURE_2D_EXTRACTOR = "Feature2D",
                // 3D single
                FEATURE_3D_EXTRACTOR = "Feature3D",
                //Near infrared
                FEATURE_IR_EXTRACTOR = "FeatureIR";
    }


    /**
     * 算法的功耗模式
     */
    public static final class PowerMode {
        /**
         * The codes rise from low to high as 0, 1 and 2, so a plain numeric comparison orders the
         * modes.
         */
        public static final int POWER_MODE_LOW = 0,
                POWER_MODE_MIDDLE = 1,
                POWER_MODE_HIGH = 2;
    }
    public static final String KEY_TASK_FLOW_CARE_FACEID_CHANGED = "careFaceIdChanged";
    public static final String KEY_TASK_FLOW_CARE_RECOGNIZEDID_CHANGED = "careRecognizedIdChanged";
    public static final String KEY_SCAN_DATA_TYPE = "scanDataType";
    public static final class ScanDataType {
        public static final int SCAN_DATA_FRAME = 0;
        public static final int SCAN_DATA_CODE = 1;
    }
    /**
     * 显示模式：默认屏或外接屏
     */
    public static final class SmileMode {
        /**
         * These equal the deprecated Zoloz.SMILE_MODE_DEFAULT_DISPLAY (0) and
         * Zoloz.SMILE_MODE_EXT_DISPLAY (1), so either set gives the same map value.
         */
        public static final int SMILE_MODE_DEFAULT_DISPLAY = 0,
                                SMILE_MODE_EXT_DISPLAY = 1;
    }

    public static final String KEY_SCAN_HD_TYPE = "scanHdType";
    /**
     * The codes jump from 1 to 10 and 11, so a value such as 2 is not one of them. Test against
     * the constants, not a numeric range.
     */
    public static final class ScanHdType {
        public static final int SCAN_HD_MULTIPLEX = 0,
                SCAN_HD_INDEPENDENT = 1,
                SCAN_HD_INDEPENDENT_1 = 10,
                SCAN_HD_INDEPENDENT_2 = 11;
    }

    public static final class RiskDecision {
        public static final int RISK_DECISION_VALIDATE = 0,
                RISK_DECISION_SUCCESS = 1,
                RISK_DECISION_FAILED = 2;
    }

    public static final class ZimMode {
        public static final String NORMAL = "normal";
        public static final String LITE = "lite";
        public static final String NONE = "none";
    }
    /**
     * Per the Zoloz.command documentation, a command map sets this key to one of the CommandCode
     * ints below before it is passed to command.
     */
    public static final String KEY_COMMAND_CODE = "commandCode";
    public static final class CommandCode {
        /**
         * The codes run 0 through 6 with no gaps. Because EXIT is 0, an int left at its default
         * value equals EXIT.
         */
        public static final int EXIT = 0, //退出业务
                KEY_CODE = 1,
                DETECT_PAUSE = 2,
                DETECT_CONTINUE = 3,
                START_PRE_VERIFY = 4,
                STOP_PRE_VERIFY = 5,
                STOP_PREPARE_ZIMID = 6; //停止预取zimid
    }

    /**
     * CallType.PAY_RESULT and CancelType.PAY_RESULT share the text "payResult", so the string
     * alone cannot show which group it came from.
     */
    public static final class CallType {
        public static final String TYPE_UPDATE_FACE_INFO = "updateFaceInfo";
        public static final String ERROR_RESULT = "errorResult";
        public static final String DEFAULT_RESULT = "defaultResult";
        public static final String PAY_RESULT = "payResult";
    }

    public static final class CancelType {
        public static final String PAY_RESULT = "payResult";
    }

    /**
     * The casing differs between values, "creditlive" being all lower-case while "enclosedPay",
     * "iotCapture" and "shotMember" are camelCase, so each must be written exactly as declared.
     */
    public static final class ServiceId {
        public static final String SERVICE_ID_AUTH = "auth";
        public static final String SERVICE_ID_ENCLOSED_PAY = "enclosedPay";
        public static final String SERVICE_ID_IOT_CAPTURE = "iotCapture";
        public static final String SERVICE_ID_SHOTMEMBER = "shotMember";
        public static final String SERVICE_ID_CREDITLIVE = "creditlive";
        public static final String SERVICE_ID_PAY = "pay";
        public static final String SERVICE_ID_XLIGHT = "xlight";
        public static final String SERVICE_ID_MEDICAL = "medical";
    }

    public static final String KEY_CALL_TYPE_UPDATE_FACE_TIMEOUT = "updateFaceTimeout";

    public static final String KEY_UI_CAPTURE_FREEZE_TIME = "captureFreezeTime";
    public static final String KEY_UI_ENABLE_TIME_OUT = "enableTimeout";
    public static final String KEY_UI_FLOATING_CAMERA_FRAME_SHAPE = "floatingCameraShape";

    /**
     * These four ints correspond by name to the four float_ strings in UIMode, with CLASSIC 0
     * matching "float_classic" and SIMPLE 1 matching "float_simple". One set is int and the other
     * String, and UIMode lists simple before classic.
     */
    public static final class FloatCaptureDecorator {
        public static final int CLASSIC = 0,
                SIMPLE = 1,
                COOL = 2,
                OVERLAY = 3;
    }

    /**
     * Some names repeat CaptureUIMode but with String values, for example ORANGE is "orange" here
     * and 0 there. FLOAT_OVERlAY must be referenced with that exact spelling, lower-case l
     * included, although its text is "float_overlay".
     */
    public static final class UIMode {
        public static final String GARFIE = "garfie",
                ROCKET_AUTO = "rocket_auto",
                ROCKET_CLICK = "rocket_click",
                THUNDER = "thunder",
                CLICK = "click",
                EDGE = "edge",
                FULL = "full",
                ORANGE = "orange",
                FLOAT_SIMPLE = "float_simple",
                FLOAT_CLASSIC = "float_classic",
                FLOAT_COOL = "float_cool",
                FLOAT_OVERlAY = "float_overlay";

    }
    public static final String KEY_UI_OPERATION_SCREEN_RECT = "operationScreenRect";
    public static final String KEY_UI_CONFIRM_DISPLAY_TIME = "confirmDisplayTime";
    public static final String KEY_UI_CONFIRM_TEXT = "confirmText";
    public static final String KEY_UI_SHOW_PAYMENT_CODE = "showPaymentCode";
    public static final String KEY_ALGORITHM_QUALITY_THRESHOLD = "qualityThreshold";
    public static final String KEY_UI_SHOW_BODY_OUTLINE = "showBodyOutline";

    public static final String KEY_UI_SHOW_CLOCK_TIME = "showClockTime";
    public static final String KEY_ALGORITHM_ROI_RECT = "roiRect";
    public static final String KEY_UI_FLOAT_CAPTURE_DECORATOR = "floatCaptureDecorator";

    public static final String KEY_ALGORITHM_IR_QUALITY_THRESHOLD = "irQualityThreshold";

    public static final String KEY_ALGORITHM_STACK_TIME = "stackTime";
    public static final String KEY_ALGORITHM_DETECT_SPEED = "detectSpeed";
    public static final String KEY_ALGORITHM_FEATURE_EXTRACTOR_COMBINATION = "featureExtractorCombination";
    public static final String KEY_ALGORITHM_LIVENESS_THRESHOLD = "livenessThreshold";

    public static final String KEY_KEYBOARD_EVENT_ENABLED = "keyboardEventEnabled";

    /**
     * 扫码结果的回调
     */
    public static final String KEY_SCAN_RESULT_CALLBACK_V2 = "scanResultCallbackV2";
    /**
     * 扫码失败的回调
     */
    @Deprecated
    public static final String KEY_SCAN_ERROR_CALLBACK_V2 = "scanErrorCallbackV2";

    public static final String KEY_SETCURRENT_SCANMODE = "setCurrentScanMode";

    /**
     * The texts "securityLevel" and "topN" drop the face-search part of the constant names, so the
     * constants are the reliable way to write these keys.
     */
    public static final String KEY_FACE_SEARCH_SECURITY_LEVEL = "securityLevel";
    public static final String KEY_FACE_SEARCH_TOP_N = "topN";

}
