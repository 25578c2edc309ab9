// Stand-in for the maker's third-party authorize framework: one platform's set-up.
package com.bytedance.sdk.account.platform.base;

import android.content.Context;

public interface AuthorizeIniter<T> {
    void init(Context context);
}
