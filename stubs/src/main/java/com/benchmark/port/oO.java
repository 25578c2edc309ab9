// Stand-in for the ByteBench SDK's device-property keys (obfuscated names in the SDK): the dynamic properties a provider fills.
package com.benchmark.port;

public final class oO {
    public static final String oO0OO80 = "available_memory_mb";
    public static final String o00oO8oO8o = "low_memory";
    public static final String O00o8O80 = "battery_level";
    public static final String o08OoOOo = "cpu_cores";

    private oO() {
    }
}
