// Stand-in for the Pangle SDK's entry: init with an app id reports success; an empty app id fails.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.PAGMInitSuccessModel;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

public final class PAGMSdk {
    public interface PAGMInitCallback {
        void success(PAGMInitSuccessModel model);

        void fail(PAGErrorModel error);
    }

    private static volatile boolean initialized;

    private PAGMSdk() {
    }

    /**
     * Reports success at once for any non-empty app id, while Pangle's init completes
     * asynchronously.
     */
    public static void init(Context context, String appId, PAGMInitCallback callback) {
        if (context == null || TextUtils.isEmpty(appId)) {
            callback.fail(new PAGErrorModel(4000, "app id is invalid"));
            return;
        }
        initialized = true;
        callback.success(new PAGMInitSuccessModel());
    }

    public static boolean isInitSuccess() {
        return initialized;
    }

    public static String getSDKVersion() {
        return "7.1.0.4";
    }
}
