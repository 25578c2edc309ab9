// Stand-in for the maker's SysOptimizer ART hooks: notes that the oat-file dump on ANR is turned off.
package com.bytedance.sysoptimizer;

import android.content.Context;
import android.util.Log;

public final class ArtOptimizer {
    private static volatile boolean dumpOatFileForAnrDisabled;

    private ArtOptimizer() {
    }

    public static void disableDumpOatFileForANR(Context context) {
        dumpOatFileForAnrDisabled = true;
        Log.i("ArtOptimizer", "oat file dump on ANR disabled");
    }

    public static boolean isDumpOatFileForAnrDisabled() {
        return dumpOatFileForAnrDisabled;
    }
}
