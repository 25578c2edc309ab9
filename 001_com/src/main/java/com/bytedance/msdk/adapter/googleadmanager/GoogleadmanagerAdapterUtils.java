/*
 * Applies app-wide mute and volume settings to the Google Mobile Ads SDK. The ad slot's values win
 * over the video option, and nothing changes when both are null.
 */
package com.bytedance.msdk.adapter.googleadmanager;

import logging.AdLogger;

import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.v2.slot.PAGAdSlotBase;
import com.google.android.gms.ads.MobileAds;

public class GoogleadmanagerAdapterUtils {

    public static void setAdmobVideoOption(TTVideoOption videoOption, PAGAdSlotBase pagAdSlotBase) {
        try {
            // the slot's settings take precedence over the video option
            if (pagAdSlotBase != null) {
                // Mute forces volume 0.0. A positive volume such as 0.5 is passed through, and
                // zero or a negative value falls back to full volume 1.0.
                MobileAds.setAppMuted(pagAdSlotBase.isMuted());
                if (pagAdSlotBase.isMuted()) {
                    MobileAds.setAppVolume(0.0f);
                } else if (pagAdSlotBase.getVolume() > 0) {
                    MobileAds.setAppVolume(pagAdSlotBase.getVolume());
                } else {
                    MobileAds.setAppVolume(1.0f);
                }
            } else if (videoOption != null) {
                MobileAds.setAppMuted(videoOption.isMuted());
                if (videoOption.isMuted()) {
                    MobileAds.setAppVolume(0.0f);
                } else if (videoOption.getAdmobAppVolume() > 0) {
                    MobileAds.setAppVolume(videoOption.getAdmobAppVolume());
                } else {
                    MobileAds.setAppVolume(1.0f);
                }
            }

        } catch (Exception e) {
            // Any exception is logged and not rethrown, so the mute setting may already have been
            // applied when the volume call fails.
            AdLogger.logException("TTMediationSDK_personal_ads_type", "googleadmanager: not init", e);
        }
    }

}
