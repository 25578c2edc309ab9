// Stand-in for the maker's Facebook sign-in service: the account a test set, or the user's cancel.
package com.bytedance.sdk.account.platform.facebook;

import android.app.Activity;
import com.bytedance.sdk.account.platform.api.IFacebookService;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import java.util.List;

public class FaceBookServiceImpl implements IFacebookService {
    @Override
    public CallbackHandler loginWithReadPermissions(Activity activity, List<String> permissions, AuthorizeCallback callback) {
        // Answers at once, before returning, unlike a real Facebook sign-in, which answers after
        // its login screen closes.
        AuthorizeFramework.answer("facebook", new AuthorizeCallback() {
            @Override
            public void onSuccess(android.os.Bundle data) {
                com.facebook.AccessToken.setCurrentAccessToken(new com.facebook.AccessToken(data.getString("access_token")));
                callback.onSuccess(data);
            }

            @Override
            public void onError(com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse response) {
                callback.onError(response);
            }
        });
        return (requestCode, resultCode, data) -> { };
    }
}
