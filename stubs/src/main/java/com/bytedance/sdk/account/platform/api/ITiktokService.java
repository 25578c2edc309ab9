// Stand-in for the maker's TikTok sign-in service.
package com.bytedance.sdk.account.platform.api;

import android.app.Activity;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.Request;

public interface ITiktokService {
    /** Starts the authorization; false when it could not start. */
    boolean authorize(Activity activity, Request request, AuthorizeCallback callback);
}
