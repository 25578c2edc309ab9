// Stand-in for the maker's Forest resource loader's utilities.
package com.bytedance.forest.utils;

public final class LoaderUtils {
    private LoaderUtils() {
    }

    public static boolean isNotNullOrEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
