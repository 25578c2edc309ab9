// Stand-in for the ad-mediation core's base of a loaded ad: the caller's listeners, price and state, and
// the show calls that a network's ad wrapper overrides.
package com.bytedance.msdk.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.v2.PAGAdConstant;

import java.util.HashMap;
import java.util.Map;

public class TTBaseAd {
    /** The caller's event listener (an ITTAdapter*Listener), handed on when the ad is loaded. */
    public Object mTTAdatperCallback;
    private String adNetWorkName;
    private double cpm;
    private int imageMode;
    private int interactionType;

    private String creativeId;
    private Float viewAspectRatio;
    private String maxPlacement = "";
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();

    public String getReqId() {
        return "";
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>(mediaExtraInfo);
    }

    public void putMediaExtraInfo(String key, Object value) {
        mediaExtraInfo.put(key, value);
    }

    /** The mediation placement that a show is for, handed to the network as its scenario. */
    public String getMaxPlacement() {
        return maxPlacement;
    }

    public void setMaxPlacement(String maxPlacement) {
        this.maxPlacement = maxPlacement;
    }

    /** Client bidding: the network's ad won the auction (a network that bids overrides these). */
    public void clientBiddingWinNotify(Map<String, String> extraInfo) {
    }

    public void clientBiddingLoseNotify(Map<String, String> extraInfo) {
    }

    /** A banner's view; full-screen ads have none. */
    public View getAdView() {
        return null;
    }

    /** A banner's width to height, as its network reports it (boxed: a banner wrapper may keep its own). */
    public void setAspectRatio(Float ratio) {
        viewAspectRatio = ratio;
    }

    public Float getViewAspectRatio() {
        return viewAspectRatio;
    }

    public boolean hasDestroyed() {
        return false;
    }

    public void onDestroy() {
    }

    public void showAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> extraInfo) {
    }

    public void showSplashAd(ViewGroup container, Activity activity) {
    }

    public PAGAdConstant.AdIsReadyStatus isReadyStatus() {
        return PAGAdConstant.AdIsReadyStatus.AD_IS_READY;
    }

    public String getAdNetWorkName() {
        return adNetWorkName;
    }

    public void setAdNetWorkName(String name) {
        adNetWorkName = name;
    }

    public double getCpm() {
        return cpm;
    }

    public void setCpm(double cpm) {
        this.cpm = cpm;
    }

    public int getImageMode() {
        return imageMode;
    }

    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }
}
