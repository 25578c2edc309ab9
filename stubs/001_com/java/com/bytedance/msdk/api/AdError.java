// Stand-in for the ad-mediation core's error: a code and a message.
package com.bytedance.msdk.api;

public class AdError {
    public static final int ERROR_CODE_UNKNOWN = -1;

    public int code;
    public String message;

    public AdError() {
        this(ERROR_CODE_UNKNOWN, "unknown error");
    }

    public AdError(String message) {
        this(ERROR_CODE_UNKNOWN, message);
    }

    public AdError(int code) {
        this(code, "error code " + code);
    }

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message='" + message + "'}";
    }
}
