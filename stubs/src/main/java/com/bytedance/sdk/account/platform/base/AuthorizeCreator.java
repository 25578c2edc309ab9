// Stand-in for the maker's third-party authorize framework: makes an unregistered platform service.
package com.bytedance.sdk.account.platform.base;

import android.content.Context;

public interface AuthorizeCreator<T> {
    T createService(Context context);
}
