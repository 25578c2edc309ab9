// Stand-in for React Native's WritableMap: a map for JS.
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putInt(String key, int value);

    void putArray(String key, ReadableArray value);
}
