// Stand-in for the maker's TikTok sign-in service: the account a test set, or the user's cancel.
package com.bytedance.sdk.account.platform.tiktok;

import android.app.Activity;
import com.bytedance.sdk.account.platform.api.ITiktokService;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.bytedance.sdk.account.platform.base.Request;

public class TikTokServiceImpl implements ITiktokService {
    private final String clientKey;

    public TikTokServiceImpl(String clientKey) {
        this.clientKey = clientKey;
    }

    @Override
    public boolean authorize(Activity activity, Request request, AuthorizeCallback callback) {
        AuthorizeFramework.answer("tiktok", callback);
        return true;
    }
}
