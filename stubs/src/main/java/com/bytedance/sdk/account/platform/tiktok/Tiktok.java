// Stand-in for the maker's TikTok authorize bridge: the TikTok app is not installed here, so the authorize page
// cannot open, and a callback that an entry activity delivers goes to the pending TikTok sign-in, if any.
package com.bytedance.sdk.account.platform.tiktok;

import android.app.Activity;
import android.os.Bundle;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse;
import com.tiktok.open.sdk.auth.AuthApi;

public final class Tiktok {
    private static volatile AuthorizeCallback pending;

    private Tiktok() {
    }

    static void setPending(AuthorizeCallback callback) {
        pending = callback;
    }

    public static boolean openAuthorizePage(Activity activity, AuthApi api) {
        return false;
    }

    public static void authorizeResponse(AuthApi.AuthResponse response) {
        AuthorizeCallback callback = pending;
        pending = null;
        if (callback == null) return;
        if (response == null || response.errorCode != 0 || response.authCode == null) {
            callback.onError(new AuthorizeErrorResponse(false, response == null ? -1 : response.errorCode,
                    response == null ? "no response" : response.errorMsg));
        } else {
            Bundle data = new Bundle();
            data.putString("platform", "tiktok");
            data.putString("access_token", response.authCode);
            callback.onSuccess(data);
        }
    }

    public static void authorizeFail(int code, String message, Bundle extra) {
        AuthorizeCallback callback = pending;
        pending = null;
        if (callback != null) callback.onError(new AuthorizeErrorResponse(code == -2, code, message));
    }
}
