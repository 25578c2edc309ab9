// Stand-in for the maker's memory-monitor SDK: the widget's config (its defaults).
package com.bytedance.memory.model;

public final class MemoryWidgetConfig {
    private MemoryWidgetConfig() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public MemoryWidgetConfig build() {
            return new MemoryWidgetConfig();
        }
    }
}
