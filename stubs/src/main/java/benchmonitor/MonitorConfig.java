// Stand-in for the ByteBench monitor config: the report interval (keys are placeholders; no server here).
package benchmonitor;

public final class MonitorConfig {
    public final int interval;

    private MonitorConfig(int interval) {
        this.interval = interval;
    }

    public static final class Builder {
        private int interval;

        public Builder appKey(String key) { return this; }
        public Builder appSecret(String secret) { return this; }
        public Builder interval(int seconds) { this.interval = seconds; return this; }

        public MonitorConfig build() {
            return new MonitorConfig(interval);
        }
    }
}
