// Stand-in for the ad-mediation core's tools: the context the mediation was initialized with.
package com.bytedance.msdk.util;

import android.content.Context;

import com.bytedance.msdk.core.InternalContainer;

public final class ToolUtils {
    private ToolUtils() {
    }

    public static Context getInternalContext() {
        return InternalContainer.getContext();
    }
}
