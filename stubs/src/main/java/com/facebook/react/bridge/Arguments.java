// Stand-in for React Native's Arguments: makes bridge maps and arrays.
package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

/**
 * Returns Java-held maps and arrays where React Native's Arguments gives native-backed ones.
 */
public final class Arguments {
    private Arguments() {}

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    public static WritableMap makeNativeMap(Map<String, Object> values) {
        return JavaOnlyMap.from(values);
    }

    public static WritableArray makeNativeArray(List<?> values) {
        return JavaOnlyArray.from(values);
    }
}
