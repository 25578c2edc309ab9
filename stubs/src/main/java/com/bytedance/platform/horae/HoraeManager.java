// Stand-in for the Horae SDK that moves component start-up off the main thread: it keeps its settings and reports its start; it hooks nothing.
package com.bytedance.platform.horae;

import android.content.Context;
import java.util.Collections;
import java.util.Set;

public final class HoraeManager {
    private static volatile HoraeManager started;

    public final boolean sync;
    public final Set<String> ignoreList;
    public final boolean debug;
    public final String threadName;
    private final OnEventOccur onEventOccur;

    private HoraeManager(Builder b) {
        sync = b.sync;
        ignoreList = b.ignoreList;
        debug = b.debug;
        threadName = b.threadName;
        onEventOccur = b.onEventOccur;
    }

    public void start(Context context) {
        started = this;
        if (onEventOccur != null) {
            onEventOccur.onInitialSuccessOccur();
            if (!sync) onEventOccur.onAsyncStart(0);
        }
    }

    public static HoraeManager getStarted() {
        return started;
    }

    public static final class Builder {
        private boolean sync = true;
        private Set<String> ignoreList = Collections.emptySet();
        private boolean debug;
        private String threadName;
        private OnEventOccur onEventOccur;

        public Builder applySync(boolean v) { sync = v; return this; }
        public Builder applyIgnoreList(Set<String> v) { ignoreList = v; return this; }
        public Builder applyDebugAble(boolean v) { debug = v; return this; }
        public Builder applyThreadName(String v) { threadName = v; return this; }
        public Builder applyOnEventOccur(OnEventOccur v) { onEventOccur = v; return this; }

        public HoraeManager build() {
            return new HoraeManager(this);
        }
    }
}
