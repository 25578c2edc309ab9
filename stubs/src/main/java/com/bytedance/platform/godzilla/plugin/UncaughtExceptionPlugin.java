// Stand-in for the maker's Godzilla crash-fix framework: a plugin that may consume an uncaught exception.
package com.bytedance.platform.godzilla.plugin;

public abstract class UncaughtExceptionPlugin extends BasePlugin {
    private Thread.UncaughtExceptionHandler previous;
    private Thread.UncaughtExceptionHandler handler;

    /** Whether this device needs the fix; start() installs nothing otherwise. */
    public boolean shouldEnableOpt() {
        return true;
    }

    /** True when the crash is handled here and must not reach the previous handler. */
    public abstract boolean consumeUncaughtException(Thread thread, Throwable e) throws Throwable;

    @Override
    public void start() {
        if (handler != null || !shouldEnableOpt()) return;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        handler = (thread, e) -> {
            boolean consumed;
            try {
                consumed = consumeUncaughtException(thread, e);
            } catch (Throwable t) {
                consumed = false;
            }
            if (!consumed && previous != null) previous.uncaughtException(thread, e);
        };
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Override
    public void stop() {
        if (handler != null && Thread.getDefaultUncaughtExceptionHandler() == handler) {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        handler = null;
    }
}
