// Stand-in for the maker's agilelogger config: keeps the directory, sizes and level that the app sets.
package com.ss.android.agilelogger;

import android.content.Context;

public final class ALogConfig {
    public final int maxDirSize;
    public final int perSize;
    public final int level;
    public final String logDirPath;
    private volatile boolean offloadMainThreadWrite;

    private ALogConfig(Builder b) {
        maxDirSize = b.maxDirSize;
        perSize = b.perSize;
        level = b.level;
        logDirPath = b.logDirPath;
    }

    public void setOffloadMainThreadWrite(boolean offload) {
        offloadMainThreadWrite = offload;
    }

    public boolean isOffloadMainThreadWrite() {
        return offloadMainThreadWrite;
    }

    public static final class Builder {
        private int maxDirSize;
        private int perSize;
        private int level;
        private String logDirPath;

        public Builder(Context context) {
        }

        public Builder setMaxDirSize(int v) { maxDirSize = v; return this; }
        public Builder setPerSize(int v) { perSize = v; return this; }
        public Builder setLevel(int v) { level = v; return this; }
        public Builder setLogDirPath(String v) { logDirPath = v; return this; }

        public ALogConfig build() {
            return new ALogConfig(this);
        }
    }
}
