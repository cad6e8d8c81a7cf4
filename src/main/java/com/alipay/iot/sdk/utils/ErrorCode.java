/*
 * Holds SDK result codes: plain int constants for interface, IPC and local results, and an enum
 * that pairs detection error codes with short message keys. DetectionErrorCode.message(int) maps a
 * number back to its key, while getReadableErrorMessage only wraps a number in a fixed display
 * string. Several constants share values, such as 0 for interface success and local no-error.
 */
package com.alipay.iot.sdk.utils;

public class ErrorCode {

    public static final int SDK_INTERFACE_RESULT_SUCCESS = 0;

    public static final int SDK_INTERFACE_RESULT_ERROR = -1;

    public static final int UNKNOWN_IPCERR = -1001;

    public static final int LOCAL_NO_ERROR = 0;

    public static final int LOCAL_SDK_NOT_ACTIVE_ERROR = -102;
    public static final int LOCAL_UNKNOWN_ERROR         = -101;

    public enum DetectionErrorCode {
        LOCAL_SDK_CONFIG_FILE_IO_ERROR(-103, "sdk_config_file_error"),

        LOCAL_SERVICE_NOT_INSTALL_ERROR(-201, "sdk_service_not_install"),
        LOCAL_SERVICE_INSTALL_PATH_ERROR(-202, "sdk_service_install_error"),
        LOCAL_SERVICE_SIGN_ERROR(-203, "sdk_service_sign_error"),
        LOCAL_PROFILE_SIGN_ERROR(-204, "sdk_profile_sign_error"),
        LOCAL_MASTER_NOT_INSTALL_ERROR(-211, "sdk_master_not_install"),

        LOCAL_MASTER_INSTALL_PATH_ERROR(-212, "sdk_master_install_error"),
        LOCAL_PROFILE_INFO_ERROR(-221, "sdk_profile_info_error");

        private final int value;
        private final String message;

        private DetectionErrorCode(int value, String msg) {
            this.value = value;
            this.message = msg;
        }

        public final int value() {
            return this.value;
        }

        public final String message() {
            return this.message;
        }

        /**
         * Linear search in declaration order; a code outside the enum, such as -101 or -1001 from
         * the int constants, returns "".
         */
        public static String message(int value) {
            for (DetectionErrorCode detectionErrorCode : DetectionErrorCode.values()) {
                if (detectionErrorCode.value() == value) {
                    return detectionErrorCode.message();
                }
            }
            return "";
        }
    }

    /**
     * No lookup is done, so any number is accepted; e.g. -203 gives "Alipay Iot SDK(-203)".
     */
    public static String getReadableErrorMessage(int rCode) {
        return "Alipay Iot SDK(" + rCode + ")";
    }
}
