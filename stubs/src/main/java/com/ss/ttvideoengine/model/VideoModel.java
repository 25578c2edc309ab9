// Stand-in for the maker's TTVideoEngine: a video's model, here its id and the URL of each resolution.
package com.ss.ttvideoengine.model;

import com.ss.ttvideoengine.Resolution;

import java.util.EnumMap;
import java.util.Map;

public class VideoModel {
    /** The ref key of the video id (as the engine numbers its refs). */
    public static final int VALUE_VIDEO_REF_VIDEO_ID = 2;

    private final String videoId;
    private final Map<Resolution, String> urls = new EnumMap<>(Resolution.class);

    public VideoModel(String videoId) {
        this.videoId = videoId;
    }

    public VideoModel putUrl(Resolution resolution, String url) {
        urls.put(resolution, url);
        return this;
    }

    public String getUrl(Resolution resolution) {
        return urls.get(resolution);
    }

    public String getVideoRefStr(int key) {
        return key == VALUE_VIDEO_REF_VIDEO_ID ? videoId : null;
    }
}
