/*
 * Checks three frequency rules. The short-series guide service allows each guide until that guide
 * is shown. DistributionCardFrequencyStore records the day a series was shown. The Latam
 * single-column experiment stays off without its A/B value.
 */
package app.guide

import app.experiment.LatamSingleColumnExperiment
import app.network.response.FeatureSwitch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GuideFrequencyTest {
    @Test
    fun aShownGuideWaitsADayAndTheStoresKeepTheirCaps() {
        val guides = ShortSeriesGuideFrequencyManager.service
        assertTrue(guides.canShowCollectGuide())
        guides.onCollectGuideShown()
        assertFalse(guides.canShowCollectGuide())
        // Each guide has its own cap: the sliding guide was never shown.
        assertTrue(guides.canShowSlidingGuide())
        guides.onSlidingGuideShown()
        assertFalse(guides.canShowSlidingGuide())

        // The store writes into the distribution_card_frequency_control preferences, keyed by
        // series id.
        DistributionCardFrequencyStore().markSeriesShown("s1")
        val prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("distribution_card_frequency_control", 0)
        // The stored value is today's date in yyyy-MM-dd form with the US locale.
        assertEquals(java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date()), prefs.getString("s1", null))

        // Without its A/B setting the single-column experiment is off, even with the feature switch on.
        FeatureSwitch.enable("latam_single_column")
        // The feature switch alone is not enough. The type is -1, single column is off, and no
        // version name is returned.
        assertEquals(-1, LatamSingleColumnExperiment.getLatamSingleColumnType())
        assertFalse(LatamSingleColumnExperiment.isSingleColumnEnabled())
        assertNull(LatamSingleColumnExperiment.getVersionName())
    }
}
