// Stand-in for the video engine's media data loader (MDL): it caches and proxies no video here; it keeps the
// context it was started with.
package media;

import android.content.Context;

public final class ChapterItemInfo {
    private static volatile Context context;

    private ChapterItemInfo() {
    }

    public static void init(Context c) {
        context = c;
    }

    public static boolean isStarted() {
        return context != null;
    }
}
