package adsettings

import adsdk.PersonalAdsConsent
import com.bytedance.msdk.api.v2.PAGMediationAdSdk
import mediationconfig.PrivacySettings

/**
 * Keeps the user's choice on personalised ads and hands it to the mediation's privacy settings.
 */
object PersonalAdsManager {
    @Volatile
    var consent: PersonalAdsConsent = PersonalAdsConsent(true)
        private set

    fun setPersonalAds(consent: PersonalAdsConsent) {
        this.consent = consent
        PAGMediationAdSdk.updatePrivacyConfig(privacySettings())
    }

    /** The choice as the mediation's privacy settings. */
    fun privacySettings() = PrivacySettings(consent.enable, !consent.enable, false, false)
}
