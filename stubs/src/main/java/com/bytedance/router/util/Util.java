// Stand-in for the maker's page router's helpers: the query parameters of a route URL.
package com.bytedance.router.util;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Util {
    private Util() {
    }

    public static Map<String, String> sliceUrlParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        if (url == null) return params;
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) return params;
        for (String name : uri.getQueryParameterNames()) params.put(name, uri.getQueryParameter(name));
        return params;
    }
}
