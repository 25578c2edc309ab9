// Stand-in for the maker's Google sign-in service.
package com.bytedance.sdk.account.platform.api;

import android.app.Activity;
import android.content.Intent;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;

public interface IGoogleService {
    interface CallbackHandler {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    boolean isGooglePlayServiceAvailable();

    void googleSignOut(Activity activity);

    CallbackHandler authorize(Activity activity, int requestCode, AuthorizeCallback callback);
}
