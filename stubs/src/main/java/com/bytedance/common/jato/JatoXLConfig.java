// Stand-in for the maker's Jato runtime-tuning SDK: its configuration.
package com.bytedance.common.jato;

import android.content.Context;
import java.util.concurrent.Executor;

public final class JatoXLConfig {
    final Context context;
    final Executor executor;
    final JatoListener monitor;

    private JatoXLConfig(Builder builder) {
        context = builder.context;
        executor = builder.executor;
        monitor = builder.monitor;
    }

    public static final class Builder {
        private Context context;
        private Executor executor;
        private JatoListener monitor;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public Builder setMonitor(JatoListener monitor) {
            this.monitor = monitor;
            return this;
        }

        public JatoXLConfig build() {
            return new JatoXLConfig(this);
        }
    }
}
