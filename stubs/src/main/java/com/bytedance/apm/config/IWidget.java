// Stand-in for the maker's APM SDK: a widget that APM starts with itself.
package com.bytedance.apm.config;

public interface IWidget {
    void start();
}
