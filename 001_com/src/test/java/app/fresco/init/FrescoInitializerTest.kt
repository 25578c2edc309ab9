package app.fresco.init

import com.bytedance.fresco.heif.HeifDecoder
import com.facebook.net.FrescoTTNetFetcher
import com.facebook.net.RetryTimeoutConfig
import frescoconfig.FrescoBuilder
import imageengine.ImageEngineRegistry
import imagekit.ImageKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pipeline.PipelineConfig
import popsub.PopSubRegistry

@RunWith(RobolectricTestRunner::class)
class FrescoInitializerTest {
    @Test
    fun theStartSetsFrescoUpWithTheTTNetFetcherHeifAndRetryTimeouts() {
        // FrescoV2Initializer ran at the start (the cold-start setting is off).
        assertTrue(FrescoInitializer.initialized && ImageEngineRegistry.isReady)
        val builder = ImageKit.builder!!
        assertTrue(builder.networkFetcher is FrescoTTNetFetcher)
        assertTrue(builder.experiments().heifEnabled)
        assertTrue(HeifDecoder.HEIF_FORMAT in (builder.pipelineConfig as PipelineConfig).formats)
        assertEquals(builder, (PopSubRegistry.config as FrescoBuilder.Config).builder)
        // With the network setting off, three retries each.
        val retries = RetryTimeoutConfig.getInstance()
        assertTrue(retries.enabled)
        assertEquals(listOf(3000, 5000, 15000), retries.primaryTimeouts)
        assertEquals(listOf(5000, 10000, 20000), retries.secondaryTimeouts)
    }
}
