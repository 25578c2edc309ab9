// Stand-in for HybridKit's page-load error: its code and reason.
package com.bytedance.lynx.hybrid.base;

public class HybridKitError {
    private final Integer errorCode;
    private final String errorReason;

    public HybridKitError(Integer errorCode, String errorReason) {
        this.errorCode = errorCode;
        this.errorReason = errorReason;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getErrorReason() {
        return errorReason;
    }
}
