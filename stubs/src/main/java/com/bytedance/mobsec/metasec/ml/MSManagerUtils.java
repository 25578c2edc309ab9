// Stand-in for the MSSDK security SDK's entry: one manager per app id, made from the config given at init.
package com.bytedance.mobsec.metasec.ml;

import android.content.Context;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MSManagerUtils {
    private static final Map<String, MSManager> MANAGERS = new ConcurrentHashMap<>();

    private MSManagerUtils() {
    }

    public static void init(Context context, MSConfig config) {
        MANAGERS.put(config.appId, new MSManager(config));
    }

    public static MSManager get(String appId) {
        return MANAGERS.get(appId);
    }
}
