/*
 * Checks that BookCoverConfig's cover tag stays null while the new_cover feature is off. Once the
 * feature is on, the tag holds the cover sizes for the screen density.
 */
package app.cover

import app.network.response.FeatureSwitch
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BookCoverConfigTest {
    @Test
    fun preloadBuildsTheCoverSizeJsonOnlyWhenCoversAreOn() {
        BookCoverConfig.preload()
        // preload ran while the feature was off, so there is no tag.
        assertNull(BookCoverConfig.getCoverTagIfEnabled())

        // No second preload runs here: turning the feature on is enough for the tag to appear.
        FeatureSwitch.enable("new_cover")
        val sizes = JSONObject(BookCoverConfig.getCoverTagIfEnabled()!!).getJSONObject("image_size_config")
        // The test screen is mdpi (160 dpi), so the small provider's sizes are asked for, large to small.
        assertEquals(listOf("large", "medium", "small"), sizes.keys().asSequence().toList())
        assertEquals(120, sizes.getJSONObject("small").getInt("w"))
        assertEquals(480, sizes.getJSONObject("large").getInt("h"))
    }
}
