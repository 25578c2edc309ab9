// Stand-in for the maker's Twitter sign-in service.
package com.bytedance.sdk.account.platform.api;

import android.app.Activity;
import android.content.Intent;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;

public interface ITwitterService {
    interface CallbackHandler {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    CallbackHandler authorize(Activity activity, AuthorizeCallback callback);
}
