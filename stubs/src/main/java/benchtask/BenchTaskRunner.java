// Stand-in for the ByteBench SDK's bench tasks: measures the device once the SDK has its config.
package benchtask;

import benchmark.BenchmarkClient;
import bytebench.BytebenchSdk;

public final class BenchTaskRunner {
    private BenchTaskRunner() {
    }

    public static void run() {
        if (BytebenchSdk.getConfig() == null) throw new IllegalStateException("BytebenchSdk.init first");
        BenchmarkClient.getInstance().measure(BytebenchSdk.getConfig().context);
    }
}
