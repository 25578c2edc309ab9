// Stand-in for the maker's TTNet Retrofit helpers: header lookup and the request interceptors.
package com.bytedance.ttnet.utils;

import com.bytedance.retrofit2.client.Header;

import java.util.List;

public final class RetrofitUtils {
    private static final List<Object> INTERCEPTORS = new java.util.concurrent.CopyOnWriteArrayList<>();

    private RetrofitUtils() {
    }

    /** Adds an interceptor to TTNet's Retrofit requests (kept in order). */
    public static void addInterceptor(Object interceptor) {
        INTERCEPTORS.add(interceptor);
    }

    public static List<Object> getInterceptors() {
        return INTERCEPTORS;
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
