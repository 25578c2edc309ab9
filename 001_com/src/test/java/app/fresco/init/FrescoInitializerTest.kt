/*
 * Checks the image setup done at application start and its rerun rules. The shared builder uses
 * the TTNet fetcher, has HEIF enabled with the HEIF format in its pipeline config, and is the
 * builder PopSubRegistry holds. initWithLock does nothing once initialized. After the flag is
 * reset, it runs the queued callbacks and rebuilds the retry timeouts from the network A/B
 * setting.
 */
package app.fresco.init

import com.bytedance.fresco.heif.HeifDecoder
import com.facebook.net.FrescoTTNetFetcher
import com.facebook.net.RetryTimeoutConfig
import frescoconfig.FrescoBuilder
import imageengine.ImageEngineRegistry
import imagekit.ImageKit
import com.fenrivel.novel.ssconfig.SsConfigInitializer
import com.fenrivel.novel.ssconfig.SsConfigManager
import com.fenrivel.novel.ssconfig.settings.v528.DramaFrescoNetworkOptV528Model
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pipeline.PipelineConfig
import popsub.PopSubRegistry

@RunWith(RobolectricTestRunner::class)
class FrescoInitializerTest {
    @Test
    fun theStartSetsFrescoUpWithTheTTNetFetcherHeifAndTheRetryTimeoutsOfTheSetting() {
        // FrescoV2Initializer ran at the start (the cold-start setting is off).
        assertTrue(FrescoInitializer.initialized && ImageEngineRegistry.isReady)
        // The `!!` fails the test if the start left no builder.
        val builder = ImageKit.builder!!
        assertTrue(builder.networkFetcher is FrescoTTNetFetcher)
        assertTrue(builder.experiments().heifEnabled)
        assertTrue(HeifDecoder.HEIF_FORMAT in (builder.pipelineConfig as PipelineConfig).formats)
        assertEquals(builder, (PopSubRegistry.config as FrescoBuilder.Config).builder)
        // With the network setting off, three retries each.
        val retries = RetryTimeoutConfig.getInstance()
        // With the network setting off, there are three primary and three secondary timeouts.
        assertTrue(retries.enabled)
        assertEquals(listOf(3000, 5000, 15000), retries.primaryTimeouts)
        assertEquals(listOf(5000, 10000, 20000), retries.secondaryTimeouts)

        // A done init runs no callbacks again; the network setting at 1 picks five shorter retries.
        var called = false
        val callback = { called = true }
        // Callbacks are held weakly. The local `callback` variable keeps the lambda reachable for
        // the rest of the test.
        FrescoInitializer.callbacks += java.lang.ref.WeakReference(callback)
        // Already initialized, so this call must not run the callback.
        FrescoInitializer.initWithLock(RuntimeEnvironment.getApplication())
        assertFalse(called)

        // The config modules are set up before the A/B model is written into the cache.
        SsConfigInitializer(null, null).initModules(RuntimeEnvironment.getApplication())
        SsConfigManager.updateCachedAbModel("drama_fresco_network_opt_v528", DramaFrescoNetworkOptV528Model(1))
        // Without this reset, the next initWithLock would skip its work just as the one above did.
        FrescoInitializer.initialized = false
        FrescoInitializer.initWithLock(RuntimeEnvironment.getApplication())
        assertTrue(called)
        // With the setting at 1, both lists grow to five entries.
        assertEquals(listOf(2000, 2500, 3000, 4000, 4000), RetryTimeoutConfig.getInstance().primaryTimeouts)
        assertEquals(listOf(8000, 10000, 12000, 12000, 12000), RetryTimeoutConfig.getInstance().secondaryTimeouts)
    }
}
