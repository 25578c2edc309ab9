// Stand-in for the maker's fragment-library TransactionTooLarge monitor: notes that it is hooked.
package androidx.fragment.app;

import android.app.Application;

public final class TransactionTooLargeMonitor {
    private static volatile boolean hooked;

    private TransactionTooLargeMonitor() {
    }

    public static void hook(Application application) {
        hooked = true;
    }

    public static boolean isHooked() {
        return hooked;
    }
}
