// Stand-in for React Native's JavaOnlyArray: a bridge array held in Java.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public final class JavaOnlyArray implements WritableArray {
    private final List<Object> values = new ArrayList<>();

    public static JavaOnlyArray from(List<?> list) {
        JavaOnlyArray result = new JavaOnlyArray();
        for (Object value : list) result.values.add(JavaOnlyMap.bridge(value));
        return result;
    }

    /**
     * This stub can only push strings; React Native's array also takes numbers, booleans, maps,
     * arrays and null.
     */
    @Override
    public void pushString(String value) {
        values.add(value);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> result = new ArrayList<>();
        for (Object value : values) result.add(JavaOnlyMap.plain(value));
        return result;
    }

    @Override
    public String toString() {
        return toArrayList().toString();
    }
}
