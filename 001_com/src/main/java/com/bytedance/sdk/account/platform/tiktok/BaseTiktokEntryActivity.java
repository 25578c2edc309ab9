/*
 * Runs the TikTok authorization round trip. startAuth launches the activity with is_auth and a
 * redirect URI, and onCreate then opens the TikTok authorize page. The reply arrives without
 * is_auth, either as a new intent or as a fresh launch, and handleAuthResponse turns it into a
 * Tiktok.authorizeResponse call. The redirect URI is also saved in the instance state, and every
 * failure path reports through Tiktok.authorizeFail and then finishes.
 */
package com.bytedance.sdk.account.platform.tiktok;

import com.tiktok.open.sdk.auth.AuthApi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.bytedance.sdk.account.platform.api.ITiktokService;
import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

public class BaseTiktokEntryActivity extends Activity {
    private static final String KEY_REDIRECT_URI = "redirect_uri";
    private static final String KEY_IS_AUTH = "is_auth";
    private AuthApi api = null;
    /**
     * Empty until onCreate reads it from the launching intent or the saved bundle, and
     * handleAuthResponse refuses to parse a reply while it is empty.
     */
    private String redirectUri = "";

    public BaseTiktokEntryActivity() {
    }

    public void onResume() {
        super.onResume();
        Intent intent = this.getIntent();
        if (intent != null && intent.getBooleanExtra("is_auth", false)) {
            // Removing the flag lets the first resume after launch pass, while any later resume on
            // an intent without is_auth reports a -2 cancel and finishes.
            intent.removeExtra("is_auth");
        } else {
            this.callbackFailAndFinish(-2, "user cancel authorize");
        }

    }

    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The stored intent is replaced because onResume inspects getIntent() next.
        this.setIntent(intent);
        if (this.api != null) {
            this.handleAuthResponse(intent);
        }

    }

    private void handleAuthResponse(Intent intent) {
        if (intent != null && !TextUtils.isEmpty(this.redirectUri)) {
            Tiktok.authorizeResponse(this.api.getAuthResponseFromIntent(intent, this.redirectUri));
            this.finish();
        } else {
            this.callbackFailAndFinish(-1, "intent is null or redirectUri is empty");
        }
    }

    public void onSaveInstanceState(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }

        bundle.putString("redirect_uri", this.redirectUri);
        super.onSaveInstanceState(bundle);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The AuthApi is created only when a TikTok service is registered, for example by
        // TikTokServiceIniter.init; otherwise the screen fails with -1 and "no init".
        if ((TikTokServiceImpl) AuthorizeFramework.getService(ITiktokService.class) != null) {
            this.api = new AuthApi(this);
        }

        if (this.api == null) {
            this.callbackFailAndFinish(-1, "no init");
        } else {
            Intent intent = this.getIntent();
            if (intent == null) {
                this.callbackFailAndFinish(-1, "intent is null");
            } else if (intent.getBooleanExtra("is_auth", false)) {
                this.redirectUri = intent.getStringExtra("redirect_uri");
                if (!Tiktok.openAuthorizePage(this, this.api)) {
                    this.callbackFailAndFinish(-1, "start authorize error");
                }
            } else {
                // A launch without is_auth is the redirect back from TikTok; if the activity was
                // recreated, the URI comes from the state written by onSaveInstanceState.
                if (TextUtils.isEmpty(this.redirectUri) && bundle != null) {
                    this.redirectUri = bundle.getString("redirect_uri");
                }

                this.handleAuthResponse(intent);
            }
        }
    }

    private void callbackFailAndFinish(int code, String message) {
        Tiktok.authorizeFail(code, message, null);
        this.finish();
    }

    public static void startAuth(Activity activity, String className, String redirectUri) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity, className));
        intent.putExtra("is_auth", true);
        intent.putExtra("redirect_uri", redirectUri);
        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent);
    }

    /**
     * A null intent is dropped silently; otherwise the intent goes to
     * BrandSafetyUtils.detectAdClick under the SDK package name before the activity is started.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if(intent == null){
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "com.bytedance.sdk");
        activity.startActivity(intent);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        DetectTouchUtils.activityOnTouch(this, "com.bytedance.sdk", ev);
        return super.dispatchTouchEvent(ev);
    }
}
