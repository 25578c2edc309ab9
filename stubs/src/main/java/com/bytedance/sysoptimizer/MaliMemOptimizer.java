// Stand-in for the maker's SysOptimizer Mali GPU fix: there is no Mali driver here; it keeps whether GL errors are skipped.
package com.bytedance.sysoptimizer;

import android.content.Context;

public final class MaliMemOptimizer {
    private static volatile Boolean skipGLError;

    private MaliMemOptimizer() {
    }

    public static void enableMaliGLErrorSkip(Context context, boolean skip) {
        skipGLError = skip;
    }

    public static Boolean getSkipGLError() {
        return skipGLError;
    }
}
