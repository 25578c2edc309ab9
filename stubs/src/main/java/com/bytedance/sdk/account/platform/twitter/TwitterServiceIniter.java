// Stand-in for the maker's Twitter sign-in set-up: registers the Twitter service.
package com.bytedance.sdk.account.platform.twitter;

import android.app.Activity;
import android.content.Context;
import com.bytedance.sdk.account.platform.api.ITwitterService;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.bytedance.sdk.account.platform.base.AuthorizeIniter;

public class TwitterServiceIniter implements AuthorizeIniter<ITwitterService> {
    @Override
    public void init(Context context) {
        AuthorizeFramework.registerService(ITwitterService.class, new ITwitterService() {
            @Override
            public CallbackHandler authorize(Activity activity, AuthorizeCallback callback) {
                // Answers at once, unlike real Twitter sign-in, which answers after its login
                // screen closes.
                AuthorizeFramework.answer("twitter", callback);
                return (requestCode, resultCode, data) -> { };
            }
        });
    }
}
