/*
 * Runs SparkInitDelegator.init on the test application and checks the hybrid container it sets up.
 * The checks cover the Lynx ready flag, the hybrid config's bridge config, web view provider and
 * base info, both kits started, and the Lynx service, Forest and VmSdk monitor settings. The
 * XBridge method classes must be listed in a fixed order. A second init must leave the same config
 * object in place.
 */
package spark

import android.os.Build
import org.robolectric.RuntimeEnvironment
import com.bytedance.forest.Forest
import com.bytedance.lynx.hybrid.HybridEnvironment
import com.bytedance.lynx.hybrid.HybridKit
import com.bytedance.lynx.service.LynxServiceInitializer
import com.bytedance.vmsdk.monitor.VmSdkMonitor
import com.fenrivel.novel.hybrid.spark.i.SparkInitDelegator
import com.ss.android.common.applog.TeaAgent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sparkapi.SparkDepend
import xbridge.AppBridgeMethod
import xbridge.HostBridgeMethod
import xbridge.NativeBridgeMethod
import xbridge.SparkBridgeMethod

@RunWith(RobolectricTestRunner::class)
class SparkInitializerTest {

    @Test
    fun theRegisteredHelperSetsUpTheContainer() {
        val app = RuntimeEnvironment.getApplication()
        SparkInitDelegator.init(app)

        assertTrue(SparkInitializer.isLynxReady)
        val config = HybridEnvironment.getInstance().hybridConfig!!
        assertTrue(config.bridgeConfig is SparkBridgeConfig)
        assertTrue(config.webConfig!!.webViewProvider is WebViewProvider)
        // The base info must carry the device id that TeaAgent reports from the server.
        assertEquals(TeaAgent.getServerDeviceId(), config.baseInfo.deviceId)
        // The device model is carried as an extra under fizzoDeviceType.
        assertEquals(Build.MODEL, config.baseInfo.extras["fizzoDeviceType"])
        assertTrue(HybridKit.lynxKitStarted && HybridKit.webKitStarted)
        val service = LynxServiceInitializer.config!!
        assertEquals("YOUR_APP_ID", service.appId)
        assertEquals("official", service.channel)
        assertTrue(service.disableGeckoResourceCheck)
        // The app id is a placeholder, so Forest gets no numeric id.
        assertEquals(0L, Forest.globalConfig!!.amId)
        assertEquals("YOUR_APP_ID", VmSdkMonitor.info!!.appId)
        val runtime = (SparkInitializer.getSparkContext() as SparkDepend).provideRuntimeInfo()
        // Compared as a list, so the bridge method classes must come back in exactly this order.
        assertEquals(
            listOf(SparkBridgeMethod::class.java, HostBridgeMethod::class.java, NativeBridgeMethod::class.java, AppBridgeMethod::class.java),
            runtime.getXBridgeList()
        )

        // Once Lynx is ready a later start keeps the first set-up.
        SparkInitDelegator.init(app)
        // assertSame rather than assertEquals: the second init must leave the very object created
        // by the first.
        assertSame(config, HybridEnvironment.getInstance().hybridConfig)
    }
}
