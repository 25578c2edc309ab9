// Stand-in for the Meta Audience Network SDK's video renderer: play and pause keep the state; no video decodes here.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaViewVideoRenderer extends FrameLayout {
    private boolean playing;

    public MediaViewVideoRenderer(Context context) {
        super(context);
    }

    public void play(VideoStartReason reason) {
        playing = true;
    }

    public void pause(boolean userInitiated) {
        playing = false;
    }

    public int getCurrentTimeMs() {
        return 0;
    }

    public int getDuration() {
        return 0;
    }
}
