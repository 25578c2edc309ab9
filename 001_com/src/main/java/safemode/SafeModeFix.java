package safemode;

import android.util.Log;

/**
 * Safe mode's fix: the first feed show after a fix proves that the app starts again.
 */
public final class SafeModeFix {
    public static final SafeModeFix INSTANCE = new SafeModeFix();

    private volatile boolean fixSucceeded;

    private SafeModeFix() {
    }

    public void fixSuccess() {
        fixSucceeded = true;
        Log.i("SafeModeFix", "fix success");
    }

    public boolean isFixSucceeded() {
        return fixSucceeded;
    }
}
