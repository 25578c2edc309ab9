// Stand-in for the maker's SysOptimizer TransactionTooLarge optimizer: logs that it started, optimizes nothing.
package com.bytedance.sysoptimizer;

import android.content.Context;
import java.util.List;

public final class TransactionTooLargeOpt {
    private TransactionTooLargeOpt() {
    }

    public interface ILog {
        void d(String tag, String message);

        void e(String tag, String message);
    }

    public static void start(ILog log, Context context, int limitBytes, boolean b1, boolean b2, List<String> list) {
        log.d("TransactionTooLargeOpt", "started, limit " + limitBytes);
    }
}
