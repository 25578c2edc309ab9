// Stand-in for the maker's APM SDK: told when the app's memory reaches its top.
package com.bytedance.apm.config;

public interface MemoryReachTopListener {
    void onMemoryReachTop();
}
