// Stand-in for the maker's APM SDK: the listener that traffic statistics are handed to.
package com.bytedance.apm.listener;

public interface ITrafficCallback {
}
