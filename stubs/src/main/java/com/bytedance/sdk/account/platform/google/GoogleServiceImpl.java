// Stand-in for the maker's Google sign-in service: Play services count as present; the account a test set, or the
// user's cancel.
package com.bytedance.sdk.account.platform.google;

import android.app.Activity;
import android.content.Context;
import com.bytedance.sdk.account.platform.api.IGoogleService;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.AuthorizeFramework;

public class GoogleServiceImpl implements IGoogleService {
    private final String appId;

    public GoogleServiceImpl(Context context, String appId) {
        this.appId = appId;
    }

    @Override
    public boolean isGooglePlayServiceAvailable() {
        return true;
    }

    @Override
    public void googleSignOut(Activity activity) {
    }

    @Override
    public CallbackHandler authorize(Activity activity, int requestCode, AuthorizeCallback callback) {
        AuthorizeFramework.answer("google", callback);
        return (rc, resultCode, data) -> { };
    }
}
