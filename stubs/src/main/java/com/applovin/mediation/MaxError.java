// Stand-in for AppLovin MAX's error: a code and a message.
package com.applovin.mediation;

/**
 * A class here; in AppLovin MAX, MaxError is an interface.
 */
public class MaxError {
    public static final int NO_FILL = 204;
    public static final int SDK_NOT_INITIALIZED = -5001;
    public static final int INVALID_AD_UNIT = -5002;
    public static final int FULLSCREEN_AD_NOT_READY = -24;

    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
