// Stand-in for the maker's Jato runtime-tuning SDK: its native tuning (thread priority, GC, class verification, boost)
// does not run on this host; it keeps what it was asked and tells the monitor.
package com.bytedance.common.jato;

public final class JatoXL {
    private static JatoXLConfig config;

    private JatoXL() {
    }

    public static boolean init(JatoXLConfig config) {
        JatoXL.config = config;
        return config != null && config.context != null;
    }

    private static void debug(String info) {
        if (config != null && config.monitor != null) config.monitor.onDebugInfo(info);
    }

    public static void initBoostFramework(android.content.Context context) {
        debug("boost framework");
    }

    public static void setPriority(int priority) {
        debug("priority " + priority);
    }

    public static void shrinkVM() {
        debug("shrink vm");
    }

    public static void disableClassVerify() {
        debug("class verify off");
    }

    public static void requestBlockGc(long millis) {
        debug("block gc " + millis + " ms");
    }
}
