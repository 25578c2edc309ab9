// Stand-in for the ByteBench SDK entry: keeps the app's config for the benchmark tasks.
package bytebench;

import bytebenchconfig.BytebenchConfig;

public final class BytebenchSdk {
    private static volatile BytebenchConfig config;

    private BytebenchSdk() {
    }

    public static void init(BytebenchConfig bytebenchConfig) {
        config = bytebenchConfig;
    }

    public static BytebenchConfig getConfig() {
        return config;
    }
}
