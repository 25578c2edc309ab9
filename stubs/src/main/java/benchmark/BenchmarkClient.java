// Stand-in for the ByteBench SDK client: the device score measured by the bench tasks, and the device's current properties.
package benchmark;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;

import com.benchmark.port.oO;

public final class BenchmarkClient {
    /** The score the SDK gives before any measurement: "unknown". */
    public static final float UNKNOWN_SCORE = 10f;
    private static final BenchmarkClient INSTANCE = new BenchmarkClient();
    private volatile float overallScore = UNKNOWN_SCORE;
    private volatile Context context;

    public interface DeviceInfoProvider {
        void fillProperties(String[] keys, Bundle out);
    }

    public static BenchmarkClient getInstance() {
        return INSTANCE;
    }

    /** The last measured overall score (1 to 9), or UNKNOWN_SCORE. */
    public float getOverallScore() {
        return overallScore;
    }

    /** Measures the device from what it reports: CPU cores and total memory, each up to 8, weigh half. */
    public void measure(Context appContext) {
        context = appContext.getApplicationContext();
        ActivityManager.MemoryInfo memory = memoryInfo();
        float cpu = Math.min(Runtime.getRuntime().availableProcessors() / 8f, 1f);
        float mem = Math.min(memory.totalMem / (8f * 1024 * 1024 * 1024), 1f);
        overallScore = Math.round((1f + 4f * cpu + 4f * mem) * 10f) / 10f;
    }

    /** A provider once the device has been measured, else null. */
    public DeviceInfoProvider getDeviceInfoProvider(int aid) {
        if (context == null) return null;
        return (keys, out) -> {
            ActivityManager.MemoryInfo memory = memoryInfo();
            for (String key : keys) {
                if (oO.oO0OO80.equals(key)) out.putLong(key, memory.availMem / (1024 * 1024));
                else if (oO.o00oO8oO8o.equals(key)) out.putBoolean(key, memory.lowMemory);
                else if (oO.o08OoOOo.equals(key)) out.putInt(key, Runtime.getRuntime().availableProcessors());
                else if (oO.O00o8O80.equals(key)) {
                    Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    if (battery != null) out.putInt(key, battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1));
                }
            }
        };
    }

    private ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }
}
