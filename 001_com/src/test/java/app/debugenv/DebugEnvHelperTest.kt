/*
 * Checks that launch-intent extras switch the app to a ppe environment and add a persistent mock
 * header only after the application is marked debuggable. The same intent is applied twice: once
 * before the debug flag is set, and once after.
 */
package app.debugenv

import android.content.Intent
import android.content.pm.ApplicationInfo
import app.ensure.AppEnvSwitcher
import com.bytedance.retrofit2.client.Header
import com.fenrivel.baselib.base.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DebugEnvHelperTest {

    /**
     * Carries the three extras the helper reads: the app environment, the ppe environment name,
     * and the persistent mock tag.
     */
    private val intent = Intent()
        .putExtra("app_env", "ppe").putExtra("x_tt_env", "ppe_reading")
        .putExtra("rpc_persist_mock_tag", "tag1")

    @Test
    fun ppeAndMocksApplyOnlyInDebugMode() {
        // The debug flag is not set yet, so switching from the intent must leave the ppe
        // environment off.
        DebugEnvHelper.switchEnvFromIntent(intent)
        assertFalse(AppEnvSwitcher.getInstance().isPpeEnv())

        // A bitwise or adds FLAG_DEBUGGABLE and keeps any flags already set.
        BaseApplication.context.applicationInfo.flags =
            BaseApplication.context.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        DebugEnvHelper.switchEnvFromIntent(intent)
        // readMockFromIntent stores the tag. appendMockHeaders then adds it to the caller's list
        // as one header named Rpc-Persist-Mock-Tag.
        DebugEnvHelper.readMockFromIntent(intent)
        val headers = mutableListOf<Header>()
        DebugEnvHelper.appendMockHeaders(headers)
        assertTrue(AppEnvSwitcher.getInstance().isPpeEnv())
        assertEquals("ppe_reading", AppEnvSwitcher.getInstance().getPpeEnvName())
        assertEquals(listOf("Rpc-Persist-Mock-Tag" to "tag1"), headers.map { it.name to it.value })
    }
}
