// Stand-in for Jato's frame controller: keeps the error reporter it is started with and starts the main-thread
// monitor; tunes no frame.
package com.bytedance.common.jato.gfx;

import com.bytedance.apm.block.trace.MainThreadMonitor;

public final class DoFrameController {
    private static volatile ErrorReporter reporter;

    public interface ErrorReporter {
        void onError(Throwable throwable);
    }

    private DoFrameController() {
    }

    public static void init(ErrorReporter errorReporter) {
        reporter = errorReporter;
        MainThreadMonitor.getMonitor().init();
    }

    public static ErrorReporter getErrorReporter() {
        return reporter;
    }
}
