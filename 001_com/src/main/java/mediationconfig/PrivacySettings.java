/*
 * Holds four privacy flags that are fixed when the object is built. Each flag is read back
 * unchanged through its own getter, so one instance can be passed along without later changes.
 */
package mediationconfig;

/**
 * The app's privacy choices for ad mediation, handed to PAGMediationAdSdk.updatePrivacyConfig.
 */
public class PrivacySettings {
    private final boolean userConsent;
    private final boolean limitPersonalAds;
    private final boolean ageRestrictedUser;
    private final boolean doNotSell;

    /**
     * The four booleans are taken in the same order as the getters below. Swapping two of them
     * still compiles, so callers must keep this order exactly.
     */
    public PrivacySettings(boolean userConsent, boolean limitPersonalAds, boolean ageRestrictedUser, boolean doNotSell) {
        this.userConsent = userConsent;
        this.limitPersonalAds = limitPersonalAds;
        this.ageRestrictedUser = ageRestrictedUser;
        this.doNotSell = doNotSell;
    }

    public boolean isUserConsent() {
        return userConsent;
    }

    public boolean isLimitPersonalAds() {
        return limitPersonalAds;
    }

    public boolean isAgeRestrictedUser() {
        return ageRestrictedUser;
    }

    public boolean isDoNotSell() {
        return doNotSell;
    }
}
