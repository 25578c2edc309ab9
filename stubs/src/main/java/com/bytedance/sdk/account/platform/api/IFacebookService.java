// Stand-in for the maker's Facebook sign-in service.
package com.bytedance.sdk.account.platform.api;

import android.app.Activity;
import android.content.Intent;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import java.util.List;

public interface IFacebookService {
    interface CallbackHandler {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    CallbackHandler loginWithReadPermissions(Activity activity, List<String> permissions, AuthorizeCallback callback);
}
