// Stand-in for the maker's memory-monitor SDK: an APM widget that keeps its config; it dumps no heap here.
package com.bytedance.memory;

import com.bytedance.apm.config.IWidget;
import com.bytedance.memory.model.MemoryWidgetConfig;

public final class MemoryWidget implements IWidget {
    /** Told when a heap dump is ready. */
    public interface DumpListener {
        void onDump(String path);
    }

    private final MemoryWidgetConfig config;
    private volatile boolean started;

    public MemoryWidget(MemoryWidgetConfig config, DumpListener listener) {
        this.config = config;
    }

    @Override
    public void start() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }
}
