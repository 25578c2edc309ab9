/*
 * Checks, with the app already started under Robolectric, that the security SDK was set up from
 * the app's own config, and that a config sent later by the server is only stored for the next
 * start. The test reads the SDK manager registered under the app id. It then caches an AB model
 * and fires the experiment service's response callback, after which the initializer's static
 * fields hold the server's values.
 */
package com.fenrivel.novel.launch.inittasks

import app.config.AppConfig
import app.security.SecuritySdkState
import com.bytedance.mobsec.metasec.ml.MSManagerUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.launch.api.libra.ILibraService
import com.fenrivel.novel.ssconfig.SsConfigManager
import com.fenrivel.novel.ssconfig.settings.BdmsConfigV524Model
import libraexpose.LibraExposeListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SecuritySdkTest {
    @Test
    fun theSecuritySdkStartsWithTheAppsConfigAndTakesTheServersConfigForTheNextStart() {
        // The start ran BDMSSdkInitializer: the SDK has the app's id, licence and default channel and host.
        assertTrue(SecuritySdkState.isInited)
        // The !! fails the test with a NullPointerException if no manager is registered under the
        // app id.
        val manager = MSManagerUtils.get(AppConfig.getAppId())!!
        assertEquals("Wandoujia", manager.config.channel)
        assertEquals("https://mssdk-s.byteintl.com", manager.config.defaultReportHost)
        assertTrue(manager.config.licence.isNotEmpty())
        // The registered device ids reached it, and the start finished.
        assertNotNull(manager.deviceID)
        assertEquals(listOf("did-iid-update"), manager.reports)
        assertTrue(ShadowLog.getLogsForTag("bdms sdk").any { it.msg == "init done" })

        // The model is cached before onResponse fires, so the callback finds it when it runs.
        SsConfigManager.updateCachedAbModel("bdms_config_v524", BdmsConfigV524Model(false, "gp", "https://report.example"))
        (ServiceManager.getService(ILibraService::class.java) as LibraExposeListener).onResponse(true)
        assertFalse(BDMSSdkInitializer.isEnabled)
        assertEquals("gp", BDMSSdkInitializer.channel)
        assertEquals("https://report.example", BDMSSdkInitializer.reportHost)
    }
}
