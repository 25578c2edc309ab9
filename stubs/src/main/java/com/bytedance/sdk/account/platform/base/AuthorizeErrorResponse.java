// Stand-in for the maker's third-party authorize error: cancelled by the user, or the platform's code and message.
package com.bytedance.sdk.account.platform.base;

public class AuthorizeErrorResponse {
    public static final int CODE_CANCELLED = -2;
    public final boolean isCancel;
    public final int platformErrorCode;
    public final String platformErrorMsg;

    public AuthorizeErrorResponse(boolean isCancel, int platformErrorCode, String platformErrorMsg) {
        this.isCancel = isCancel;
        this.platformErrorCode = platformErrorCode;
        this.platformErrorMsg = platformErrorMsg;
    }
}
