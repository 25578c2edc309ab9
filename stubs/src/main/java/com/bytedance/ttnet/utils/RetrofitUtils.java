// Stand-in for the maker's TTNet Retrofit helpers: header lookup.
package com.bytedance.ttnet.utils;

import com.bytedance.retrofit2.client.Header;

import java.util.List;

public final class RetrofitUtils {
    private RetrofitUtils() {
    }

    /** The value of the first header of that name, ignoring case; null when there is none. */
    public static String getHeaderValueIgnoreCase(List<Header> headers, String name) {
        if (headers == null || name == null) return null;
        for (Header header : headers) {
            if (header != null && name.equalsIgnoreCase(header.getName())) return header.getValue();
        }
        return null;
    }
}
