// Stand-in for the maker's third-party authorize callback: a platform's answer to a sign-in.
package com.bytedance.sdk.account.platform.base;

import android.os.Bundle;

public interface AuthorizeCallback {
    /** The platform signed the user in; the bundle holds "access_token" (and "platform"). */
    void onSuccess(Bundle data);

    void onError(AuthorizeErrorResponse response);
}
