// Stand-in for the SecLink safe-link SDK: it checks no link against a server here; it notes that it was started.
package seclink;

import android.content.Context;

public final class SecLink {
    private static volatile Context context;

    private SecLink() {
    }

    public static void initialize(Context c) {
        context = c;
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
