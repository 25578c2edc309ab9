// Stand-in for the Meta Audience Network SDK's media view: holds the ad's image (a placeholder: none) or its video renderer.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    private MediaViewListener listener;

    public MediaView(Context context) {
        super(context);
    }

    public void setListener(MediaViewListener listener) {
        this.listener = listener;
    }

    public void setVideoRenderer(MediaViewVideoRenderer renderer) {
        removeAllViews();
        addView(renderer);
    }
}
