package webads

import app.network.response.FeatureSwitch

/**
 * Whether the web ads experiments take part: on while the app's "webads" feature is enabled.
 */
object WebAdsAbHelper {
    fun isEnabled(): Boolean = FeatureSwitch.isEnabled("webads")
}
