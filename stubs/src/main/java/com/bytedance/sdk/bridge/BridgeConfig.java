// Stand-in for the maker's JS bridge SDK: its app-level config (debug, application, call-cost timing).
package com.bytedance.sdk.bridge;

import android.app.Application;

public class BridgeConfig {
    public final boolean debug;
    public final Application application;
    public final boolean jsCallSuccessCostEnable;

    private BridgeConfig(Builder builder) {
        debug = builder.debug;
        application = builder.application;
        jsCallSuccessCostEnable = builder.jsCallSuccessCostEnable;
    }

    public static class Builder {
        private boolean debug;
        private Application application;
        private boolean jsCallSuccessCostEnable;

        public Builder isDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder jsCallSuccessCostEnable(boolean enable) {
            this.jsCallSuccessCostEnable = enable;
            return this;
        }

        public BridgeConfig build() {
            return new BridgeConfig(this);
        }
    }
}
