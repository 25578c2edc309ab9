// Stand-in for the ad-mediation core's Pangle starter: starts the Pangle SDK once with the app id in the
// config's "panglem" init data, and answers each caller when it is up.
package com.bytedance.msdk.adapter.panglem;

import com.bytedance.msdk.core.InternalContainer;
import com.bytedance.sdk.openadsdk.api.PAGMInitSuccessModel;
import com.bytedance.sdk.openadsdk.api.init.PAGMSdk;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

import org.json.JSONObject;

public final class PanglemInitializer {
    private static final PanglemInitializer INSTANCE = new PanglemInitializer();

    public static PanglemInitializer getInstance() {
        return INSTANCE;
    }

    private PanglemInitializer() {
    }

    public void initialize(PAGMSdk.PAGMInitCallback callback) {
        if (PAGMSdk.isInitSuccess()) {
            callback.success(new PAGMInitSuccessModel());
            return;
        }
        JSONObject init = InternalContainer.getSdkSettings().getAdnInitConfJson().optJSONObject("panglem");
        if (InternalContainer.getContext() == null) {
            callback.fail(new PAGErrorModel(4001, "mediation sdk is not initialized"));
            return;
        }
        PAGMSdk.init(InternalContainer.getContext(), init == null ? null : init.optString("app_id", null), callback);
    }
}
