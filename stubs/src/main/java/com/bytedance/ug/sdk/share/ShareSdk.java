// Stand-in for the maker's share SDK: no share panel or share target runs here.
package com.bytedance.ug.sdk.share;

import android.content.Intent;

public final class ShareSdk {
    private ShareSdk() {
    }

    /** A share target's result: nothing was shared here, so nothing is handled. */
    public static boolean handleShareResultOnActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
