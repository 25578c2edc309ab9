// Stand-in for the maker's request common params: the app's extra params are appended to each request's URL.
package com.ss.android.common.applog;

import android.net.Uri;

import com.bytedance.bdinstall.Level;

import java.util.HashMap;
import java.util.Map;

public final class NetUtil {
    public interface IExtraParams {
        HashMap<String, String> getExtrparams(Level level);
    }

    private static volatile IExtraParams extraParams;

    private NetUtil() {
    }

    public static void setExtraparams(IExtraParams params) {
        extraParams = params;
    }

    /** The URL with the app's extra params added to its query. */
    public static String addCommonParams(String url) {
        IExtraParams params = extraParams;
        if (params == null) return url;
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.getExtrparams(Level.L0).entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
