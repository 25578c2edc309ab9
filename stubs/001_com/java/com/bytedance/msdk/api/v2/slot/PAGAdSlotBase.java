// Stand-in for the ad-mediation core's base of a load request (slot): the shared settings a-l of its builder.
package com.bytedance.msdk.api.v2.slot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PAGAdSlotBase extends com.bytedance.msdk.api.AdSlot {
    private final boolean muted;
    private final boolean hideMuteIcon;
    private final float volume;
    private final boolean useSurfaceView;
    private final Map<String, Object> extraObject;
    private final String testSlotId;
    private final int downloadType;
    private final boolean bidNotify;
    private final List<String> contentUrls;
    private final String hostAdScene;
    private final long totalTimeout;
    private final Map<String, Object> adRequestExtra;
    private int netWorkNum;

    protected PAGAdSlotBase(Builder builder) {
        muted = builder.a;
        hideMuteIcon = builder.b;
        volume = builder.c;
        useSurfaceView = builder.d;
        extraObject = builder.e;
        testSlotId = builder.f;
        downloadType = builder.g;
        bidNotify = builder.h;
        contentUrls = builder.i;
        hostAdScene = builder.j;
        totalTimeout = builder.k;
        adRequestExtra = builder.l;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isHideMuteIcon() {
        return hideMuteIcon;
    }

    public float getVolume() {
        return volume;
    }

    public boolean isUseSurfaceView() {
        return useSurfaceView;
    }

    public Map<String, Object> getExtraObject() {
        return extraObject;
    }

    public String getTestSlotId() {
        return testSlotId;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public boolean isBidNotify() {
        return bidNotify;
    }

    public List<String> getContentUrls() {
        return contentUrls;
    }

    public String getHostAdScene() {
        return hostAdScene;
    }

    public long getTotalTimeout() {
        return totalTimeout;
    }

    public Map<String, Object> getAdRequestExtra() {
        return adRequestExtra;
    }

    /** How many networks the slot's config lists; the core sets it when it loads the slot. */
    public int getNetWorkNum() {
        return netWorkNum;
    }

    public void setNetWorkNum(int netWorkNum) {
        this.netWorkNum = netWorkNum;
    }

    public static class Builder {
        protected boolean a;
        protected boolean b;
        protected float c = 1f;
        protected boolean d;
        protected Map<String, Object> e = new HashMap<>();
        protected String f;
        protected int g;
        protected boolean h;
        protected List<String> i;
        protected String j;
        protected long k;
        protected Map<String, Object> l;
    }
}
