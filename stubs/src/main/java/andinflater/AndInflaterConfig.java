// Stand-in for the AndInflater SDK's config: keeps what the app sets so it can be read back.
package andinflater;

import com.bytedance.nita.api.INitaMonitor;

public final class AndInflaterConfig {
    public final boolean mainEnabled;
    public final Object skipConfig;
    public final Object preloadConfig;
    public final Object threadConfig;
    public final Object timeoutConfig;
    public final boolean debug;
    public final int themeRes;
    public final INitaMonitor monitor;

    private AndInflaterConfig(Builder b) {
        mainEnabled = b.mainEnabled;
        skipConfig = b.skipConfig;
        preloadConfig = b.preloadConfig;
        threadConfig = b.threadConfig;
        timeoutConfig = b.timeoutConfig;
        debug = b.debug;
        themeRes = b.themeRes;
        monitor = b.monitor;
    }

    public static final class Builder {
        private boolean mainEnabled;
        private Object skipConfig;
        private Object preloadConfig;
        private Object threadConfig;
        private Object timeoutConfig;
        private boolean debug;
        private int themeRes;
        private INitaMonitor monitor;

        public Builder setMainEnabled(boolean v) { mainEnabled = v; return this; }
        public Builder setSkipConfig(Object v) { skipConfig = v; return this; }
        public Builder setPreloadConfig(Object v) { preloadConfig = v; return this; }
        public Builder setThreadConfig(Object v) { threadConfig = v; return this; }
        public Builder setTimeoutConfig(Object v) { timeoutConfig = v; return this; }
        public Builder setDebug(boolean v) { debug = v; return this; }
        public Builder setThemeRes(int v) { themeRes = v; return this; }
        public Builder setMonitor(INitaMonitor v) { monitor = v; return this; }

        public AndInflaterConfig build() {
            return new AndInflaterConfig(this);
        }
    }
}
