package adsdk

/**
 * The user's choice on personalised ads.
 */
data class PersonalAdsConsent(val enable: Boolean)
