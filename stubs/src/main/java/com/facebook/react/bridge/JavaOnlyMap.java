// Stand-in for React Native's JavaOnlyMap: a bridge map held in Java; numbers become doubles.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class JavaOnlyMap implements WritableMap {
    private final Map<String, Object> values = new HashMap<>();

    public static JavaOnlyMap from(Map<?, ?> map) {
        JavaOnlyMap result = new JavaOnlyMap();
        for (Map.Entry<?, ?> entry : map.entrySet()) result.values.put((String) entry.getKey(), bridge(entry.getValue()));
        return result;
    }

    static Object bridge(Object value) {
        if (value instanceof Map) return from((Map<?, ?>) value);
        if (value instanceof List) return JavaOnlyArray.from((List<?>) value);
        if (value instanceof Number) return ((Number) value).doubleValue();
        return value;
    }

    static Object plain(Object value) {
        if (value instanceof ReadableMap) return ((ReadableMap) value).toHashMap();
        if (value instanceof ReadableArray) return ((ReadableArray) value).toArrayList();
        return value;
    }

    /**
     * Only ints and arrays can be put in this stub; React Native's map also takes strings,
     * booleans, doubles, maps and null.
     */
    @Override
    public void putInt(String key, int value) {
        values.put(key, (double) value);
    }

    @Override
    public void putArray(String key, ReadableArray value) {
        values.put(key, value);
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) result.put(entry.getKey(), plain(entry.getValue()));
        return result;
    }

    @Override
    public String toString() {
        return toHashMap().toString();
    }
}
