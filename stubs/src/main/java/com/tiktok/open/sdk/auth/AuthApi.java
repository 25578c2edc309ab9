// Stand-in for the TikTok OpenSDK auth API: reads the authorization answer that TikTok sends back to the redirect URI.
package com.tiktok.open.sdk.auth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class AuthApi {
    public static class AuthResponse {
        public final String authCode;
        public final String state;
        public final int errorCode;
        public final String errorMsg;

        public AuthResponse(String authCode, String state, int errorCode, String errorMsg) {
            this.authCode = authCode;
            this.state = state;
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
    }

    private final Activity activity;

    public AuthApi(Activity activity) {
        this.activity = activity;
    }

    /** The answer in the intent's data when it came back to redirectUri; null otherwise. */
    public AuthResponse getAuthResponseFromIntent(Intent intent, String redirectUri) {
        Uri data = intent.getData();
        if (data == null || redirectUri == null || !data.toString().startsWith(redirectUri)) return null;
        String code = data.getQueryParameter("code");
        String error = data.getQueryParameter("errCode");
        return new AuthResponse(code, data.getQueryParameter("state"), error == null ? 0 : Integer.parseInt(error),
                data.getQueryParameter("error_string"));
    }
}
