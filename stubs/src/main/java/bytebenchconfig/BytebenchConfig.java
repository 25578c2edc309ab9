// Stand-in for the ByteBench SDK's config: what the app tells the benchmark about itself and the device.
package bytebenchconfig;

import android.content.Context;

public final class BytebenchConfig {
    public final Context context;
    public final int aid;

    private BytebenchConfig(Builder builder) {
        this.context = builder.context;
        this.aid = builder.aid;
    }

    public static final class Builder {
        private Context context;
        private int aid;

        public Builder appName(String appName) { return this; }
        public Builder aid(int aid) { this.aid = aid; return this; }
        public Builder deviceId(String deviceId) { return this; }
        public Builder version(String version) { return this; }
        public Builder updateVersionCode(long code) { return this; }
        public Builder host(String host) { return this; }
        public Builder deviceModel(String model) { return this; }
        public Builder dataPath(String path) { return this; }
        public Builder context(Context context) { this.context = context; return this; }
        public Builder debug(boolean debug) { return this; }

        public BytebenchConfig build() {
            return new BytebenchConfig(this);
        }
    }
}
