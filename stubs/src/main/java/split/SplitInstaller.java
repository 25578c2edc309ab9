// Stand-in for the AAB split installer: no split APK is delivered here, so installing loads nothing new.
package split;

import android.content.Context;

public final class SplitInstaller {
    private static volatile Context installed;

    private SplitInstaller() {
    }

    /** Makes the app's installed splits loadable in this context; here the base APK is the only split. */
    public static void install(Context context) {
        installed = context;
    }

    public static boolean isInstalled() {
        return installed != null;
    }
}
