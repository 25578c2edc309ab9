// Stand-in for the Meta Audience Network SDK's default video renderer.
package com.facebook.ads;

import android.content.Context;

public class DefaultMediaViewVideoRenderer extends MediaViewVideoRenderer {
    public DefaultMediaViewVideoRenderer(Context context) {
        super(context);
    }
}
